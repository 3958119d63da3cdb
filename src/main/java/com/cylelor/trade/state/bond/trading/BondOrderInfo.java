/*
 * Holds one bond's quote and order values as display strings and carries them between components
 * as a Parcelable. Callers fill it through setters, or in bulk through setLevels, which turns a
 * quote's five buy and sell levels and its trade unit into strings. The getters then read those
 * strings back. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * because Parcel values are read back by position, not by name. The code info travels inside the
 * parcel as a Serializable.
 */
package com.cylelor.trade.state.bond.trading;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.business.quote.QuoteData;

public class BondOrderInfo implements Parcelable {

    private String name;// 名称
    private String code;// 代码
    private String market;// 市场
    private String direction;// 方向
    private String status;// 状态
    private String price;// 价格
    private String amount;// 数量
    private String bidPrice;// 买价
    private String askPrice;// 卖价
    private String high;//最高
    private String low;//最低
    private String open;//开盘
    private String preClose;//昨收
    private String lastPrice;//现价
    private String change;//涨跌额
    private String changeRate;//涨跌幅
    /**
     * The parcel writes volume before turnover, which is the reverse of the order they are
     * declared in. Declaration order is irrelevant; what matters is that the write side and the
     * read side agree.
     */
    private String turnover;//成交额
    private String volume;//成交量
    private String holdings;//持仓
    private String available;// 可用
    private String extra1;// 额外
    private String extra2;// 额外
    private String fee;// 费用
    private String time;// 时间
    /**
     * This is the only primitive field, so it goes through writeInt and readInt. It stays 0 when
     * it is never set.
     */
    private int index;// 序号
    private String entrustNo;//委托号
    private String remark;//备注
    private String account;//账户
    /**
     * Each depth array has five slots, with index 0 holding level one and index 4 holding level
     * five. The slots stay null until setLevels fills them, so the level getters return null
     * before that call.
     */
    private String[] buyPrices = new String[5];// 买一至买五价
    private String[] sellPrices = new String[5];// 卖一至卖五价
    private String[] buyVolumes = new String[5];// 买一至买五量
    private String[] sellVolumes = new String[5];// 卖一至卖五量
    /**
     * Only setLevels fills this, from the quote's trade unit.
     */
    private String volumeUnit;// 每手数量

    /**
     * Written with writeSerializable and cast back after readSerializable, so parceling only works
     * if CodeInfo is Serializable.
     */
    private CodeInfo codeInfo;

    /**
     * Leaves every string null, index at 0, and each depth array with five null slots. Values then
     * come from the setters or from setLevels.
     */
    public BondOrderInfo() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. If a field is added, removed
     * or moved on one side only, every later value shifts into the wrong field.
     */
    protected BondOrderInfo(Parcel in) {
        name = in.readString();
        code = in.readString();
        market = in.readString();
        direction = in.readString();
        status = in.readString();
        price = in.readString();
        amount = in.readString();
        bidPrice = in.readString();
        askPrice = in.readString();
        high = in.readString();
        low = in.readString();
        open = in.readString();
        preClose = in.readString();
        lastPrice = in.readString();
        change = in.readString();
        changeRate = in.readString();
        volume = in.readString();
        turnover = in.readString();
        holdings = in.readString();
        available = in.readString();
        extra1 = in.readString();
        extra2 = in.readString();
        fee = in.readString();
        time = in.readString();
        index = in.readInt();
        entrustNo = in.readString();
        remark = in.readString();
        account = in.readString();
        // createStringArray returns an array of whatever length was written. That length is five
        // unless the arrays were replaced.
        buyPrices = in.createStringArray();
        sellPrices = in.createStringArray();
        buyVolumes = in.createStringArray();
        sellVolumes = in.createStringArray();
        volumeUnit = in.readString();
        // If codeInfo was never set, null is written and null is read back here.
        codeInfo = (CodeInfo) in.readSerializable();
    }

    /**
     * Android uses CREATOR to rebuild instances from a parcel, for example when one is read from
     * an Intent extra. newArray only allocates an empty typed array of the requested size.
     */
    public static final Creator<BondOrderInfo> CREATOR = new Creator<BondOrderInfo>() {
        @Override
        public BondOrderInfo createFromParcel(Parcel in) {
            return new BondOrderInfo(in);
        }

        @Override
        public BondOrderInfo[] newArray(int size) {
            return new BondOrderInfo[size];
        }
    };

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCodeInfo(CodeInfo info) {
        this.codeInfo = info;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getMarket() {
        return market;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getDirection() {
        return direction;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setBidPrice(String bidPrice) {
        this.bidPrice = bidPrice;
    }

    public String getBidPrice() {
        return bidPrice;
    }

    public void setAskPrice(String askPrice) {
        this.askPrice = askPrice;
    }

    public String getAskPrice() {
        return askPrice;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getHigh() {
        return high;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getLow() {
        return low;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getOpen() {
        return open;
    }

    public void setPreClose(String preClose) {
        this.preClose = preClose;
    }

    public String getPreClose() {
        return preClose;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getChange() {
        return change;
    }

    public void setChangeRate(String changeRate) {
        this.changeRate = changeRate;
    }

    public String getChangeRate() {
        return changeRate;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getVolume() {
        return volume;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public String getTurnover() {
        return turnover;
    }

    public void setHoldings(String holdings) {
        this.holdings = holdings;
    }

    public String getHoldings() {
        return holdings;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getAvailable() {
        return available;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Takes the five bid/ask levels and the trade unit from a quote (record or push) of the bond.
     */
    public void setLevels(QuoteData quote, CodeInfo code) {
        // The code is located in the quote first, and every getter below is read after that call.
        // The same code is passed by both the record path and the push path.
        quote.locate(code);
        // Gathering the five levels into arrays lets one loop convert them all; index i of each
        // array is level i+1.
        float[] bp = {quote.getBuyPrice1(), quote.getBuyPrice2(), quote.getBuyPrice3(), quote.getBuyPrice4(), quote.getBuyPrice5()};
        float[] sp = {quote.getSellPrice1(), quote.getSellPrice2(), quote.getSellPrice3(), quote.getSellPrice4(), quote.getSellPrice5()};
        long[] bv = {quote.getBuyAmount1(), quote.getBuyAmount2(), quote.getBuyAmount3(), quote.getBuyAmount4(), quote.getBuyAmount5()};
        long[] sv = {quote.getSellAmount1(), quote.getSellAmount2(), quote.getSellAmount3(), quote.getSellAmount4(), quote.getSellAmount5()};
        for (int i = 0; i < 5; i++) {
            // Concatenating with "" gives Java's default text with no rounding or fixed decimals.
            // A float 2.5 becomes "2.5", a long 300 becomes "300", and an empty level shows as
            // "0.0" or "0".
            buyPrices[i] = "" + bp[i];
            sellPrices[i] = "" + sp[i];
            buyVolumes[i] = "" + bv[i];
            sellVolumes[i] = "" + sv[i];
        }
        // The trade unit is converted the same way and kept as the per-lot quantity.
        volumeUnit = "" + quote.getTradeUnit();
    }

    /**
     * Each getter reads one fixed slot, with index 0 as level one. A getter returns null if
     * setLevels was never called on this object, and a copy rebuilt from a parcel keeps whatever
     * the original held.
     */
    public String getBuyPrice1() { return buyPrices[0]; }
    public String getBuyPrice2() { return buyPrices[1]; }
    public String getBuyPrice3() { return buyPrices[2]; }
    public String getBuyPrice4() { return buyPrices[3]; }
    public String getBuyPrice5() { return buyPrices[4]; }
    public String getSellPrice1() { return sellPrices[0]; }
    public String getSellPrice2() { return sellPrices[1]; }
    public String getSellPrice3() { return sellPrices[2]; }
    public String getSellPrice4() { return sellPrices[3]; }
    public String getSellPrice5() { return sellPrices[4]; }
    public String getBuyVolume1() { return buyVolumes[0]; }
    public String getBuyVolume2() { return buyVolumes[1]; }
    public String getBuyVolume3() { return buyVolumes[2]; }
    public String getBuyVolume4() { return buyVolumes[3]; }
    public String getBuyVolume5() { return buyVolumes[4]; }
    public String getSellVolume1() { return sellVolumes[0]; }
    public String getSellVolume2() { return sellVolumes[1]; }
    public String getSellVolume3() { return sellVolumes[2]; }
    public String getSellVolume4() { return sellVolumes[3]; }
    public String getSellVolume5() { return sellVolumes[4]; }

    public String getVolumeUnit() {
        return volumeUnit;
    }

    /**
     * The previous close, against which the levels are coloured.
     */
    public String getClosePrice() {
        // Returns the same field as getPreClose, so setPreClose changes both results.
        return preClose;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(code);
        parcel.writeString(market);
        parcel.writeString(direction);
        parcel.writeString(status);
        parcel.writeString(price);
        parcel.writeString(amount);
        parcel.writeString(bidPrice);
        parcel.writeString(askPrice);
        parcel.writeString(high);
        parcel.writeString(low);
        parcel.writeString(open);
        parcel.writeString(preClose);
        parcel.writeString(lastPrice);
        parcel.writeString(change);
        parcel.writeString(changeRate);
        parcel.writeString(volume);
        parcel.writeString(turnover);
        parcel.writeString(holdings);
        parcel.writeString(available);
        parcel.writeString(extra1);
        parcel.writeString(extra2);
        parcel.writeString(fee);
        parcel.writeString(time);
        parcel.writeInt(index);
        parcel.writeString(entrustNo);
        parcel.writeString(remark);
        parcel.writeString(account);
        // writeStringArray stores the length and then each element, so a level slot that is still
        // null is carried as null.
        parcel.writeStringArray(buyPrices);
        parcel.writeStringArray(sellPrices);
        parcel.writeStringArray(buyVolumes);
        parcel.writeStringArray(sellVolumes);
        parcel.writeString(volumeUnit);
        // Written last, so the constructor must read it last.
        parcel.writeSerializable(codeInfo);
    }
}
