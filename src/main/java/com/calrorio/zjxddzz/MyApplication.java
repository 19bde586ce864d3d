/*
 * Initializes Umeng analytics and the vivo union SDK when the application process starts, using
 * the identifiers held in MyKeyManager.
 */
package com.calrorio.zjxddzz;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //友盟统计
        UMConfigure.init(this, MyKeyManager.UM_appkey, MyKeyManager.UM_channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        //VIVOSDK
        VivoUnionSDK.initSdk(this,MyKeyManager.appid,false);
    }
}
