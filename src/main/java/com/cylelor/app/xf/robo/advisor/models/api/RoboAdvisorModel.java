package com.cylelor.app.xf.robo.advisor.models.api;

import android.content.Context;

import com.cylelor.app.xf.base.http.callback.ListCallback;
import com.cylelor.app.xf.base.http.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.data.AdvisorDataRepo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SdxContractInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;

/** What the robo-advisor pages ask of the data layer: the strategies on offer, the client's strategies and his contracts. */
public class RoboAdvisorModel {

    private RoboAdvisorModel() {
    }

    public static RoboAdvisorModel getInstance() {
        return Holder.INSTANCE;
    }

    /** The client's strategies, from the cache when loaded before. */
    public void loadStrategyList(Context context, ListCallback<StrategyInfo> callback) {
        AdvisorDataRepo.getInstance().fetchMyStrategies(context, callback);
    }

    /** The strategies on offer (the templates, the asset ones under one entry) fresh from the server. */
    public void refreshStrategyList(Context context, ListCallback<StrategyInfo> callback) {
        AdvisorDataRepo.getInstance().clearCache();
        AdvisorDataRepo.getInstance().fetchTemplateList(context, callback);
    }

    public void loadSdxContractInfo(Context context, String mobilePhone, ResultCallback<SdxContractInfo> callback) {
        AdvisorDataRepo.getInstance().fetchContract(context, mobilePhone, callback);
    }

    private static class Holder {
        private static final RoboAdvisorModel INSTANCE = new RoboAdvisorModel();
    }
}
