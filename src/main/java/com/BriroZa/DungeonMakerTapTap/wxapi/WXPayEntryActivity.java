/*
 * Receives WeChat's pay callback and passes the outcome to PayHome.Instance through
 * CommHelper.backout. onCreate hands the launching intent to a new WXAPI, which dispatches it to
 * onResp or onReq. finish then closes the activity, which has no UI of its own. The outcome string
 * is also kept in PayHome.backcode.
 */
package com.BriroZa.DungeonMakerTapTap.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.example.tianhongpaysdk.PayHome;
import com.sylaza.common.CommHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's answer to a payment of the tianhong pay SDK (WxPayActivity): WeChat starts this activity
 * of the app's wxapi package with its PayResp, whose extData is "pay type#price#order number". The result
 * goes to the caller of the open channel chooser (PayHome.Instance) as 1510.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The API is created with a null app id and with signature checking turned off;
		// handleIntent reads the extras WeChat put on the intent.
		WXAPIFactory.createWXAPI(this, null, false).handleIntent(getIntent(), this);
		// Closed at once: the activity exists only to receive this callback.
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses are handled, and only while a PayHome.Instance exists to report to;
		// anything else is dropped without a report.
		if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX || PayHome.Instance == null) {
			return;
		}
		// The limit of 3 keeps any further '#' inside the order number, e.g. "wx#6.00#A#1" gives
		// ["wx", "6.00", "A#1"].
		String[] ext = ((PayResp) resp).extData.split("#", 3);
		// ERR_OK maps to success and ERR_USER_CANCEL to giveup; every other errCode, unknown ones
		// included, maps to fail. showMsg follows the same three-way choice.
		String result = resp.errCode == BaseResp.ErrCode.ERR_OK ? "success"
				: resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "giveup" : "fail";
		String showMsg = resp.errCode == BaseResp.ErrCode.ERR_OK ? "支付成功"
				: resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "您放弃此次操作" : "支付失败";
		CommHelper.backout(PayHome.Instance, result, ext[0], showMsg, ext[1], ext[2]);
		// Stored after backout returns, holding the same string that was passed to it.
		PayHome.backcode = result;
	}
}
