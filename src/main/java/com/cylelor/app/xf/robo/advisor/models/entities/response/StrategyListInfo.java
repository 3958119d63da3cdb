package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 策略列表信息
 */
@Data
@NoArgsConstructor
@ToString
@EqualsAndHashCode
public class StrategyListInfo {

  /**
   * 对应组合是策略跟踪还是资产配置需要用 {@link StrategyInfo#getType()} 来判断
   */
  private List<StrategyInfo> myGroups;
}
