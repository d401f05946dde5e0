/*
 * Sends form-encoded POST requests and downloads images on background threads, and queues file
 * downloads with DownloadManager. post adds token, device serial, game id, SDK version and a
 * timestamp to the caller's map and sorts the keys. It passes the joined plain text and the
 * timestamp to AiwuJNI.wlbHt to get a Sign field, then writes the URL-encoded body. Repeats of a
 * request still in flight are dropped through the shared RequestCache, keyed on URL plus map
 * contents. Failed requests are posted again to the address ServerAddressPresenter gives for the
 * URL, and bodies without a brace pass through AiwuJNI.decrypt with that Sign before the callback
 * sees them.
 */
package com.norvinor.sdk.http;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.norvinor.sdk.AiwuJNI;
import com.norvinor.sdk.admin.AiwuSDK;
import com.norvinor.sdk.httplister.HttpBitmapLister;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.presenter.NormalUtil;
import com.norvinor.sdk.presenter.ServerAddressPresenter;
import com.norvinor.sdk.presenter.ShareManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpClient {
    /**
     * Created lazily by getInstance; post's retry paths also call it directly.
     */
    public static HttpClient instance = null;
    public static String LOG_TAG = "AiwuSDK_http_request";

    public static HttpClient getInstance(){
        if (instance == null) {
            // The default HTTPS socket factory is installed when the first client is created, so
            // HttpsURLConnections opened later use it.
            initHttps();
            instance = new HttpClient();
        }

        return instance;
    }

    /**
     * 使用系统默认的证书与主机名校验初始化https
     */
    public static void initHttps(){
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key and trust managers make the SSLContext use the platform's default ones.
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
        }
    }

    /**
     * 【异步】POST请求
     *
     * @param url      请求地址
     * @param data     post数据
     * @param callback 返回回调
     */
    public void post(final String url, final Map<String, String> data, final HttpResultLister callback) {
        // The key is taken before the extra fields are added, so two calls to the same URL with
        // equal maps share one key.
        String cacheKey = url + data.toString();
        // A request already in flight with the same key is dropped without calling the callback.
        // Init.aspx URLs skip this check but are still recorded.
        if ( !url.contains("Init.aspx") && RequestCache.getInstance().isRecorded(cacheKey)) {
            return;
        }
        // The key is removed inside the task once a response or exception has been handled.
        RequestCache.getInstance().record(cacheKey);

        if (AiwuSDK.getDebugModel()) {
            data.put("isDebug", "true");
        }
        String token = ShareManager.getToken(AiwuSDK.getApplicationContext());
        ApplicationInfo appInfo = NormalUtil.getAppInfo(AiwuSDK.getApplicationContext());
        data.put("Token", token);
        data.put("Serial", NormalUtil.getUniquePsuedo());
        // Bundle.getInt yields 0 when aiwu.GameId is absent from the manifest metadata.
        data.put("GameId", appInfo.metaData.getInt("aiwu.GameId") + "");

        final StringBuilder result = new StringBuilder();
        final StringBuilder reqPlainTxt = new StringBuilder();

        // The TreeMap copy orders keys alphabetically for both the signed text and the body. The
        // caller's map keeps its order but now holds the fields added above.
        final SortedMap<String, String> sPara = new TreeMap<String, String>(data);
        sPara.put("VersionCode", NormalUtil.getSdkVersionCode() + "");
        // keySet is a live view, so Time, added after it is taken, is still iterated and included
        // in the signed text.
        Set<String> keysPlain = sPara.keySet();
        // Seconds, not milliseconds; the same t goes to wlbHt with the plain text.
        final long t = System.currentTimeMillis() / 1000;
        sPara.put("Time", t + "");
        // Example: data {a=1} with token x, serial s, game id 7, version 3 and t=100 gives
        // GameId=7&Serial=s&Time=100&Token=x&VersionCode=3&a=1&, since uppercase keys sort before
        // lowercase.
        for (String k : keysPlain) {
            // Fields with empty values are left out of both the signed text and the body.
            if (!NormalUtil.isEmpty(sPara.get(k))) {
                reqPlainTxt.append(k).append("=").append(sPara.get(k)).append("&");
            }
        }

        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                HttpURLConnection con = null;
                BufferedReader reader = null;
                try {
                    URL realUrl = new URL(url);
                    con = (HttpURLConnection) realUrl.openConnection();
                    // A connect or read timeout throws and ends in the catch branch, which retries
                    // or reports an error.
                    con.setConnectTimeout(5000);
                    con.setReadTimeout(5000);
                    con.setRequestMethod("POST");
                    con.setDoOutput(true);
                    con.setDoInput(true);
                    con.setUseCaches(false);
                    con.setInstanceFollowRedirects(true);
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    con.connect();

                    DataOutputStream out = new DataOutputStream(con.getOutputStream());
                    StringBuilder strBuf = new StringBuilder();

                    //签名处理
                    String sign = AiwuJNI.getInstance().wlbHt(reqPlainTxt.toString().substring(0, reqPlainTxt.length() - 1), t);
                    // Sign is added after the plain text was built, so it goes in the body but is
                    // not part of the signed text.
                    sPara.put("Sign", sign);
                    Set<String> keys = sPara.keySet();
                    for (String k : keys) {
                        if (!NormalUtil.isEmpty(sPara.get(k))) {
                            strBuf.append(k).append("=").append(URLEncoder.encode(sPara.get(k), "UTF-8")).append("&");
                        }
                    }

                    String reqTxt = strBuf.toString();
                    reqTxt = reqTxt.substring(0, reqTxt.length() - 1);
                    // writeBytes keeps only the low byte of each char; URL encoding above keeps
                    // the body ASCII.
                    out.writeBytes(reqTxt);
                    out.flush();
                    out.close();
                    // Only 200 and 500 bodies are read, the 500 one from the error stream. Any
                    // other status leaves result empty.
                    if (con.getResponseCode() == 200) {
                        InputStream i = con.getInputStream();
                        reader = new BufferedReader(new InputStreamReader(i));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            result.append(line);
                        }
                    }
                    if (con.getResponseCode() == 500) {
                        InputStream i = con.getErrorStream();
                        reader = new BufferedReader(new InputStreamReader(i));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            result.append(line);
                        }
                    }
                    // Removed before the callback runs, so a callback that posts the same request
                    // again is not dropped as a repeat.
                    RequestCache.getInstance().remove(cacheKey);
                    if (callback != null) {
                        // A body that contains a brace and is not Unknown is used as it is. A body
                        // without a brace (an empty one included) or exactly Unknown goes to
                        // decrypt with this request's Sign.
                        if (!result.toString().equals("Unknown") && !isPlainResponse(result.toString())) {
                            if (AiwuSDK.getDebugModel()) {
                                Log.d(LOG_TAG, "POST:" + "\nurl:" + url + "\nbody:" + reqTxt + "\nresponse:" + result.toString());
                            }
                            // Only status 200 counts as success; 500 or any other code takes the
                            // retry path.
                            if (con.getResponseCode() == 200) {
                                callback.Success(con.getResponseCode(), result.toString());
                            } else {
                                // The server-address request itself is never retried, so its
                                // failure cannot recurse. Other URLs are posted again when
                                // resolveServerAddress gives a non-empty address.
                                if (!url.equals(Constant.REQUEST_SERVER_ADDRESS_URL)) {// 获取地址接口请求异常，就直接返回错误，否则嵌套了
                                    String serverAddress = resolveServerAddress(url);
                                    if (!serverAddress.equals("")) {
                                        // The retry is a new asynchronous post with the same map,
                                        // which already holds Token, Serial and GameId; post sets
                                        // them again.
                                        instance.post(serverAddress, data, callback);
                                    } else {
                                        callback.Error(new Exception("网络异常，请稍后再试"));
                                    }
                                } else {
                                    callback.Error(new Exception("网络异常，请稍后再试"));
                                }
                            }
                        } else {
                            String decryptStr = AiwuJNI.getInstance().decrypt(sign, result.toString());
                            if (AiwuSDK.getDebugModel()) {
                                Log.d(LOG_TAG, "POST:" + "\nurl:" + url + "\nbody:" + reqTxt + "\ndecryptStr:" + decryptStr);
                            }
                            if (con.getResponseCode() == 200) {
                                callback.Success(con.getResponseCode(), decryptStr);
                            } else {
                                if (!url.equals(Constant.REQUEST_SERVER_ADDRESS_URL)) { // 获取地址接口请求异常，就直接返回错误，否则嵌套了
                                    String serverAddress = resolveServerAddress(url);
                                    if (!serverAddress.equals("")) {
                                        instance.post(serverAddress, data, callback);
                                    } else {
                                        callback.Error(new Exception("网络异常，请稍后再试"));
                                    }
                                } else {
                                    callback.Error(new Exception("网络异常，请稍后再试"));
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any exception (bad URL, timeout, I/O) frees the key and makes the same
                    // retry-or-error choice. The address request gets its own exception back,
                    // while other URLs get a generic network error.
                    RequestCache.getInstance().remove(cacheKey);
                    Log.d(LOG_TAG, "POST:" + "\nurl:" + url + "\nbody:" + e.toString());
                    if (!url.equals(Constant.REQUEST_SERVER_ADDRESS_URL)) {// 获取地址接口请求异常，就直接返回错误，否则嵌套了
                        String serverAddress = resolveServerAddress(url);
                        if (!serverAddress.equals("")) {
                            instance.post(serverAddress, data, callback);
                        } else {
                            if (callback != null) {
                                callback.Error(new Exception("网络异常，请稍后再试"));
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.Error(e);
                        }
                    }
                    e.printStackTrace();

                } finally {
                    // Runs on success and on exception, so the reader and connection are released
                    // on both paths.
                    if (reader != null) {
                        reader.close();
                    }
                    if (con != null) {
                        con.disconnect();
                    }
                }
                // The result only lands in the FutureTask; callers receive it through the
                // callback.
                return result.toString();
            }
        });

        // Each request gets its own thread, so callbacks run off the main thread.
        new Thread(task).start();

    }

    private boolean isPlainResponse(String result) {
        // Any brace counts as a structured body; an empty string counts as plain.
        if (result.contains("{")) {
            return false;
        } else
            return true;
    }

    private String resolveServerAddress(String url) {
        // Callers treat an empty string as having no address to retry with.
        return ServerAddressPresenter.getInstance().getServerAddress(url);
    }


    /**
     * 【异步】下载图片
     *
     * @param urlStr   图片地址，不含协议时拼接默认图片域名
     * @param callBack 结果回调
     */
    public void loadBitmap(final String urlStr, final HttpBitmapLister callBack) {

        FutureTask<Bitmap> task = new FutureTask<Bitmap>(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                Bitmap bitmap = null;
                try {
                    String picUrl = urlStr;
                    // Example: images/a.png becomes Constant.IMAGE_HOST_URL followed by
                    // images/a.png; http: or https: anywhere in the string counts as a full URL.
                    if (!urlStr.contains("http:") && !urlStr.contains("https:")) {
                        picUrl = Constant.IMAGE_HOST_URL + urlStr;
                    }

                    URL url = new URL(picUrl);

                    HttpURLConnection con = (HttpURLConnection) url.openConnection();

                    // A fixed Referer header goes with each image request.
                    con.setRequestProperty("Referer", "http://www.games.example/");

                    con.setDoInput(true);

                    con.connect();

                    InputStream is = con.getInputStream();
                    // decodeStream returns null for data it cannot decode, and that null is passed
                    // to Success.
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();

                    if (callBack != null) {
                        callBack.Success(bitmap);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.Error(e);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.Error(e);
                    }
                }
                return bitmap;
            }
        });

        // The callback runs on this new thread, not the caller's.
        new Thread(task).start();
    }

    /**
     * 下载文件
     *
     * @param downLoadUrl 下载地址
     * @param fileName    保存的文件名
     */
    public static void downloadFile(Context context, String downLoadUrl, String fileName) {
        DownloadManager downloadManager = null;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downLoadUrl));
        // Saves under the public download directory with the given file name.
        request.setDestinationInExternalPublicDir("/download/", fileName);
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; DownloadManager fetches the file in the background.
        downloadManager.enqueue(request);
        NormalUtil.showToast(context, "下载完成，请至处/storage/emulated/0/download/" + fileName + " 查看文件");
    }
}
