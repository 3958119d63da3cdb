/*
 * Concrete pass-through: transform returns the String unchanged, and handleString, which receives
 * it on success, does nothing; subclasses override either one.
 */
package com.cylelor.utilities.repo.handler;

public class PlainStringHandler extends StringHandler{
    protected String transform(String responseStr){
        return responseStr;
    }

    protected void handleString(String str){

    }

    @Override
    protected Object filter(Object responseStr) {
        return transform((String) responseStr);
    }

    @Override
    public void onFailure(Exception exc) {

    }

    @Override
    protected void onSuccess(Object o) {
        handleString((String)o);
    }
}
