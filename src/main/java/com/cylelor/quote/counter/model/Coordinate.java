/*
 * Lombok-generated accessors wrap a two-by-two float point array and an int color.
 */
package com.cylelor.quote.counter.model;

import lombok.Data;

@Data
public class Coordinate {
    private float[][] dot = new float[2][2];
    private int color;
}
