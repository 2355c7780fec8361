/*
 * getInstance creates the shared instance lazily under the class lock and ignores its context.
 * request writes the body and reads the whole reply before filling a new cls from the reply's
 * JSON. Every failure returns null, including an error status that makes getInputStream throw, a
 * body that is not a JSON object, and a cls with no usable no-arg constructor.
 */
package com.peldevik.rank.sdk.client;

import android.content.Context;

import com.peldevik.rank.sdk.protocol.BaseResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Sends a signed body to the rank server and parses the JSON reply. Each request uses its own
 * connection, so one instance serves every thread.
 */
public class HttpDispatcher {

    private static HttpDispatcher instance = null;

    public static synchronized HttpDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new HttpDispatcher();
        }
        return instance;
    }

    /**
     * POSTs params (may be null) to url and returns the reply read into a new cls, or null on any
     * failure.
     */
    public <T extends BaseResponse> T request(Class<T> cls, String url, String params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each for connecting and for waiting on data.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // A null params sends an empty body.
            out.write((params == null ? "" : params).getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until read returns -1; the buffer is never empty, so a 0 result cannot stop
            // the loop early.
            for (int n; (n = in.read(buf)) > 0;) {
                reply.write(buf, 0, n);
            }
            in.close();
            T response = cls.newInstance();
            // Decodes only after all bytes are collected, so a multi-byte character split across
            // reads is never broken.
            response.fromJson(new JSONObject(reply.toString("UTF-8")));
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and failure alike, releasing the connection either way.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
