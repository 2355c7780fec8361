/*
 * Drives SMS payment for one selected price. A price tap or the info view resets the current
 * SmsSendState and calls startPay. sendSmsBatch sends commands in order, pauses at a command whose
 * delay type needs a wait, and schedules the next step (another batch or order submission) through
 * messageHandler, either directly or via SmsSendThread. onSendReport reacts to delivery reports by
 * resuming sending or finishing, and onSendFinished turns a final result into one MSG_SEND_RESULT
 * message. All shared state lives in public fields that the listener, handler, task and timer
 * classes read and write directly.
 */
package com.abc.sdk.pay.charge;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.dialog.WakeLockUtil;
import com.abc.sdk.common.request.SdkConfig;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.pay.PayActivity;
import com.abc.sdk.pay.common.entity.ChargeResp;
import com.abc.sdk.pay.common.entity.PayInfo;
import com.abc.sdk.pay.common.entity.PayRequest;
import com.abc.sdk.pay.common.views.PayDetailView;
import com.abc.sdk.pay.sms.entity.SmsCommand;
import com.abc.sdk.pay.sms.entity.SmsNotifier;
import com.abc.sdk.pay.sms.entity.SmsOrderResponse;
import com.abc.sdk.pay.sms.entity.SmsSendState;
import com.abc.sdk.pay.sms.entity.SmsSender;
import com.abc.sdk.utils.ResUtil;

/** 短信计费渠道，主要负责发送短信的逻辑 */
public class SmsPayController extends PayDetailView {

	/**
	 * Guard in onSendFinished so only the first outcome of a run is delivered; startPay clears it.
	 */
	public boolean sendFinished = false;
	/**
	 * 延迟时间到后上报结果的线程
	 */
	public ReportTimerThread ctrlThread;
	
	/** 发送hui执的线程  */
	SmsSendThread sendThread;
	/** 最后的上报线程 */
	public  ReportTimerThread lastReportThread;

	
	/** 当前选择的价格以及发送短信的一些参数  */
	public  SmsSendState sendState;
	/**
	 * 需要发送短信的内容
	 */
	public  SmsCommand[] commands;
	
	/** 订单号  */
	public  String orderNo;
	
	/** 第三方支付相关请求  */
	public  PayRequest payOrder;
	/**
	 * 服务端返回的指令 
	 */
	public  SmsOrderResponse orderResponse;
	
	/** 服务端返回的充值相关接口 */
	public  ChargeResp payParams;
	
	/** 点击的时间戳  **/
	public  long lastClickTime;
	
	
	/** 当前选择的价格，手机话费等等  */
	public  PriceAdapter priceAdapter;
	
	/**
	 * Set by both constructors, so it always points to the most recently constructed controller.
	 */
	public static SmsPayController instance;
	
	public  int payType;
	
	public  int payMode; 

	/** 订单信息（快捷支付时由构造函数传入） */
	public PayInfo payInfo;
	
	
	/**  金額  */
	public  double money;
	
	
	private int retryCount = 0;
	
	/**
	 * The message codes SmsResultHandler switches on: final result, send next batch, submit order.
	 */
	public static final int  MSG_SEND_RESULT = 1001; 
	
	public static final int MSG_SEND_NEXT = 1002;
	
	public static final int MSG_SUBMIT_ORDER = 1003;
	
	/**
	 * Created with Handler's no-argument constructor, so messages are handled on the looper of the
	 * thread that constructs the controller.
	 */
	public Handler messageHandler = new SmsResultHandler(this);

	public SmsPayController(PayActivity activity, int payType, int payMode) {
		super(activity, payType);
		this.payType = payType;
		this.payMode = payMode;
		instance = this;
	}


	public SmsPayController(int payType, PayActivity activity,  PayInfo payOrder, int payMode) {
		super(activity,  payType);
		this.payType = payType;
		this.activity = activity;
		this.payInfo = payOrder;
		this.payMode = payMode;
		// payInfo must be non-null here; its amount becomes the initial money.
		money = payInfo.getAmount();
		instance = this;
	}
	

	/**
	 * @param activity :PayActvity 
	 * @param handler: 处理发送消息的Handler
	 * @param sendState : 发送短信的状态
	 * @param cmdList: 给服务端返回的指令
	 * @return
	 * 
	 */
	public boolean sendSmsBatch(final Activity activity, final Handler handler, SmsSendState sendState, SmsCommand[] cmdList) {
		
		// Returns true when a message went out or there was simply nothing to do. False means
		// nothing was sent and no follow-up was scheduled.
		boolean isSendSuccess = false;
		// 下一个要执行的任务
		int nextStep = MSG_SEND_NEXT;
		int delayType = 0;
		int delaySeconds = 0;
		// sendState and cmdList are both dereferenced before the check below, so both must be
		// non-null. The check then catches an empty command list.
		int cmdType = sendState.getCmdType();
		Logger.d("***************", "send multi message one time, cmdType: " + cmdType + " size: " + cmdList.length);
		if (sendState == null || cmdList == null || cmdList.length == 0) {
			String errorMsg = activity.getString(ResUtil.getStringId(activity, "abc_pay_fail_sms_start"))
				  + (DeviceUtil.getOperatorName(activity.getBaseContext()) == null ? "" : 
							DeviceUtil.getOperatorName(activity.getBaseContext()) + "，")
				  + activity.getString(ResUtil.getStringId(activity, "abc_pay_fail_sms_end"));
			SmsNotifier.show(activity, errorMsg, payMode);
			return false;
		}

		// 是否需要起一个线程，true 需要，false不需要
		boolean isStartCtrThread = false;

		final int length = cmdList.length; /** 要发送的短信的条数 */

		// Types 0 and 1 return at once without sending. Types 2 and 3 run the batch, and type 3
		// adds an order submission after the last message.
		switch (cmdType) {
		case 0:
			return true;

		case 1:
			return true;

		case 2:
		case 3:
			int pos = sendState.sendCount; /** 发送的短信的条数 */
			
			Logger.d("+++++++++++", "sendCntNum: " + pos + " curStep: " + sendState.curStep);
			/** 已全部发送，且当前步数为1  */
			if (cmdType == 3 && pos >= length && sendState.curStep == 1) {
				// Type 3 with every message already sent and still in step 1 moves straight to
				// submission. Delay type 0 posts it immediately, and types 1 and 3 wait the last
				// command's delaySeconds. With delay type 2 nothing is scheduled here, and the
				// delivery report in onSendReport posts the submission instead.
				delayType = commands[pos - 1].getDelayType();
				delaySeconds = commands[pos - 1].getDelaySeconds();
	
				if (delayType != 2) {
					nextStep = MSG_SUBMIT_ORDER;
	
					if (delayType == 0) {
						delaySeconds = 0;
					}
					isStartCtrThread = true;
				} else {
					nextStep = MSG_SUBMIT_ORDER;
				}
				// 没有要发送的短信，直接进入提交
				isSendSuccess = true;
				break;
			}

			// 流程没有完成时，用户通过发送短信
			if (pos > 0 && pos < length ) {
				// Resuming mid-run: the command at pos is sent first. If the previous command has
				// delay type 2 or 3, its sent flag makes a repeated call for the same position
				// return early, so the next command is not sent twice.
				int delyType = cmdList[pos - 1].getDelayType();
				int delaySecs = cmdList[pos - 1].getDelaySeconds();

				if (3 == delyType
						|| 2 == delyType) {
					if (cmdList[pos - 1].sent) {
						return true;
					} else {
						cmdList[pos - 1].sent = true;
					}

					SmsCommand cmd = cmdList[pos];
					isSendSuccess = SmsSender.send( activity, handler, sendState, cmd, payMode);
				} else {

					Logger.d("sending message ..........");

					SmsCommand cmd = cmdList[pos];

					isSendSuccess = SmsSender.send(activity, handler, sendState, cmd, payMode);
				}
			}

			// ... 要发送短信
			while (true) {
				// Each pass rereads sendState.sendCount and looks at the delay type of the command
				// before it to decide whether to send now or stop and schedule.
				int num = sendState.sendCount;
				Logger.i("total num: " + length + "  send num: " + num);
				Logger.i("cmd type: " + cmdType);

				// When nothing has been sent yet there is no previous command, so the run behaves
				// as delay type 0 with no wait.
				if (num > 0) {
					delayType = cmdList[num - 1].getDelayType();
					delaySeconds = cmdList[num - 1].getDelaySeconds();
				} else {
					delaySeconds = 0;
					delayType = 0;
				}

				// 判断接否终止
				if (3 == cmdType && num >= length  && sendState.curStep == 1)  {
					if (delayType != 2) {
						nextStep = MSG_SUBMIT_ORDER;
						isStartCtrThread = true;
						
						if(delayType == 0) {
							delaySeconds = 0;
						}
						break;
					} else {
						nextStep = MSG_SUBMIT_ORDER;
						break;
					}
				} else if (num >= length) {
					// A type 2 run that has reached the end starts lastReportThread. If no final
					// result arrives within SdkConfig.connectTimeoutSeconds, it reports an unknown
					// outcome. nextStep is set, but because isStartCtrThread stays false nothing
					// is posted.
					Logger.i("sssssssssssssssssssssssssssssssssssssssssssssssssssssssssss");
					nextStep = MSG_SEND_NEXT;
					lastReportThread = new ReportTimerThread( this, SdkConfig.connectTimeoutSeconds, true, "lastReportThread");
					
					lastReportThread.start();
					break;
				}

				// Delay type 0 on the previous command sends the next one immediately. Types 1, 2
				// and 3 stop the loop and schedule the continuation below.
				switch (delayType) {
				case 0:
					SmsCommand cmd = cmdList[num];

					if (cmd != null) {
						Logger.d("loop sending message ..........");

						// A run already marked finished, for example by a timer's unknown report,
						// sends nothing more.
						if (sendState.finished) {
							return true;
						}

						isSendSuccess = SmsSender.send(activity, handler, sendState, cmd, payMode);
					}

					break;
				case 1:
				case 2:
				case 3:
					isStartCtrThread = true;
					break;
				}

				if (isStartCtrThread) {
					break;
				}
			}

			break;

		}

		// A run that failed to send stops here without scheduling anything.
		if (!isSendSuccess) {
			return isSendSuccess;
		}
		
		Logger.d("------display next step ----------", "nextstep: " + nextStep);
		
		if (isStartCtrThread) {
			// Delay type 2 waits the full connect timeout. Other delay types wait the command's
			// own delaySeconds, and 0 seconds posts nextStep at once. For example, 5 seconds
			// creates a SmsSendThread with 5 and nextStep. Any SmsSendThread still alive is
			// stopped first, so only one is ever pending.
			if (delayType == 2) {
				if (sendThread != null && sendThread.isAlive()) {
					sendThread.setRunning(false);
					sendThread = null;
				}

				sendThread = new SmsSendThread(this,
							 SdkConfig.connectTimeoutSeconds, nextStep, handler);
				sendThread.start();
			} else {
				if (delaySeconds == 0) {
					handler.obtainMessage(nextStep).sendToTarget();
				} else {
					if (sendThread != null && sendThread.isAlive()) {
						sendThread.setRunning(false);
						sendThread = null;
					}

					sendThread = new SmsSendThread( this, delaySeconds,
							nextStep, handler);
					sendThread.start();
				}
			}
		}

		return isSendSuccess;
	}



	@Override
	public void showView()
	{
		initViews();
	}



	/**
	 * Synchronized and guarded by sendFinished, so the first outcome of a run wins and later ones
	 * from timers or reports are dropped. A result of 0 posts "success", -1 posts "fail" and -100
	 * posts "unknown". Any other value marks the run finished but posts nothing.
	 */
	public synchronized void onSendFinished(int result)
	{
		
		if(sendFinished || sendState == null)
		{
			return;
		}
		Logger.d("sendFinished: " + sendFinished);
		sendState.finished = true;
		sendFinished = true;
		
		Message msg;
		if(result == 0)
		{
			msg = messageHandler.obtainMessage(1001);
			msg.obj = "success";
			msg.sendToTarget();
			
		}
		else if(result == -1)
		{
			msg = messageHandler.obtainMessage(1001);
			msg.obj = "fail";
			msg.sendToTarget();
		}
		else if(result == -100)
		{
			msg = messageHandler.obtainMessage(1001);
			msg.obj = "unknown";
			msg.sendToTarget();
		}
	}


	public void initViews()
	{
		// Rebuilds the price grid from channelInfos each time the view is shown.
		priceAdapter = new PriceAdapter(this, activity, channelInfos);
		smsChannelGrid.setAdapter(priceAdapter);

		helpText.setVisibility(View.GONE);
	}
	
	
	/**
	 * Handles one delivery report; a result of 0 counts as one success. sendState must already be
	 * set, since it is read before the checks below.
	 */
	public synchronized void onSendReport(int result) {
		Logger.d("send message report");
		boolean isExecuteLoopCmd = false;
		int cmdType = sendState.getCmdType();
		if (channelInfos == null || commands == null
				|| commands.length == 0) {
			return;
		}
		
		int sendCnt = sendState.sendCount;
		
		switch (cmdType) {
		case 0:
			return;
		case 1:
			return;
		case 2:
		case 3:
			if (result == 0) {
				Logger.d("sssssssssssssssssssssssssssssssssssss");
				sendState.successCount++;
			}

			int successCnt = sendState.successCount;
			Logger.d("succcccccccccccccfully:  " + successCnt);
			Logger.d("notify current send step: " + sendState.curStep);
			if (3 == cmdType && 1 == sendState.curStep) {
				Logger.d("sms test@@@@@@@@@@",
						"cmd type is 3, send multi message ");
				Logger.d("send sucess num: " + successCnt
						+ " send num: " + sendCnt);
				// Type 3 in step 1 with everything sent or confirmed: if the last command sent had
				// delay type 2 or 3, the order is submitted now. This is the path sendSmsBatch
				// leaves to this method.
				if (commands.length <= successCnt
						|| commands.length <= sendCnt) {
					if (sendCnt > 0) {
						int delayType = commands[sendCnt - 1]
								.getDelayType();
						if (2 == delayType
								|| 3 == delayType) {
							messageHandler.obtainMessage(MSG_SUBMIT_ORDER)
									.sendToTarget();
						}
					}
					return;

				} else {
					if (sendCnt > 0 && sendCnt < commands.length) {
						int delayType = commands[sendCnt - 1]
								.getDelayType();
						if (delayType == 2) {
							sendSmsBatch( activity, messageHandler, sendState, commands);
							return;
						} else if (delayType == 3) {
							sendSmsBatch( activity, messageHandler, sendState, commands);
							return;
						}
					}
				}

			} else {
				Logger.d("send sucess num: " + successCnt
						+ " send num: " + sendCnt);
				// Mid-run, a report for a command with delay type 2 or 3 resumes the batch. For
				// type 0 the batch loop already sent on.
				if (sendCnt < commands.length && sendCnt > 0) {
					// Send next one if delay sending.
					int delayType = commands[sendCnt - 1].getDelayType();
					if (2 == delayType) {

						Logger.d("notify delaytype is 2");
						sendSmsBatch( activity, messageHandler, sendState, commands);
						return;
					} else if (3 == delayType) {
						Logger.d("notify delaytype is 3");
						sendSmsBatch( activity, messageHandler, sendState, commands);
						return;
					} else {
						Logger.d("notify delaytype is other");
					}
				}

				// For example, with 3 commands the third successful report finishes the run as a
				// success.
				if (commands.length <= successCnt) {
					Logger.d("---------------send successfully num go -------------------");
					isExecuteLoopCmd = true;
				}
			}

			if (isExecuteLoopCmd) {
				onSendFinished(0);
			}
			break;
		}
	}
	
	

	/**
	 * Clears sendFinished so the new run can report an outcome.
	 */
	public void startPay() {
		sendFinished = false;
		new ChargeTask(this).execute();
	}
	
	/**
	 * Keeps the WakeLockUtil result in dialog so that releaseLock releases the same one.
	 */
	public void acquireLock() {
		dialog = WakeLockUtil.acquire(activity);
	}


	public void releaseLock() {
		WakeLockUtil.release(dialog);
	}


	/**
	 * Setting step 2 blocks further submissions for this run and sends later type 3 reports in
	 * onSendReport into its general branch.
	 */
	public void submitOrder() {
		new SmsOrderTask(this).execute();
		sendState.curStep = 2;
	}
	
}
