package com.cylelor.utilities.repo.exception;

/**
 * The answer's status code (in the body) is not the success code.
 */
public class HttpStatusException extends ValidationException {
    public HttpStatusException(int code, String message) {
        super(code, message);
    }
}
