package com.cylelor.app.xf.game.kline;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cylelor.app.component.router.RouterNavigator;
import com.cylelor.app.config.AppConfig;

/**
 * Opens the K-line game, a web page of the app server (api/klinegame/), for a given game and game type or at its
 * start page when none is given.
 */
public class KlineGloryManager {

    private KlineGloryManager() {
    }

    public static KlineGloryManager getInstance() {
        return Holder.INSTANCE;
    }

    public void startGame(Context context, String gameId, String gameType) {
        Uri.Builder builder = Uri.parse(AppConfig.getInstance().getServerUrl() + "api/klinegame/index.html").buildUpon();
        if (!TextUtils.isEmpty(gameId)) {
            builder.appendQueryParameter("gameId", gameId);
        }
        if (!TextUtils.isEmpty(gameType)) {
            builder.appendQueryParameter("gameType", gameType);
        }
        RouterNavigator.build(builder.build().toString()).withString("title", "K线荣耀").navigate();
    }

    public void start(Context context, String gameId, String gameType) {
        startGame(context, gameId, gameType);
    }

    public void open(Context context, String gameId, String gameType) {
        startGame(context, gameId, gameType);
    }

    private static class Holder {
        private static final KlineGloryManager INSTANCE = new KlineGloryManager();
    }
}
