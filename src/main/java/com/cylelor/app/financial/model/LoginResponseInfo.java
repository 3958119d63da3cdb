/*
 * Holds two strings, crmAuth and token, each with a plain getter and setter and no checks.
 */
package com.cylelor.app.financial.model;

public class LoginResponseInfo {
    private String crmAuth;
    private String token;

    public String getCrmAuth() {
        return crmAuth;
    }

    public void setCrmAuth(String crmAuth) {
        this.crmAuth = crmAuth;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
