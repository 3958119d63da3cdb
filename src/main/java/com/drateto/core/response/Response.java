package com.drateto.core.response;

/**
 * Base of every answer the quote requests hand to their IResponseCallback.
 */
public class Response {
}
