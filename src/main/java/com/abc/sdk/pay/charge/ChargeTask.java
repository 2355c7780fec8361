/*
 * Runs one SMS charge attempt for the host SmsPayController. In the background it rebuilds the
 * host's pay order from the merchant payment and the current SMS channel state, then asks the
 * server for an order number. Back on the UI thread it reads the reply, starts a timer thread and
 * sends the SMS in the way the channel's mode picks. All state lives in fields of the host, which
 * this task overwrites, so the host's order, response and command fields describe only the latest
 * attempt.
 */
package com.abc.sdk.pay.charge;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.abc.sdk.common.entity.BaseResult;
import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.request.SdkConfig;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.JsonUtil;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.common.util.StringUtil;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.pay.common.entity.ChargeResp;
import com.abc.sdk.pay.common.entity.PayRequest;
import com.abc.sdk.pay.sms.entity.SmsNotifier;
import com.abc.sdk.pay.sms.entity.SmsOrderResponse;
import com.abc.sdk.pay.sms.entity.SmsSender;
import com.abc.sdk.utils.ResUtil;

class ChargeTask extends AsyncLoadTask {
	/**
	 * The controller whose fields this task reads and writes; the task keeps no state of its own.
	 */
	final SmsPayController host;

	ChargeTask(SmsPayController host) {
		super();
		this.host = host;
	}

	/**
	 * Runs off the UI thread from doInBackground. It clears the previous attempt's commands, order
	 * and order response so nothing from it survives. It then fills a new PayRequest with pay
	 * style 17 and the amount from host.money, and copies number, mode, content and both extras
	 * from host.sendState into an SmsOrderResponse. It returns the raw server reply, which
	 * handleChargeResult parses.
	 */
	protected String sendChargeRequest() {
		if (host.commands != null) {
			host.commands = null;
		}
		if (host.payOrder != null) {
			host.payOrder = null;
		}
		if (host.orderResponse != null) {
			host.orderResponse = null;
		}
		host.payOrder = new PayRequest();
		host.payOrder.setChannelId(host.cpPayment.getChannelId());
		host.payOrder.setPayStyle(17);
		host.payOrder.setAppId(host.cpPayment.getAppId());
		host.payOrder.setOrderName(host.cpPayment.getOrderName());
		host.payOrder.setOrderId(host.cpPayment.getOrderId());
		host.payOrder.setNotifyUrl(host.cpPayment.getNotifyUrl());
		// The product name replaces the order name set a few lines above, so the request carries
		// the product name.
		host.payOrder.setOrderName(host.cpPayment.getProductName());
		host.payOrder.setAmount(host.money);
		SmsOrderResponse mode = new SmsOrderResponse();
		mode.setNumber(host.sendState.getNumber());
		mode.setMode(host.sendState.getMode());
		mode.setContent(host.sendState.getContent());
		mode.setExtraA(host.sendState.getExtraA());
		mode.setExtraB(host.sendState.getExtraB());

		LoginApi loginApi = LoginApi.getInstance(host.activity);

		return loginApi.getChargeOrderNoBySms(host.payOrder,
				mode);
	}

	/**
	 * Runs on the UI thread with the string sendChargeRequest returned. An empty reply, or a reply
	 * whose base code is not 0, ends with the lock released, a failure notice and the control and
	 * last-report threads stopped. A success fills payParams, orderResponse and orderNo from the
	 * same JSON before any SMS is sent.
	 */
	protected void handleChargeResult(String result) {
		if (!StringUtil.isEmpty(result)) {
			Logger.debug(result);
			BaseResult base = (BaseResult) JsonUtil.fromJson(BaseResult.class,
					result);
			boolean isSuccess = base != null && base.code == 0;
			if (!isSuccess) {
				host.releaseLock();
				// The notice text is the start string, then the SIM info when DeviceUtil returns
				// one, then the end string; a null SIM info adds nothing.
				SmsNotifier.notifyUser(
						host.activity,
						host.activity
								.getString(ResUtil.getStringId(host.activity,
										"abc_pay_fail_sms_start"))
								+ (DeviceUtil.getSimInfo(host.activity
										.getBaseContext()) == null ? ""
										: DeviceUtil.getSimInfo(host.activity
												.getBaseContext())
												+ "")
								+ host.activity.getString(ResUtil.getStringId(
										host.activity, "abc_pay_fail_sms_end")),
						host.payMode);
				// A thread is stopped and its reference cleared only while it is still alive.
				if (host.ctrlThread != null && host.ctrlThread.isAlive()) {
					host.ctrlThread.setRunning(false);
					host.ctrlThread = null;
				}
				if (host.lastReportThread != null
						&& host.lastReportThread.isAlive()) {
					host.lastReportThread.setRunning(false);
					host.lastReportThread = null;
				}
				return;
			}
			// Both entity views are parsed from the same reply; orderResponse supplies the command
			// list that modes 1 to 3 use.
			host.payParams = (ChargeResp) JsonUtil.fromJsonEntity(
					ChargeResp.class, result);
			host.orderResponse = (SmsOrderResponse) JsonUtil.fromJsonEntity(
					SmsOrderResponse.class, result);
			if (host.payParams != null) {
				Logger.print(host.payParams);
				// The order number passed to the SMS sender is the reply's status field.
				host.orderNo = host.payParams.getStatus();
			}
			TelephonyManager manager = (TelephonyManager) host.activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A null or empty subscriber ID is taken as no usable SIM: the lock is released, a
			// short toast is shown and no SMS is sent.
			String sInfo = manager.getSubscriberId();
			if (sInfo != null && !sInfo.equals("")) {
				// Any running control thread is stopped first so only one timer runs for this
				// attempt, then a new one starts with the configured read timeout.
				if (host.ctrlThread != null && host.ctrlThread.isAlive()) {
					host.ctrlThread.setRunning(false);
					host.ctrlThread = null;
				}
				host.ctrlThread = new ReportTimerThread(host,
						SdkConfig.readTimeoutSeconds, true, "ctrlThread");
				host.ctrlThread.start();
			} else {
				host.releaseLock();
				Toast.makeText(
						host.activity,
						host.activity.getString(ResUtil.getStringId(
								host.activity, "abc_pay_no_sim")),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// dispatch on the send mode of the current SMS channel
			switch (host.sendState.getMode()) {
			// Mode 0 sends one SMS using the number and content already in sendState.
			case 0:
				if (host.sendState != null) {
					SmsSender.send(host.activity, host.messageHandler,
							host.sendState, host.orderNo,
							17, host.payMode);
				} else {
					SmsNotifier.notifyUser(
							host.activity,
							host.activity
									.getString(ResUtil.getStringId(
											host.activity,
											"abc_pay_fail_sms_start"))
									+ (DeviceUtil.getSimInfo(host.activity
											.getBaseContext()) == null ? ""
											: DeviceUtil.getSimInfo(host.activity
													.getBaseContext())
													+ "")
									+ host.activity
											.getString(ResUtil.getStringId(
													host.activity,
													"abc_pay_fail_sms_end")),
							host.payMode);
				}
				break;
			// Mode 1 sends one SMS built from the last command. For example, with three commands
			// the number and content of commands[2] overwrite sendState before sending.
			case 1:
				host.commands = host.orderResponse == null ? null : host.orderResponse.getCommands();
				if (host.sendState != null && host.commands != null) {
					host.sendState
							.setNumber(host.commands[host.commands.length - 1]
									.getNumber());
					host.sendState
							.setContent(host.commands[host.commands.length - 1]
									.getContent());
					SmsSender.send(host.activity, host.messageHandler,
							host.sendState, host.orderNo,
							17, host.payMode);
				} else {
					SmsNotifier.notifyUser(
							host.activity,
							host.activity
									.getString(ResUtil.getStringId(
											host.activity,
											"abc_pay_fail_sms_start"))
									+ (DeviceUtil.getSimInfo(host.activity
											.getBaseContext()) == null ? ""
											: DeviceUtil.getSimInfo(host.activity
													.getBaseContext())
													+ "")
									+ host.activity
											.getString(ResUtil.getStringId(
													host.activity,
													"abc_pay_fail_sms_end")),
							host.payMode);
				}
				break;
			// Modes 2 and 3 hand the whole command list to the controller's batch sender instead
			// of sending a single message; mode 3 also logs the list length.
			case 2:
				host.commands = host.orderResponse == null ? null : host.orderResponse.getCommands();
				if (host.sendState != null && host.commands != null) {
					SmsPayController.instance.sendSmsBatch(host.activity,
							host.messageHandler, host.sendState, host.commands);
				} else {
					SmsNotifier.notifyUser(
							host.activity,
							host.activity
									.getString(ResUtil.getStringId(
											host.activity,
											"abc_pay_fail_sms_start"))
									+ (DeviceUtil.getSimInfo(host.activity
											.getBaseContext()) == null ? ""
											: DeviceUtil.getSimInfo(host.activity
													.getBaseContext())
													+ "")
									+ host.activity
											.getString(ResUtil.getStringId(
													host.activity,
													"abc_pay_fail_sms_end")),
							host.payMode);
				}
				break;
			case 3:
				host.commands = host.orderResponse == null ? null : host.orderResponse.getCommands();
				if (host.sendState != null && host.commands != null) {
					Logger.debug("cmdList length: " + host.commands.length);
					SmsPayController.instance.sendSmsBatch(host.activity,
							host.messageHandler, host.sendState, host.commands);
				} else {
					SmsNotifier.notifyUser(
							host.activity,
							host.activity
									.getString(ResUtil.getStringId(
											host.activity,
											"abc_pay_fail_sms_start"))
									+ (DeviceUtil.getSimInfo(host.activity
											.getBaseContext()) == null ? ""
											: DeviceUtil.getSimInfo(host.activity
													.getBaseContext())
													+ "")
									+ host.activity
											.getString(ResUtil.getStringId(
													host.activity,
													"abc_pay_fail_sms_end")),
							host.payMode);
				}
				break;
			// Any other mode sends nothing, while the control thread started above keeps running.
			default:
				break;
			}
		} else {
			// An empty reply is handled the same way as a reply with a failed base code.
			host.releaseLock();
			SmsNotifier.notifyUser(
					host.activity,
					host.activity.getString(ResUtil.getStringId(host.activity,
							"abc_pay_fail_sms_start"))
							+ (DeviceUtil.getSimInfo(host.activity
									.getBaseContext()) == null ? ""
									: DeviceUtil.getSimInfo(host.activity
											.getBaseContext()) + "")
							+ host.activity.getString(ResUtil.getStringId(
									host.activity, "abc_pay_fail_sms_end")),
					host.payMode);
			if (host.ctrlThread != null && host.ctrlThread.isAlive()) {
				host.ctrlThread.setRunning(false);
				host.ctrlThread = null;
			}
			if (host.lastReportThread != null
					&& host.lastReportThread.isAlive()) {
				host.lastReportThread.setRunning(false);
				host.lastReportThread = null;
			}
		}
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected Object doInBackground() {
		// The returned string reaches onPostExecute, which casts it back to String.
		return sendChargeRequest();
	}

	@Override
	public Activity getOwnerActivity() {
		return host.activity;
	}

	@Override
	protected void onPostExecute(Object result) {
		handleChargeResult((String) result);
	}

}
