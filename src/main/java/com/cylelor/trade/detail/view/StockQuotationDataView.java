/*
 * Shows two quote fields, each as a label with a value beside it. setFieldNames writes the labels
 * and stores a lookup key, the label or a longer form of it, as the value view's tag. setValues
 * then reads each tag from a map whose values look like "text;colorCode", fits the text into the
 * view and applies the color code. setFieldNames must come first: a value view with no tag keeps
 * its text.
 */
package com.cylelor.trade.detail.view;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.app.AppInfoUtils;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class StockQuotationDataView extends LinearLayout {

    private TextView firstFieldNameView;
    private TextView firstFieldValueView;
    private TextView secondFieldNameView;
    private TextView secondFieldValueView;

    protected Context context;

    public StockQuotationDataView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Maps short labels to the keys used in the value map, for example "高" becomes "最高"; any other
     * label, including "", is returned unchanged.
     */
    private String mapFieldName(String ioriginal) {
        String result = ioriginal;
        if ("高".equals(ioriginal)) {
            result = "最高";
        } else if ("低".equals(ioriginal)) {
            result = "最低";
        } else if ("开".equals(ioriginal)) {
            result = "今开";
        } else if ("额".equals(ioriginal)) {
            result = "成交额";
        } else if ("换手".equals(ioriginal)) {
            result = "换手率";
        } else if ("振".equals(ioriginal)) {
            result = "振幅";
        }
        return result;
    }

    protected void initViews() {
        // Both label views use this color; the value views get their own color from a separate
        // resource.
        final int normalDataColor = ResourceManager.getColorValue("drawable_colligate_head_view_ratio_background_normal");

        View content = inflate(context, R.layout.stock_quotation_data_view, this);

        firstFieldNameView = (TextView) content.findViewById(R.id.first_field_name);
        firstFieldValueView = (TextView) content.findViewById(R.id.first_field_value);
        firstFieldNameView.setTextColor(normalDataColor);
        secondFieldNameView = (TextView) content.findViewById(R.id.second_field_name);
        secondFieldValueView = (TextView) content.findViewById(R.id.second_field_value);
        secondFieldNameView.setTextColor(normalDataColor);
        firstFieldValueView.setTextColor(ResourceManager.getColorValue("ColligateHeadViewFieldNormal"));
        secondFieldValueView.setTextColor(ResourceManager.getColorValue("ColligateHeadViewFieldNormal"));

        content.findViewById(R.id.data_layout_vertical).setBackgroundColor(ResourceManager.getColorValue("bg_white"));

        // On small screens the left column loses its margins to make room.
        if (AppInfoUtils.isSmallScreen()) {
            LinearLayout layoutLeft = (LinearLayout) findViewById(R.id.data_layout_left);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutLeft.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            layoutLeft.setLayoutParams(params);
        }
    }

    protected void setFieldText(TextView field, String contenttext) {
        // Empty text shows "--"; otherwise the size steps down with length: 10 or more characters
        // on a small screen use the smallest font, over 7 the next size up, over 5 the next, and
        // anything else font_smaller.
        if (ButtonStyler.isEmpty(contenttext)) {
            field.setText("--");
        } else {
            if (contenttext.length() >= 10 && AppInfoUtils.isSmallScreen()) {
                field.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.font_super_super_smallest));
            } else if (contenttext.length() > 7) {
                field.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.font_super_smallest));
            } else if (contenttext.length() > 5) {
                field.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.font_smallest));
            } else {
                field.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.font_smaller));
            }
            field.setText(contenttext);
        }
    }

    protected void setFieldFromMap(TextView field, HashMap<String, String> info) {
        // A null map shows "--" in both fields.
        if (info == null) {
            setFieldText(field, "--");
        } else {
            Object object = field.getTag();
            if (object instanceof String) {
                String key = (String) object;
                // An empty key, as when the second name was "", blanks the field.
                if (key == null || !(key instanceof String) || key.isEmpty()) {
                    field.setText("");
                } else {
                    // A key missing from the map leaves the field's text and color as they were.
                    if (info.get(key) != null) {
                        String value = info.get(key);
                        // For example "1.23;1" shows "1.23" in the red color; a value without ";"
                        // only sets the text and keeps the previous color.
                        String[] colorAndValueArr = value.split(";");
                        // Fits the text into the field's current width, starting from size 15.
                        ButtonStyler.setFitText(field, field.getWidth(), colorAndValueArr[0], 15);
                        if (2 == colorAndValueArr.length) {
                            String colorValue = colorAndValueArr[1];
                            setFieldColor(colorValue, field);
                        }
                    }
                }
            }
        }
    }

    protected void setFieldColor(String colorValue, TextView field) {
        // Codes are "0" normal, "1" red, "2" a second normal color, "-1" green; any other code
        // leaves the color unchanged.
        if ("0".equals(colorValue)) {
            field.setTextColor(ResourceManager
                .getColorValue("quotationDetailPopWindowValueNormal"));
        } else if ("1".equals(colorValue)) {
            field.setTextColor(ResourceManager.getColorValue("colligate_head_view price_color_red"));
        } else if ("2".equals(colorValue)) {
            field.setTextColor(ResourceManager.getColorValue("ColligateHeadViewAndPopupWindowFieldNormal"));
        } else if ("-1".equals(colorValue)) {
            field.setTextColor(ResourceManager
                .getColorValue("drawable_colligate_head_view ratio_background_green"));
        }
    }

    public void setFieldNames(String firstName, String secondName) {
        // An empty first name only logs an error and leaves both labels and both tags as they
        // were.
        if (StringUtils.isEmpty(firstName)) {
            Log.e("StockQuotationDataView", "first field name should be specified!");
        } else {
            // A null second name is stored as "", so its value field is blanked by
            // setFieldFromMap.
            if (secondName == null) {
                secondName = "";
            }
            firstFieldNameView.setText(firstName);
            firstFieldValueView.setTag(mapFieldName(firstName));
            secondFieldNameView.setText(secondName);
            secondFieldValueView.setTag(mapFieldName(secondName));
        }
    }

    public void setValues(HashMap<String, String> valueList) {
        setFieldFromMap(firstFieldValueView, valueList);
        setFieldFromMap(secondFieldValueView, valueList);
    }
}
