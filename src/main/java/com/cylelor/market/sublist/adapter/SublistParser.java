/*
 * Converts rank response rows into MarketDetailStockInfo entries by reading numbered fields from
 * the RankData cursor. Prices are formatted with each entry's price unit, and volume, turnover,
 * lot size and capital values are rescaled according to the code's kind and market type.
 * parseQuoteList moves the cursor to each row and calls parseQuote, which reads only the current
 * row.
 */
package com.cylelor.market.sublist.adapter;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.model.OptionInfo;
import com.wellebex.armo.model.market.MarketTypeUtil;
import com.wellebex.armo.sdk.common.data.quote.RankData;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.RatioHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SublistParser {
    /**
     * Returns the shared immutable empty list for null or zero-row data, so callers must not add
     * to the result.
     */
    @SuppressWarnings("unchecked")
    public static List<MarketDetailStockInfo> parseQuoteList(RankData rankData) {
        List<MarketDetailStockInfo> stockLists;
        if (rankData != null && rankData.getRowCount() > 0) {
            stockLists = new ArrayList<MarketDetailStockInfo>();
            for (int i = 0; i < rankData.getRowCount(); i++) {
                // parseQuote reads the row at the current index, so the index has to be set first.
                // A row without a CodeInfo adds a null entry.
                rankData.setIndex(i);
                stockLists.add(parseQuote(rankData));
            }
        } else {
            stockLists = Collections.EMPTY_LIST;
        }
        return stockLists;
    }

    public static MarketDetailStockInfo parseQuote(RankData rankData) {
        CodeInfo codeInfo = rankData.getCodeInfo();
        // A row without a code cannot be built into an entry.
        if (codeInfo == null) {
            return null;
        }
        MarketDetailStockInfo info = new MarketDetailStockInfo(codeInfo);
        info.setStockName(ButtonStyler.safeString(rankData
                .getFieldString((byte) 1)).trim());

        // Price fields are formatted with this entry's price unit, while the count and volume
        // fields below are parsed with toFloat or toInt.
        info.setNewPrice(ButtonStyler.formatPrice(
                rankData.getFieldString((byte) 49), info.getPriceUnit()));
        info.setPrevClosePrice(ButtonStyler.formatPrice(
                rankData.getFieldString((byte) 2),
                info.getPriceUnit()));
        info.setPrevSettlementPrice(ButtonStyler.formatPrice(
                rankData.getFieldString((byte) 77),
                info.getPriceUnit()));
        info.setMaxPrice(ButtonStyler.formatPrice(
                rankData.getFieldString((byte) 47),
                info.getPriceUnit()));
        info.setMinPrice(ButtonStyler.formatPrice(
                rankData.getFieldString((byte) 48),
                info.getPriceUnit()));


        info.setRiseSpeed(ButtonStyler.toFloat(
                rankData.getFieldString((byte) 106)));
        info.setFiveDayVolume(ButtonStyler.toFloat(
                rankData.getFieldString((byte) 3)));
        info.setTime(ButtonStyler.toInt(
                rankData.getFieldString((byte) 93)));

        info.setBuyPrice1(ButtonStyler.formatPrice(
                rankData.getFieldString((byte) 52),info.getPriceUnit()));
        info.setSellPrice1(ButtonStyler.formatPrice(
                rankData.getFieldString((byte) 62),info.getPriceUnit()));

        info.setBuyCount1(ButtonStyler.toInt(
                rankData.getFieldString((byte) 53)));
        info.setSellCount1(ButtonStyler.toInt(
                rankData.getFieldString((byte) 63)));
        // Sums field 53 and the four odd ids after it (55 to 61), and field 63 and its four
        // followers (65 to 71), then stores the value that RatioHelper.calculate gives for the two
        // sums.
        info.setChiCang(RatioHelper
                .calculate(ButtonStyler.toInt(rankData.getFieldString((byte) 53))
                                + ButtonStyler.toInt(rankData
                                .getFieldString((byte) 55))
                                + ButtonStyler.toInt(rankData
                                .getFieldString((byte) 57))
                                + ButtonStyler.toInt(rankData
                                .getFieldString((byte) 59))
                                + ButtonStyler.toInt(rankData
                                .getFieldString((byte) 61)),
                        ButtonStyler.toInt(rankData
                                .getFieldString((byte) 63))
                                + ButtonStyler.toInt(rankData
                                .getFieldString((byte) 65))
                                + ButtonStyler.toInt(rankData
                                .getFieldString((byte) 67))
                                + ButtonStyler.toInt(rankData
                                .getFieldString((byte) 69))
                                + ButtonStyler.toInt(rankData
                                .getFieldString((byte) 71))).value);

        // Lot size defaults to 1. Field 72 is read only when the market type isn't 8192 or the
        // market is 9729, and only when the field is present. Non-positive values become 1, kind 0
        // multiplies by 100, and otherwise a market that maps to 8192 resets the size to 1.
        // Example: field 72 of 5 with kind 0 gives 500; 0 with kind 0 gives 100.
        int hand = 1;
        if ((info.getCodeInfo().getMarketType() != 8192 || info.getMarket() == 9729)
                && (rankData.getFieldString((byte) 72) != null)) {
            hand = ButtonStyler
                    .toInt(rankData.getFieldString((byte) 72));
            hand = hand > 0 ? hand : 1;
            if (info.getCodeInfo().getKind() == 0) {
                hand *= 100;
            } else if (MarketTypeUtil.getMarketType(info.getMarket()) == 8192) {
                hand = 1;
            }
        }
        info.setHand(hand);


        float volume = ButtonStyler.toFloat(rankData
                        .getFieldString((byte) 50)
        );
        // Kind 0 codes outside market type 8192 are multiplied by 100, so 12.5 becomes 1250.
        if (info.getCodeInfo().getKind() == 0 && info.getCodeInfo().getMarketType() != 8192) {
            volume *= 100;
        }
        info.setVolume(volume);


        float bargainPrice = ButtonStyler.toFloat(rankData
                .getFieldString((byte) 51));
        // Only kind 0 codes in market type 4096 get the 100x scaling; all others keep the raw
        // figure.
        if (info.getCodeInfo().getKind() == 0
                && info.getCodeInfo().getMarketType() == 4096) {
            bargainPrice = bargainPrice * 100;
        }

        info.setBargainValue(bargainPrice);

        // Field 8 is scaled by 10000, and by a further 100 for market type 8192, so 3.2 becomes
        // 32000, or 3200000 for that market type.
        float capitalizationTotal = ButtonStyler
                .toFloat(rankData
                        .getFieldString((byte) 8)) * 10000;
        if (info.getCodeInfo().getMarketType() == 8192) {
            capitalizationTotal = capitalizationTotal * 100;
        }
        info.setCapitalizationTotal(capitalizationTotal);


        float capitalization;
        // Kind 2 uses field 12. Other kinds use field 14 scaled by 10000, except in market type
        // 8192, which reuses the total computed above.
        if (info.getCodeInfo().getKind() == 2) {
            capitalization = ButtonStyler.toFloat(rankData
                    .getFieldString((byte) 12)) * 10000;//净资产
        } else {
            if (info.getCodeInfo().getMarketType() != 8192) {
                capitalization = ButtonStyler.toFloat(rankData
                        .getFieldString((byte) 14)) * 10000;//流通市值
            } else {
                capitalization = capitalizationTotal;
            }

        }
        info.setCapitalization(capitalization);
        // The DDX fields are stored as raw strings, without parsing.
        info.setDDX1(rankData.getFieldString((byte) 102));
        info.setDDX3(rankData.getFieldString((byte) 103));
        info.setDDX10(rankData.getFieldString((byte) 104));
        info.setDDXFundMain(rankData.getFieldString((byte) 105));
        info.setFinancePerIncome(ButtonStyler
                .toFloat(rankData
                        .getFieldString((byte) 40)));
        info.setCurrentQuarter(ButtonStyler
                .toFloat(rankData
                        .getFieldString((byte) 7)));
        info.setFinancePerAssets(ButtonStyler
                .toFloat(rankData
                        .getFieldString((byte) 41)));
        info.setChiCang(ButtonStyler
                .toInt(rankData
                        .getFieldString((byte) 98)));
        info.setPreChiCang(ButtonStyler
                .toInt(rankData
                        .getFieldString((byte) 84)));
        info.setSettlementPrice(
                ButtonStyler
                        .formatPrice(rankData
                                .getFieldString((byte) 78),info.getPriceUnit()));

        info.setOpenPrice(ButtonStyler
                .formatPrice(rankData
                        .getFieldString((byte) 46),info.getPriceUnit()));


        info.setBlockName(rankData.getFieldString((byte) 113));
        info.setBlockCode(rankData.getFieldString((byte) 114));

        info.setBlockRiseCodeRiseRange(ButtonStyler
                .toFloat(rankData
                        .getFieldString((byte) 110)));
        info.setBlockFallCodeFallRange(ButtonStyler
                .toFloat(rankData
                        .getFieldString((byte) 111)));

        info.setBlockRiseRange(ButtonStyler.toFloat(rankData
                .getFieldString((byte) 112)));
        info.setBlockRiseCount(ButtonStyler.toInt(rankData
                .getFieldString((byte) 94)));
        info.setBlockFallCount(ButtonStyler.toInt(rankData
                .getFieldString((byte) 95)));

        // The rising and falling leader codes arrive as CodeInfo objects. A missing one is shown
        // as "--", while its name field is stored as read.
        CodeInfo riseInfo = (CodeInfo) rankData.getFieldObject((byte) 108);
        info.setBlockRiseCode(riseInfo == null ? "--"
                : riseInfo.getCode());
        info.setBlockRiseCodeName(rankData
                .getFieldString((byte) 116));

        CodeInfo fallInfo = (CodeInfo) rankData.getFieldObject((byte) 109);
        info.setBlockFallCode(fallInfo == null ? "--"
                : fallInfo.getCode());
        info.setBlockFallCodeName(rankData
                .getFieldString((byte) 119));

        // Option details are passed through as the object held in field 117.
        info.setOptionInfo((OptionInfo) rankData.getFieldObject((byte) 117));

        return info;
    }
}
