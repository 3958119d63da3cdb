package com.drateto.core.request;

import com.drateto.core.response.IResponseCallback;

/**
 * A search callback that also gets the raw reply text, so it can be stored and parsed again later.
 */
public interface IndexIResponseCallback extends IResponseCallback {
    void httpData(String data);
}
