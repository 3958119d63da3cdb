package com.cylelor.app.im.db.table;

/**
 * Enum.valueOf matches these names exactly, including case, so renaming one changes what it
 * accepts.
 */
public enum JumpType {
    financialDetail, // 理财产品详情页
    myFinancial, // 我的理财
    stockDetail, // 股票详情页
    tradeHold, // 持仓页面
    browser, // 网页
    financialHome, // 理财产品列表页；
}
