/*
 * Serializable pair of a bank's name and code, with plain getters and setters.
 */
package com.cylelor.trade.banktransfer.model;

import java.io.Serializable;

public class BankItem implements Serializable {
	private String name;
	private String code;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
}
