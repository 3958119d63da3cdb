/*
 * Centered dialog that shows content loaded for an account and lets the user confirm or cancel.
 * showContract stores the account id and contract type, then shows the dialog. Confirming posts a
 * ReceiptRequest built from those two values through RepoBuilder. The callback then either
 * dismisses the dialog and passes the response to the listener, or re-enables the buttons and
 * shows a toast. showContract must run before confirm is pressed, because the request reads the
 * stored fields.
 */
package com.cylelor.app.kh.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequestFactory;
import com.cylelor.app.kh.http.request.ReceiptRequest;
import com.cylelor.app.kh.widget.DataLoader;
import com.cylelor.app.res.AppResources;
import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;

import java.lang.reflect.Type;

public class ContractDialog extends BaseDialog {

    private static final String TAG = ContractDialog.class.getSimpleName();

    private DataLoader loadingView;
    private Button confirmButton;
    private Button cancelButton;
    private ContractListener listener;
    private String accountId;
    private String contractType;

    public ContractDialog(Context context) {
        super(context);
    }

    private void submitContract() {
        // Both buttons stay unclickable while the request is in flight, so a second tap cannot
        // send a duplicate or close the dialog mid-request; the success and failure paths below
        // both restore them.
        cancelButton.setClickable(false);
        confirmButton.setClickable(false);
        confirmButton.setText(AppResources.StringIds.submitting);

        HttpRequest request = KhRequestFactory.postRequest(new ReceiptRequest(getContext(), accountId, contractType, "0"));
        new RepoBuilder.Builder()
                .setProtocolType(ProtocolType.HTTP)
                .setCallback(new KhHttpCallback(getContext()) {
                    @Override
                    public Type responseType() {
                        // Tells the callback to parse the body as a KhHttpResponse wrapping a
                        // StepResult.
                        return new TypeToken<KhHttpResponse<StepResult>>() {

                        }.getType();
                    }

                    @Override
                    protected void onResponse(KhHttpResponse response) {
                        super.onResponse(response);
                        // With no response or no info, the buttons come back and the failure
                        // is shown, so the user can retry or cancel.
                        if (ContractDialog.this.getContext() == null || response == null || response.getInfo() == null) {
                            onFailure(new Exception(response == null ? null : response.getMessage()));
                            return;
                        }

                        // The buttons are reset before dismissing, so this dialog instance is
                        // ready if it is shown again.
                        cancelButton.setClickable(true);
                        confirmButton.setClickable(true);
                        confirmButton.setText(AppResources.StringIds.i_have_read_and_confirm);
                        ContractDialog.this.dismiss();
                        if (listener != null) {
                            listener.onConfirm(response);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        cancelButton.setClickable(true);
                        confirmButton.setClickable(true);
                        confirmButton.setText(AppResources.StringIds.i_have_read_and_confirm);

                        // An exception without a message falls back to the receipt failure string.
                        // For example, a null response becomes new Exception(null), whose message
                        // is null, so the fallback text is logged and toasted.
                        String message = TextUtils.isEmpty(e.getMessage()) ?
                                ContractDialog.this.getContext().getString(AppResources.StringIds.risk_evaluation_receipt_failure) : e.getMessage();
                        Log.e(TAG, message, e);
                        Toast.makeText(ContractDialog.this.getContext(), message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        // The result is cast and sent through onResponse, so it gets the same null
                        // and info checks as a direct response.
                        onResponse((KhHttpResponse) o);
                    }
                })
                .setRequest(request)
                .execute();
    }

    @Override
    protected void init() {
        super.init();

        // The window style is applied before setContentView because it requests the no-title
        // feature; -1 leaves the window animation untouched.
        applyWindowStyle(displayMetrics.widthPixels, Gravity.CENTER, -1);
        View view = View.inflate(getContext(), AppResources.LayoutIds.dialog_sign_contract, null);

        loadingView = new DataLoader((FrameLayout) view.findViewById(AppResources.Ids.custom_load_data));
        loadingView.setCategory("contract");
        confirmButton = (Button) view.findViewById(AppResources.Ids.btn_ok);
        cancelButton = (Button) view.findViewById(AppResources.Ids.btn_cancel);

        // Content width is the screen width minus 20 dp in pixels. For example, 1080 px at 480 dpi
        // gives 480 * 20 / 160 = 60, so 1020 px. Height is four fifths of the screen, so 1920 px
        // gives 1536.
        int width = displayMetrics.widthPixels - displayMetrics.densityDpi * 20 / 160;
        setContentView(view, new ViewGroup.LayoutParams(width, displayMetrics.heightPixels * 4 / 5));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses at once without contacting the server.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitContract();
            }
        });
    }

    /**
     * The listener is optional; without one, cancel and a successful confirm still dismiss but
     * notify nobody.
     */
    public void setListener(ContractListener listener) {
        this.listener = listener;
    }

    public void showContract(String accountId, String contractType) {
        this.accountId = accountId;
        this.contractType = contractType;
        // The stored values are read later by submitContract; the loader itself receives only the
        // account id.
        loadingView.load(accountId, null);
        show();
    }

    /**
     * onConfirm fires only after a non-null response with info, and onCancel only from the cancel
     * button.
     */
    public interface ContractListener {
        void onConfirm(KhHttpResponse<StepResult> response);

        void onCancel();
    }
}
