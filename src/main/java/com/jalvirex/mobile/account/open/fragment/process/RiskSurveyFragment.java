package com.jalvirex.mobile.account.open.fragment.process;

/**
 * The risk tolerance questionnaire; the server grades it and shows the result next.
 */
public class RiskSurveyFragment extends SurveyFragment {

    @Override
    protected String getPath() {
        return "risk/survey";
    }

    @Override
    protected String getPageTitle() {
        return "风险测评";
    }

    @Override
    protected int getStep() {
        return 10;
    }

    @Override
    protected String getNextStep() {
        return "riskSurveyResult";
    }
}
