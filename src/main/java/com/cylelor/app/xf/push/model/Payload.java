package com.cylelor.app.xf.push.model;

import lombok.Data;

/** A push as the push service delivers it; params is JSON read into {@link Params}. */
@Data
public class Payload {
    private MsgType msgType;
    private Action action;
    private String title;
    private String content;
    private String params;
}
