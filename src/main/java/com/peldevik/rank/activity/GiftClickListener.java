/*
 * Handles clicks on the gift dialog's confirm button and close image, telling the two apart by
 * view id.
 */
package com.peldevik.rank.activity;

import android.view.View;
import android.widget.Toast;

import com.peldevik.rank.sdk.client.ResourceIds;

class GiftClickListener implements View.OnClickListener {
	
	final GiftDialog owner;
	
	GiftClickListener(GiftDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceIds.getViewId(owner.activity,"rank_gift_confirm_bt")) {
			String input = owner.inputEdit.getText().toString().trim();
			// A code that is empty after trimming shows an error toast and sends no request.
			if(input == null || input.length() == 0){
				Toast.makeText(owner.activity,
						ResourceIds.getStringId(owner.activity,"rank_gift_exchange_error"),
						Toast.LENGTH_SHORT).show();
				return;
			}
			owner.waitingDialog = DialogHelper.showWaitingDialog(owner.activity, new ExchangeCancelListener(this));
			// The flag is reset for each new exchange, because onExchangeResult returns early when
			// it is set and would otherwise drop this result after an earlier cancel.
			owner.cancelled = false;
			owner.exchangeTask = new ExchangeTask(owner, input);
			owner.exchangeTask.start();
			owner.waitingDialog.show();
		} else if (id == ResourceIds.getViewId(owner.activity,"rank_gift_close")) {
			owner.dismiss();
		}
	}

}
