/*
 * Turns MarketDetailStockInfo objects into SublistRecord rows. For each column ID in the list,
 * buildRow picks the stock value and formats it, then stores a CellRenderer under that ID with the
 * text, a font size and a colour name. Price text uses a DecimalFormat chosen for each code. Most
 * price colours come from comparing a value with the stock's reference price through the shared
 * SignSelector. Font sizes are resolved once in the constructor, so the builder keeps no per-row
 * state, and buildRows repeats buildRow for each stock in order. After the switch, every column
 * except the name and code columns is right-aligned.
 */
package com.cylelor.market.sublist.adapter;

import android.view.Gravity;

import com.cylelor.app.xm.R;
import com.cylelor.common.SignSelector;
import com.wellebex.armo.sdk.common.packet.quote.QuoteFormatUtil;
import com.wellebex.winner.application.hsactivity.base.items.CellRenderer;
import com.wellebex.winner.application.hsactivity.quote.colligate.MarketValueFormatter;
import com.wellebex.winner.helper.NumberFormatter;
import com.wellebex.winner.helper.Tool;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据列ID构建列表行
 */

public class StockRowBuilder {
    /**
     * Three colour resource names in the order given; the selector's comparison, sign and fixed
     * getters choose among them for each cell.
     */
    private SignSelector<String> colorNames = new SignSelector<String>("myStock_TextColor_RED", "myStock_TextColor_GREEN", "myStock_TextColor_BLACK");

    /**
     * Text sizes from Tool.toTextSize of the dimension resources, read once at construction;
     * fontSmallSize is used by name columns 0 and 36, and fontSmallerSize by most other columns.
     */
    private int fontSmallSize;
    private int fontSmallerSize;

    public StockRowBuilder() {
        fontSmallSize = Tool.toTextSize(Tool.getDimension(R.dimen.font_small));
        fontSmallerSize = Tool.toTextSize(Tool.getDimension(R.dimen.font_smaller));
    }

    /**
     * Returns 0 for empty text or "--"; otherwise trims the text and drops one trailing "%", so "
     * -3.2% " becomes -3.2. Any other text must parse as a float.
     */
    private static float parsePercent(String string) {
        float res = 0;
        if (!Tool.isEmpty(string) && !"--".equals(string)) {
            string = string.trim();
            res = Float.parseFloat(string.endsWith("%") ? string.substring(0, string.length() - 1) : string);
        }
        return res;
    }

    public SublistRecord buildRow(MarketDetailStockInfo stock, List<Byte> columns) {
        // The record is keyed on the stock's code info and carries the name as its label, whatever
        // columns are requested.
        SublistRecord record = new SublistRecord(stock.getCodeInfo());
        record.setLabel(stock.getStockName());

        // One format per stock, so every price column follows that code's decimal precision.
        DecimalFormat decimalFormat = QuoteFormatUtil.getPriceFormat(stock.getCodeInfo());

        // 未识别的列沿用上一列的renderer
        CellRenderer renderer = null;
        // If the first column is unrecognised, renderer is still null, so no cell is stored for
        // it.
        for (Byte column : columns) {
            switch (column) {
                case -1:
                    renderer = new CellRenderer("");
                    break;

                case 0:
                    renderer = new CellRenderer(stock.getStockName(), fontSmallSize, "cDragItemFixName");
                    renderer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    break;

                case 1:
                    renderer = new CellRenderer(stock.getCode(), fontSmallerSize, "cDragItemFixCode");
                    renderer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    break;

                case 2: {
                    float newPrice = stock.getNewPrice();
                    // hasNewPrice is true for a zero price, so a missing price shows "--" while
                    // the colour still compares 0 with the reference.
                    String text = stock.hasNewPrice() ? "--" : decimalFormat.format(newPrice);
                    renderer = new CellRenderer(text, fontSmallerSize, colorNames.selectByComparison(newPrice, stock.getReferencePrice()));
                    break;
                }

                case 3: {
                    float changeVal = stock.getChangeAmount();
                    // getChangeAmount is 0 whenever the price is zero, so "--" appears exactly
                    // when there is no price. Positive values get an explicit "+" and negative
                    // ones keep the sign from the format; for example, 0.5 becomes "+" followed by
                    // the formatted 0.5.
                    String text = (stock.hasNewPrice() && Tool.isZero(changeVal)) ? "--" : new StringBuilder().append(Tool.isPositive(changeVal) ? "+" : "").append(decimalFormat.format(changeVal)).toString();

                    renderer = new CellRenderer(text, fontSmallerSize, colorNames.selectByComparison(stock.getNewPrice(), stock.getReferencePrice()));
                    break;
                }

                case 4: {
                    float changeRate = stock.getChangeRate();
                    // Same "--" rule as column 3; a rate of 5.0 becomes "+", then the
                    // percent-formatted 5.0, then "%".
                    String text = (stock.hasNewPrice() && Tool.isZero(changeRate)) ? "--" : (Tool.isPositive(changeRate) ? "+" : "") + Tool.getPercentFormat().format(changeRate) + "%";
                    renderer = new CellRenderer(text, fontSmallerSize, colorNames.selectByComparison(stock.getNewPrice(), stock.getReferencePrice()));
                    break;
                }

                case 5: {
                    float val = stock.getPrevClosePrice();
                    // A zero previous close shows "--".
                    String text = Tool.isZero(val) ? "--" : decimalFormat.format(val);
                    renderer = new CellRenderer(text, fontSmallerSize, "cDragItemNormal");
                    break;
                }

                case 6: {
                    // toPlainString keeps the lot count free of exponent notation before it goes
                    // to Tool.formatNumber.
                    BigDecimal lots = stock.getLots();
                    String text = Tool.formatNumber(lots.toPlainString(), 2);
                    renderer = new CellRenderer(text, fontSmallerSize, "cDragItemNormal");
                    break;
                }

                case 7: {
                    String text = String.valueOf(stock.getBargainValue());
                    text = Tool.formatNumber(text, 2);
                    renderer = new CellRenderer(text, fontSmallerSize, "cDragItemNormal");
                    break;
                }

                case 8:
                // Columns 8 and 22 share this cell, as do columns 9 and 23 below; a zero high or
                // low shows "--".
                case 22: {
                    float maxPrice = stock.getMaxPrice();
                    String text = Tool.isZero(maxPrice) ? "--" : decimalFormat.format(maxPrice);
                    renderer = new CellRenderer(text, fontSmallerSize, colorNames.selectByComparison(maxPrice, stock.getReferencePrice()));
                    break;
                }

                case 9:
                case 23: {
                    float minPrice = stock.getMinPrice();
                    String text = Tool.isZero(minPrice) ? "--" : decimalFormat.format(minPrice);
                    renderer = new CellRenderer(text, fontSmallerSize, colorNames.selectByComparison(minPrice, stock.getReferencePrice()));
                    break;
                }

                case 10: {
                    // 振幅
                    float priceRangeRate = stock.getPriceRangeRate();
                    // There is no "--" case here: a zero amplitude shows as a formatted 0 followed
                    // by "%".
                    String text = Tool.getPercentFormat().format(priceRangeRate) + "%";
                    renderer = new CellRenderer(text, fontSmallerSize, "cDragItemNormal");
                    break;
                }

                case 11: {
                    float speedUp = stock.getRiseSpeed();
                    String text;
                    // A zero rise speed shows "--" in the zero colour. Otherwise the raw float is
                    // joined with "%" without DecimalFormat (1.5 becomes "1.5%"), and the colour
                    // follows its sign.
                    if (Tool.isZero(speedUp)) {
                        text = "--";
                        renderer = new CellRenderer(text, fontSmallerSize, colorNames.getZero());
                    } else {
                        text = speedUp + "%";
                        renderer = new CellRenderer(text, fontSmallerSize, colorNames.selectBySign(speedUp));
                    }
                    break;
                }

                case 12: {
                    // 量比
                    float volumeRatio = stock.getVolumeRatio();
                    // Appends "%" to the percent-formatted volume ratio, with no "--" case.
                    String text = Tool.getPercentFormat().format(volumeRatio) + "%";
                    renderer = new CellRenderer(text, fontSmallerSize, "cDragItemNormal");
                    break;
                }

                case 13: {
                    Float turnoverRate = stock.getTurnoverRate();
                    // A null from getTurnoverRate (no five-day volume) shows "--"; otherwise the
                    // value gets two decimals, so 0.456 becomes "0.46".
                    String text = (turnoverRate == null) ? "--" : (new DecimalFormat("#0.00").format(turnoverRate));
                    renderer = new CellRenderer(text, fontSmallerSize, "cDragItemNormal");
                    break;
                }

                case 14: {
                    // The text is shown as given; only the colour depends on it, through the sign
                    // that parsePercent returns.
                    renderer = new CellRenderer(stock.getEntrustRatio(), fontSmallerSize, colorNames.selectBySign(parsePercent(stock.getEntrustRatio())));
                    break;
                }

                case 15: {
                    Float peRatio = stock.getPeRatio();
                    // Negative ratios, including the -1 marker from getPeRatio, show the loss
                    // label instead of a number; 20 becomes "20.00".
                    String text = (peRatio == null) ? "--" : (
                            Tool.isNegative(peRatio.floatValue()) ?
                                    "亏损" :
                                    new DecimalFormat("0.00").format(peRatio));
                    renderer = new CellRenderer(text, fontSmallerSize, "cDragItemNormal");
                    break;
                }

                case 16: {
                    Float pbRatio = stock.getPbRatio();
                    // A null from getPbRatio shows "--".
                    String text = (pbRatio != null) ? NumberFormatter.format(pbRatio) : "--";
                    renderer = new CellRenderer(text, fontSmallerSize, "cDragItemNormal");
                    break;
                }

                case 17: {
                    // The change is chiCang minus preChiCang, formatted like the other count
                    // columns.
                    String text = Tool.formatNumber(String.valueOf(stock.getChiCangChange()), 2);
                    renderer = new CellRenderer(text, fontSmallerSize, "cDragItemNormal");
                    break;
                }

                case 18: {
                    String text = String.valueOf(stock.getVolume());
                    text = Tool.formatNumber(text, 2);
                    renderer = new CellRenderer(text, fontSmallerSize, "cDragItemNormal");
                    break;
                }

                case 19: {
                    String text = String.valueOf(stock.getChiCang());
                    text = Tool.formatNumber(text, 2);
                    renderer = new CellRenderer(text, fontSmallerSize, "cDragItemNormal");
                    break;
                }

                case 20: {
                    // Formatted even when zero, unlike the previous-close and previous-settlement
                    // columns.
                    String text = decimalFormat.format(stock.getSettlementPrice());
                    renderer = new CellRenderer(text, fontSmallerSize, colorNames.getZero());
                    break;
                }

                case 21: {
                    // 今开
                    String text = Tool.isZero(stock.getOpenPrice()) ? "--" : decimalFormat.format(stock.getOpenPrice());
                    renderer = new CellRenderer(text, fontSmallerSize,
                            colorNames.selectByComparison(stock.getOpenPrice(), stock.getReferencePrice()));
                    break;
                }

                case 24: {
                    // 昨结
                    float val = stock.getPrevSettlementPrice();
                    String text = Tool.isZero(val) ? "--" : decimalFormat.format(val);
                    // This constructor call passes no font size, as do the DDX columns below.
                    renderer = new CellRenderer(text, "cDragItemNormal");
                    break;
                }

                // 主力动向数据栏
                case 29: {
                    // The DDX texts are passed as they are, including null when never set, and
                    // each uses the zero colour.
                    String text = stock.getDDX1();
                    renderer = new CellRenderer(text, colorNames.getZero());
                    break;
                }

                case 30: {
                    String text = stock.getDDX3();
                    renderer = new CellRenderer(text, colorNames.getZero());
                    break;
                }

                case 31: {
                    String text = stock.getDDX10();
                    renderer = new CellRenderer(text, colorNames.getZero());
                    break;
                }

                case 32: {
                    String text = stock.getDDXFundMain();
                    renderer = new CellRenderer(text, colorNames.getZero());
                    break;
                }

                // 涨跌板块数据栏
                case 33: {
                    // The rise and fall counts get fixed positive and negative colours whatever
                    // their value.
                    String text = String.valueOf(stock.getBlockRiseCount());
                    renderer = new CellRenderer(text, fontSmallerSize, colorNames.getPositive());
                    break;
                }

                case 34: {
                    String text = String.valueOf(stock.getBlockFallCount());
                    renderer = new CellRenderer(text, fontSmallerSize, colorNames.getNegative());
                    break;
                }

                case 35: {
                    // blockRiseRange is treated as a fraction, so 0.0123 becomes "1.23%".
                    String text = new DecimalFormat("#0.00").format(stock.getBlockRiseRange() * 100) + "%";
                    renderer = new CellRenderer(text, fontSmallerSize);
                    break;
                }

                case 36:
                    renderer = new CellRenderer(stock.getBlockName(), fontSmallSize, "cDragItemFixName");
                    renderer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    break;

                case 37:
                    renderer = new CellRenderer(stock.getBlockCode(), fontSmallerSize, "cDragItemFixCode");
                    renderer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    break;

                case 38: {
                    float val = stock.getBlockRiseCodeRiseRange();
                    // The stored range is divided by 10, so 123 becomes "+12.30%"; the colour is
                    // fixed positive.
                    String text = (Tool.isPositive(val) ? "+" : "")
                            + new DecimalFormat("#0.00").format(val / 10) + "%";
                    renderer = new CellRenderer(text, fontSmallerSize, colorNames.getPositive());
                    break;
                }

                case 39: {
                    float val = stock.getBlockFallCodeFallRange();
                    // Same scaling as column 38, with a fixed negative colour, while a positive
                    // value still gets "+".
                    String text = (Tool.isPositive(val) ? "+" : "")
                            + new DecimalFormat("#0.00").format(val / 10) + "%";
                    renderer = new CellRenderer(text, fontSmallerSize, colorNames.getNegative());
                    break;
                }

                case 40:
                // Columns 40 and 42 both show the rising block code, and columns 48 and 49 below
                // both show the falling one.
                case 42: {
                    String text = stock.getBlockRiseCode();
                    renderer = new CellRenderer(text, fontSmallerSize, colorNames.getZero());
                    break;
                }

                case 41: {
                    renderer = new CellRenderer(stock.getBlockRiseCodeName(), fontSmallerSize, colorNames.getZero());
                    break;
                }

                case 46: {
                    Integer optionCode = stock.getOptionCode();
                    String text = (optionCode == null) ? "--" : String.valueOf(optionCode);
                    renderer = new CellRenderer(text, fontSmallerSize);
                    break;
                }

                case 47: {
                    Float optionValue = stock.getOptionValue();
                    // Option prices are coloured against the previous settlement price directly,
                    // not against getReferencePrice; without option info the cell is a bare "--".
                    if (optionValue != null) {
                        renderer = new CellRenderer(decimalFormat.format(optionValue), fontSmallerSize,
                                colorNames.selectByComparison(optionValue.floatValue(), stock.getPrevSettlementPrice()));
                        break;
                    }
                    renderer = new CellRenderer("--");
                    break;
                }

                case 48:
                case 49: {
                    String text = stock.getBlockFallCode();
                    renderer = new CellRenderer(text, fontSmallerSize, colorNames.getZero());
                    break;
                }

                case 50: {
                    renderer = new CellRenderer(stock.getBlockFallCodeName(), fontSmallerSize, colorNames.getZero());
                    break;
                }

                // 买一、卖一
                case 52: {
                    // Bid and ask prices and counts are shown even when zero, all in the zero
                    // colour.
                    String text = decimalFormat.format(stock.getBuyPrice1());
                    renderer = new CellRenderer(text, fontSmallerSize, colorNames.getZero());
                    break;
                }

                case 53: {
                    String text = String.valueOf(stock.getBuyCount1());
                    renderer = new CellRenderer(text, fontSmallerSize, colorNames.getZero());
                    break;
                }

                case 62: {
                    String text = decimalFormat.format(stock.getSellPrice1());
                    renderer = new CellRenderer(text, fontSmallerSize, colorNames.getZero());
                    break;
                }

                case 63: {
                    String text = String.valueOf(stock.getSellCount1());
                    renderer = new CellRenderer(text, fontSmallerSize, colorNames.getZero());
                    break;
                }

                case 66: {
                    // Column 66 formats capitalization times newPrice, and column 67 below formats
                    // the total, both through MarketValueFormatter.
                    String text = MarketValueFormatter.format(stock.getMarketValue());
                    renderer = new CellRenderer(text, fontSmallerSize, "cDragItemNormal");
                    break;
                }

                case 67: {
                    String text = MarketValueFormatter.format(stock.getTotalMarketValue());
                    renderer = new CellRenderer(text, fontSmallerSize, "cDragItemNormal");
                    break;
                }

                case 110: {
                    // Shows the market type number, or -1 when the stock has no code info.
                    String text = "" + stock.getMarket();
                    renderer = new CellRenderer(text);
                    break;
                }

                // Nothing is created here; the renderer object from the previous column is
                // registered again under this ID below.
                default:
                    break;
            }

            if (renderer != null) {
                // The name and code columns (0, 1, 36, 37) keep the left gravity set in their
                // cases; all other columns are set to right, overriding any gravity set earlier.
                if (column != 1
                        && column != 0
                        && column != 37
                        && column != 36)
                    renderer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                record.setRenderer(column, renderer);
            }
        }
        return record;
    }

    public List<SublistRecord> buildRows(List<MarketDetailStockInfo> result, List<Byte> columns) {
        // Returns one record per stock in input order; an empty input list gives an empty result.
        List<SublistRecord> records = new ArrayList<>();
        for (MarketDetailStockInfo stock : result) {
            SublistRecord record = buildRow(stock, columns);
            records.add(record);
        }
        return records;
    }
}
