/*
 * Holds the Umeng key, channel and vivo app id used at startup.
 */
package com.calrorio.zjxddzz;

public class MyKeyManager {
    public static String UM_appkey = "YOUR_UMENG_APP_KEY";

    public static String UM_channel = "vivo"; //渠道名称

    public final static String appid = "YOUR_VIVO_APP_ID"; //vivo appid
}
