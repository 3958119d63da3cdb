/*
 * Callback with a single onRender hook that takes no arguments and returns nothing.
 */
package com.cylelor.quote.kline.view.renderer;

public interface RenderCallback {

    void onRender();

}
