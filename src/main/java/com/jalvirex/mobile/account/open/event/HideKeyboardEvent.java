package com.jalvirex.mobile.account.open.event;

/**
 * 收起软键盘
 */
public class HideKeyboardEvent {
}
