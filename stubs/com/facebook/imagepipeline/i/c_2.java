// Stands in for the obfuscated Fresco RequestLoggingListener: the served one under this name.
package com.facebook.imagepipeline.i;

import com.facebook.imagepipeline.listener.RequestLoggingListener;

public class c_2 extends RequestLoggingListener implements b_2 {
}
