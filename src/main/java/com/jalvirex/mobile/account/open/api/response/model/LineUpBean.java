/*
 * Queue state for a video session: status, queue position and the server URL, room and staff
 * strings, with Lombok accessors.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import lombok.Data;

@Data
public class LineUpBean {
    /**
     * 排队状态
     */
    private int status;
    /**
     * 排队序号
     */
    private int location;
    private String videoServerURL;
    private String roomNum;
    private String staffId;

    @Override
    public String toString() {
        // Hand-written, so it replaces Lombok's toString; a null string field prints as 'null' in
        // quotes.
        return "LineUpBean{status=" + status + ", location=" + location + ", videoServerURL='" + videoServerURL
                + "', roomNum='" + roomNum + "', staffId='" + staffId + "'}";
    }
}
