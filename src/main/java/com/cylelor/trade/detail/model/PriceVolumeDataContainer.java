/*
 * Holds PriceVolumeData items in insertion order and builds two sorted copies on demand, ascending
 * by fPrice and by nVolume. Every public method synchronizes on the instance, and quickSort reuses
 * a single stack field, so sorting relies on that lock. The sorted lists stay cached until clear()
 * or an explicit sortByPrice/sortByVolume call. add() does not reset them, so a caller adding
 * items after a sorted getter has run must re-sort to see the new items. The getters hand out the
 * internal lists themselves.
 */
package com.cylelor.trade.detail.model;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 数据容器。能够按价格、量进行排序。排序使用快速排序，非递归方式实现。
 */
public class PriceVolumeDataContainer {

    /**
     * Pending (first, last) index ranges that quickSort processes iteratively instead of
     * recursing; it is shared across calls and cleared at the start of each sort.
     */
    private final Stack<Pair<Integer, Integer>> sortStack = new Stack<Pair<Integer, Integer>>();

    private final List<PriceVolumeData> dataList = new ArrayList<PriceVolumeData>();

    private final List<PriceVolumeData> priceSortedList = new ArrayList<PriceVolumeData>();

    private final List<PriceVolumeData> volumeSortedList = new ArrayList<PriceVolumeData>();

    /**
     * Uses datas[left] as the pivot and alternately scans from the right for a smaller key and
     * from the left for a larger key, swapping each time so the pivot walks to its final slot,
     * whose index is returned. Example with prices [5,8,2]: 2 is swapped left to give [2,8,5],
     * then 8 is swapped right to give [2,5,8], and the method returns 1.
     */
    private int partition(PriceVolumeData[] datas, int left, int right, boolean isSortByPrice) {
        if (isSortByPrice) {
            float pivotPrice = datas[left].fPrice;
            while (left < right) {
                while (left < right && datas[right].fPrice >= pivotPrice) {
                    right--;
                }
                swap(datas, left, right);
                while (left < right && datas[left].fPrice <= pivotPrice) {
                    left++;
                }
                swap(datas, left, right);
            }
        } else {
            long pivotVolume = datas[left].nVolume;
            while (left < right) {
                while (left < right && datas[right].nVolume >= pivotVolume) {
                    right--;
                }
                swap(datas, left, right);
                while (left < right && datas[left].nVolume <= pivotVolume) {
                    left++;
                }
                swap(datas, left, right);
            }
        }
        return left;
    }

    /**
     * Ranges exclude the pivot returned by partition, so each pass settles at least one element
     * and the loop ends; the left subrange is pushed last, so it is popped and handled first.
     */
    private void quickSort(PriceVolumeData[] datas, int firstIndex, int lastIndex, boolean isSortByPrice) {
        if (firstIndex < lastIndex) {
            sortStack.clear();
            sortStack.push(new Pair<Integer, Integer>(firstIndex, lastIndex));
            while (!sortStack.isEmpty()) {
                Pair<Integer, Integer> item = sortStack.pop();
                // Skips empty and single-element ranges that the pivot checks below can still
                // produce.
                if (item.first < item.second) {
                    int pivot = partition(datas, item.first, item.second, isSortByPrice);
                    if (pivot < item.second) {
                        sortStack.push(new Pair<Integer, Integer>(pivot + 1, item.second));
                    }
                    if (pivot > item.first) {
                        sortStack.push(new Pair<Integer, Integer>(item.first, pivot - 1));
                    }
                }
            }
        }
    }

    private void swap(PriceVolumeData[] datas, int i, int j) {
        PriceVolumeData tmp = datas[i];
        datas[i] = datas[j];
        datas[j] = tmp;
    }

    /**
     * Appends only to dataList; the cached sorted lists are left as they are.
     */
    public synchronized void add(PriceVolumeData volumeData) {
        dataList.add(volumeData);
    }

    public synchronized void clear() {
        dataList.clear();
        priceSortedList.clear();
        volumeSortedList.clear();
    }

    public synchronized List<PriceVolumeData> getDataList() {
        return this.dataList;
    }

    /**
     * Sorts only when the cache is empty and data exists, so a list built before later add() calls
     * is returned unchanged.
     */
    public synchronized List<PriceVolumeData> getPriceSortedList() {
        if (priceSortedList.size() <= 0 && dataList.size() > 0) {
            sortByPrice();
        }
        return this.priceSortedList;
    }

    public synchronized List<PriceVolumeData> getVolumeSortedList() {
        if (volumeSortedList.size() <= 0 && dataList.size() > 0) {
            sortByVolume();
        }
        return this.volumeSortedList;
    }

    public synchronized int size() {
        return dataList.size();
    }

    /**
     * Sorts an array copy, so dataList keeps insertion order. The result replaces the contents of
     * priceSortedList.
     */
    public synchronized void sortByPrice() {
        if (dataList.size() > 0) {
            priceSortedList.clear();
            // Sorting a copied array keeps dataList in insertion order.
            PriceVolumeData[] datas = new PriceVolumeData[dataList.size()];
            dataList.toArray(datas);
            quickSort(datas, 0, datas.length - 1, true);
            for (PriceVolumeData tmp : datas) {
                priceSortedList.add(tmp);
            }
        }
    }

    /**
     * Same as sortByPrice but keyed on nVolume; on an empty dataList, volumeSortedList is left
     * untouched.
     */
    public synchronized void sortByVolume() {
        if (dataList.size() > 0) {
            volumeSortedList.clear();
            PriceVolumeData[] datas = new PriceVolumeData[dataList.size()];
            dataList.toArray(datas);
            quickSort(datas, 0, datas.length - 1, false);
            for (PriceVolumeData tmp : datas) {
                volumeSortedList.add(tmp);
            }
        }
    }

}
