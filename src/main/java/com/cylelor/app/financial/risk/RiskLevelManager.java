/*
 * Keeps one process-wide instance that fetches the risk map over HTTP. initialize creates it, and
 * its constructor fires a RiskMapRequest. On success the response handler stores the parsed
 * RiskMapInfo; on failure it clears it. getProdRiskLevels reads that cached value, so it returns
 * null until a request has succeeded. getInstance returns null before initialize is called.
 */
package com.cylelor.app.financial.risk;

import android.content.Context;

import com.cylelor.app.financial.model.ProdRiskLevelInfo;
import com.cylelor.app.financial.model.RiskMapInfo;
import com.cylelor.app.financial.network.request.RiskMapRequest;
import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.cylelor.utilities.repo.handler.ResponseHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.HttpRequestFactory;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 缓存产品风险的映射
 */

public class RiskLevelManager {

    /**
     * Replaced on each initialize call, which also sends a new request.
     */
    private static RiskLevelManager instance = null;
    /**
     * Written by the response handler callbacks and read by getProdRiskLevels; null means not yet
     * loaded or the last request failed.
     */
    private RiskMapInfo riskMapInfo;

    public static RiskLevelManager getInstance() {
        return instance;
    }

    public static void initialize(Context context) {
        instance = new RiskLevelManager(context);
    }

    public List<ProdRiskLevelInfo> getProdRiskLevels() {
        List<ProdRiskLevelInfo> prodRiskLevels = null;
        if (riskMapInfo != null) {
            prodRiskLevels = riskMapInfo.getProdRiskLevel();

            // An empty list is turned into null, so callers need only one null check.
            if (prodRiskLevels == null || prodRiskLevels.size() == 0) {
                prodRiskLevels = null;
            }
        }

        return prodRiskLevels;
    }

    public RiskLevelManager(Context context) {
        RiskMapRequest riskMapRequest = new RiskMapRequest();
        HttpRequest request = HttpRequestFactory.getInstance(context).create(riskMapRequest);

        RepoBuilder.Builder builder = new RepoBuilder.Builder()
                .setProtocolType(ProtocolType.HTTP)
                .setResponseHandler(new ResponseHandler() {
                    @Override
                    public Type getTypeClass() {
                        // This tells the repo layer to parse the body as a StandardHttpResponse
                        // holding RiskMapInfo; the success callback then casts its data to
                        // RiskMapInfo.
                        return (new TypeToken<StandardHttpResponse<RiskMapInfo>>() {
                        }).getType();
                    }

                    @Override
                    public void successWithStandardResponse(Object data) {
                        updateRiskMapInfo((RiskMapInfo) data);
                    }

                    public void updateRiskMapInfo(RiskMapInfo data) {
                        riskMapInfo = data;
                    }


                    @Override
                    public void onFailure(Exception ex) {
                        riskMapInfo = null;
                    }
                }).setRequest(request);
        builder.execute();
    }
}
