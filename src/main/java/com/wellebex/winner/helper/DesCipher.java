/*
 * Encrypts byte arrays with Triple DES, the JCE "DESede" algorithm. The key is read once, when the
 * class loads, from a raw app resource. If that resource can't be read or is empty, the key stays
 * null; Cipher.init then fails, and because every exception is swallowed, encrypt returns null.
 */
package com.wellebex.winner.helper;

import com.cylelor.app.xm.R;
import com.wellebex.winner.application.base.WinnerApplication;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
	private static SecretKey secretKey = null;
	
	static {
		InputStream inStream = null;
		try {
			inStream = WinnerApplication.getInstance().getResources().openRawResource(R.raw.security); 
			// The buffer is sized by available() and filled by a single read. A key is built only
			// when at least one byte arrives.
			byte[] bytes = new byte[inStream.available()];
			int count = inStream.read(bytes);
			if (count > 0) {
				secretKey = new SecretKeySpec(bytes, "DESede");
			}
		} catch (IOException e) {
			// do nothing
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	public static byte[] encrypt(byte[] text) {
		byte[] result = null;
		try {
			// No mode or padding is named, so the provider's default transformation for DESede
			// applies.
			Cipher cipher = Cipher.getInstance("DESede");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			result = cipher.doFinal(text);
		} catch (NoSuchAlgorithmException e) {
			// do nothing
		} catch (NoSuchPaddingException e) {
			// do nothing
		} catch (Exception e) {
			// do nothing
		}
		return result;
	}
}
