/*
 * FuquanType maps each of its three choices onto one of these constants.
 */
package com.cylelor.quote.kline.model;

/**
 * 除权模式：前复权、后复权、不复权
 */
public enum ChartSettings {
    XR_FORWARD,
    XR_BACK,
    XR_CANCEL
}
