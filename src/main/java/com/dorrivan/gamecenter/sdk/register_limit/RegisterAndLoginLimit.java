/*
 * Throttles register and login attempts by keeping, in a private preferences file, the time of the
 * last operation in seconds, which kind it was, and a counter. saveCurrentOperationTime records
 * each attempt. canContinue compares the elapsed seconds with a limit chosen from that record: 60
 * after a register, 10 after the first recorded operation if it was a login, and 30 after later
 * logins. With no record, anything may proceed.
 */
package com.dorrivan.gamecenter.sdk.register_limit;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrivan.gamecenter.sdk.utils.LogUtil;

public class RegisterAndLoginLimit {

    private static RegisterAndLoginLimit instance;

    public static RegisterAndLoginLimit getInstance() {
        if (instance == null) {
            instance = new RegisterAndLoginLimit();
        }
        return instance;
    }

    private RegisterAndLoginLimit() {

    }

    private static final String LIMIT_NAME = "dyb_limit_name";
    private static final String KEY_TIME = "dyb_time_key";
    private static final String KEY_OPERATION = "dyb_operation_key";
    private static final String KEY_FIRST_TIME = "dyb_first_key";
    // 注册一定时长内不能继续
    private static final int REGISTER_INTERVAL = 60 * 1;

    // 登录一定时长内不能继续
    private static final int LOGIN_INTERVAL = 30 * 1;

    // 登录一定时长内不能继续   首次记录后，单位秒
    private static final int LOGIN_INTERVAL_FIRST_TIME = 10 * 1;

    public static final int OPERATION_REGISTER = 0;

    public static final int OPERATION_LOGIN = 1;

    public void saveCurrentOperationTime(Context context, int operation) {
        if (operation != OPERATION_LOGIN && operation != OPERATION_REGISTER) {
            LogUtil.e("operation type error");
        } else {
            SharedPreferences shp = context.getSharedPreferences(LIMIT_NAME, Context.MODE_PRIVATE);
            // The counter counts saves of either kind and stops at 2. A first save stores 1, a
            // second stores 2, and every later save keeps 2.
            int firstTime = shp.getInt(KEY_FIRST_TIME, 0);
            if (firstTime == 0 || firstTime == 1) {
                ++firstTime;
            }
            // Milliseconds are divided down to whole seconds before storing, so intervals compare
            // directly with the limits above.
            long currentTime = System.currentTimeMillis() / 1000;
            LogUtil.i("saveCurrentOperationTime:currentTime=" + currentTime + ",operation=" + operation +", firstTime=" + firstTime);
            shp.edit()
                    .putLong(KEY_TIME, currentTime)
                    .putInt(KEY_OPERATION, operation)
                    .putInt(KEY_FIRST_TIME, firstTime)
                    .apply();
        }
    }

    public boolean canContinue(Context context) {
        SharedPreferences shp = context.getSharedPreferences(LIMIT_NAME, Context.MODE_PRIVATE);
        long savedTime = shp.getLong(KEY_TIME, 0);
        long currentTime = System.currentTimeMillis() / 1000;

        int operation = shp.getInt(KEY_OPERATION, -1);
        int firstTime = shp.getInt(KEY_FIRST_TIME, 0);

        // For example, a save at 1000 and a check at 1015 give 15. If the clock has moved back,
        // the interval is negative and every limit check below fails.
        long interval = currentTime - savedTime;

        LogUtil.i("canContinue:currentTime=" + currentTime + ",operation=" + operation +", firstTime=" + firstTime + ", interval=" + interval);

        // -1 is the default returned when no operation has been saved.
        if (operation == -1) {
            // 不存在，登录或注册，都可以
            return true;
        } else {
            if (operation == OPERATION_REGISTER) {
                // 注册时间60秒以上
                return interval > REGISTER_INTERVAL;
            } else if (operation == OPERATION_LOGIN) {
                // 如果是第一次登录，只需要超过10秒
                if (firstTime == 0) {
                    return interval > REGISTER_INTERVAL;
                } else if (firstTime == 1) {
                    // After the very first save, if it was a login, a check 15 seconds later
                    // passes since 15 > 10. After the second save, a check 20 seconds later fails
                    // since 20 is not above 30.
                    return interval > LOGIN_INTERVAL_FIRST_TIME;
                } else {
                    return interval > LOGIN_INTERVAL;
                }
            } else {
                // An operation value that is neither register nor login never blocks.
                return true;
            }
        }
    }


}
