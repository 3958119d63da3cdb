/*
 * Callbacks that PositionPresenter invokes on the position screen; GznhgPositionActivity
 * implements them, and its addPositionDetail and onPositionsLoaded call back into the presenter to
 * start further lookups.
 */
package com.cylelor.trade.state.bond.position;

import com.cylelor.trade.state.bond.trading.OccupyData;
import com.wellebex.armo.model.CodeInfo;

import java.util.ArrayList;

public interface PositionContract {
    interface PositionView {

        void showEmpty();

        void showUsableMoney(double usableMoney);

        void addPosition(OccupyData info, PositionItem item);

        void addPositionDetail(CodeInfo codeInfo, PositionItem item);

        void onPositionsLoaded(ArrayList<PositionItem> items);

        void showLoading();
    }
}
