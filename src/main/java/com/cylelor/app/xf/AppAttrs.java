package com.cylelor.app.xf;

/**
 * The styleable attribute sets of the app's own views, over R. The views read them by index, in the order the
 * declare-styleable lists them.
 */
public final class AppAttrs {

    private AppAttrs() {
    }

    public static final class Styleables {
        public static final int[] AssetConfigLevelsView = R.styleable.AssetConfigLevelsView;
        public static final int[] DashLineView = R.styleable.DashLineView;
        public static final int[] InvestPreferenceView = R.styleable.InvestPreferenceView;
        public static final int[] StrategyProgressView = R.styleable.StrategyProgressView;
        public static final int[] TradeOrderEditText = R.styleable.TradeOrderEditText;

        private Styleables() {
        }
    }
}
