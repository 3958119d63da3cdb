package com.drateto.core.response;

import java.util.ArrayList;
import com.drateto.core.CategoryList;

/**
 * The category lists of the app.
 */
public class GetAppSourceClassResponse extends Response {
    public ArrayList<CategoryList> list;
}
