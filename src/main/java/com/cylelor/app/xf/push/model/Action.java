package com.cylelor.app.xf.push.model;

/** What a push asks the app to do: open a page, or fetch the message it announces. */
public enum Action {
    openPage,
    getMessage
}
