/*
 * Binds AssetPlanInfo items into list rows that show the product name with its code beneath, the
 * ratio as a percentage, and the amount. The adapter makes one AssetPlanHolder per row. The holder
 * finds its three text views when its view is created and fills them in bind, formatting the
 * numbers with RoboAdvisorUtils.
 */
package com.cylelor.app.xf.robo.advisor.pages.asset.config.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetPlanInfo;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xm.R;

import java.util.List;

public class AssetPlanAdapter extends ItemAdapter<AssetPlanInfo> {

    public AssetPlanAdapter(List<AssetPlanInfo> items) {
        super(items);
    }

    @Override
    public ViewHolder<ItemAdapter<AssetPlanInfo>, AssetPlanInfo> createViewHolder(ViewGroup parent, int viewType) {
        return new AssetPlanHolder(parent, this, viewType);
    }

    class AssetPlanHolder extends ViewHolder<ItemAdapter<AssetPlanInfo>, AssetPlanInfo> {

        /**
         * Set in onViewCreated; bind uses them, so they must be found before the first bind.
         */
        private TextView nameView;
        private TextView rateView;
        private TextView amountView;

        public AssetPlanHolder(ViewGroup parent, ItemAdapter<AssetPlanInfo> owner, int viewType) {
            super(parent, owner, viewType);
        }

        @Override
        public void bind(int position, AssetPlanInfo data) {
            super.bind(position, data);
            SpannableStringBuilder nameBuilder = new SpannableStringBuilder();
            String name = data.getName();
            if (!TextUtils.isEmpty(name)) {
                nameBuilder.append(name);
            }
            String code = data.getCode();
            // The line break is added only when a code is present, so a name alone stays on one
            // line; with no name but a code, the text begins with the line break.
            if (!TextUtils.isEmpty(code)) {
                nameBuilder.append("\n");
                // start is taken after the line break, so the spans cover only the code: for name
                // "Fund A" and code "001", they cover characters 7 to 10.
                int start = nameBuilder.length();
                nameBuilder.append(code);
                int end = nameBuilder.length();
                Context context = getItemView().getContext();
                nameBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color._f0c6d1e4)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The code is drawn at three quarters of the name's size; SPAN_EXCLUSIVE_EXCLUSIVE
                // keeps text inserted later at either edge unstyled.
                nameBuilder.setSpan(new RelativeSizeSpan(0.75f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            nameView.setText(nameBuilder);

            rateView.setText(RoboAdvisorUtils.formatPercentText(data.getRatio()));

            // The amount is the value AssetConfigPlanFragment.showPlans wrote, balance times
            // ratio, before it built this adapter.
            amountView.setText(RoboAdvisorUtils.formatAmount(data.getAmount()));
        }

        @Override
        protected void onViewCreated(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_product_name);
            rateView = (TextView) view.findViewById(R.id.tv_config_rate);
            amountView = (TextView) view.findViewById(R.id.tv_amount);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.custom_zntg_asset_plan_item;
        }
    }
}
