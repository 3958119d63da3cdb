/*
 * Converts between IdCardInfo fields and the option lists used by region and town selectors, and
 * copies serializable data. toRegionOptions and toTownOptions read the info into a province-first
 * list and a single-town list. fillRegion and fillTown write selector choices back into it, and
 * sameOptions compares two selections by position. deepCopy duplicates objects through a Java
 * serialization round trip.
 */
package com.cylelor.app.kh.util;

import android.text.TextUtils;

import com.cylelor.app.kh.widget.model.SelectionOption;
import com.cylelor.utilities.log.LogUtils;
import com.jalvirex.mobile.account.open.api.response.model.IdCardInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IdCardUtils {

    private static final String TAG = IdCardUtils.class.getSimpleName();

    private IdCardUtils() {

    }

    /**
     * Writes the object to a byte array and reads it back, producing a fresh object graph. Any
     * failure is logged and yields null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T deepCopy(T data) {
        T dest = null;
        if (data == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(data);
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            dest = (T) ois.readObject();
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage(), e);
        }
        return dest;
    }

    /**
     * Builds province, city, then country options, stopping at the first level whose id or name is
     * empty, so the list has 0 to 3 entries. Example: province and city present but country name
     * empty gives two entries. Empty results are the immutable Collections.emptyList.
     */
    public static List<SelectionOption> toRegionOptions(IdCardInfo infoOcr) {
        List<SelectionOption> options;
        if (infoOcr == null) {
            options = Collections.emptyList();
        } else {
            // 无省市代码
            if (TextUtils.isEmpty(infoOcr.getProvinceId())
                    || TextUtils.isEmpty(infoOcr.getProvinceName())) {
                options = Collections.emptyList();
            } else {
                options = new ArrayList<>();
                options.add(new SelectionOption(infoOcr.getProvinceId(), infoOcr.getProvinceName()));
                // 无城市代码
                if (TextUtils.isEmpty(infoOcr.getCityId()) || TextUtils.isEmpty(infoOcr.getCityName())) {
                    // nothing
                } else {
                    options.add(new SelectionOption(infoOcr.getCityId(), infoOcr.getCityName()));
                    // 无区县代码
                    if (TextUtils.isEmpty(infoOcr.getCountryId()) || TextUtils.isEmpty(infoOcr.getCountryName())) {
                        // nothing
                    } else {
                        options.add(new SelectionOption(infoOcr.getCountryId(), infoOcr.getCountryName()));
                    }
                }
            }
        }
        return options;
    }

    /**
     * Copies each element with deepCopy, so an element that fails to copy becomes null in the
     * result. Null or empty input returns an immutable empty list.
     */
    public static <T extends Serializable> List<T> deepCopyList(List<T> data) {
        List<T> dest;
        if (data == null || data.isEmpty()) {
            dest = Collections.emptyList();
        } else {
            dest = new ArrayList<>();
            for (T i : data) {
                dest.add(IdCardUtils.deepCopy(i));
            }
        }
        return dest;
    }

    public static void fillRegion(IdCardInfo result, List<SelectionOption> options) {
        // Needs at least three options, so a two-entry list from toRegionOptions leaves result
        // unchanged. Only indexes 0 to 2 are read, and extra entries are ignored.
        if (result == null || options == null || options.isEmpty() || options.size() < 3) {
            return;
        }
        SelectionOption province = options.get(0);
        result.setProvinceId(province.getId());
        result.setProvinceName(province.getName());
        SelectionOption city = options.get(1);
        result.setCityId(city.getId());
        result.setCityName(city.getName());
        SelectionOption country = options.get(2);
        result.setCountryId(country.getId());
        result.setCountryName(country.getName());
    }

    public static boolean isInList(final String value, final List<String> haystack, boolean emptyIsOk) {
        boolean match = false;
        // If emptyIsOk is true, or the haystack is null or empty, the method answers true without
        // looking at value. Otherwise an empty value fails, and matching uses exact equals.
        if (haystack == null || haystack.isEmpty() || emptyIsOk) {
            match = true;
        } else {
            if (TextUtils.isEmpty(value)) {
                match = false;
            } else {
                for (String str : haystack) {
                    if (value.equals(str)) {
                        match = true;
                        break;
                    }
                }
            }
        }
        return match;
    }

    /**
     * 相同的选单
     */
    public static boolean sameOptions(List<SelectionOption> options, List<SelectionOption> options2) {
        // Two empty or null lists count as different, not equal.
        if (options == null || options.isEmpty() || options2 == null || options2.isEmpty()) {
            return false;
        }
        if (options.size() != options2.size()) {
            return false;
        }
        final int n = options.size();
        // Compares pairwise by position on id and name only, so the same options in another order
        // do not match.
        for (int i = 0; i < n; i++) {
            SelectionOption option = options.get(i);

            SelectionOption option2 = options2.get(i);
            if (!option.getId().equals(option2.getId()) ||
                    !option.getName().equals(option2.getName())) {

                return false;
            }
        }
        return true;
    }

    /**
     * 乡镇
     */
    public static List<SelectionOption> toTownOptions(IdCardInfo resultOcr) {
        // Returns zero or one town option; the option is added only when both town id and town
        // name are non-empty.
        List<SelectionOption> options;
        if (resultOcr == null) {
            options = Collections.emptyList();
        } else {
            if (TextUtils.isEmpty(resultOcr.getTownId()) ||
                    TextUtils.isEmpty(resultOcr.getTownName())) {
                options = Collections.emptyList();
            } else {
                options = new ArrayList<>();
                options.add(new SelectionOption(resultOcr.getTownId(), resultOcr.getTownName()));
            }
        }
        return options;
    }

    public static void fillTown(IdCardInfo result, List<SelectionOption> options) {
        if (result == null || options == null || options.isEmpty()) {
            return;
        }
        // Only the first option is used; the rest are ignored.
        SelectionOption town = options.get(0);
        result.setTownId(town.getId());
        result.setTownName(town.getName());
    }
}
