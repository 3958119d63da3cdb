/*
 * Gson-mapped response holding a work-time string and a tips string, with Lombok accessors.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.ToString;

/**
 * <p/>
 * 类功能描述：返回实体
 * <p/>
 */
@Data
@ToString
public class InWorkFlag {
    @SerializedName("work_time")
    private String workTime;
    /**
     * The JSON key tips fills the field named time.
     */
    @SerializedName("tips")
    private String time;
}
