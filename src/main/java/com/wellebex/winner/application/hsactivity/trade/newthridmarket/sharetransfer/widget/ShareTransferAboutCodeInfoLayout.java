/*
 * Shows a quote summary for one code in six TextViews inflated from a layout: change, latest
 * price, high, low, previous close and current close. updatePriceInfo formats the values with the
 * code's decimal format and colors them against the previous close. clearPrices blanks all six
 * views, and the getters expose them to callers.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket.sharetransfer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.wellebex.armo.sdk.common.business.quote.QuoteTool;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.ColorUtils;
import com.wellebex.winner.model.StockInfo2;

import java.text.DecimalFormat;

/**
 * 负责个股信息查询区的自定义组件
 *
 */
public class ShareTransferAboutCodeInfoLayout extends LinearLayout {

	private Context context;
	/** 涨跌 */
	private TextView upDownPriceTv;
	/** 最新价 */
	private TextView newPriceTv;
	/** 最高价 */
	private TextView highestPriceTv;
	/** 收盘价 */
	private TextView currentClosePriceTv;
	/**
	 * Shows the previous close (getPrevClosePrice) in updatePriceInfo.
	 */
	private TextView lastPriceTv;
	/** 最低价 */
	private TextView lowestPriceTv;
	
	public ShareTransferAboutCodeInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	public ShareTransferAboutCodeInfoLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public ShareTransferAboutCodeInfoLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	/**
	 * Inflates the layout into this view itself, so the lookups below find its children. Every
	 * constructor calls it.
	 */
	private void initViews() {
		inflate(getContext(), R.layout.transfer_about_code_info_layout, this);
		upDownPriceTv = (TextView) findViewById(R.id.up_down_price_tv);
		newPriceTv = (TextView) findViewById(R.id.new_price_tv);
		highestPriceTv = (TextView) findViewById(R.id.highest_price_tv);
		currentClosePriceTv = (TextView) findViewById(R.id.current_colse_tv);
		lastPriceTv = (TextView) findViewById(R.id.last_price_tv);
		lowestPriceTv = (TextView) findViewById(R.id.lowest_price_tv);
	}
	
	
	/**
	 * 清空价格
	 */
	public void clearPrices() {
		upDownPriceTv.setText("");
		newPriceTv.setText("");
		highestPriceTv.setText("");
		currentClosePriceTv.setText("");
		lastPriceTv.setText("");
		lowestPriceTv.setText("");
	}

	/**
	 * 更新价格 
	 * @param stock 个股信息
	 * @param highestPriceValue 最高价
	 * @param lowestPriceValue  最低价
	 * @param currentClosePriceValue 收盘价
	 */
	public void updatePriceInfo(StockInfo2 stock,String highestPriceValue,String lowestPriceValue,
			String currentClosePriceValue) {
		// Any parse failure, such as a non-numeric high or low string, jumps to the catch. Views
		// later in the sequence keep their previous text, while colors set earlier have already
		// been applied.
		try {
			
			DecimalFormat df = QuoteTool.getDecimalFormat(stock.getCodeInfo());
			
			
			//设置最新价颜色
			int ncolor = ColorUtils.compareColor(stock.getNewPrice(), stock.getPrevClosePrice());
			newPriceTv.setTextColor(ncolor);
			
			//获取最高价颜色
			int hcolor = ColorUtils.compareColor(Float.parseFloat(highestPriceValue), stock.getPrevClosePrice());
			highestPriceTv.setTextColor(hcolor);
			
			//获取最低价颜色
			int lowcolor = ColorUtils.compareColor(Float.parseFloat(lowestPriceValue), stock.getPrevClosePrice());
			lowestPriceTv.setTextColor(lowcolor);
			
			//设置最新价
			float newPrice = stock.getNewPrice();
			// A zero or negative price shows the no_data string instead of a number. The same rule
			// applies to the high, low and previous close below.
			if (newPrice>0)
				newPriceTv.setText(df.format(newPrice));
			else
				newPriceTv.setText(getContext().getResources().getString(R.string.no_data));
			
			//设置涨跌
			int upDownAbs =ColorUtils.compareColor(stock.getNewPrice(), stock.getPrevClosePrice());
			// Compares the color returned by compareColor with two fixed values. Only the second
			// value adds a "+" prefix to the change, and the same color is then applied to the
			// text.
			if(upDownAbs==-15428076){
				// 下跌颜色
				upDownPriceTv.setText(stock.getUpDown());
			}else if(upDownAbs==-2618344){
				// 上涨颜色
				upDownPriceTv.setText("+"+stock.getUpDown());
			}else{
				upDownPriceTv.setText(stock.getUpDown());
			}
			upDownPriceTv.setTextColor(upDownAbs);
			
			//设置最高价
			float highestPrice = Float.parseFloat(highestPriceValue);
			if (highestPrice>0) 
				highestPriceTv.setText(df.format(highestPrice));
			else
				highestPriceTv.setText(getContext().getResources().getString(R.string.no_data));
			
			//设置最低价
			float lowestPrice = Float.parseFloat(lowestPriceValue);
			if (lowestPrice>0)
				lowestPriceTv.setText(df.format(lowestPrice));
			else
				lowestPriceTv.setText(getContext().getResources().getString(R.string.no_data));
			
			float lastPrice =stock.getPrevClosePrice();
			if (lastPrice>0) 
				lastPriceTv.setText(df.format(lastPrice) );
			else
				lastPriceTv.setText(getContext().getResources().getString(R.string.no_data));
			
			//设置收盘价
			if (currentClosePriceValue.equals("--")||ButtonStyler.isEmpty(currentClosePriceValue) ) {
				currentClosePriceTv.setText(getContext().getResources().getString(R.string.no_data));
			}else{
				float currentClosePrice =Float.parseFloat(currentClosePriceValue);
				int currcolor = ColorUtils.compareColor(currentClosePrice, stock.getPrevClosePrice());
				currentClosePriceTv.setTextColor(currcolor);
				currentClosePriceTv.setText(df.format(currentClosePrice));
			}
		} catch (Exception e) {
                 e.printStackTrace();
		}
	}

	
	
	/**
	 * 获取收盘价控件
	 * 
	 * @return currentClosePriceTv
	 */
	
	public TextView getmCurrentClosePrice() {
		// These getters return the views themselves, so callers can change their text or color
		// directly.
		return currentClosePriceTv;
	}

	/**
	 * 获取最高价控件
	 * 
	 * @return highestPriceTv
	 */
	
	public TextView getmHighestPrice() {
		return highestPriceTv;
	}

	/**
	 * @return lastPriceTv
	 */
	
	public TextView getmLastPrice() {
		return lastPriceTv;
	}

	/**
	 * 获取最低价控件
	 * 
	 * @return lowestPriceTv
	 */
	
	public TextView getmLowestPrice() {
		return lowestPriceTv;
	}

	/**
	 * 获取最新价控件
	 * 
	 * @return newPriceTv
	 */
	
	public TextView getmNewPrice() {
		return newPriceTv;
	}

	/**
	 * 获取涨跌控件
	 * 
	 * @return upDownPriceTv
	 */
	
	public TextView getupDownPrice() {
		return upDownPriceTv;
	}
}
