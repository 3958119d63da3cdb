/*
 * Contract for items that report whether they are selected and whether they are enabled.
 */
package com.cylelor.app.xf.robo.advisor.pages.util;

public interface PageState {
    boolean isSelected();

    boolean isEnabled();
}
