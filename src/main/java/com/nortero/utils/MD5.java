/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as lowercase hex, 32 characters
 * for the 16-byte digest.
 */
package com.nortero.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * 字符串按UTF-8编码后的MD5, 小写十六进制
	 */
	public static String md5(String string) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				// Masking gives an int in 0..255 and %02x zero-pads it, so byte 0x0a becomes "0a"
				// and every byte adds exactly two characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
