/*
 * Defines the endpoint path strings for F10 data and groups them into two lists. getAllDZH returns
 * the fund, bond and D_-prefixed paths, 35 in all, and getallGW returns the other 29. Each of the
 * 64 constants appears in exactly one list, and no path value appears in both. Both methods build
 * a new ArrayList on every call, in the order of their add calls, so callers may change the result
 * freely.
 */
package com.drateto.core.request;

import java.util.ArrayList;
import java.util.List;

public class F10Type {

    /**
     *===================================================================================
     *                                    公司研究資料
     *===================================================================================
     */
    public static final String D_COMPANYINFO = "/companyinfo";// 公司資料
    /**
     * All seventeen D_ paths in this block are added to getAllDZH, though in a different order
     * from their declaration.
     */
    public static final String D_BUSINESSINFO = "/businessinfo";// 主營業務
    public static final String D_IMPORTANTINDEX = "/importantindex";// 主要指標
    public static final String D_COMPANYMANAGER = "/companymanager";// 公司管理層

    /**
     * D_PROCFSTATEMENTNEW has no label but is listed in getAllDZH with the other statement paths.
     */
    public static final String D_PROCFSTATEMENTNEW = "/procfstatementnew";
    public static final String D_PROBALSHEETNEW = "/probalsheetnew";// 資產負債表
    public static final String D_PROFINMAININDEX = "/profinmainindex";// 財務主要指標
    public static final String D_PROINCSTATEMENTNEW = "/proincstatementnew";// 利潤表

    /**
     * The buy and sell sides are separate paths, and both are in getAllDZH.
     */
    public static final String D_CHARTS5BUYS = "/charts5buys";// 買賣五檔-買
    public static final String D_CHARTS5SELLS = "/charts5sells";// 買賣五檔-賣

    public static final String D_SHAREINFO = "/shareinfo";// 股本結构
    public static final String D_SHAREHOLDER10 = "/shareholder10";// 持有流通股份比例10大股东
    public static final String D_SHAREHOLDERNUM = "/shareholdernum";// 股东人数
    public static final String D_SHAREBONUS = "/sharebonus";// 股利分配
    public static final String D_OTSHOLDER10 = "/otsholder10";// 持有非流通股份比例10大股东

    public static final String D_EXPTSKSTATN = "/exptskstatn";// 业绩预测概述
    public static final String D_EXPTSKINVRATING = "/exptskinvrating";// 评级
    /**
     * These two sit in the company research block but are returned by getallGW, not getAllDZH, so
     * this block and the lists group them differently.
     */
    public static final String SHAREIPODETAIL = "/shareipodetail";// 新股详情
    public static final String NEWSHARESCAL = "/newsharescal";// 新股认购计算器


    /**
     * ===================================================================================
     *                                    公司研究資料 -- end
     * ===================================================================================
     */


    public static final String NEWINDEX = "/newindex";
    /**
     * This constant, NEWINDEX above it and every constant down to TRADINGDAY are returned by
     * getallGW.
     */
    public static final String IMPORTANTNOTICE = "/importantnotice";// 重大公告

    public static final String DIVIDEND = "/dividend";// 历史分红配股
    public static final String TRADINGDETAIL = "/tradingdetail";// 交易明细
    public static final String FORECASTYEAR = "/forecastyear";// 机构预测、估值
    public static final String FORECASTRATING = "/forecastrating";// 评级
    /**
     * These are the same strings that CompanyInfoRequest and CoreBusinessRequest pass as literals,
     * so editing these constants does not change those requests.
     */
    public static final String COMPANYMAIN = "/companymain";// 投资要点
    public static final String COREBUSINESS = "/corebusiness";// 核心题材
    public static final String LEADERPOSITION = "/leaderposition";

    /**
     * The two NAS paths have no label; both belong to getallGW.
     */
    public static final String MAINFINADATANAS = "/mainfinadatanas";
    public static final String MAINFINAINDEXNAS = "/mainfinaindexnas";

    public static final String NEWSHARECHANGE = "/newsharechange";
    public static final String SHARECHANGE = "/sharechange";// 股本变动
    public static final String SHNUMBER = "/shnumber";// 股东户数变化
    /**
     * HOLDASHAREUR10 and HOLDASHAREURNEW10 are distinct paths, and both are listed.
     */
    public static final String HOLDASHAREUR10 = "/holdashareur10";
    public static final String HOLDASHAREURNEW10 = "/holdashareurnew10";
    public static final String FUNDSHAREHOLDING = "/fundshareholding";// 基金持股

    /**
     * Each list path here pairs with a detail path just below it, and getallGW adds all six in
     * declaration order.
     */
    public static final String STOCKBULLETINLIST = "/stockbulletinlist";// 上市公司公告列表
    public static final String STOCKNEWSLIST = "/stocknewslist";// 上市公司新闻列表
    public static final String STOCKREPORTLIST = "/stockreportlist";// 研报列表
    public static final String STOCKBULLETIN = "/stockbulletin";// 公告内容
    public static final String STOCKNEWS = "/stocknews";// 新闻内容
    public static final String STOCKREPORT = "/stockreport";// 研报详情

    /**
     * The three FININFO paths carry no label; getallGW adds them after the stock report paths.
     */
    public static final String FININFOLIST = "/fininfolist";
    public static final String FININFODETAIL = "/fininfodetail";
    public static final String FININFOIMAGE = "/fininfoimage";

    public static final String TRADINGDAY = "/tradingday";// 股票交易日

    /**
     * The bond paths go to getAllDZH, right after the fund paths.
     */
    public static final String BNDBASICINFO = "/bndbasicinfo";// 债券基本信息
    public static final String BNDINTERESTPAY = "/bndinterestpay";// 付息
    public static final String BNDBUYBACKS = "/bndbuybacks";// 回购信息

    /**
     * 基金
     **/
    public static final String FNDBASICINFO = "/fndbasicinfo";
    /**
     * The eight basic fund paths and the seven FNDCLASS paths below open getAllDZH, so its first
     * element is "/fndbasicinfo".
     */
    public static final String FNDNAV = "/fndnav";
    public static final String FNDASSETCONF = "/fndassetconf";
    public static final String FNDINDUSTRYPORTFOLIO = "/fndindustryportfolio";
    public static final String FNDSTKPORTFOLIO = "/fndstkportfolio";
    public static final String FNDSHARESTRU = "/fndsharestru";
    public static final String FNDFINANCE = "/fndfinance";
    public static final String FNDDIVIDEND = "/fnddividend";

    public static final String FNDCLASSINFO = "/fndclassinfo";
    public static final String FNDCLASSSTOCKPRE = "/fndclassstockpre";
    public static final String FNDCLASSFORCAST = "/fndclassforcast";
    public static final String FNDCLASSSUBREDINFO = "/fndclasssubredinfo";
    public static final String FNDCLASSMERGESPLIT = "/fndclassmergesplit";
    public static final String FNDCLASSCONVERTED = "/fndclassconverted";
    public static final String FNDCLASSMASTERRATE = "/fndclassmasterrate";

    /**
     * F10 D 系列, 和上面的 F10 可能会有部分重复
     *
     * @return List<String>
     */
    public static List<String> getAllDZH() {
        // The add calls fix the order: 15 fund paths, then 3 bond paths, then 17 company research
        // paths.
        List<String> apis = new ArrayList<>();
        // 基金
        apis.add(FNDBASICINFO);
        apis.add(FNDNAV);
        apis.add(FNDASSETCONF);
        apis.add(FNDINDUSTRYPORTFOLIO);
        apis.add(FNDSTKPORTFOLIO);
        apis.add(FNDSHARESTRU);
        apis.add(FNDFINANCE);
        apis.add(FNDDIVIDEND);
        apis.add(FNDCLASSINFO);
        apis.add(FNDCLASSSTOCKPRE);
        apis.add(FNDCLASSFORCAST);
        apis.add(FNDCLASSSUBREDINFO);
        apis.add(FNDCLASSMERGESPLIT);
        apis.add(FNDCLASSCONVERTED);
        apis.add(FNDCLASSMASTERRATE);
        // 债券信息
        apis.add(BNDBASICINFO);
        // BNDBASICINFO, BNDINTERESTPAY and BNDBUYBACKS occupy indexes 15 to 17, counting from
        // zero.
        apis.add(BNDINTERESTPAY);
        apis.add(BNDBUYBACKS);
        //公司研究資料
        apis.add(D_BUSINESSINFO);
        // This group does not follow declaration order: D_BUSINESSINFO comes first and
        // D_PROFINMAININDEX last.
        apis.add(D_CHARTS5BUYS);
        apis.add(D_CHARTS5SELLS);
        apis.add(D_COMPANYINFO);
        apis.add(D_COMPANYMANAGER);
        apis.add(D_EXPTSKINVRATING);
        apis.add(D_EXPTSKSTATN);
        apis.add(D_IMPORTANTINDEX);
        apis.add(D_OTSHOLDER10);
        apis.add(D_PROBALSHEETNEW);
        apis.add(D_PROCFSTATEMENTNEW);
        apis.add(D_PROINCSTATEMENTNEW);
        apis.add(D_SHAREBONUS);
        apis.add(D_SHAREHOLDER10);
        apis.add(D_SHAREINFO);
        apis.add(D_SHAREHOLDERNUM);
        apis.add(D_PROFINMAININDEX);
        // The list is built anew on each call, so one caller's changes are not seen by another.
        return apis;
    }

    /**
     * F10 GW 系列, 和上面的 F10 可能会有部分重复
     *
     * @return List<String>
     */
    public static List<String> getallGW() {
        // Returns 29 paths, starting with "/newindex" and ending with "/newsharescal".
        List<String> apis = new ArrayList<>();
        // Entries follow declaration order from NEWINDEX to TRADINGDAY, then add SHAREIPODETAIL
        // and NEWSHARESCAL from the research block.
        apis.add(F10Type.NEWINDEX);
        apis.add(F10Type.IMPORTANTNOTICE);
        apis.add(F10Type.DIVIDEND);
        apis.add(F10Type.TRADINGDETAIL);
        apis.add(F10Type.FORECASTYEAR);
        apis.add(F10Type.FORECASTRATING);
        apis.add(F10Type.COMPANYMAIN);
        apis.add(F10Type.COREBUSINESS);
        apis.add(F10Type.LEADERPOSITION);
        apis.add(F10Type.MAINFINADATANAS);
        apis.add(F10Type.MAINFINAINDEXNAS);
        apis.add(F10Type.NEWSHARECHANGE);
        apis.add(F10Type.SHARECHANGE);
        apis.add(F10Type.SHNUMBER);
        apis.add(F10Type.HOLDASHAREUR10);
        apis.add(F10Type.HOLDASHAREURNEW10);
        apis.add(F10Type.FUNDSHAREHOLDING);
        apis.add(F10Type.STOCKBULLETINLIST);
        apis.add(F10Type.STOCKNEWSLIST);
        apis.add(F10Type.STOCKREPORTLIST);
        apis.add(F10Type.STOCKBULLETIN);
        apis.add(F10Type.STOCKNEWS);
        apis.add(F10Type.STOCKREPORT);
        apis.add(F10Type.FININFOLIST);
        apis.add(F10Type.FININFODETAIL);
        apis.add(F10Type.FININFOIMAGE);
        apis.add(F10Type.TRADINGDAY);
        apis.add(F10Type.SHAREIPODETAIL);
        apis.add(F10Type.NEWSHARESCAL);
        // As in getAllDZH, a fresh list is returned on every call.
        return apis;
    }
}
