/*
 * Holds one record with status, time, number, price and tag strings plus a nested list of DataItem
 * entries, and can be sorted by its time field.
 */
package com.drateto.core.request;

import java.util.List;

public class Data implements Comparable<Data>{
    private String status;
    private String time;//時間
    private List<DataItem> dataItem;
    private String number;//數量
    private String price;//價格
    private String tag;

    @Override
    public int compareTo(Data o) {
        String o2 = o.time;
        return -o2.compareTo(time);
    }

    public List<DataItem> getDataItem() {
        return dataItem;
    }

    public String getNumber() {
        return number;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public String getTime() {
        return time;
    }

    public void setDataItem(List<DataItem> dataItem) {
        this.dataItem = dataItem;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // If building the text throws, for example from an element's toString inside dataItem, the
        // trace is printed and the same text is returned with dataItem shown as null.
        try {
            return "{" +
                    "status='" + status + '\'' +
                    ", time='" + time + '\'' +
                    ", number='" + number + '\'' +
                    ", price='" + price + '\'' +
                    ", tag='" + tag + '\'' +
                    ", dataItem=" + dataItem +
                    '}';
        }catch (Exception e){
            e.printStackTrace();
            return "{" +
                    "status='" + status + '\'' +
                    ", time='" + time + '\'' +
                    ", number='" + number + '\'' +
                    ", price='" + price + '\'' +
                    ", tag='" + tag + '\'' +
                    ", dataItem=" + null +
                    '}';
        }
    }
}
