/*
 * Holds K-line indicator settings in static fields: the selected indicator type, per-indicator
 * period arrays read lazily from the user store, and cloud parameters parsed from stored JSON with
 * built-in defaults. applySettings pushes every array into the static KBar setters once, guarded
 * by the applied flag. resetApplied and reload drop the cached arrays and push fresh values, and
 * reload also tells listeners. Listeners get the current indicator type when setIndicatorType
 * changes it, when a listener is added, and on reload. All state is static and shared by every
 * caller, with no synchronization.
 */
package com.cylelor.quote.kline.model;

import com.cylelor.quote.kline.draw.BoundedList;
import com.cylelor.quote.kline.setting.IndicatorItem;
import com.cylelor.trade.detail.model.KlineSetKeyEnum;
import com.cylelor.trade.http.data.CloudParamListData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.armo.sdk.common.biz.quote.KBar;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.core.config.UserConfig;

import java.lang.reflect.Type;
import java.util.List;

/**
 * K线设置数据
 */

public class KlineSettings {

    /**
     * Registered listeners, checked for duplicates before insertion; notifyListeners walks this
     * list by index.
     */
    private static BoundedList<SettingListener> listeners = new BoundedList<>(5);
    /**
     * Null until getIndicatorType resolves it or a setter assigns it. While null, the next read
     * resolves the type from the user config.
     */
    private static KlineSetKeyEnum indicatorType = null;

    /**
     * MA
     */
    private static int[] maPeriods;
    /**
     * Rebuilt from the store on every getMaChecked call, so unlike the period arrays it is never
     * cached between calls.
     */
    private static boolean[] maChecked;

    /**
     * macd
     */
    private static int[] macdPeriods;

    /**
     * Lazily filled period caches. Null means the next getter call rereads the store, and
     * clearCache relies on this.
     */
    private static int[] rsiPeriods;
    private static int[] kdjPeriods;
    private static int[] wrPeriods;
    private static int[] bollPeriods;
    private static int[] dmaPeriods;
    private static int[] vrPeriods;
    private static int[] dmiPeriods;
    private static int[] psyPeriods;
    private static int[] volhsPeriods;
    private static int[] biasPeriods;
    private static int[] cciPeriods;

    /**
     * 云端参数的值
     */
    private static int[] macdCloudParams = {12, 26, 9};
    /**
     * Defaults returned by the cloud getters until a stored cloud JSON parses. After a successful
     * parse the field keeps the parsed values, even if the stored JSON later becomes empty.
     */
    private static int[] kdjCloudParams = {9, 3, 3};
    private static int[] rsiCloudParams = {6, 12, 24};
    private static int[] wrCloudParams = {14, 28};

    /**
     * Set by applySettings after it pushes values into KBar. While true, applySettings does
     * nothing, so only resetApplied forces a new push.
     */
    private static boolean applied = false;

    private static KlineSetKeyEnum resolveIndicatorType(UserConfig userConfig) {
        List<IndicatorItem> indicatorItems = userConfig.getIndicatorItems();
        // Returns the constant for the first selected item; valueOf throws
        // IllegalArgumentException if that item's name matches no KlineSetKeyEnum constant. If no
        // item is selected, MACD is the default.
        for (IndicatorItem indicatorItem : indicatorItems) {
            if (indicatorItem.isSelected()) {
                return KlineSetKeyEnum.valueOf(indicatorItem.getName());
            }
        }
        return KlineSetKeyEnum.MACD;
    }


    public static void addListener(SettingListener listener) {
        // Null and already-registered listeners are ignored. Adding a new listener notifies every
        // registered listener, not only the new one, so the new one gets the current type right
        // away.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            notifyListeners();
        }
    }

    public static void removeListener(SettingListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public static void setIndicatorType(KlineSetKeyEnum type) {
        // Reference comparison is enough for enum constants. Setting the same type again neither
        // writes the store nor notifies listeners.
        if (indicatorType != type) {
            indicatorType = type;
            WinnerApplication.getInstance().getTrafficStore().putString("kline_set_index", indicatorType.toString());
            notifyListeners();
        }
    }

    /**
     * Like setIndicatorType, this writes the type to kline_set_index, but it does not notify
     * listeners.
     */
    public static void setIndicatorTypeNoSave(KlineSetKeyEnum type) {
        if (indicatorType != type) {
            indicatorType = type;
            WinnerApplication.getInstance().getTrafficStore().putString("kline_set_index", indicatorType.toString());
        }
    }

    /**
     * 获取要展示的均线周期
     */
    public static int[] getMaPeriods() {
        if (maPeriods == null) {
            UserConfig userConfig = WinnerApplication.getInstance().getTrafficStore();
            // The slot order is ma1, ma2, ma4, ma3, ma5, ma6, so slot 2 holds kline_set_ma4 and
            // slot 3 holds kline_set_ma3. getMaChecked uses the same order, so the two arrays line
            // up index by index.
            maPeriods = new int[]{
                    userConfig.getInt("kline_set_ma1"),
                    userConfig.getInt("kline_set_ma2"),
                    userConfig.getInt("kline_set_ma4"),
                    userConfig.getInt("kline_set_ma3"),
                    userConfig.getInt("kline_set_ma5"),
                    userConfig.getInt("kline_set_ma6")
            };
        }
        return maPeriods;
    }

    /**
     * 获取用户均线勾选状态
     */
    public static boolean[] getMaChecked() {
        UserConfig appConfig = WinnerApplication.getInstance().getTrafficStore();
        maChecked = new boolean[]{
                appConfig.getBoolean("kline_check_ma1"),
                appConfig.getBoolean("kline_check_ma2"),
                appConfig.getBoolean("kline_check_ma4"),
                appConfig.getBoolean("kline_check_ma3"),
                appConfig.getBoolean("kline_check_ma5"),
                appConfig.getBoolean("kline_check_ma6")
        };
        return maChecked;
    }


    public static KlineSetKeyEnum getIndicatorType() {
        // Resolves from the indicator items, not from the kline_set_index value the setters write.
        // The result stays cached until a setter replaces it, and clearCache does not reset it.
        if (indicatorType == null) {
            UserConfig appConfig = WinnerApplication.getInstance().getTrafficStore();
            indicatorType = resolveIndicatorType(appConfig);
        }
        return indicatorType;
    }

    /**
     * 获取要显示的boll的周期
     */
    public static int[] getBollPeriods() {
        // Every period getter follows one pattern: build the array from fixed store keys on the
        // first call, then return the same cached array object. A caller that modifies the
        // returned array changes what later callers get.
        if (bollPeriods == null) {
            UserConfig appConfig = WinnerApplication.getInstance().getTrafficStore();
            bollPeriods = new int[]{
                    appConfig.getInt("kline_index_boll1"),
                    appConfig.getInt("kline_index_boll2"),
            };
        }
        return bollPeriods;
    }

    /**
     * 获取要显示的DMA的周期
     */
    public static int[] getDmaPeriods() {
        if (dmaPeriods == null) {
            UserConfig appConfig = WinnerApplication.getInstance().getTrafficStore();
            dmaPeriods = new int[]{
                    appConfig.getInt("kline_index_dma1"),
                    appConfig.getInt("kline_index_dma2"),
                    appConfig.getInt("kline_index_dma3")
            };
        }
        return dmaPeriods;
    }

    /**
     * 获取要显示的VR的周期
     */
    public static int[] getVrPeriods() {
        if (vrPeriods == null) {
            UserConfig appConfig = WinnerApplication.getInstance().getTrafficStore();
            // Single-element array. Each array's length is fixed by how many keys its getter
            // reads: one for VR and CCI, two or three for the others.
            vrPeriods = new int[]{
                    appConfig.getInt("kline_index_vr1"),
            };
        }
        return vrPeriods;
    }

    /**
     * 获取要显示的DMI的周期
     */
    public static int[] getDmiPeriods() {
        if (dmiPeriods == null) {
            UserConfig appConfig = WinnerApplication.getInstance().getTrafficStore();
            dmiPeriods = new int[]{
                    appConfig.getInt("kline_index_dmi1"),
                    appConfig.getInt("kline_index_dmi2")
            };
        }
        return dmiPeriods;
    }

    /**
     * 获取要显示的MACD的周期
     */
    public static int[] getMacdPeriods() {
        if (macdPeriods == null) {
            UserConfig appConfig = WinnerApplication.getInstance().getTrafficStore();
            macdPeriods = new int[]{
                    appConfig.getInt("kline_index_macd1"),
                    appConfig.getInt("kline_index_macd2"),
                    appConfig.getInt("kline_index_macd3")
            };
        }
        return macdPeriods;
    }

    /**
     * 获取要显示的CCI的周期
     */
    public static int[] getCciPeriods() {
        if (cciPeriods == null) {
            UserConfig appConfig = WinnerApplication.getInstance().getTrafficStore();
            cciPeriods = new int[]{
                    appConfig.getInt("kline_index_cci1"),
            };
        }
        return cciPeriods;
    }

    /**
     * 获取要显示的VolHSPeriods的周期
     */
    public static int[] getVolhsPeriods() {
        if (volhsPeriods == null) {
            UserConfig appConfig = WinnerApplication.getInstance().getTrafficStore();
            volhsPeriods = new int[]{
                    appConfig.getInt("kline_index_volhs1"),
                    appConfig.getInt("kline_index_volhs2"),
            };
        }
        return volhsPeriods;
    }

    /**
     * 获取要显示的Bias的周期
     */
    public static int[] getBiasPeriods() {
        if (biasPeriods == null) {
            UserConfig appConfig = WinnerApplication.getInstance().getTrafficStore();
            biasPeriods = new int[]{
                    appConfig.getInt("kline_index_bias1"),
                    appConfig.getInt("kline_index_bias2"),
                    appConfig.getInt("kline_index_bias3")
            };
        }
        return biasPeriods;
    }

    /**
     * 获取要显示的Psy的周期
     */
    public static int[] getPsyPeriods() {
        if (psyPeriods == null) {
            UserConfig appConfig = WinnerApplication.getInstance().getTrafficStore();
            psyPeriods = new int[]{
                    appConfig.getInt("kline_index_psy1"),
                    appConfig.getInt("kline_index_psy2")
            };
        }
        return psyPeriods;
    }


    /**
     * 获取要显示的WR的周期
     */
    public static int[] getWrPeriods() {
        if (wrPeriods == null) {
            UserConfig appConfig = WinnerApplication.getInstance().getTrafficStore();
            wrPeriods = new int[]{
                    appConfig.getInt("kline_index_wr1"),
                    appConfig.getInt("kline_index_wr2")
            };
        }
        return wrPeriods;
    }

    /**
     * 获取要显示的KDJ的周期
     */
    public static int[] getKdjPeriods() {
        if (kdjPeriods == null) {
            UserConfig appConfig = WinnerApplication.getInstance().getTrafficStore();
            kdjPeriods = new int[]{
                    appConfig.getInt("kline_index_kdj1"),
                    appConfig.getInt("kline_index_kdj2"),
                    appConfig.getInt("kline_index_kdj3"),
            };
        }
        return kdjPeriods;
    }

    /**
     * 获取要显示的RSI的周期
     */
    public static int[] getRsiPeriods() {
        if (rsiPeriods == null) {
            UserConfig appConfig = WinnerApplication.getInstance().getTrafficStore();
            rsiPeriods = new int[]{
                    appConfig.getInt("kline_index_rsi1"),
                    appConfig.getInt("kline_index_rsi2"),
                    appConfig.getInt("kline_index_rsi3"),
            };
        }
        return rsiPeriods;
    }

    public static int[] getMacdCloudParams() {
        // Reads the stored cloud JSON on every call, so the result follows the latest stored value
        // without any cache reset.
        String cloudListData = WinnerApplication.getInstance().getTrafficStore().getString("record_current_cloud_param");
        // With an empty stored string the current field value is returned, which starts as {12,
        // 26, 9}.
        if (!ButtonStyler.isEmpty(cloudListData)) {
            Type type = new TypeToken<CloudParamListData>() {
            }.getType();
            Gson gson = new Gson();
            // Gson throws JsonSyntaxException on malformed JSON, and that exception propagates out
            // of this getter and out of applySettings.
            CloudParamListData cloudParamListData = gson.fromJson(cloudListData, type);
            if (cloudParamListData != null) {
                // Slot order is short, long, DEA. The new array replaces the field, so a caller
                // holding an earlier array keeps the old values.
                macdCloudParams = new int[]{
                        cloudParamListData.getIndicator().getMacd().getShortParam(),
                        cloudParamListData.getIndicator().getMacd().getLongParam(),
                        cloudParamListData.getIndicator().getMacd().getDeaParam()
                };
            }
        }
        return macdCloudParams;
    }

    public static int[] getKdjCloudParams() {
        // Same parse-and-fallback scheme as getMacdCloudParams, with slots M0, M1, M2 and default
        // {9, 3, 3}.
        String cloudListData = WinnerApplication.getInstance().getTrafficStore().getString("record_current_cloud_param");
        if (!ButtonStyler.isEmpty(cloudListData)) {
            Type type = new TypeToken<CloudParamListData>() {
            }.getType();
            Gson gson = new Gson();
            CloudParamListData cloudParamListData = gson.fromJson(cloudListData, type);
            if (cloudParamListData != null) {
                kdjCloudParams = new int[]{
                        cloudParamListData.getIndicator().getKdj().getM0Param(),
                        cloudParamListData.getIndicator().getKdj().getM1Param(),
                        cloudParamListData.getIndicator().getKdj().getM2Param()
                };
            }
        }
        return kdjCloudParams;
    }

    public static int[] getRsiCloudParams() {
        // Same scheme, with slots for the short, middle and long RSI values and default {6, 12,
        // 24}.
        String cloudListData = WinnerApplication.getInstance().getTrafficStore().getString("record_current_cloud_param");
        if (!ButtonStyler.isEmpty(cloudListData)) {
            Type type = new TypeToken<CloudParamListData>() {
            }.getType();
            Gson gson = new Gson();
            CloudParamListData cloudParamListData = gson.fromJson(cloudListData, type);
            if (cloudParamListData != null) {
                rsiCloudParams = new int[]{
                        cloudParamListData.getIndicator().getRsi().getShortParam(),
                        cloudParamListData.getIndicator().getRsi().getMiddleParam(),
                        cloudParamListData.getIndicator().getRsi().getLongParam()
                };
            }
        }
        return rsiCloudParams;
    }

    public static int[] getWrCloudParams() {
        // Same scheme with two slots, P0 and P1, and default {14, 28}.
        String cloudListData = WinnerApplication.getInstance().getTrafficStore().getString("record_current_cloud_param");
        if (!ButtonStyler.isEmpty(cloudListData)) {
            Type type = new TypeToken<CloudParamListData>() {
            }.getType();
            Gson gson = new Gson();
            CloudParamListData cloudParamListData = gson.fromJson(cloudListData, type);
            if (cloudParamListData != null) {
                wrCloudParams = new int[]{
                        cloudParamListData.getIndicator().getWr().getP0(),
                        cloudParamListData.getIndicator().getWr().getP1()
                };
            }
        }
        return wrCloudParams;
    }


    public static void applySettings() {
        if (!applied) {
            // The period getters fill their caches here as a side effect, while the four cloud
            // getters below each reparse the stored JSON.
            KBar.setMaPeriods(getMaPeriods());
            KBar.setMacdPeriods(getMacdPeriods());
            KBar.setRsiPeriods(getRsiPeriods());
            KBar.setWrPeriods(getWrPeriods());
            KBar.setKdjPeriods(getKdjPeriods());
            KBar.setPsyPeriods(getPsyPeriods());
            KBar.setBiasPeriods(getBiasPeriods());
            // The VOLHS periods are what feed KBar's volume moving-average setting.
            KBar.setVolumeMaPeriods(getVolhsPeriods());
            KBar.setBollPeriods(getBollPeriods());
            KBar.setDmaPeriods(getDmaPeriods());
            KBar.setVrPeriods(getVrPeriods());
            KBar.setDmiPeriods(getDmiPeriods());
            KBar.setCciPeriods(getCciPeriods());
            KBar.setMacdCloudParams(getMacdCloudParams());
            KBar.setKdjCloudParams(getKdjCloudParams());
            KBar.setRsiCloudParams(getRsiCloudParams());
            KBar.setWrCloudParams(getWrCloudParams());
            // Set only after every setter has returned. An exception midway, for example from a
            // cloud JSON parse, leaves applied false, and the next call retries all setters.
            applied = true;
        }
    }

    public static void resetApplied() {
        // Order matters: clearing the flag and the caches first makes applySettings rebuild every
        // period array from the store instead of reusing the old ones.
        applied = false;
        clearCache();
        applySettings();
    }

    /**
     * 重置清空所有的缓存数据
     */
    public static void reload() {
        resetApplied();
        // Notification runs after the reload, so listeners run once the new values are already in
        // KBar.
        notifyListeners();
    }

    public interface SettingListener {
        /**
         * Receives the current type, which may be unchanged when the call comes from addListener
         * or reload.
         */
        void onIndicatorChanged(KlineSetKeyEnum newType);
    }

    private static void notifyListeners() {
        // Size is read once before the loop. getIndicatorType is called for each listener and
        // resolves the type from the user config on the first call if nothing is cached.
        int len = listeners.size();
        for (int i = 0; i < len; i++) {
            listeners.get(i).onIndicatorChanged(getIndicatorType());
        }
    }

    /**
     * Leaves indicatorType, maChecked and the cloud parameter arrays untouched; the cloud getters
     * reparse on each call anyway.
     */
    private static void clearCache() {
        maPeriods = null;
        macdPeriods = null;
        rsiPeriods = null;
        wrPeriods = null;
        kdjPeriods = null;
        psyPeriods = null;
        biasPeriods = null;
        volhsPeriods = null;
        bollPeriods = null;
        dmaPeriods = null;
        vrPeriods = null;
        dmiPeriods = null;
        cciPeriods = null;
    }
}
