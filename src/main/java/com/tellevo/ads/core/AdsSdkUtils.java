/*
 * Helpers that read device system properties by running the getprop command, read manifest
 * meta-data, and start activities. The two logging flags compare getprop output with an app id or
 * with "DEBUG", ignoring case. startActivity adds FLAG_ACTIVITY_NEW_TASK for non-Activity contexts
 * and then goes through safeDkContextStartActivity, which logs through the SafeDK Logger before
 * calling Context.startActivity.
 */
package com.tellevo.ads.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.safedk.android.utils.Logger;
import com.tellevo.ads.common.log.AdsLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AdsSdkUtils {

    public static boolean readInfoLoggingEnabled(String appId) {
        // True only when the property text matches appId ignoring case; a failed property read
        // yields an empty string.
        return getSystemProperty("debug.wgt.sdk.info").equalsIgnoreCase(appId);
    }

    public static boolean readVerboseLoggingEnabled() {
        return getSystemProperty("debug.wgt.sdk").equalsIgnoreCase("DEBUG");
    }

    /**
     * 跳转页面
     *
     * @param context Context
     * @param intent  Intent
     */
    public static void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            AdsLog.w("Can't start activity!");
            return;
        }

        // adjust Intent FLAG_ACTIVITY_NEW_TASK
        if (!(context instanceof Activity)) {
            AdsLog.w("Context is not Activity type. Intent flag FLAG_ACTIVITY_NEW_TASK added.");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        safeDkContextStartActivity(context, intent);
    }

    /**
     * 获取配置在应用中的元数据
     *
     * @param context Context
     * @param key     String
     * @return 元数据值
     */
    public static String getMetaDataInApp(Context context, String key) {
        // Stays empty when the metadata bundle is null, the key is missing, or the package lookup
        // fails. Non-string values such as integers are turned into text with String.valueOf.
        String metaDataValue = "";
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Object value = appInfo.metaData != null ? appInfo.metaData.get(key) : null;
            if (value != null) {
                metaDataValue = String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            AdsLog.e("Load App Id Has Error: " + e.getMessage());
        }

        return metaDataValue;
    }

    /**
     * 获取系统属性值
     *
     * @param propName String
     * @return 属性值
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            // Only the first output line of getprop is read and returned. If there is no output
            // line, or the exec or read throws IOException, the result is an empty string.
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            if (line != null) {
                return line;
            } else {
                return "";
            }
        } catch (IOException ex) {
            return "";
        } finally {
            // Runs on every path, including the early returns, so the reader is closed and the
            // child process is destroyed. Close errors are ignored.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
    }

    // Logs the call through SafeDK before starting the activity.
    public static void safeDkContextStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns silently after the log line. A null context is not checked here;
        // startActivity checks it before calling.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
