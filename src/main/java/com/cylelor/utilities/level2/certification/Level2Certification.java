/*
 * Gives one shared answer to whether the user is level-2 certified by asking the
 * CertificationManager singleton on each call.
 */
package com.cylelor.utilities.level2.certification;

import android.content.Context;

/**
 * Whether the user has level-2 rights now.
 */
public class Level2Certification {
    private static Level2Certification instance;

    private final CertificationManager manager;

    private Level2Certification(Context context) {
        // Fetches the shared manager without starting a sign-in, which only init does.
        manager = CertificationManager.getInstance(context);
    }

    public static synchronized Level2Certification getInstance(Context context) {
        if (instance == null) {
            instance = new Level2Certification(context);
        }
        return instance;
    }

    public boolean isCertified() {
        return manager.isCertified();
    }
}
