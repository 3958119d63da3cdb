package com.cylelor.app.xf.robo.advisor.models.api;

import android.content.Context;

import com.cylelor.app.xf.base.http.callback.ListCallback;
import com.cylelor.app.xf.base.http.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.data.AdvisorDataRepo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SdxContractInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;

/** What the robo-advisor pages ask of the data layer: the client's strategies and his contracts. */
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

    /** The client's strategies fresh from the server. */
    public void refreshStrategyList(Context context, ListCallback<StrategyInfo> callback) {
        AdvisorDataRepo.getInstance().clearCache();
        AdvisorDataRepo.getInstance().fetchMyStrategies(context, callback);
    }

    public void loadSdxContractInfo(Context context, String mobilePhone, ResultCallback<SdxContractInfo> callback) {
        AdvisorDataRepo.getInstance().fetchContract(context, mobilePhone, callback);
    }

    private static class Holder {
        private static final RoboAdvisorModel INSTANCE = new RoboAdvisorModel();
    }
}
