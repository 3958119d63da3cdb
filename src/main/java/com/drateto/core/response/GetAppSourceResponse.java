package com.drateto.core.response;

import java.util.ArrayList;
import com.drateto.core.GetAppSource;

/**
 * The source types of the app.
 */
public class GetAppSourceResponse extends Response {
    public ArrayList<GetAppSource> list;
}
