/*
 * Fetches the server time when the screen is ready and remembers how far the local clock is off.
 * While the request runs, the loading layout is shown. When the request ends, whether it succeeded
 * or failed, the loading layout is hidden. A login dialog then opens if no token is stored,
 * otherwise the order dialog opens.
 */
package pay.winner.cn.payaslibrary;

import android.view.View;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;

import pay.winner.cn.payaslibrary.ui.BasePayActivity;
import pay.winner.cn.payaslibrary.net.HttpClient2;
import pay.winner.cn.payaslibrary.utils.CommonUtils;
import pay.winner.cn.payaslibrary.utils.PrefHelper;

public class PayActivity extends BasePayActivity {
    @Override
    public void onReady() {
        super.onReady();
        HttpClient2.request(13, context, "checkTime",
                new JSONObject(), new OnResponseListener() {
                    @Override
                    public void onStart(int what) {
                        findViewById(R.id.payLoadingLayout).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSucceed(int what, Response response) {
                        try {
                            JSONObject jo = new JSONObject(((String) response.get()));
                            // Store the offset between server time (13-digit millis) and local time
                            if (jo.optString("time").length() == 13) {
                                // Example: a server value 5000 ms ahead of the local clock stores
                                // 5000, and a negative result means the server is behind.
                                PrefHelper.putLong(PayActivity.this, "time", jo.optLong("time", 0L) - System.currentTimeMillis());
                            }
                        } catch (Exception e) {
                            // A bad response body is only logged, so any offset stored earlier
                            // stays in place.
                            e.printStackTrace();
                        }
                    }

                    // A failure does nothing here, since onFinish still hides the loading layout
                    // and picks a dialog.
                    @Override
                    public void onFailed(int what, Response response) {

                    }

                    @Override
                    public void onFinish(int what) {
                        findViewById(R.id.payLoadingLayout).setVisibility(View.GONE);
                        // A missing or empty token counts as not logged in.
                        if (CommonUtils.isEmpty(PrefHelper.getString(context, "token"))) {
                            showLoginDialog();
                        } else {
                            showOrderDialog();
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }
}
