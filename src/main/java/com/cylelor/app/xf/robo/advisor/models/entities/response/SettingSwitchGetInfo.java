/*
 * Response body that wraps the list of setting entries, with Lombok accessors.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

import lombok.Data;

@Data
public class SettingSwitchGetInfo {
    private List<SettingItem> list;
}
