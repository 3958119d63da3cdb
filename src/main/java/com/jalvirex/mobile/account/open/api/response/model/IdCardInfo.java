package com.jalvirex.mobile.account.open.api.response.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.ToString;

/**
 * <p/>
 * 类功能描述：身份证信息 返回实体对象
 * <p/>
 */
@Data
@ToString
public class IdCardInfo {
    /**
     * 姓名
     */
    private String name;
    /**
     * 身份证号码
     */
    private String idCardNumber;
    /**
     * 身份证有效期起始日期
     */
    private String idCardBeginDate;
    /**
     * 身份证有效期截止日期
     */
    private String idCardEndDate;
    /**
     * 户籍地址
     */
    private String nativeAddr;
    /**
     * 发证机关名称
     */
    private String issueOrg;
    /**
     * 证件地址
     */
    private String addr;
    /**
     * 邮编
     */
    private String zipCode;
    /**
     * 学位
     */
    private String degreeId;
    /**
     * 职业
     */
    private String professionId;
    /**
     * 学位名称
     */
    private String degreeName;
    /**
     * 职业名称
     */
    private String professionName;
    /**
     * 性别
     */
    private String gender;
    /**
     * 民族
     */
    private String ethnic;
    /**
     * 出生日期
     */
    private String birthDay;
    /**
     * 是否是账户实际控制人与收益人
     */
    @SerializedName("isOwnerAndBeneficiary")
    private boolean accountActualControllersAndBeneficiary = false;
    /**
     * 无不良信誉记录
     */
    @SerializedName("hasNoBadCreditRecord")
    private boolean noBadCreditRecords = true;
    /**
     * 是否是中国税收居民
     */
    @SerializedName("isTaxPayer")
    private boolean chineseTaxResident = true;
    /**
     * 工作单位
     */
    @SerializedName("company")
    private String workUnit = "";
    /**
     * 职务ID
     */
    @SerializedName("title")
    private String dutyId = "";
    /**
     * 职务名称
     */
    private String dutyName = "";
    /**
     * 户籍地址省份id
     */
    private String provinceId;
    /**
     * 户籍地址省份
     */
    private String provinceName;
    /**
     * 户籍地址地区id
     */
    private String cityId;
    /**
     * 户籍地址地区
     */
    private String cityName;
    /**
     * 户籍地址区县id
     */
    private String countryId;
    /**
     * 户籍地址区县
     */
    private String countryName;
    /**
     * 户籍地址居委会id
     */
    private String townId;
    /**
     * 户籍地址居委会
     */
    private String townName;

}
