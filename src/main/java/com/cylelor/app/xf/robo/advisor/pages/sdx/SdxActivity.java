/*
 * Shows a series of contracts one at a time in a WebView and signs each one through the presenter
 * when the user agrees. The screen closes with RESULT_OK once no current contract remains. The
 * contract info arrives as a parcelable intent extra, and its getCurrentContract decides which
 * page is loaded on start, on retry and after each successful sign. The presenter drives the agree
 * button through onSigning, onSignError and onSignSuccess, so the button is disabled between a
 * sign request and its outcome. Loading, content and error states are kept by a StatusView that
 * wraps the content frame.
 */
package com.cylelor.app.xf.robo.advisor.pages.sdx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.ContractInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SdxContractInfo;
import com.cylelor.app.xf.robo.advisor.pages.loading.StatusView;
import com.cylelor.app.xf.robo.advisor.pages.sdx.contract.SdxContract;
import com.cylelor.app.xf.robo.advisor.pages.sdx.presenter.SdxSignPresenter;
import com.cylelor.app.xf.robo.advisor.pages.widget.ErrorWebViewClient;
import com.cylelor.app.xm.R;
import com.wellebex.winner.application.base.WinnerApplication;

public class SdxActivity extends BaseActivity implements SdxContract.SignView {

    /**
     * Wraps the content frame and owns the loading, error and retry states; the WebView and the
     * button are looked up inside its content layout, not the activity's.
     */
    private StatusView pageManager;
    private TextView titleView;
    private WebView webView;
    private Button agreeButton;
    private SdxContractInfo contractInfo;
    /**
     * Set in onIAgreeToSign just before the request goes out; it stays null until the first sign
     * attempt.
     */
    private ContractInfo signingContract;
    private SdxContract.SignPresenter signPresenter;
    private String userPhone;

    /**
     * Shows loading first; ErrorWebViewClient is given this same StatusView in initWebView.
     */
    private void loadUrl(String url) {
        pageManager.showLoading();
        webView.loadUrl(url);
    }

    private void initWebView() {
        webView.setWebViewClient(new ErrorWebViewClient(pageManager));
        // The title of the loaded contract page replaces the header text, so the header follows
        // whichever contract is shown.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
            }
        });
    }

    @Override
    public void onSignError(String error) {
        showToast(error);
        // Re-enables the button that onSigning disabled, so the user can try again.
        agreeButton.setClickable(true);
        agreeButton.setText(R.string.zntg_i_agree_to_sign);
    }

    @Override
    public void onSigning() {
        agreeButton.setClickable(false);
        agreeButton.setText(R.string.zntg_signing);
    }

    @Override
    public void onSignSuccess() {
        // This has to come before the null check below, because marking the contract signed is
        // what moves getCurrentContract on. The contract sent is marked, since the cached status
        // the sign updates may be this same object and have moved on already.
        signingContract.setHasSign(true);

        agreeButton.setClickable(true);
        agreeButton.setText(R.string.zntg_i_agree_to_sign);

        // once every contract is signed there is no current contract left
        if (contractInfo.getCurrentContract() == null){
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            loadUrl(contractInfo.getCurrentContract().getContractUrl());
        }
    }

    /**
     * Finishes without setting a result, so the caller gets the default canceled result rather
     * than RESULT_OK.
     */
    public void onCancel(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_frame_vertical);

        titleView = (TextView) findViewById(R.id.tv_title_name);

        FrameLayout contentLayout = (FrameLayout) findViewById(R.id.content);
        pageManager = new StatusView(contentLayout);
        pageManager.setContentLayout(R.layout.custom_zntg_sdx);
        webView = (WebView) pageManager.findContentView(R.id.web_view);
        agreeButton = (Button) pageManager.findContentView(R.id.btn_i_agree_to_sign);

        initWebView();
        // Retry reloads whatever contract getCurrentContract returns at that moment, not a stored
        // URL.
        pageManager.setRetryListener(new StatusView.RetryListener() {
            @Override
            public void onRetry() {
                loadUrl(contractInfo.getCurrentContract().getContractUrl());
            }
        });

        signPresenter = new SdxSignPresenter(this);

        // Phone number is read once here and sent with every sign request.
        userPhone = WinnerApplication.getInstance().getTrafficStore().getString("user_telephone");

        contractInfo = getIntent().getParcelableExtra("SdxContractInfo");
        // With no extra, or nothing left to sign, the screen closes at once with RESULT_OK, the
        // same result as finishing the last signature.
        if (contractInfo != null && contractInfo.getCurrentContract() != null) {
            loadUrl(contractInfo.getCurrentContract().getContractUrl());
        } else {
            setResult(RESULT_OK, new Intent());
            finish();
        }

    }

    /**
     * Click handler bound from the layout; the local variable shadows the field of the same name
     * and holds only the current contract.
     */
    public void onIAgreeToSign(View view) {
        final ContractInfo contractInfo = this.contractInfo.getCurrentContract();
        signingContract = contractInfo;
        signPresenter.signContract(this, userPhone, contractInfo);
    }

}
