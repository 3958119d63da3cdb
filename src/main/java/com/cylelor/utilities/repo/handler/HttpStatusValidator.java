/*
 * Gson fills code, status and message from same-named JSON fields by reflection, and validateCheck
 * then throws HttpStatusException unless code is 200.
 */
package com.cylelor.utilities.repo.handler;

import com.cylelor.utilities.repo.exception.HttpStatusException;
import com.google.gson.Gson;

public class HttpStatusValidator {
    static final String SUCCESS_STATUS = "success";
    static final int SUCCESS_CODE = 200;
    private int code;
    private String status;
    private String message;
    public static final Gson gson = new Gson();

    public void validateCheck() throws HttpStatusException {
        // A body with no code field leaves code at 0, which also throws.
        if (code != SUCCESS_CODE) {
            throw new HttpStatusException(code,message);
        }
    }
}
