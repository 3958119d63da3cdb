package com.cylelor.trade.detail.model;

/**
 * Volume traded at one price (one bar of the price-volume distribution).
 */
public class PriceVolumeData {
    public float fPrice;
    public long nVolume;

    public PriceVolumeData() {
    }

    public PriceVolumeData(float price, long volume) {
        fPrice = price;
        nVolume = volume;
    }
}
