package com.cylelor.utilities.level2.certification;

import android.content.Context;

/**
 * Level-2 rights for the stock screens: certified, and level-2 shown.
 */
public class Level2CertificationManager {
    private static Level2CertificationManager instance;

    private final CertificationManager manager;

    private Level2CertificationManager(Context context) {
        manager = CertificationManager.getInstance(context);
    }

    public static synchronized Level2CertificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new Level2CertificationManager(context);
        }
        return instance;
    }

    public boolean isCertified() {
        return manager.isCertified();
    }

    /**
     * Level-2 views are shown while the rights hold.
     */
    public boolean isLevel2Enabled() {
        return manager.isCertified();
    }
}
