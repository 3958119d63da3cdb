/*
 * Row model for the help list: either a setting row that carries a SettingItem or a titled row
 * that carries an action code. itemType picks the adapter's view type and the click behaviour.
 */
package com.cylelor.app.xf.robo.advisor.pages.help.adapter;

import com.cylelor.app.xf.robo.advisor.models.entities.response.SettingItem;

public class HelpItem {
    /**
     * Both constructors overwrite this default of 1.
     */
    private int itemType = 1;
    private SettingItem setting;
    private int action;
    private String title;

    public HelpItem(int itemType, int action, String title) {
        this.itemType = itemType;
        this.action = action;
        this.title = title;
    }

    public HelpItem(int itemType, SettingItem setting) {
        this.itemType = itemType;
        this.setting = setting;
    }

    public int getItemType() {
        return itemType;
    }

    public SettingItem getSetting() {
        return setting;
    }

    public int getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }
}
