package com.drateto.core.response;

import java.util.ArrayList;
import com.drateto.core.NewShareList;

/**
 * The new share lists by day.
 */
public class NewShareListResponse extends Response {
    public ArrayList<NewShareList> infos;
    public String info;
}
