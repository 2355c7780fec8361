/*
 * Wraps each call in the same JSON envelope and queues it on NoHttp's shared request queue;
 * replies arrive later on the listener passed in.
 */
package pay.winner.cn.payaslibrary.net;

import android.content.Context;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

import org.json.JSONObject;

import pay.winner.cn.payaslibrary.utils.PrefHelper;

/**
 * The payas server's client: posts {"method", "token", "time", "data"} as JSON to the server and
 * hands the text reply to the listener under {@code what}. "time" is the local clock corrected by
 * the offset that checkTime stored.
 */
public class HttpClient2 {
    /** The payas server (a placeholder host name; the hosts setting points it at the server). */
    public static final String BASE_URL = "http://payas.example/";

    public static void request(int what, Context context, String method, JSONObject params, OnResponseListener listener) {
        try {
            JSONObject body = new JSONObject();
            body.put("method", method);
            // A missing token is sent as "", PrefHelper's default.
            body.put("token", PrefHelper.getString(context, "token"));
            // With a stored offset of -2000 the time sent is 2 s behind the local clock. When no
            // offset is stored, getLong gives 0 and the local time is sent.
            body.put("time", System.currentTimeMillis() + PrefHelper.getLong(context, "time"));
            body.put("data", params);
            // Every call posts to the same URL; the method name travels in the body.
            Request<String> request = NoHttp.createStringRequest(BASE_URL, RequestMethod.POST);
            request.setDefineRequestBodyForJson(body.toString());
            // what is handed back with the reply, so one listener can tell its requests apart.
            NoHttp.getRequestQueueInstance().add(what, request, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
