/*
 * Keeps a list of at most five saved game accounts as a JSON array, held in memory and mirrored to
 * a private SharedPreferences file. init must run first, because every read and write goes through
 * the static context and array it sets. Adding or logging in an account clears the login flag on
 * every entry, appends the new one at the tail and writes the list. Passwords stay only in the
 * in-memory array; each write stores a copy without them. getAccounts, isLoginAccountBinding and
 * getAccountsNum read the stored copy, while getUserType and getLoginAccount read the in-memory
 * array.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.bean.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className: UserAccountUtil
 * @packageName: com.dorrivan.gamecenter.sdk.utils
 * @description: 存储账号工具类
 */
public class UserAccountUtil {

    /**
     * Values stored under KEY_LOGIN: LOGING marks the one entry added most recently, and LOGINED
     * marks every other entry.
     */
    private static final int LOGINED = 0;
    private static final int LOGING = 1;
    /**
     * addAccount(JSONObject) keeps this cap by removing index 0 before it appends.
     */
    private static final int MAX_NUM = 5; //最多的账号数
    private static final String KEY_NAME = "name";
    private static final String KEY_PWD = "pwd";
    private static final String KEY_TYPE = "type";
    private static final String KEY_IS_BINDING = "isBinding";
    private static final String KEY_LOGIN = "isLogining";
    private static final String KEY_ID = "id";
    private static final String KEY_ACCOUNT_TOKEN = "accountToken";
    private static final String KEY_LOGIN_TIME = "loginTime";

    /**
     * Used as both the preferences file name and the single key that holds the serialized array.
     */
    private static final String fileAndKeyName = "DybAccount";
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    /**
     * Ordered from the oldest added at index 0 to the newest at the tail. Unlike the stored copy,
     * it keeps the password field.
     */
    private static JSONArray mAccountsArr;

    private UserAccountUtil() {
        super();
    }


    /**
     * If the stored string fails to parse, the exception is only printed and mAccountsArr is left
     * as it was, which is null on a first call.
     */
    public static void init(Context context) {
        mContext = context;
        try {
            mAccountsArr = readAccounts();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param userInfo :
     * @return : void
     * @description: 添加账号
     */
    public static void addAccount(UserInfo userInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_ID, userInfo.getId());
            jsonObject.put(KEY_NAME, userInfo.getName());
            jsonObject.put(KEY_PWD, userInfo.getPwd());
            jsonObject.put(KEY_TYPE, userInfo.getUserType());
            jsonObject.put(KEY_IS_BINDING, userInfo.getIsBinding());
            jsonObject.put(KEY_LOGIN, LOGING);
            jsonObject.put(KEY_LOGIN_TIME, userInfo.getLoginTime());
            jsonObject.put(KEY_ACCOUNT_TOKEN, userInfo.getAccountToken());
            // Appends without checking for an entry with the same name, so calling this twice with
            // one name stores two entries; setLoginAccount removes the old entry first.
            addAccount(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the name is copied, because rmAccount(JSONObject) matches on that key alone.
     */
    public static void removeJSON(UserInfo userInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_NAME, userInfo.getName());
        rmAccount(jsonObject);
    }

    /**
     * @return : void
     * @description: 更新登录类型  正在登录的都改为非登录类型
     */
    private static void updateLogin() {
        // The flag is reset on every entry, so after the caller appends its new entry, only that
        // entry carries LOGING.
        for (int i = 0; i < mAccountsArr.length(); i++) {
            JSONObject jobj;
            try {
                jobj = mAccountsArr.getJSONObject(i);
                jobj.put(KEY_LOGIN, LOGINED);
                mAccountsArr.put(i, jobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param jobj : 账户信息
     * @return : void
     * @description: 添加账号信息json  追加到尾部
     */
    private static void addAccount(JSONObject jobj) {
        // Example: with five entries A to E, adding F removes A and gives B, C, D, E, F. rmAccount
        // also writes, so the store is written twice in this case.
        if (mAccountsArr.length() >= MAX_NUM) {
            rmAccount(0);
        }
        // The reset must come before the append; the other order would clear the new entry's flag
        // as well.
        updateLogin();//更改之前的登录账号为非登录状态
        mAccountsArr.put(jobj);//追加一个新账号到尾部
        writeAccounts();
    }

    /**
     * @param jobj : JSONObject
     * @return : void
     * @description: 根据账号删除
     */
    private static void rmAccount(JSONObject jobj) {
        for (int i = 0; i < mAccountsArr.length(); i++) {
            JSONObject tempJO;
            try {
                tempJO = mAccountsArr.getJSONObject(i);
                String tempName = tempJO.getString(UserAccountUtil.KEY_NAME);
                // Only the first entry with a matching name is removed. An entry with no name
                // makes getString throw, and the loop skips it and goes on.
                if (TextUtils.equals(tempName, jobj.optString(UserAccountUtil.KEY_NAME))) {
                    mAccountsArr.remove(i);//删除指定位置
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        writeAccounts();
    }

    /**
     * @param pos : int
     * @return : void
     * @description: 根据位置删除
     */
    private static void rmAccount(int pos) {
        // This removes the entry at pos. A pos outside 0 to length-1 matches nothing, but the list
        // is still written.
        for (int i = 0; i < mAccountsArr.length(); i++) {
            if (i == pos) {
                mAccountsArr.remove(i);
                break;
            }
        }
        writeAccounts();
    }

    private static void writeAccounts() {
        LogUtil.i("writeAccounts size = " + mAccountsArr.length());
        SharedPreferences sp = mContext.getSharedPreferences(fileAndKeyName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        try {
            // 密码只留在内存里，不写入本地
            JSONArray stored = new JSONArray(mAccountsArr.toString());
            for (int i = 0; i < stored.length(); i++) {
                stored.optJSONObject(i).remove(KEY_PWD);
            }
            editor.putString(fileAndKeyName, stored.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // apply updates the in-memory preferences at once and writes to disk in the background. If
        // the copy failed to parse, nothing was put, and the old stored value stays.
        editor.apply();
    }

    /**
     * @return : org.json.JSONArray
     * @description: 获取账号信息  json格式
     */
    private static JSONArray readAccounts() throws JSONException {
        SharedPreferences sp = mContext.getSharedPreferences(fileAndKeyName, Context.MODE_PRIVATE);
        // When nothing has been stored yet, "[]" gives an empty array, so the read methods see
        // zero accounts.
        String jstr = sp.getString(fileAndKeyName, "[]");//返回的一个jsonarray
        return new JSONArray(jstr);
    }


    /**
     * @param name
     * @return boolean
     * @description 判断之前登录过的类型是否是绑定
     */
    public static boolean isLoginAccountBinding(String name) {
        JSONArray jsonArray;
        try {
            jsonArray = readAccounts();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (TextUtils.equals(jsonObject.getString(KEY_NAME), name)) {
                    // If the first matching entry has no isBinding value, getInt throws and the
                    // method returns false. An entry with no name also throws and ends the whole
                    // search with false.
                    return jsonObject.getInt(KEY_IS_BINDING) == 1 ? true : false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param name
     * @return int
     * @description 获取登录过的账号类型，找不到时返回0
     */
    public static int getUserType(String name) {
        try {
            // Reads the in-memory array, so accounts added since init are found even before a
            // write reaches disk.
            for (int i = 0; i < mAccountsArr.length(); i++) {
                JSONObject jsonObject = mAccountsArr.getJSONObject(i);
                if (TextUtils.equals(jsonObject.getString(KEY_NAME), name)) {
                    return jsonObject.getInt(KEY_TYPE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * @return : 用户信息
     * @description: 获取当前登录账号信息
     */
    public static UserInfo getLoginAccount() {
        UserInfo userInfo = new UserInfo();
        try {
            for (int i = 0; i < mAccountsArr.length(); i++) {
                JSONObject jobj = mAccountsArr.getJSONObject(i);
                // Only the first flagged entry is used. If none is flagged, the caller gets an
                // empty UserInfo with default field values.
                if (jobj.optInt(KEY_LOGIN) == LOGING) {
                    userInfo.setId(jobj.optLong(KEY_ID));
                    userInfo.setName(jobj.optString(KEY_NAME));
                    // The password is present only if the account was added in this process. After
                    // a restart the array comes from the stored copy, so optString gives an empty
                    // string.
                    userInfo.setPwd(jobj.optString(KEY_PWD));
                    userInfo.setUserType(jobj.optInt(KEY_TYPE));
                    userInfo.setIsBinding(jobj.optInt(KEY_IS_BINDING));
                    userInfo.setLoginTime(jobj.optLong(KEY_LOGIN_TIME));
                    userInfo.setAccountToken(jobj.optString(KEY_ACCOUNT_TOKEN));
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfo;
    }


    /**
     * 根据用户信息，登录的时候把信息存本地
     *
     * @param userInfo
     * @throws JSONException
     */
    public static void setLoginAccount(UserInfo userInfo) throws JSONException {
        JSONObject jobj = new JSONObject();
        jobj.put(KEY_ID, userInfo.getId());
        jobj.put(KEY_NAME, userInfo.getName());
        jobj.put(KEY_PWD, userInfo.getPwd());
        jobj.put(KEY_TYPE, userInfo.getUserType());
        jobj.put(KEY_IS_BINDING, userInfo.getIsBinding());
        jobj.put(KEY_LOGIN, LOGING);
        jobj.put(KEY_LOGIN_TIME, userInfo.getLoginTime());
        jobj.put(KEY_ACCOUNT_TOKEN, userInfo.getAccountToken());
        // The flag is reset here and again inside addAccount; the new entry is flagged only after
        // both resets.
        updateLogin();
        updateAccount(jobj);
        // addAccount has already written the list, so this writes the same content again.
        writeAccounts();
    }

    // 已存在的同名账号移到尾部，不存在则追加（超过最多账号数时删除第0个，即最久未登录的）
    private static void updateAccount(JSONObject jobj) {
        try {
            // A login for an account that is already saved moves it to the tail instead of
            // duplicating it. Example: logging in C with A to E saved removes C, leaving four, so
            // nothing is evicted, and the list becomes A, B, D, E, C.
            for (int i = 0; i < mAccountsArr.length(); i++) {
                JSONObject tempJo = mAccountsArr.getJSONObject(i);
                if (TextUtils.equals(tempJo.getString(UserAccountUtil.KEY_NAME), jobj.getString(UserAccountUtil.KEY_NAME))) {
                    mAccountsArr.remove(i);//删除指定位置
                    break;
                }
            }
            addAccount(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return : java.util.ArrayList<UserInfo>
     * @description: 获取账号列表
     */
    public static ArrayList<UserInfo> getAccounts() {
        ArrayList<UserInfo> list = new ArrayList<>();
        try {
            // Built from the stored copy, so every password comes back empty, and isBinding is not
            // copied into the returned objects.
            JSONArray jarr = readAccounts();
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject jobj = jarr.getJSONObject(i);
                UserInfo userInfo = new UserInfo();
                userInfo.setId(jobj.optLong(KEY_ID));
                userInfo.setName(jobj.optString(KEY_NAME));
                userInfo.setPwd(jobj.optString(KEY_PWD));
                userInfo.setUserType(jobj.optInt(KEY_TYPE));
                userInfo.setLoginTime(jobj.optLong(KEY_LOGIN_TIME));
                userInfo.setAccountToken(jobj.optString(KEY_ACCOUNT_TOKEN));
                list.add(userInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sortByTime(list);
    }

    //插入行排序算法,排序要有升序和降序之分，这里按照降序排序
    private static ArrayList<UserInfo> sortByTime(ArrayList<UserInfo> list) {
        ArrayList<UserInfo> sortByTimelist = new ArrayList<>();
        for (UserInfo userInfo : list) {
            if (sortByTimelist.isEmpty()) {
                sortByTimelist.add(userInfo);
            } else {
                LogUtil.i("sortByTimeList size=" + sortByTimelist.size());
                // Insertion sort by descending loginTime: each account goes before the first entry
                // with a strictly smaller time, or at the end if there is none. Because the test
                // is strict, accounts with equal times keep the order in which they were stored.
                for (int i = 0; i < sortByTimelist.size(); i++) {
                    LogUtil.i("i=" + i + ",username=" + userInfo.getName() + ",loginTime=" + userInfo.getLoginTime());
                    // Example: times 3, 7, 5 give [3], then 7 goes in before 3 for [7, 3], then 5
                    // passes 7 and goes in before 3 for [7, 5, 3].
                    if (userInfo.getLoginTime() > sortByTimelist.get(i).getLoginTime()) {
                        sortByTimelist.add(i, userInfo);
                        break;
                    } else if (i == sortByTimelist.size() - 1) {
                        sortByTimelist.add(sortByTimelist.size(), userInfo);
                        break;
                    }
                }
            }
        }
        for (UserInfo user : sortByTimelist) {
            LogUtil.i("sortByTimeList:name=" + user.getName() + ",loginTime=" + user.getLoginTime());
        }
        return sortByTimelist;
    }

    /**
     * @return : int
     * @description: 获取账号数量
     */
    public static int getAccountsNum() {
        int num = 0;
        try {
            // Counts the stored entries. If the stored string cannot be parsed, the count is 0.
            num = readAccounts().length();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return num;
    }

}
