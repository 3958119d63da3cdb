// Stands in for the obfuscated Fresco BaseControllerListener: the served one under this name.
package com.facebook.drawee.c;

import com.facebook.drawee.controller.BaseControllerListener;

public class c_2<INFO> extends BaseControllerListener<INFO> {
}
