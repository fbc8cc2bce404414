/*
 * URL-encodes text for query strings and hashes text to a 32-character lowercase hex MD5. Both
 * helpers return "" for null or empty input.
 */
package com.calbetor.sunhome.jdcl.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ZHEncodeUtil
{
    /**
     * UTF-8 URL 编码
     */
    public static String string2UTF8(String pswd)
    {
        if (TextUtils.isEmpty(pswd))
        {
            return "";
        }
        else
        {
            try
            {
                // This is form-style encoding, so a space becomes "+". If encoding throws, the
                // text is returned unencoded.
                pswd = URLEncoder.encode(pswd, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        return pswd;
    }
    
    /**
     * MD5 摘要（32位十六进制）
     */
    public static String string2MD5(String pswd)
    {
        if (TextUtils.isEmpty(pswd))
        {
            return "";
        }
        else
        {
            try
            {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(pswd.getBytes());
                // Signum 1 keeps the digest positive. toString(16) drops leading zeros, so a
                // digest whose first byte is 0x0a yields only 31 hex digits.
                String result = new BigInteger(1, md.digest()).toString(16);
                result = fillMD5(result);
                return result;
            }
            catch (NoSuchAlgorithmException e)
            {
                e.printStackTrace();
            }
        }
        return "";
    }
    
    public static String fillMD5(String md)
    {
        // Recursively prepends "0" until the length is 32, so a 30-digit value gains "00".
        return md.length() == 32 ? md : fillMD5("0" + md);
    }
}
