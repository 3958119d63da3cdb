/*
 * Settings holder whose field initializers are the defaults used when nothing has been saved;
 * Lombok's @Data generates its accessors, equals, hashCode and toString.
 */
package com.cylelor.app.kh.config;

import lombok.Data;

@Data
public class KhPreferences {

    private boolean welcomeBack = false;

    private boolean upgradeMyFinancialAccount = false;

    private boolean showBroker = true;

    private boolean requestBroker = true;

    private boolean idCardPrompt = false;

    private boolean canIDCartSelectPhoto = true;

    private boolean canFaceSelectPhoto = false;
}
