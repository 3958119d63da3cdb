/*
 * Popup dialog that shows one day's intraday trend chart for a stock, with previous and next
 * buttons. setStock gives the dialog a private copy of the stock; loadDate then sends a
 * history-trend request for that stock and date, answered through dataHandler. dataHandler drops
 * replies for other stocks and passes the rest to updateTrend, which updates the date label and
 * feeds the FenshiView. The step buttons only report -1 or +1 to the OnStepListener, which is
 * expected to pick the next date and call loadDate.
 */
package com.wellebex.winner.application.hsactivity.quote.base.items;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.sdk.common.packet.history.HistoryTrendPacket;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.trend.FenshiView;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.helper.ButtonStyler;

public class HistoryTrendDialog extends Dialog implements FenshiView.AvgDelegate {

    private FenshiView trendView;
    private StockInfo2 stock;
    /**
     * -1 until the first load; afterwards it holds the requested date in its normalized form.
     */
    private long date = -1;
    private boolean avgTextEnabled = false;
    private TextView dateView;
    private int stepSize = 1;
    private OnStepListener stepListener;

    /**
     * Requires setStock first, because the request reads the stock's CodeInfo.
     */
    public void loadDate(long date) {
        // 较长的日期格式截成 yyyyMMdd
        if (date > 100000000) {
            // For example, 123450000 becomes 12345 + 19900000 = 19912345. Values at or below
            // 100000000 pass through unchanged.
            date = date / 10000 + 19900000;
        }
        HistoryTrendPacket tR = new HistoryTrendPacket();
        // The date is stored before the request is sent, so asking again for the same date sends
        // nothing more.
        if (getDate() != date) {
            setDate(date);
            tR.setDate(date);
            tR.setCodeInfo(stock.getCodeInfo());
            WinnerApplication.getInstance().getRequestManager().sendRequest(tR, dataHandler);
        }

    }

    public long getDate() {
        return date;
    }

    public HistoryTrendDialog(Context context) {
        super(context, R.style.menuDialog);
        LayoutInflater inflater = getLayoutInflater();
        View parent = inflater.inflate(R.layout.quote_histroy_trend_view, null);
        parent.setBackgroundColor(ResourceManager.getColorValue("bg_land_scape_chart_view"));
        
        setContentView(parent);
        View b = parent.findViewById(R.id.histroy_trend_prev);
        b.setOnClickListener(stepClickListener);
        b = parent.findViewById(R.id.histroy_trend_next);
        b.setOnClickListener(stepClickListener);
        dateView = (TextView) parent.findViewById(R.id.date_tv);
        dateView.setTextColor(ResourceManager.getColorValue("stock_object_view_name_title_color"));
        trendView = (FenshiView) parent.findViewById(R.id.fenshi_view);
        trendView.setLand(false);
        trendView.setAvgDelegate(this);
        setupWindow();
    }

    private void setupWindow() {
        setCanceledOnTouchOutside(true);
        Display winDis = getWindow().getWindowManager().getDefaultDisplay();
        // Example: a 1920x1080 display gives w=1280 and h=864, so w>h and the height is 864 minus
        // 70dp. A 1080x1920 display gives w=720 and h=1536, so the height is based on w instead:
        // 720 minus 70dp. In both cases the width is w minus 10dp.
        int w = winDis.getWidth() * 2 / 3;
        int h = (int) (winDis.getHeight() * 0.8);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        int margin = ButtonStyler.dip2px(10.0f);
        if (w > h) {
            params.height = h - ButtonStyler.dip2px(60.0f) - margin;
            params.width = w - margin;

        } else {
            params.height = w - ButtonStyler.dip2px(60.0f) - margin;
            params.width = w - margin;

        }
        params.gravity = Gravity.CENTER;

        window.setAttributes(params);
    }

    @Override
    public void show() {
        super.show();

    }

    /**
     * The dialog does no date arithmetic itself; it only reports a signed step of stepSize to the
     * listener.
     */
    private View.OnClickListener stepClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.histroy_trend_prev:
                    if (stepListener != null)
                        stepListener.onStep(-stepSize);
                    break;
                case R.id.histroy_trend_next:
                    if (stepListener != null)
                        stepListener.onStep(stepSize);
                    break;
                default:
                    break;
            }
        }
    };

    public void updateTrend(final HistoryTrendPacket tR) {
        final long d = tR.getDate();
        if (ButtonStyler.hasAvgLine(tR.getStockType())) {
            avgTextEnabled = true;
        } else {
            avgTextEnabled = false;
        }
        // A reply without a positive date keeps the last known date, clears the chart, and shows
        // that date again.
        if (d > 0)
            date = d;

        // The label and chart clearing are posted to dataHandler's Looper thread, while
        // postInvalidate below may be called from any thread.
        dataHandler.post(new Runnable() {

            @Override
            public void run() {
                if (d <= 0) {
                    trendView.clearData();
                }
                dateView.setText(String.valueOf(date));
            }
        });

        if (d > 0) {
            // Changes only the dialog's private copy made in setStock, never the caller's object.
            stock.setPrevClosePrice(tR.getPrevClosePrice());

            trendView.setHistoryData(tR, stock.getCodeInfo(), avgTextEnabled);
            trendView.postInvalidate();
        }
    }

    @Override
    public void setAvgTextAva(boolean ava) {
    }

    public Handler dataHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.obj == null)
                return;
            if (msg.obj instanceof ResponseMessage) {
                ResponseMessage response = null;
                response = (ResponseMessage) msg.obj;
                switch (response.getFunctionId()) {
                    // histroy trend
                    case HistoryTrendPacket.FUNCTION_ID: {
                        HistoryTrendPacket tR = new HistoryTrendPacket(response.getData());
                        // Replies for a different stock, such as a late reply after setStock
                        // switched stocks, are dropped here.
                        if (tR.isSameStock(stock.getCodeInfo())) {
                            updateTrend(tR);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    };

    public interface OnStepListener {
        void onStep(int step);
    }

    public void setStepListener(OnStepListener stepListener) {
        this.stepListener = stepListener;
    }

    public void setStock(StockInfo2 s) {
        if (trendView != null) {
            // A new StockInfo2 holding only the code, special marker and previous close, so
            // updateTrend can overwrite the previous close without touching the caller's stock.
            stock = new StockInfo2();
            stock.setCodeInfo(s.getCodeInfo());
            stock.setSpecialMarker(s.getSpecialMarker());
            stock.setPrevClosePrice(s.getPrevClosePrice());
            trendView.setStock(stock);
        }
    }

    /**
     * @param date the date to set
     */
    public void setDate(long date) {
        this.date = date;
    }
}
