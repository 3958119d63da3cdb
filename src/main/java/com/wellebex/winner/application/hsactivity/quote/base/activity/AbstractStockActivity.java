package com.wellebex.winner.application.hsactivity.quote.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractBaseActivity;
import com.wellebex.winner.model.StockInfo2;

/**
 * Base of the screens of one stock ("stock_key" extra). onCreate runs onHsCreate; once the content is set the title
 * bar (title_layout, title_name, title_code, back_button, search_button) is looked up and shows the stock. Where
 * supportsSlideSwitch, a horizontal fling switches to the neighbour in the list the stock was opened from.
 */
public abstract class AbstractStockActivity extends AbstractBaseActivity {
    protected StockInfo2 stockInfo;
    protected View titleLayout;
    protected TextView titleNameView;
    protected TextView titleCodeView;
    protected ImageView backButton;
    protected ImageView searchButton;
    private GestureDetector gestures;

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        onHsCreate(savedInstanceState);
    }

    /** Reads the stock; the subclass sets its content after this. */
    public void onHsCreate(Bundle bundle) {
        StockInfo2 stock = (StockInfo2) getIntent().getSerializableExtra("stock_key");
        if (stock != null) stockInfo = stock;
        gestures = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (e1 == null || e2 == null || !supportsSlideSwitch()) return false;
                float dx = e2.getX() - e1.getX(), dy = e2.getY() - e1.getY();
                if (Math.abs(dx) < 200 || Math.abs(dx) < Math.abs(dy) * 2) return false;
                return switchStock(dx < 0 ? 1 : -1);
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (initTitleBar()) updateTitle();
    }

    private <T extends View> T find(String name) {
        int id = getResources().getIdentifier(name, "id", getPackageName());
        @SuppressWarnings("unchecked")
        T v = id == 0 ? null : (T) findViewById(id);
        return v;
    }

    /** Looks up the title bar; true when it is there. */
    protected boolean initTitleBar() {
        titleLayout = find("title_layout");
        titleNameView = find("title_name");
        titleCodeView = find("title_code");
        backButton = find("back_button");
        searchButton = find("search_button");
        if (backButton == null) backButton = new ImageView(this);
        if (searchButton == null) searchButton = new ImageView(this);
        if (titleLayout == null) titleLayout = new View(this);
        if (titleNameView == null) titleNameView = new TextView(this);
        if (titleCodeView == null) titleCodeView = new TextView(this);
        return findViewById(titleLayout.getId()) != null;
    }

    /** Shows the stock's name and code. */
    protected void updateTitle() {
        if (stockInfo == null || titleNameView == null) return;
        titleNameView.setText(stockInfo.getStockName());
        titleCodeView.setText(stockInfo.getCode());
    }

    protected boolean supportsSlideSwitch() {
        return true;
    }

    /** Moves to the neighbour stock (step 1 next, -1 previous); false when there is none. */
    protected boolean switchStock(int step) {
        StockInfo2 next = WinnerApplication.getInstance().getPositionHolder().next(stockInfo, step);
        if (next == null || next.equals(stockInfo)) return false;
        onStockSwitching();
        stockInfo = next;
        onStockSwitched(next);
        updateTitle();
        return true;
    }

    /** Before a switch: the screen stops what belongs to the old stock. */
    public void onStockSwitching() {
        dismissProgressDialog();
    }

    protected void onStockSwitched(StockInfo2 stock) {
        onStockChanged(stock);
    }

    /** The stock of the screen changed; the screen shows it. */
    protected void onStockChanged(StockInfo2 stock) {
        updateTitle();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        StockInfo2 stock = (StockInfo2) intent.getSerializableExtra("stock_key");
        if (stock != null) stockInfo = stock;
        updateTitle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestures != null && supportsSlideSwitch() && gestures.onTouchEvent(ev)) return true;
        return super.dispatchTouchEvent(ev);
    }

    public WinnerApplication getWinnerApp() {
        return WinnerApplication.getInstance();
    }
}
