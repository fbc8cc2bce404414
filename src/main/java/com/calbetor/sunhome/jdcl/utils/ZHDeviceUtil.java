/*
 * Reads device facts: the IMEI, a tablet check based on the screen-size class, the first
 * non-loopback IPv4 address, the model name without spaces and the OS release string. Each method
 * queries the platform anew and keeps no state.
 */
package com.calbetor.sunhome.jdcl.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class ZHDeviceUtil
{
    public ZHDeviceUtil()
    {
        super();
    }
    
    /**
     * The annotation only silences lint. At run time getDeviceId still needs the phone-state
     * permission.
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context)
    {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
    
    public static boolean isPad(Context context)
    {
        // The screen-size class is masked out of screenLayout, and LARGE or XLARGE counts as a
        // pad. Utils.isPad instead measures the physical diagonal.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
    // 返回第一个非回环的 IPv4 地址
    public static String getLocalIpAddress()
    {
        try
        {
            // Interfaces and their addresses are scanned in the order the system reports them, and
            // the first match wins. null is returned when nothing matches or the enumeration
            // throws.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();)
            {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements();)
                {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress()))
                    {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        }
        catch (SocketException ex)
        {
            LogUtil.e("sunhome", ex.toString());
        }
        
        return null;
    }
    
    

    // 获得手机型号
    public static String getPhoneProductor()
    {
        // Every space is removed, so "AB 12 X" becomes "AB12X".
        String modelnew = Build.MODEL.replace(" ", "");
        return modelnew;
    }
    
    // 获得手机系统版本.
    public static String getPhoneSdk()
    {
        // RELEASE is the user-visible version string, not the numeric API level.
        return android.os.Build.VERSION.RELEASE;
    }
}
