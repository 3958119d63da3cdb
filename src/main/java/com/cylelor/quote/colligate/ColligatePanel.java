/*
 * Chooses a field model for the shown stock and keeps two displays fed from it: a row of summary
 * cells in the container and the ColligateDataView pop-up. updateStock must run first, since it
 * creates the model, rebuilds the summary cells and rebinds the pop-up if bindView has already
 * created it. The update methods do nothing while the model is null. Each update fills the model
 * from one data source and then re-applies its display values to the summary cells, to the pop-up,
 * or to both. The order-book updates and updateText act only for one model type each and expect
 * bindView to have been called.
 */
package com.cylelor.quote.colligate;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.quote.columns.NetAssetFiller;
import com.cylelor.quote.columns.NetValueFormatter;
import com.cylelor.quote.columns.OptionFormatter;
import com.cylelor.quote.columns.PositionFormatter;
import com.cylelor.quote.columns.QuoteFieldFiller;
import com.cylelor.quote.columns.RepoFormatter;
import com.cylelor.quote.columns.TradeModeFiller;
import com.cylelor.quote.columns.ValuationFormatter;
import com.cylelor.quote.columns.VolumeFormatter;
import com.cylelor.quote.kline.model.KlineInfo;
import com.cylelor.trade.detail.view.StockQuotationDataView;
import com.wellebex.armo.sdk.common.business.quote.OrderBook;
import com.wellebex.armo.sdk.common.business.quote.RealtimeQuoteData;
import com.wellebex.armo.sdk.common.business.quote.ext.OrderBookExt;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 综合信息 */
public class ColligatePanel {

    public ColligatePanel(LinearLayout container,Context ctx){
          this.container =container; this.context = ctx;
    }

    private LinearLayout container;
    private Context context;

    private ColligateDataView dataView;
    private QuoteFieldFiller model;
    private StockInfo2 stock;
    /**
     * Summary cells, each showing two labels, in the order they were added to the container.
     */
    private final List<StockQuotationDataView> cells = new ArrayList<>();

    private void buildCells(){
        container.removeAllViews();
        cells.clear();

        String[] names = model.getSummaryLabels();

        // Labels are taken in pairs, so with an odd count the last label gets no cell. For 5
        // labels, i takes 0 and 2, giving two cells and dropping the fifth label.
        for(int i=0;i<=names.length-2;i+=2){
            StockQuotationDataView item = new StockQuotationDataView(context);
            item.setFieldNames(names[i],names[i+1]);
            // Width 0 with weight 1 gives every cell an equal share of the container's width; -1
            // is MATCH_PARENT height.
            item.setLayoutParams(new LinearLayout.LayoutParams(0,-1,1.0F));
            container.addView(item);

            cells.add(item);
        }
    }

    /** 根据股票类型选择字段模型 */
    private QuoteFieldFiller createModel(StockInfo2 stock){
        // Checks run in this order and the first match wins, so a stock matching several types
        // gets the earliest model. A null stock, or one matching none of them, gets
        // NetAssetFiller.
        if(stock != null){
            if(ButtonStyler.isVolumeType(stock.getCodeType())){
                return new VolumeFormatter();
            }else if(ButtonStyler.isNetValueType(stock.getCodeInfo())){
                return new NetValueFormatter();
            }else if(ButtonStyler.isValuationType(stock.getCodeInfo())){
                return new ValuationFormatter();
            }else if(ButtonStyler.isPositionType(stock.getCodeType())){
                return new PositionFormatter();
            }else if(ButtonStyler.isOptionType(stock.getCodeType())){
                return new OptionFormatter();
            }else if(ButtonStyler.isRepoType(stock.getCodeInfo())){
                boolean buy = ButtonStyler.isRepoBuyable(stock);
                boolean sell = ButtonStyler.isRepoSellable(stock);

                // The constructor takes the sell flag first, then the buy flag.
                return new RepoFormatter(sell,buy);
            }else if(ButtonStyler.isTradeModeType(stock.getCodeType())){
                return new TradeModeFiller(stock.getCodeType());
            }
        }

        return new NetAssetFiller();
    }

    private void applyCellValues(){
        // One map is read per call and shared by all summary cells.
        HashMap<String, String> kv = model.getDisplayValues();

        for(StockQuotationDataView item : cells){
            item.setValues(kv);
        }
    }

    //=====================公共接口======================

    public void bindView(ViewGroup root){
        dataView = new ColligateDataView(context,root);

        // Binding here covers a stock set before the view existed; if updateStock comes later, it
        // rebinds.
        if(model != null)
            dataView.bindModel(model);
    }

    public void updateHq(OrderBook data){
        // Only a valuation model uses order-book data. The pop-up is refreshed too, so dataView
        // must already exist.
        if(model instanceof ValuationFormatter){
            ((ValuationFormatter)model).updateRatio(data);

            applyCellValues();

            dataView.refreshCells(model);
        }
    }

    public void updateHqDetail(OrderBookExt data){
        if(model instanceof ValuationFormatter){
            ((ValuationFormatter)model).updateRatio(data);

            applyCellValues();

            dataView.refreshCells(model);
        }
    }

    public void updateStock(StockInfo2 stock){
        // A new model replaces the old one, dropping any values filled into it.
        model = createModel(stock);
        this.stock = stock;

        buildCells();

        if(dataView != null)
            dataView.bindModel(model);
    }

    public void updateWithBundle(StockInfo2 stock,Bundle extra){
        if(model != null){
            // Only the summary cells are refreshed here, not the pop-up.
            model.fillFromBundle(stock,extra);

            applyCellValues();
        }
    }

    public void updateText(StockInfo2 stock,String days){
        // Only the repo model carries days. Only the pop-up is refreshed, and dataView must
        // already exist.
        if(model instanceof RepoFormatter){
            RepoFormatter formatter = (RepoFormatter) model;
            formatter.setDays(stock,days);

            dataView.refreshCells(model);
        }
    }

    public void updatePopup(StockInfo2 stock,String priceAndPercent,int textColor){
        dataView.updateHeader(stock,priceAndPercent,textColor);
    }

    public void updateQuote(StockInfo2 stock, RealtimeQuoteData quote){
        if(model != null){
            // Quote data reaches both displays, but the pop-up only if bindView has run.
            model.fillDetails(stock,quote);
            applyCellValues();

            if(dataView != null)
                dataView.refreshCells(model);
        }
    }

    public void updateDetail(StockInfo2 stock, com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2 quote){
        if(model != null){
            // Kline-style fills update the summary cells only.
            model.fillFromKline(stock,quote);

            applyCellValues();
        }
    }

    /** K-line bar values go through the same kline fill as a field reply; the bar's 换手 as the quote's, its volume over the shown stock's circulating shares. */
    public void updateDetail(StockInfo2 stock, KlineInfo kline){
        com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2 quote = new com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2();
        quote.put("open_price", kline.getOpenPriceText());
        quote.put("max_price", kline.getHighPriceText());
        quote.put("min_price", kline.getLowPriceText());
        quote.put("volume", kline.getVolume());
        quote.put("total_volume", kline.getVolume());
        // Turnover uses the circulating shares of the stock stored by updateStock, not the stock
        // argument, and 0 when no stock is stored.
        quote.put("turnover_rate", quote.getTurnoverRateText(this.stock == null ? 0 : this.stock.getCirculatingShares()));
        quote.put("amount", kline.getAmountText());
        quote.put("amplitude", String.valueOf(kline.getAmplitude()));
        // The assembled request goes to the overload above, so it takes the same fill and the same
        // summary-only refresh.
        updateDetail(stock, quote);
    }

    public void updateQuoteRequest(StockInfo2 stock, com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2 quote){
        if(model != null){
            // Same refresh of both displays as updateQuote, but filled through fillFromQuote.
            model.fillFromQuote(stock,quote);
            applyCellValues();

            if(dataView != null)
                dataView.refreshCells(model);
        }
    }

}
