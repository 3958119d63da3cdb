/*
 * Runs one purchase as a chain of callbacks. start posts matching; a risk-matched client goes
 * straight to confirm, otherwise sign shows the contract text and continues to confirm with the
 * signed batch number, and confirm's dialog posts buy. Every request goes through the request
 * helper, which adds productCode to the body and drops answers and error toasts once the activity
 * is finishing.
 */
package com.cylelor.app.financial.activity;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.cylelor.app.financial.http.FinancialRequest;
import com.cylelor.app.financial.model.ContractListInfo;
import com.cylelor.app.financial.model.MatchingInfo;
import com.cylelor.app.financial.model.ProdRiskLevelInfo;
import com.cylelor.app.financial.risk.RiskLevelManager;
import com.cylelor.app.financial.view.JdbSignBuyDialog;
import com.cylelor.app.financial.view.SignBuyDialog;
import com.cylelor.app.financial.view.callback.DialogCallback;
import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.cylelor.utilities.repo.handler.ResponseHandler;
import com.cylelor.utilities.repo.request.HttpRequestFactory;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.AccountInfo;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * A buy a product page asks for (event "buy": productCode, productName, riskLevel, amount). The server matches the
 * product against the client (matching); a product above the client's risk level first shows the risk disclosure
 * to sign (SignBuyDialog), then the buy is confirmed (JdbSignBuyDialog) and sent (buy) with the signed batch.
 */
class FinancialBuy {
    private final Activity activity;
    private final String productCode;
    private final String productName;
    private final String amount;
    private final int riskLevel;

    FinancialBuy(Activity activity, JSONObject data) {
        this.activity = activity;
        productCode = data.optString("productCode");
        productName = data.optString("productName");
        amount = data.optString("amount");
        // optInt yields 0 when riskLevel is missing or not a number, and 0 then matches only a
        // level 0 entry in the risk map.
        riskLevel = data.optInt("riskLevel");
    }

    void start() {
        // The TypeToken subclass keeps the generic type, so the body is parsed as MatchingInfo
        // inside the standard response.
        request("matching", null, new TypeToken<StandardHttpResponse<MatchingInfo>>() {
        }.getType(), new Answer<MatchingInfo>() {
            @Override
            public void onAnswer(MatchingInfo info) {
                // With no risk mismatch no batch was signed, so confirm gets null and buy sends a
                // null instrBatchNo.
                if (info.isRiskMatch()) {
                    confirm(null);
                } else {
                    sign(info);
                }
            }
        });
    }

    /** The product's risk level as the risk map names it, "" before the map arrives. */
    private String riskName() {
        // Looked up on each call from RiskLevelManager; a missing manager, a missing list or no
        // matching level all give an empty name.
        List<ProdRiskLevelInfo> levels = RiskLevelManager.getInstance() == null ? null : RiskLevelManager.getInstance().getProdRiskLevels();
        if (levels != null) {
            for (ProdRiskLevelInfo level : levels) {
                if (level.getLevel() == riskLevel) {
                    return level.getDesc();
                }
            }
        }
        return "";
    }

    private void sign(final MatchingInfo info) {
        StringBuilder warning = new StringBuilder();
        if (info.getContractList() != null) {
            for (ContractListInfo contract : info.getContractList()) {
                // Each contract becomes a "title: content" line; trim drops the final newline, and
                // an absent list gives an empty warning.
                warning.append(contract.getTitle()).append(": ").append(contract.getContent()).append('\n');
            }
        }
        SignBuyDialog dialog = new SignBuyDialog(activity);
        dialog.setWarning(warning.toString().trim());
        dialog.setListener(new DialogCallback() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                // The batch number from the matching answer ties the buy to the disclosure just
                // signed.
                confirm(info.getInstrBatchNo());
            }
        });
        dialog.show();
    }

    private void confirm(final String instrBatchNo) {
        AccountInfo account = WinnerApplication.getInstance().getSessionStore().getCurrentAccount();
        final JdbSignBuyDialog dialog = new JdbSignBuyDialog(activity);
        dialog.setProductName(productName);
        // Shows the fund account of the session's current account, or an empty string when nobody
        // is signed in.
        dialog.setAccount(account == null ? "" : account.getFundAccount());
        dialog.setAmount(amount + "元");
        // Only a known level name adds a remark, e.g. a matching desc is shown after the "风险等级: "
        // label; otherwise there is no remark.
        dialog.setRemark(TextUtils.isEmpty(riskName()) ? null : "风险等级: " + riskName());
        dialog.setItems(null);
        dialog.setListener(new DialogCallback() {
            @Override
            public void onConfirm(Dialog d) {
                d.dismiss();
                HashMap<String, Object> values = new HashMap<>();
                values.put("amount", amount);
                values.put("instrBatchNo", instrBatchNo);
                // The expiry choice is read from the dialog when OK is pressed, so it reflects
                // what the client selected.
                values.put("expireCode", dialog.getSelectedCode());
                request("buy", values, new TypeToken<StandardHttpResponse<JsonObject>>() {
                }.getType(), new Answer<JsonObject>() {
                    @Override
                    public void onAnswer(JsonObject result) {
                        // The success toast shows the entrust number read from the entrustNo field
                        // of the buy answer.
                        Toast.makeText(activity, "购买成功, 委托号" + result.get("entrustNo").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        dialog.show();
    }

    private interface Answer<T> {
        void onAnswer(T info);
    }

    private <T> void request(final String action, final HashMap<String, Object> values, final Type type, final Answer<T> answer) {
        FinancialRequest request = new FinancialRequest() {
            @Override
            protected String getAction() {
                return action;
            }

            @Override
            public HashMap<String, Object> getData() {
                // The given map is used as is, so productCode is written into the caller's values;
                // matching passes null and gets a fresh map.
                HashMap<String, Object> data = values == null ? new HashMap<String, Object>() : values;
                data.put("productCode", productCode);
                return data;
            }
        };
        new RepoBuilder.Builder()
                .setProtocolType(ProtocolType.HTTP)
                .setResponseHandler(new ResponseHandler<T>() {
                    @Override
                    public Type getTypeClass() {
                        return type;
                    }

                    @Override
                    protected void successWithStandardResponse(T data) {
                        // A finishing activity gets neither the answer nor a toast, which also
                        // keeps later dialogs from showing on it.
                        if (!activity.isFinishing()) {
                            answer.onAnswer(data);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (!activity.isFinishing()) {
                            // Shows the server's error message when there is one, otherwise a
                            // generic purchase-failed text.
                            Toast.makeText(activity, TextUtils.isEmpty(e.getMessage()) ? "购买失败, 请稍后再试" : e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setRequest(HttpRequestFactory.getInstance(activity).create(request))
                .execute();
    }
}
