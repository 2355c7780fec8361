/*
 * Both public send methods increment the state's sendCount and call one synchronized sender. That
 * sender registers the receiver on the application context the first time, or when the context
 * changes. It then sends through SmsManager with a sent-broadcast PendingIntent carrying a batch
 * flag. The flag decides how success is reported: true for server commands, false for charge-point
 * sends.
 */
package com.abc.sdk.pay.sms.entity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.SmsManager;

import com.abc.sdk.pay.charge.SmsPayController;

/**
 * 经系统短信服务发送计费短信。发送结果由广播回来：成功时多条指令的交给
 * SmsPayController.onSendReport，单条的即 onSendFinished(0)；失败即 onSendFinished(-1)。
 */
public class SmsSender {
	static final String ACTION_SENT = "com.abc.sdk.pay.SMS_SENT";
	/**
	 * The application context the receiver is registered on, so registration happens once per
	 * context.
	 */
	private static Context registered;

	private static final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			SmsPayController controller = SmsPayController.instance;
			// With no live controller, the report is dropped.
			if (controller == null) {
				return;
			}
			// Any result other than RESULT_OK is reported as a failure with -1.
			if (getResultCode() != Activity.RESULT_OK) {
				controller.onSendFinished(-1);
			} else if (intent.getBooleanExtra("batch", false)) {
				controller.onSendReport(0);
			} else {
				controller.onSendFinished(0);
			}
		}
	};

	/** 发送一条服务器给的指令 */
	public static boolean send(Activity activity, Handler handler, SmsSendState state, SmsCommand cmd, int payMode) {
		state.sendCount++;
		return send(activity, cmd.getNumber(), cmd.getContent(), true);
	}

	/** 按计费点的号码与内容（后接订单号）发送一条 */
	public static boolean send(Activity activity, Handler handler, SmsSendState state, String orderNo, int payType,
			int payMode) {
		state.sendCount++;
		// A null orderNo appends nothing; for example, content "PAY" and order "123" send
		// "PAY123".
		return send(activity, state.getNumber(), state.getContent() + (orderNo == null ? "" : orderNo), false);
	}

	private static synchronized boolean send(Activity activity, String number, String content, boolean batch) {
		Context app = activity.getApplicationContext();
		if (registered != app) {
			app.registerReceiver(receiver, new IntentFilter(ACTION_SENT));
			registered = app;
		}
		// setPackage limits the sent broadcast to this app.
		Intent sent = new Intent(ACTION_SENT).putExtra("batch", batch).setPackage(app.getPackageName());
		try {
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
			// batch extra, so the flag always matches the latest send.
			SmsManager.getDefault().sendTextMessage(number, null, content,
					PendingIntent.getBroadcast(app, 0, sent, PendingIntent.FLAG_UPDATE_CURRENT), null);
			return true;
		} catch (RuntimeException e) {
			// A send that throws is reported as a failure at once, without waiting for a
			// broadcast.
			SmsPayController.instance.onSendFinished(-1);
			return false;
		}
	}
}
