/*
 * Reports a charge result to the server on a background thread and retries on failure. The three
 * constructors differ only in whether an OrderParams or an SmsOrderResponse is kept. The one left
 * unset stays null and is passed as null to returnChargeResult.
 */
package com.abc.sdk.pay.common.retry;

import android.content.Context;

import com.abc.sdk.common.entity.BaseResult;
import com.abc.sdk.common.util.JsonUtil;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.pay.common.entity.ChargeResult;
import com.abc.sdk.pay.common.entity.OrderParams;
import com.abc.sdk.pay.common.entity.PayRequest;
import com.abc.sdk.pay.sms.entity.SmsOrderResponse;

/**
 * 此类作为返回结果的重试机制
 * 
 */
public class PayRetryThread extends Thread
{
    private PayRequest payInfo;
    private ChargeResult chargeResult;
    private SmsOrderResponse smsInfo;
    private OrderParams extra;
    private Context context;
    
    /**
     * 在线支付
     * @param payInfo
     * @param chargeResult
     */
    public PayRetryThread(Context context, PayRequest payInfo, ChargeResult chargeResult){
    	this.payInfo = payInfo;
    	this.chargeResult = chargeResult;
    	this.context = context;
    }
    /**
     * 运营商支付
     */
    public PayRetryThread(Context context, PayRequest payInfo, ChargeResult chargeResult, OrderParams extra){
    	this.payInfo = payInfo;
    	this.chargeResult = chargeResult;
    	this.extra = extra;
    	this.context = context;
    }
    /**
     * 短信支付
     */
    public PayRetryThread(Context context, PayRequest payInfo, ChargeResult chargeResult, SmsOrderResponse smsInfo){
    	this.payInfo = payInfo;
    	this.chargeResult = chargeResult;
    	this.smsInfo = smsInfo;
    	this.context = context;
    }
    
    @Override
    public void run()
    {
        int count = 0;
        boolean isRetry = true;
        // The pay style is saved once, before the first report.
        PayUtil.savePayStyle(context, payInfo.getPayStyle());
        // Each pass sends the report and stops on a result with code 0; otherwise it sleeps one
        // minute and increments the count. After the fifth failure the count reaches 5 and the
        // loop ends. At most five reports are sent, and the last failure is still followed by a
        // one-minute sleep.
        while (isRetry)
		{
                BaseResult result = (BaseResult) JsonUtil.fromJson(
                        BaseResult.class,
            		LoginApi.getInstance(context).returnChargeResult(payInfo, chargeResult,smsInfo, extra));
            
                // A null result counts as a failure, just like a non-zero code.
                if (result != null && result.code == 0)
                {
                	break;
                }
                try
				{
            		Thread.sleep(1000 * 60);// 睡1分钟
				}
				catch (InterruptedException e)
				{
					// An interrupt is only printed and the loop continues, so interrupting the
					// thread does not end the retries early.
					e.printStackTrace();
				}
				count++;
				if(count == 5)
				{
					break;
				}
		}
    }
    
    
    
    
}
