/*
 * Hosts the investment-preference questionnaire screen. It builds a status container around the
 * question list, hands loading and submission to an EvaluatePresenter, and renders each state the
 * presenter reports back through the EvaluateView callbacks. Answers live in the Question objects
 * held by the QuestionAdapter, so submit, reset and the option rows all read and write the same
 * list. A submitted result is kept in commitInfo and shown in a ResultDialog. Any back path
 * returns RESULT_OK with the risk level once a result exists, and RESULT_CANCELED otherwise.
 */
package com.cylelor.app.xf.robo.advisor.pages.asset.risk.evaluate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.model.Question;
import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRiskCommitInfo;
import com.cylelor.app.xf.robo.advisor.pages.asset.risk.evaluate.contract.EvaluateContract;
import com.cylelor.app.xf.robo.advisor.pages.asset.risk.evaluate.presenter.EvaluatePresenter;
import com.cylelor.app.xf.robo.advisor.pages.asset.risk.evaluate.widget.QuestionAdapter;
import com.cylelor.app.xf.robo.advisor.pages.asset.risk.evaluate.widget.ResultDialog;
import com.cylelor.app.xf.robo.advisor.pages.loading.StatusView;
import com.cylelor.app.xf.robo.advisor.pages.widget.ErrorDialog;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.analytics.Analytics;

import java.util.List;

/**
 * 资产风险等级评估Activity
 */

public class AssetRiskEvaluateActivity extends BaseActivity implements EvaluateContract.EvaluateView {
    private TextView titleView;
    private StatusView contentLayout;
    private QuestionAdapter adapter;
    /**
     * Created lazily in showMessage and reused for every submit error and unanswered-question
     * prompt.
     */
    private ErrorDialog progressDialog;
    private EvaluateContract.EvaluateService service;
    private ListView listView;
    private ResultDialog resultDialog;
    /**
     * Last value passed to showResult. It stays null until a result arrives, or if the presenter
     * passes null, and finishWithResult picks the returned result code from it.
     */
    private AssetRiskCommitInfo commitInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_evaluate);
        initViews();
    }

    /**
     * One dialog instance is reused and its text replaced, so repeated errors never stack several
     * dialogs.
     */
    private void showMessage(String message) {
        if (progressDialog == null) {
            progressDialog = new ErrorDialog(this);
        }
        progressDialog.setMessageText(message);
        progressDialog.show();
    }

    private void initViews() {
        Analytics.onEvent("290072");
        titleView = (TextView) findViewById(R.id.tv_title_name);
        titleView.setText(getResources().getString(R.string.assessment_of_investment_preference));
        // The content layout must be installed into the StatusView before its children can be
        // found through findContentView.
        contentLayout = new StatusView((FrameLayout) findViewById(R.id.content));
        contentLayout.setContentLayout(R.layout.activity_asset_risk_evaluate_content);
        listView = (ListView) contentLayout.findContentView(R.id.list_view);
        Button bottomButton = (Button) contentLayout.findContentView(R.id.btn_bottom);
        bottomButton.setText(R.string.zntg_submit);
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter and service are read when the click happens; both are assigned
                // further down in this method, before any click can arrive.
                service.submitAnswers(AssetRiskEvaluateActivity.this, adapter.getItems());
            }
        });
        contentLayout.setRetryListener(new StatusView.RetryListener() {
            @Override
            public void onRetry() {
                service.loadQuestions(AssetRiskEvaluateActivity.this);
            }
        });
        adapter = new QuestionAdapter();
        listView.setAdapter(adapter);
        // The presenter is created after the adapter and listeners, so the first load reports back
        // into a fully wired screen.
        service = new EvaluatePresenter(this);
        service.loadQuestions(AssetRiskEvaluateActivity.this);
    }

    @Override
    public void showLoadError(String message) {
        contentLayout.showError(message);
    }

    @Override
    public void showQuestions(List<Question> questions) {
        adapter.setItems(questions);
        adapter.notifyDataSetChanged();
        contentLayout.showContent();

    }

    @Override
    public void showSubmitError(String message) {
        dismissLoading();
        showMessage(message);
    }

    /**
     * The presenter calls this just before fetching questions; it puts the status container into
     * its loading state.
     */
    @Override
    public void hideLoading() {
        contentLayout.showLoading();
    }

    @Override
    public void showEmpty() {
        contentLayout.showEmptyRes(R.string.zntg_no_questions);
    }

    @Override
    public void showSubmitting() {
        showLoading(getString(R.string.zntg_submitting));
    }

    /**
     * The index is not used here; the same generic prompt is shown for any unanswered question.
     */
    @Override
    public void showUnansweredQuestion(int index) {
        showMessage(getString(R.string.please_finish_your_question));
    }

    /**
     * The result is recorded first, so back navigation returns it even when the dialog is closed
     * without choosing an action. A null result only clears commitInfo and shows nothing.
     */
    @Override
    public void showResult(final AssetRiskCommitInfo result) {
        dismissLoading();
        commitInfo = result;
        if (result != null) {
            if (resultDialog == null) {
                resultDialog = new ResultDialog(this);
                resultDialog.setCanceledOnTouchOutside(false);
            }
            // The listeners are reattached on every call because they capture the current result,
            // while the dialog itself is created only once.
            resultDialog.setGenerateClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resultDialog.dismiss();
                    Analytics.onEvent("290023");
                    Intent intent = new Intent();
                    // Only this exit sets generateConfigFlag; back navigation through
                    // finishWithResult sends riskLevel alone.
                    intent.putExtra("generateConfigFlag", true);
                    intent.putExtra("riskLevel", result.getUserLevel());
                    setResult(RESULT_OK, intent);
                    AssetRiskEvaluateActivity.this.finish();
                }
            });
            resultDialog.setReevaluateClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reset writes -1 into each single-choice answer and empties each
                    // multi-choice set, which are the unanswered markers that submitAnswers
                    // checks. It then redraws the list and scrolls to the first question.
                    // commitInfo stays set, so pressing back still returns the earlier level.
                    List<Question> list = adapter.getItems();
                    for (int j = 0; j < list.size(); j++) {
                        list.get(j).setAnswerOptionId(-1);
                        if (list.get(j).isMulti()) {
                            list.get(j).getAnswerOptionIds().clear();
                        }
                    }
                    adapter.notifyDataSetChanged();
                    listView.setSelection(0);
                    resultDialog.dismiss();
                }
            });
            resultDialog.showResult(result);
        }

    }


    @Override
    public void onBack(View view) {
        finishWithResult();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        if (commitInfo == null) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("riskLevel", commitInfo.getUserLevel());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
