/*
 * String constants naming three ways to group categories: by exchange, by concept and by region.
 */
package com.drateto.core.request;

public class CategoryType {
	//按交易所分类
	public static final String CATE_TRADE = "Trade";
	//按概念分类
	public static final String CATE_NOTION = "Notion";
	//按地域分类
	public static final String CATE_AREA = "Area";

}
