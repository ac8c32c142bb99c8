/*
 * Static helpers that read device and process state (locale language, Wi-Fi MAC, screen and bar
 * sizes, the top task, a process command line) and that drive the soft keyboard and system UI.
 * Most of them reach resources or system services through the XMApp singleton, so the application
 * instance must already exist. Several queries fall back to an empty string, false or 0 instead of
 * throwing. getNavigationBarHeight depends on hasNavigationBar, which checks a MIUI setting first,
 * then a system property override, then a framework resource.
 */
package com.fenvidor.comic.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.compat.RomChecker;
import com.fenvidor.library.util.log.Log;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public final class SysUtils {
    public static String getSystemLanguage() {
        String language = "";
        Configuration configuration = XMApp.getInstance().getResources().getConfiguration();
        // The result stays an empty string when the configuration or its locale is null.
        if (!(configuration == null || configuration.locale == null)) {
            language = configuration.locale.getLanguage();
        }
        return language;
    }

    /**
     * Formats the hardware address of the interface named wlan0 as colon-separated lowercase hex
     * with no zero padding, so bytes 0x0A, 0x1B give a:1b. It returns an empty string when that
     * interface is absent, has no address, or enumeration throws.
     */
    public static String getWlanMacAddress() {
        try {
            for (NetworkInterface inf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if ("wlan0".equalsIgnoreCase(inf.getName())) {
                    byte[] mac = inf.getHardwareAddress();
                    if (mac == null) {
                        return "";
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte b : mac) {
                        // Masking with 0xff keeps negative bytes positive, so 0xF0 prints as f0
                        // rather than fffffff0.
                        buf.append(Integer.toHexString(b & 0xff) + ":");
                    }
                    if (buf.length() > 0) {
                        // Drops the colon that was appended after the last byte.
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    public static int getStatusBarHeight(Context context) {
        return QMUIStatusBarHelper.getStatusbarHeight(context);
    }

    public static boolean isTopActivityPackage(String packagename) {
        if (Log.isDebugEnabled()) {
            Log.d("SysUtils", "isActivityApp : " + packagename);
        }
        try {
            // getRunningTasks(1) asks only for the most recent task.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = ((ActivityManager) XMApp.getInstance().getSystemService("activity")).getRunningTasks(1);
            // The negated guard returns true only for a non-empty list whose first task has a top
            // activity from packagename. Any Throwable is logged and gives false.
            if (!(runningTaskInfos == null || runningTaskInfos.size() <= 0 || !TextUtils.equals(packagename, runningTaskInfos.get(0).topActivity.getPackageName()))) {
                return true;
            }
        } catch (Throwable throwable) {
            Log.e("SysUtils", throwable.toString());
        }
        return false;
    }

    public static int getScreenWidth() {
        return XMApp.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return XMApp.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Returns false for a null context, a null view or a missing InputMethodManager. Otherwise it
     * returns the manager's own result.
     */
    public static boolean showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
        if (imm == null) {
            return false;
        }
        return imm.showSoftInput(view, 0);
    }

    public static boolean hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
        if (imm == null) {
            return false;
        }
        // Hiding uses the view's window token, so a view that is not attached to a window has
        // nothing to hide.
        return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInputDelayed(final View view) {
        if (view != null) {
            // The runnable is posted to the view's queue, so the keyboard call runs on the UI
            // thread 100 ms later. A null view posts nothing.
            view.postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService("input_method");
                    if (imm != null) {
                        imm.showSoftInput(view, 0);
                    }
                }
            }, 100);
        }
    }

    public static void hideSoftInputDelayed(final View view) {
        if (view != null) {
            view.postDelayed(new Runnable() {
                public void run() {
                    // The window token is read when the runnable runs, not when it is posted.
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService("input_method");
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }, 100);
        }
    }

    public static void hideSoftInputForActivity(Activity context) {
        // Skips activities that UIUtils reports as invalid. If reading the decor view's token
        // fails, the token stays null and nothing is hidden.
        if (!UIUtils.isActivityInvalid(context)) {
            IBinder windowToken = null;
            try {
                windowToken = context.getWindow().getDecorView().getWindowToken();
            } catch (Exception e) {
                e.printStackTrace();
            }
            InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
            if (windowToken != null && imm != null) {
                imm.hideSoftInputFromWindow(windowToken, 0);
            }
        }
    }

    public static void setImmersiveMode(Activity context) {
        // API 12 to 18 get one visibility value and API 19 and up get another. API 11 and below
        // are left unchanged.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            context.getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= 19) {
            context.getWindow().getDecorView().setSystemUiVisibility(4102);
        }
    }

    public static void exitApp() {
        // System.exit is reached only if killProcess returns.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        // On MIUI with API 17 and up, the global setting force_fsg_nav_bar decides: 0 means a bar
        // is shown, any other set value means none. When the setting is unset (-1), the result
        // stays false.
        if (RomChecker.isMiui() && Build.VERSION.SDK_INT >= 17) {
            int force = Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", -1);
            if (force != -1) {
                hasNavigationBar = force == 0;
            }
        } else {
            // Everywhere else, including MIUI below API 17, the framework bool
            // config_showNavigationBar is the default. The system property qemu.hw.mainkeys
            // overrides it: "1" forces no bar and "0" forces a bar.
            Resources rs = context.getResources();
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            boolean showNavigationBar;
            if (id > 0) {
                showNavigationBar = rs.getBoolean(id);
            } else {
                showNavigationBar = false;
            }
            try {
                // SystemProperties is reached by reflection. Passing the class as receiver works
                // because get is static, and any reflective failure falls back to the resource
                // value.
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                String navBarOverride = (String) systemPropertiesClass.getMethod("get", new Class[]{String.class}).invoke(systemPropertiesClass, new Object[]{"qemu.hw.mainkeys"});
                if ("1".equals(navBarOverride)) {
                    hasNavigationBar = false;
                } else if ("0".equals(navBarOverride)) {
                    hasNavigationBar = true;
                } else {
                    hasNavigationBar = showNavigationBar;
                }
            } catch (Exception e) {
                hasNavigationBar = showNavigationBar;
            } catch (Throwable th) {
                hasNavigationBar = showNavigationBar;
            }
        }
        return hasNavigationBar;
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. It returns an empty string when the file can't
     * be opened, and null when the file is empty, because readLine then returns null.
     */
    public static String getProcessCmdline(int pid) {
        BufferedReader reader = null;
        String processName = "";
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/" + "cmdline"));
            processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim also strips the trailing NUL that ends a cmdline entry, since it removes
                // every char up to U+0020.
                processName = processName.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
        } finally {
            // The reader is closed in finally on every path, and any close error is ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                } catch (Throwable th) {
                }
            }
        }
        return processName;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns the framework navigation_bar_height in pixels only when that resource exists and
        // hasNavigationBar reports a bar. Otherwise it returns 0.
        if (resourceId > 0 && hasNavigationBar(context)) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
