package com.drateto.core;

import java.util.ArrayList;

/**
 * One quote of a code as the quote replies give it. Values are the reply's strings, formatted by the
 * parsers, and null until a reply sets them.
 */
public class QuoteItem {
    public String lastPrice, upDownFlag, change, preClosePrice, subtype, changeRate, amount, srcPreClosePrice, averageValue;
    public String openPrice, highPrice, lowPrice, preSettlement, close, settlement, limitUP, limitDown, preDelta, currDelta;
    public String currDiff, market, id, name, volume, nowVolume, sellVolume, buyVolume, tradingDay, settlementGroupID;
    public String settlementID, preInterest, openInterest, position_chg, updateMillisec, underlyingLastPx, amplitudeRate;
    public String orderRatio, entrustDiff, posDiff, underlyingType, datetime, addValueStr, fundType, sumSell, sumBuy;
    public String averageBuy, averageSell, status, pinyin, hk_paramStatus, turnoverRate, volumeRatio, buyPrice, sellPrice;
    public String totalValue, flowValue, netAsset, zh, hh, st, bu, su, hs, ac, qf, qc, roe, capitalization, circulatingShares;
    public String receipts, add_option_avg_price, add_option_avg_pb, add_option_avg_close, pe2_unit;
    public String hk_volum_for_every_hand, pe, pe2, upCount, sameCount, downCount, contractID, objectID, stockSymble;
    public String stockType, stockUnit, exePrice, startDate, endDate, exeDate, delDate, expDate, version, presetPrice, setPrice;
    public String stockClose, stockLast, isLimit, marginUnit, roundLot, inVal, timeVal, tradePhase, remainDate, leverage;
    public String premium;    /** Depth: prices and volumes of the buy and sell levels, best first. */
    public ArrayList<String> buyPrices, buyVolumes, sellPrices, sellVolumes;
    /** Single-order volumes of each level, beside buyVolumes and sellVolumes. */
    public ArrayList<String> buySingleVolumes, sellSingleVolumes;
    /** Trade ticks, each row: serial, time, volume, price, source. */
    public String[][] tradeTick;
}
