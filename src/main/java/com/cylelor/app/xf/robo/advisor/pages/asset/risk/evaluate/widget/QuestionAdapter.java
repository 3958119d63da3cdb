/*
 * Lists the questions, numbered from 1, and fills each question's option container by attaching a
 * new ListPanel with an OptionAdapter for that Question. The last row is handled differently: its
 * divider is made transparent and given a bottom margin, so the list ends with extra space. Every
 * other row gets a coloured divider and no margin.
 */
package com.cylelor.app.xf.robo.advisor.pages.asset.risk.evaluate.widget;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.model.Question;
import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ListPanel;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xm.R;

/**
 * 问题列表adapter
 */

public class QuestionAdapter extends ItemAdapter<Question> {

    @Override
    protected ViewHolder<ItemAdapter<Question>, Question> createViewHolder(ViewGroup parent, int
            type) {
        return new QuestionHolder(parent, this, type);
    }

    private class QuestionHolder extends ViewHolder<ItemAdapter<Question>, Question> {
        private DisplayMetrics metrics;
        private TextView serialNoView;
        private TextView nameView;
        private LinearLayout optionsLayout;
        private View lineView;

        QuestionHolder(ViewGroup parent, ItemAdapter<Question> itemAdapter, int layoutResId) {
            super(parent, itemAdapter, layoutResId);
        }

        @Override
        public void bind(int position, Question data) {
            super.bind(position, data);
            serialNoView.setText(String.valueOf(position + 1));
            nameView.setText(data.getQuestion());
            // A fresh panel and option adapter are built on every bind, so a recycled row always
            // shows the options of its current question.
            new ListPanel(optionsLayout).setAdapter(new OptionAdapter(data, data.getOptions()));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                    lineView.getLayoutParams();
            // Both branches set the background and margin explicitly, because holders are recycled
            // and a former last row can be reused in the middle of the list.
            if (position != getCount() - 1) {
                lineView.setBackgroundResource(R.color._253451);
                layoutParams.bottomMargin = 0;
            } else {
                lineView.setBackgroundResource(android.R.color.transparent);
                // Converts 70 dp to pixels. At a densityDpi of 480 this gives 70 * 480 / 160 = 210
                // pixels.
                layoutParams.bottomMargin = 70 * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
            }
            lineView.setLayoutParams(layoutParams);
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            // The display metrics are cached once per holder for the margin calculation in bind.
            metrics = view.getContext().getResources().getDisplayMetrics();
            serialNoView = (TextView) view.findViewById(R.id.tv_serial_no);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            optionsLayout = (LinearLayout) view.findViewById(R.id.ll_options);
            lineView = view.findViewById(R.id.view_line);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.activity_asset_risk_evaluate_question;
        }
    }
}
