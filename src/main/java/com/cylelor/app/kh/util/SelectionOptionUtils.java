package com.cylelor.app.kh.util;

import android.text.TextUtils;

import com.cylelor.app.kh.widget.model.SelectionOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectionOptionUtils {

    /**
     * Null for a null or empty list.
     */
    public static SelectionOption lastOf(List<SelectionOption> options) {
        SelectionOption opt = null;
        if (options != null && !options.isEmpty()) {
            opt = options.get(options.size() - 1);
        }
        return opt;
    }

    /**
     * Depth-first search that matches selectedId against leaves only; a node with children is
     * never matched itself. path is appended to, not cleared. The leaf goes in first and the node
     * whose children held it goes in after, so the order is leaf-first. Returns true when a
     * leaf in all or anywhere below it matches.
     */
    public static boolean findPath(List<SelectionOption> all, String selectedId, List<SelectionOption> path) {
        if (TextUtils.isEmpty(selectedId) || all == null || all.isEmpty()) {
            return false;
        }
        for (SelectionOption option : all) {
            if (option == null) {
                continue;
            }
            if (option.getNextOptions() != null && !option.getNextOptions().isEmpty()) {
                if (findPath(option.getNextOptions(), selectedId, path)) {
                    path.add(option);
                    return true;
                }
            } else {
                if (selectedId.equals(option.getId())) {
                    path.add(option);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Turns a leaf-first path into root-first order. The empty result is immutable.
     */
    public static List<SelectionOption> reverse(List<SelectionOption> path) {
        List<SelectionOption> result = Collections.emptyList();
        if (path != null && !path.isEmpty()) {
            result = new ArrayList<>();
            for (int i = path.size() - 1; i >= 0; i--) {
                result.add(path.get(i));
            }

        }
        return result;
    }

    /**
     * Names are joined with no separator, so "A" and "B" give "AB". A null name appends "null".
     */
    public static String concatNames(List<SelectionOption> path) {
        String name = "";
        if (path != null && !path.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (SelectionOption i : path) {
                sb.append(i.getName());
            }
            name = sb.toString();
        }
        return name;
    }

    /**
     * Skips null entries.
     */
    public static SelectionOption firstSelected(List<SelectionOption> options) {
        if (options == null || options.isEmpty()) {
            return null;
        }
        for (SelectionOption option : options) {
            if (option != null && option.isSelected()) {
                return option;
            }
        }
        return null;
    }
}
