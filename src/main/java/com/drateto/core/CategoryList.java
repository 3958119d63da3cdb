package com.drateto.core;

import java.util.ArrayList;

/**
 * A named list of codes of one category.
 */
public class CategoryList {
    public String name;
    public ArrayList<CategoryItem> list;
}
