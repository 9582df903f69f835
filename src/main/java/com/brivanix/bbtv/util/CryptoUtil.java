/*
 * Symmetric AES encryption helpers built on two ciphers that are keyed once, in the static
 * initializer, from KEY, plus MD5 hex digests. Strings become bytes in the platform default
 * charset, are encrypted, and can be Base64-encoded without line wraps; decryptFromBase64 reverses
 * that path. signWithMd5 chains encryption, Base64 and MD5. Cipher failures are logged or
 * swallowed and the input bytes come back unchanged, so the return value alone does not show
 * whether encryption happened.
 */
package com.brivanix.bbtv.util;

import android.text.TextUtils;
import android.util.Base64;

import com.brivanix.bbtv.comm.AppLog;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
	private static final String TAG = CryptoUtil.class.getName();
	// AES key (placeholder)
	public static byte[] KEY = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	private static final String ALGORITHM = "AES";

	/**
	 * Both ciphers are shared by every call and stay null if the static initializer failed;
	 * encrypt and decrypt then land in their catch blocks and return the input.
	 */
	private static Cipher encryptCipher;
	private static Cipher decryptCipher;
	
	static {
		// KEY is read only here, so assigning KEY later does not change the key these ciphers use.
		try {
			final SecretKeySpec securekey = new SecretKeySpec(KEY, ALGORITHM);
			encryptCipher = Cipher.getInstance(ALGORITHM);
			encryptCipher.init(Cipher.ENCRYPT_MODE, securekey);
			decryptCipher = Cipher.getInstance(ALGORITHM);
			decryptCipher.init(Cipher.DECRYPT_MODE, securekey);
		} catch (final NoSuchAlgorithmException exp) {
			AppLog.info(TAG, exp.getMessage());
		} catch (final NoSuchPaddingException exp) {
			AppLog.info(TAG, exp.getMessage());
		} catch (final InvalidKeyException exp) {
			AppLog.info(TAG, exp.getMessage());
		}
	}

	public static byte[] encrypt(final byte[] data) {
		// Starts as the input, so a failed doFinal, including one on a null cipher, hands back the
		// original bytes.
		byte[] result = data;
		try {
			result = encryptCipher.doFinal(data);
		} catch (final IllegalBlockSizeException exp) {
			AppLog.info(TAG, exp.getMessage());
		} catch (final BadPaddingException exp) {
			AppLog.info(TAG, exp.getMessage());
		} catch (final Exception exp) {
			// nothing would be done.
		}
		return result;
	}

	public static byte[] encryptToBytes(final String str) {
		return encrypt(str.getBytes());
	}

	/**
	 * getBytes uses the platform default charset, UTF-8 on Android. NO_WRAP keeps the result on
	 * one line and matches the flag decryptFromBase64 decodes with.
	 */
	public static String encryptToBase64(final String str) {
		return Base64.encodeToString(encrypt(str.getBytes()), Base64.NO_WRAP);
	}
	
	public static String signWithMd5(final String str) {
	    // The result is the 32-character lowercase hex MD5 of the Base64 ciphertext, so it changes
	    // whenever the encrypted bytes change.
	    return md5(CryptoUtil.encryptToBase64(str));
	}
	
	public static String decryptFromBase64(final String str) {
		String objResult = "";
		// Null or empty input returns the empty string without touching the cipher. Malformed
		// Base64 makes Base64.decode throw, and that exception is not caught here.
		if (TextUtils.isEmpty(str) == false) {
			final byte[] originBytes = Base64.decode(str, Base64.NO_WRAP);
			objResult = new String(CryptoUtil.decrypt(originBytes));			
		}		
		
		return objResult;
	}

	public static byte[] decrypt(final byte[] data) {
		byte[] objResult = data;
		try {
			objResult = decryptCipher.doFinal(data);
		} catch (final Exception exp) {
			AppLog.info(TAG, "decrypt:" + exp.getMessage());
		}
		return objResult;
	}

	/**
	 * Convert a byte array to hex string.
	 */
	private static String toHexString(byte[] data) {
		final StringBuilder builder = new StringBuilder();
		for (byte entry : data) {
			// Java bytes are signed, so negatives are shifted into 0..255: -5 becomes 251 and
			// prints as "fb". A value of 10 gets a leading zero, giving "0a", so each byte always
			// yields exactly two digits.
			int value = entry;
			if (value < 0) {
				value = 256 + value;
			}
			if (value < 16) {
				builder.append("0");
			}
			builder.append(Integer.toHexString(value));
		}
		return builder.toString();
	}

	/**
	 * md5
	 */
	public static String md5(String str) {
		String objResult = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(str.getBytes("utf-8"));
			objResult = toHexString(md.digest());
		} catch (NoSuchAlgorithmException e) {
			// A missing MD5 provider surfaces as an unchecked exception. An encoding failure is
			// only printed and leaves the empty string as the result.
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return objResult;
	}
}
