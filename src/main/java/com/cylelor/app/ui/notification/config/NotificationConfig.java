/*
 * Lombok generates the getters and setters. The icons are resource ids, and a large icon of 0
 * means none.
 */
package com.cylelor.app.ui.notification.config;

import lombok.Data;

/** What one notification shows. */
@Data
public class NotificationConfig {
    private int notificationId;
    private int smallIcon;
    private int largeIcon;
    private String title;
    private String content;
    private String ticker;
}
