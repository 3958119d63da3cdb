/*
 * Estimates a chip (cost) distribution from daily bars ordered newest first: index 0 is the
 * current day, and each older day is at index + 1. Each day's volume is spread as a triangle
 * between low and high, peaking at a center price. The recursive sums add the value for day index
 * to the rest of the sum scaled by (1 - turnrate of that day), so older volume fades with
 * turnover. calculateData combines these sums into average cost, profit ratio, the 70% and 90%
 * cost bands with their concentration, and the share of chips inside or outside 5, 20, 60 and 100
 * days. The day model writes high, low, center, h and ss into shared fields, so each per-day
 * helper calls calculateTayDayModel for its index before reading them.
 */
package com.cylelor.quote.counter.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

// 筹码计算时使用的参数信息
@Data
public class CounterViewEntry {

    // 平均成本
    private double averageCost = 0;
    // 获利比例
    private double profit = 0;

    // ========================================================================

    // 90%成本区间下限
    private double startP90;
    // 90%成本区间上限
    private double endP90;
    // 90%成本集中度
    private double focusP90 = 0;

    // 70%成本区间下限
    private double startP70;
    // 70%成本区间上限
    private double endP70;
    // 70%成本集中度
    private double focusP70 = 0;

    // ========================================================================

    // 5日以内筹码
    private double costIn5 = 0;
    // 20日以内筹码
    private double costIn20 = 0;
    // 60日以内筹码
    private double costIn60 = 0;
    // 100日以内筹码
    private double costIn100 = 0;
    // 5日以外筹码
    private double costOut5 = 0;
    // 20日以外筹码
    private double costOut20 = 0;
    // 60日以外筹码
    private double costOut60 = 0;
    // 100日以外筹码
    private double costOut100 = 0;

    // ========================================================================

    // 当前计算日三角形模型的中心点
    private double center = 0;
    // 当前计算日按价格加权的筹码和
    private double ss = 0;
    // 当前计算日三角形模型的高度
    private double h = 0;

    // ========================================================================

    // 当前计算日的最高价
    private double high;
    // 当前计算日的最低价
    private double low;
    // 当前计算日的开盘价
    private double open;
    // 当前计算日的收盘价
    private double close;
    // 当前计算日的成交量
    private double volum;

    // ========================================================================

    // 参与计算的数据列表
    private List<CounterEntry> listData = new ArrayList<>();

    // 筹码计算的周期
    private static final int CYQ_CYCLE = 149;


    /**
     * The field ends up referring to the caller's list itself, so later changes to that list show
     * up in every calculation; clear() acts only on the initial empty list.
     */
    public CounterViewEntry(List<CounterEntry> listData) {
        this.listData.clear();
        this.listData = listData;
    }

    /**
     * With CYQ_CYCLE 149 the recursion covers at most 150 days (indexes 0 to 149), or fewer if it
     * reaches the oldest entry first.
     */
    private double calculateChips(double x) {
        // 计算价格x以下的累计筹码（含换手率衰减）
        return calcuteHistoryChips(x, CYQ_CYCLE, 0);
    }

    /**
     * 计算筹码和值 S
     */
    private double calculateChipsSum(int n, int index) {
        double result = 0.0D;
        // Recursion stops after n more days or at the oldest entry, so n = 4 sums five days, and
        // each day adds one stack frame.
        if ((n == 0) || (listData.size() == index + 1)) {
            result = calculateS(index);
        } else {
            // Example: two days with S of 100 and 200 and a turnrate of 0.2 on day 0 give 100 +
            // 0.8 * 200 = 260.
            result = calculateS(index) + (1 - listData.get(index).getTurnrate()) * calculateChipsSum(n - 1, index + 1);
        }
        return result;
    }

    /**
     * 计算按价格加权的筹码和值 SS，平均成本计算使用
     */
    private double calculateChipsSumSS(int n, int index) {
        double result = 0.0D;
        if ((n == 0) || (listData.size() == index + 1)) {
            result = calculateSS(index);
        } else {
            // This uses the same decay as calculateChipsSum but with each day's price-weighted ss,
            // so dividing it by the chip sum gives a volume-weighted price.
            result = calculateSS(index) + (1 - listData.get(index).getTurnrate()) * calculateChipsSumSS(n - 1, index + 1);
        }
        return result;
    }

    // 计算历史的筹码分布
    private double calculateHistoryCYQ(double x, int n, int index) {
        double result = 0.0D;
        if ((n == 0) || (listData.size() == index + 1)) {
            result = calculateTodayCYQ(x, index);
        } else {
            result = calculateTodayCYQ(x, index) + (1 - listData.get(index).getTurnrate()) * calculateHistoryCYQ(x, n - 1, index + 1);
        }
        return result;
    }

    // 单日筹码量（成交量乘以权重）
    private double calculateS(int index) {
        // The volume is scaled by getWeight here, while the cumulative chips in calcuteTodayChips
        // use the raw volume.
        double volum = listData.get(index).getVolume();
        return listData.get(index).getWeight() * volum;
    }

    /**
     * 单日按价格加权的筹码和
     */
    private double calculateSS(int index) {
        // ss is a field filled by calculateTayDayModel, so that call must come before reading it.
        calculateTayDayModel(index);
        return ss;
    }

    /**
     * Builds a triangle over [low, high] whose area equals the day's volume, with h = 2 * volume /
     * (high - low), and ss is the integral of price times height. Example: high 12, low 10, open
     * and close 11, volume 100 give center 11, h 100, K1 100, B1 -1000, K2 -100, B2 1200, sum1
     * -44366.67, sum2 45466.67 and ss 1100 = 100 * 11.
     */
    private void calculateTayDayModel(int index) {
        double sum1, sum2, K1, K2, B1, B2;
        sum1 = sum2 = K1 = K2 = B1 = B2 = 0;
        h = 0;
        ss = 0;
        // With no data only h and ss are reset; high, low, center and volum keep their previous
        // values.
        if (listData.isEmpty()) {
            return;
        }
        this.high = listData.get(index).getHigh();
        this.low = listData.get(index).getLow();
        this.open = listData.get(index).getOpen();
        this.close = listData.get(index).getClose();
        this.volum = listData.get(index).getVolume();
        // 一字板时用昨收价扩展价格区间
        if (dequals(low, high) && !dequals(listData.get(index).getPreClose(), 0)) {
            this.center = high;

            low = Math.min(low, listData.get(index).getPreClose());
            high = Math.max(high, listData.get(index).getPreClose());
        } else {
            this.center = (close + open + low + high) / 4;
        }

        if (this.high > this.low) {
            this.h = 2 * this.volum / (high - low);

            // K and B are the slope and intercept of the rising and falling edges; an edge is
            // skipped when center sits on low or high, which leaves its terms at 0.
            if (this.center > this.low) {
                K1 = this.h / (this.center - this.low);
                B1 = -this.low * K1;
            }
            if (this.center < this.high) {
                K2 = -this.h / (this.high - this.center);
                B2 = -this.high * K2;
            }

            sum1 = (K1 - K2) * Math.pow(this.center, 3) / 3 + (B1 - B2) * Math.pow(center, 2) / 2;
            sum2 = (B2 * Math.pow(this.high, 2) - B1 * Math.pow(low, 2)) / 6;
            this.ss = sum1 + sum2;
        } else {
            this.ss = this.volum * this.high;
        }

    }


    // 计算单天在价格x处的筹码
    private double calculateTodayCYQ(double x, int index) {
        double y = 0;
        calculateTayDayModel(index);
        // x equal to low also yields 0, because the next branch needs x > low, and prices above
        // high fall through to 0. Example with low 10, center 11, high 12, h 100: x = 10.5 gives
        // 100 * 0.5 / 1 = 50.
        if (x < this.low) {
            // 低于最低价时没有筹码
        } else if (x > this.low && x <= this.center) {
            y = this.h * (x - low) / (this.center - this.low);
        } else if (x > center && x <= high) {
            y = this.h * (high - x) / (high - center);
        }
        return y;
    }

    // 计算历史筹码，增加了换手率衰减
    private double calcuteHistoryChips(double price, int n, int index) {
        double result = 0.0D;
        if ((n == 0) || (listData.size() == index + 1)) {
            result = calcuteTodayChips(price, index);
        } else {
            result = calcuteTodayChips(price, index) + (1 - listData.get(index).getTurnrate()) * calcuteHistoryChips(price, n - 1, index + 1);
        }
        return result;
    }

    // 计算单天价格以下的筹码
    private double calcuteTodayChips(double price, int index) {
        double result = 0.0D;
        calculateTayDayModel(index);
        // The result is the triangle area left of price. With low 10, center 11, high 12, h 100
        // and volume 100: price 10.5 gives 0.5 * 100 * 0.25 / 1 = 12.5, price 11.5 gives 100 -
        // 12.5 = 87.5, and 12 or more gives 100.
        if (price >= this.high) {
            result = this.volum;
        } else if (price >= this.center) {
            result = this.volum - 0.5 * this.h * Math.pow(this.high - price, 2) / (this.high - this.center);
        } else if (price >= this.low) {
            result = 0.5 * this.h * Math.pow(price - this.low, 2) / (this.center - this.low);
        }
        return result;
    }


    /**
     * Bisects [startValue, endValue] until the interval is no wider than 0.005 and returns a price
     * in it where the cumulative chips below that price reach addVlaume, which relies on
     * calculateChips growing with price. Each probe reruns the whole 150-day recursion.
     */
    private double seekSectionValue(double addVlaume, double startValue, double endValue) {
        double value = (startValue + endValue) / 2;
        double weight = addVlaume;

        // 二分查找累计筹码达到weight的价格
        while (endValue - startValue > 0.005) {
            if (calculateChips(value) < weight) {
                startValue = value;
                value = (value + endValue) / 2;
            } else {
                endValue = value;
                value = (startValue + value) / 2;
            }
        }
        return value;
    }

    public double calculateCYQ(double price, int n) {
        return calculateHistoryCYQ(price, n, 0);
    }

    public void calculateData() {
        // A nonzero averageCost marks results already computed, so repeated calls return at once;
        // a zero chip sum returns before any division and leaves every result at its default.
        if (!dequals(this.averageCost, 0)) {
            return;
        }
        double b = calculateChipsSum(CYQ_CYCLE, 0);
        if (dequals(b, 0)) {
            return;
        }
        // 平均成本与获利比例
        this.averageCost = calculateChipsSumSS(CYQ_CYCLE, 0) / b;
        // The profit ratio is the decayed chips below the current day's close, divided by the chip
        // sum.
        this.profit = calculateChips(this.listData.get(0).getClose()) / b;
        // 筹码集中度
        double s70 = b * 0.15f;
        double e70 = b * 0.85f;
        double s90 = b * 0.05f;
        double e90 = b * 0.95f;

        double priceLow = getLowPrice();
        double priceHigh = getHighPrice();

        // The 70% bounds are found first so that the 90% searches can start from them: the lower
        // 90% bound lies below startP70 and the upper one above endP70.
        this.startP70 = seekSectionValue(s70, priceLow, priceHigh);
        this.endP70 = seekSectionValue(e70, this.startP70, priceHigh);
        this.startP90 = seekSectionValue(s90, priceLow, this.startP70);
        this.endP90 = seekSectionValue(e90, this.endP70, priceHigh);

        // Concentration is half the band width over the band midpoint; for example, a band from 9
        // to 11 gives 2 / 20 = 0.1.
        this.focusP90 = (this.endP90 - this.startP90) / (this.endP90 + this.startP90);
        this.focusP70 = (this.endP70 - this.startP70) / (this.endP70 + this.startP70);

        // 5日以内筹码
        double cp15 = calculateChipsSum(4, 0);
        // 20日以内筹码
        double cp16 = calculateChipsSum(19, 0);
        // 60日以内筹码
        double cp17 = calculateChipsSum(59, 0);
        // 100日以内筹码
        double cp18 = calculateChipsSum(99, 0);
        // n = 4, 19, 59 and 99 sum the newest 5, 20, 60 and 100 days with decay, and each costOut
        // is the remaining share of the total.
        this.costIn5 = cp15 / b;
        this.costIn20 = cp16 / b;
        this.costIn60 = cp17 / b;
        this.costIn100 = cp18 / b;
        this.costOut5 = 1 - this.costIn5;
        this.costOut20 = 1 - this.costIn20;
        this.costOut60 = 1 - this.costIn60;
        this.costOut100 = 1 - this.costIn100;
    }

    //取最高价
    public double getHighPrice() {
        // Scans every entry, not just the calculation cycle, and throws IndexOutOfBoundsException
        // on an empty list.
        double highPrice = this.listData.get(0).getHigh();
        for (int i = 1; i < this.listData.size(); i++) {
            if (highPrice < this.listData.get(i).getHigh()) {
                highPrice = this.listData.get(i).getHigh();
            }
        }
        return highPrice;
    }

    //取最低价
    public double getLowPrice() {
        double lowPrice = this.listData.get(0).getLow();
        for (int i = 1; i < this.listData.size(); i++) {
            if (lowPrice > this.listData.get(i).getLow()) {
                lowPrice = this.listData.get(i).getLow();
            }
        }
        return lowPrice;
    }

    //取当日收盘价
    public double getTodayClose() {
        return this.listData.get(0).getClose();
    }

    /**
     * 计算浮点数是否相等，差小于0.000001的情况下认为二者相同
     */
    boolean dequals(double a, double b) {
        // Also serves the zero tests on averageCost, the chip sum and preClose.
        if (Math.abs(a - b) < 0.000001) {
            return true;
        }
        return false;
    }
}
