package com.cylelor.utilities.repo.exception;

/**
 * The answer arrived but did not pass a check of its content.
 */
public class ValidationException extends RepoException {
    public ValidationException(int code, String message) {
        super(code, message);
    }
}
