/*
 * Shows a web page from the "url" intent extra with its own back button. onCreate runs initViews,
 * readUrlExtra, setupWebClient and initWebView in that order, because the presenter needs the web
 * view and button, and the builder needs the presenter. The presenter subclass records the page
 * URL on start and finish; the back button and back key close the activity on the credit-index
 * page and otherwise go back through history.
 */
package com.cylelor.app.xf.myaccount.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cylelor.app.webview.FZExtendWebViewPresenter;
import com.cylelor.app.webview.FZWebView;
import com.cylelor.app.webview.WebChromeHandler;
import com.cylelor.app.webview.WebViewBuilder;
import com.cylelor.app.webview.WebViewConfig;
import com.cylelor.app.webview.activity.WebViewController;
import com.cylelor.app.xf.route.LoginRouter;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.ui.BaseWebActivity;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.helper.SecretEncoder;

import java.util.Map;

/**
 * 小方积分webview界面
 */
public class XFPointerWebActivity extends BaseWebActivity {

  protected WebViewController webHelper;
  private int screenWidth;
  private String url;
  private FZWebView webView;
  private ImageButton backButton;
  private WebViewConfig.ShareDataSource webClient;
  private String currentUrl;

  private void initWebView() {
    // Requires setupWebClient to have run first, since every client and the JS interface come from
    // webClient.
    new WebViewBuilder(this)
        .setWebViewClient(webClient.getWebViewClient())
        .setWebChromeClient(webClient.getWebChromeClient())
        .addJsInterface(webClient.getJsInterface())
        .applyTo(webView);
    webView.loadWebUrl(url);
  }

  private void initViews() {
    setContentView(R.layout.xfpointer_webview_layout);
    webView = (FZWebView) findViewById(R.id.xf_pointer_webview);
    backButton = (ImageButton) findViewById(R.id.xf_pointer_back);
    webHelper = new WebViewController(webView);

    View loadingBar = findViewById(R.id.xfpointer_progress_bar);
    webHelper.setProgressView(loadingBar);


    // measure(0, 0) means unspecified width and height, giving the button's natural height before
    // layout.
    backButton.measure(0, 0);
    int height = backButton.getMeasuredHeight();
    int halfHeight = height / 2;

    // 获取屏幕像素
    DisplayMetrics metrics = new DisplayMetrics();
    this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    screenWidth = metrics.widthPixels;

    // Centres the button in a bar 50/375 of the screen width tall; e.g. width 1080 gives 1080 * 50
    // / 375 / 2 = 72, and a 48 px button gives 72 - 24 = 48 px top margin.
    int topMargin = screenWidth * 50 / 375 / 2 - halfHeight;
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
    layoutParams.topMargin = topMargin;
    backButton.setLayoutParams(layoutParams);
  }

  private void readUrlExtra() {
    Intent intent = getIntent();
    url = intent.getStringExtra("url");
  }

  private String getUserPhone() {
    // Without a trade account an empty string is returned, so the page receives an empty mobile
    // and the encryption of an empty string.
    if (LoginRouter.hasTradeAccount()) {
      return WinnerApplication.getInstance().getTrafficStore().getValue("user_telephone");
    } else {
      return "";
    }
  }

  public void setupWebClient() {
    webClient = new FZExtendWebViewPresenter(this, webView) {
      @Override
      protected WebChromeHandler.WebViewCallback createWebViewCallback() {
        return new WebChromeHandler.WebViewCallback() {
          @Override
          protected void onPageFinished(WebView webView, String pageUrl) {
            super.onPageFinished(webView, pageUrl);
            // Recorded on both start and finish so handleBack and onKeyDown test the latest page.
            currentUrl = pageUrl;
          }

          @Override
          protected void onPageStarted(WebView paramWebView, String pageUrl, Bitmap icon) {
            super.onPageStarted(paramWebView, pageUrl, icon);
            currentUrl = pageUrl;
          }
        };
      }

      @Override
      public void handleBack() {
        if (!TextUtils.isEmpty(currentUrl)
            && currentUrl.endsWith("credit-index.html")) {
          finish();
        } else {
          super.handleBack();
        }
      }

      @Override
      public Map<String, String> getExtraParams() {
        Map<String, String> map = super.getExtraParams();
        // Adds the plain phone as mobile and its SecretEncoder encryption as auth to the params
        // from the superclass.
        map.put("mobile", getUserPhone());
        String encryptedPhone = SecretEncoder.instance.encrypt(getUserPhone());
        map.put("auth", encryptedPhone);
        return map;
      }
    };

    // 设置返回键
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        webClient.handleBack();
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request code 1059 with RESULT_OK shows a toast and calls the page's activateSuccess
    // function with the phone.
    if (1059 == requestCode) {
      if (Activity.RESULT_OK == resultCode) {
        Toast.makeText(this, "\u6fc0\u6d3b\u6210\u529f", Toast.LENGTH_SHORT).show();
        webView.loadUrl("javascript:activateSuccess('" + getUserPhone() + "')");
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    initViews();
    readUrlExtra();
    setupWebClient();
    initWebView();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // On the credit-index page the back key closes the activity.
    if (keyCode == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(currentUrl)
        && currentUrl.endsWith("credit-index.html")) {
      finish();
      return true;
    }
    // With no history left the key falls through to the default handling.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
