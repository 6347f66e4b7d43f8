/*
 * Sends blocking HTTP GET and form-encoded POST requests through HttpURLConnection, downloads raw
 * bytes, builds query strings and computes request signatures. get and postUrlencoded share the
 * static fields lastUrl and lastTime. These turn a repeat of the same request within TIME_INTERVAL
 * into a locally built status-401 JSON reply, with no network call. Both methods return the body
 * text on HTTP 200 and otherwise a JSON string with status and info fields, so callers always get
 * a String and must parse it to tell success from failure. buildUrlOrParams and the signing
 * methods both pass every map value through DataUtil.StringFilter, and all calls block the calling
 * thread.
 */
package com.dorrivan.gamecenter.sdk.net;

import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.DataUtil;
import com.dorrivan.gamecenter.sdk.utils.DybAdUtils;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Http {
    /**
     * 10,000 ms, used for both the connect and the read timeout; the read timeout bounds each
     * blocking read, not the whole transfer.
     */
    private static final int TIMEOUT = 1000 * 10;
    /**
     * Compared against the difference of two DybAdUtils.getTime() values parsed as int, so its
     * unit is whatever that method returns.
     */
    private static final int TIME_INTERVAL = 60;
    /**
     * Key of the most recent completed get or post, recorded on both success and failure and
     * shared by the two methods.
     */
    private static String lastUrl = "";
    private static int lastTime = 0;

    /**
     * Returns the body on HTTP 200 with a newline after every line; otherwise returns JSON
     * {status, info}, where status is the HTTP code, or 0 when an exception was thrown, and info
     * is the response message or exception message.
     */
    public static String get(String host){
        LogUtil.i("http get= " + host);
        HttpURLConnection con = null;
        String httpResp = "";
        int httpCode = 0;
        try {
            String testUrl = DybCommonInfo.getCommonInfo().getTestUrl();
            // Same host again inside the window returns a synthetic 401 without connecting, e.g.
            // lastTime 1000, now 1030, same host gives 30 < 60, so the request is refused; a
            // non-empty test URL disables this check for GETs.
            if(Integer.parseInt(DybAdUtils.getTime()) - lastTime < TIME_INTERVAL && TextUtils.equals(lastUrl, host) && TextUtils.isEmpty(testUrl)){
                JSONObject json = new JSONObject();
                json.put("status", 401);
                // Any exception here, such as from the activity or resource lookup, falls into the
                // catch below and produces a status-0 reply instead of the 401.
                String msg = DybSdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("operation_too_often"));
                json.put("info", msg);
                String result = json.toString();
                LogUtil.e("http get err:" + result);
                return result;
            }
            URL url = new URL(host);
            con=(HttpURLConnection)url.openConnection();
            con.setConnectTimeout(TIMEOUT);	//设置连接超时时间
            con.setReadTimeout(TIMEOUT); 		//设置读取数据超时时间
            // Sends the request and blocks until the status line arrives; a connection failure or
            // timeout throws and becomes status 0.
            int responseCode = con.getResponseCode();
            if(responseCode == 200){
                InputStream is = con.getInputStream();
                BufferedInputStream in = new BufferedInputStream(is);
                // Decodes with the platform default charset; readLine drops the original line
                // endings, which the loop replaces with \n.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String lines;
                StringBuffer buffer = new StringBuffer();
                while((lines = reader.readLine()) != null) {
                    lines = lines + "\n";
                    buffer.append(lines);
                }
                lines = buffer.toString();
                LogUtil.i("http get response= " + lines);
                // Recording on success as well as failure means any repeat of this host within the
                // window is refused.
                lastUrl = host;
                lastTime = Integer.parseInt(DybAdUtils.getTime());
                return lines;
            }else{
                httpCode = responseCode;
                httpResp = con.getResponseMessage();
            }
        }catch(Exception e){
            e.printStackTrace();
            httpResp = e.getMessage();
        }finally {
            // Runs on every path, including the throttled return, where con is still null.
            if(con != null)
                con.disconnect();
        }

        JSONObject errorResp = new JSONObject();
        try {
            errorResp.put("status",httpCode);
            // If the exception had no message, httpResp is null and org.json's put removes the
            // key, so info is absent from the reply.
            errorResp.put("info",httpResp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        lastUrl = host;
        lastTime = Integer.parseInt(DybAdUtils.getTime());
        String resp=errorResp.toString();
        LogUtil.e("http get err= " + resp);
        return resp;
    }

    /**
     * Returns the whole body as a byte array held in memory on HTTP 200, or null on any other code
     * or exception; it neither checks nor updates the throttle fields.
     */
    public static byte[] download(String fileUrl){
        HttpURLConnection con = null;
        try {
            URL url = new URL(fileUrl);
            con=(HttpURLConnection)url.openConnection();
            con.setConnectTimeout(TIMEOUT);	//设置连接超时时间
            con.setReadTimeout(TIMEOUT); 		//设置读取数据超时时间
            int httpCode = con.getResponseCode();
            if(httpCode == 200){
                InputStream is = con.getInputStream();
                BufferedInputStream in = new BufferedInputStream(is);
                ByteArrayOutputStream desstream = new ByteArrayOutputStream();
                int len = 0;
                byte[] temp = new byte[1024];//临时数组
                while((len = in.read(temp)) != -1){
                    desstream.write(temp, 0, len);
                }
                desstream.close();
                in.close();
                byte[] content = desstream.toByteArray();
                LogUtil.i("http download file success! url=" + fileUrl);
                return content;
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(con != null)
                con.disconnect();
        }

        return null;
    }

    /**
     * Writes body verbatim as UTF-8 under a form-urlencoded content type, so it must already be
     * encoded; results take the same shapes as get.
     */
    public static String postUrlencoded(String url, String body){
        LogUtil.i("http post,url= " + url);
        LogUtil.i("body= " + body);
        String response = "";
        String httpResp = "";
        int httpCode = 0;
        HttpURLConnection con = null;
        try {
            // Unlike get, the throttle key includes the body and ignores the test URL, so the same
            // url with a different body is not throttled.
            if(Integer.parseInt(DybAdUtils.getTime()) - lastTime < TIME_INTERVAL && TextUtils.equals(lastUrl, url + body)){
                JSONObject json = new JSONObject();
                json.put("status", 401);
                String msg = DybSdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("operation_too_often"));
                json.put("info", msg);
                String result = json.toString();
                LogUtil.e("http post err:" + result);
                return result;
            }
            URL mUrl = new URL(url);
            con=(HttpURLConnection)mUrl.openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Length 0 selects the default chunk size; this and the other settings must precede
            // getOutputStream, which opens the connection.
            con.setChunkedStreamingMode(0);
            con.setConnectTimeout(TIMEOUT);	//设置连接超时时间
            con.setReadTimeout(TIMEOUT); 		//设置读取数据超时时间
            OutputStream os = con.getOutputStream();
            BufferedWriter writer = new BufferedWriter( new OutputStreamWriter(os, StandardCharsets.UTF_8));
            writer.write(body);
            writer.flush();
            // The body must be complete and the stream closed before getResponseCode, which then
            // waits for the reply.
            writer.close();
            os.close();
            int responseCode = con.getResponseCode();
            if(responseCode == 200){
                InputStream is = con.getInputStream();
                BufferedInputStream in = new BufferedInputStream(is);
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String lines;
                StringBuffer buffer = new StringBuffer();
                while ((lines = reader.readLine()) != null) {
                    lines = lines + "\n";
                    buffer.append(lines);
                }
                response = buffer.toString();
                LogUtil.i("http post response = " + response);
                lastUrl = url;
                lastTime = Integer.parseInt(DybAdUtils.getTime());
                return response;
            }else{
                httpCode = responseCode;
                httpResp = con.getResponseMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpResp = e.getMessage();
        }finally {
            if(con != null)
                con.disconnect();
        }

        JSONObject errorResp = new JSONObject();
        try {
            errorResp.put("status",httpCode);
            errorResp.put("info",httpResp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stores the same url + body form that the throttle check compares.
        lastUrl = url + body;
        lastTime = Integer.parseInt(DybAdUtils.getTime());
        String resp=errorResp.toString();
        LogUtil.e("http post err=" + resp);
        return resp;
    }

    /**
     * Joins entries as key=value pairs separated by '&' in the map's iteration order, prefixed by
     * urlPath and '?' when urlPath is non-empty, e.g. "h/x" with keys a, b gives
     * "h/x?a=<a>&b=<b>"; an empty urlPath returns only the pairs, and a null urlPath or a null or
     * empty map returns "".
     */
    public static String buildUrlOrParams(String urlPath, Map<String, Object> params) {
        String urlParams = "";
        if (urlPath == null || params == null || params.size() == 0) {
            return urlParams;
        }
        StringBuilder sb = new StringBuilder();
        Set<String> set = params.keySet();
        for (String key : set) {
            String value = DataUtil.StringFilter(String.valueOf(params.get(key)));
            // Values are URL-encoded only when the raw text is empty; a null map value becomes the
            // text "null", which is not empty.
            if(!TextUtils.isEmpty(urlPath)){
                String rawValue=String.valueOf(params.get(key));
                if(TextUtils.isEmpty(rawValue)){
                    try {
                        value= URLEncoder.encode(DataUtil.StringFilter(""),"utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            sb.append(key).append("=").append(value).append("&");
        }
        // params is non-empty here, so at least one pair exists and this drops only the trailing
        // '&'.
        urlParams = sb.substring(0, sb.length() - 1);//把前面拼接的&去掉一个，末尾是?不用处理
        if(urlPath.length()!=0){
            // A path that already ends in '?' is kept as is; any other path, even one with
            // existing parameters, gets '?' appended.
            if(!urlPath.endsWith("?")){
                urlPath+="?";
            }
            urlParams=urlPath+urlParams;
        }
        return urlParams;
    }

    /**
     * 参数签名，使用默认的appKey
     * @param map 待签名参数
     * @return String 签名后的结果
     */
    public static String signParams(Map<String, Object> map) {
        return sign(map, DybCommonInfo.getCommonInfo().getAppKey());
    }

    /**
     * 参数签名
     * @param map 待签名参数
     * @param appKey 签名密钥
     * @return String 签名后的结果
     */
    public static String signParams(Map<String, Object> map, String appKey) {
        return sign(map, appKey);
    }

    /**
     * Concatenates only the filtered values, with no keys or separators, in the map's iteration
     * order, appends appKey and hashes the result with DybAdUtils.encodeByMD5; e.g. values
     * filtering to "1" and "2" with key "K" hash "12K", so the receiver must use the same order.
     */
    private static String sign(Map<String, Object> map, String appKey) {
        StringBuilder sb = new StringBuilder();
        Set<String> keySet = map.keySet();
        for (String key : keySet) {
            String value = DataUtil.StringFilter(String.valueOf(map.get(key)));
            sb.append(value);
        }
        String signSource = sb.toString();

        signSource += appKey;
        return DybAdUtils.encodeByMD5(signSource);
    }
}
