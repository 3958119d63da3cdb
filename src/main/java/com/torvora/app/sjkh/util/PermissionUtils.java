/*
 * Checks, requests and reports Android runtime permissions. requestPermission maps a small set of
 * codes to single permissions. When one is missing, it either asks the system with the code as
 * request code or, when no rationale should be shown, sends the same code as an empty message to
 * the caller's handler. showPermissionDialog and openAppSettings take the user to the app's
 * settings screen. checkPermission, hasMicPermission and isAllGranted answer whether permissions
 * are held or were granted in a result.
 */
package com.torvora.app.sjkh.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

public class PermissionUtils {
    //申请权限
    public static void requestPermission(Activity activity, Handler handler, int permissionCode){
        // Codes 0, 1, 3, 4, 5 and 7 map to location, storage, camera, microphone, phone call and
        // vibrate. Any other code, 2 and 6 included, does nothing, as does an already granted
        // permission. The Activity permission methods used here exist only from API 23, so callers
        // must run at that level or above.
        switch (permissionCode){
            case 0:
                if(activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                    // When the system says no rationale should be shown, nothing is requested and
                    // the handler gets a message whose what is the code, here 0. Otherwise the
                    // result arrives in the activity's onRequestPermissionsResult with request
                    // code 0.
                    if(!activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)){
                        handler.sendEmptyMessage(0);
                    }else {
                        activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},0);
                    }
                }
                break;
            case 1:
                if(activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                    if(!activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        handler.sendEmptyMessage(1);
                    }else {
                        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                    }
                }
                break;
            case 3:
                if(activity.checkSelfPermission(Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
                    if(!activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)){
                        handler.sendEmptyMessage(3);
                    }else {
                        activity.requestPermissions(new String[]{Manifest.permission.CAMERA},3);
                    }
                }
                break;
            case 4:
                if(activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED){
                    if(!activity.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)){
                        handler.sendEmptyMessage(4);
                    }else {
                        activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},4);
                    }
                }
                break;
            case 5:
                if(activity.checkSelfPermission(Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                    if(!activity.shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)){
                        handler.sendEmptyMessage(5);
                    }else {
                        activity.requestPermissions(new String[]{Manifest.permission.CALL_PHONE},5);
                    }
                }
                break;
            case 7:
                if(activity.checkSelfPermission(Manifest.permission.VIBRATE)!= PackageManager.PERMISSION_GRANTED){
                    if(!activity.shouldShowRequestPermissionRationale(Manifest.permission.VIBRATE)){
                        handler.sendEmptyMessage(7);
                    }else {
                        activity.requestPermissions(new String[]{Manifest.permission.VIBRATE},7);
                    }
                }
                break;
        }
    }

    //提示对话框，让用户自行去打开权限
    public static void showPermissionDialog(final Activity activity, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setTitle("温馨提示");
        builder.setCancelable(false);
        // The only button opens this app's settings page and then finishes the activity.
        // setCancelable(false) stops back or outside taps from closing the dialog without that.
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings(activity);
                activity.finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //启动应用程序设置界面
    public static void openAppSettings(Context context){
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:<name>" URI for this app. NEW_TASK lets a non-Activity context start
        // the settings screen.
        intent.setData(Uri.fromParts("package",context.getPackageName(),null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //检测权限是否已经获取，SDK版本低于23或获取应用信息失败时视为已获取
    public static boolean checkPermission(Context context, String permission){
        // Starts true, so below API 23, or when the package lookup throws NameNotFoundException,
        // the permission counts as held. On API 23 and up the result is the checkSelfPermission
        // outcome, whatever the target SDK.
        boolean result = true;
        try{
            PackageManager pm = context.getPackageManager();
            //获取APK的相关信息
            ApplicationInfo info = pm.getPackageInfo(context.getPackageName(),0).applicationInfo;
            //SDK版本大于等于23
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                //目标SDK版本大于等于23
                if(info.targetSdkVersion>=Build.VERSION_CODES.M){
                    if(context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED){
                        result = false;
                    }
                }else {
                    //目标SDK版本较低
                    if(context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED){
                        result = false;
                    }
                }
            }
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return result;
    }

    public static boolean hasMicPermission(Activity activity){
        return checkPermission(activity, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean isAllGranted(int[] grantResults){
        // Returns false for an empty array and at the first entry that is not PERMISSION_GRANTED,
        // so [0, -1] gives false and [0, 0] gives true.
        boolean flag = false;
        if(grantResults.length>=1){
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return flag;
                }
            }
            flag = true;
        }
        return flag;
    }
}
