/*
 * Declares the save callback through which the sort screen passes its reordered strategy list on
 * for storing.
 */
package com.cylelor.app.xf.robo.advisor.pages.mystrategy.sort.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;

import java.util.List;

public interface SortContract {

    interface SaveListener {
        void save(Context context, List<StrategyInfo> strategies);
    }

}
