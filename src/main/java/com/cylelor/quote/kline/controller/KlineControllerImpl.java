/*
 * Adapts the KlineController interface onto a single KlineDataModel, which it also returns as the
 * KlineSource. Each call maps one-to-one onto a model method, often under a different name: the
 * visible count goes to setIndex, shift to setOffset and the focus index to setPage. The model's
 * clear callback triggers the RenderCallback.
 */
package com.cylelor.quote.kline.controller;

import com.cylelor.quote.kline.model.ChartSettings;
import com.cylelor.quote.kline.model.KlineDataModel;
import com.cylelor.quote.kline.model.KlinePeriod;
import com.cylelor.quote.kline.model.KlineSource;
import com.cylelor.quote.kline.view.KlineView;
import com.cylelor.quote.kline.view.renderer.RenderCallback;

/**
 * Hands the renderer's requests to a KlineDataModel; each change of the model asks the renderer
 * for a new frame.
 */
public class KlineControllerImpl implements KlineController {
    /**
     * This is the only state; it is created in the constructor and never replaced, so getSource
     * always returns the same instance.
     */
    private final KlineDataModel model;

    public KlineControllerImpl(final RenderCallback callback) {
        model = new KlineDataModel(new KlineSource.ClearListener() {
            @Override
            public void onClear() {
                // The callback comes from the constructor argument and is first used when the
                // model clears, so a null callback fails only at that point.
                callback.onRender();
            }
        });
    }

    @Override
    public KlineSource getSource() {
        return model;
    }

    @Override
    public void setSelectListener(KlineSource.SelectListener listener) {
        model.addSelectListener(listener);
    }

    @Override
    public void setZoomShiftListener(KlineView.ZoomShiftListener listener) {
        model.addViewListener(listener);
    }

    @Override
    public void setMaxCount(short count) {
        model.setFlag(count);
    }

    @Override
    public void setVisibleCount(int count) {
        model.setIndex(count);
    }

    @Override
    public void shift(int count) {
        model.setOffset(count);
    }

    @Override
    public void setFocusIndex(int index) {
        model.setPage(index);
    }

    @Override
    public void setFocusY(float y) {
        model.setScale(y);
    }

    @Override
    public boolean isFocused() {
        // isFocused is answered by the model's loaded state and clearFocus by refresh; these
        // pairings must change together with the model.
        return model.isLoaded();
    }

    @Override
    public void clearFocus() {
        model.refresh();
    }

    @Override
    public boolean hasData() {
        return model.isReady();
    }

    /** The model sets a status text (e.g. no data) once a load came back without bars. */
    @Override
    public boolean isDataEmpty() {
        // Any non-null code counts as empty data, even an empty string.
        return model.getCode() != null;
    }

    @Override
    public void setChartSettings(ChartSettings settings) {
        model.addChartSettingsListener(settings);
    }

    @Override
    public void setPeriod(KlinePeriod period) {
        model.setPeriod(period);
    }

    @Override
    public void setStockInfo(com.wellebex.winner.model.StockInfo2 info) {
        model.setSource(info);
    }
}
