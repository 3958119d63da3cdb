/*
 * Wraps the robo-advisor's HTTP endpoints in one process-wide repository. Callers pass a Context
 * and a callback; each method builds a request object, sends it through HttpHelper, and reports
 * back through onResult, onEmpty or onError. Many read methods first look in a shared in-memory
 * cache keyed by the request's toString(), and return the stored value without a network call when
 * it has the expected type. Write methods such as adding or updating strategies, adding stocks or
 * signing a contract then clear or patch the matching cache entries, so the next read reflects the
 * change. Template lists are reshaped before caching: all type-2 templates are folded into one
 * combined entry with min/max statistics.
 */
package com.cylelor.app.xf.robo.advisor.models.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.model.Question;
import com.cylelor.app.xf.base.http.HttpHelper;
import com.cylelor.app.xf.base.http.callback.ApiResultCallback;
import com.cylelor.app.xf.base.http.callback.ListCallback;
import com.cylelor.app.xf.base.http.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.request.AssetAddRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.AssetPositionsRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.AssetRecommendDateListRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.AssetRecommendDetailRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.AssetRecommendLatestRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.AssetRiskCommitRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.AssetRiskQuestionRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.AssetRiskRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.AssetTrendRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.ContractSignRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.ContractStatusRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.StrategyAddRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.BaseRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.StrategyListRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.StrategyPositionsRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.StrategyRecommendDateListRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.StrategyRecommendDetailRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.StrategyRecommendLatestRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.StrategyStocksRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.StrategyStocksUpdateRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.StrategyTrendRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.StrategyUpdateRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.SwitchGetRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.SwitchUpdateRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.TemplateAssetHistoryRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.TemplateAssetInfoRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.TemplateAssetPositionRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.TemplateListRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.TemplateStrategyHistoryRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.TemplateStrategyPositionRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.TemplateStrategyStocksRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetPlanInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRiskCommitInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRiskInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OperateInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RecommendInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SdxContractInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SettingItem;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SettingSwitchGetInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyListInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyPositionsInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyRecommendDateListInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyStocksInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.TemplateAssetInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.TemplateListInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.TemplateStrategyHistoryInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.TemplateStrategyPositionInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.YieldInfoList;
import com.cylelor.app.xf.robo.advisor.pages.strategy.StrategyDetailItem;
import com.cylelor.utilities.log.LogUtils;
import com.cylelor.utilities.app.AppInfoUtils;
import com.cylelor.utilities.repo.request.base.RepoRequest;
import com.cylelor.utilities.repo.handler.ResponseHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton repository; the only constructor is private, so callers reach it through getInstance()
 * and all share one cache.
 */
public class AdvisorDataRepo {
    private static final String TAG = AdvisorDataRepo.class.getSimpleName();
    /**
     * Shared by every method and every caller of the singleton. Keys are request.toString()
     * values, so two requests share an entry only when their string forms are equal. Values are
     * either raw response bodies or lists derived from them, and each reader checks the type with
     * instanceof before using a hit.
     */
    private MemoryCache<String> cache = new MemoryCache<>();

    /**
     * Private so that SingletonHolder.INSTANCE is the only instance and the cache is never split
     * across copies.
     */
    private AdvisorDataRepo() {}

    /**
     * Touching SingletonHolder here is what makes the JVM create the instance, once, on the first
     * call, without explicit locking.
     */
    public static AdvisorDataRepo getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Loads the risk-questionnaire questions with a GET. A non-null List stored under this
     * request's key is returned straight to onResult; otherwise the server is asked. A null or
     * empty server list is reported as onEmpty rather than as an empty result.
     */
    public void fetchRiskQuestions(Context context, final ListCallback<Question> callback) {
        final AssetRiskQuestionRequest request = new AssetRiskQuestionRequest(context);
        // The key is the request's string form, so it varies with whatever the request's
        // toString() includes from the Context-derived values.
        Object cacheObj = cache.get(request.toString());
        if (cacheObj != null && cacheObj instanceof List) {
            callback.onResult((List<Question>) cacheObj);
        } else {
            // Unlike most calls in this class, this one uses GET; the response body is a bare list
            // of Question inside the standard wrapper.
            HttpHelper.get(request, new ResponseHandler<List<Question>>() {

                @Override
                protected void successWithStandardResponse(List<Question> body) {
                    // Null and empty are treated the same, so onResult only ever receives a list
                    // with at least one question from this path.
                    if (body == null || body.isEmpty()) {
                        callback.onEmpty();
                    } else {
                        callback.onResult(body);
                    }
                }

                @Override
                public Type getTypeClass() {
                    // Gson needs the full generic type, since List<Question> is erased at runtime;
                    // the anonymous TypeToken subclass keeps StandardHttpResponse<List<Question>>
                    // so the wrapper and its list elements deserialize correctly.
                    return new TypeToken<StandardHttpResponse<List<Question>>>(){}.getType();
                }

                @Override
                public void onFailure(Exception e) {
                    // Falls back to a fixed text when the exception has a null or empty message,
                    // so onError always gets a non-empty string.
                    String error = TextUtils.isEmpty(e.getMessage()) ? "asset risk question unknown error" : e.getMessage();
                    LogUtils.e(TAG, error, e);
                    callback.onError(error);
                }
            });
        }
    }

    /**
     * Fetches the setting switches for this device, identified by its UDID, with no cache lookup,
     * so each call goes to the server. A null body, null list or empty list becomes onEmpty;
     * otherwise the inner list is passed on.
     */
    public void fetchSettings(Context context, final ListCallback<SettingItem> callback) {
        String udid = AppInfoUtils.getUdid(context);
        final SwitchGetRequest request = new SwitchGetRequest(udid, "2");
        HttpHelper.post(request, new ResponseHandler<SettingSwitchGetInfo>() {

            @Override
            protected void successWithStandardResponse(SettingSwitchGetInfo body) {
                if (body == null || body.getList() == null || body.getList().isEmpty()) {
                    callback.onEmpty();
                } else {
                    callback.onResult(body.getList());
                }
            }

            @Override
            public Type getTypeClass() {
                // Same generic-wrapper pattern: the body type SettingSwitchGetInfo is nested
                // inside StandardHttpResponse so HttpHelper can unwrap it.
                return new TypeToken<StandardHttpResponse<SettingSwitchGetInfo>>(){}.getType();
            }

            @Override
            public void onFailure(Exception e) {
                // Error text comes from RoboAdvisorUtils.getErrorMessage with a fixed fallback;
                // the logged and reported strings are the same.
                String error = RoboAdvisorUtils.getErrorMessage(e, true, "load setting unknown error");
                LogUtils.e(TAG, error, e);
                callback.onError(error);
            }
        });
    }

    /**
     * Sends one switch change for this device, identified by its UDID: settingId plus the int
     * enable value given by the caller. Nothing is cached or invalidated here, and fetchSettings
     * does not cache either, so a later fetchSettings sees the server's state.
     */
    public void updateSetting(Context context, String settingId, int enable, final ApiResultCallback<Void> callback) {
        String udid = AppInfoUtils.getUdid(context);
        final SwitchUpdateRequest request = new SwitchUpdateRequest(udid, settingId, enable);
        HttpHelper.post(request, new ResponseHandler<Void>() {

            @Override
            protected void successWithStandardResponse(Void body) {
                // The body is typed Void, so onResult receives whatever HttpHelper delivers for
                // it, normally null; callers should treat the call itself as the success signal.
                callback.onResult(body);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<Void>>(){}.getType();
            }

            @Override
            public void onFailure(Exception e) {
                String error = RoboAdvisorUtils.getErrorMessage(e, true, "update setting unknown error");
                LogUtils.e(TAG, error, e);
                callback.onError(error);
            }
        });
    }

    /**
     * Posts the answered questions and hands back the server's scoring result. No cache entry is
     * touched, and the body is passed through without a null check, so callers must handle a null
     * AssetRiskCommitInfo.
     */
    public void commitAssetRisk(Context context, List<Question> questions, final ApiResultCallback<AssetRiskCommitInfo> callback) {
        AssetRiskCommitRequest request = new AssetRiskCommitRequest(context, questions);
        HttpHelper.post(request, new ResponseHandler<AssetRiskCommitInfo>() {

            @Override
            protected void successWithStandardResponse(AssetRiskCommitInfo body) {
                callback.onResult(body);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<AssetRiskCommitInfo>>(){}.getType();
            }

            @Override
            public void onFailure(Exception e) {
                String error = TextUtils.isEmpty(e.getMessage()) ? "asset risk commit unknown error" : e.getMessage();
                LogUtils.e(TAG, error, e);
                callback.onError(error);
            }
        });
    }

    /**
     * Reads the stored risk assessment. It is always fetched from the network with no cache
     * lookup, and the body goes to onResult unchecked, null included.
     */
    public void fetchAssetRisk(Context context, final ResultCallback<AssetRiskInfo> callback) {
        AssetRiskRequest request = new AssetRiskRequest(context);
        HttpHelper.post(request, new ResponseHandler<AssetRiskInfo>() {

            @Override
            protected void successWithStandardResponse(AssetRiskInfo body) {
                callback.onResult(body);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<AssetRiskInfo>>(){}.getType();
            }

            @Override
            public void onFailure(Exception e) {
                String error = TextUtils.isEmpty(e.getMessage()) ? "asset risk unknown error" : e.getMessage();
                LogUtils.e(TAG, error, e);
                callback.onError(error);
            }
        });
    }

    /**
     * Returns the user's own strategy groups. On a cache hit it returns getMyGroups() from the
     * cached StrategyListInfo without re-checking emptiness. On a miss it caches the whole body
     * only when the groups list is non-empty. updateStrategies, addStrategy and addAssetStrategy
     * null out this same key after a successful write.
     */
    public void fetchMyStrategies(Context context, final ListCallback<StrategyInfo> callback) {
        final StrategyListRequest request = new StrategyListRequest(context);
        Object cacheObj = cache.get(request.toString());
        // A null entry, as written by the invalidating methods, fails this check and forces a
        // fresh request.
        if (cacheObj != null && cacheObj instanceof StrategyListInfo) {
            List<StrategyInfo> infoList = ((StrategyListInfo) cacheObj).getMyGroups();
            callback.onResult(infoList);
        } else {
            HttpHelper.post(request, new ResponseHandler<StrategyListInfo>() {

                @Override
                protected void successWithStandardResponse(StrategyListInfo body) {
                    if (body == null || body.getMyGroups() == null || body.getMyGroups().isEmpty()) {
                        callback.onEmpty();
                    } else {
                        // The whole StrategyListInfo is stored, not just the list, so the
                        // cache-hit branch above can call getMyGroups() on it.
                        cache.put(request.toString(), body);
                        callback.onResult(body.getMyGroups());
                    }
                }

                @Override
                public Type getTypeClass() {
                    return new TypeToken<StandardHttpResponse<StrategyListInfo>>(){}.getType();
                }

                @Override
                public void onFailure(Exception e) {
                    String error = TextUtils.isEmpty(e.getMessage()) ? "my strategies unknown error" : e.getMessage();
                    LogUtils.e(TAG, error, e);
                    callback.onError(error);
                }
            });
        }
    }

    /**
     * Loads the template catalogue with a GET and returns it already regrouped by
     * mergeTypeTwoStrategies. The regrouped list, not the raw body, is what gets cached, so a hit
     * skips both the network call and the merge.
     */
    public void fetchTemplateList(Context context, final ListCallback<StrategyInfo> callback) {
        final TemplateListRequest request = new TemplateListRequest(context);
        Object cacheObj = cache.get(request.toString());
        // Only the post-merge List is ever stored under this key, which is why the check is for
        // List rather than TemplateListInfo.
        if (cacheObj != null && cacheObj instanceof List) {
            callback.onResult((List<StrategyInfo>)cacheObj);
        } else {
            HttpHelper.get(request, new ResponseHandler<TemplateListInfo>() {

                @Override
                protected void successWithStandardResponse(TemplateListInfo body) {
                    if (body == null || body.getTemplates() == null || body.getTemplates().isEmpty()) {
                        callback.onEmpty();
                    } else {
                        // Example: templates [A type 1, B type 2, C type 2] become [A, combined(B,
                        // C)]. Every element also receives the body's maxBalance during the merge.
                        List<StrategyInfo> infoList = mergeTypeTwoStrategies(body, body.getTemplates());
                        cache.put(request.toString(), infoList);
                        callback.onResult(infoList);
                    }
                }

                @Override
                public Type getTypeClass() {
                    return new TypeToken<StandardHttpResponse<TemplateListInfo>>(){}.getType();
                }

                @Override
                public void onFailure(Exception e) {
                    String error = TextUtils.isEmpty(e.getMessage()) ? "template list unknown error" : e.getMessage();
                    LogUtils.e(TAG, error, e);
                    callback.onError(error);
                }
            });
        }
    }

    /**
     * Posts the full edited strategy list. After success it drops the cached strategy list so
     * fetchMyStrategies goes back to the server.
     */
    public void updateStrategies(Context context, List<StrategyInfo> strategies, final ApiResultCallback<Void> callback) {
        StrategyUpdateRequest request = new StrategyUpdateRequest(context, strategies);
        HttpHelper.post(request, new ResponseHandler<Void>() {

            @Override
            protected void successWithStandardResponse(Void body) {
                // A fresh StrategyListRequest built from the same Context yields the same
                // toString() key fetchMyStrategies uses; writing null there makes its cache check
                // fail.
                cache.put(new StrategyListRequest(context).toString(), null);
                callback.onResult(body);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<Void>>(){}.getType();
            }

            @Override
            public void onFailure(Exception e) {
                String error = TextUtils.isEmpty(e.getMessage()) ? "update strategies unknown error" : e.getMessage();
                LogUtils.e(TAG, error, e);
                callback.onError(error);
            }
        });
    }

    /**
     * Pages through a template's trade history. Type 1 uses the strategy-history endpoint and any
     * other type uses the asset-history endpoint, but both responses are parsed as
     * TemplateStrategyHistoryInfo. The raw body is cached per request key, so each page and page
     * size has its own entry, and it is turned into StrategyDetailItems on every delivery.
     */
    public void fetchTemplateHistory(final Context context, StrategyInfo strategyInfo, int page, int pageSize, final ListCallback<StrategyDetailItem> callback) {
        RepoRequest request;
        // Only the exact value 1 selects the strategy endpoint; 0, 2 or any other value falls
        // through to the asset endpoint.
        if (1 == strategyInfo.getType()) {
            request = new TemplateStrategyHistoryRequest(context, strategyInfo.getId(), page, pageSize);
        } else {
            request = new TemplateAssetHistoryRequest(context, strategyInfo.getId(), page, pageSize);
        }
        Object cacheObj = cache.get(request.toString());
        if (cacheObj != null && cacheObj instanceof TemplateStrategyHistoryInfo) {
            // Rows are rebuilt from the cached body on each hit, so callers get a new item list
            // each time, built from the same cached data.
            List<StrategyDetailItem> items = RoboAdvisorUtils.createHistoryItems((TemplateStrategyHistoryInfo) cacheObj);
            callback.onResult(items);
        } else {
            // request is assigned in two branches, so it is not effectively final and the
            // anonymous handler cannot capture it; this final copy lets the success path reuse the
            // same cache key.
            final RepoRequest cacheRequest = request;
            HttpHelper.post(request, new ResponseHandler<TemplateStrategyHistoryInfo>() {
                
                @Override
                protected void successWithStandardResponse(TemplateStrategyHistoryInfo body) {
                    if (body == null || body.getTradeInfos() == null || body.getTradeInfos().isEmpty()) {
                        callback.onEmpty();
                    } else {
                        // The body is cached only when it has at least one trade; an empty page
                        // yields onEmpty and leaves no entry behind, so it is requested again next
                        // time.
                        cache.put(cacheRequest.toString(), body);
                        List<StrategyDetailItem> items = RoboAdvisorUtils.createHistoryItems(body);
                        callback.onResult(items);
                    }
                }

                @Override
                public Type getTypeClass() {
                    return new TypeToken<StandardHttpResponse<TemplateStrategyHistoryInfo>>(){}.getType();
                }

                @Override
                public void onFailure(Exception e) {
                    String error = RoboAdvisorUtils.getErrorMessage(e, "history ls unknown error");
                    LogUtils.e(TAG, error, e);
                    callback.onError(error);
                }
            });
        }
    }

    /**
     * Same shape as fetchTemplateHistory for the current holdings. Type 1 selects the
     * strategy-position request and anything else the asset-position request. The non-empty body
     * is cached and converted by RoboAdvisorUtils.createPositionItems on each delivery.
     */
    public void fetchTemplatePositions(final Context context, StrategyInfo strategyInfo, final ListCallback<StrategyDetailItem> callback) {
        RepoRequest request;
        if (1 == strategyInfo.getType()) {
            request = new TemplateStrategyPositionRequest(context, strategyInfo.getId());
        } else {
            request = new TemplateAssetPositionRequest(context, strategyInfo.getId());
        }
        Object cacheObj = cache.get(request.toString());
        if (cacheObj != null && cacheObj instanceof TemplateStrategyPositionInfo) {
            // Conversion happens after the cache read, so the cache always holds the
            // TemplateStrategyPositionInfo rather than the display rows.
            List<StrategyDetailItem> items = RoboAdvisorUtils.createPositionItems((TemplateStrategyPositionInfo)cacheObj);
            
            callback.onResult(items);
        } else {
            final RepoRequest cacheRequest = request;
            HttpHelper.post(request, new ResponseHandler<TemplateStrategyPositionInfo>() {
                
                @Override
                protected void successWithStandardResponse(TemplateStrategyPositionInfo body) {
                    if (body == null || body.getStocks() == null || body.getStocks().isEmpty()) {
                        callback.onEmpty();
                    } else {
                        // Caching happens only in the non-empty case, so a template with no stocks
                        // is requested again each time.
                        cache.put(cacheRequest.toString(), body);
                        List<StrategyDetailItem> items = RoboAdvisorUtils.createPositionItems(body);
                        callback.onResult(items);
                    }
                }

                @Override
                public Type getTypeClass() {
                    return new TypeToken<StandardHttpResponse<TemplateStrategyPositionInfo>>(){}.getType();
                }

                @Override
                public void onFailure(Exception e) {
                    String error = RoboAdvisorUtils.getErrorMessage(e, "positions unknown error");
                    LogUtils.e(TAG, error, e);
                    callback.onError(error);
                }
            });
        }
    }

    /**
     * Creates a strategy from a template with the given fund amount, template stock type and
     * custom stock pool, and returns the server's StrategyInfo. On success the cached strategy
     * list is nulled so the new strategy appears on the next fetchMyStrategies.
     */
    public void addStrategy(final Context context, String templateId, double fundNum, int templateStockType, List<StockInfo> customStockPool, final ApiResultCallback<StrategyInfo> callback) {
        StrategyAddRequest request = new StrategyAddRequest(context, templateId, fundNum, templateStockType, customStockPool);
        HttpHelper.post(request, new ResponseHandler<StrategyInfo>() {

            @Override
            protected void successWithStandardResponse(StrategyInfo body) {
                // The Context parameter is final so the handler can rebuild the
                // StrategyListRequest key here.
                cache.put(new StrategyListRequest(context).toString(), null);
                callback.onResult(body);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<StrategyInfo>>(){}.getType();
            }

            @Override
            public void onFailure(Exception e) {
                String error = RoboAdvisorUtils.getErrorMessage(e, "strategy add unknown error");
                LogUtils.e(TAG, error, e);
                callback.onError(error);
            }
        });
    }

    /**
     * Replaces the stock list of an existing strategy. On success only the non-template
     * StrategyStocksRequest entry for this strategyId is cleared; a TemplateStrategyStocksRequest
     * entry for the same id is left as it is.
     */
    public void addStockList(Context context, String strategyId, List<StockInfo> stockList, final ApiResultCallback<Void> callback) {
        StrategyStocksUpdateRequest request = new StrategyStocksUpdateRequest(context, strategyId, stockList);
        HttpHelper.post(request, new ResponseHandler<Void>() {

            @Override
            protected void successWithStandardResponse(Void body) {
                // This key matches the one fetchStrategyStocks builds when isTemplate is false, so
                // that call fetches afresh next time.
                cache.put(new StrategyStocksRequest(context, strategyId).toString(), null);
                callback.onResult(body);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<Void>>(){}.getType();
            }

            @Override
            public void onFailure(Exception e) {
                String error = RoboAdvisorUtils.getErrorMessage(e, true, "asset add unknown error");
                LogUtils.e(TAG, error, e);
                callback.onError(error);
            }
        });
    }

    /**
     * Empties every cached entry across all methods at once; useful when the cached data as a
     * whole should no longer be used, since entries are otherwise only cleared one at a time by
     * the write methods.
     */
    public void clearCache() {
        this.cache.clear();
    }

    /**
     * Creates an asset-type strategy from a template and fund amount. On success it clears the
     * cached strategy list, exactly as addStrategy does.
     */
    public void addAssetStrategy(Context context, String templateId, double fundNum, final ApiResultCallback<StrategyInfo> callback) {
        final AssetAddRequest request = new AssetAddRequest(context, templateId, fundNum);
        HttpHelper.post(request, new ResponseHandler<StrategyInfo>() {

            @Override
            protected void successWithStandardResponse(StrategyInfo body) {
                cache.put(new StrategyListRequest(context).toString(), null);
                callback.onResult(body);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<StrategyInfo>>(){}.getType();
            }

            @Override
            public void onFailure(Exception e) {
                String error = RoboAdvisorUtils.getErrorMessage(e, "asset add unknown error");
                LogUtils.e(TAG, error, e);
                callback.onError(error);
            }
        });
    }

    /**
     * Loads the yield trend for a strategy (type 1) or an asset plan (any other type) over the
     * given duration and cycle. Because duration and cycle are passed into the request, each
     * combination gets its own cache key and entry.
     */
    public void fetchYield(Context context, String id, int type, int duration, int cycle, final ResultCallback<YieldInfoList> callback) {
        RepoRequest request;
        // The branch picks the request class, and so the endpoint; both responses are read as
        // YieldInfoList.
        if (1 == type) {
            request = new StrategyTrendRequest(context, id, duration, cycle);
        } else {
            request = new AssetTrendRequest(context, id, duration, cycle);
        }
        Object cacheObj = cache.get(request.toString());
        if (cacheObj != null && cacheObj instanceof YieldInfoList) {
            callback.onResult((YieldInfoList) cacheObj);
        } else {
            final RepoRequest cacheRequest = request;
            HttpHelper.post(request, new ResponseHandler<YieldInfoList>() {

                @Override
                protected void successWithStandardResponse(YieldInfoList body) {
                    // Unlike most readers here, the body is cached and delivered with no null or
                    // empty check. A null body is stored as null, and the next call's null check
                    // then sends the request again.
                    cache.put(cacheRequest.toString(), body);
                    callback.onResult(body);
                }

                @Override
                public Type getTypeClass() {
                    return new TypeToken<StandardHttpResponse<YieldInfoList>>(){}.getType();
                }

                @Override
                public void onFailure(Exception e) {
                    String error = RoboAdvisorUtils.getErrorMessage(e, "yield unknown error");
                    LogUtils.e(TAG, error, e);
                    callback.onError(error);
                }
            });
        }
    }

    /**
     * Lists the dates with recommendations for a strategy (type 1) or asset plan, page by page.
     * The server returns only dates, so each date is wrapped in a RecommendInfo carrying just its
     * operationDate. Operations for a date are loaded separately by fetchOperateList.
     */
    public void fetchRecommendList(Context context, String strategyId, int type, int pageNo, final int pageSize, final ListCallback<RecommendInfo> callback) {
        RepoRequest request;
        if (1 == type) { // 策略
            request = new StrategyRecommendDateListRequest(context, strategyId, pageNo, pageSize);
        } else {
            request = new AssetRecommendDateListRequest(context, strategyId, pageNo, pageSize);
        }
        Object cacheObj = cache.get(request.toString());
        // Hits return getRecommendInfos(), which holds the wrappers built on the miss path because
        // they were attached to the body before it was cached.
        if (cacheObj != null && cacheObj instanceof StrategyRecommendDateListInfo) {
            callback.onResult(((StrategyRecommendDateListInfo) cacheObj).getRecommendInfos());
        } else {
            final RepoRequest cacheRequest = request;
            HttpHelper.post(request, new ResponseHandler<StrategyRecommendDateListInfo>() {

                @Override
                protected void successWithStandardResponse(StrategyRecommendDateListInfo body) {
                    if (body == null || body.getDateList() == null || body.getDateList().isEmpty()) {
                        callback.onEmpty();
                    } else {
                        // Example: dateList [d1, d2] becomes two RecommendInfo objects with only
                        // operationDate set, in the server's order.
                        List<RecommendInfo> infos = new ArrayList<>();
                        for (Long date : body.getDateList()) {
                            RecommendInfo recommendInfo = new RecommendInfo();
                            recommendInfo.setOperationDate(date);
                            infos.add(recommendInfo);
                        }
                        // Attaching the built list to the body before caching is what lets the
                        // cache-hit branch return it directly; moving the put above this line
                        // would store a body whose getRecommendInfos() is not yet set.
                        body.setRecommendInfos(infos);
                        cache.put(cacheRequest.toString(), body);
                        callback.onResult(infos);
                    }
                }

                @Override
                public Type getTypeClass() {
                    return new TypeToken<StandardHttpResponse<StrategyRecommendDateListInfo>>(){}.getType();
                }

                @Override
                public void onFailure(Exception e) {
                    String error = RoboAdvisorUtils.getErrorMessage(e, true, "my strategy recommend date unknown error");
                    LogUtils.e(TAG, error, e);
                    callback.onError(error);
                }
            });
        }
    }

    /**
     * Loads the individual operations recommended on one date, taken from a RecommendInfo that
     * fetchRecommendList produced. Type 1 selects the strategy detail request and others the asset
     * one. A non-empty body is cached per strategy and date.
     */
    public void fetchOperateList(Context context, String strategyId, int type, long operationDate, final ListCallback<OperateInfo> callback) {
        RepoRequest request;
        if (1 == type) { // 策略
            request = new StrategyRecommendDetailRequest(context, strategyId, operationDate);
        } else {
            request = new AssetRecommendDetailRequest(context, strategyId, operationDate);
        }
        Object cacheObj = cache.get(request.toString());
        // fetchLatestRecommend also works with RecommendInfo, but with a different request class
        // and so a different key; entries from the two methods are not mixed up.
        if (cacheObj != null && cacheObj instanceof RecommendInfo) {
            callback.onResult(((RecommendInfo) cacheObj).getOperateInfos());
        } else {
            final RepoRequest cacheRequest = request;
            HttpHelper.post(request, new ResponseHandler<RecommendInfo>() {

                @Override
                protected void successWithStandardResponse(RecommendInfo body) {
                    if (body == null || body.getOperateInfos() == null || body.getOperateInfos().isEmpty()) {
                        callback.onEmpty();
                    } else {
                        // Storing the whole RecommendInfo lets a cache hit return
                        // getOperateInfos() without rebuilding anything.
                        cache.put(cacheRequest.toString(), body);
                        callback.onResult(body.getOperateInfos());
                    }
                }

                @Override
                public Type getTypeClass() {
                    return new TypeToken<StandardHttpResponse<RecommendInfo>>(){}.getType();
                }

                @Override
                public void onFailure(Exception e) {
                    String error = RoboAdvisorUtils.getErrorMessage(e, true, "my strategy recommend date unknown error");
                    LogUtils.e(TAG, error, e);
                    callback.onError(error);
                }
            });
        }
    }

    /**
     * Fetches the newest recommendation for a strategy (type 1) or asset plan. A RecommendInfo
     * under this key is returned if present; the success path passes the body on, including null,
     * without writing to the cache.
     */
    public void fetchLatestRecommend(Context context, String strategyId, int type, final ResultCallback<RecommendInfo> callback) {
        BaseRequest request;
        if (1 == type) { // 策略
            request = new StrategyRecommendLatestRequest(context, strategyId);
        } else {
            request = new AssetRecommendLatestRequest(context, strategyId);
        }
        Object cacheObj = cache.get(request.toString());
        // A hit here hands back the cached object itself, so callers that modify it change what
        // later hits see.
        if (cacheObj != null && cacheObj instanceof RecommendInfo) {
            callback.onResult((RecommendInfo)cacheObj);
        } else {
            HttpHelper.post(request, new ResponseHandler<RecommendInfo>() {

                @Override
                protected void successWithStandardResponse(RecommendInfo body) {
                    callback.onResult(body);
                }

                @Override
                public Type getTypeClass() {
                    return new TypeToken<StandardHttpResponse<RecommendInfo>>(){}.getType();
                }

                @Override
                public void onFailure(Exception e) {
                    String error = RoboAdvisorUtils.getErrorMessage(e, "latest recommend unknown error");
                    // Logs through android.util.Log rather than LogUtils; the message and the
                    // onError text are the same.
                    Log.e(TAG, error, e);
                    callback.onError(error);
                }
            });
        }
    }

    /**
     * Loads the current holdings of one of the user's strategies (type 1) or asset plans. It reads
     * the cache under the request key, but the success path below stores nothing, and an empty or
     * null stock list becomes onEmpty.
     */
    public void fetchStrategyPositions(Context context, String strategyId, int type, final ListCallback<StockInfo> callback) {
        BaseRequest request;
        if (1 == type) { // 策略
            request = new StrategyPositionsRequest(context, strategyId);
        } else {
            request = new AssetPositionsRequest(context, strategyId);
        }
        Object cacheObj = cache.get(request.toString());
        // On a hit the stock list goes out without an emptiness check, unlike the network path.
        if (cacheObj != null && cacheObj instanceof StrategyPositionsInfo) {
            callback.onResult(((StrategyPositionsInfo) cacheObj).getStocks());
        } else {
            HttpHelper.post(request, new ResponseHandler<StrategyPositionsInfo>() {

                @Override
                protected void successWithStandardResponse(StrategyPositionsInfo body) {
                    if (body == null || body.getStocks() == null || body.getStocks().isEmpty()) {
                        callback.onEmpty();
                    } else {
                        callback.onResult(body.getStocks());
                    }
                }

                @Override
                public Type getTypeClass() {
                    return new TypeToken<StandardHttpResponse<StrategyPositionsInfo>>(){}.getType();
                }

                @Override
                public void onFailure(Exception e) {
                    String error = RoboAdvisorUtils.getErrorMessage(e, "my positions unknown error");
                    LogUtils.e(TAG, error, e);
                    callback.onError(error);
                }
            });
        }
    }

    /**
     * Loads the stock pool either of a template (isTemplate) or of the user's own strategy, which
     * use separate request classes and therefore separate cache keys. The body is cached and
     * delivered unchanged, null included.
     */
    public void fetchStrategyStocks(Context context, String strategyId, boolean isTemplate, final ResultCallback<StrategyStocksInfo> callback) {
        RepoRequest request;
        // The flag chooses between the two keys; addStockList only clears the non-template one.
        if (isTemplate) {
            request = new TemplateStrategyStocksRequest(context, strategyId);
        } else {
            request = new StrategyStocksRequest(context, strategyId);
        }
        Object cacheObj = cache.get(request.toString());
        if (cacheObj != null && cacheObj instanceof StrategyStocksInfo) {
            callback.onResult((StrategyStocksInfo) cacheObj);
        } else {
            final RepoRequest cacheRequest = request;
            HttpHelper.post(request, new ResponseHandler<StrategyStocksInfo>() {

                @Override
                protected void successWithStandardResponse(StrategyStocksInfo body) {
                    // Cached before the callback runs, so a callback that calls back into this
                    // method for the same key gets the cached object.
                    cache.put(cacheRequest.toString(), body);
                    callback.onResult(body);
                }

                @Override
                public Type getTypeClass() {
                    return new TypeToken<StandardHttpResponse<StrategyStocksInfo>>(){}.getType();
                }

                @Override
                public void onFailure(Exception e) {
                    String error = RoboAdvisorUtils.getErrorMessage(e, false, "strategy stocks unknown error");
                    LogUtils.e(TAG, error, e);
                    callback.onError(error);
                }
            });
        }
    }

    // Groups all type-2 templates under one combined entry appended after the other templates.
    private static List<StrategyInfo> mergeTypeTwoStrategies(TemplateListInfo body, List<StrategyInfo> strategyList) {
        // result keeps the non-type-2 templates in their original order; the combined type-2
        // entry, if any, is appended last.
        List<StrategyInfo> result = new ArrayList<>();
        List<StrategyInfo> typeTwoStrategyList = new ArrayList<>();
        StrategyInfo typeTwoStrategy = null;
        for (StrategyInfo strategy : strategyList) {
            // Every template, grouped or not, gets the list-wide maxBalance from the response
            // body.
            strategy.setMaxBalance(body.getMaxBalance());
            if (2 == strategy.getType()) {
                // The first type-2 template seen provides the combined entry's id, name, type,
                // stock-pool bounds, yields, drawdown, minimum balance and description.
                if (typeTwoStrategy == null) {
                    typeTwoStrategy = new StrategyInfo();
                    typeTwoStrategy.setId(strategy.getId());
                    typeTwoStrategy.setName(strategy.getName());
                    typeTwoStrategy.setType(strategy.getType());
                    typeTwoStrategy.setMinStrategyStockPool(strategy.getMinStrategyStockPool());
                    typeTwoStrategy.setMaxStrategyStockPool(strategy.getMaxStrategyStockPool());
                    typeTwoStrategy.setYield(strategy.getYield());
                    typeTwoStrategy.setMaxDrawdown(strategy.getMaxDrawdown());
                    typeTwoStrategy.setYstYield(strategy.getYstYield());
                    typeTwoStrategy.setMinBalance(strategy.getMinBalance());
                    typeTwoStrategy.setDesc(strategy.getDesc());
                    typeTwoStrategy.setYearYield(strategy.getYearYield());
                    // The combined entry holds a reference to typeTwoStrategyList itself, so
                    // type-2 templates added after this point still appear in its
                    // getStrategyInfos().
                    typeTwoStrategy.setStrategyInfos(typeTwoStrategyList);
                }
                // Each type-2 template, including the first one, is kept only inside the combined
                // entry's list and never added to result directly.
                typeTwoStrategyList.add(strategy);
            } else {
                result.add(strategy);
            }
        }
        // With no type-2 templates the input is returned as-is apart from maxBalance; with one or
        // more, exactly one combined entry is added.
        if (typeTwoStrategy != null) {
            fillStatistics(typeTwoStrategy);
            result.add(typeTwoStrategy);
        }
        return result;
    }

    /**
     * Scans the grouped templates for the range of yearly yield and of drawdown, using the
     * absolute value of drawdown. Example: yearYields 0.12 and 0.08 with drawdowns -0.20 and 0.15
     * give minYearYield 0.08, maxYearYield 0.12, minMaxDrawdown 0.15, maxMaxDrawdown 0.20.
     */
    private static void fillStatistics(StrategyInfo typeTwoStrategy) {
        double minYearYield = Double.MAX_VALUE;
        // -Double.MAX_VALUE, not Double.MIN_VALUE (which is the smallest positive double), so
        // negative yields can still become the maximum.
        double maxYearYield = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (StrategyInfo info : typeTwoStrategy.getStrategyInfos()) {
            if (info.getYearYield() > maxYearYield) {
                maxYearYield = info.getYearYield();
            }
            if (info.getYearYield() < minYearYield) {
                minYearYield = info.getYearYield();
            }
            // Taking the absolute value makes drawdowns reported as negative and as positive
            // numbers compare on the same scale.
            double maxDrawdown = Math.abs(info.getMaxDrawdown());
            if (maxDrawdown < min) {
                min = maxDrawdown;
            }
            if (maxDrawdown > max) {
                max = maxDrawdown;
            }
        }
        // When called from mergeTypeTwoStrategies the list has at least one element, so the
        // MAX_VALUE starting values are always replaced.
        typeTwoStrategy.setMinYearYield(minYearYield);
        typeTwoStrategy.setMaxYearYield(maxYearYield);
        typeTwoStrategy.setMaxMaxDrawdown(max);
        typeTwoStrategy.setMinMaxDrawdown(min);
    }

    /**
     * Holder idiom: INSTANCE is created when this nested class is first loaded, which happens on
     * the first getInstance() call.
     */
    private static class SingletonHolder {

        private static final AdvisorDataRepo INSTANCE = new AdvisorDataRepo();
    }

    /**
     * Reads the contract status for a mobile number. A cached SdxContractInfo is returned
     * directly; otherwise the fetched body is delivered and then cached, a null body included.
     * signContract patches this same cached object after signing.
     */
    public void fetchContract(Context context, String mobileNo, final ResultCallback<SdxContractInfo> callback) {
        final ContractStatusRequest request = new ContractStatusRequest(context, mobileNo);
        Object cacheObj = cache.get(request.toString());
        if (cacheObj != null && cacheObj instanceof SdxContractInfo) {
            callback.onResult((SdxContractInfo)cacheObj);
        } else {
            HttpHelper.post(request, new ResponseHandler<SdxContractInfo>() {
                @Override
                protected void successWithStandardResponse(SdxContractInfo body) {
                    // The callback runs before the put, so a callback that re-enters fetchContract
                    // for the same number still misses the cache and sends another request.
                    callback.onResult(body);
                    cache.put(request.toString(), body);
                }

                @Override
                public Type getTypeClass() {
                    return new TypeToken<StandardHttpResponse<SdxContractInfo>>(){}.getType();
                }

                @Override
                public void onFailure(Exception e) {
                    String error = TextUtils.isEmpty(e.getMessage()) ? "contract sign unknown error" : e.getMessage();
                    LogUtils.e(TAG, error, e);
                    callback.onError(error);
                }
            });
        }
    }

    /**
     * Submits the signature and contract text for a mobile number. On success it updates the
     * cached contract status in place rather than dropping it, so fetchContract returns the signed
     * state without a new request.
     */
    public void signContract(Context context, String mobileNo, String sign, String contract, final ApiResultCallback<Void> callback) {
        ContractSignRequest request = new ContractSignRequest(context, mobileNo, sign, contract);
        HttpHelper.post(request, new ResponseHandler<Void>() {

            @Override
            protected void successWithStandardResponse(Void body) {
                // Rebuilds the same key fetchContract uses for this mobileNo; if nothing is cached
                // yet, the next fetchContract simply goes to the server.
                ContractStatusRequest request = new ContractStatusRequest(context, mobileNo);
                Object cacheObj = cache.get(request.toString());
                if (cacheObj != null && cacheObj instanceof SdxContractInfo) {
                    SdxContractInfo sdxContractInfo = (SdxContractInfo) cacheObj;
                    // Mutating the cached object changes what every later cache hit returns, and
                    // what any caller still holding that object sees.
                    sdxContractInfo.setSign(sign);
                }
                callback.onResult(body);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<Void>>(){}.getType();
            }

            @Override
            public void onFailure(Exception e) {
                String error = TextUtils.isEmpty(e.getMessage()) ? "contract sign unknown error" : e.getMessage();
                LogUtils.e(TAG, error, e);
                callback.onError(error);
            }
        });
    }
    
    /**
     * Loads a template's asset allocation. A cached TemplateAssetInfo yields its allocation list
     * directly; on a miss the body is cached only when the allocation is non-empty, and null or
     * empty becomes onEmpty.
     */
    public void fetchAssetPlan(Context context, String strategyId, final ListCallback<AssetPlanInfo> callback) {
        final TemplateAssetInfoRequest request = new TemplateAssetInfoRequest(context, strategyId);
        Object cacheObj = cache.get(request.toString());
        if (cacheObj != null && cacheObj instanceof TemplateAssetInfo) {
            // The whole TemplateAssetInfo is cached, and the allocation list is taken from it on
            // each hit.
            List<AssetPlanInfo> planInfoList = ((TemplateAssetInfo) cacheObj).getAllocation();
            callback.onResult(planInfoList);
        } else {
            HttpHelper.post(request, new ResponseHandler<TemplateAssetInfo>() {
                @Override
                protected void successWithStandardResponse(TemplateAssetInfo body) {
                    if (body == null || body.getAllocation() == null || body.getAllocation().isEmpty()) {
                        callback.onEmpty();
                    } else {
                        // Keyed by the final request built above, so the put and the earlier get
                        // use the same string.
                        cache.put(request.toString(), body);
                        callback.onResult(body.getAllocation());
                    }
                }

                @Override
                public Type getTypeClass() {
                    return new TypeToken<StandardHttpResponse<TemplateAssetInfo>>(){}.getType();
                }

                @Override
                public void onFailure(Exception e) {
                    String error = TextUtils.isEmpty(e.getMessage()) ? "asset risk question unknown error" : e.getMessage();
                    LogUtils.e(TAG, error, e);
                    callback.onError(error);
                }
            });
        }
    }
}
