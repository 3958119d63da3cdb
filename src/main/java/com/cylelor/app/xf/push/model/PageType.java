package com.cylelor.app.xf.push.model;

/**
 * Constants travel by name through the Params parcel, so renaming one changes what older parcels
 * decode to.
 */
public enum PageType {
    openAccount,        //一账通首页
    financeDetail,      //理财详情页
    browser,            //打开链接
    invest,             //投资交易页
    chatList,           //理财助手
    openIPO,            //打新
    openZnInvest,       //智能投顾
    openFundDetail,     //基金详情页
    chatListDetail,     //理财助手详情页
    stockDetail         //股票详情页
}
