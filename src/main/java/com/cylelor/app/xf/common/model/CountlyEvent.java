/*
 * Lombok-generated data holder for an event key, a string segmentation map, a count starting at 1,
 * and sum and dur.
 */
package com.cylelor.app.xf.common.model;

import java.util.Map;

import lombok.Data;

@Data
public class CountlyEvent {
    private String key;
    private Map<String, String> segmentation;
    private int count = 1;
    private double sum;
    private double dur;
}
