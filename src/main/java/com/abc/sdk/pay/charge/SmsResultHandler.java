/*
 * Runs the controller's follow-up steps on this handler's thread. MSG_SEND_RESULT ends a run: it
 * releases the wake lock, stops every pending timer and send thread, reports the outcome to the
 * activity, and starts a PayRetryThread with the order, a ChargeResult and the server reply.
 * MSG_SEND_NEXT resumes sendSmsBatch unless the run has finished. MSG_SUBMIT_ORDER submits the
 * order at most once per run.
 */
package com.abc.sdk.pay.charge;

import android.os.Handler;
import android.os.Message;

import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.pay.common.entity.ChargeResult;
import com.abc.sdk.pay.common.entity.PayCallbackInfo;
import com.abc.sdk.pay.common.retry.PayRetryThread;
import com.abc.sdk.pay.sms.entity.SmsNotifier;
import com.abc.sdk.utils.ResUtil;

class SmsResultHandler extends Handler
{
	final SmsPayController controller;
	
	 SmsResultHandler(SmsPayController controller)
	{
		super();
		this.controller = controller;
	}

	@Override
	public synchronized void handleMessage(Message msg)
	{
		String errorMsg;
		switch (msg.what)
		{
		case SmsPayController.MSG_SEND_RESULT:
			// All pending threads are stopped first, so no late timer can post a second outcome
			// after this one.
			controller.releaseLock();/** 解锁，允许进入系统睡眠模式 */
			if(controller.lastReportThread != null  && controller.lastReportThread.isAlive())
			{
				Logger.d("lastReportThread destroy");
				controller.lastReportThread.setRunning(false);
				controller.lastReportThread = null;
			}
			
			if(controller.ctrlThread != null  && controller.ctrlThread.isAlive())
			{
				Logger.d("ctrlThread destroy");
				controller.ctrlThread.setRunning(false);
				controller.ctrlThread = null;
			}
			
			if (controller.sendThread != null && controller.sendThread.isAlive())
			{
				controller.sendThread.setRunning(false);
				controller.sendThread = null;
			}
			 
			// msg.obj must be non-null; onSendFinished always sets one of three strings.
			Logger.i((Object) msg.obj.toString());
			ChargeResult br = new ChargeResult();
			br.setOrderId(controller.orderNo);
			br.setPaymentId(controller.payType);
			
			String resTemp = msg.obj.toString();
			br.setDesc(resTemp);
			PayCallbackInfo info;
			if(resTemp.equalsIgnoreCase("success"))
			{
				// Success reports status 0 to the activity, together with the amount paid.
				br.setStatusCode("0");
				
				info = new PayCallbackInfo();
				info.statusCode = 0;
				info.money = controller.money;
				info.desc = controller.activity.getResources().getString(ResUtil.getStringId( controller.activity,"abc_pay_success_des"));
				
				if (controller.activity != null) {
					controller.activity.callback(info);
				}
			}
			else if(resTemp.equalsIgnoreCase("fail"))
			{
				// Only payMode 2 gets a failure callback through callbackSmsFastPay and has
				// sendFinished set here. Every mode shows the failure notice, which includes the
				// operator name when it is known.
				Logger.d("fail sms result");
				br.setStatusCode("-1");
				if (controller.payMode == 2) {
					controller.sendFinished = true;
					
					info = new PayCallbackInfo();
					info.statusCode = -1;
					info.money = controller.money;
					info.desc = controller.activity.getResources().getString(ResUtil.getStringId( controller.activity, "abc_pay_fail"));
					
					if(controller.activity != null)
					{
						controller.activity.callbackSmsFastPay(info);
					}
				}
				errorMsg = controller.activity.getString(ResUtil.getStringId(controller.activity, "abc_pay_fail_sms_start"))
				+(DeviceUtil.getOperatorName(controller.activity.getBaseContext()) == null ?"" : DeviceUtil.getOperatorName(controller.activity.getBaseContext()) + "，")
				+controller.activity.getString(ResUtil.getStringId(controller.activity, "abc_pay_fail_sms_end"));
				SmsNotifier.show(controller.activity, errorMsg, controller.payMode);
			}
			else if(resTemp.equalsIgnoreCase("unknown"))
			{
				// Unknown is reported to the activity exactly like success, with status 0 and the
				// success text, while the ChargeResult keeps -100.
				Logger.d("unknown sms result");
				br.setStatusCode("-100");
				
				info = new PayCallbackInfo();
				info.statusCode = 0;
				info.money = controller.money;
				info.desc = controller.activity.getResources().getString(ResUtil.getStringId( controller.activity,"abc_pay_success_des"));
				
				if(controller.activity != null)
				{
					controller.activity.callback(info);
				}
				
			}
			
		
			// Started for every outcome. An unrecognized description leaves the ChargeResult
			// without a status code.
			PayRetryThread retryThread  = new PayRetryThread(controller.activity, 
					controller.payOrder, br, controller.orderResponse);
			retryThread.start();
			break;
			
		case SmsPayController.MSG_SEND_NEXT:
			// Skipped once the run has finished, for example after a timer reported an unknown
			// outcome.
			if(!controller.sendState.finished)
				controller.sendSmsBatch(controller.activity, controller.messageHandler, controller.sendState, controller.commands);
			break;
			
		case SmsPayController.MSG_SUBMIT_ORDER:
			// Only the first submission of a run goes through. Step 2 blocks repeats coming from
			// both the report path and the timer path.
			if(controller.sendState.curStep == 1)
			{
				controller.sendState.curStep = 2;
				controller.submitOrder();
			}
			break;
		}
	}
}
