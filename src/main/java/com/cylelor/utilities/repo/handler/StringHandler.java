/*
 * Fixes the request type to STRING and the input type to String.
 */
package com.cylelor.utilities.repo.handler;

public abstract class StringHandler<T> extends RepoHandler<T, String> {
    protected StringHandler() {
        super(RequestType.STRING);
    }
}
