package com.drateto.core.parser;

import com.drateto.core.response.GetAppSourceClassResponse;

import org.json.JSONException;

/**
 * Reads the category lists (/cate), which have the layout of the app's source classes.
 */
public class CategoryListParser {

    public static GetAppSourceClassResponse parse(String data) throws JSONException {
        return RegisterParser.parseGetAppSourceClass(data);
    }
}
