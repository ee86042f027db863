/*
 * Runs runtime permission checks through a transparent activity that a caller launches with the
 * static checkPermission, which stores the caller's callback in a static field for the activity
 * instance to use. On each resume the activity reads the permissions its own package requests,
 * keeps only those listed in DANGEROUS_RIGHTS, drops the ones already held and asks the system for
 * the rest. A full grant reports success with a bundle holding the request and its results. Any
 * refusal brings up a dialog that either reports failure or opens the app's system settings page.
 * Closing the activity through finish() clears the shared callback, so it is used for one check
 * only.
 */
package com.wellebex.hybrid.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

import com.wellebex.hybrid.utils.PermissionCallBack;

import java.util.ArrayList;
import java.util.List;

public class PermissionsHelper extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Passed to requestPermissions; a result that arrives with any other code falls into the
     * refusal branch.
     */
    private static final int PERMISSION_REQUEST_CODE = 0; // 权限请求码
    private static final String EXTRA_PERMISSIONS = "zhumy.permission.extra_permission"; // 权限参数
    private static final String PACKAGE_URL_SCHEME = "package:"; // 方案

    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝

    /**
     * Keys of the bundle given to onSucessed after a request: the requested permission names and
     * their grant results, matched index for index. Success found in onResume without a request
     * gets an empty bundle instead.
     */
    public static final String RESULT_PERMISSIONS = "result_permissions";
    public static final String RESULT_GRANTRESULTS = "result_grantresult";

    /**
     * Matched case-insensitively by isDangerousRight to choose which requested permissions need a
     * runtime request. READ_EXTERNAL_STORAGE appears twice; matching stops at the first hit, so
     * the repeat changes no result.
     */
    public static final String[] DANGEROUS_RIGHTS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,              //  存储权限
            Manifest.permission.WRITE_CALENDAR,                     //  日历
            Manifest.permission.CAMERA,                             //  相机视频
            Manifest.permission.READ_CONTACTS,                      //  读联系人
            Manifest.permission.WRITE_CONTACTS,                     //  写联系人
            Manifest.permission.GET_ACCOUNTS,                       //  读取账户
            Manifest.permission.ACCESS_FINE_LOCATION,               //  精确定位
            Manifest.permission.ACCESS_COARSE_LOCATION,             //  地点
            Manifest.permission.RECORD_AUDIO,                       //  麦克风权限
            Manifest.permission.READ_PHONE_STATE,                   //  读取手机状态
            Manifest.permission.CALL_PHONE,                         //  拨号
            Manifest.permission.READ_CALL_LOG,                      //  拨号记录
            Manifest.permission.WRITE_CALL_LOG,                     //  修改拨号记录
            Manifest.permission.ADD_VOICEMAIL,                      //  语音邮件
            Manifest.permission.USE_SIP,                            //  网络电话
            Manifest.permission.PROCESS_OUTGOING_CALLS,             //  监听是否拨通或挂断电话并提供挂断电话的接口。
            Manifest.permission.BODY_SENSORS,                       //  身体传感器
            Manifest.permission.SEND_SMS,                           //  发送短信
            Manifest.permission.RECEIVE_SMS,                        //  接收短信
            Manifest.permission.READ_SMS,                           //  读短信
            Manifest.permission.RECEIVE_WAP_PUSH,                   //  推送短信
            Manifest.permission.RECEIVE_MMS,                        //  彩信
            Manifest.permission.READ_EXTERNAL_STORAGE,              //  读存储
            Manifest.permission.WRITE_EXTERNAL_STORAGE              //  写存储
    };


    /**
     * Set false after a refusal so that the onResume following the system permission dialog does
     * not ask again at once; that onResume sets it back to true, so the resume after that checks
     * again.
     */
    private boolean isRequireCheck;  //判断是否需要检测，防止不停的弹框

    private LinearLayout mLayout;
    /**
     * Built once by showMissingPermissionDialog and reused on later refusals.
     */
    private AlertDialog mNoticeDialog;
    /**
     * Static so the static checkPermission can hand it to the activity instance it starts; a
     * second call before the activity finishes replaces the first callback.
     */
    private static PermissionCallBack mPermissionCallBack;

    /**
     * Below API 23, where permissions are granted at install time, the callback is told of success
     * at once and is not stored.
     */
    public static void checkPermission(Activity activity, PermissionCallBack permissionCallBack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(activity, PermissionsHelper.class);
            // Stored before the start so it is in place when the new activity's first onResume
            // runs.
            mPermissionCallBack = permissionCallBack;
            // A negative request code makes this a plain start with no onActivityResult, so the
            // caller learns the outcome only through the callback.
            ActivityCompat.startActivityForResult(activity, intent, -1, null);
        } else if (permissionCallBack != null) {
            permissionCallBack.onSucessed(new Bundle());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }

        // 添加个view
        mLayout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mLayout.setBackgroundColor(Color.TRANSPARENT);
        mLayout.setLayoutParams(params);
        setContentView(mLayout);
        // Lets the first onResume run the check.
        isRequireCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRequireCheck) {
            // getLackPermissions returns null rather than an empty array when nothing is missing,
            // hence both tests below.
            String[] permissions = getLackPermissions(getPermisson(this));
            // When nothing is missing, the callback is told of success and the activity finishes.
            if (permissions == null || permissions.length == 0) {
                if (mPermissionCallBack != null) {
                    mPermissionCallBack.onSucessed(new Bundle());
                }
                finish();
                return;
            }
            requestPermissions(permissions);
        } else {
            isRequireCheck = true;
        }
    }

    /**
     * 开始提交请求权限
     *
     * @param permissions
     */
    private void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    /**
     * 用户权限处理, 如果全部获取, 则直接过, 如果权限缺失, 则提示错误
     *
     * @param requestCode
     * @param permissions  请求的权限
     * @param grantResults  请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Filled before the outcome is known; only the success branch passes it on.
        Bundle bundle = new Bundle();
        bundle.putStringArray(RESULT_PERMISSIONS, permissions);
        bundle.putIntArray(RESULT_GRANTRESULTS, grantResults);

        // An empty result array, from an interrupted request, is not counted as granted even though
        // hasAllPermissionsGranted returns true for it.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0
                && hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = true;
            if (mPermissionCallBack != null) {
                mPermissionCallBack.onSucessed(bundle);
            }
            this.finish();
        } else {
            // 如果需要的话, 提示用户开启权限
            isRequireCheck = false;
            showMissingPermissionDialog();
        }
    }

    /**
     * 判断是否全部授予权限, 如果有一个未授权则返回false, 全部授权则返回true
     *
     * @param grantResults
     * @return
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            // Only PERMISSION_DENIED fails the check; any other value counts as granted.
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 显示提示权限缺失的对话框
     *
     */
    private void showMissingPermissionDialog() {

        // The first refusal builds and shows the dialog; later refusals reuse the same instance.
        if (mNoticeDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("帮助");
            builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。\n\n最后点击两次后退按钮，即可返回。");
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mPermissionCallBack != null) {
                        // Failure is reported with a null bundle, whereas success always receives
                        // a non-null bundle.
                        mPermissionCallBack.onFailed(null);
                    }
                    mNoticeDialog.dismiss();
                    PermissionsHelper.this.finish();
                }
            });
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 跳入系统应用权限管理页面
                    startAppSettings();
                    mNoticeDialog.dismiss();
                    PermissionsHelper.this.finish();
                }
            });
            // The back key and touches outside cannot close the dialog, so only the two buttons
            // dismiss it.
            builder.setCancelable(false);
            // Skipped while finishing, in which case mNoticeDialog stays null and the next call
            // builds the dialog again.
            if (!isFinishing()) {
                mNoticeDialog = builder.show();
            }
        } else {
            // A dialog still on screen is dismissed first and then shown again.
            if (!isFinishing() && mNoticeDialog.isShowing()) {
                mNoticeDialog.dismiss();
            }
            if (!isFinishing()) {
                mNoticeDialog.show();
            }
        }
    }

    /**
     * 启动应用的设置
     *
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The settings screen picks the app from a "package:" URI followed by this app's package
        // name.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    /**
     * 获取应用申请的危险权限集合
     *
     * @param context
     * @return
     */
    public static String[] getPermisson(Context context) {
        // Returned unchanged if the package lookup throws NameNotFoundException.
        String[] permissions = new String[0];
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // requestedPermissions is null when the manifest requests none; that case returns an
            // empty array below.
            permissions = packageManager.getPackageInfo(packageInfo.packageName, PackageManager.GET_PERMISSIONS).
                    requestedPermissions;
            if (permissions != null) {
                int length = permissions.length;
                int count = 0;
                // Non-dangerous entries are overwritten with "-" in this array in place, then a
                // second pass copies the rest. Example: [INTERNET, CAMERA, RECORD_AUDIO] becomes
                // ["-", CAMERA, RECORD_AUDIO], count is 2, and the result is [CAMERA,
                // RECORD_AUDIO] in the original order.
                for (int i = 0; i < length; i++) {
                    boolean isDangerousRight = isDangerousRight(permissions[i]);
                    if (isDangerousRight) {
                        count++;
                    } else {
                        permissions[i] = "-";
                    }
                }
                if (count == 0) {
                    return new String[0];
                } else {
                    String[] dangerousRights = new String[count];
                    int index = 0;
                    for (int i = 0; i < length; i++) {
                        if (!permissions[i].equals("-")) {
                            dangerousRights[index] = permissions[i];
                            index++;
                        }
                    }
                    return dangerousRights;
                }
            } else {
                return new String[0];
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return permissions;
    }

    /**
     * 判断是否是以下危险权限
     *
     * @param permission
     * @return
     */
    public static boolean isDangerousRight(String permission) {
        boolean flag = false;
        int length = DANGEROUS_RIGHTS.length;
        // Linear scan over the whole list; returns on the first match.
        for (int i = 0; i < length; i++) {
            if (permission.equalsIgnoreCase(DANGEROUS_RIGHTS[i])) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 获取权限集中需要申请权限的列表
     *
     * @param permissions
     * @return
     */

    public String[] getLackPermissions(String[] permissions) {
        // Stays null, not empty, when the input is null or every permission is already held.
        String[] lackPermissions = null;
        List<String> list = new ArrayList<>();
        if (permissions != null) {
            int length = permissions.length;
            for (int i = 0; i < length; i++) {
                // Only PERMISSION_DENIED counts as missing; the order of the input is kept in the
                // result.
                if (ContextCompat.checkSelfPermission(this, permissions[i]) ==
                        PackageManager.PERMISSION_DENIED) {
                    list.add(permissions[i]);
                }
            }
        }
        if (list.size() != 0) {
            lackPermissions = new String[list.size()];
            list.toArray(lackPermissions);
        }
        return lackPermissions;
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish() so that a later checkPermission starts with only its own
        // callback and nothing from this run is called again.
        mPermissionCallBack = null;
    }

    @Override
    public void onBackPressed() {
        // 先通知回调, super.onBackPressed() 会调用 finish() 清空回调
        if (mPermissionCallBack != null) {
            mPermissionCallBack.onFailed(null);
        }
        super.onBackPressed();
        this.finish();
    }
}
