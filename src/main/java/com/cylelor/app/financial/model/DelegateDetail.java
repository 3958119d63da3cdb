/*
 * Lombok data holder for a fund's code, name and entrust list.
 */
package com.cylelor.app.financial.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class DelegateDetail {

    private ArrayList<EntrustListBean> entrustList;
    private String fundCode;
    private String fundName;

}
