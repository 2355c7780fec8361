/*
 * Shows server-provided info text, rendered as HTML, above a send button. Tapping the button
 * resets the given SmsSendState to a fresh run and starts payment through the static
 * SmsPayController instance. This view only reads the state; the sending itself is driven by that
 * controller.
 */
package com.abc.sdk.pay.charge;

import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.abc.sdk.pay.BasePayView;
import com.abc.sdk.pay.PayActivity;
import com.abc.sdk.pay.sms.entity.SmsCommand;
import com.abc.sdk.pay.sms.entity.SmsSendState;
import com.abc.sdk.utils.ResUtil;

/**
 * info sms 页面
 */
public class SmsInfoView extends BasePayView implements View.OnClickListener
{
	
	private PayActivity activity;
	private int cmdType;
	private String orderNo;
	private SmsSendState sendState;
	private SmsCommand[] commands;
	private Handler handler;
	
	/** timestamp of last click  **/
	private long lastClickTime;

	/**
	 * @param activity
	 * @param orderNo
	 * @param sendState : 发送短信的状态
	 * @param cmdList   : 需要发送的指令
	 */
	public SmsInfoView(PayActivity activity, String orderNo, Handler handler, SmsSendState sendState, SmsCommand[] cmdList) {
		super();
		this.activity = activity;
		// sendState is dereferenced here, so it must be non-null when the view is constructed.
		cmdType = sendState.getCmdType();
		this.orderNo = orderNo;
		this.sendState = sendState;
		this.commands = cmdList;
		this.handler = handler;
		
	}
	
	/** 发送确定按钮  */
	private Button btnSend;
	/** 显示短信信息  */
	private TextView textView;
	
	@Override
	public View createView()
	{
		View view = LayoutInflater.from(activity).inflate( 
				ResUtil.getLayoutId(activity, "abc_pay_sms_info"), null);
		
		textView = (TextView) view.findViewById(ResUtil.getId(activity, "abc_pay_sms_info_text"));
	
		btnSend = (Button) view.findViewById(ResUtil.getId(activity, "abc_pay_sms_info_btn"));
		btnSend.setOnClickListener(this);	
	
		// Without info text, the text view keeps whatever its layout defines.
		if(sendState != null && sendState.getInfoText() != null)
		{	
			 textView.setText(Html.fromHtml(sendState.getInfoText()));
		}
		return view;
	}

	
	/**  捕获物理键盘的点击事件  */
	private View.OnKeyListener keyListener = new SmsKeyListener(this);

	@Override
	public void release()
	{
		
		
	}
	
	private boolean enabled = true;
	@Override
	public void onClick(View v)
	{
		// The button id is looked up by resource name on each click and compared with the clicked
		// view's id.
		if(v.getId() == ResUtil.getId(activity, "abc_pay_sms_info_btn"))
		{	
			// Clicks within 2000 ms of the last accepted one are ignored. The timestamp is updated
			// only after a send has been started.
			if(System.currentTimeMillis() - lastClickTime < 2000){
				return;
			}
			// Back to a fresh run: nothing sent, step 1, nothing confirmed, not finished.
			sendState.sendCount = 0;
			sendState.curStep = 1;
			sendState.successCount = 0;
			sendState.finished = false;
			// Goes through the static instance, so it acts on whichever controller was constructed
			// last.
			SmsPayController.instance.acquireLock();
			SmsPayController.instance.startPay();
			lastClickTime = System.currentTimeMillis();
		}
		
	}
	
}
