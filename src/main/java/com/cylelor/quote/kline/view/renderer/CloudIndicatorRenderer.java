/*
 * Draws one indicator sub-pane of a k-line chart and opens an in-app web explanation page for the
 * shown indicator. setBounds splits the pane into a title strip and a content rectangle. draw
 * rebuilds the delegate IndicatorRenderer whenever the indicator type in KlineSettings differs
 * from the one last built, then hands it the chart and labels. onTouch either opens the
 * CloudWebPopup near the indicator's label or cycles to the next selected indicator. When the
 * popup reports a choice, showCloudPage builds a full-screen PopupWindow with a WebView.
 * hideCloudPopup relies on the activity, contentLayout and popupWindow fields that showCloudPage
 * sets.
 */
package com.cylelor.quote.kline.view.renderer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.config.AppConfig;
import com.cylelor.app.xm.R;
import com.cylelor.common.font.FontManager;
import com.cylelor.mystock.view.CloudPopupWindow;
import com.cylelor.quote.kline.model.KlineSettings;
import com.cylelor.quote.kline.model.KlineSource;
import com.cylelor.quote.kline.setting.IndicatorItem;
import com.cylelor.quote.kline.view.renderer.zhibiao.BollRenderer;
import com.cylelor.quote.kline.view.renderer.zhibiao.DmaRenderer;
import com.cylelor.quote.kline.view.renderer.zhibiao.DmiRenderer;
import com.cylelor.quote.kline.view.renderer.zhibiao.IndicatorRenderer;
import com.cylelor.quote.kline.view.renderer.zhibiao.ObvRenderer;
import com.cylelor.quote.kline.view.renderer.zhibiao.PsyRenderer;
import com.cylelor.quote.kline.view.renderer.zhibiao.SplitWidthConfig;
import com.cylelor.quote.kline.view.renderer.zhibiao.VolumeAxisRenderer;
import com.cylelor.quote.kline.view.renderer.zhibiao.VolumeMaRenderer;
import com.cylelor.quote.kline.view.renderer.zhibiao.VrRenderer;
import com.cylelor.quote.kline.view.renderer.zhibiao.WrRenderer;
import com.cylelor.quote.kline.view.renderer.zhibiao.fzyuncan.BackListener;
import com.cylelor.quote.kline.view.renderer.zhibiao.fzyuncan.BitmapUtil;
import com.cylelor.quote.kline.view.renderer.zhibiao.fzyuncan.CloudWebPopup;
import com.cylelor.trade.detail.model.KlineSetKeyEnum;
import com.cylelor.utilities.analytics.Analytics;
import com.cylelor.utilities.theme.ColorKey;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.main.view.StockDetailLandscapeActivity;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.core.config.UserConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements CloudPageListener so the CloudWebPopup can call showCloudPage. Implements
 * BackListener so the detail activities can send back presses here to close the web page.
 */
public class CloudIndicatorRenderer extends BaseRenderer implements CloudWebPopup.CloudPageListener, BackListener {
    private static final Typeface typeface = FontManager.getInstance().getTypeface();
    private RectF titleRect = new RectF();
    private RectF contentRect = new RectF();

    /**
     * Pixel height of the label strip at the top of the pane. It is read by setBounds, so
     * setTitleHeight only takes effect at the next setBounds call.
     */
    private float titleHeight;
    private Paint paint;
    private IndicatorRenderer indicatorRenderer;
    private float textSize;
    /**
     * Type that indicatorRenderer was last built for. It starts as null, so the first draw builds
     * a renderer unless the settings type is also null.
     */
    private KlineSetKeyEnum currentType = null;
    /**
     * When false, the VOLUMN type falls back to MACD in createRenderer.
     */
    private boolean volumeEnabled = true;
    private UserConfig settings = WinnerApplication.getInstance().getUserConfig();
    private ArrayList<IndicatorItem> indicatorList = new ArrayList<>();
    private Context context;
    /**
     * Screen position of the indicator's tappable label area, taken from the renderer's getSize on
     * each touch. If no renderer exists yet, the previous values are kept; lastX is also passed to
     * the popup as its width.
     */
    private float lastX = 0;
    private float lastY = 0;
    private ObjectAnimator animator;
    private CloudWebPopup cloudPopup;
    /**
     * Set only when a load error arrives while the network is unavailable, and cleared at each
     * page start. onPageFinished checks it to cover the web content with a blank view.
     */
    private boolean pageError = false;
    private String baseUrl = AppConfig.getInstance().getBaseUrl();
    /**
     * Set from outside through setLandscape and used to choose the slide animation offsets. This
     * differs from isLandscape, which reads the live configuration.
     */
    private boolean landscape = false;
    private String anchor;
    private PopupWindow popupWindow;
    private Activity activity;
    private LinearLayout contentLayout;
    private RelativeLayout webContainer;


    public CloudIndicatorRenderer(Context context) {
        super();
        init(context);
    }

    /**
     * Replaces indicatorRenderer, records the type in currentType and returns the new renderer.
     * Only VOL, VOLUMN and BOLL receive the caller's paints. The Y-suffixed types use the fzyuncan
     * renderers built with the context. Any unlisted type gets the plain MACD renderer.
     */
    private IndicatorRenderer createRenderer(KlineSetKeyEnum type, Paint volumePaint, Paint bollPaint, DecimalFormat format) {
        indicatorRenderer = null;
        currentType = type;
        switch (type) {
            case VOL:
                indicatorRenderer = new VolumeMaRenderer(volumePaint);
                break;
            case VOLUMN:
                if (volumeEnabled) {
                    indicatorRenderer = new VolumeAxisRenderer(volumePaint);
                } else {
                    // The setting is changed to MACD without saving it, so the pane shows MACD
                    // while volume is disabled.
                    KlineSettings.setIndicatorTypeNoSave(KlineSetKeyEnum.MACD);
                    indicatorRenderer = new com.cylelor.quote.kline.view.renderer.zhibiao.MacdRenderer();
                }
                break;
            case KDJ:
                indicatorRenderer = new com.cylelor.quote.kline.view.renderer.zhibiao.KdjRenderer();
                break;
            case DMA:
                indicatorRenderer = new DmaRenderer();
                break;
            case RSI:
                indicatorRenderer = new com.cylelor.quote.kline.view.renderer.zhibiao.RsiRenderer();
                break;
            case WR:
                indicatorRenderer = new WrRenderer();
                break;
            case VR:
                indicatorRenderer = new VrRenderer();
                break;
            case BOLL:
                indicatorRenderer = new BollRenderer(volumePaint, bollPaint, format);
                break;
            case OBV:
                indicatorRenderer = new ObvRenderer();
                break;
            case PSY:
                indicatorRenderer = new PsyRenderer();
                break;
            case MACD:
                indicatorRenderer = new com.cylelor.quote.kline.view.renderer.zhibiao.MacdRenderer();
                break;
            case DMI:
                indicatorRenderer = new DmiRenderer();
                break;
            case KDJY:
                indicatorRenderer = new com.cylelor.quote.kline.view.renderer.zhibiao.fzyuncan.KdjRenderer(context);
                break;
            case RSIY:
                indicatorRenderer = new com.cylelor.quote.kline.view.renderer.zhibiao.fzyuncan.RsiRenderer(context);
                break;
            case WRY:
                indicatorRenderer = new com.cylelor.quote.kline.view.renderer.zhibiao.fzyuncan.WrRenderer(context);
                break;
            case MACDY:
                indicatorRenderer = new com.cylelor.quote.kline.view.renderer.zhibiao.fzyuncan.MacdRenderer(context);
                break;
            default:
                indicatorRenderer = new com.cylelor.quote.kline.view.renderer.zhibiao.MacdRenderer();
                break;
        }

        return indicatorRenderer;
    }

    /**
     * Returns the next selected indicator after type, or type itself if no other item is selected.
     * In landscape, a selected VOL item is inserted at index 0 of the list that settings returns.
     * For example, with [MACD selected, KDJ unselected, RSI selected] and type RSI, the walk
     * passes MACD and KDJ, finds RSI at index 2, wraps to index 0 and returns MACD. An empty list
     * skips the loop and returns type.
     */
    private KlineSetKeyEnum nextIndicator(KlineSetKeyEnum type) {
        ArrayList<IndicatorItem> list = settings.getIndicatorList();
        if (isLandscape()) {
            IndicatorItem volItem = new IndicatorItem(true, KlineSetKeyEnum.VOL);
            list.add(0, volItem);
        }
        boolean foundCurrent = false;
        // Walks the list circularly, starting after the current indicator, to the next selected one
        for (int i = 0; i < list.size(); i = ++i % list.size()) {
            IndicatorItem item = list.get(i);
            if (item.getName().equals(type.getZhiBiaoName())) {
                // Reaching the current item a second time means a full lap found nothing else
                // selected.
                if (foundCurrent) {
                    return type;
                } else {
                    foundCurrent = true;
                }
            } else if (foundCurrent && item.isSelected()) {
                return KlineSetKeyEnum.getByName(list.get(i).getName());
            }
        }
        return type;
    }

    /**
     * Paint for the indicator labels. textSize must already be set, which init does before calling
     * this.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.FG_MA5));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(typeface);
    }

    /**
     * Resolves the current indicator from the numeric form of the stored type, defaulting to 1
     * when none is stored. It passes the lower-cased indicator name to the popup as its prefix and
     * lastX as its width.
     */
    private void showCloudAt(float x, float y) {
        showCloudPopup((int) x, (int) y,
                KlineSetKeyEnum.get(KlineSettings.getIndicatorType() != null ? Integer.parseInt(KlineSettings.getIndicatorType().toString()) : 1)
                        .getZhiBiaoName().toLowerCase(), lastX);
    }

    private void showCloudPopup(int x, int y, String prefix, float width) {
        cloudPopup.setIndicatorName(prefix);
        // The context must be an Activity, because the popup is anchored to its window's decor
        // view.
        cloudPopup.show(((Activity) context).getWindow().getDecorView(), x, y, width);
    }

    /**
     * The dimensions are read before initPaint because the paint uses textSize. The popup's
     * listener is set to this so that a choice in it reaches showCloudPage.
     */
    private void init(Context context) {
        titleHeight = context.getResources().getDimensionPixelSize(R.dimen.kline_zhibiao_title_height);
        textSize = context.getResources().getDimensionPixelSize(R.dimen.kline_zhibiao_text_size);
        this.context = context;
        initPaint();
        SplitWidthConfig.loadSplitWidth(context);
        cloudPopup = new CloudWebPopup(this.context);
        cloudPopup.setListener(this);
    }

    /**
     * Picks the next selected indicator after the stored one, logs an analytics event carrying its
     * name, and then stores it, so the next draw rebuilds the renderer.
     */
    private void switchIndicator() {
        KlineSetKeyEnum newType = nextIndicator(KlineSettings.getIndicatorType() != null ?
                KlineSetKeyEnum.get(Integer.parseInt(KlineSettings.getIndicatorType().toString())) : KlineSetKeyEnum.get(1));

        Map<String, String> userProperty = new HashMap<>();
        userProperty.put("quota", newType.getZhiBiaoName());
        Analytics.onEvent("quote_portrait_kpi_click_count", userProperty);

        KlineSettings.setIndicatorType(newType);
    }

    private boolean inTitleRect(float x, float y) {
        // The bounds are strict. The vertical range runs from the title top down to the content
        // bottom, so a tap anywhere in the pane counts, not just in the title strip.
        return titleRect.left < x && x < titleRect.right && titleRect.top < y && y < contentRect.bottom;
    }

    private boolean isLandscape() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    /**
     * Slides contentLayout down off screen over 400 ms and dismisses popupWindow only when the
     * animation ends. The work is posted with runOnUiThread because JsBridge.close is called on a
     * WebView background thread. activity must already be set by showCloudPage.
     */
    private void hideCloudPopup() {
        final Animator.AnimatorListener dismissListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This guard makes the dismiss harmless if the window was already closed.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        if (landscape) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // For one device model the landscape slide-out starts from the status-bar
                    // offset, which matches where its slide-in ends.
                    if ("SM-N9008S".equals(Build.MODEL)) {
                        animator = ObjectAnimator.ofFloat(contentLayout, "translationY", BitmapUtil.getStatusBarHeight(context), ButtonStyler.getScreenHeight());
                    } else {
                        animator = ObjectAnimator.ofFloat(contentLayout, "translationY", 0f, ButtonStyler.getScreenHeight());
                    }
                    animator.setDuration(400);
                    animator.addListener(dismissListener);
                    animator.start();
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // In portrait the slide-out starts at the status-bar height and runs to the
                    // full screen height.
                    animator = ObjectAnimator.ofFloat(contentLayout, "translationY", BitmapUtil.getStatusBarHeight(context),
                            BitmapUtil.getScreenHeight(context));
                    animator.setDuration(400);
                    animator.addListener(dismissListener);
                    animator.start();
                }
            });
        }
    }

    @Override
    void setBounds(float left, float top, float right, float bottom) {
        titleRect.set(left, top, right, top + titleHeight);
        contentRect.set(left, titleRect.bottom, right, bottom);
    }

    /**
     * The crosshair line spans only the content area and leaves the title labels clear.
     */
    public void drawVerticalLine(float x, Canvas canvas, Paint linePaint) {
        canvas.drawLine(x, contentRect.top, x, contentRect.bottom, linePaint);
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    @Override
    void draw(Canvas canvas, Paint canvasPaint) {
        float borderWidth = canvasPaint.getStrokeWidth();

        canvas.drawLine(contentRect.left, contentRect.top, contentRect.right, contentRect.top, canvasPaint);
        canvas.drawLine(contentRect.left, contentRect.bottom - borderWidth, contentRect.right,
                contentRect.bottom - borderWidth, canvasPaint);
        canvas.drawLine(contentRect.left, contentRect.top, contentRect.left, contentRect.bottom, canvasPaint);
        canvas.drawLine(contentRect.right - borderWidth, contentRect.top, contentRect.right - borderWidth,
                contentRect.bottom, canvasPaint);
    }

    /**
     * The hot zone is 35 dp wide and 15 dp tall, starting at (lastX, lastY). A tap inside it opens
     * the indicator popup; otherwise a tap in the pane switches the indicator.
     */
    public void onTouch(MotionEvent motionEvent) {
        if (indicatorRenderer != null) {
            lastX = indicatorRenderer.getSize()[0];
            lastY = indicatorRenderer.getSize()[1];
        }
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        if (x < lastX + ButtonStyler.dpToPx(35) && x > lastX && y > lastY && y < lastY + ButtonStyler.dpToPx(15)) {
            // Converts the view-local lastY to screen coordinates (rawY − y + lastY). The popup is
            // then placed its own height above that point and 200 dp to the left of lastX.
            float realY = motionEvent.getRawY() - y + lastY;
            showCloudAt(lastX - ButtonStyler.dpToPx(200), realY - cloudPopup.getPopupHeight());
        } else if (inTitleRect(motionEvent.getX(), motionEvent.getY())) {
            switchIndicator();
        }
    }

    /**
     * Clips to the pane, title included, so the renderer cannot draw outside it. The chart is
     * drawn with the caller's paint and the labels with this class's own label paint.
     */
    public void draw(KlineSource dataSource, Canvas canvas, float posX, float maxData, Paint dataPaint, Paint paint,
                     Paint linePaint, DecimalFormat decimalFormat) {
        canvas.save();
        canvas.clipRect(contentRect.left, titleRect.top, contentRect.right, contentRect.bottom);
        if (KlineSettings.getIndicatorType() != currentType) {
            indicatorList = settings.getIndicatorList();
            // In portrait, volume is replaced by the first selected indicator
            if (context.getResources().getConfiguration().orientation == 1) {
                if (KlineSettings.getIndicatorType().getZhiBiaoName().equals("成交量")) {
                    // If no item is selected, the type stays volume.
                    for (IndicatorItem item : indicatorList) {
                        if (item.isSelected()) {
                            KlineSettings.setIndicatorType(KlineSetKeyEnum.getByName(item.getName()));
                            break;
                        }
                    }
                }
            }
            // This updates currentType, so the renderer is rebuilt only on the next type change.
            createRenderer(KlineSettings.getIndicatorType(), dataPaint, linePaint, decimalFormat);
        }
        if (indicatorRenderer != null) {
            indicatorRenderer.drawChart(dataSource, canvas, posX, maxData, paint, contentRect);
            indicatorRenderer.drawLabels(dataSource, canvas, posX, maxData, this.paint, titleRect, contentRect);
        }
        canvas.restore();
    }


    @Override
    public void showCloudPage(String content) {
        final String broker = BitmapUtil.getBrokerName();
        if (cloudPopup != null && cloudPopup.isShowing()) {
            cloudPopup.dismiss();
        }
        // The anchor is stored in a field and read later by onPageFinished.
        anchor = "#" + BitmapUtil.toAnchorId(content);
        // Only these two activity types route back presses here; any other context gets no back
        // handling.
        if (context instanceof StockDetailActivity) {
            ((StockDetailActivity) context).setBackHandler(this);
        } else if (context instanceof StockDetailLandscapeActivity) {
            ((StockDetailLandscapeActivity) context).setBackHandler(this);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.fzyuncan_popup_web, null, false);
        ImageView backImg = (ImageView) view.findViewById(R.id.cloud_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCloudPopup();
            }
        });
        popupWindow = new CloudPopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        activity = (Activity) context;
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(new View(context), Gravity.TOP, 0, 0);
        final WebView webView = (WebView) view.findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        // Lets the page call close() through JsBridge under this name.
        webView.addJavascriptInterface(new JsBridge(), "paramJavaScriptInterface");
        final LinearLayout loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
        ImageView refresh = (ImageView) view.findViewById(R.id.refresh_image);
        TextView refreshFail = (TextView) view.findViewById(R.id.refresh_text);

        contentLayout = (LinearLayout) view.findViewById(R.id.layout);
        webContainer = (RelativeLayout) view.findViewById(R.id.web_container);
        // In portrait the view is padded by the status-bar height so its content sits below the
        // status bar. It then slides up from the screen height to 0 over 400 ms.
        if (!landscape) {
            view.setPadding(0, BitmapUtil.getStatusBarHeight(context), 0, 0);
            ObjectAnimator slideIn = ObjectAnimator.ofFloat(view, "translationY", BitmapUtil.getScreenHeight(context), 0);
            slideIn.setDuration(400);
            slideIn.start();
        } else {
            ObjectAnimator slideIn;
            // On the one special-cased model the landscape slide-in stops at the status-bar offset
            // instead of 0.
            if ("SM-N9008S".equals(Build.MODEL)) {
                slideIn = ObjectAnimator.ofFloat(view, "translationY", ButtonStyler.getScreenHeight(), BitmapUtil.getStatusBarHeight(context));
            } else {
                slideIn = ObjectAnimator.ofFloat(view, "translationY", ButtonStyler.getScreenHeight(), 0f);
            }
            slideIn.setDuration(400);
            slideIn.start();
        }
        // Loading spinner: an endless 500 ms linear rotation about the image centre.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        refresh.startAnimation(rotateAnimation);
        // baseUrl was read from AppConfig when this renderer was constructed.
        webView.loadUrl(baseUrl + "api/financial/h5/view/stock_detail/cloud_white.html");
        refreshFail.setTextColor(context.getResources().getColor(R.color._5c656b));
        contentLayout.setBackgroundColor(context.getResources().getColor(R.color._99ffffff));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // On an offline error the page is covered with a white view. The loading layout is
                // hidden in every case.
                if (pageError) {
                    TextView empty = new TextView(context);
                    empty.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    empty.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    webContainer.addView(empty);
                }
                loadingLayout.setVisibility(View.GONE);
                // Posting the calls defers them until after this callback. scrollAnchor and
                // changeBroker are functions on the loaded page.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:scrollAnchor('" + anchor + "')");
                        webView.loadUrl("javascript:changeBroker('" + broker + "')");
                    }
                });
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new load clears the error flag and shows the loading layout again.
                pageError = false;
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (!BitmapUtil.isNetworkAvailable(activity)) {
                    pageError = true;
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!BitmapUtil.isNetworkAvailable(activity)) {
                    pageError = true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Read only when a VOLUMN renderer is built, so a change takes effect at the next renderer
     * rebuild.
     */
    public void setVolumeEnabled(boolean volumeEnabled) {
        this.volumeEnabled = volumeEnabled;
    }

    /**
     * Updates the label paint immediately, not just the stored value.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        paint.setTextSize(textSize);
    }

    @Override
    void drawOverlay(Canvas canvas, Paint paint) {
        float y = contentRect.top + contentRect.height() / 2;
        Path path = new Path();
        path.moveTo(contentRect.left, y);
        path.lineTo(contentRect.right, y);
        canvas.drawPath(path, paint);
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * Object exposed to the page's JavaScript. Its close() runs on a WebView background thread;
     * hideCloudPopup moves the work to the UI thread.
     */
    class JsBridge {

        @JavascriptInterface
        public void close() {
            hideCloudPopup();
        }

    }

    @Override
    public void onBack() {
        hideCloudPopup();
    }
}
