/*
 * Encrypts a message's default-charset bytes with DesCipher and encodes the ciphertext as text
 * with BytesEncoder.
 */
package com.wellebex.winner.helper;

import com.wellebex.winner.helper.codec.BytesEncoder;

public class SecretEncoder {
	public static SecretEncoder instance = new SecretEncoder();
	
    public String encrypt(String message){//加密
		byte[] encrypt = DesCipher.encrypt(message.getBytes());
    	return new BytesEncoder().encode(encrypt);
    }
}
