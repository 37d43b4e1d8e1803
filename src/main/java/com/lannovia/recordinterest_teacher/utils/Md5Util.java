/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or
 * returns the input unchanged if MD5 is unavailable.
 */
package com.lannovia.recordinterest_teacher.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String encode(String sign) {

        try {
            MessageDigest md5= MessageDigest.getInstance("MD5");
            byte[] bs=md5.digest(sign.getBytes());
            StringBuffer stringBuffer=new StringBuffer();
            for (byte b:bs){
                // Masking turns a negative byte such as -1 into 255, so toHexString gives "ff"
                // rather than "ffffffff".
                int i=b&0xff;
                String hexstring=Integer.toHexString(i);
                // Values below 16 give one digit, so a leading zero keeps every byte at two
                // characters, e.g. 10 becomes "0a".
                if(hexstring.length()==1){
                    stringBuffer.append("0");
                }
                stringBuffer.append(hexstring);
            }
            return stringBuffer.toString() ;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return sign;
    }
}
