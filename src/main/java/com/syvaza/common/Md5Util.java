/*
 * Returns the MD5 of a string's UTF-8 bytes as lowercase hex, either all 32 characters or the
 * middle 16.
 */
package com.syvaza.common;

import java.security.MessageDigest;

public class Md5Util {
    
    public static String digestHex(String text, boolean complete32) {
        StringBuffer buffer = new StringBuffer(32);
        String result = null;
        try {
            MessageDigest msgDigest = MessageDigest.getInstance("MD5");
            msgDigest.update(text.getBytes("utf-8"));
            byte[] bytes = msgDigest.digest();
            
            // OR-ing with 0x100 forces three hex digits, so substring(1,3) keeps two with any
            // leading zero: byte 0x0A becomes "10a", then "0A".
            for (int i = 0; i < bytes.length; i++)
                buffer.append(Integer.toHexString((0x100 | 0x000000ff & bytes[i])).toUpperCase().substring(1, 3));
            
        } catch (Exception e) {
            // Any exception, including a null text, returns null.
            return result;
        }

        // The short form keeps characters 8 to 23, the middle 16 of the 32.
        if (complete32)
            result = buffer.toString().toLowerCase();// 32位Md5值
        else
            result = buffer.toString().substring(8, 24).toLowerCase();// 16位Md5值
        return result;

    }
}
