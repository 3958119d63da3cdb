/*
 * Static helpers shared by the quote and trade screens: empty and number checks that treat null
 * and blank text alike, parsers that return zero or a default instead of throwing, and formatters
 * for prices, volumes, percentages and dates. It also holds toast and dialog helpers, and
 * yes-or-no tests on a packed integer code type. Most type tests mask the type with the private
 * market, sub and kind helpers and compare the result against the constants below, so one int
 * decides a security's market, exchange and kind. Resources, screen metrics, toasts, meta-data and
 * assets all go through the application instance from context(), so the application must exist
 * before those methods run.
 */
package com.wellebex.winner.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.StockInfo2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * General helpers: empty checks, dp to px, number and date formats, toasts and market-type checks.
 * A code type holds the market in its top 4 bits, the sub-market in the next 4 and the kind in the low byte.
 */
public final class ButtonStyler {
    /**
     * Market constants are compared against t & 0xF000, except MARKET_OPTION, which also carries a
     * sub nibble (0x0600) and is compared against t & 0xFF00 by isOptionType; an option type
     * therefore also has market nibble 0x2000, the HK market, and isHkStock has to exclude it
     * explicitly.
     */
    public static final int MARKET_STOCK = 0x1000, MARKET_HK = 0x2000, MARKET_OPTION = 0x2600, MARKET_FUTURES = 0x4000,
            MARKET_FOREIGN = 0x5000, MARKET_BLOCK = 0x7000, MARKET_FX = 0x8000, MARKET_US = 0x9000;
    /**
     * SUB_SH equals SUB_HK_SH and SUB_SZ equals SUB_HK_SZ, so a sub value means nothing alone;
     * each sub check below is paired with a market check that decides which meaning applies.
     */
    public static final int SUB_SH = 0x0100, SUB_SZ = 0x0200, SUB_TRANSFER = 0x0C00, SUB_HK_SH = 0x0100, SUB_HK_SZ = 0x0200;
    /**
     * Kinds are compared against the low byte (t & 0x00FF); isSingleLevelQuote also tests kind
     * 0x08, which has no constant here.
     */
    public static final int KIND_INDEX = 0, KIND_A = 1, KIND_B = 2, KIND_BOND = 3, KIND_FUND = 4, KIND_WARRANT = 5,
            KIND_REPO = 6, KIND_MONEY_FUND = 7, KIND_MARGIN = 9;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one; Calendar numbers Sunday as 1, so the array starts
     * with Sunday.
     */
    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String KEY_FILE = "macs/key.dat", LICENSE_FILE = "macs/license.dat";
    /**
     * One Toast kept for the whole process: later calls to showToast change its text and show it
     * again rather than creating a new toast each time.
     */
    private static Toast toast;

    private ButtonStyler() {
    }

    private static Context context() {
        // Every helper that needs resources, display metrics, the package manager or assets goes
        // through this application singleton.
        return WinnerApplication.getInstance();
    }

    // ---- empty and value checks ----
    public static boolean isEmpty(CharSequence s) {
        // Trims before measuring, so whitespace-only text counts as empty; any CharSequence, such
        // as a styled span, is compared through its toString.
        return s == null || s.toString().trim().length() == 0;
    }

    public static boolean isBlank(String s) {
        return isEmpty(s);
    }

    public static boolean isEmptyText(String s) {
        return isEmpty(s);
    }

    public static boolean isEmptyValue(String s) {
        // Also treats the literal text "null" in any case, e.g. " NULL ", as empty; isEmpty runs
        // first so s.trim() is never called on null.
        return isEmpty(s) || "null".equalsIgnoreCase(s.trim());
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String safeString(Object o) {
        // Unlike nullToEmpty, this also trims, and accepts any object through String.valueOf.
        return o == null ? "" : String.valueOf(o).trim();
    }

    public static boolean isZero(float f) {
        // A float within 1e-6 of zero counts as zero; the double overload below uses the tighter
        // 1e-9.
        return Math.abs(f) < 1e-6f;
    }

    public static boolean isZero(double d) {
        return Math.abs(d) < 1e-9;
    }

    public static boolean isZero(long l) {
        return l == 0L;
    }

    public static boolean isZero(int i) {
        return i == 0;
    }

    public static boolean isInvalid(float f) {
        // NaN, infinity and near-zero are invalid; negative values pass here, unlike
        // isInvalidPrice.
        return Float.isNaN(f) || Float.isInfinite(f) || isZero(f);
    }

    public static boolean isInvalidPrice(float f) {
        // Zero and negative prices are invalid, so both change helpers below show "--" rather than
        // dividing by a zero close; infinity is not rejected.
        return Float.isNaN(f) || f <= 0f;
    }

    public static boolean isInvalidValue(float f) {
        return isInvalid(f);
    }

    public static boolean isInvalidValue(String s) {
        // Empty text, placeholder text starting with "--", non-numeric text and numeric zero are
        // all invalid; e.g. "0.00" is invalid while "-1.5" is valid.
        return isEmpty(s) || s.trim().startsWith("--") || !isNumeric(s) || isZero(toDouble(s));
    }

    public static boolean isInvalidText(CharSequence s) {
        return s == null || isInvalidValue(s.toString());
    }

    /** True when the text is not a positive number. */
    public static boolean isInvalidNumber(String s) {
        // For example "0", "-3" and "abc" are all invalid, "0.01" is valid.
        return !isNumeric(s) || toDouble(s) <= 0;
    }

    public static boolean isNumeric(String s) {
        if (isEmpty(s)) return false;
        try {
            // Double.parseDouble also accepts forms such as "1e3", "NaN", "Infinity" and a
            // trailing "f" or "d", so these count as numeric throughout this class.
            Double.parseDouble(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isNumber(String s) {
        // Every "%" and "+" is removed before the check, so "+3.81%" counts as a number; the
        // caller's string itself is unchanged.
        return isNumeric(s == null ? null : s.replace("%", "").replace("+", ""));
    }

    public static boolean isInteger(String s) {
        // Only an optional sign followed by digits; "1.0" and "1e3" fail here although isNumeric
        // accepts them.
        return !isEmpty(s) && s.trim().matches("[-+]?\\d+");
    }

    // ---- parsing ----
    public static int toInt(String s) {
        return parseInt(s, 0);
    }

    public static float toFloat(String s) {
        // Non-numeric text returns 0, which callers cannot tell apart from a real zero.
        return isNumeric(s) ? Float.parseFloat(s.trim()) : 0f;
    }

    public static double toDouble(String s) {
        return isNumeric(s) ? Double.parseDouble(s.trim()) : 0d;
    }

    public static int parseInt(String s, int def) {
        // Non-numeric text returns def; numeric text that Integer.parseInt rejects goes to the
        // double fallback below.
        if (!isNumeric(s)) return def;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            // The cast truncates toward zero and clamps out-of-range values, so "12.7" gives 12,
            // "-12.7" gives -12 and "1e12" gives Integer.MAX_VALUE.
            return (int) Double.parseDouble(s.trim());
        }
    }

    public static long parseLong(String s, long def) {
        if (!isNumeric(s)) return def;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            // Same fallback as parseInt: fractional text truncates and values beyond the long
            // range clamp.
            return (long) Double.parseDouble(s.trim());
        }
    }

    public static double parseDouble(String s) {
        return toDouble(s);
    }

    /** The money type code of a currency name (the reverse of getMoneyTypeName): 美元 1, 港币 2, else 0. */
    public static String parseValue(String s) {
        // Any other text, including null or "人民币", gives "0".
        return "美元".equals(s) ? "1" : "港币".equals(s) ? "2" : "0";
    }

    // ---- sizes ----
    public static int dpToPx(float dp) {
        // applyDimension returns a float; adding 0.5 before the int cast rounds positive values to
        // the nearest pixel, e.g. 5dp at density 2.75 is 13.75 + 0.5 = 14.25, giving 14.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context().getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth() {
        return context().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return context().getResources().getDisplayMetrics().heightPixels;
    }

    public static float getTextWidth(String text, float textSize) {
        // A fresh Paint has the default typeface, so the measured width can differ from a TextView
        // using another font; null text measures 0, which ends fitText's loop at once.
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return text == null ? 0f : paint.measureText(text);
    }

    /** Sets the text, shrinking the size (in sp, from maxSize) until it fits the width. */
    public static void setFitText(TextView view, int width, String text, int maxSize) {
        fitText(view, width, text, maxSize);
    }

    public static void fitText(TextView view, int width, String text, int maxSize) {
        // The sp size is turned into pixels, then reduced by one pixel per pass until the text
        // fits or a third of the start size is reached; e.g. 18sp at scale 3 starts at 54px and
        // stops at 18px even if still too wide. A width of 0 or less skips shrinking, and each
        // pass measures the text again.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, maxSize, context().getResources().getDisplayMetrics());
        float min = px / 3f;
        while (width > 0 && px > min && getTextWidth(text, px) > width) px -= 1f;
        // The size is set in pixels so the value already converted from sp is not scaled a second
        // time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        view.setText(text);
    }

    public static void fitTextInWidth(TextView view, int width, String text, int maxSize) {
        fitText(view, width, text, maxSize);
    }

    /** Makes a list inside a scroll view as tall as all its rows. */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // Without an adapter the layout is left as it is.
        if (adapter == null) return;
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every row view is built fresh with no recycled view; measure(0, 0) passes
            // UNSPECIFIED in both directions, so a row whose height depends on the list's width is
            // measured without that width.
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers only lie between rows: three rows of 120px with a 2px divider give 360 + 2 * 2
        // = 364; the max keeps an empty list at height 0. List padding is not added.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    public static void apply(Button button) {
        if (button == null) return;
        button.setAllCaps(false);
        // Replaces any padding from the layout: 8dp left and right, none top and bottom.
        button.setPadding(dpToPx(8), 0, dpToPx(8), 0);
    }

    // ---- messages ----
    public static void showToast(final String text) {
        // Blank text shows nothing and leaves the shared toast untouched.
        if (isEmpty(text)) return;
        Context c = context();
        // The toast is made with the application context on first use; Toast.makeText needs a
        // thread with a Looper, so the first call should come from the main thread.
        if (toast == null) toast = Toast.makeText(c, text, Toast.LENGTH_SHORT);
        else toast.setText(text);
        toast.show();
    }

    public static void showToastById(int resId) {
        // resId must name a string resource, otherwise getString throws
        // Resources.NotFoundException.
        showToast(context().getString(resId));
    }

    public static void showMessage(String text) {
        showToast(text);
    }

    public static void showAlert(Activity activity, String text) {
        // Needs an Activity because a dialog needs a window; the OK button has no listener, so it
        // only closes the dialog.
        new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void logMessage(String text) {
        Log.d("winner", text);
    }

    public static ProgressDialog createProgressDialog(Context c) {
        // Returned without being shown; the caller shows and dismisses it. The back key cancels
        // it, touches outside do not.
        ProgressDialog dialog = new ProgressDialog(c);
        dialog.setMessage("正在加载...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    // ---- numbers ----
    private static String pattern(int decimals) {
        // Builds a DecimalFormat pattern: 0 gives "0", 2 gives "0.00", 3 gives "0.000"; a negative
        // count acts like 0.
        StringBuilder sb = new StringBuilder("0");
        if (decimals > 0) sb.append('.');
        for (int i = 0; i < decimals; i++) sb.append('0');
        return sb.toString();
    }

    /** A plain number (no grouping: the holdings' total is read back as a number), two decimals unless whole. */
    public static String formatNumber(double value) {
        // Whole values print with no decimals, others with two: 1500.0 gives "1500", 1500.256
        // gives "1500.26".
        return new DecimalFormat(value == Math.rint(value) ? "0" : "0.00").format(value);
    }

    /** A number with thousands separators (amounts shown as they are); text that is no number stays as it is. */
    public static String formatNumber(String value) {
        if (!isNumeric(value)) return nullToEmpty(value);
        double v = toDouble(value);
        // For example "1234567" gives "1,234,567" and "1234.5" gives "1,234.50"; the separator
        // characters follow the device's default locale.
        return new DecimalFormat(v == Math.rint(v) ? "#,##0" : "#,##0.00").format(v);
    }

    /** Formats with units (万 / 亿) above ten thousand, with the given decimals. */
    public static String formatNumber(String value, int decimals) {
        return formatWithUnit(value, decimals, true);
    }

    public static String formatNumber(double value, int decimals) {
        return formatWithUnit(String.valueOf(value), decimals, true);
    }

    public static String formatNumber(int decimals, String value) {
        return formatDecimal(decimals, value);
    }

    public static String formatNumber(String value, String pattern) {
        return formatDecimal(value, pattern);
    }

    public static String formatCount(String value, int decimals) {
        return formatWithUnit(value, decimals, true);
    }

    public static String formatVolume(String value, int decimals) {
        return formatWithUnit(value, decimals, true);
    }

    public static String formatVolume(long value, int decimals) {
        return formatWithUnit(String.valueOf(value), decimals, true);
    }

    public static String formatWithUnit(String value, int decimals, boolean integerBelowUnit) {
        // Non-numeric: empty text becomes "--", other text comes back as it is. Thresholds use the
        // absolute value, so negatives get units too: ("123456789", 2) gives "1.23亿", ("56789", 1)
        // gives "5.7万". Below ten thousand, integerBelowUnit rounds to a whole number, so
        // ("1234.56", 2, true) gives "1235" and ("1234.56", 2, false) gives "1234.56".
        if (!isNumeric(value)) return isEmpty(value) ? "--" : value;
        double v = toDouble(value), abs = Math.abs(v);
        DecimalFormat df = new DecimalFormat(pattern(decimals));
        if (abs >= 1e8) return df.format(v / 1e8) + "亿";
        if (abs >= 1e4) return df.format(v / 1e4) + "万";
        return integerBelowUnit ? String.valueOf(Math.round(v)) : df.format(v);
    }

    public static String formatAmount(String value) {
        // Whole number with no units or grouping, rounding half up: "1234.5" gives "1235".
        return isNumeric(value) ? String.valueOf(Math.round(toDouble(value))) : nullToEmpty(value);
    }

    public static String formatAmount(String value, int decimals) {
        return formatWithUnit(value, decimals, false);
    }

    public static String formatAmount(String value, int decimals, boolean integerBelowUnit) {
        return formatWithUnit(value, decimals, integerBelowUnit);
    }

    public static String formatMoney(String value) {
        // Always two decimals with grouping, e.g. "1234.5" gives "1,234.50".
        return isNumeric(value) ? new DecimalFormat("#,##0.00").format(toDouble(value)) : nullToEmpty(value);
    }

    public static String formatDecimal(String value, String pattern) {
        return isNumeric(value) ? new DecimalFormat(pattern).format(toDouble(value)) : nullToEmpty(value);
    }

    public static String formatDecimal(String value, int decimals) {
        return formatDecimal(value, pattern(decimals));
    }

    /** With fixed, the decimals are always shown; else trailing zeros are dropped. */
    public static String formatDecimal(String value, int decimals, boolean fixed) {
        // Without fixed, every 0 in the pattern becomes #, then the leading integer digit is put
        // back: 3 decimals turns "0.000" into "0.###", so "1.200" gives "1.2" and "5" gives "5";
        // with fixed, "1.2" gives "1.200".
        return fixed ? formatDecimal(value, decimals) : formatDecimal(value, pattern(decimals).replace('0', '#').replaceFirst("^#", "0"));
    }

    public static String formatDecimal(int decimals, String value) {
        return formatDecimal(value, pattern(decimals));
    }

    public static String formatByPattern(String value, String pattern) {
        return formatDecimal(value, pattern);
    }

    public static String toNumberString(double value) {
        // BigDecimal.valueOf uses the double's shortest decimal text, and toPlainString avoids
        // exponents after stripping: 1200.0 gives "1200", 2.50 gives "2.5". NaN or infinity make
        // BigDecimal.valueOf throw NumberFormatException.
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /** A ratio as a percentage, e.g. 0.0381 gives "3.81%". */
    public static String formatPercent(double ratio) {
        // Negative ratios keep their minus sign and positives get no plus: -0.0381 gives "-3.81%".
        return new DecimalFormat("0.00").format(ratio * 100) + "%";
    }

    /** The size of a change with two decimals and no sign, e.g. -1.234f gives "1.23": the caller adds the sign. */
    public static String formatValue(float value) {
        if (Float.isNaN(value)) return "--";
        // NaN gives "--"; the absolute value is formatted, so the caller decides the sign.
        return new DecimalFormat("0.00").format(Math.abs(value));
    }

    /** A signed value with two decimals, e.g. "+1.23". */
    public static String formatValue(String value) {
        if (!isNumeric(value)) return "--";
        float v = toFloat(value);
        // The sign comes from the parsed value and the size from formatValue(float): "-1.234"
        // gives "-1.23", "0" gives "0.00" unsigned, and "0.001" gives "+0.00" because the sign is
        // chosen before rounding.
        return (v > 0 ? "+" : v < 0 ? "-" : "") + formatValue(v);
    }

    public static DecimalFormat getRatioFormat() {
        return new DecimalFormat("0.00");
    }

    public static int getPriceDecimals(CodeInfo code) {
        // A null code gets 2 decimals; funds, bonds, HK stocks, options and any type whose low
        // byte is KIND_B, whatever its market, get 3.
        if (code == null) return 2;
        int t = code.getCodeType();
        return isFundType(t) || isBondType(t) || isHkStock(t) || kind(t) == KIND_B || isOptionType(t) ? 3 : 2;
    }

    public static String formatPrice(CodeInfo code, double price) {
        // For a fund type such as 0x1104 (market 0x1000, kind 4) the pattern is "0.000", so 1.2
        // prints "1.200".
        return new DecimalFormat(pattern(getPriceDecimals(code))).format(price);
    }

    public static String formatPrice(int decimals, String price) {
        return formatDecimal(decimals, price);
    }

    /** Raw integer price text over the price unit, e.g. ("12340", 1000) gives 12.34. */
    public static float formatPrice(String price, int priceUnit) {
        // A zero unit returns the text's own value rather than dividing by zero; non-numeric text
        // gives 0.
        return priceUnit == 0 ? toFloat(price) : toFloat(price) / priceUnit;
    }

    public static float getPriceUnit(CodeInfo code) {
        // Without a code the unit falls back to 1000, matching the example in formatPrice's
        // comment.
        return code == null ? 1000f : com.wellebex.armo.sdk.common.business.quote.market.info.MarketInfo.get(code.getCodeType()).priceUnit;
    }

    public static String getChangeText(CodeInfo code, float price, float preClose) {
        if (isInvalidPrice(price) || isInvalidPrice(preClose)) return "--";
        // The difference uses the code's price decimals; a rise gets "+", a fall already carries
        // "-" from DecimalFormat, and no change gives unsigned "0.00". E.g. 10.5 against 10 on a
        // 2-decimal code gives "+0.50".
        String s = formatPrice(code, price - preClose);
        return price > preClose ? "+" + s : s;
    }

    public static String getChangePercentText(float price, float preClose) {
        if (isInvalidPrice(price) || isInvalidPrice(preClose)) return "--";
        // Both prices are positive by the check above, so preClose is never zero: 10.5 against 10
        // gives 0.5 * 100 / 10 = 5, shown as "+5.00%".
        float p = (price - preClose) * 100f / preClose;
        return (p > 0 ? "+" : "") + new DecimalFormat("0.00").format(p) + "%";
    }

    /** The value in units of ten thousand (the screens add "万"), to at most the given decimals. */
    public static String scaleDown(String value, int decimals) {
        if (!isNumeric(value)) return nullToEmpty(value);
        // BigDecimal from the text avoids binary rounding; moving the point four places divides by
        // ten thousand, then HALF_UP rounding and stripping zeros give ("123456", 2) as 12.3456
        // then "12.35", and ("120000", 2) as "12".
        return new BigDecimal(value.trim()).movePointLeft(4).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String convertUnit(String value, int power) {
        // The decimal count is twice power, so power 1 allows up to 2 decimals.
        return scaleDown(value, power * 2);
    }

    public static double round(String value, int decimals) {
        // Non-numeric text gives 0.
        return isNumeric(value) ? new BigDecimal(value.trim()).setScale(decimals, RoundingMode.HALF_UP).doubleValue() : 0d;
    }

    public static double round(double value, int decimals) {
        // valueOf goes through the shortest decimal text of the double, so 2.675 rounds HALF_UP to
        // 2.68 instead of being affected by its binary value.
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    public static String formatStockName(String name) {
        // Removes ASCII spaces and full-width spaces (U+3000) anywhere in the name, not only at
        // the ends.
        return name == null ? "" : name.replace(" ", "").replace("\u3000", "");
    }

    public static String formatCode(Object quote) {
        if (quote instanceof CodeInfo) return ((CodeInfo) quote).getCode();
        if (quote instanceof StockInfo2) return ((StockInfo2) quote).getCode();
        // Anything else uses its trimmed string form; null gives "".
        return safeString(quote);
    }

    public static boolean isAmountMode(int visibleCount) {
        // True only for counts from 1 to 30.
        return visibleCount > 0 && visibleCount <= 30;
    }

    public static int compareVersion(String a, String b) {
        // Parts are split on dots and compared as numbers; a missing or non-numeric part counts as
        // 0, so "1.2" equals "1.2.0" and comparing "1.10" with "1.9" returns 1.
        String[] x = nullToEmpty(a).split("\\."), y = nullToEmpty(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i], 0) : 0, q = i < y.length ? parseInt(y[i], 0) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    // ---- dates (yyyyMMdd unless a pattern is given) ----
    private static Date parse(String date, String pattern) {
        try {
            // Hyphens are removed first, so hyphenated and compact dates parse alike;
            // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls into
            // the next period instead of failing. Null input throws inside and is caught, giving
            // null, and a new formatter per call shares no instance between threads.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date.replace("-", "").trim());
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    private static String format(Date d, String pattern) {
        return d == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(d);
    }

    private static Date parseAny(String date, String pattern) {
        try {
            // Unlike parse, the text is kept as given, so the pattern must match it exactly,
            // hyphens included.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date.trim());
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static String getCurrentDate() {
        return format(new Date(), "yyyyMMdd");
    }

    public static String formatDate(String date) {
        Date d = parse(date, "yyyyMMdd");
        // Unparseable text comes back unchanged (null as ""), so output shape alone doesn't show
        // whether parsing worked.
        return d == null ? nullToEmpty(date) : format(d, "yyyy-MM-dd");
    }

    public static String formatDate(String date, String pattern) {
        Date d = parse(date, "yyyyMMdd");
        return d == null ? nullToEmpty(date) : format(d, pattern);
    }

    public static String formatDate(Date date) {
        return format(date, "yyyyMMdd");
    }

    public static String formatMonthDay(String date) {
        Date d = parse(date, "yyyyMMdd");
        return d == null ? nullToEmpty(date) : format(d, "MM-dd");
    }

    public static String formatYear(String date) {
        Date d = parse(date, "yyyyMMdd");
        // Unlike formatDate, a failed parse gives "" rather than the input.
        return d == null ? "" : format(d, "yyyy");
    }

    public static String formatWeekday(String date) {
        Date d = parse(date, "yyyyMMdd");
        if (d == null) return "";
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives indexes 0 to
        // 6.
        return WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String convertDate(String date, String from, String to) {
        Date d = parseAny(date, from);
        return d == null ? nullToEmpty(date) : format(d, to);
    }

    public static long toTimeMillis(String dateTime) {
        Date d = parseAny(dateTime, "yyyyMMddHHmmss");
        // Parsed in the device's default time zone; a missing or malformed value gives 0.
        return d == null ? 0L : d.getTime();
    }

    public static long parseDateTime(String dateTime) {
        return toTimeMillis(dateTime);
    }

    public static String addDays(String date, int days) {
        Date d = parse(date, "yyyyMMdd");
        if (d == null) return nullToEmpty(date);
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Calendar carries over months and years, so adding one day to the last day of a month
        // gives the first of the next.
        c.add(Calendar.DAY_OF_MONTH, days);
        return format(c.getTime(), "yyyyMMdd");
    }

    public static String plusDays(String date, int days) {
        return addDays(date, days);
    }

    public static String minusDays(String date, int days) {
        return addDays(date, -days);
    }

    /** True when the first date lies before the second (both yyyyMMdd). */
    public static boolean isBefore(String a, String b) {
        return isBefore(a, b, "yyyyMMdd");
    }

    public static boolean isBefore(String a, String b, String pattern) {
        Date x = parseAny(a, pattern), y = parseAny(b, pattern);
        // False when either side fails to parse, so invalid input reads as "not before".
        return x != null && y != null && x.before(y);
    }

    /** Compares two times of the given pattern: negative, zero or positive. */
    public static int compareTime(String a, String b, String pattern) {
        Date x = parseAny(a, pattern), y = parseAny(b, pattern);
        // Unparseable input gives 0, the same as equal times.
        if (x == null || y == null) return 0;
        return x.compareTo(y);
    }

    public static int daysBetween(String end, String start, String pattern) {
        Date x = parseAny(end, pattern), y = parseAny(start, pattern);
        if (x == null || y == null) return 0;
        // The millisecond difference is divided by 86,400,000 and truncated, so a partial day is
        // dropped; a negative result means end is before start.
        return (int) ((x.getTime() - y.getTime()) / (24L * 3600 * 1000));
    }

    public static boolean isNonTradingDay() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Only weekends count; holidays are not checked.
        return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
    }

    /** Trading hours of the market of the code on a weekday date (yyyyMMdd): 9:30-11:30 and 13:00-15:00. */
    public static boolean isTradingTime(String date, CodeInfo code) {
        Date d = parse(date, "yyyyMMdd");
        Calendar c = Calendar.getInstance();
        // A date that parses but is not today gives false; a null or unparseable date skips this
        // check, and the rest always tests the current time, not the given date.
        if (d != null && !format(d, "yyyyMMdd").equals(getCurrentDate())) return false;
        int day = c.get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) return false;
        // Hour and minute packed as HHmm, e.g. 14:05 becomes 1405, so the windows compare as plain
        // ints.
        int hm = c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
        boolean hk = code != null && isHkStock(code.getCodeType());
        int close = hk ? 1610 : 1500;
        // Both ends are inclusive: other markets trade 930-1130 and 1300-1500, HK extends the
        // morning to 1200 and the afternoon to 1610, so 11:30 counts and 11:31 does not outside
        // HK.
        return (hm >= 930 && hm <= (hk ? 1200 : 1130)) || (hm >= 1300 && hm <= close);
    }

    public static List<String> getMinutePeriods() {
        // A new mutable list each call, so callers may change it freely.
        return new ArrayList<>(Arrays.asList("1分", "5分", "15分", "30分", "60分"));
    }

    // ---- market types ----
    private static int market(int t) {
        // For 0x1104, market gives 0x1000, sub gives 0x0100 and kind gives 0x04.
        return t & 0xF000;
    }

    private static int sub(int t) {
        return t & 0x0F00;
    }

    private static int kind(int t) {
        return t & 0x00FF;
    }

    private static int type(CodeInfo c) {
        // A null code becomes type 0, which matches no market constant, so every test here built
        // on type(c) returns false for null.
        return c == null ? 0 : c.getCodeType();
    }

    public static boolean isStockType(int t) {
        // Any non-index kind in the stock market counts, including funds, bonds and share-transfer
        // codes.
        return market(t) == MARKET_STOCK && kind(t) != KIND_INDEX;
    }

    public static boolean isIndexType(int t) {
        return (market(t) == MARKET_STOCK || market(t) == MARKET_HK || market(t) == MARKET_FOREIGN) && kind(t) == KIND_INDEX;
    }

    public static boolean isIndex(CodeInfo c) {
        return isIndexType(type(c));
    }

    public static boolean isBlockType(int t) {
        return market(t) == MARKET_BLOCK;
    }

    public static boolean isBlockMarket(int t) {
        return isBlockType(t);
    }

    public static boolean isIndexMarket(int t) {
        return isIndexType(t) || isBlockType(t);
    }

    public static boolean isFundType(int t) {
        return market(t) == MARKET_STOCK && (kind(t) == KIND_FUND || kind(t) == KIND_MONEY_FUND);
    }

    public static boolean isFund(int t) {
        return isFundType(t);
    }

    public static boolean isFund(CodeInfo c) {
        return isFundType(type(c));
    }

    public static boolean isFundCode(CodeInfo c) {
        return isFundType(type(c));
    }

    public static boolean isMoneyFund(int t) {
        return market(t) == MARKET_STOCK && kind(t) == KIND_MONEY_FUND;
    }

    public static boolean isBondType(int t) {
        return market(t) == MARKET_STOCK && kind(t) == KIND_BOND;
    }

    public static boolean isBondCode(CodeInfo c) {
        return isBondType(type(c));
    }

    public static boolean isRepoType(CodeInfo c) {
        // Repo kind in the stock market, with the share-transfer sub-market excluded.
        return market(type(c)) == MARKET_STOCK && kind(type(c)) == KIND_REPO && !isShareTransferType(type(c));
    }

    public static boolean isRepo(StockInfo2 s) {
        return s != null && isRepoType(s.getCodeInfo());
    }

    public static boolean isRepoBuyable(StockInfo2 s) {
        // Buying and selling use the same test: a repo that is not suspended.
        return isRepo(s) && !s.isSuspended();
    }

    public static boolean isRepoSellable(StockInfo2 s) {
        return isRepo(s) && !s.isSuspended();
    }

    public static boolean isMarginStock(int t) {
        return market(t) == MARKET_STOCK && kind(t) == KIND_MARGIN;
    }

    public static boolean isOptionType(int t) {
        // Compares the whole top byte, so only sub nibble 0x0600 under the HK market nibble
        // matches.
        return (t & 0xFF00) == MARKET_OPTION;
    }

    public static boolean isOption(int t) {
        return isOptionType(t);
    }

    public static boolean isFuturesType(int t) {
        return market(t) == MARKET_FUTURES;
    }

    public static boolean isFutures(int t) {
        return isFuturesType(t);
    }

    public static boolean isFutures(CodeInfo c) {
        return isFuturesType(type(c));
    }

    public static boolean isFuturesCode(StockInfo2 s) {
        return s != null && isFuturesType(s.getCodeType());
    }

    public static boolean isFuturesCode(CodeInfo c) {
        return c != null && isFuturesType(c.getCodeType());
    }

    /** Commodity futures are the futures sub-markets other than the financial one (0x4800). */
    public static boolean isCommodityType(int t) {
        // For example 0x4800 is not commodity, 0x4100 is.
        return isFuturesType(t) && sub(t) != 0x0800;
    }

    public static boolean isHsiFutures(CodeInfo c) {
        return c != null && isFuturesType(c.getCodeType()) && sub(c.getCodeType()) == 0x0900;
    }

    public static boolean isPositionType(int t) {
        return isFuturesType(t) || isOptionType(t);
    }

    public static boolean usesSettlementPrice(int t) {
        return isFuturesType(t) || isOptionType(t);
    }

    public static boolean isSettlementCode(CodeInfo c) {
        return usesSettlementPrice(type(c));
    }

    public static boolean isHkStock(int t) {
        // Options share the HK market nibble, so they are excluded here to keep isHkStock to plain
        // HK codes.
        return market(t) == MARKET_HK && !isOptionType(t);
    }

    public static boolean isHkStock(CodeInfo c) {
        return isHkStock(type(c));
    }

    public static boolean isHkStock(StockInfo2.MarketInfo m) {
        return m != null && isHkStock(m.getCode());
    }

    public static boolean isHongKong(CodeInfo c) {
        return isHkStock(c);
    }

    public static boolean isHKType(int t) {
        return isHkStock(t);
    }

    public static boolean isHongKongType(int t) {
        return isHkStock(t);
    }

    public static boolean isUSType(int t) {
        return market(t) == MARKET_US;
    }

    public static boolean isGlobalIndex(CodeInfo c) {
        return market(type(c)) == MARKET_FOREIGN;
    }

    public static boolean isSpecialMarket(int t) {
        return market(t) == MARKET_FOREIGN || market(t) == MARKET_FX || market(t) == MARKET_US;
    }

    public static boolean isShHkConnect(int t) {
        // Under the HK market, sub 0x0100 marks the Shanghai connect, while the same value under
        // the stock market means Shanghai itself.
        return isHkStock(t) && sub(t) == SUB_HK_SH;
    }

    public static boolean isSzHkConnect(int t) {
        return isHkStock(t) && sub(t) == SUB_HK_SZ;
    }

    public static boolean isHuGangStock(int t) {
        return isShHkConnect(t);
    }

    public static boolean isShenGangStock(int t) {
        return isSzHkConnect(t);
    }

    /** An HK stock that also has a quote under the connect code type. */
    public static boolean hasHkCodePair(int t) {
        // An HK stock whose sub nibble is 0, i.e. neither connect sub-market.
        return isHkStock(t) && sub(t) == 0;
    }

    public static boolean isShareTransferType(int t) {
        // The top byte must be exactly stock market plus transfer sub (0x1C00); the kind byte is
        // ignored.
        return (t & 0xFF00) == (MARKET_STOCK | SUB_TRANSFER);
    }

    public static boolean isTransferMarket(int t) {
        return isShareTransferType(t);
    }

    public static boolean isPriceLimitType(int t) {
        // Excludes the transfer sub-market and indices, but includes funds and bonds.
        return market(t) == MARKET_STOCK && sub(t) != SUB_TRANSFER && kind(t) != KIND_INDEX;
    }

    public static boolean isLotQuoted(int t) {
        return isShareTransferType(t);
    }

    public static boolean isLotQuoted(CodeInfo c) {
        return isLotQuoted(type(c));
    }

    public static boolean isSingleLevelQuote(CodeInfo c) {
        return isShareTransferType(type(c)) && kind(type(c)) == 0x08;
    }

    public static boolean usesReferencePrice(int t) {
        return isShareTransferType(t);
    }

    public static boolean isTradeModeType(int t) {
        return isShareTransferType(t);
    }

    public static boolean isVolumeType(int t) {
        return isIndexType(t) || isBlockType(t);
    }

    public static boolean isNetValueType(CodeInfo c) {
        return isFundCode(c);
    }

    public static boolean isValuationType(CodeInfo c) {
        return isHkStock(c);
    }

    public static boolean isTradedInShares(CodeInfo c) {
        return isHkStock(c) || isShareTransferType(type(c)) || isBondCode(c);
    }

    public static boolean hasTwoDecimalPrice(CodeInfo c) {
        return getPriceDecimals(c) == 2;
    }

    public static boolean hasTwoDecimalPrice(int t) {
        // A throwaway CodeInfo with an empty code lets the type reuse the CodeInfo overload; only
        // the type matters there.
        return hasTwoDecimalPrice(new CodeInfo("", t));
    }

    public static boolean hasOnlyFirstLevel(CodeInfo c) {
        return isHkStock(c) || isSingleLevelQuote(c);
    }

    public static boolean hasNoFivePrice(String code) {
        // A case-sensitive prefix test on the code text.
        return code != null && code.startsWith("2A");
    }

    public static boolean isExRightsStock(CodeInfo c) {
        return isStockType(type(c)) && !isBondCode(c);
    }

    public static boolean hasAvgLine(int t) {
        return !isIndexType(t) && !isBlockType(t);
    }

    public static boolean needsFullGrid(int t) {
        return isFuturesType(t) || isOptionType(t);
    }

    public static boolean needsExtraFields(int t) {
        return isFuturesType(t) || isOptionType(t) || isFundType(t);
    }

    public static boolean isPriceCodeType(int t) {
        return isBondType(t);
    }

    public static boolean isAltPriceCodeType(int t) {
        return market(t) == MARKET_STOCK && kind(t) == KIND_REPO;
    }

    public static boolean hidesEntrustRatio(StockInfo2 s) {
        return s == null || hidesEntrustRatio(s.getCodeInfo());
    }

    public static boolean hidesEntrustRatio(CodeInfo c) {
        // Null codes, indices and blocks all hide the ratio.
        return c == null || isIndexType(c.getCodeType()) || isBlockType(c.getCodeType());
    }

    public static boolean useStockRequest(StockInfo2 s) {
        return s != null && (isStockType(s.getCodeType()) || isFundType(s.getCodeType()));
    }

    public static boolean isRelatedInfoHiddenMarket(int t) {
        return isBlockType(t) || isFuturesType(t) || isSpecialMarket(t);
    }

    public static boolean isRelatedInfoHiddenStock(CodeInfo c) {
        return isIndex(c) || isHkStock(c) || isOptionType(type(c));
    }

    public static boolean isLevel2Supported(CodeInfo c) {
        int t = type(c);
        // Only the Shanghai and Shenzhen sub-markets of the stock market, indices and funds
        // included.
        return market(t) == MARKET_STOCK && (sub(t) == SUB_SH || sub(t) == SUB_SZ);
    }

    public static boolean hasLevel2Right(CodeInfo c) {
        return isLevel2Supported(c);
    }

    public static boolean useNewF10(CodeInfo c) {
        return isStockType(type(c));
    }

    public static boolean checkCodeInfo(CodeInfo c) {
        return c != null && !isEmpty(c.getCode());
    }

    public static boolean checkCode(String code) {
        // After trimming, 4 to 8 ASCII letters or digits.
        return !isEmpty(code) && code.trim().matches("[0-9A-Za-z]{4,8}");
    }

    /** Reads "code" or "code.marketType" (market type in decimal or 0x hex). */
    public static CodeInfo parseCodeInfo(String text) {
        if (isEmpty(text)) return null;
        // Splits on ".", "-" or "_" and ignores parts after the second; e.g. "ABC.0x1101" gives
        // type 0x1101, and with no second part the type is MARKET_STOCK. Integer.decode reads
        // decimal, "0x" or "#" hex, and a leading 0 as octal; bad text throws
        // NumberFormatException to the caller.
        String[] p = text.trim().split("[.\\-_]");
        int t = p.length > 1 ? Integer.decode(p[1]) : MARKET_STOCK;
        return new CodeInfo(p[0], t);
    }

    /** The chart tabs of the detail screen, the same as the landscape screen's. */
    public static List<String> getTabNames(CodeInfo c) {
        return Tool.getChartTabNames(c);
    }

    public static String getMarketSuffix(CodeInfo c) {
        return getMarketSuffix(type(c));
    }

    /** The market of a code as the Level-2 quote servers name it ("sh", "sz", "hk" ...). */
    public static String getMarketSuffix(int t) {
        // In the stock market the SZ sub gives "sz", the transfer sub "nq", and any other sub,
        // none included, "sh"; markets other than stock, HK and US give "".
        if (market(t) == MARKET_STOCK) return sub(t) == SUB_SZ ? "sz" : sub(t) == SUB_TRANSFER ? "nq" : "sh";
        if (isHkStock(t)) return "hk";
        if (isUSType(t)) return "us";
        return "";
    }

    public static String normalize(String market) {
        // Locale.US keeps upper-casing the same on every device locale.
        return nullToEmpty(market).trim().toUpperCase(Locale.US);
    }

    /** Maps the exchange codes of the trade system ("1" Shanghai, "2" Shenzhen, "9" share transfer, "G"/"S" HK). */
    public static String getMarketName(String market) {
        String m = normalize(market);
        // normalize never returns null, so the switch is safe to enter; unknown codes come back
        // upper-cased, e.g. "x" gives "X".
        switch (m) {
            case "1": case "SH": case "83": return "沪A";
            case "2": case "SZ": case "90": return "深A";
            case "9": case "NQ": return "股转";
            case "G": return "沪港通";
            case "S": return "深港通";
            default: return m;
        }
    }

    public static String getMarketName(CharSequence market) {
        return getMarketName(market == null ? null : market.toString());
    }

    /** The stock exchange code ("83" Shanghai, "90" Shenzhen) to the trade exchange type. */
    public static String convertMarket(String market) {
        String m = normalize(market);
        if ("83".equals(m) || "SH".equals(m)) return "1";
        if ("90".equals(m) || "SZ".equals(m)) return "2";
        return m;
    }

    /**
     * Any other value, null included, gives the name for renminbi.
     */
    public static String getMoneyTypeName(String moneyType) {
        if ("1".equals(moneyType)) return "美元";
        if ("2".equals(moneyType)) return "港币";
        return "人民币";
    }

    /** Entrust way sent with trade requests: from the manifest meta-data ENTRUST_WAY. */
    public static String getEntrustWay() {
        try {
            Context c = context();
            // getApplicationInfo can throw NameNotFoundException; any exception gives "".
            // Meta-data values keep their declared type, so a numeric value is turned into text by
            // String.valueOf.
            android.os.Bundle meta = c.getPackageManager().getApplicationInfo(c.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
            Object v = meta == null ? null : meta.get("ENTRUST_WAY");
            return v == null ? "" : String.valueOf(v);
        } catch (Exception e) {
            return "";
        }
    }

    // ---- trade SDK config: key and licence are files the deployment supplies in assets ----
    public static byte[] getKeyBytes() {
        return readAsset(KEY_FILE);
    }

    public static byte[] getLicenseBytes() {
        return readAsset(LICENSE_FILE);
    }

    private static byte[] readAsset(String name) {
        // Try-with-resources closes the stream; the loop copies 4096-byte chunks until read
        // returns -1. A missing or unreadable asset is logged and gives null, so callers must
        // handle null.
        try (InputStream in = context().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (Exception e) {
            Log.w("winner", "missing asset " + name);
            return null;
        }
    }
}
