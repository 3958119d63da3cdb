/*
 * Pairs a list of OperationsInfo records with an integer type tag.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

import lombok.Data;

@Data
public class OperationsTypeList {
    private List<OperationsInfo> listOperation;
    private int type;
}
