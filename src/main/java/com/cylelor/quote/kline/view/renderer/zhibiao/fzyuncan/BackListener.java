/*
 * Single-method callback; implementers react when onBack is invoked.
 */
package com.cylelor.quote.kline.view.renderer.zhibiao.fzyuncan;

public interface BackListener {
    void onBack();
}
