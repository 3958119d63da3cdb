/*
 * Renders the options of one question as lettered rows and wires each row to an
 * OptionClickListener bound to that question. The owning Question holds the selection: bind reads
 * question.isSelected to set each row's state, and the listener writes selections back into the
 * same Question. Rows therefore reflect the model whenever the list redraws, including after the
 * activity resets the answers.
 */
package com.cylelor.app.xf.robo.advisor.pages.asset.risk.evaluate.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.model.Question;
import com.cylelor.app.model.QuestionOption;
import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xm.R;

import java.util.List;

public class OptionAdapter extends ItemAdapter<QuestionOption> {
    private Question question;
    public OptionAdapter(Question question, List<QuestionOption> options) {
        super(options);
        this.question = question;
    }

    @Override
    protected ViewHolder<ItemAdapter<QuestionOption>, QuestionOption> createViewHolder(
            ViewGroup parent, int type) {
        return new OptionHolder(parent, this, type);
    }

    private class OptionHolder extends ViewHolder<ItemAdapter<QuestionOption>, QuestionOption> {
        private TextView labelView;
        private TextView contentView;

        OptionHolder(ViewGroup parent, ItemAdapter<QuestionOption> itemAdapter, int layoutResId) {
            super(parent, itemAdapter, layoutResId);
        }

        @Override
        public void bind(int position, QuestionOption data) {
            super.bind(position, data);
            // The label comes from the position by character code: 0 gives "A.", 1 gives "B.", and
            // so on.
            labelView.setText(String.format("%s.", (char) ('A' + position)));
            contentView.setText(data.getContent());
            // Selection is restored from the Question on every bind, so a reused row never keeps a
            // stale highlight.
            getItemView().setSelected(question.isSelected(data));
            OptionClickListener listener = new OptionClickListener(question, data);
            getItemView().setOnClickListener(listener);
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            // The text views are looked up once here and reused by each bind.
            labelView = (TextView) view.findViewById(R.id.tv_option_label);
            contentView = (TextView) view.findViewById(R.id.tv_option);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.activity_asset_risk_evaluate_option;
        }
    }
}
