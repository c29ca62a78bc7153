/*
 * Each get or post goes through send, which starts a new Thread per request with no pooling or
 * queueing and writes an optional UTF-8 JSON body. A failure can come from three places: a non-200
 * status carries that status, a nonzero "code" carries it with "msg", and a thrown exception
 * becomes -1. Anything else is parsed into the requested type. A null NetBack still sends the
 * request, but the result is discarded on the worker thread.
 */
package com.ixvotix.sdk.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvotix.sdk.main.NetBack;
import com.ixvotix.sdk.model.ErrorBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends one request on a background thread and hands the parsed answer, or the failure, to the
 * main thread. An answer whose "code" is not 0 is a failure with that code and its "msg".
 */
public class HttpUtil {

    public static <T> void get(String url, Class<T> type, NetBack<T> back) {
        // A null body makes send skip setDoOutput, so a GET carries no body and no Content-Type.
        send("GET", url, null, type, back);
    }

    public static <T> void post(String url, Object input, Class<T> type, NetBack<T> back) {
        // Each call uses a fresh Gson. A null input becomes "" rather than null, so a POST still
        // opens the output stream and sends an empty body.
        send("POST", url, input == null ? "" : new Gson().toJson(input), type, back);
    }

    private static <T> void send(final String method, final String url, final String body,
                                 final Class<T> type, final NetBack<T> back) {
        // The handler is created on the calling thread but bound to the main looper, so send may
        // be called from any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                T data = null;
                ErrorBean error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // The timeouts are 10 s for connecting and 10 s for each read.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod(method);
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                        out.close();
                    }
                    int status = connection.getResponseCode();
                    // Any status other than 200, even another 2xx, fails with the status and
                    // reason phrase; the response body is not read.
                    if (status != HttpURLConnection.HTTP_OK) {
                        error = new ErrorBean(status, connection.getResponseMessage());
                    } else {
                        String text = read(connection.getInputStream());
                        JsonElement json = JsonParser.parseString(text);
                        // A body that parses to something other than an object, such as an array,
                        // is checked as an empty object. It has no "code", so it counts as
                        // success.
                        JsonObject object = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
                        // A missing "code" counts as 0. A code that cannot be read as an int
                        // throws, and the catch turns that into -1.
                        int code = object.has("code") ? object.get("code").getAsInt() : 0;
                        if (code != 0) {
                            String msg = object.has("msg") ? object.get("msg").getAsString() : "";
                            error = new ErrorBean(code, msg);
                        } else {
                            // A String request gets the raw body text. Any other type is mapped
                            // from the already parsed tree by Gson.
                            data = type == String.class ? type.cast(text) : new Gson().fromJson(json, type);
                        }
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    // Any exception becomes code -1 with the exception's text, covering a bad URL,
                    // a timeout, an I/O error or a parse error. Since the main-thread runnable
                    // checks the failure first, an error wins over any data.
                    error = new ErrorBean(-1, e.toString());
                }
                if (back == null) {
                    return;
                }
                // These final copies let the anonymous Runnable capture the outcome.
                final T result = data;
                final ErrorBean failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            back.onSuccess(result);
                        } else {
                            back.onFailure(failure);
                        }
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // The loop reads 4 KB chunks until end of stream. UTF-8 decoding happens once at the end,
        // so a multibyte character split across two chunks still decodes intact.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
