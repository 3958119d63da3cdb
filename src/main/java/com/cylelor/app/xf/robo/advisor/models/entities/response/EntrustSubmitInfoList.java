/*
 * Wraps a list of EntrustSubmitInfo under the single field entrusts.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EntrustSubmitInfoList {
    private List<EntrustSubmitInfo> entrusts;
}
