/*
 * Groups a title, a subtitle array and a list of NewShareItem rows, and works out the row count
 * from the list.
 */
package com.drateto.core;

import java.util.ArrayList;

public class NewShareList {
    private ArrayList<NewShareItem> dataList;
    private int dataSize;
    private String[] subTitles;
    private String title;

    public ArrayList<NewShareItem> getDataList() {
        return dataList;
    }

    /**
     * Counts the list itself rather than reading the dataSize field, so a 3-item list gives 3 and
     * a null list gives 0.
     */
    public int getDataSize() {
        return dataList == null ? 0 : dataList.size();
    }

    public String[] getSubTitles() {
        return subTitles;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The caller's list is stored as is, so later changes to it show through getDataList and
     * getDataSize.
     */
    public void setDataList(ArrayList<NewShareItem> dataList) {
        this.dataList = dataList;
    }

    public void setSubTitles(String[] subTitles) {
        this.subTitles = subTitles;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * subTitles prints in the array's identity form rather than as its elements, and dataList is
     * left out.
     */
    @Override
    public String toString() {
        return "NewShareList{" +
                "title='" + title + '\'' +
                ", subTitles=" + subTitles +
                '}';
    }
}
