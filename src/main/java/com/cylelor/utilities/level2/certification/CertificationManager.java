/*
 * Tracks the user's level-2 status in one shared instance and tells listeners on the main thread
 * when it changes. init prepares the SDK, hooks its info-level listener and signs in. refresh
 * sends the sign-in, whose answer either reads the granted level or marks the sign-in refused, and
 * later level changes from the SDK go through the same level check. The status sits in a volatile
 * field, so any thread reads the latest value without locking.
 */
package com.cylelor.utilities.level2.certification;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cylelor.utilities.app.AppInfoUtils;
import com.cylelor.utilities.log.LogUtils;
import com.drateto.core.AppInfo;
import com.drateto.core.network.Network;
import com.drateto.core.network.NetworkManager;
import com.drateto.core.request.RegisterRequest;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.RegisterResponse;
import com.drateto.core.response.Response;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's level-2 entitlement: sets up the level-2 quote SDK, signs in to its service
 * (RegisterRequest with the app key of the manifest, LEVEL2_APPKEY) and follows the information
 * level the service grants.
 */
public class CertificationManager {
    private static final String TAG = CertificationManager.class.getSimpleName();

    public enum Status {
        /** Not known yet, or the service could not be reached. */
        UNKNOWN,
        /** Signing in. */
        PENDING,
        /** Signed in with level-2 rights. */
        CERTIFIED,
        /** Signed in without level-2 rights. */
        UNREGISTERED,
        /** The rights have run out. */
        EXPIRED,
        /** Signed in elsewhere. */
        KICKOFF,
        /** Signed out. */
        LOGOUT,
        /** Signed in, rights being set up. */
        REGISTERED,
        /** The service refused the sign-in. */
        ILLEGAL
    }

    public interface StatusListener {
        void onStatusChanged(Status status);
    }

    /**
     * Created by init or getInstance, whichever runs first; only init also starts the sign-in.
     */
    private static CertificationManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write so listeners can be added or removed while a posted run walks the list.
     */
    private final CopyOnWriteArrayList<StatusListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Status status = Status.UNKNOWN;
    private volatile boolean stopped;

    private CertificationManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new CertificationManager(context);
        }
        instance.stopped = false;
        // The SDK's AppInfo is built only while the SDK has no context yet, so a second init does
        // not build it again.
        if (Network.context == null) {
            AppInfo.build(context);
        }
        NetworkManager.getInstance().SetInfoLevelListener(new NetworkManager.IInfoLevelListener() {
            @Override
            public void onChanged(String market, String level) {
                // Goes through the static field, which init has set before this listener is
                // registered.
                instance.updateFromLevel();
            }
        });
        instance.refresh();
    }

    public static synchronized CertificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new CertificationManager(context);
        }
        return instance;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isCertified() {
        return status == Status.CERTIFIED;
    }

    public void addStatusListener(StatusListener listener) {
        // Adding the same listener twice keeps one entry.
        listeners.addIfAbsent(listener);
    }

    public void removeStatusListener(StatusListener listener) {
        listeners.remove(listener);
    }

    /**
     * Signs in to the level-2 service again.
     */
    public void refresh() {
        if (stopped) {
            return;
        }
        String appKey = AppInfoUtils.getMetaData(context, "LEVEL2_APPKEY");
        // A missing or empty app key goes straight to UNREGISTERED without asking the service.
        if (appKey == null || appKey.isEmpty()) {
            setStatus(Status.UNREGISTERED);
            return;
        }
        setStatus(Status.PENDING);
        // Asks for level "2"; updateFromLevel treats that same "2" as certified.
        new RegisterRequest().send(appKey, "2", context, new IResponseCallback() {
            @Override
            public void callback(Response response) {
                // The success flag alone does not mean certified; the level the SDK then reports
                // decides between CERTIFIED and UNREGISTERED.
                if (response instanceof RegisterResponse && ((RegisterResponse) response).sucess) {
                    updateFromLevel();
                } else {
                    setStatus(Status.ILLEGAL);
                }
            }

            @Override
            public void exception(int code, String message) {
                LogUtils.warn(TAG, "level-2 sign-in failed: " + code + " " + message);
                // A transport failure gives UNKNOWN rather than ILLEGAL, so only a refusal from
                // the service marks the sign-in illegal.
                setStatus(Status.UNKNOWN);
            }
        });
    }

    private void updateFromLevel() {
        setStatus("2".equals(AppInfo.getInfoLevel()) ? Status.CERTIFIED : Status.UNREGISTERED);
    }

    private void setStatus(final Status newStatus) {
        // Setting the same status again sends nothing, so listeners see only real changes.
        if (newStatus == status) {
            return;
        }
        status = newStatus;
        // newStatus is captured so each posted run reports the value it was made for, even if
        // status has moved on before it runs on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (StatusListener listener : listeners) {
                    listener.onStatusChanged(newStatus);
                }
            }
        });
    }

    public void stop() {
        stopped = true;
        // The status itself is kept; refresh does nothing until init clears stopped again.
        listeners.clear();
    }
}
