package com.jalvirex.mobile.account.open.event;

/**
 * 要求重新拍摄身份证：身份证页面收到后清除已拍照片
 */
public class IdCardEvent {
}
