package com.cylelor.utilities.repo.exception;

/**
 * Failure of a repo request, carrying the code the server or the transport gave.
 */
public class RepoException extends RuntimeException {
    private final int code;

    public RepoException(int code, String message) {
        super(message);
        this.code = code;
    }

    public RepoException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
