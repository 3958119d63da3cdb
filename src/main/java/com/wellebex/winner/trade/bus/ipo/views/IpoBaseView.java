package com.wellebex.winner.trade.bus.ipo.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.winner.net.http.HttpResponse;
import com.wellebex.winner.net.http.ResponseListener;
import com.wellebex.winner.net.request.NewShareRequest;

import java.text.DecimalFormat;

/**
 * A list page of the IPO calendar: it builds its list (initView), loads its data from the info server (loadData,
 * answered to callback) each time it is shown, and fills the list from the answer (onDataLoaded).
 */
public abstract class IpoBaseView extends FrameLayout {
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final DecimalFormat numberFormat = new DecimalFormat("0.00");
    protected final ListView listView;
    protected final ResponseListener callback = new ResponseListener() {
        @Override
        public void onResponse(HttpResponse response) {
            onDataLoaded(new NewShareRequest(response));
        }
    };
    private boolean built;

    public IpoBaseView(Context context) {
        super(context);
        listView = new ListView(context);
        TextView empty = new TextView(context);
        empty.setId(com.cylelor.app.xm.R.id.empty);
        listView.setEmptyView(empty);
        addView(listView);
        addView(empty);
    }

    protected abstract void initView();

    protected abstract void loadData();

    protected abstract void onDataLoaded(NewShareRequest request);

    /** Shows the page: built once, loaded each time. */
    public void show() {
        if (!built) {
            built = true;
            initView();
        }
        loadData();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        show();
    }
}
