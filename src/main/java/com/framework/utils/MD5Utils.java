/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 lowercase hex characters, two per
 * byte.
 */
package com.framework.utils;

import java.security.MessageDigest;

public class MD5Utils {
    private static final String[] hexDigIts ={"0","1","2","3","4","5","6","7","8","9","a","b","c","d","e","f"};

    /**
     * 用MD5算法进行加密
     * @param str	加密的内容
     * @param charset	加密字符集
     * @return
     */
    public static String MD5Encode(String str,String charset){
        String resultStr = null;
        try{
            resultStr = new String(str);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null or empty charset falls back to the platform default encoding; an unsupported
            // charset or a null input string ends in the catch and returns null.
            if(charset==null || "".equals(charset)){
                resultStr = byteArrayToHexString(md.digest(resultStr.getBytes()));
            }else{
                resultStr = byteArrayToHexString(md.digest(resultStr.getBytes(charset)));
            }
        }catch(Exception ex){
            resultStr = null;
        }
        return resultStr;
    }

    public static String byteArrayToHexString(byte[] b){
        StringBuffer resultSb = new StringBuffer();
        for(int i = 0;i<b.length;i++){
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    public static String byteToHexString(byte b){
        int n = b;
        // Maps the signed byte to 0 to 255, e.g. -1 becomes 255, which splits into d1 15 and d2 15
        // and gives "ff".
        if(n<0) {
            n = 256+n;
        }
        int d1 = n/16;
        int d2 = n%16;
        return hexDigIts[d1]+hexDigIts[d2];
    }

}
