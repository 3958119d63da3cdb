/*
 * Serializable record of one bank transfer: account, amount, fee, status, timing, serial number
 * and error message, all held as strings.
 */
package com.cylelor.trade.banktransfer.model;

import java.io.Serializable;

/**
 * Setters store values as given with no checks, so any field may be null or unformatted. Being
 * Serializable lets an instance travel as an Intent or Bundle extra.
 */
public class TransferDetail implements Serializable {

	private String bankName;//银行名称
	private String accountNo;//银行卡号
	private String accountName;//银行卡名称
	/**
	 * Kept as a String, so the amount comes back in exactly the text form it was set, with no
	 * numeric rounding.
	 */
	private String amount;//转账金额
	private String transferType;//转账方式
	private String remark;//转账备注
	private String fee;//手续费
	private String status;//转账申请状态
	/**
	 * Date and time are separate strings, and no format is enforced for either.
	 */
	private String date;//转账日期
	private String time;//转账时间
	private String serialNo;//转账流水号
	private String errorMsg;//转账错误信息

	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public String getSerialNo() {
		return serialNo;
	}
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getAccountNo() {
		return accountNo;
	}
	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public String getTransferType() {
		return transferType;
	}
	public void setTransferType(String transferType) {
		this.transferType = transferType;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

}
