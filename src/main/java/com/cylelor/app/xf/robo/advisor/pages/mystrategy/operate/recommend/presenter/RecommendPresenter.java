/*
 * Implements the loader by checking the network, calling AdvisorDataRepo and sending each outcome
 * to the matching view method. With no network, the error is shown at once and no request or
 * loading state starts. Operation lists gain one extra type-3 item so the adapter shows an order
 * button under them.
 */
package com.cylelor.app.xf.robo.advisor.pages.mystrategy.operate.recommend.presenter;

import android.content.Context;

import com.cylelor.app.xf.base.http.callback.ListCallback;
import com.cylelor.app.xf.robo.advisor.models.data.AdvisorDataRepo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OperateInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RecommendInfo;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.operate.recommend.contract.RecommendContract;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 调仓建议 presenter
 * */
public class RecommendPresenter implements RecommendContract.RecommendLoader {
    /**
     * Held for the presenter's lifetime; every callback writes to it.
     */
    private RecommendContract.RecommendView view;

    public RecommendPresenter(RecommendContract.RecommendView view) {
        this.view = view;
    }

    @Override
    public void loadRecommend(Context context, String strategyId, int pageNumber, int pageSize, int operationType) {
        // The network check comes before showRecommendLoading, so an offline error never leaves a
        // loading state to hide.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showRecommendError(context.getString(R.string.zntg_network_has_problem));
            return;
        }

        view.showRecommendLoading();
        // Each callback outcome maps to one view call, and hideRecommendLoading is left to
        // onFinish.
        AdvisorDataRepo.getInstance().fetchRecommendList(context, strategyId, pageNumber, pageSize, operationType, new ListCallback<RecommendInfo>() {
            @Override
            public void onError(String errorMessage) {
                view.showRecommendError(errorMessage);
            }

            @Override
            public void onSuccess(List<RecommendInfo> list) {
                view.showRecommendList(list);
            }

            @Override
            public void onFinish() {
                view.hideRecommendLoading();
            }
        });
    }

    @Override
    public void loadOperateInfo(Context context, String strategyId, int operateType, final int position, long operateDate) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showOperateError(position, context.getString(R.string.zntg_network_has_problem));
            return;
        }
        // position goes back with every call so the view updates only the group being expanded.
        view.showOperateLoading(position);
        AdvisorDataRepo.getInstance().fetchOperateList(context, strategyId, operateType, operateDate, new ListCallback<OperateInfo>() {
            @Override
            public void onError(String errorMessage) {
                view.showOperateError(position, errorMessage);
            }

            @Override
            public void onSuccess(List<OperateInfo> list) {
                //返回结果有了，再增加一个下单按钮项
                List<OperateInfo> operateInfoList = new ArrayList<>();
                // The result is copied into a new list before the extra item is added.
                operateInfoList.addAll(list);
                OperateInfo orderInfo = new OperateInfo();
                // Type 3 is the value RecommendAdapter maps to the order button row, placed last
                // after all operations.
                orderInfo.setType(3);//定义类型为3
                operateInfoList.add(orderInfo);
                //显示数据
                view.showOperateList(position, operateInfoList);
            }

            @Override
            public void onFinish() {
                view.hideOperateLoading(position);
            }
        });
    }

    @Override
    public void reloadRecommend(Context context, String strategyId, int pageNumber, int pageSize, int operationType) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showReloadError(context.getString(R.string.zntg_network_has_problem));
            return;
        }

        // Unlike loadRecommend, no loading is shown here, yet onFinish still calls
        // hideReloadLoading, so the view must handle hiding when nothing was shown by this
        // presenter.
        AdvisorDataRepo.getInstance().fetchRecommendList(context, strategyId, pageNumber, pageSize, operationType, new ListCallback<RecommendInfo>() {
            @Override
            public void onError(String errorMessage) {
                view.showReloadError(errorMessage);
            }

            @Override
            public void onSuccess(List<RecommendInfo> list) {
                view.showReloadList(list);
            }

            @Override
            public void onFinish() {
                view.hideReloadLoading();
            }
        });
    }
}
