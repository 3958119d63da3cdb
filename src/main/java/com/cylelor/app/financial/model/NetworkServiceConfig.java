/*
 * Holds a service config: an update timestamp, a version string, a map from key to address lists,
 * several raw Gson JsonObject sections and a MacsServiceConfig.
 */
package com.cylelor.app.financial.model;

import com.google.gson.JsonObject;
import com.wellebex.armo.sdk.common.net.MacsServiceConfig;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import lombok.Data;

@Data
public class NetworkServiceConfig {
    private long updateTime;//更新时间 时间戳
    private String buildVersion;//配置版本号
    private HashMap<String, ArrayList<String>> dnsData;//接口地址
    private JsonObject baseConfig;//启动引导页数据
    private JsonObject myAccountConfig;// 我的财富界面数据
    private JsonObject systemSetConfig;//我的界面数据
    private JsonObject homePageConfig;//首页数据
    private JsonObject khConfig;//开户配置
    private MacsServiceConfig macsServices;//行情/交易长连接服务

    /**
     * Returns the Type for this class through an anonymous TypeToken subclass, a form Gson's
     * fromJson accepts.
     */
    public static Type getClassType() {
        return new TypeToken<NetworkServiceConfig>() {
        }.getType();
    }
}
