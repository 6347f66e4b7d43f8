/*
 * Sends account, payment, configuration and download requests to the backend and reports each
 * outcome through a UserActionListener. Most methods follow one path: read shared values from
 * DybCommonInfo.getCommonInfo(), fill a parameter map, sign it with Http.signParams, add the
 * result as "sign", then start an AsyncTask that makes a GET or url-encoded POST off the main
 * thread and parses the JSON reply in onPostExecute. A status equal to HttpConstant.RESP_SUCCESS
 * leads to onSuccess with a method-specific value; any other status, or any exception while
 * parsing, leads to onFailed. Login, registration and binding successes also write the parsed
 * account into UserAccountUtil, and the guest and name registrations record their time with
 * RegisterAndLoginLimit, which is also asked canContinue before either of those requests starts.
 */
package com.dorrivan.gamecenter.sdk.action;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.bean.DybConfigBean;
import com.dorrivan.gamecenter.sdk.bean.DybInitBean;
import com.dorrivan.gamecenter.sdk.bean.DybPayInfo;
import com.dorrivan.gamecenter.sdk.bean.SubmitDataBean;
import com.dorrivan.gamecenter.sdk.bean.UserInfo;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.net.Http;
import com.dorrivan.gamecenter.sdk.net.HttpConstant;
import com.dorrivan.gamecenter.sdk.register_limit.RegisterAndLoginLimit;
import com.dorrivan.gamecenter.sdk.utils.ParseUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.gamecenter.sdk.utils.UserAccountUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAction {

    //初始化接口
    public static void initSdk(final UserActionListener listener) {
        // A TreeMap keeps its keys sorted, so the map is walked as app_id, channel, sub_channel,
        // time, whatever order the puts run in; that walking order is what Http.signParams and
        // Http.buildUrlOrParams receive.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("app_id", DybCommonInfo.getCommonInfo().getAppId());
        map.put("time", DybCommonInfo.getCommonInfo().getTime());
        map.put("channel", DybCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", DybCommonInfo.getCommonInfo().getSubChannel());
        // The signature is computed before "sign" is in the map, so it covers only the four fields
        // above; anything put after this line would not be among its inputs.
        String sign = Http.signParams(map);
        map.put("sign", sign);
        // With an empty base the built string is used as the POST body, and the endpoint is passed
        // separately as the first argument to execute at the end of this method.
        String params = Http.buildUrlOrParams("", map);
        // AsyncTask runs doInBackground on a worker thread and onPostExecute on the main thread,
        // so every listener callback in this class arrives on the main thread; execute must itself
        // be called from the main thread.
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                // strings[0] is the init endpoint and strings[1] the form body, matching the order
                // of the two arguments given to execute.
                return Http.postUrlencoded(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // getInt throws when "status" is absent or not numeric, and a null or non-JSON
                    // body makes the JSONObject constructor throw; both cases end in the catch
                    // block and reach onFailed.
                    int status = json.getInt("status");
                    if (status == HttpConstant.RESP_SUCCESS) {
                        // Each flag is true only when the field is exactly 1: a missing field
                        // falls back to 0 and gives false, and a value such as 2 also gives false.
                        boolean openVerifyCode = json.optInt("open_verify_code", 0) == 1;
                        boolean openWindow = json.optInt("w", 0) == 1;
                        boolean debugMode = json.optInt("d", 0) == 1;
                        boolean authCheck = json.optInt("a", 0) == 1;
                        // optJSONArray returns null when "w_cfg" is missing or not an array, and
                        // the loop condition checks for null, so windowCfg then stays the empty
                        // string.
                        JSONArray jsonArray = json.optJSONArray("w_cfg");
                        String windowCfg = "";
                        // Joins the array elements with "__" between them: for the elements a, b
                        // and c the result is "a__b__c", for a single element x it is just "x",
                        // and for an empty array it is "".
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            // Only the last element is appended without the separator, so the
                            // joined string never ends with "__".
                            if (i == jsonArray.length() - 1) {
                                windowCfg = windowCfg + jsonArray.opt(i);
                            } else {
                                windowCfg = windowCfg + jsonArray.opt(i) + "__";
                            }
                        }
                        // The four flags and the joined window config are handed to the listener
                        // in one bean; no field of this class keeps them.
                        DybInitBean bean = new DybInitBean(openVerifyCode, openWindow, debugMode, authCheck, windowCfg);
                        listener.onSuccess(bean);
                    } else {
                        // Any status other than RESP_SUCCESS is a failure; the server's "info"
                        // text goes through ParseUtil.responseError, and when that returns null
                        // the generic resource message is reported instead.
                        String info = ParseUtil.responseError(json.getString("info"));
                        if (info != null) {
                            listener.onFailed(info);
                        } else {
                            listener.onFailed(ResourceUtil.getString("dyb_web_exception_error"));
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from parsing, missing fields or the listener itself are all
                    // caught here, so onPostExecute never throws.
                    e.printStackTrace();
                    // Some exceptions, a NullPointerException for example, carry no message, so
                    // the literal "error" is reported to keep onFailed from receiving null.
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        }.execute(HttpConstant.getInstance().getInit(), params);
    }

    //游客注册接口
    public static void onGuestRegisterServer(final UserActionListener listener) {
        // The rate check runs before any request is built, so a rejected attempt makes no network
        // call and records nothing.
        if (!RegisterAndLoginLimit.getInstance().canContinue(DybSdkMatrix.getActivity())) {
            listener.onFailed(DybSdkMatrix.getActivity().getString(ResourceUtil.getString("dyb_request_too_often")));
        } else {
            // A LinkedHashMap keeps insertion order, so the fields reach Http.signParams and
            // Http.buildUrlOrParams in the order of the puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("app_id", DybCommonInfo.getCommonInfo().getAppId());
            map.put("time", DybCommonInfo.getCommonInfo().getTime());
            map.put("device_id", DybCommonInfo.getCommonInfo().getDeviceId());
            map.put("channel", DybCommonInfo.getCommonInfo().getChannel());
            map.put("sub_channel", DybCommonInfo.getCommonInfo().getSubChannel());
            // The signature is taken over the five fields already present; putting "sign" in the
            // same statement means it is not among its own inputs.
            map.put("sign", Http.signParams(map));
            // Passing the endpoint makes the builder return a complete URL with the fields
            // attached, which doInBackground then fetches with a GET.
            String params = Http.buildUrlOrParams(HttpConstant.getInstance().getGuestRegister(), map);
            new AsyncTask<String, Void, String>() {

                @Override
                protected String doInBackground(String... strings) {
                    // Only one argument is given to execute for GET requests, so strings[0] is the
                    // whole signed URL.
                    return Http.get(strings[0]);
                }

                @Override
                protected void onPostExecute(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        int status = json.getInt("status");
                        if (status == HttpConstant.RESP_SUCCESS) {
                            // The operation time is saved only after a successful reply, so failed
                            // or rejected registrations do not count toward RegisterAndLoginLimit.
                            RegisterAndLoginLimit.getInstance().saveCurrentOperationTime(DybSdkMatrix.getActivity(), RegisterAndLoginLimit.OPERATION_REGISTER);
                            // The whole response text is parsed again into a UserInfo; the
                            // JSONObject above is used only to read the status.
                            UserInfo account = ParseUtil.parseUserInfoJson(result);
                            // A new guest account is added to the stored accounts through
                            // addAccount, unlike the login paths, which call setLoginAccount.
                            UserAccountUtil.addAccount(account);
                            listener.onSuccess(account);
                        } else {
                            String info = ParseUtil.responseError(json.getString("info"));
                            if (info != null) {
                                listener.onFailed(info);
                            } else {
                                listener.onFailed(ResourceUtil.getString("dyb_web_exception_error"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                    }
                }
            }.execute(params);
        }
    }

    //账号登录验证
    public static void onLoginServer(final String name, final String pwd, final UserActionListener listener) {
        // Unlike the guest and name registrations, this login path does not consult
        // RegisterAndLoginLimit and records no operation time.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", DybCommonInfo.getCommonInfo().getAppId());
        map.put("time", DybCommonInfo.getCommonInfo().getTime());
        map.put("uname", name);
        map.put("pwd", pwd);
        map.put("device_id", DybCommonInfo.getCommonInfo().getDeviceId());
        map.put("channel", DybCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", DybCommonInfo.getCommonInfo().getSubChannel());
        // The signature covers app_id, time, uname, pwd, device_id, channel and sub_channel in
        // that insertion order.
        map.put("sign", Http.signParams(map));
        // 密码放在 POST 的表单里，不进 URL
        String params = Http.buildUrlOrParams("", map);
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.postUrlencoded(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    if (status == HttpConstant.RESP_SUCCESS) {
                        UserInfo account = ParseUtil.parseUserInfoJson(result);
                        // The password the caller passed in is copied onto the parsed account
                        // before it is stored, so the stored login account carries the password
                        // that was typed.
                        account.setPwd(pwd);
                        // Only after the account is stored as the login account is the listener
                        // told, so a listener reading UserAccountUtil.getLoginAccount sees the new
                        // account.
                        UserAccountUtil.setLoginAccount(account);
                        listener.onSuccess(account);
                    } else {
                        String info = ParseUtil.responseError(json.getString("info"));
                        if (info != null) {
                            listener.onFailed(info);
                        } else {
                            listener.onFailed(ResourceUtil.getString("dyb_web_exception_error"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        }.execute(HttpConstant.getInstance().getLogin(), params);
    }

    //手机号注册获取验证码接口
    public static void onVerifyServer(final String phone, final UserActionListener listener) {
        // First step of phone registration: the verify_tokens string returned here is what
        // onRegisterServer with the phone signature expects as its tokens argument.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", DybCommonInfo.getCommonInfo().getAppId());
        map.put("time", DybCommonInfo.getCommonInfo().getTime());
        map.put("mobile", phone);
        map.put("channel", DybCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", DybCommonInfo.getCommonInfo().getSubChannel());
        String sign = Http.signParams(map);
        map.put("sign", sign);
        String params = Http.buildUrlOrParams(HttpConstant.getInstance().getPhoneVerifyCode(), map);
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.get(strings[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    if (status == HttpConstant.RESP_SUCCESS) {
                        // getString throws when "verify_tokens" is absent even on a success
                        // status, which turns the call into an onFailed through the catch block.
                        String tokens = json.getString("verify_tokens");
                        listener.onSuccess(tokens);
                    } else {
                        String info = ParseUtil.responseError(json.getString("info"));
                        if (info != null) {
                            listener.onFailed(info);
                        } else {
                            listener.onFailed(ResourceUtil.getString("dyb_web_exception_error"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        }.execute(params);
    }

    //手机号注册
    public static void onRegisterServer(final String phone, final String pwd, String tokens, String verifyCode, final
    UserActionListener listener) {
        // Second step of phone registration: tokens comes from onVerifyServer and verifyCode is
        // the code the user entered.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", DybCommonInfo.getCommonInfo().getAppId());
        map.put("time", DybCommonInfo.getCommonInfo().getTime());
        // The phone number itself is sent as the user name.
        map.put("uname", phone);
        map.put("pwd", pwd);
        map.put("verify_tokens", tokens);
        map.put("verify_code", verifyCode);
        map.put("device_id", DybCommonInfo.getCommonInfo().getDeviceId());
        map.put("channel", DybCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", DybCommonInfo.getCommonInfo().getSubChannel());
        map.put("sign", Http.signParams(map));
        String params = Http.buildUrlOrParams(HttpConstant.getInstance().getPhoneRegister(), map);
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.get(strings[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    if (status == HttpConstant.RESP_SUCCESS) {
                        UserInfo account = ParseUtil.parseUserInfoJson(result);
                        // The typed password is set on the parsed account before it is added, so
                        // the stored account carries it.
                        account.setPwd(pwd);
                        // The new phone account is added with addAccount rather than set as the
                        // login account.
                        UserAccountUtil.addAccount(account);
                        listener.onSuccess(account);
                    } else {
                        String info = ParseUtil.responseError(json.getString("info"));
                        if (info != null) {
                            listener.onFailed(info);
                        } else {
                            listener.onFailed(ResourceUtil.getString("dyb_web_exception_error"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        }.execute(params);
    }

    //手机号找回密码的verifyCode
    public static void onFindPwdVerifyServer(String phone, final UserActionListener listener) {
        // Only app_id, time and uname are sent and signed here; device and channel fields are not
        // part of this request.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", DybCommonInfo.getCommonInfo().getAppId());
        map.put("time", DybCommonInfo.getCommonInfo().getTime());
        map.put("uname", phone);
        String sign = Http.signParams(map);
        map.put("sign", sign);
        String params = Http.buildUrlOrParams(HttpConstant.getInstance().getFindPwdVerifyCode(), map);
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.get(strings[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    if (status == HttpConstant.RESP_SUCCESS) {
                        // The returned verify_tokens are meant for onFindPwdRegisterServer, which
                        // sends them back with the entered code.
                        String tokens = json.getString("verify_tokens");
                        listener.onSuccess(tokens);
                    } else {
                        String info = ParseUtil.responseError(json.getString("info"));
                        if (info != null) {
                            listener.onFailed(info);
                        } else {
                            listener.onFailed(ResourceUtil.getString("dyb_web_exception_error"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        }.execute(params);
    }

    //手机号找回密码确认
    public static void onFindPwdRegisterServer(final String pwd, String tokens, String verifyCode, final UserActionListener
            listener) {
        // No user name is sent; the tokens from onFindPwdVerifyServer together with the verify
        // code are what the request carries to identify the reset.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", DybCommonInfo.getCommonInfo().getAppId());
        map.put("time", DybCommonInfo.getCommonInfo().getTime());
        map.put("pwd", pwd);
        map.put("verify_tokens", tokens);
        map.put("verify_code", verifyCode);
        map.put("sign", Http.signParams(map));
        String params = Http.buildUrlOrParams(HttpConstant.getInstance().getFindPwdConfirm(), map);
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.get(strings[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    if (status == HttpConstant.RESP_SUCCESS) {
                        // The parsed account gets the new password but is not written to
                        // UserAccountUtil here, so storing it is up to the listener.
                        UserInfo account = ParseUtil.parseUserInfoJson(result);
                        account.setPwd(pwd);
                        listener.onSuccess(account);
                    } else {
                        String info = ParseUtil.responseError(json.getString("info"));
                        if (info != null) {
                            listener.onFailed(info);
                        } else {
                            listener.onFailed(ResourceUtil.getString("dyb_web_exception_error"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        }.execute(params);
    }

    //游客绑定手机号获取验证码
    public static void onBindVerifyServer(String name, String pwd, String phone, final UserActionListener listener) {
        // An empty or null password stops the call before any request, reporting a fixed message
        // that asks the user to log in before binding a phone.
        if (TextUtils.isEmpty(pwd)) {
            listener.onFailed("请先登陆再绑定手机");
            return;
        }
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", DybCommonInfo.getCommonInfo().getAppId());
        map.put("time", DybCommonInfo.getCommonInfo().getTime());
        map.put("uname", name);
        map.put("pwd", pwd);
        // The phone goes under the key "bind_name" for this guest binding, whereas the
        // name-account binding below uses "bind_mobile".
        map.put("bind_name", phone);
        map.put("sign", Http.signParams(map));
        String params = Http.buildUrlOrParams(HttpConstant.getInstance().getGuestBindPhoneVerifyCode(), map);
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.get(strings[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    if (status == HttpConstant.RESP_SUCCESS) {
                        String tokens = json.getString("verify_tokens");
                        listener.onSuccess(tokens);
                    } else {
                        String info = ParseUtil.responseError(json.getString("info"));
                        if (info != null) {
                            listener.onFailed(info);
                        } else {
                            listener.onFailed(ResourceUtil.getString("dyb_web_exception_error"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        }.execute(params);
    }

    //游客绑定手机号
    public static void onBindLoginServer(final String pwd, String tokens, String verifyCode, final UserActionListener listener) {
        // Second step of guest phone binding: tokens comes from onBindVerifyServer, and the
        // password is sent along with the code.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", DybCommonInfo.getCommonInfo().getAppId());
        map.put("time", DybCommonInfo.getCommonInfo().getTime());
        map.put("pwd", pwd);
        map.put("verify_tokens", tokens);
        map.put("verify_code", verifyCode);
        map.put("sign", Http.signParams(map));
        String params = Http.buildUrlOrParams(HttpConstant.getInstance().getGuestBindConfirm(), map);
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.get(strings[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    if (status == HttpConstant.RESP_SUCCESS) {
                        UserInfo account = ParseUtil.parseUserInfoJson(result);
                        account.setPwd(pwd);
                        // On success the bound account replaces the login account, carrying the
                        // password passed in above.
                        UserAccountUtil.setLoginAccount(account);
                        listener.onSuccess(account);
                    } else {
                        String info = ParseUtil.responseError(json.getString("info"));
                        if (info != null) {
                            listener.onFailed(info);
                        } else {
                            listener.onFailed(ResourceUtil.getString("dyb_web_exception_error"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        }.execute(params);
    }

    //唯一账号注册接口
    public static void onRegisterServer(Context context, final String name, final String pwd, String pwdConfirm,
                                        final UserActionListener listener) {
        // Checks run in a fixed order and the first failing one decides the message: rate limit,
        // account format, format of both passwords, equality, then the leading-zero rule.
        if (!RegisterAndLoginLimit.getInstance().canContinue(DybSdkMatrix.getActivity())) {
            listener.onFailed(DybSdkMatrix.getActivity().getString(ResourceUtil.getString("dyb_request_too_often")));
        } else if (!SdkUtil.isAccount(name)) {
            listener.onFailed(context.getString(ResourceUtil.getString("dyb_web_account_error")));
        } else if (!SdkUtil.isPassWord(pwd) || !SdkUtil.isPassWord(pwdConfirm)) {
            listener.onFailed(context.getString(ResourceUtil.getString("dyb_web_passform_error")));
        } else if (!pwd.equals(pwdConfirm)) {
            listener.onFailed(context.getString(ResourceUtil.getString("dyb_web_passform_not_same")));
        } else if (pwd.startsWith("0")) {
            listener.onFailed(context.getString(ResourceUtil.getString("dyb_do_not_start_with_zero")));
        } else {
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("app_id", DybCommonInfo.getCommonInfo().getAppId());
            map.put("time", DybCommonInfo.getCommonInfo().getTime());
            map.put("uname", name);
            map.put("pwd", pwd);
            map.put("device_id", DybCommonInfo.getCommonInfo().getDeviceId());
            map.put("channel", DybCommonInfo.getCommonInfo().getChannel());
            map.put("sub_channel", DybCommonInfo.getCommonInfo().getSubChannel());
            map.put("sign", Http.signParams(map));
            String params = Http.buildUrlOrParams(HttpConstant.getInstance().getNameRegister(), map);
            new AsyncTask<String, Void, String>() {

                @Override
                protected String doInBackground(String... strings) {
                    return Http.get(strings[0]);
                }

                @Override
                protected void onPostExecute(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        int status = json.getInt("status");
                        if (status == HttpConstant.RESP_SUCCESS) {
                            // As with guest registration, the time is recorded only on a
                            // successful reply.
                            RegisterAndLoginLimit.getInstance().saveCurrentOperationTime(DybSdkMatrix.getActivity(), RegisterAndLoginLimit.OPERATION_REGISTER);
                            UserInfo account = ParseUtil.parseUserInfoJson(result);
                            // Name and password are both set from the caller's input before the
                            // account is added to the stored accounts.
                            account.setName(name);
                            account.setPwd(pwd);
                            UserAccountUtil.addAccount(account);
                            listener.onSuccess(account);
                        } else {
                            String info = ParseUtil.responseError(json.getString("info"));
                            if (info != null) {
                                listener.onFailed(info);
                            } else {
                                listener.onFailed(ResourceUtil.getString("dyb_web_exception_error"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                    }
                }
            }.execute(params);
        }
    }

    //唯一账号绑定手机号获取验证码
    public static void onNormalBindVerifyServer(String name, String pwd, String phone, final UserActionListener
            listener) {
        // Same guard as the guest binding: without a password no request is made and the fixed
        // message is reported.
        if (TextUtils.isEmpty(pwd)) {
            listener.onFailed("请先登陆再绑定手机");
            return;
        }
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", DybCommonInfo.getCommonInfo().getAppId());
        map.put("time", DybCommonInfo.getCommonInfo().getTime());
        map.put("uname", name);
        map.put("pwd", pwd);
        // The phone number is sent as "bind_mobile" for a name account.
        map.put("bind_mobile", phone);
        map.put("sign", Http.signParams(map));
        String params = Http.buildUrlOrParams(HttpConstant.getInstance().getNameBindVerifyCode(), map);
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.get(strings[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    if (status == HttpConstant.RESP_SUCCESS) {
                        String tokens = json.getString("verify_tokens");
                        listener.onSuccess(tokens);
                    } else {
                        String info = ParseUtil.responseError(json.getString("info"));
                        if (info != null) {
                            listener.onFailed(info);
                        } else {
                            listener.onFailed(ResourceUtil.getString("dyb_web_exception_error"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        }.execute(params);
    }

    //唯一账号绑定手机号
    public static void onNormalBindLoginServer(final String pwd, String tokens, String verifyCode, final UserActionListener
            listener) {
        // Only app_id, time, the tokens and the code are sent; the pwd parameter is not part of
        // the request and is used only to fill in the parsed account on success.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", DybCommonInfo.getCommonInfo().getAppId());
        map.put("time", DybCommonInfo.getCommonInfo().getTime());
        map.put("verify_tokens", tokens);
        map.put("verify_code", verifyCode);
        map.put("sign", Http.signParams(map));
        String params = Http.buildUrlOrParams(HttpConstant.getInstance().getNameBindConfirm(), map);
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.get(strings[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    if (status == HttpConstant.RESP_SUCCESS) {
                        UserInfo account = ParseUtil.parseUserInfoJson(result);
                        // The caller's password is copied onto the parsed account, which then
                        // becomes the login account.
                        account.setPwd(pwd);
                        UserAccountUtil.setLoginAccount(account);
                        listener.onSuccess(account);
                    } else {
                        String info = ParseUtil.responseError(json.getString("info"));
                        if (info != null) {
                            listener.onFailed(info);
                        } else {
                            listener.onFailed(ResourceUtil.getString("dyb_web_exception_error"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        }.execute(params);
    }

    //查询支付结果接口
    public static void onQueryPayResult(final String orderId, final UserActionListener listener) {
        // The order id is put between app_id and time, so in this LinkedHashMap it reaches
        // signParams in that position.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", DybCommonInfo.getCommonInfo().getAppId());
        map.put("order_id", orderId);
        map.put("time", DybCommonInfo.getCommonInfo().getTime());
        map.put("sign", Http.signParams(map));
        String params = Http.buildUrlOrParams("", map);
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.postUrlencoded(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    if (status == HttpConstant.RESP_SUCCESS) {
                        // A success carries no payload; the status alone signals that the order
                        // check passed, so the listener receives null.
                        listener.onSuccess(null);
                    } else {
                        String info = ParseUtil.responseError(json.getString("info"));
                        if (info != null) {
                            listener.onFailed(info);
                        } else {
                            listener.onFailed(ResourceUtil.getString("dyb_web_exception_error"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        }.execute(HttpConstant.getInstance().getQueryPayResult(), params);
    }

    //查询IP地址
    public static void onQueryIpAddr(final UserActionListener listener) {
        // No parameters or signature are built; the query endpoint from HttpConstant is fetched
        // with a plain GET.
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.get(strings[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    if (status == HttpConstant.RESP_SUCCESS) {
                        // On success the listener receives the "ip" field as a String; a missing
                        // field throws and ends in onFailed.
                        listener.onSuccess(json.getString("ip"));
                    } else {
                        String info = ParseUtil.responseError(json.getString("info"));
                        if (info != null) {
                            listener.onFailed(info);
                        } else {
                            listener.onFailed(ResourceUtil.getString("dyb_web_exception_error"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        }.execute(HttpConstant.getInstance().getQueryIp());
    }

    //检查用户是否认证
    public static void onCheckAuthentication(String userName, String pwd, final UserActionListener listener) {
        // A TreeMap again, so the four fields are walked in sorted key order: app_id, pwd, time,
        // uname.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("app_id", DybCommonInfo.getCommonInfo().getAppId());
        map.put("time", DybCommonInfo.getCommonInfo().getTime());
        map.put("uname", userName);
        map.put("pwd", pwd);
        String sign = Http.signParams(map);
        map.put("sign", sign);
        String params = Http.buildUrlOrParams(HttpConstant.getInstance().getCheckAuth(), map);
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.get(strings[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    if (status == HttpConstant.RESP_SUCCESS) {
                        // The listener receives the "is_authentication" value as an int; its
                        // meaning is left to the caller.
                        listener.onSuccess(json.getInt("is_authentication"));
                    } else {
                        String info = ParseUtil.responseError(json.getString("info"));
                        if (info != null) {
                            listener.onFailed(info);
                        } else {
                            listener.onFailed(ResourceUtil.getString("dyb_web_exception_error"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        }.execute(params);
    }

    //获取服务器时间
    public static void onGetServerTime(final UserActionListener listener) {
        // Like the IP query, this is an unsigned GET on a fixed endpoint.
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.get(strings[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    if (status == HttpConstant.RESP_SUCCESS) {
                        // The server time is read as seconds: multiplying by 1000 turns it into
                        // the milliseconds Date expects, so a value of 1 becomes 1000 ms.
                        long time = json.getLong("time");
                        // The pattern keeps only year, month and day; Locale.CHINA sets the locale
                        // of the formatter, while the time zone used is the device default.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        // The listener receives the formatted day as a String, not the raw
                        // timestamp.
                        listener.onSuccess(format.format(new Date(time * 1000)));
                    } else {
                        String info = ParseUtil.responseError(json.getString("info"));
                        if (info != null) {
                            listener.onFailed(info);
                        } else {
                            listener.onFailed(ResourceUtil.getString("dyb_web_exception_error"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        }.execute(HttpConstant.getInstance().getServerTime());
    }

    //获取支付方式
    public static void checkPayWay(final UserActionListener listener) {
        // Signed over app_id, channel, sub_channel and time, in the TreeMap's sorted key order.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("app_id", DybCommonInfo.getCommonInfo().getAppId());
        map.put("time", DybCommonInfo.getCommonInfo().getTime());
        map.put("channel", DybCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", DybCommonInfo.getCommonInfo().getSubChannel());
        map.put("sign", Http.signParams(map));
        String params = Http.buildUrlOrParams(HttpConstant.getInstance().getCheckPayWay(), map);
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.get(strings[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    if (status == HttpConstant.RESP_SUCCESS) {
                        // On success the unparsed response text is passed on, so the caller parses
                        // the pay-way data itself.
                        listener.onSuccess(result);
                    } else {
                        String info = ParseUtil.responseError(json.getString("info"));
                        if (info != null) {
                            listener.onFailed(info);
                        } else {
                            listener.onFailed(ResourceUtil.getString("dyb_web_exception_error"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        }.execute(params);
    }

    //支付接口
    public static void payOrder(DybPayInfo payInfo, final UserActionListener listener) {
        // Every order field comes from payInfo except app_id and time, which come from the shared
        // common info.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", DybCommonInfo.getCommonInfo().getAppId());
        map.put("time", DybCommonInfo.getCommonInfo().getTime());
        map.put("uname", payInfo.getName());
        map.put("pay_way", payInfo.getPayWay());
        map.put("waresid", payInfo.getProductId());
        map.put("order_rmb", payInfo.getMoney());
        map.put("game_order_id", payInfo.getOrderId());
        map.put("game_create_time", payInfo.getOrderCreateTime());
        map.put("game_notify", payInfo.getGameNotify());
        map.put("game_callback_info", payInfo.getCallbackInfo());
        map.put("server_id", payInfo.getServerId());
        map.put("role_id", payInfo.getRoleId());
        map.put("device_id", payInfo.getDeviceId());
        map.put("channel", payInfo.getChannel());
        map.put("sub_channel", payInfo.getSubChannel());
        // The signature covers the fields put so far, from app_id through sub_channel.
        String sign = Http.signParams(map);
        map.put("sign", sign);
        // version and track_data are put after "sign" is computed, so they are sent in the body
        // but are not among the signature's inputs.
        map.put("version", DybSdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("dyb_sdk_version")));
        //廣告track data上報數據
        map.put("track_data", SubmitAction.getAdTrackData(payInfo));
        String params = Http.buildUrlOrParams("", map);
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.postUrlencoded(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    if (status == HttpConstant.RESP_SUCCESS) {
                        // On success the listener receives the parsed JSONObject, so it can read
                        // any order fields the server returned.
                        listener.onSuccess(json);
                    } else {
                        String info = ParseUtil.responseError(json.getString("info"));
                        if (info != null) {
                            listener.onFailed(info);
                        } else {
                            listener.onFailed(ResourceUtil.getString("dyb_web_exception_error"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        }.execute(HttpConstant.getInstance().getPayOrder(), params);
    }

    /**
     * 用户信息验证服务
     */
    public static String authUser(String userName, String pwd) {
        // No request is made here; the method returns a signed GET URL for the caller to load.
        String appID = DybCommonInfo.getCommonInfo().getAppId();
        String time = DybCommonInfo.getCommonInfo().getTime();
        // The TreeMap walks the four fields in sorted order (app_id, pwd, time, uname) for signing
        // and URL building.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("app_id", appID);
        map.put("time", time);
        map.put("uname", userName);
        map.put("pwd", pwd);
        String sign = Http.signParams(map);
        map.put("sign", sign);
        // The endpoint given to the builder makes the result a full URL with the signed fields
        // attached.
        return Http.buildUrlOrParams(HttpConstant.getInstance().getUserAuth(), map);
    }

    //查看dyb配置信息
    public static void checkConfig(final UserActionListener listener) {
        // Only channel is sent here, without sub_channel, and the signature covers app_id, time
        // and channel.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", DybCommonInfo.getCommonInfo().getAppId());
        map.put("time", DybCommonInfo.getCommonInfo().getTime());
        map.put("channel", DybCommonInfo.getCommonInfo().getChannel());
        map.put("sign", Http.signParams(map));
        String params = Http.buildUrlOrParams(HttpConstant.getInstance().getCheckConfig(), map);
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.get(strings[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    if (status == HttpConstant.RESP_SUCCESS) {
                        // getJSONObject and each getString throw when "data" or one of the ad
                        // fields is missing, which ends in onFailed rather than in a bean with
                        // empty fields.
                        JSONObject object = json.getJSONObject("data");
                        DybConfigBean dybConfigBean = new DybConfigBean();
                        dybConfigBean.setBbs(object.getString("ad_bbs"));
                        dybConfigBean.setImg(object.getString("ad_img"));
                        dybConfigBean.setLink(object.getString("ad_link"));
                        listener.onSuccess(dybConfigBean);
                    } else {
                        String info = ParseUtil.responseError(json.getString("info"));
                        if (info != null) {
                            listener.onFailed(info);
                        } else {
                            listener.onFailed(ResourceUtil.getString("dyb_web_exception_error"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        }.execute(params);
    }

    //文件下载
    public static void downloadFile(String url, final UserActionListener listener) {
        // The task's result type is byte[], so the body comes back as raw bytes rather than text.
        new AsyncTask<String, Void, byte[]>() {

            @Override
            protected byte[] doInBackground(String... strings) {
                // No parameters or signature are added; the URL given by the caller is downloaded
                // as is.
                return Http.download(strings[0]);
            }

            @Override
            protected void onPostExecute(byte[] result) {
                // A null result from Http.download is the only failure signal here, reported with
                // a fixed message; there is no status field to check.
                if (result != null) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed("downloadFile error");
                }
            }
        }.execute(url);
    }

    //数据上报
    public static void submitData(SubmitDataBean submitDataBean, UserActionListener listener) {
        // Only the first submission receives the listener; the second call runs without any
        // callback, so its outcome is not reported to the caller.
        SubmitAction.submitDyb(submitDataBean, listener);
        SubmitAction.submitAd(submitDataBean);
    }

    //用户中心接口
    public static String userCenterUrl() {
        // Like authUser, this builds and returns a signed URL without making any request.
        String appID = DybCommonInfo.getCommonInfo().getAppId();
        String time = DybCommonInfo.getCommonInfo().getTime();
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("app_id", appID);
        map.put("time", time);
        // Name and password are read from the current login account, so this expects one of the
        // login paths above to have stored an account first.
        UserInfo account = UserAccountUtil.getLoginAccount();
        map.put("uname", account.getName());
        map.put("pwd", account.getPwd());
        // Here version is put before signing, so unlike payOrder it is part of the signature's
        // inputs.
        map.put("version", DybSdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("dyb_sdk_version")));
        String sign = Http.signParams(map);
        map.put("sign", sign);
        return Http.buildUrlOrParams(HttpConstant.getInstance().getUserCenter(), map);
    }

    //公告接口
    public static void announcementUrl(final UserActionListener listener) {
        // Signed over app_id, channel, sub_channel, time and version; the result is used as a POST
        // body with the announcement endpoint.
        String appID = DybCommonInfo.getCommonInfo().getAppId();
        String time = DybCommonInfo.getCommonInfo().getTime();
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("app_id", appID);
        map.put("time", time);
        map.put("channel", DybCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", DybCommonInfo.getCommonInfo().getSubChannel());
        map.put("version", DybSdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("dyb_sdk_version")));
        String sign = Http.signParams(map);
        map.put("sign", sign);
        final String params = Http.buildUrlOrParams("", map);
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.postUrlencoded(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    // Success needs both a success status and announce_status equal to 1; a
                    // success status with any other announce_status goes to the failure branch.
                    if (status == HttpConstant.RESP_SUCCESS && json.getInt("announce_status") == 1) { //有公告时返回公告url
                        // The listener receives the announcement URL string.
                        listener.onSuccess(json.getString("url"));
                    } else {
                        // Unlike the other methods, info is reported as the server sent it,
                        // without ParseUtil.responseError; when the reply has no info field,
                        // getString throws and the catch block reports the exception.
                        String info = json.getString("info");
                        if (info != null) {
                            listener.onFailed(info);
                        } else {
                            listener.onFailed(ResourceUtil.getString("dyb_web_exception_error"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        }.execute(HttpConstant.getInstance().getAnnouncement(), params);
    }


    //wechat login
    public static void oauthLogin(String code, final UserActionListener listener) {
        // An empty or null code is rejected before anything is built or sent.
        if (TextUtils.isEmpty(code)) {
            listener.onFailed("code is empty");
            return;
        } else {
            TreeMap<String, Object> map = new TreeMap<>();
            map.put("app_id", DybCommonInfo.getCommonInfo().getAppId());
            map.put("time", DybCommonInfo.getCommonInfo().getTime());
            map.put("device_id", DybCommonInfo.getCommonInfo().getDeviceId());
            map.put("channel", DybCommonInfo.getCommonInfo().getChannel());
            map.put("sub_channel", DybCommonInfo.getCommonInfo().getSubChannel());
            map.put("version", DybSdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("dyb_sdk_version")));
            map.put("code", code);
            // The oauth_type value is fixed and is part of the signed fields; qqOauthLogin posts
            // to the same endpoint with a different oauth_type.
            map.put("oauth_type", "wechat");
            String sign = Http.signParams(map);
            map.put("sign", sign);
            // The signed fields become the POST body for the OAuth login endpoint passed to
            // execute below.
            final String params = Http.buildUrlOrParams("", map);
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... strings) {
                    return Http.postUrlencoded(strings[0], strings[1]);
                }

                @Override
                protected void onPostExecute(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        int status = json.getInt("status");
                        if (status == HttpConstant.RESP_SUCCESS) {
                            // No password is set on this account; the parsed response is stored as
                            // the login account as it is.
                            UserInfo account = ParseUtil.parseUserInfoJson(result);
                            UserAccountUtil.setLoginAccount(account);
                            listener.onSuccess(account);
                        } else {
                            String info = ParseUtil.responseError(json.getString("info"));
                            if (info != null) {
                                listener.onFailed(info);
                            } else {
                                listener.onFailed(ResourceUtil.getString("dyb_web_exception_error"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                    }
                }
            }.execute(HttpConstant.getInstance().getOauthLogin(), params);
        }
    }

    /**
     * Exchanges a stored account token for a fresh login account; the same guard, signing and POST
     * pattern as the OAuth logins is used, with account_token as the only extra field.
     */
    public static void refreshToken(String accountToken, final UserActionListener listener) {
        // An empty or null token fails at once without a request.
        if (TextUtils.isEmpty(accountToken)) {
            listener.onFailed("account token is empty");
            return;
        } else {
            TreeMap<String, Object> map = new TreeMap<>();
            map.put("app_id", DybCommonInfo.getCommonInfo().getAppId());
            map.put("time", DybCommonInfo.getCommonInfo().getTime());
            map.put("device_id", DybCommonInfo.getCommonInfo().getDeviceId());
            map.put("channel", DybCommonInfo.getCommonInfo().getChannel());
            map.put("sub_channel", DybCommonInfo.getCommonInfo().getSubChannel());
            map.put("version", DybSdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("dyb_sdk_version")));
            // account_token goes into the TreeMap before signing, so it is covered by the
            // signature.
            map.put("account_token", accountToken);
            String sign = Http.signParams(map);
            map.put("sign", sign);
            final String params = Http.buildUrlOrParams("", map);

            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... strings) {
                    return Http.postUrlencoded(strings[0], strings[1]);
                }

                @Override
                protected void onPostExecute(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        int status = json.getInt("status");
                        if (status == HttpConstant.RESP_SUCCESS) {
                            UserInfo account = ParseUtil.parseUserInfoJson(result);
                            // On success the parsed account replaces the login account, and the
                            // listener receives that account.
                            UserAccountUtil.setLoginAccount(account);
                            listener.onSuccess(account);
                        } else {
                            String info = ParseUtil.responseError(json.getString("info"));
                            if (info != null) {
                                listener.onFailed(info);
                            } else {
                                listener.onFailed(ResourceUtil.getString("dyb_web_exception_error"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                    }
                }
            }.execute(HttpConstant.getInstance().getRefreshToken(), params);
        }
    }

    //qq login
    public static void qqOauthLogin(String accessToken, String openId, final UserActionListener listener) {
        // The access token is checked first, so when both values are empty only the access-token
        // message is reported.
        if (TextUtils.isEmpty(accessToken)) {
            listener.onFailed("accessToken is empty");
            return;
        } else if (TextUtils.isEmpty(openId)) {
            listener.onFailed("openId id empty");
            return;
        } else {
            TreeMap<String, Object> map = new TreeMap<>();
            map.put("app_id", DybCommonInfo.getCommonInfo().getAppId());
            map.put("time", DybCommonInfo.getCommonInfo().getTime());
            map.put("device_id", DybCommonInfo.getCommonInfo().getDeviceId());
            map.put("channel", DybCommonInfo.getCommonInfo().getChannel());
            map.put("sub_channel", DybCommonInfo.getCommonInfo().getSubChannel());
            map.put("version", DybSdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("dyb_sdk_version")));
            map.put("access_token", accessToken);
            // Both the access token and the open id are signed fields, together with the fixed
            // oauth_type.
            map.put("open_id", openId);
            map.put("oauth_type", "qq");
            String sign = Http.signParams(map);
            map.put("sign", sign);
            final String params = Http.buildUrlOrParams("", map);
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... strings) {
                    return Http.postUrlencoded(strings[0], strings[1]);
                }

                @Override
                protected void onPostExecute(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        int status = json.getInt("status");
                        if (status == HttpConstant.RESP_SUCCESS) {
                            // As in oauthLogin, the parsed account becomes the login account
                            // without a password set on it.
                            UserInfo account = ParseUtil.parseUserInfoJson(result);
                            UserAccountUtil.setLoginAccount(account);
                            listener.onSuccess(account);
                        } else {
                            String info = ParseUtil.responseError(json.getString("info"));
                            if (info != null) {
                                listener.onFailed(info);
                            } else {
                                listener.onFailed(ResourceUtil.getString("dyb_web_exception_error"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                    }
                }
            }.execute(HttpConstant.getInstance().getOauthLogin(), params);
        }
    }

}
