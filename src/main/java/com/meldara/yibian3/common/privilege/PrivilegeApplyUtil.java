package com.meldara.yibian3.common.privilege;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.meldara.yibian3.common.AppConfig;
import com.meldara.yibian3.log.LogUtil;

/**
 * A verify method returns true only when the permission is already held, or when the API level is
 * below 23. On false it has only started an asynchronous request. The result arrives in the
 * activity's onRequestPermissionsResult with request code 3 for storage, 1 for GPS and 2 for
 * camera.
 */
public final class PrivilegeApplyUtil {

    public static final PrivilegeApplyUtil instance = new PrivilegeApplyUtil();

    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static String[] PERMISSIONS_GPS = {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
    private static String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};



    /**
     * Checks if the app has permission to write to device storage
     * 如果没有权限需要用户手动确认
     * If the app does not has permission then the user will be prompted to grant permissions
     */
    public boolean verifyStoragePermissions(Activity activity) {
        boolean ok = true;
        // Check if we have write permission
        // Marshmallow开始才用申请运行时权限
        if (Build.VERSION.SDK_INT < 23) {
            LogUtil.info("", "verifyGpsPermissions: 系统版本在6.0以下, 无须请求权限");
        } else {
            // Only write access is checked, but both read and write are requested when it is
            // missing.
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                ok = false;
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(activity,PERMISSIONS_STORAGE,AppConfig.REQUEST_CODE_OF_SDCARD);
            }
        }
        return ok;
    }
    
    /**
     * Either fine or coarse location on its own counts as granted. A request is made only when
     * neither is held.
     */
    public boolean verifyGpsPermissions(Activity activity) {
        // Marshmallow开始才用申请运行时权限
        if (Build.VERSION.SDK_INT < 23) {
            LogUtil.info("", "verifyGpsPermissions: 系统版本在6.0以下, 无须请求权限");
            return true;
        } else if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED)
        {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity, PERMISSIONS_GPS,
                    AppConfig.REQUEST_CODE_OF_LOCATION);
            return false;
        }
        return true;
    }

    /**
     * Checks the camera permission and asks for it when it is missing, using request code 2.
     */
    public boolean verifyCameraPermissions(Activity activity) {
        // Marshmallow开始才用申请运行时权限
        if (Build.VERSION.SDK_INT < 23) {
            LogUtil.info("", "verifyGpsPermissions: 系统版本在6.0以下, 无须请求权限");
            return true;
        } else if (ContextCompat.checkSelfPermission(activity,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity, PERMISSIONS_CAMERA,
                    AppConfig.REQUEST_CODE_OF_CAMERA);
            return false;
        }
        return true;
    }

}
