/*
 * Fixes the request type to STREAM and the input type to String.
 */
package com.cylelor.utilities.repo.handler;

public abstract class StreamHandler<T> extends RepoHandler<T, String> {
    protected StreamHandler() {
        super(RequestType.STREAM);
    }
}
