/*
 * Shows the risk evaluation receipt as a contract dialog once the view exists. The first time, it
 * fetches RiskEvaluationInfo over HTTP behind a loading indicator, caches it in a field and opens
 * the dialog; when the field is already set, the dialog opens at once. The dialog's confirm and
 * cancel choices become EventBus events, a StepEvent or a RefreshEvent. Network callbacks check
 * getContext() before touching the UI, since a response can arrive after the fragment is detached.
 */
package com.cylelor.app.kh.risk.receipt;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;
import com.cylelor.app.res.AppResources;
import com.cylelor.app.kh.dialog.ContractDialog;
import com.cylelor.app.kh.http.api.HttpContext;
import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequestFactory;
import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.api.response.model.RiskEvaluationInfo;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.RefreshEvent;
import com.jalvirex.mobile.account.open.event.StepEvent;
import com.jalvirex.mobile.account.open.fragment.base.BaseFragment;

import java.lang.reflect.Type;

public class RiskEvaluationReceiptFragment extends BaseFragment {

    private static final String TAG = RiskEvaluationReceiptFragment.class.getSimpleName();

    /**
     * Stays null until the first response with an info body; refreshReceipt uses it to skip the
     * request.
     */
    private RiskEvaluationInfo riskEvaluationInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutIds.fragment_risk_evaluation_receipt, container, false);
    }

    /**
     * Non-cancelable both ways, so neither the back key nor an outside tap closes the dialog; only
     * confirm or cancel ends it.
     */
    private void showReceiptDialog(RiskEvaluationInfo riskEvaluationInfo) {
        ContractDialog dialog = new ContractDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(new ContractDialog.ContractListener() {
            @Override
            public void onConfirm(KhHttpResponse<StepResult> khHttpResponse) {
                // The response's location names the next step when it has one, with "result" as
                // the fallback; reject and info values are forwarded in both cases.
                if(!TextUtils.isEmpty(khHttpResponse.getLocation())) {
                    EventBus.getDefault().post(new StepEvent(khHttpResponse.getLocation(), khHttpResponse.getReject(), khHttpResponse.getInfo()));
                } else {
                    EventBus.getDefault().post(new StepEvent("result", khHttpResponse.getReject(), khHttpResponse.getInfo()));
                }
            }

            @Override
            public void onCancel() {
                // Cancelling posts a RefreshEvent rather than a StepEvent.
                EventBus.getDefault().post(new RefreshEvent());
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // Needs non-null info; both callers pass either the cached field or a response body just
        // checked for null.
        dialog.showContract(riskEvaluationInfo.getContractNo(), riskEvaluationInfo.getReceiptIds());
    }

    private void refreshReceipt() {
        // With a cached value, for example when the view is recreated while this fragment instance
        // survives, the dialog reopens without another request.
        if(riskEvaluationInfo == null) {
            loadRiskEvaluation();
        } else {
            showReceiptDialog(riskEvaluationInfo);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleText(AppResources.StringIds.risk_evaluation_receipt);
        setStepIndex(0);
    }

    private void loadRiskEvaluation() {
        HttpContext context = new HttpContext(getContext());
        HttpRequest khHttpRequest = KhRequestFactory.postRequest(context);

        new RepoBuilder.Builder()
                .protocol(ProtocolType.HTTP)
                .handler(new KhHttpCallback(getContext()) {
                    @Override
                    public Type responseType() {
                        // Makes the callback parse the body as KhHttpResponse of
                        // RiskEvaluationInfo, which is what lets onSuccess and onResponse cast to
                        // that type.
                        return new TypeToken<KhHttpResponse<RiskEvaluationInfo>>(){}.getType();
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        // Both onResponse and onFailure hide this indicator, but only while the
                        // fragment still has a context.
                        RiskEvaluationReceiptFragment.this.showLoading();
                    }

                    @Override
                    protected void onResponse(KhHttpResponse response) {
                        super.onResponse(response);
                        // A null context means the fragment is detached; the response is dropped
                        // and the cache stays empty, so the next refreshReceipt requests it again.
                        if(RiskEvaluationReceiptFragment.this.getContext() != null) {
                            RiskEvaluationReceiptFragment.this.hideLoading();
                            // A response without an info body shows no dialog and leaves the cache
                            // empty.
                            if(response != null && response.getInfo() != null) {
                                riskEvaluationInfo = (RiskEvaluationInfo)response.getInfo();
                                showReceiptDialog(riskEvaluationInfo);
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(Object object) {
                        KhHttpResponse<RiskEvaluationInfo> khHttpResponse = (KhHttpResponse<RiskEvaluationInfo>)object;
                        // Success goes through onResponse so both paths share the context check,
                        // caching and dialog.
                        onResponse(khHttpResponse);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Falls back to a fixed log text when the exception has no message.
                        Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "get risk evaluation info error" : e.getMessage());
                        if(RiskEvaluationReceiptFragment.this.getContext() != null) {
                            RiskEvaluationReceiptFragment.this.hideLoading();
                            // Hands showError the exception message together with a fallback
                            // string resource.
                            RiskEvaluationReceiptFragment.this.showError(e.getMessage(), AppResources.StringIds.get_risk_evaluation_info_failure);
                        }
                    }
                }).request(khHttpRequest)
                .execute();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view calls refreshReceipt, which either loads the info or reopens the dialog
        // from the cache.
        refreshReceipt();
    }
}
