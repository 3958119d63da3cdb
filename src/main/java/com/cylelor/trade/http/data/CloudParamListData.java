/*
 * Holds one stock's cloud-tuned indicator parameters: the stock code, the day they were fetched,
 * and nested MACD, KDJ, RSI and WR parameter groups. Only updateDate has a setter here, so the
 * other fields are expected to be filled by deserialisation.
 */
package com.cylelor.trade.http.data;

/**
 * Indicator parameters tuned for one stock by the cloud service, as stored by the K-line
 * settings (JSON), with the day they were fetched.
 */
public class CloudParamListData {
    private String stockcode;
    /**
     * Only this field can be changed through a setter, for example to mark a fresh fetch.
     */
    private String updateDate;
    private Indicator indicator;

    public String getStockcode() {
        return stockcode;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public Indicator getIndicator() {
        return indicator;
    }

    /**
     * Each group getter returns null when that group was never set.
     */
    public static class Indicator {
        private Macd macd;
        private Kdj kdj;
        private Rsi rsi;
        private Wr wr;

        public Macd getMacd() {
            return macd;
        }

        public Kdj getKdj() {
            return kdj;
        }

        public Rsi getRsi() {
            return rsi;
        }

        public Wr getWr() {
            return wr;
        }
    }

    /**
     * The field initialisers (12, 26, 9) hold only when the object is built through its
     * no-argument constructor and the field is not set afterwards.
     */
    public static class Macd {
        private int shortParam = 12;
        private int longParam = 26;
        private int deaParam = 9;

        public int getShortParam() {
            return shortParam;
        }

        public int getLongParam() {
            return longParam;
        }

        public int getDeaParam() {
            return deaParam;
        }
    }

    /**
     * Defaults 9, 3 and 3, kept under the same condition as the MACD defaults.
     */
    public static class Kdj {
        private int m0Param = 9;
        private int m1Param = 3;
        private int m2Param = 3;

        public int getM0Param() {
            return m0Param;
        }

        public int getM1Param() {
            return m1Param;
        }

        public int getM2Param() {
            return m2Param;
        }
    }

    /**
     * Defaults 6, 12 and 24 for the short, middle and long periods.
     */
    public static class Rsi {
        private int shortParam = 6;
        private int middleParam = 12;
        private int longParam = 24;

        public int getShortParam() {
            return shortParam;
        }

        public int getMiddleParam() {
            return middleParam;
        }

        public int getLongParam() {
            return longParam;
        }
    }

    /**
     * Defaults 10 and 6 for the two WR periods.
     */
    public static class Wr {
        private int p0 = 10;
        private int p1 = 6;

        public int getP0() {
            return p0;
        }

        public int getP1() {
            return p1;
        }
    }
}
