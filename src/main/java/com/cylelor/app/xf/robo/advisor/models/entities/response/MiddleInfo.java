/*
 * Groups lists of InsideInfo and InsideInfoEntrust with a time string and a display flag.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MiddleInfo {
    private List<InsideInfo> list;
    private List<InsideInfoEntrust> entrustlist;
    private String time;
    /**
     * For this boolean, Lombok generates the accessors isShow() and setShow().
     */
    private boolean isShow;
}
