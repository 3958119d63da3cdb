/*
 * Trade-detail answers take the base path: posted to the main thread, then dispatched to the
 * widgets.
 */
package com.cylelor.utilities.level2.handler.request;

import com.cylelor.utilities.level2.data.Level2DataDispatcher;

/**
 * Takes the level-2 trade details (Level2RequestType.DETAIL).
 */
public class OrderListHandler extends Level2RequestHandler {
    public OrderListHandler(Level2DataDispatcher dispatcher) {
        super(dispatcher);
    }
}
