/*
 * Thin static wrapper over Bouncy Castle's Base64 codec that turns bytes into a Base64 string and
 * back.
 */
package com.jalvirex.mobile.account.codec;

import org.bouncycastle.util.encoders.Base64;

public class Base64Util {
	
	public Base64Util(){}
	public static String encode(byte[] b){
		return new String(Base64.encode(b)).toString();
	}

	public static byte[] decode(String str){
		return Base64.decode(str.getBytes());	
	}	
}
