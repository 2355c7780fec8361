package com.abc.sdk.pay.card;

/**
 * 卡密支付任务（即 CardPayController）
 */
class CardPayTask extends CardPayController {
	CardPayTask(CardPayDialog cardPayDialog) {
		super(cardPayDialog);
	}
}
