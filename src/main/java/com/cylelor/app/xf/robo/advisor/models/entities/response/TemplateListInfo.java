package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

import lombok.Data;

/** The strategy templates on offer and the most a client may put into one. */
@Data
public class TemplateListInfo {
    private double maxBalance;
    private List<StrategyInfo> templates;
}
