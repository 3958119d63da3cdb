/*
 * Two lists of SelectionOption entries, with getters and setters generated by Lombok's @Data.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import com.cylelor.app.kh.widget.model.SelectionOption;

import java.util.List;

import lombok.Data;

/**
 * 学历与职业选项
 */
@Data
public class DegreeAndProfessionList {
    private List<SelectionOption> degree;
    private List<SelectionOption> profession;
}
