/*
 * Builds trade query requests for an account entry and turns their result sets into a column
 * header and coloured list rows. buildRequest looks up the AccountInfo under key, and parseHeader
 * reads its function code and stores its date flag and extra data. A request function id is then
 * chosen from the current user's account type. parseResponse wraps a response in ArmoResult and
 * hands it to parseEntrustList, which stores the header that getHeader returns. isShowDate,
 * parseExtraParams and getExtraInfo only return values after buildRequest has run with a key.
 */
package com.wellebex.winner.trade.query;

import android.text.TextUtils;

import com.cylelor.app.xm.R;
import com.wellebex.armo.model.table.field.meta.FieldInfo;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.armo.sdk.common.busi.trade.ArmoResult;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.AccountInfo;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.trade.views.listview.ListHeader;
import com.wellebex.winner.trade.views.listview.ListRow;
import com.wellebex.winner.trade.views.listview.TextCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeQueryHelper implements TradeQuery{
	/**
	 * Key into the trade session's account map; when empty, buildRequest sends a fixed request and
	 * reads no account.
	 */
	private String key;
	private ListHeader columnHeader;
	private boolean showDate;

	/**
	 * These three cells are reset for each row and kept so the stock code can be coloured once all
	 * cells of the row are seen.
	 */
	private TextCell entrustAmountCell ;
	private TextCell stockCodeCell;
	private TextCell bsNameCell;
	private String extraParams; 
	private String extraInfo; 
	private byte []buffer=new byte[0];
	protected short pageSize = 20;
	public TradeQueryHelper(){}
	public TradeQueryHelper(String key){
		this.key=key;
	}
	/**
	 * Example: function code "10454-2" is split on "-" and gives 10454. A null code or a
	 * non-numeric first part gives 0, which makes buildRequest return null.
	 */
	private int parseHeader(AccountInfo firstAccount){
		showDate = firstAccount.isShowDate();
		String function = firstAccount.getFunctionCode();
		extraParams = firstAccount.getExtraParams();
		extraInfo = firstAccount.getExtraInfo();
		int funcId = 0;
		if (function != null) {
			String[] funcIds = function.split("-");
			try {
				funcId = Integer.valueOf(funcIds[0]);
			} catch (Exception e) {
			}
		}
		return funcId;
	}
	@Override
	public QuoteRequest2 buildRequest() {
		QuoteRequest2 request = null;
		// With no key the request is always ArmoResult(103, 401).
		if(TextUtils.isEmpty(key)){
			request=new ArmoResult(103, 401) ;
		}else {
			AccountInfo firstAccount = WinnerApplication.getInstance().getTradeSession().getAccountMap().get(key);
			int funcId = parseHeader(firstAccount);
			if (funcId == 0) {
				return null;
			}
			// No logged-in user also yields no request.
			if (WinnerApplication.getInstance().getSessionStore().getCurrentUser() == null) {
				return null;
			}

			int accType = WinnerApplication.getInstance().getSessionStore().getCurrentUser().getAccountInfo()
					.getAccountType();
			// Defaults to 103. Account type 1 switches to 5003 only for function 10454, type 3
			// uses 112, type 4 uses 18, and any other type keeps 103. Example: type 1 with "10454"
			// gives ArmoResult(5003, 10454).
			int reqFuncId = 103;
			switch (accType) {
			case 1:
				if (funcId == 10454) {
					reqFuncId = 5003;
				}
				break;
			case 3:
				reqFuncId = 112;
				break;
			case 4:
				reqFuncId = 18;
				break;

			}

			request = new ArmoResult(reqFuncId, funcId);
		}
		return request;
	}
	
	/**
	 * 解析委托查询结果
	 */
	public List<ListRow> parseEntrustList(ArmoResult data, int funcId){
		
		String errorNo = data.getString("error_no");
		// An error_no that is empty, "0" or the literal header text "错误代码" counts as success; any
		// other value returns null.
		if (!TextUtils.isEmpty(errorNo) && !errorNo.equals("0") && !errorNo.equals("错误代码")) {
			return null;
		}
		
		int[] index = data.getColumnIndices();
		if(index.length == 0){
			return null;
		}
		
		FieldInfo fieldMeta = data.getFieldMeta(); 
		
		// Sized to every column but only the first 6 (function 7431) or 8 names are filled. With
		// 10 columns under 7431, entries 6 to 9 stay null.
		String[] columnNames = new String[index.length];
		
		for (int i = 0; i < index.length; i++) {
			if(funcId == 7431  ) { // 功能号7431只显示前6列，其余最多8列
				if(i >= 6) {
					break;
				}
			}else if(i >= 8){
				break;
			}
			columnNames[i] = data.getColumnName(index[i]);
		}
		columnHeader = new ListHeader(columnNames);
		
		List<ListRow> rows = new ArrayList<ListRow>();
		// Rewinds the cursor before counting and reading rows.
		data.first();
		if(data.getRowCount() <= 0){
			if(funcId != 7766)//功能号7766不提示
				ButtonStyler.logMessage("没有委托数据!");
			// An empty result returns an empty list, not null, and a message is logged unless the
			// function is 7766.
			return rows;
		}
		while(data.hasNext()){
			ListRow row = new ListRow();
			// Cleared per row so the later colouring uses only this row's cells.
			stockCodeCell = null;
			bsNameCell = null;
			entrustAmountCell = null;
			String fieldName;
			String value;
			for (int i = 0; i < index.length; i++) {
				
				if(funcId == 7431  ) { // 功能号7431只显示前6列，其余最多8列
					if(i >= 6) {
						break;
					}
				}else if(i >= 8){
					break;
				}
				if(showDate){
					// Function 28597 dates rows by init_date; the others use entrust_date.
					if(funcId == 28597){
						row.setDate(data.getString("init_date"));
					} else {						
						row.setDate(data.getString("entrust_date"));
					}
				}
				fieldName = fieldMeta.getFieldName(index[i]);
				value = data.getValue(index[i]).trim();
				
				int colorId = -1;
				// A leading '-' gives the down colour and anything else the up colour. For
				// example, "-12.50" is shown as down and "3.00" as up, while an empty value keeps
				// the default colour.
				if(fieldName.equals("income_balance")){
					if(!TextUtils.isEmpty(value)){
						if(value.charAt(0) == '-')
							colorId = R.color.stock_down_color;
						else
							colorId = R.color.stock_up_color;
					}
				}else if(fieldName.equals("stock_code")){
					stockCodeCell = new TextCell(value);
					row.addCell(stockCodeCell);
					// continue skips the generic add below, so these special cells are added only
					// once.
					continue;
				}else if(fieldName.equals("bs_name") || fieldName.equals("entrust_bs")){
					bsNameCell = new TextCell(value);
					row.addCell(bsNameCell);
					continue;
				}else if(fieldName.equals("entrust_amount")){
					entrustAmountCell = new TextCell(value);
					row.addCell(entrustAmountCell);
					continue;
				}
				
				if(colorId == -1)
					row.addCell(new TextCell(value));
				else
					row.addCell(new TextCell(value, WinnerApplication.getInstance().getAppContext().getResources().getColor(colorId)));
			}
			// The direction text comes from the row's own bs cell when it was displayed, otherwise
			// from the bs_name field and then entrust_bs.
			if(bsNameCell != null){
				value = bsNameCell.getText();
			}else {
				value = data.getFieldMeta().getFieldValue("bs_name");
				if(ButtonStyler.isBlank(value)){
					value = data.getFieldMeta().getFieldValue("entrust_bs");
				}
			}
			if(!TextUtils.isEmpty(value)){
				// Example: "证券卖出" contains 卖, so the code gets the down colour. Text with 买 gets
				// the up colour, any other non-empty text gets _454545, and empty text leaves the
				// code uncoloured.
				if(value.contains("卖") || value.contains("卖出")){
					if(stockCodeCell != null)
						stockCodeCell.setColor(WinnerApplication.getInstance().getAppContext().getResources().getColor(R.color.stock_down_color));
				}else if(value.contains("买") || value.contains("买入")){
					if(stockCodeCell != null)
						stockCodeCell.setColor(WinnerApplication.getInstance().getAppContext().getResources().getColor(R.color.stock_up_color));
				}else {
					if(stockCodeCell != null)
						stockCodeCell.setColor(WinnerApplication.getInstance().getAppContext().getResources().getColor(R.color._454545));
				}
			}
			// Kept on the row for callers that need the business flag and market, which are not
			// shown as columns.
			row.setBusinessFlag(data.getString("business_flag"));
			row.setExchangeType(data.getString("exchange_type"));
			rows.add(row);
		}
		return rows;
	}
	
	@Override
	public ListHeader getHeader() {
		return columnHeader;
	}
	
	@Override
	public List<ListRow> parseResponse(ResponseMessage response) {
		ArmoResult data = new ArmoResult(response.getData());
		
		// The responding function id drives the column limit, the date field and the 7766 message
		// rule.
		return parseEntrustList(data, response.getFunctionId());
	}

	public boolean isShowDate() {		
		return showDate;
	}
	
	/**
	 * 解析扩展参数
	 */
	public Map<String, String> parseExtraParams(){
		// Returns null rather than an empty map when there is nothing to parse.
		if(extraParams == null || "".equals(extraParams))
			return null;
		
		Map<String, String> extraMap = new HashMap<String, String>();
		
		// Example: "a=1;k=x=y" gives a→"1" and k→"x=y", because only the first '=' splits. Entries
		// without '=' or starting with '=' are skipped, and a repeated key keeps its last value.
		String []splits = extraParams.split(";");
		for (int i = 0; i < splits.length; i++) {
			int index = splits[i].indexOf('=');
			int length = splits[i].length();
			if(index > 0){
				extraMap.put(splits[i].substring(0,index),splits[i].substring(index+1, length));
			}
		}
		return extraMap;
	}
	public String getExtraInfo(){
		return extraInfo;
	}
	
}
