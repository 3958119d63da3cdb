/*
 * Carries the GetAppMenu entries of an app menu reply.
 */
package com.drateto.core.response;

import java.util.ArrayList;
import com.drateto.core.GetAppMenu;

/**
 * The app menus.
 */
public class GetAppMenuResponse extends Response {
    public ArrayList<GetAppMenu> list;
}
