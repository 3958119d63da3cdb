/*
 * Keeps the widgets of one stock screen and feeds them level-2 data. SDK answers go through
 * dispatch straight to the widgets, while a push is first parsed per widget by prepareQuoteItem or
 * prepareOrderList and later applied by render. Changes to and reads of the widget list share the
 * controller's lock, and walks over the widgets work on a copy. resume and pause add and remove
 * the controller as a status listener, so rights changes reach onLevel2Changed only while the
 * screen shows.
 */
package com.cylelor.utilities.level2.model;

import android.app.Activity;

import com.cylelor.utilities.level2.base.QuoteDataParent;
import com.cylelor.utilities.level2.certification.CertificationManager;
import com.cylelor.utilities.level2.data.Level2DataDispatcher;
import com.cylelor.utilities.level2.data.item.PushDataItem;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.push.packers.OrderListArrCouple;
import com.cylelor.utilities.level2.subscribe.Level2StockData;
import com.cylelor.utilities.level2.subscribe.Level2Subscriber;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The level-2 part of a stock screen: the widgets that show level-2 data, the answers and pushes
 * handed to them, and the screen's state (resume, pause, release). While the screen shows, a change
 * of the level-2 rights is reported by onLevel2Changed; release turns the level-2 parts off.
 */
public abstract class Level2WidgetController implements Level2DataDispatcher, QuoteDataParent,
        CertificationManager.StatusListener {
    private final Activity activity;
    private final List<Level2Subscriber> widgets = new ArrayList<>();
    private String market;
    private String subType;
    /**
     * Starts paused, so render drops data until the first resume.
     */
    private volatile boolean paused = true;
    /**
     * Null until the first report, so the first resume always reports, whatever the rights.
     */
    private Boolean reportedLevel2;

    public Level2WidgetController(Activity activity) {
        this.activity = activity;
    }

    /**
     * The screen shows again: follows the level-2 rights and reports them if they changed.
     */
    public void resume() {
        paused = false;
        CertificationManager certification = CertificationManager.getInstance(activity);
        // The manager's addIfAbsent keeps one entry however often resume runs.
        certification.addStatusListener(this);
        // Reports the rights as read now, since a change during the pause was not heard.
        report(certification.isCertified());
    }

    public void pause() {
        paused = true;
        CertificationManager.getInstance(activity).removeStatusListener(this);
    }

    /**
     * The screen closes: level-2 parts stop and the widgets are dropped.
     */
    public void release() {
        // Pause comes first so no status change arrives while the level-2 parts are turned off and
        // the widgets are cleared.
        pause();
        onTurnOff(true);
        synchronized (this) {
            widgets.clear();
        }
    }

    private void report(boolean certified) {
        // Example: if true was reported and certified is now false, onLevel2Changed(false) runs; a
        // second false calls nothing.
        if (reportedLevel2 == null || reportedLevel2 != certified) {
            reportedLevel2 = certified;
            onLevel2Changed(certified);
        }
    }

    /**
     * The screen left (true) or its level-2 parts are to stop.
     */
    protected abstract void onTurnOff(boolean turnoff);

    protected abstract void onLevel2Changed(boolean hasLevel2);

    @Override
    public void onStatusChanged(CertificationManager.Status status) {
        // The manager posts changes to the main thread, so one can arrive just after pause; this
        // flag drops it.
        if (!paused) {
            report(status == CertificationManager.Status.CERTIFIED);
        }
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    public void addWidgets(Level2Subscriber widget) {
        registerWidget(widget);
    }

    @Override
    public synchronized int registerWidget(Level2Subscriber widget) {
        // equals decides duplicates; a widget already present keeps its id and setID is not called
        // again.
        int index = widgets.indexOf(widget);
        if (index < 0) {
            widgets.add(widget);
            index = widgets.size() - 1;
            // The id is the list position at the time of adding and is not updated by later
            // removals: A gets 0, B gets 1, and after A is removed B keeps 1 while sitting at
            // position 0.
            widget.setID(index);
        }
        return index;
    }

    @Override
    public synchronized void unregisterWidget(Level2Subscriber widget) {
        widgets.remove(widget);
    }

    private synchronized List<Level2Subscriber> snapshot() {
        // A copy taken under the lock, so parsing runs without holding it and a widget added or
        // removed meanwhile does not break the walk.
        return new ArrayList<>(widgets);
    }

    @Override
    public void dispatch(Response response) {
        // Not gated by paused; only render checks that. A widget whose parse is not a
        // Level2StockData keeps the data it had.
        for (Level2Subscriber widget : snapshot()) {
            PushDataItem item = widget.parseResponse(response);
            if (item instanceof Level2StockData) {
                widget.setStockData((Level2StockData) item);
            }
        }
    }

    private Level2Data prepare(ItemPacker packer) {
        Level2Data data = new Level2Data();
        for (Level2Subscriber widget : snapshot()) {
            // ItemPacker is raw here, so every widget gets the same packer whatever its item type.
            PushDataItem item = widget.parsePushItem(packer);
            if (item != null) {
                data.put(widget, item);
            }
        }
        return data;
    }

    public Level2Data prepareQuoteItem(ItemPacker<QuoteItem> packer) {
        QuoteItem item = packer.getItem();
        if (item != null && item.subtype != null) {
            // Taken before the widgets parse, so they see this item's sub type; a null sub type
            // keeps the old one.
            subType = item.subtype;
        }
        return prepare(packer);
    }

    public Level2Data prepareOrderList(ItemPacker<OrderListArrCouple> packer) {
        return prepare(packer);
    }

    /**
     * Gives each widget its part of the push.
     */
    public void render(Level2Data data) {
        if (data == null || paused) {
            return;
        }
        for (Map.Entry<Level2Subscriber, PushDataItem> entry : data.getItems().entrySet()) {
            if (entry.getValue() instanceof Level2StockData) {
                entry.getKey().setStockData((Level2StockData) entry.getValue());
            }
        }
    }

    public void setMarket(String market) {
        this.market = market;
    }

    @Override
    public String getMarket() {
        return market;
    }

    @Override
    public String getSubType() {
        return subType;
    }

    @Override
    public void setSubType(String subType) {
        this.subType = subType;
    }
}
