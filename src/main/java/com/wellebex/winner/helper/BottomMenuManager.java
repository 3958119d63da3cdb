/*
 * Builds the bottom menu items once from a fixed, comma-separated list of menu codes and keeps
 * them in a static list that getMenus returns. The home page config's "bottomMessageMenu" boolean
 * decides whether the "message" entry is inserted. The list is filled only in the constructor, so
 * getInstance must run before getMenus returns anything but null.
 */
package com.wellebex.winner.helper;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.menu.MenuItems;
import com.wellebex.winner.model.MenuItem2;

import java.util.ArrayList;

/**
 * 底部菜单管理类
 */
public class BottomMenuManager {

	private static BottomMenuManager instance;
	private static ArrayList<MenuItem2> menus;

	private BottomMenuManager() {
		boolean messageFlag = WinnerApplication.getInstance().getNetworkConfig().getHomePageConfig().getAsJsonPrimitive("bottomMessageMenu").getAsBoolean();
		StringBuilder sb = new StringBuilder();
		// With the flag true the string is "1-4,1-21-31,message,financial,1-21", giving five items
		// in that order; with the flag false it gives four.
		sb.append("1-4").append(",").append("1-21-31").append(",").append(messageFlag ? "message,":"").append("financial").append(",").append("1-21");
		String menuString = sb.toString();
		
		if(!ButtonStyler.isEmpty((CharSequence) menuString)){
			menus = new ArrayList<MenuItem2>();
			String[] arrays = menuString.split(",");
			for(String m : arrays){
				menus.add(toMenuItem(m));
			}
		}
	}
	
	/**
	 * Maps each code to a predefined MenuItems constant. An unrecognised code returns null, and
	 * that null is still added to the menu list.
	 */
	private MenuItem2 toMenuItem(String m) {
		
		if(m.equals("1-4")){
			return MenuItems.MENU_1_4;
		}else if(m.equals("1-21-31")){
			return MenuItems.MENU_1_21_31;
		}else if(m.equals("1-21")){
			return MenuItems.MENU_1_21;
		}else if(m.equals("1-18")){
			return MenuItems.MENU_1_18;
		}else if(m.equals("1-50")){
			return MenuItems.MENU_1_50;
		}else if(m.equals("1-52")){
			return MenuItems.MENU_1_52;
		}else if(m.equals("financial")){
			return MenuItems.MENU_FINANCIAL;
		}else if(m.equals("message")){
			return MenuItems.MENU_MESSAGE;
		}
		return null;
	}

	public static BottomMenuManager getInstance() {
		if (instance == null) {
			instance = new BottomMenuManager();
		}
		return instance;
	}
	
	public ArrayList<MenuItem2> getMenus() {
		return menus;
	}
}
