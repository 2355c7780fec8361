/*
 * Sends a gift-code exchange request in the task's background step and reports the outcome on the
 * gift dialog. doInBackground calls the API with the code and the dialog's channel, and
 * onPostExecute hands the response to onExchangeResult. That method closes the waiting dialog and
 * stops if the user cancelled; otherwise it shows a toast, and on success it also notifies the
 * callback and closes the gift dialog.
 */
package com.peldevik.rank.activity;

import android.app.Activity;
import android.widget.Toast;

import com.peldevik.rank.sdk.client.BackgroundTask;
import com.peldevik.rank.sdk.client.RankApi;
import com.peldevik.rank.sdk.client.ResourceIds;
import com.peldevik.rank.sdk.protocol.ExchangeGiftRsp;

class ExchangeTask extends BackgroundTask{
	
	final GiftDialog owner;
	
	String giftCode;

	public ExchangeTask(GiftDialog view, String giftCode) {
		super();
		this.owner = view;
		this.giftCode = giftCode;
	}
	
	protected ExchangeGiftRsp requestExchange(){
		return RankApi.getInstance(owner.activity).exchangeGameGift(giftCode,owner.channel);
	}

	protected void onExchangeResult(ExchangeGiftRsp rsp){
		DialogHelper.dismissDialog(owner.waitingDialog);
		if(owner.cancelled){
			return;
		}
		// This default text is used only when no response came back; any response replaces it with
		// its own message.
		String text = owner.activity.getResources().getString(ResourceIds.getStringId(owner.activity,"rank_gift_exchange_error"));
		if(rsp != null){
			// Code 1 counts as success: the callback gets 0 and the response's inner code.
			if(rsp.getCode() == 1){
				text = rsp.getMessage();
				if(owner.callback != null){
					owner.callback.onResult(0, rsp.exchangeGiftResp.getCode());
				}
				owner.dismiss();
			}else{
				text = rsp.getMessage();
			}
		}
		Toast.makeText(owner.activity, text, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onExchangeResult((ExchangeGiftRsp) result);
	}

	@Override
	public Activity getActivity() {
		return owner.activity;
	}

	@Override
	protected void onAborted() {
	}

	@Override
	protected Object doInBackground() {
		return requestExchange();
	}
}
