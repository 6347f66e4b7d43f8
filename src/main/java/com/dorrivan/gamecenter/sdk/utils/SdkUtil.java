/*
 * Collects small helpers for the SDK's screens: toasts, account and password format checks, screen
 * size and orientation, dp-to-pixel conversion and fen-to-yuan text. Every toast goes through
 * show. Once init has created the shared handler, show posts calls from other threads to the main
 * thread; before init it shows the toast on the calling thread. The debug toasts also need
 * DataUtil's debug flag for the context, and logging prints only when LogUtil's switch is on.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Sdk 通用工具：提示、格式校验、屏幕尺寸和金额换算
 */
public class SdkUtil {

    /**
     * 账号：6-20 位字母或数字
     */
    private static final Pattern ACCOUNT_PATTERN = Pattern.compile("[A-Za-z0-9]{6,20}");
    /**
     * 密码：6-20 位可见 ASCII 字符，不含空格
     */
    private static final Pattern PASSWORD_PATTERN = Pattern.compile("[\\x21-\\x7E]{6,20}");

    /**
     * Created by init and shared by every toast; it stays null until then.
     */
    private static Handler mainHandler;

    /**
     * 准备主线程 Handler，之后在子线程里调用的 toast 会转到主线程显示
     */
    public static void init() {
        // Repeated init calls keep the first handler.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * 校验版本：记录游戏的 targetSdkVersion 和设备的系统版本
     */
    public static void checkTargetSdkVersion(Activity activity) {
        int targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;
        LogUtil.i("targetSdkVersion=" + targetSdkVersion + ", device sdk=" + Build.VERSION.SDK_INT);
    }

    public static void toast(Context context, int resId) {
        // The null check must come before getText, which would throw on a null context.
        if (context != null) {
            show(context, context.getText(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void toast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 只在服务器打开调试模式时提示
     */
    public static void toastDebug(Context context, String msg) {
        if (context != null && DataUtil.getDebugMode(context)) {
            show(context, msg, Toast.LENGTH_SHORT);
        }
    }

    public static void toastDebug(Context context, int resId) {
        if (context != null && DataUtil.getDebugMode(context)) {
            show(context, context.getText(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void toastDebugLong(Context context, int resId) {
        if (context != null && DataUtil.getDebugMode(context)) {
            show(context, context.getText(resId), Toast.LENGTH_LONG);
        }
    }

    private static void show(final Context context, final CharSequence text, final int duration) {
        if (context == null) {
            return;
        }
        // On the main thread, or before init, the toast is made at once. From any other thread it
        // is posted, so that the Toast is built on the main looper.
        if (mainHandler == null || Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, duration).show();
                }
            });
        }
    }

    public static void log(String msg) {
        LogUtil.i(msg);
    }

    public static boolean isAccount(String account) {
        // matches needs the whole string to fit, so "abc123" passes, while "abc12" (five
        // characters) and "abc_123" fail; null gives false.
        return account != null && ACCOUNT_PATTERN.matcher(account).matches();
    }

    public static boolean isPassWord(String pwd) {
        // 0x21-0x7E is printable ASCII without the space, so "pass word" fails and "Ab!@#1"
        // passes.
        return pwd != null && PASSWORD_PATTERN.matcher(pwd).matches();
    }

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * @return {宽, 高}，单位像素
     */
    public static int[] getScreenWidthAndHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * 分转元，保留两位小数，例如 150 -> "1.50"，0 -> "0.00"
     */
    public static String fen2yuan(int fen) {
        // Locale.US keeps the dot as the decimal separator; a negative amount such as -150 gives
        // "-1.50".
        return String.format(Locale.US, "%.2f", fen / 100.0);
    }
}
