/*
 * Sends one HTTP GET or POST request and returns the reply as text, either directly or from a new
 * background thread. asyncConnect starts a thread that runs connect. It routes a null result to
 * onFault and any other string to onComplete, so both callbacks run on that thread. connect opens
 * the connection with 30 s connect and read timeouts. For POST it writes a form body built by
 * buildParams. It then reads the body on HTTP 200, or takes the status message otherwise. When
 * reportLog is true, the URL, a POST body and the reply also go to LogUtil.reportLog.
 */
package com.dorrivan.integrate.network;

import com.dorrivan.integrate.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

public class HttpConnectionUtil {

    /**
     * In milliseconds, so 30 * 1000 is 30 seconds to open the connection; READ_TIMEOUT gives each
     * read the same limit.
     */
    public static final int CONN_TIMEOUT = 30 * 1000;//连接超时

    public static final int READ_TIMEOUT = 30 * 1000;//读超时

    /**
     * Receives the outcome of asyncConnect; custom is whatever the caller passed to asyncConnect,
     * handed back as is.
     */
    public interface HttpConnectionCallback {
        void onComplete(String result,Object custom);
        void onFault();
    }

    public enum HttpMethod{
        GET,
        POST
    }

    /**
     * 异步连接网络
     */
    public static void asyncConnect(final String url, final Map<String, Object> params, final HttpMethod method, final Object custom, final HttpConnectionCallback callback) {
        // Behaves like the overload below with reportLog fixed to true, so every request made
        // through this form is reported.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The result passed on is the response body or the status message. A failed
                // request gives null and goes to onFault instead.
                String httpResp = connect(url, params, method,true);
                if (httpResp == null) {
                    callback.onFault();
                } else {
                    callback.onComplete(httpResp, custom);
                }
            }
        };
        // Each call starts a new unpooled thread and returns at once; the callback fires later
        // from that thread.
        new Thread(runnable).start();
    }

    /**
     * 异步连接网络
     */
    public static void asyncConnect(final String url, final Map<String, Object> params, final HttpMethod method, final Object custom, final HttpConnectionCallback callback, final boolean reportLog) {
        // Same flow as the overload above, but the caller decides whether the URL, body and reply
        // go to LogUtil.reportLog.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String httpResp = connect(url, params, method, reportLog);
                if (httpResp == null) {
                    callback.onFault();
                } else {
                    callback.onComplete(httpResp, custom);
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * 连接网络，返回字符串
     */
    private static String connect(final String host, final Map<String, Object> params, final HttpMethod method, boolean reportLog) {

        LogUtil.i("http request:" + host);
        if (reportLog) {
            LogUtil.reportLog(host);
        }
        HttpURLConnection connection = null;
        String httpResp = "";
        try {
            URL url = new URL(host);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONN_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);

            // For GET no body is written and buildParams is never called, so params are not sent
            // at all; only the URL reaches the server.
            if (method.equals(HttpMethod.POST)) {
                // 发送POST请求必须设置如下两行
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                //使用原始流传输数据
                connection.setChunkedStreamingMode(0);
                // 获取URLConnection对象对应的输出流
                OutputStream out = connection.getOutputStream();
                // 构建一个BufferedWriter输出流
                BufferedWriter bWriter = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
                //写入参数
                String paramsStr = buildParams(params, reportLog);
                bWriter.write(paramsStr);
                // The writer is flushed and closed before getResponseCode is called, so the whole
                // body is written before the reply is awaited.
                bWriter.flush();
                bWriter.close();
                out.close();
            }

            // Only 200 leads to reading a body; any other status, such as 404, yields the status
            // message, and that non-null text still goes to onComplete.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 从连接中读取返回数据
                InputStream in = new BufferedInputStream(connection.getInputStream());

                // No charset is given, so the reply is decoded with the platform default, while
                // the POST body is written as UTF-8.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuffer buffer = new StringBuffer();
                String line = "";

                while ((line = reader.readLine()) != null) {
                    // readLine drops line terminators and each line gets \n back, so a body of a,
                    // CRLF, b becomes "a\nb\n" with a trailing newline.
                    buffer.append(line).append("\n");
                }
                httpResp = buffer.toString();
            } else {
                httpResp = connection.getResponseMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a timeout after CONN_TIMEOUT or READ_TIMEOUT, is returned as
            // null rather than thrown.
            httpResp = null;
        } finally {
            if (connection != null) {
                // disconnect runs on success and failure alike, after the reply has been fully
                // read into httpResp.
                connection.disconnect();
            }
        }
        LogUtil.i("http response=" + httpResp);
        if (reportLog) {
            LogUtil.reportLog(httpResp);
        }
        return httpResp;
    }

    /**
     * 构建顺序参数字符串
     */
    private static String buildParams(final Map<String, Object> params, boolean reportLog) {
        // Stays "" for a null or empty map after an error is logged; the POST then goes out with
        // an empty body.
        String orderedParams = "";
        if(null == params || params.size() == 0){
            LogUtil.e("buildUrlOrParams params is empty");
        }else{
            StringBuilder sb = new StringBuilder();
            Set<String> keys = params.keySet();
            // Pairs follow the map's own key order; HttpActions passes a TreeMap, so its keys
            // arrive sorted.
            for (String key : keys) {
                // Entries whose value is null are skipped; other values go through String.valueOf.
                if(params.get(key) != null){
                    String value = String.valueOf(params.get(key));
                    // Only + is rewritten, to %2b; other characters, including & and =, are
                    // written as they are. Example: a=1 and b=x+y build a=1&b=x%2by& here.
                    sb = sb.append(key).append("=").append(value.replace("+", "%2b")).append("&");
                }
            }
            // Drops the trailing &, giving a=1&b=x%2by in the example; if every value was null the
            // builder is empty and the result is "".
            orderedParams = sb.length() == 0 ? "" : sb.substring(0, sb.length() -1);
            LogUtil.i("http params:" + orderedParams);
            if (reportLog) {
                LogUtil.reportLog(orderedParams);
            }
        }
        return orderedParams;
    }
}
