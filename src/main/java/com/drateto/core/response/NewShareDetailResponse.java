package com.drateto.core.response;

import com.drateto.core.NewShareDetail;

/**
 * Details of one new share.
 */
public class NewShareDetailResponse extends Response {
    public NewShareDetail info;
}
