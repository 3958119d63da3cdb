/*
 * Translates uppercase field keys from company fundamentals data into Chinese display labels. Each
 * label sits in a public string constant named after its key. getKeyToChinese maps a key string
 * that arrives at runtime to the constant whose name it matches, so callers can use the constants
 * directly or look them up by key. No state is kept beyond compile-time constants and a static
 * lookup, so calls need no setup or ordering and can come from any thread.
 */
package com.drateto.core.model;

/**
 * A key ending in an underscore is a separate entry from the same key without it and carries a
 * different label. For example, EPSBASIC gives 每股收益 while EPSBASIC_ gives 基本每股收益（元）, and
 * TOTALSHAMT gives 股东户数 while TOTALSHAMT_ gives 股东人数, so one base key can carry two wordings.
 */
public class F10KeyToChinese {
    /**
     * Constants are sorted by name, and labels are not unique. DATETYPENAME and ENDDATE both give
     * 时间, HOLDAFAMT and HOLDERAMT give 持股, NPCUT and PARENETP give 净利润, BIZINCO and OPERREVE give
     * 营业收入, CURCHG and HOLDERSUMCHG give 增减, and HOLDERRTO and PCTOFFLOTSHARES give 占比. Because of
     * this, a label cannot be mapped back to a single key.
     */
    public static final String ACCOPAYA = "应付账款";
    public static final String ACCORECE = "应收账款";
    public static final String ADVAPAYM = "预收账款";
    public static final String AVAISELLASSE = "可供出售金额资产";
    public static final String BIZCASHINFL = "经营现金流入小计";
    public static final String BIZCASHOUTF = "经营现金流出小计";
    public static final String BIZCOST = "营业成本";
    public static final String BIZINCO = "营业收入";
    public static final String BSECRETARY = "董秘";
    public static final String BSECRETARYMAIL = "董秘邮箱";
    public static final String BUYAMT = "买入额";
    public static final String CAPISURP = "资产公积金";
    public static final String CASHNETR = "现金等的净额加额";
    public static final String CHAIRMAN = "董事长";
    public static final String CIRCSKAMT = "流通股本";
    public static final String CLASSNAME = "产品名称";
    public static final String CNAME = "姓名";
    public static final String COMPNAME = "研究机构";
    public static final String COMPNAME_ = "公司名称";
    /**
     * Labels ending in a full-width bracketed unit such as （元） or （%） already contain that unit
     * text. Code that builds display strings from these should not append the unit again, while
     * labels without the bracket carry no unit at all.
     */
    public static final String CRPS = "每股公积金（元）";
    public static final String CURCHG = "增减";
    public static final String CURFDS = "货币资金";
    public static final String CURRENTRT = "流动比率";
    public static final String DATE = "日期";
    public static final String DATETYPENAME = "时间";
    public static final String DISTRIBUTION = "分配预案";
    public static final String DUTY = "职位";
    public static final String ENDDATE = "时间";
    public static final String ENDDATE_ = "变动日期";
    public static final String EPSBASIC = "每股收益";
    public static final String EPSBASIC_ = "基本每股收益（元）";
    public static final String EPSDILUTED = "摊薄每股收益（元）";
    public static final String EQURECORDDATE = "登记日";
    public static final String EXRIGHT = "最新除权";
    public static final String FCLEVEL2NAME = "所属行业";
    public static final String FINCASHINFL = "筹资现金流入小计";
    public static final String FINCASHOUTF = "筹资现金流出小计";
    public static final String FINEXPE = "财务费用";
    public static final String FINNETCFLOW = "筹资现金流量净额";
    public static final String FIXEDASSENET = "固定资产净额";
    public static final String HOLDAFAMT = "持股";
    public static final String HOLDERAMT = "持股";
    public static final String HOLDERRTO = "占比";
    public static final String HOLDERRTO_ = "持股比例";
    public static final String HOLDERSUMCHG = "增减";
    public static final String INTAASSET = "无形资产";
    public static final String INVCASHINFL = "投资现金流入小计";
    public static final String INVCASHOUTF = "投资现金流出小计";
    public static final String INVE = "存货";
    public static final String INVEINCO = "投资收益";
    public static final String INVNETCASHFLOW = "投资现金流量净额";
    public static final String ISSPRICE = "发行价";
    public static final String KAVGSH = "人均持股";
    public static final String LISTDATE = "上市时间";
    public static final String LISTOPRICE = "首日开盘价";
    public static final String MANAEXPE = "管理费用";
    public static final String MANANETR = "经营现金流量净额";
    public static final String NAPS = "每股净资产";
    public static final String NAPS_ = "每股净资产（元）";
    public static final String NETPROFITYOYB = "净利同比";
    public static final String NONOPERINCOMEN = "营业外收支净额";
    public static final String NPCUT = "净利润";
    public static final String OPERINYOYB = "营收同比";
    public static final String OPERREVE = "营业收入";
    public static final String OPNCFPS = "每股经营现金流量（元）";
    public static final String OPPRORT = "营业利润率（%）";
    public static final String OTHERRECE = "其他应收款";
    public static final String PARENETP = "净利润";
    public static final String PARESHARRIGH = "股东权益";
    public static final String PCTOFFLOTSHARES = "占比";
    public static final String PERPROFIT = "营业利润";
    public static final String PRETAXCASHMAXDVCNY = "方案";
    public static final String PRICECAP = "目标价";
    public static final String QUICKRT = "速冻比率";
    public static final String RADJUSTDIR = "方向";
    public static final String RATING = "评级";
    public static final String REGADDR = "注册地址";
    public static final String RELANAME = "实际控制人";
    public static final String REMBEFTAX = "薪酬";
    public static final String ROEDILUTED = "摊薄净资产收益率（%）";
    public static final String ROEWEIGHTED = "加权净资产收益率（%）";
    public static final String SALEAMT = "卖出额";
    public static final String SALESEXPE = "营业费用";
    public static final String SGPMARGIN = "销售毛利率（%）";
    public static final String SHHOLDERNAME = "股东名称";
    public static final String SHHOLDERNAME_ = "第一大股东";
    public static final String SHORTTERMBORR = "短期借款";
    public static final String SNPMARGIN = "净利润率（%）";
    public static final String SUNEVENNONCLIAB = "长期负债";
    public static final String TCOREBIZINCOME = "收入";
    public static final String TOTALCURRLIAB = "流动负债";
    public static final String TOTALSHAMT = "股东户数";
    public static final String TOTALSHAMT_ = "股东人数";
    public static final String TOTALSHARE = "总股本";
    public static final String TOTALSHRTO = "较上期增长";
    public static final String TOTCURRASSET = "流动资产";
    public static final String TOTLIAB = "总负债";
    public static final String TOTLIABSHAREQUI = "总资产";
    public static final String TOTPROFIT = "利润总额";
    public static final String TRADFINASSET = "交易性金融资产";
    public static final String UPPS = "每股未分配利润（元）";
    public static final String XDRDATE = "除权息日";

    /**
     * Matches the key exactly and case-sensitively against the case labels, each of which is the
     * name of the constant it returns. A key such as "epsbasic", or one with surrounding spaces,
     * matches nothing and gets the fallback. A null key is not handled, because a switch on a null
     * String throws NullPointerException before any case is tested.
     */
    public static String getKeyToChinese(String key) {
        // The switch is the only link from a key string to a constant, so a newly declared
        // constant changes no lookup until a matching case is added here. At present every
        // constant declared above has its own case, and every case label equals its constant's
        // name.
        switch (key) {
            // The first group returns the per-share figures, share capital, revenue, year-on-year
            // growth and the distribution and ex-right labels, judging by the labels returned.
            case "EPSBASIC":
                return EPSBASIC;
            case "NAPS":
                return NAPS;
            case "NPCUT":
                return NPCUT;
            case "TOTALSHARE":
                return TOTALSHARE;
            case "CIRCSKAMT":
                return CIRCSKAMT;
            case "OPERREVE":
                return OPERREVE;
            case "OPERINYOYB":
                return OPERINYOYB;
            case "NETPROFITYOYB":
                return NETPROFITYOYB;
            case "DISTRIBUTION":
                return DISTRIBUTION;
            case "EXRIGHT":
                return EXRIGHT;
            case "CLASSNAME":
                return CLASSNAME;
            case "TCOREBIZINCOME":
                return TCOREBIZINCOME;
            case "BUYAMT":
                return BUYAMT;
            case "SALEAMT":
                return SALEAMT;
            case "COMPNAME":
                return COMPNAME;
            case "RATING":
                return RATING;
            case "RADJUSTDIR":
                return RADJUSTDIR;
            case "DATE":
                return DATE;
            case "PRICECAP":
                return PRICECAP;
            // Listing and company profile keys follow: listing date, first-day open, industry,
            // company name, officers, registered address and issue price.
            case "LISTDATE":
                return LISTDATE;
            case "LISTOPRICE":
                return LISTOPRICE;
            case "FCLEVEL2NAME":
                return FCLEVEL2NAME;
            case "COMPNAME_":
                return COMPNAME_;
            case "CHAIRMAN":
                return CHAIRMAN;
            case "BSECRETARY":
                return BSECRETARY;
            case "BSECRETARYMAIL":
                return BSECRETARYMAIL;
            case "REGADDR":
                return REGADDR;
            case "ISSPRICE":
                return ISSPRICE;
            // The dividend schedule keys return 时间, 方案, 登记日 and 除权息日. DATETYPENAME shares its
            // label with ENDDATE, so both keys display the same text.
            case "DATETYPENAME":
                return DATETYPENAME;
            case "PRETAXCASHMAXDVCNY":
                return PRETAXCASHMAXDVCNY;
            case "EQURECORDDATE":
                return EQURECORDDATE;
            case "XDRDATE":
                return XDRDATE;
            // The people keys return name, position, holding and pay labels. HOLDAFAMT returns the
            // same 持股 text as HOLDERAMT further down.
            case "CNAME":
                return CNAME;
            case "DUTY":
                return DUTY;
            case "HOLDAFAMT":
                return HOLDAFAMT;
            case "REMBEFTAX":
                return REMBEFTAX;
            // The underscore keys EPSBASIC_ and NAPS_ are matched here as distinct strings from
            // EPSBASIC and NAPS above. For example, "NAPS_" returns 每股净资产（元）, while "NAPS" returns
            // 每股净资产.
            case "EPSBASIC_":
                return EPSBASIC_;
            case "EPSDILUTED":
                return EPSDILUTED;
            case "NAPS_":
                return NAPS_;
            case "UPPS":
                return UPPS;
            case "CRPS":
                return CRPS;
            case "SGPMARGIN":
                return SGPMARGIN;
            case "OPPRORT":
                return OPPRORT;
            case "SNPMARGIN":
                return SNPMARGIN;
            case "ROEWEIGHTED":
                return ROEWEIGHTED;
            case "ROEDILUTED":
                return ROEDILUTED;
            case "CURRENTRT":
                return CURRENTRT;
            case "QUICKRT":
                return QUICKRT;
            case "OPNCFPS":
                return OPNCFPS;
            // The income statement keys start here. BIZINCO returns the same 营业收入 label as
            // OPERREVE in the first group, and PARENETP returns the same 净利润 as NPCUT.
            case "BIZINCO":
                return BIZINCO;
            case "BIZCOST":
                return BIZCOST;
            case "MANAEXPE":
                return MANAEXPE;
            case "SALESEXPE":
                return SALESEXPE;
            case "FINEXPE":
                return FINEXPE;
            case "PERPROFIT":
                return PERPROFIT;
            case "INVEINCO":
                return INVEINCO;
            case "NONOPERINCOMEN":
                return NONOPERINCOMEN;
            case "TOTPROFIT":
                return TOTPROFIT;
            case "PARENETP":
                return PARENETP;
            // The balance sheet keys follow, from total assets through current and fixed assets to
            // liabilities, equity and capital reserve.
            case "TOTLIABSHAREQUI":
                return TOTLIABSHAREQUI;
            case "TOTCURRASSET":
                return TOTCURRASSET;
            case "CURFDS":
                return CURFDS;
            case "TRADFINASSET":
                return TRADFINASSET;
            case "INVE":
                return INVE;
            case "ACCORECE":
                return ACCORECE;
            case "OTHERRECE":
                return OTHERRECE;
            case "FIXEDASSENET":
                return FIXEDASSENET;
            case "AVAISELLASSE":
                return AVAISELLASSE;
            case "INTAASSET":
                return INTAASSET;
            case "SHORTTERMBORR":
                return SHORTTERMBORR;
            case "ADVAPAYM":
                return ADVAPAYM;
            case "ACCOPAYA":
                return ACCOPAYA;
            case "TOTALCURRLIAB":
                return TOTALCURRLIAB;
            case "SUNEVENNONCLIAB":
                return SUNEVENNONCLIAB;
            case "TOTLIAB":
                return TOTLIAB;
            case "PARESHARRIGH":
                return PARESHARRIGH;
            case "CAPISURP":
                return CAPISURP;
            // The cash flow keys come in triples of inflow subtotal, outflow subtotal and net
            // amount for the operating, investing and financing sections, then CASHNETR for the
            // overall net change.
            case "BIZCASHINFL":
                return BIZCASHINFL;
            case "BIZCASHOUTF":
                return BIZCASHOUTF;
            case "MANANETR":
                return MANANETR;
            case "INVCASHINFL":
                return INVCASHINFL;
            case "INVCASHOUTF":
                return INVCASHOUTF;
            case "INVNETCASHFLOW":
                return INVNETCASHFLOW;
            case "FINCASHINFL":
                return FINCASHINFL;
            case "FINCASHOUTF":
                return FINCASHOUTF;
            case "FINNETCFLOW":
                return FINNETCFLOW;
            case "CASHNETR":
                return CASHNETR;
            // The shareholder keys come last. Several of them share labels, since HOLDERRTO and
            // PCTOFFLOTSHARES both return 占比, and CURCHG and HOLDERSUMCHG both return 增减.
            case "HOLDERRTO":
                return HOLDERRTO;
            case "CURCHG":
                return CURCHG;
            case "ENDDATE":
                return ENDDATE;
            case "SHHOLDERNAME":
                return SHHOLDERNAME;
            case "HOLDERAMT":
                return HOLDERAMT;
            case "PCTOFFLOTSHARES":
                return PCTOFFLOTSHARES;
            case "HOLDERSUMCHG":
                return HOLDERSUMCHG;
            case "RELANAME":
                return RELANAME;
            // SHHOLDERNAME_ returns 第一大股东, while SHHOLDERNAME without the underscore returns 股东名称.
            // HOLDERRTO_ likewise returns 持股比例 instead of 占比.
            case "SHHOLDERNAME_":
                return SHHOLDERNAME_;
            case "HOLDERRTO_":
                return HOLDERRTO_;
            case "TOTALSHRTO":
                return TOTALSHRTO;
            case "TOTALSHAMT_":
                return TOTALSHAMT_;
            case "ENDDATE_":
                return ENDDATE_;
            case "TOTALSHAMT":
                return TOTALSHAMT;
            case "KAVGSH":
                return KAVGSH;
            // Any key not listed returns this fixed literal instead of null, so the result is
            // never null. The only way to tell that a key was not found is to compare the result
            // against this literal.
            default:
                return "一";
        }
    }
}
