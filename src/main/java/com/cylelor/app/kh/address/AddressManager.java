/*
 * Loads and caches the option lists behind the "profession", "degree", "province", "city",
 * "country" and "town" selectors. A single shared instance keeps one map from a request's string
 * form to its list. load checks that map first and, on a miss, fetches over HTTP, caching only
 * non-empty answers. preload fills the map from an option tree the caller supplies, and clear
 * empties it.
 */
package com.cylelor.app.kh.address;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.res.AppResources;
import com.cylelor.app.kh.dict.request.CityListRequest;
import com.cylelor.app.kh.dict.request.CountryListRequest;
import com.cylelor.app.kh.dict.request.DegreeListRequest;
import com.cylelor.app.kh.dict.request.ProfessionListRequest;
import com.cylelor.app.kh.dict.request.ProvinceListRequest;
import com.cylelor.app.kh.dict.request.TownListRequest;
import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.widget.model.SelectionOption;
import com.cylelor.utilities.log.LogUtils;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.cylelor.utilities.repo.constant.HttpConstants;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.base.RepoRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址管理
 */
public class AddressManager {

    private static final String LOG_TAG = AddressManager.class.getSimpleName();

    /**
     * Values are List<SelectionOption>, and requests with equal toString share one entry. The
     * HashMap has no synchronization.
     */
    private final Map<String, Object> cache = new HashMap<>();

    /**
     * The instance is created when this nested class is first used, which is the first getInstance
     * call.
     */
    private static class SingletonHolder {
        private static final AddressManager INSTANCE = new AddressManager();
    }

    private AddressManager() {

    }

    public static AddressManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * POST for "profession", "city", "country" and "town"; GET for "degree", "province" and any
     * other name.
     */
    private HttpConstants.HttpMethod httpMethodFor(String address) {
        HttpConstants.HttpMethod method;
        if ("profession".equals(address)) {
            method = HttpConstants.HttpMethod.POST;
        } else if ("degree".equals(address)) {
            method = HttpConstants.HttpMethod.GET;
        } else if ("province".equals(address)) {
            method = HttpConstants.HttpMethod.GET;
        } else if ("city".equals(address)) {
            method = HttpConstants.HttpMethod.POST;
        } else if ("country".equals(address)) {
            method = HttpConstants.HttpMethod.POST;
        } else if ("town".equals(address)) {
            method = HttpConstants.HttpMethod.POST;
        } else {
            method = HttpConstants.HttpMethod.GET;
        }
        return method;
    }

    /**
     * Only the profession, city, country and town requests take the id. An unknown name yields
     * null; load then returns without ever calling the callback, and cacheOptions stores nothing.
     */
    private RepoRequest createRequest(Context context, String address, String id) {
        return "profession".equals(address) ? new ProfessionListRequest(context, id) :
                ("degree".equals(address) ? new DegreeListRequest(context) :
                ("province".equals(address) ? new ProvinceListRequest(context) :
                ("city".equals(address) ? new CityListRequest(context, id) :
                ("country".equals(address) ? new CountryListRequest(context, id) :
                ("town".equals(address) ? new TownListRequest(context, id) :
                null)))));
    }

    public void load(Context context, String address, final SelectionOption parent, final OptionCallback<SelectionOption> callback) {
        // The parent's id selects the child list; a null parent gives a null id.
        final RepoRequest request = createRequest(context, address, (parent != null) ? parent.getId() : null);
        if (request != null) {

            // A hit answers synchronously with the cached list itself, not a copy.
            Object data = cache.get(request.toString());
            if (data != null && data instanceof List) {
                callback.onResult((List<SelectionOption>) data);
            } else {
                // Profession and degree are never fetched: on a miss they get an empty list, so
                // they only have data after preload.
                if (!"profession".equals(address) && !"degree".equals(address)) {
                    // When offline, onError gets the localized network message and no request is
                    // sent.
                    if (NetworkUtils.isConnected(context)) {
                        HttpRequest httpRequest = buildRequest(request, httpMethodFor(address));
                        new RepoBuilder.Builder()
                                .setProtocol(ProtocolType.HTTP)
                                .setHandler(new KhHttpCallback<List<SelectionOption>>(context) {

                                    @Override
                                    public Type responseType() {
                                        return new TypeToken<KhHttpResponse<List<SelectionOption>>>() {
                                        }.getType();
                                    }

                                    @Override
                                    public void onFailure(Exception e) {
                                        // Falls back to a fixed text, so onError never receives an
                                        // empty message.
                                        String msg = (TextUtils.isEmpty(e.getMessage())) ?
                                                "address unknown error" : e.getMessage();
                                        LogUtils.error(LOG_TAG, msg, e);
                                        callback.onError(msg);
                                    }

                                    @Override
                                    protected void onResponse(KhHttpResponse<List<SelectionOption>> response) {
                                        // super saves the response token before the list is
                                        // handled.
                                        super.onResponse(response);
                                        // Null or empty info returns a fresh empty list and is not
                                        // cached, so the next load asks the server again.
                                        if (response.getInfo() == null || response.getInfo().isEmpty()) {
                                            callback.onResult(new ArrayList<SelectionOption>());
                                        } else {
                                            // 缓存
                                            cache.put(request.toString(), response.getInfo());

                                            callback.onResult(response.getInfo());
                                        }
                                    }
                                }).setRequest(httpRequest).execute();
                    } else {
                        callback.onError(context.getString(AppResources.StringIds.please_check_your_network));
                    }
                } else {
                    // 行业、学历只从缓存读取
                    callback.onResult(new ArrayList<SelectionOption>());
                }
            }
        }
    }

    public interface OptionCallback<T> {

        void onResult(List<T> options);

        void onError(String msg);
    }

    /**
     * Sets no body type, unlike KhRequestFactory.buildRequest, which sends params as a map body.
     */
    private HttpRequest buildRequest(RepoRequest request, HttpConstants.HttpMethod method) {
        return new HttpRequest.HttpRequestBuilder()
                .url(request.getUrl())
                .method(method)
                .path(request.getPath())
                .headers(request.getHeaders())
                .params(request.getParams())
                .build();
    }

    /**
     * 预加载
     */
    public void preload(final Context context, final String address, List<SelectionOption> options) {
        // The top level is keyed with a null id, matching a load call with a null parent.
        cacheOptions(context, address, null, options);
    }

    /**
     * Recursive: stores this level's id and name pairs under the key for (address, id), then each
     * option's next options under that option's id. Example: preloading "profession" where option
     * 7 has children caches the children under ("profession", 7) and the top list under
     * ("profession", null).
     */
    private void cacheOptions(Context context, final String address, final String id, final List<SelectionOption> options) {
        // Also the base case for leaves: a null or empty next-option list ends the recursion.
        if (context == null || TextUtils.isEmpty(address) || options == null || options.isEmpty()) {
            return;
        }

        RepoRequest request = createRequest(context, address, id);
        if (request == null) {
            return;
        }

        List<SelectionOption> optionList = new ArrayList<>();
        for (SelectionOption option : options) {
            SelectionOption opt = new SelectionOption();
            opt.setId(option.getId());
            opt.setName(option.getName());

            // Cached entries are new id-and-name options without children; the caller's objects
            // are not stored.
            optionList.add(new SelectionOption(option.getId(), option.getName()));

            cacheOptions(context, address, option.getId(), option.getNextOptions());
        }
        // Written after the loop, so a level's own entry goes in after the entries of all its
        // descendants.
        cache.put(request.toString(), optionList);
    }

    /**
     * Also drops preloaded profession and degree lists, which load cannot refetch.
     */
    public void clear() {
        cache.clear();
    }
}
