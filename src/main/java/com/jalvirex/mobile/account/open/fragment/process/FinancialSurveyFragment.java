package com.jalvirex.mobile.account.open.fragment.process;

/**
 * The questionnaire on the applicant's income, assets and investment experience.
 */
public class FinancialSurveyFragment extends SurveyFragment {

    @Override
    protected String getPath() {
        return "financial/survey";
    }

    @Override
    protected String getPageTitle() {
        return "财务状况调查";
    }

    @Override
    protected int getStep() {
        return 10;
    }

    @Override
    protected String getNextStep() {
        return "riskSurvey";
    }
}
