/*
 * Submits a finished SMS round to the server and acts on the reply. requestOrder runs in the
 * background: it builds a fresh PayRequest from the controller's payInfo and current amount, plus
 * an SmsOrderResponse describing the current send state, and returns the raw reply string.
 * handleOrderResponse then receives that string. A success code appends any commands the server
 * returned to the controller's list and resumes the batch sender. Any other outcome releases the
 * wake lock, stops the timer threads and shows a failure notice that includes the operator name
 * when it is known.
 */
package com.abc.sdk.pay.charge;

import android.app.Activity;

import com.abc.sdk.common.entity.BaseResult;
import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.JsonUtil;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.common.util.StringUtil;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.pay.common.entity.PayRequest;
import com.abc.sdk.pay.sms.entity.OrderRequest;
import com.abc.sdk.pay.sms.entity.SmsCommand;
import com.abc.sdk.pay.sms.entity.SmsNotifier;
import com.abc.sdk.pay.sms.entity.SmsOrderResponse;
import com.abc.sdk.utils.ResUtil;

/** 
 * 发给服务端处理
 *
 *
 */
class SmsOrderTask extends AsyncLoadTask
{

	final SmsPayController controller;
	
	 SmsOrderTask(SmsPayController controller)
	{
		super();
		this.controller = controller;
	}

	@Override
	protected Object doInBackground() {
		return requestOrder();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleOrderResponse((String) result);
	}

	@Override
	protected void onCancelled() {

	}

	@Override
	public Activity getOwnerActivity() {
		return controller.activity;
	}


	protected String requestOrder() {

		// The previous request is discarded; a new one is built for every submission.
		if (controller.payOrder != null) {
			controller.payOrder = null;
		}

		controller.payOrder = new PayRequest();
		controller.payOrder.setChannelId(controller.payInfo.getChannelId());
		controller.payOrder.setPayStyle(controller.payType);
		controller.payOrder.setAppId(controller.payInfo.getAppId());
		controller.payOrder.setOrderName(controller.payInfo.getOrderName());
		controller.payOrder.setOrderId(controller.payInfo.getOrderId());
		controller.payOrder.setNotifyUrl(controller.payInfo.getNotifyUrl());
		// The amount is the currently selected price, set by a price click, or payInfo's amount
		// set in the constructor.
		controller.payOrder.setAmount(controller.money);

		SmsOrderResponse orderResponse = new SmsOrderResponse();
		orderResponse.setSendCount(controller.sendState.getSendCount());
		orderResponse.setCmdType(controller.sendState.getCmdType());
		// Prefers a non-empty order number from an earlier server reply and otherwise falls back
		// to the send state's own. For example, a first submission has no earlier reply, so it
		// uses sendState's number.
		orderResponse.setOrderNo(controller.orderResponse != null && controller.orderResponse.getOrderNo() != null
				&& controller.orderResponse.getOrderNo().length() > 0
				? controller.orderResponse.getOrderNo() : controller.sendState.getOrderNo());
		orderResponse.setPrice(controller.sendState.getPrice());
		orderResponse.setChannelType(controller.sendState.getChannelType());
		orderResponse.setCommands(controller.commands);

		OrderRequest request = new OrderRequest();
		request.setOrderNo(controller.orderNo);

		return LoginApi.getInstance(controller.activity).getThirdCommand(
				controller.payOrder, orderResponse, request);
	}

	protected void handleOrderResponse(final String orderResult) {

		boolean show = false;

		String error =  controller.activity.getResources().getString(
				ResUtil.getStringId( controller.activity, "abc_pay_pay_network_fail"));
		String errorMsg;

		// A null or empty reply skips parsing and ends in the failure branch.
		if (!StringUtil.isEmpty(orderResult)) {
			Logger.d(orderResult);
			BaseResult result = (BaseResult) JsonUtil.fromJson(BaseResult.class,
					orderResult);

			// Only code 0 counts as success. A reply with any other code, or one that does not
			// parse, is treated as a failure.
			if (result != null && result.code == 0) {
				show = true;
				controller.orderResponse = (SmsOrderResponse) JsonUtil.fromJsonEntity(SmsOrderResponse.class,
						orderResult);
		    
				// Commands are appended and sending resumes only if the reply carries some. A
				// success without commands still sets show, so no failure is reported, but nothing
				// further is scheduled.
				Logger.d("77777777777tttttttttttttttttttttttttttttttttttttt");
				
				//获取返回的指令
				if (controller.orderResponse != null && controller.orderResponse.getCommands() != null) {
					Logger.d("before cmd list length: " + controller. commands.length);
					SmsCommand[] temp = controller.orderResponse.getCommands();
					// Server commands go after the existing ones. For example, 2 existing and 3
					// returned give 5. The batch resumes from sendState.sendCount, which already
					// counts the earlier messages.
					SmsCommand[] cmds = new SmsCommand[temp.length +  controller.commands.length];

					System.arraycopy(controller.commands, 0, cmds, 0,  controller.commands.length);
					System.arraycopy(temp, 0, cmds,  controller.commands.length, temp.length);

					 controller.commands = cmds;
					Logger.d("after cmd list length: " + controller. commands.length);
					
					controller.sendSmsBatch( controller.activity, controller.messageHandler, controller.sendState, controller.commands);
				} 

			}
		}

		if (!show) {
			 controller.releaseLock();
			// Each timer is stopped only while it is still alive, so a pending timer cannot report
			// an unknown outcome after this failure.
			if (controller.ctrlThread != null && controller.ctrlThread.isAlive()) {
				controller.ctrlThread.setRunning(false);
				controller.ctrlThread = null;
			}

			if (controller.lastReportThread != null && controller.lastReportThread.isAlive()) {
				controller.lastReportThread.setRunning(false);
				controller.lastReportThread = null;
			}

			// The message is the start string, then the operator name and a separator when the
			// name is non-null, then the end string.
			errorMsg = controller.activity.getString(ResUtil.getStringId( controller.activity,"abc_pay_fail_sms_start"))
					+ (DeviceUtil.getOperatorName( controller.activity.getBaseContext()) == null?"":DeviceUtil.getOperatorName( controller.activity.getBaseContext())+"，")
					+ controller.activity.getString(ResUtil.getStringId( controller.activity,"abc_pay_fail_sms_end"));
			SmsNotifier.show( controller.activity, errorMsg, controller.payMode);
		}
	}

}
