/*
 * Overlays one of three fixed index codes on the landscape minute chart, chosen from a popup. When
 * the user picks a code, subscribeCode sends a request whose reply comes back through handler and
 * registers this view for pushes. handler keeps the reply's price and trend in static caches for
 * the selected code, then refreshIndexChart redraws the minute chart from those caches. Pushes for
 * the selected code go to the base updateQuote. Showing the five-day view stops pushes and showing
 * the minute view again resubscribes; destroy stops pushes and dismisses the popup.
 */
package com.cylelor.quote.fenshi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.quote.fenshi.base.LandscapeFenshiController;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.analytics.Analytics;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.quote.PushData;
import com.wellebex.armo.sdk.common.busi.quote.QuoteResponse;
import com.wellebex.armo.sdk.common.busi.quote.TrendData;
import com.wellebex.armo.sdk.common.business.quote.BaseResponse;
import com.wellebex.armo.sdk.common.busi.quote.factory.ResponseFactory;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.winner.push.PushListener;
import com.wellebex.winner.push.PushRegistry;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.request.RequestSender;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.List;

public class IndexOverlapView extends LandscapeFenshiController implements PushListener {
    /**
     * Fixed codes the popup can select; selection, reply parsing and cache lookup all compare
     * against these through isSameCode.
     */
    private static final CodeInfo SH_INDEX_CODE = new CodeInfo("1A0001", 4352);
    private static final CodeInfo SZ_INDEX_CODE = new CodeInfo("2A01", 4608);
    public static final CodeInfo CYB_INDEX_CODE = new CodeInfo("399006", 4608);
    /**
     * Static caches are shared by every instance of this class, so data loaded once can be drawn
     * straight away when the same index is picked again, even in a new view.
     */
    private static TrendData shIndexData = null;
    private static float shIndexPrice = 0f;
    private static TrendData szIndexData = null;
    private static float szIndexPrice = 0f;
    private static TrendData cybIndexData = null;
    private static float cybIndexPrice = 0f;
    /**
     * Null means no overlay: handler drops replies, cancel sets it back to null, and getCodeInfos
     * returns an empty list.
     */
    private CodeInfo selectedCode = null;
    /**
     * Built on the first showOverlapPopup call and reused by later calls.
     */
    private PopupWindow popupWindow = null;

    public IndexOverlapView(Context context) {
        super(context);
        // Stored in the base, so charts rebuilt later by showFenshiView or showKLineView also draw
        // the shadow.
        setDrawShadow(true);
    }

    /**
     * The request's reply arrives on handler; registering makes onPush receive pushes until
     * PushRegistry.unregister is called.
     */
    private void subscribeCode(CodeInfo codeInfo) {
        RequestSender.request(codeInfo, handler);
        PushRegistry.register(this);
    }

    /**
     * Does nothing in five-day mode, after destroy, or while the selected index has no cached
     * trend. Callers reach it only with selectedCode set: the click listener sets it first and
     * handler returns early when it is null.
     */
    private void refreshIndexChart() {
        if (isMinuteShown()) {
            if (this.selectedCode.isSameCode(SH_INDEX_CODE)
                && this.shIndexData != null) {
                StockInfo2 stockInfo = new StockInfo2(selectedCode);
                stockInfo.setPrice(shIndexPrice);
                getMinuteChart().updateTrend(this.shIndexData,
                    stockInfo);
            } else if (this.selectedCode.isSameCode(SZ_INDEX_CODE)
                && this.szIndexData != null) {
                StockInfo2 stockInfo = new StockInfo2(selectedCode);
                stockInfo.setPrice(szIndexPrice);
                getMinuteChart().updateTrend(this.szIndexData,
                    stockInfo);
            } else if (this.selectedCode.isSameCode(CYB_INDEX_CODE)
                && this.cybIndexData != null) {
                StockInfo2 stockInfo = new StockInfo2(selectedCode);
                stockInfo.setPrice(cybIndexPrice);
                getMinuteChart().updateTrend(this.cybIndexData,
                    stockInfo);
            }
        }
    }


    /**
     * Error replies show their error text, if any, and are dropped. Of the success replies, only
     * function id 36862 is handled; other ids are ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null
                && msg.obj instanceof ResponseMessage) {
                ResponseMessage respMsg = (ResponseMessage) msg.obj;
                if (respMsg.getErrorNum() != 0) {
                    String reason = respMsg.getErrorInfo();
                    if (reason != null && reason.length() > 0) {
                        ButtonStyler.showMessage(reason);
                    }
                    return;
                }
                switch (respMsg.getFunctionId()) {
                case 36862:
                    // Combined reply carrying the index price and its trend data
                    QuoteResponse quoteResponse = new QuoteResponse(
                        respMsg.getData());
                    // The selection may have been cancelled after the request was sent, so a late
                    // reply is ignored.
                    if (quoteResponse.getResponseData() == null
                        || selectedCode == null){
                        return;
                    }
                    // Each sub-entry is built by ResponseFactory. If a reply holds several trend
                    // entries, the last one is kept.
                    int num = quoteResponse.getSubCount();
                    TrendData trendData = null;
                    boolean otherCode = false;
                    for (int i = 0; i < num; i++) {
                        BaseResponse response = ResponseFactory
                            .create(quoteResponse.getSubData(i));
                        if (response instanceof QuoteRequest2) {
                            QuoteRequest2 q = (QuoteRequest2) response;
                            // Only the quote entry for the selected code updates a price. Trend
                            // entries are kept only when no quote entry in the reply is for
                            // another code.
                            if (q.matchesCode(selectedCode)) {
                                // The price is stored only when selectedCode is one of the three
                                // fixed codes.
                                float curPrice = q.getPrice();
                                if (selectedCode
                                    .isSameCode(SH_INDEX_CODE)) {
                                    shIndexPrice = curPrice;
                                } else if (selectedCode
                                    .isSameCode(SZ_INDEX_CODE)) {
                                    szIndexPrice = curPrice;
                                } else if (selectedCode
                                    .isSameCode(CYB_INDEX_CODE)) {
                                    cybIndexPrice = curPrice;
                                }
                            } else {
                                otherCode = true;
                            }
                        } else if (response instanceof TrendData) {
                            trendData = (TrendData) response;
                        }
                    }
                    // Example: a reply with a trend entry and a quote entry for another code sets
                    // otherCode. The trend is then discarded and the cache keeps its older trend,
                    // but a price stored above still shows in the redraw below.
                    if (trendData != null && !otherCode) {
                        TrendData data = trendData;
                        if (selectedCode
                            .isSameCode(SH_INDEX_CODE)
                            ) {
                            shIndexData = data;
                        } else if (selectedCode
                            .isSameCode(SZ_INDEX_CODE)
                            ) {
                            szIndexData = data;
                        } else if (selectedCode
                            .isSameCode(CYB_INDEX_CODE)
                            ) {
                            cybIndexData = data;
                        }
                    }
                    // Runs even when nothing was cached; refreshIndexChart then draws nothing new
                    // if the selected index has no trend yet.
                    refreshIndexChart();
                    break;
                default:
                    break;
                }
            }
        }
    };

    @Override
    public void destroy() {
        // The base resets and drops both charts, so isMinuteShown turns false and a reply arriving
        // after this no longer touches a chart.
        super.destroy();
        PushRegistry.unregister(this);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * The first call inflates, styles and wires the popup; later calls only show the same window
     * again.
     */
    public void showOverlapPopup(View view) {
        Analytics.trackEvent(getContext(), "fenshi_view_overlap_button_click_count");
        if (popupWindow != null) {
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            return;
        }

        // One listener serves all four items, and each tap ends by dismissing the popup. Cancel
        // clears the selection, blanks the overlay on the minute chart and stops pushes. Tapping
        // the index that is already selected changes nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.cancle_btn) {
                    selectedCode = null;
                    if (isMinuteShown()) {
                        getMinuteChart().updateTrend((TrendData) null,
                            (StockInfo2) null);
                    }
                    PushRegistry.unregister(IndexOverlapView.this);
                } else if (v.getId() == R.id.shang_zheng_zhi_shu) {
                    if (selectedCode == null || !selectedCode
                        .isSameCode(SH_INDEX_CODE)) {
                        // The redraw comes before the request, so cached data for this index shows
                        // at once while the new reply is pending.
                        selectedCode = SH_INDEX_CODE;
                        refreshIndexChart();
                        subscribeCode(selectedCode);
                    }
                } else if (v.getId() == R.id.shen_cheng_zhi_shu) {
                    if (selectedCode == null || !selectedCode
                        .isSameCode(SZ_INDEX_CODE)) {
                        selectedCode = SZ_INDEX_CODE;
                        refreshIndexChart();
                        subscribeCode(selectedCode);
                    }
                } else if (v.getId() == R.id.index_cyb) {
                    if (selectedCode == null || !selectedCode
                        .isSameCode(CYB_INDEX_CODE)) {
                        selectedCode = CYB_INDEX_CODE;
                        refreshIndexChart();
                        subscribeCode(selectedCode);
                    }
                }
                // The field is assigned further down before the popup is first shown, so it is set
                // by the time any tap arrives.
                popupWindow.dismiss();
            }
        };
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View popupView = inflater.inflate(R.layout.colligate_overla_popwindow,
                null);
        // The background, text colours and divider colours are looked up by name through
        // ResourceManager.
        popupView.setBackgroundResource(ResourceManager.getResourceId("bg_overlap_popup_window"));
        TextView descriptionText = (TextView) popupView.findViewById(R.id.chose_index);
        TextView shIndexText = (TextView) popupView.findViewById(R.id.shang_zheng_zhi_shu);
        TextView szIndexText = (TextView) popupView.findViewById(R.id.shen_cheng_zhi_shu);
        TextView cybIndexText = (TextView) popupView.findViewById(R.id.index_cyb);
        TextView cancelText = (TextView) popupView.findViewById(R.id.cancle_btn);
        int color = ResourceManager.getColorValue("five_price_value_text_color_black");
        shIndexText.setTextColor(color);
        szIndexText.setTextColor(color);
        cybIndexText.setTextColor(color);
        cancelText.setTextColor(color);
        descriptionText.setTextColor(ResourceManager.getColorValue("title_overlap_popup_window_divide_line_color"));
        descriptionText.setBackground(ResourceManager.getDrawable("bg_overlap_popup_window_title"));
        popupView.findViewById(R.id.divide_line1).setBackgroundColor(ResourceManager.getColorValue("overlap_popup_window_divide_line_color"));
        popupView.findViewById(R.id.divide_line2).setBackgroundColor(ResourceManager.getColorValue("overlap_popup_window_divide_line_color"));
        popupView.findViewById(R.id.divide_line3).setBackgroundColor(ResourceManager.getColorValue("overlap_popup_window_divide_line_color"));

        shIndexText.setOnClickListener(listener);
        szIndexText.setOnClickListener(listener);
        cybIndexText.setOnClickListener(listener);
        cancelText.setOnClickListener(listener);

        popupWindow = new PopupWindow(popupView);

        // The width and height come from dimension resources.
        popupWindow.setWidth(getContext().getResources().getDimensionPixelSize(R.dimen.overlap_width));
        popupWindow.setHeight(getContext().getResources().getDimensionPixelSize(R.dimen.overlap_height));
        popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        view.getLocationInWindow(location);

        // Centred in the window that holds the given view.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }


    @Override
    public void onPush(PushData pushData) {
        // Only pushes of type 101 that contain the selected code pass; updateQuote then ignores
        // them when auto refresh is off and passes them to whichever chart is showing.
        if (pushData != null && pushData.getType() == 101 && pushData.containsCode(selectedCode)) {
            updateQuote(pushData, new StockInfo2(selectedCode));
        }
    }

    @Override
    public void showFenshiView() {
        // After the base switches back to the minute chart, the request is sent again and pushes
        // resume.
        super.showFenshiView();
        if (selectedCode != null) {
            subscribeCode(selectedCode);
        }
    }

    @Override
    public void showKLineView() {
        // Pushes stop while the five-day chart is shown, but selectedCode is kept so
        // showFenshiView can resubscribe.
        super.showKLineView();
        if (selectedCode != null) {
            PushRegistry.unregister(this);
        }
    }

    @Override
    public List<CodeInfo> getCodeInfos() {
        List<CodeInfo> result = new ArrayList<CodeInfo>();
        if (selectedCode != null) {
            result.add(selectedCode);
        }
        return result;
    }
}
