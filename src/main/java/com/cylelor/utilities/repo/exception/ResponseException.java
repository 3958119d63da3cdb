package com.cylelor.utilities.repo.exception;

/**
 * The server answered with an HTTP status other than 2xx.
 */
public class ResponseException extends RepoException {
    public ResponseException(int httpStatus, String message) {
        super(httpStatus, message);
    }

    public String getErrorCode() {
        return String.valueOf(getCode());
    }
}
