/*
 * Holds the user's and the fund's risk levels as ints, plus the named levels list that both text
 * getters use to turn an int level into a display name.
 */
package com.cylelor.app.financial.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class FundSurveySubmitInfo {

    private ArrayList<RiskLevel> riskLevelList;
    private String riskText;
    private boolean isRiskMatch;
    private int myLevel;
    private int fundLevel;

    /**
     * A null or empty list gives "". A level not above the first entry's level gets the first
     * name. Otherwise it gets the name of an entry with an equal level, or the last entry's name
     * if none matches. With levels 1 to 5, level 0 gives the first name and 9 gives the last.
     */
    private String getTextByLevel(int level){
        String text = "";
        if (riskLevelList != null && riskLevelList.size() > 0) {
            if (level > riskLevelList.get(0).getLevel()) {
                for (RiskLevel riskLevel :
                        riskLevelList) {
                    if (riskLevel.getLevel() == level) {
                        return riskLevel.getName();
                    }
                }
                // No exact match: fall back to the highest level
                text = riskLevelList.get(riskLevelList.size() - 1).getName();
            } else {
                text = riskLevelList.get(0).getName();
            }
        }
        return text;
    }

    public String getMyLevelText() {
        return getTextByLevel(myLevel);
    }

    public String getFundLevelText() {
        return getTextByLevel(fundLevel);
    }
}
