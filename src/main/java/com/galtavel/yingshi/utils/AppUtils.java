/*
 * Wraps Android platform calls used across the app: installing, removing and looking up packages,
 * reading a value from a file name in the APK's META-INF folder, checking permissions, building
 * device identifiers and producing a header-ready user agent. Every method is static and the class
 * keeps no state. isApkInstalled chains getApkPackageName into isPackageInstalled, and
 * getDeviceInfoJson calls hasPermission before it reads the telephony id.
 */
package com.galtavel.yingshi.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class AppUtils {

    /**
     * 安装
     * @param context
     * @param file
     */
    public static void installApk(Context context, File file) {
        // The file URI with the package-archive MIME type lets the system installer take this view
        // intent; FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, and
        // starting an activity from such a context requires a new task.
        Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(install);
	}

	/**
	 * 卸载应用
	 * @param context 上下文
	 * @param packageName 包名
	 */
	public static void uninstallPackage(Context context, String packageName){
		// The "package:" scheme names the app to remove; ACTION_DELETE opens the system's
		// uninstall screen, so this returns before anything has been removed.
		Uri uri = Uri.parse("package:" + packageName);
		context.startActivity(new Intent(Intent.ACTION_DELETE, uri));
	}
    
    /**
     * 根据包名判断是否安装
     * @param context
     * @param packName 应用包名
     * @return true已安装  false 未安装
     */
    public static boolean isPackageInstalled(final Context context,
                                             final String packName) {
        PackageManager pm = context.getPackageManager();
        // Flags 0 asks for the bare package list. A null list is treated as empty, so the result
        // is false; otherwise the names are copied out and searched in order.
        List<PackageInfo> lsPackages = pm.getInstalledPackages(0);
        List<String> lsName = new ArrayList<String>();
        if (lsPackages != null) {
            for (int i = 0; i < lsPackages.size(); ++i) {
                lsName.add(lsPackages.get(i).packageName);
            }
        }
        return lsName.contains(packName);
    }
    
    
    /**
     * 判断apk文件对应的应用是否已安装
     * @param context
     * @param apkFile
     * @return true已安装  false 未安装
     */
    public static boolean isApkInstalled(Context context, File apkFile){
		// If the archive can't be parsed the package name is null, and the lookup then reports not
		// installed.
		String pkgName = getApkPackageName(context, apkFile.getAbsolutePath());//获取apk应用程序的包名
		return isPackageInstalled(context, pkgName);
	}
    
    
    /**
     * 获取apk应用程序的包名
     * @param context
     * @param apkFile
     * @return
     */
    public static String getApkPackageName(Context context, String apkFile){
		// getPackageArchiveInfo reads the APK file without installing it and gives null for a
		// missing or invalid archive; that null is passed on to the caller.
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkFile, PackageManager.GET_ACTIVITIES);
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			return appInfo.packageName;
		} else {
			return null;
		}
	}
    
    
    /**
     * 获取Meta-INF信息
     * @param context 上下文
     * @param key META-INF下文件名的前缀
     * @return 文件名中前缀之后的部分
     */
    
    public static String getMetaInfValue(Context context, String key) {
        //获得当前APP
        ApplicationInfo appInfo = context.getApplicationInfo();
        String resultData = "";
        //META-INF/和后缀符之间的部分。
        String endFileCode = "";
        
        Enumeration<?> entries;//定义枚举类
        ZipFile zipfile = null;
        try {
            // sourceDir is the path of this app's own installed APK, opened as a zip so its
            // META-INF entries can be listed.
            zipfile = new ZipFile(appInfo.sourceDir);//获取apk
            String fixedKey = "META-INF/" + key;
            //遍历apk中META-INF下的文件，找到以key开头的文件。
            for (entries = zipfile.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                
                String entryName = entry.getName();
                // Only the first entry whose full name starts with "META-INF/" plus key is kept;
                // when several match, zip order decides which one.
                if (entryName.startsWith(fixedKey)) {
                    endFileCode = entryName;
                    break;
                }
            }
            
            //根据取出的文件名，获取key之后的部分。
            String[] split = endFileCode.split(key);
            // The split only serves as a test: it yields two or more parts when key is followed by
            // more text, so an entry named exactly like the key, or no match at all, leaves the
            // result empty. With key "abc_" and entry "META-INF/abc_xyz", the parts are
            // "META-INF/" and "xyz", and the substring after the 13-character prefix
            // "META-INF/abc_" returns "xyz".
            if (split.length >= 2) {
                resultData = endFileCode.substring(fixedKey.length());
            }
            
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != zipfile) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty string, never null, comes back when nothing matches or the APK can't be read.
        return resultData;
    }
	
	/**
	 * 传入的字符串为需要校验的权限，调用此方法时，需要提供相应
	 * <uses-permission android:name="android.permission.CALL_PHONE"></uses-permission>
	 * @param context 上下文
	 * @param permission 权限名称
	 * @return
	 */
    @SuppressLint("NewApi")
	public static boolean hasPermission(Context context, String permission){
        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Class[] parameterTypes = new Class[]{String.class};
                Object[] parameters = new Object[]{permission};
                // Context.checkSelfPermission exists only from API 23, so it is found and invoked
                // by reflection; any failure there, including a missing method, counts as not
                // granted.
                Method method = Class.forName("android.content.Context").getMethod("checkSelfPermission", parameterTypes);
                Integer result = (Integer) method.invoke(context, parameters);
                hasPermission = result == PackageManager.PERMISSION_GRANTED;
            } catch (Exception e) {
                hasPermission = false;
            }
        } else {
            // Below API 23 the PackageManager check against the app's own package name decides the
            // result.
            PackageManager pm = context.getPackageManager();
            String pkgName = context.getPackageName();
            int ret = pm.checkPermission(permission, pkgName);
            hasPermission = ret == PackageManager.PERMISSION_GRANTED;
        }
        
        return hasPermission;
    }
    
    
    /**
     * 获取设备信息及json字符串
     * @param context
     * @return
     */
    public static String getDeviceInfoJson(Context context){
        FileReader fstream = null;
        BufferedReader in = null;
        String macSerial = null;
        String deviceId = null;
        try {
            JSONObject jsonObject = new JSONObject();
            
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // The telephony id is read only when READ_PHONE_STATE is held; without it, the id
            // comes from the fallbacks below.
            if(hasPermission(context, Manifest.permission.READ_PHONE_STATE)){
                deviceId = tm.getDeviceId();
            }
            
            try {
                // The MAC is taken from the first line of the wlan0 address file, falling back to
                // eth0. If neither file exists, the second FileNotFoundException reaches the outer
                // catch and the method returns null.
                fstream = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                fstream = new FileReader("/sys/class/net/eth0/address");
            }
            if (fstream != null) {
                try {
                    in = new BufferedReader(fstream, 1024);
                    macSerial = in.readLine();
                } catch (IOException e) {
                    
                } finally {
                    if (fstream != null) {
                        try {
                            fstream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Android's org.json removes a key whose value is null, so "mac" is left out when no
            // line was read.
            jsonObject.put("mac",macSerial);
            // device_id falls back in order: the telephony id, then the MAC line, then
            // Settings.Secure.ANDROID_ID. Each step runs only when the earlier value is null or
            // empty.
            if(TextUtils.isEmpty(deviceId)){
                deviceId = macSerial;
            }
            if(TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            jsonObject.put("device_id",deviceId);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null is returned whenever any step above throws.
        return null;
    }
	
	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// This fixed string is the result whenever the telephony call throws (including when the
		// service is missing and tm is null) or returns an empty id, so callers always get a
		// non-empty string.
		String deviceId = "12cb0182-ec4e-4ce9-8a38-54248fbc9c18";
		try{
			deviceId = tm.getDeviceId();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(TextUtils.isEmpty(deviceId)){
			deviceId = "12cb0182-ec4e-4ce9-8a38-54248fbc9c18";
		}
		return deviceId;
	}
	
	/**
	 * 获取栈顶的包名
	 * @param context
	 * @return
	 */
	public static String getTopPackageName(Context context){
		ActivityManager activityManager = (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		// getRunningTasks(1) asks for at most the single front task; index 0 is read directly, so
		// the call relies on the list not being empty.
		List<ActivityManager.RunningTaskInfo> runingTaskInfo = activityManager.getRunningTasks(1) ;
		ActivityManager.RunningTaskInfo  topTask = runingTaskInfo.get(0);
		ComponentName component = topTask.topActivity;
		return component.getPackageName();
	}
	
	@SuppressLint("NewApi")
	public static String getUserAgent(Context context) {  
        String userAgent;
        // WebSettings.getDefaultUserAgent needs API 17; on older systems, or if it throws, the
        // JVM's http.agent property is used instead.
        if(Build.VERSION.SDK_INT >= 17){
        	try {
        		userAgent = WebSettings.getDefaultUserAgent(context);
			} catch (Exception e) {
				userAgent = System.getProperty("http.agent");
			}
        } else {
        	userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();  
        int length = userAgent.length();  
        for (int i = 0; i < length; i++) {  
            char c = userAgent.charAt(i);  
            if (c <= 31 || c >= 127) {  
                sb.append(String.format("\\u%04x", (int) c));  
            } else {  
                sb.append(c);  
            }  
        }  
        return sb.toString();  
    }  
}
