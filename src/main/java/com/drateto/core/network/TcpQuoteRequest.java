/*
 * Adapts QuoteRequest for TCP: sendData stores the listener, forces version v2 and sends the ids
 * through the base class; messageArrived later hands raw text to the listener's httpStringData,
 * printing any exception it throws.
 */
package com.drateto.core.network;

import com.drateto.core.request.QuoteRequest;
import com.drateto.core.response.IResponseCallback;

class TcpQuoteRequest extends QuoteRequest {
   TcpQuoteRequest.TcpMessageListener mCallback;

   protected void sendData(String[] ids, TcpQuoteRequest.TcpMessageListener callback) {
      this.mCallback = callback;
      this.version = "v2";
      super.send(ids, this.mCallback);
   }

   protected void messageArrived(String message) {
      try {
         this.mCallback.httpStringData(message);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   protected interface TcpMessageListener extends IResponseCallback {
      void httpStringData(String data);
   }
}
