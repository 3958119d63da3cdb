package com.drateto.core.response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An F10 (company data) answer: the single values (info) and the table rows (list), each a map of
 * field key to text. F10KeyToChinese names the keys.
 */
public class F10Response extends Response {
    public HashMap<String, String> info = new HashMap<String, String>();
    public ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
}
