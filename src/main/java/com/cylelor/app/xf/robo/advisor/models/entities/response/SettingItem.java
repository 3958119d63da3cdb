/*
 * Holds one settings entry: id, title, description and an availability flag.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import lombok.Data;

@Data
public class SettingItem {

    private String id;
    private String title;
    private String desc;
    private int isOpen = 1;//1可用 0不可用
}
