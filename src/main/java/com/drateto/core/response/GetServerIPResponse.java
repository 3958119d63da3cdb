package com.drateto.core.response;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Server addresses by service type, their priority and the list's timestamp.
 */
public class GetServerIPResponse extends Response {
    public Hashtable<String, String[]> serverIP;
    public Hashtable<String, String> priority;
    public String timestamp;
    public String info;
    public ArrayList<String> list;
}
