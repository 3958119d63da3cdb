// Stands in for the obfuscated Fresco RequestListener: the served interface under this name.
package com.facebook.imagepipeline.i;

import com.facebook.imagepipeline.listener.RequestListener;

public interface b_2 extends RequestListener {
}
