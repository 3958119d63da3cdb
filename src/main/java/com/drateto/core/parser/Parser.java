/*
 * Copies org.json objects into Hashtables of raw field values, writing into lists and tables that
 * the caller owns. The keyed overloads find one top-level array and turn each object in it into a
 * Hashtable row appended to datas. The per-object copying is handed to the two-argument overload,
 * which copies every field except "snap". The overload that takes both a Hashtable and a list
 * splits one object in two: the entries of its "snap" array become list rows, and its other fields
 * go into the given Hashtable.
 */
package com.drateto.core.parser;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Parser {

    /**
     * convert json to hashtable
     */
    protected static void convertJson(String key, String collectionKey, ArrayList<Hashtable<String, Object>> datas, JSONObject json) {

        // Scans the top-level keys rather than reading key directly; JSON object keys are unique,
        // so the body runs at most once, and a missing key adds nothing to datas.
        Iterator<String> rootKey = json.keys();

        while (rootKey.hasNext()) {

            if (rootKey.next().equals(key)) {

                JSONArray array = json.optJSONArray(key);

                Hashtable<String, Object> hash;

                for (int i = 0; i < array.length(); i++) {

                    JSONObject jsonObject = array.optJSONObject(i);

                    hash = new Hashtable<>();

                    Iterator<String> arrKey = jsonObject.keys();
                    while (arrKey.hasNext()) {

                        String value = arrKey.next();

                        // The field named collectionKey holds an array of objects; each becomes
                        // its own Hashtable, minus any "snap" field, and the resulting list is
                        // stored under that name, so one row can carry nested rows.
                        if (value.equals(collectionKey)) {

                            JSONArray collectionArrays = jsonObject.optJSONArray(collectionKey);

                            ArrayList<Hashtable<String, Object>> collectionArray = new ArrayList<>();

                            for (int col = 0; col < collectionArrays.length(); col++) {
                                JSONObject collectionObject = collectionArrays.optJSONObject(col);
                                Hashtable<String, Object> collection = new Hashtable<>();
                                convertJson(collection, collectionObject);
                                collectionArray.add(collection);
                            }
                            hash.put(value, collectionArray);

                        } else {
                            // Other fields keep the value object org.json holds, so numbers stay
                            // numbers rather than becoming strings.
                            hash.put(value, jsonObject.opt(value));
                        }
                    }

                    datas.add(hash);

                }

            }

        }
    }

    protected static void convertJson(String key, ArrayList<Hashtable<String, Object>> datas, JSONObject json) {

        Iterator<String> rootKey = json.keys();

        while (rootKey.hasNext()) {

            if (rootKey.next().equals(key)) {

                JSONArray array = json.optJSONArray(key);

                Hashtable<String, Object> hash;

                for (int i = 0; i < array.length(); i++) {

                    JSONObject jsonObject = array.optJSONObject(i);

                    hash = new Hashtable<>();

                    // Unlike the overload above, nested arrays are not expanded here; every field
                    // except "snap" is copied as it is.
                    convertJson(hash, jsonObject);

                    datas.add(hash);

                }

            }

        }

    }


    protected static void convertJson(Hashtable<String, Object> hash, final ArrayList<Hashtable<String, Object>> datas, JSONObject json) {

        Iterator<String> rootKey = json.keys();

        while (rootKey.hasNext()) {

            String key = rootKey.next();

            // For example, {"a":1,"snap":[{"b":2},{"b":3}]} puts a=1 into hash and appends two
            // rows, b=2 and b=3, to datas.
            if (key.equals("snap")) {

                JSONArray array = json.optJSONArray("snap");

                for (int i = 0; i < array.length(); i++) {

                    JSONObject jsonObject = array.optJSONObject(i);

                    Hashtable<String, Object> snap1Hash = new Hashtable<>();

                    convertJson(snap1Hash, jsonObject);

                    datas.add(snap1Hash);

                }

            } else {
                hash.put(key, json.opt(key));
            }

        }
    }

    protected static void convertJson(Hashtable<String, Object> hashtable, JSONObject json) {

        Iterator<String> rootKey = json.keys();

        while (rootKey.hasNext()) {

            String key = rootKey.next();

            // "snap" is skipped, so a nested snapshot array is never stored as a plain value.
            if (!key.equals("snap")) {
                hashtable.put(key, json.opt(key));
            }
        }

    }

}
