/*
 * Lombok data holder pairing an auto-fund buy URL with its URL entries.
 */
package com.cylelor.app.financial.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class AutoFundUrl {

    private String autoFundBuyUrl;
    private ArrayList<AutoFundUrlListBean> autoFundUrlList;

}
