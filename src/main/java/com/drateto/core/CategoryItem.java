package com.drateto.core;

/**
 * One code of a category list: code (s), name (n) and type (t).
 */
public class CategoryItem {
    public String code, name, type;
}
