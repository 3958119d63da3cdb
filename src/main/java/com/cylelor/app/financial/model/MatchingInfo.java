/*
 * Serializable holder of match flags (term, overall, risk, invest kind), a batch number and a
 * contract list; Lombok generates accessors.
 */
package com.cylelor.app.financial.model;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class MatchingInfo implements Serializable {
    private boolean isTermMatch;
    private boolean isMatch;
    private String instrBatchNo;
    private ArrayList<ContractListInfo> contractList;
    private boolean isRiskMatch;
    private boolean isInvestKindMatch;
}
