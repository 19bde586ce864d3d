/*
 * On Android 6.0 and later, finds which of four runtime permissions are not yet granted and asks
 * for all of them in one request before starting UnityPlayerActivity. Control runs from onCreate
 * to checkAndRequestPermissions, then the system dialog, then onRequestPermissionsResult, then
 * GoNext. It goes straight to GoNext when nothing is missing or the platform predates runtime
 * permissions. Only phone state and external storage writes must be granted to continue; otherwise
 * the user is sent to this app's settings page.
 */
package com.calrorio.zjxddzz;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;

public class ApplyPermissions extends Activity {
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * Collects the missing permissions in check order, to be sent as one request array.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 23 permissions are granted at install, so there is nothing to ask and the
        // launcher continues directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e("23","========================== checkAndRequestPermissions");
            checkAndRequestPermissions();
        }else {
            Log.e("23","========================== checkAndRequestPermissions next");
            GoNext();
        }
        Log.i("promiss","Build.VERSION.SDK_INT  = "+Build.VERSION.SDK_INT);
    }

    private void GoNext(){
        // Initializes the vivo SDK with this activity as context, then starts the game and
        // finishes so Back does not return here.
        VivoUnionSDK.initSdk(this, MyKeyManager.appid,false);
        Intent intent1 = new Intent();
        intent1.setClass(ApplyPermissions.this,UnityPlayerActivity.class);
        startActivity(intent1);
        finish();
    }
    private void checkAndRequestPermissions() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);

        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {

            mNeedRequestPMSList.add(Manifest.permission.WRITE_CALENDAR);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // Example: if only location is missing, the list has one entry and the dialog asks for
        // just that; an empty list skips the dialog.
        if (mNeedRequestPMSList.size() == 0) {

            GoNext();
        } else {
            String[] array = new String[mNeedRequestPMSList.size()];

            mNeedRequestPMSList.toArray(array);

            ActivityCompat.requestPermissions(this, array, REQUEST_PERMISSIONS_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Results for any other request code are ignored.
        if (requestCode == REQUEST_PERMISSIONS_CODE) {

            // Re-reads the granted state instead of using grantResults, so a denied calendar or
            // location permission still lets the game start.
            if (hasNecessaryPMSGranted()) {


                GoNext();
            } else {
                //app必须权限缺失！跳转到应用详情页，供用户打开所需的权限；
                Toast.makeText(ApplyPermissions.this, "应用缺少SDK运行必须的READ_PHONE_STATE、WRITE_EXTERNAL_STORAGE两个权限！请点击\"应用权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
                // Opens the system details page for this package so the user can grant permissions
                // there; this activity then finishes, so the check runs again only on the next
                // launch.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * True only when both required permissions are granted; calendar and location are not checked
     * here.
     */
    private boolean hasNecessaryPMSGranted() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //必须权限已获取到
            return true;
        }
        return false;
    }
}
