/*
 * Sends a form POST on a new thread, then judges the answer back on the UI thread. post builds the
 * URL from the api_url string plus the method name, encodes params as UTF-8 form fields and reads
 * the whole reply with readBytes. Only a reply whose code is 1 reaches the CallBack; another code
 * shows the reply's msg, and any IOException shows a network-failure toast. Each post runs on its
 * own thread, and no state is shared between posts.
 */
package com.mireren.jsh.utils;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mireren.jsh.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form fields to a method under api_url; the callback gets an answer of code 1, else a toast.
 */
public class HttpUtils {

    public interface CallBack {
        void onSuccess(String json);
    }

    public static void post(final Activity activity, final String method, final Map<String, String> params, final CallBack callBack) {
        // The resource is read on the calling thread before the worker starts.
        final String url = activity.getString(R.string.api_url) + method;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json;
                try {
                    // {a=1, b=x y} becomes "a=1&b=x+y": keys go out as they are, values are UTF-8
                    // encoded and null values are sent empty.
                    String body = "";
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        body += (body.isEmpty() ? "" : "&") + entry.getKey() + "=" + URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8");
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // setDoOutput with a written body makes this a POST carrying that body.
                    connection.getOutputStream().write(body.getBytes("UTF-8"));
                    // Any IOException, including an HTTP error status raised by getInputStream,
                    // leaves the answer null.
                    json = new String(readBytes(connection.getInputStream()), "UTF-8");
                } catch (IOException e) {
                    json = null;
                }
                final String answer = json;
                // Toasts and callbacks must run on the UI thread, so the answer is also parsed
                // there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null answer means the request itself failed.
                        JsonObject result = answer == null ? null : JsonParser.parseString(answer).getAsJsonObject();
                        if (result == null) {
                            ToastUtils.showToast(activity, "网络连接失败，请稍后重试");
                        } else if (result.get("code").getAsInt() == 1) {
                            callBack.onSuccess(answer);
                        } else {
                            ToastUtils.showToast(activity, result.get("msg").getAsString());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads to the end of the stream in 8 KB chunks, then closes it; an empty stream gives an
     * empty array.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
