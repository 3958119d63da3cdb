package com.cylelor.data.config.model;

/**
 * Advertising places of the app.
 */
public class AdConfig {
    private KlineGame klineGame;

    public KlineGame getKlineGame() {
        return klineGame;
    }

    /**
     * The K-line game entry: shown when display is 1.
     */
    public static class KlineGame {
        private int display;
        private String targetUrl;
        private String mark;

        public int getDisplay() {
            return display;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public String getMark() {
            return mark;
        }
    }
}
