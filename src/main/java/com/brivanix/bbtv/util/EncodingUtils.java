/*
 * Provides MD5 digests with hex output, hex parsing, and a Base64-style bit packing whose output
 * never contains +, / or a bare i. encodeBase64Custom emits six bits per alphabet character and
 * escapes three characters as two-letter sequences starting with i. decodeBase64Custom reverses
 * the escape and repacks the bits eight per byte. Both use BASE64_ALPHABET and the decode table
 * built from it when the class loads.
 */
package com.brivanix.bbtv.util;

import com.brivanix.bbtv.comm.AppLog;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

public class EncodingUtils {

    private static final String LOG_TAG = EncodingUtils.class.getName();

    /**
     * Alphabet of the custom Base64 encoding.
     */
    private static char[] BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * Maps each alphabet character back to its 6-bit index; characters outside the alphabet map to
     * 0, and any char of 128 or above is out of range.
     */
    private static byte[] BASE64_DECODE_TABLE = new byte[128];
    static {
        for (int i = 0; i < BASE64_ALPHABET.length; i++) {
            BASE64_DECODE_TABLE[BASE64_ALPHABET[i]] = (byte) i;
        }
    }

    public static String md5Hex(String text) {
        return toHexString(md5Bytes(text));
    }

    /**
     * Digests the text's bytes in the platform default charset; on failure it prints the error and
     * returns null.
     */
    public static byte[] md5Bytes(String text) {
        byte[] digestBytes = null;
        try {
            // get message digester
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(text.getBytes());
            // message digest, MD5 is 16 bytes
            digestBytes = md.digest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digestBytes;
    }

    /**
     * Each byte is masked to 0-255 and padded to two digits: 10 gives 0a and -1 gives ff.
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder hexText = new StringBuilder("");
        for (int i = 0; i < bytes.length; i++) {
            String item = Integer.toHexString(bytes[i] & 0xff);
            hexText.append(item.length() == 1 ? "0" + item : item);
        }
        return hexText.toString();
    }

    /**
     * Returns null for null or odd-length input, or for any character other than a hex digit.
     * Example: "0aff" gives {10, -1}.
     */
    public static byte[] hexToBytes(String hexStr) {
        if (hexStr != null && hexStr.length() % 2 == 0
                && hexStr.toLowerCase().matches("[0-9a-f]+")) {
            byte[] bytes = new byte[hexStr.length() / 2];
            for (int i = 0; i < hexStr.length(); i += 2) {
                // The earlier lowercase check also admits uppercase digits, and radix-16 parsing
                // accepts both cases.
                bytes[i / 2] = Integer.valueOf(hexStr.substring(i, i + 2), 16).byteValue();
            }
            return bytes;
        }
        return null;
    }

    /**
     * No = padding is written, and a trailing partial group is zero-filled on the right. One byte
     * 0xFF gives 63 (escaped as ic), then its remaining 3 shifted left by 4, which is 48 or w, so
     * the result is icw.
     */
    public static String encodeBase64Custom(byte[] bits) {
        int buffer = 0;
        StringBuffer stringBuffer = new StringBuffer(bits.length * 2);
        int bitsLeft = 0;

        try {
            for (int i = 0; i < bits.length; i++) {
                buffer <<= 8;
                int pos = (bits[i] & 0xFF);
                buffer |= pos;
                bitsLeft += 8;

                while (bitsLeft > 5) {
                    int value = (buffer >> (bitsLeft -= 6));
                    char c = BASE64_ALPHABET[value];
                    if ('i' == c) {
                        stringBuffer.append("ia");
                    } else if ('+' == c) {
                        stringBuffer.append("ib");
                    } else if ('/' == c) {
                        stringBuffer.append("ic");
                    } else {
                        stringBuffer.append(c);
                    }
                    // Keeps only the unread low bits, so after the next 8-bit shift the buffer
                    // holds at most 13 bits and cannot overflow.
                    buffer &= ((1 << bitsLeft) - 1);
                }
            }
            if (bitsLeft > 0) {
                int value = (buffer << (6 - bitsLeft));
                char c = BASE64_ALPHABET[value];
                if ('i' == c) {
                    stringBuffer.append("ia");
                } else if ('+' == c) {
                    stringBuffer.append("ib");
                } else if ('/' == c) {
                    stringBuffer.append("ic");
                } else {
                    stringBuffer.append(c);
                }
            }
        } catch (Exception e) {
            // A failure is logged, and the text built so far is returned.
            AppLog.info(LOG_TAG, e.getMessage());
        }
        return stringBuffer.toString();
    }

    /**
     * Bits left over after the last full byte are dropped, so icw decodes back to the single byte
     * 0xFF.
     */
    public static byte[] decodeBase64Custom(char[] encodeChars) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(encodeChars.length);
        int buffer = 0;
        int bitsLeft = 0;
        try {
            for (int i = 0; i < encodeChars.length; i++) {
                char c = encodeChars[i];
                // An i followed by a, b or c is unescaped to i, + or /. Any other follower makes
                // the index step back, so the i itself is decoded and the follower is read next.
                // An i in the last position reads past the end, and the caught exception ends
                // decoding with the bytes so far.
                if ('i' == c) {
                    c = encodeChars[++i];
                    char cc = 'i';
                    if ('a' == c) {
                        cc = 'i';
                    } else if ('b' == c) {
                        cc = '+';
                    } else if ('c' == c) {
                        cc = '/';
                    } else {
                        cc = encodeChars[--i];
                    }
                    buffer <<= 6;
                    buffer |= BASE64_DECODE_TABLE[cc];
                    bitsLeft += 6;
                } else {
                    buffer <<= 6;
                    buffer |= BASE64_DECODE_TABLE[c];
                    bitsLeft += 6;
                }

                while (bitsLeft > 7) {
                    // write keeps only the low 8 bits of the shifted value.
                    baos.write((buffer >> (bitsLeft -= 8)));
                    buffer &= ((1 << bitsLeft) - 1);

                }
            }
        } catch (Exception e) {
            AppLog.info(LOG_TAG, e.getMessage());
        }
        return baos.toByteArray();

    }

    /**
     * Checks membership in the plain alphabet only, without interpreting escape sequences; null or
     * empty input gives false.
     */
    public static boolean isBase64Chars(char[] etext) {
        if (etext == null || etext.length == 0) {
            return false;
        }
        for (int i = 0; i < etext.length; i++) {
            char c = etext[i];
            boolean found = false;
            for (int j = 0; j < BASE64_ALPHABET.length; j++) {
                if (BASE64_ALPHABET[j] == c) {
                    found = true;
                }
            }
            if (found == false) {
                return false;
            }
        }
        return true;
    }
}
