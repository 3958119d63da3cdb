/*
 * Wraps the StockInfo list that makes up a strategy's positions, with Lombok-generated accessors
 * and equality.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@ToString
@EqualsAndHashCode
public class StrategyPositionsInfo {

  private List<StockInfo> stocks;
}
