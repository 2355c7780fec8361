/*
 * Demo screen with one button. Tapping it makes a random order id, packs it with fixed order
 * fields into a string array and starts PayHome for a result with request code 1. onActivityResult
 * then turns the returned result code into a dialog. For code 1510 the dialog shows the payment
 * details read from the reply's extras.
 */
package com.example.tianhongpaysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class MainTestActivity extends Activity {
	Button pay_but_0001;
	/**
	 * Any view can share this listener, but only the view with id 1 starts a payment. onCreate
	 * gives that id to pay_but_0001, and clicks from views with any other id do nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int i = v.getId();

			if (i == 1) {
				String orderId = get_order_id();
				Intent intent = new Intent(MainTestActivity.this,
						PayHome.class);

				// Fifteen positional strings passed to PayHome under the key cardinfo. The order
				// id sits at index 7 and the amount at index 8, where String.valueOf(0.01) gives
				// "0.01", so entries must keep their positions.
				String cardinfo[] = { "202", "演示应用", "YOUR_APP_KEY",
						"http://192.168.39.34:8023/PayCharge/SDK_NotifyUrl.aspx", "demoapp",
						"demoapp", "123123", orderId,
						String.valueOf(0.01), "", "", "", "",
						"捕鱼游戏", "0" };

				intent.putExtra("cardinfo", cardinfo);
				MainTestActivity.this.startActivityForResult(intent, 1);

			}
		}
	};

	/**
	 * Joins two random four-digit numbers around the current millisecond time, e.g. 4821, time t
	 * and 1375 give "4821" + t + "1375". The empty strings force string joining; without them
	 * random1 + current_time would add the two longs.
	 */
	public String get_order_id() {
		long random1 = get_round(1111, 9999);
		long current_time = System.currentTimeMillis();
		long random2 = get_round(1111, 9999);
		return random1 + "" + current_time + "" + random2;
	}

	/**
	 * Scales Math.random into [min, max) and rounds it, so results run from min to max inclusive,
	 * with the two end values half as likely as the rest. With 1111 and 9999 the result always has
	 * four digits.
	 */
	public long get_round(int min, int max) {
		return Math.round(Math.random() * (max - min) + min);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, not requestCode, so a result from any activity started
		// for a result lands here.
		switch (resultCode) {
			// RESULT_OK and RESULT_CANCELED show the same dialog text.
			case RESULT_OK:
				AlertDialog.Builder mbBuilderok = new AlertDialog.Builder(this)
						.setTitle("充值提示")
						.setMessage(Html.fromHtml("您放弃此次操作"))
						.setPositiveButton("确定", null);
				mbBuilderok.show();
				break;

			case RESULT_CANCELED:
				AlertDialog.Builder mbBuilderok1 = new AlertDialog.Builder(this)
						.setTitle("充值提示")
						.setMessage(Html.fromHtml("您放弃此次操作"))
						.setPositiveButton("确定", null);
				mbBuilderok1.show();
				break;
			case 1510:

				String message_jie = "";
				// Each extra falls back to an empty string when absent, so the message always has
				// all five labelled rows. getExtras is used without a null check, so a 1510 reply
				// must carry extras.
				String pay_state = data.getExtras().getString("result") == null ? ""
						: data.getExtras().getString("result");
				String cardType = data.getExtras().getString("payType") == null ? ""
						: data.getExtras().getString("payType");
				String money = data.getExtras().getString("price") == null ? ""
						: data.getExtras().getString("price");
				String orderID = data.getExtras().getString("logCode") == null ? ""
						: data.getExtras().getString("logCode");
				String result = data.getExtras().getString("showMsg") == null ? ""
						: data.getExtras().getString("showMsg");

				// Rows are joined with <br> rather than newlines because the text is rendered
				// through Html.fromHtml.
				message_jie = "支付结果:" + pay_state + "<br>" + "支付方式:" + cardType
						+ "<br>" + "金额:" + money + "<br>" + "订单编号:" + orderID
						+ "<br>" + "结果描述:" + result + "<br>";

				AlertDialog.Builder mbBuilder = new AlertDialog.Builder(this)
						.setTitle("充值提示")
						.setMessage(
								Html.fromHtml(message_jie)
						)
						.setPositiveButton("确定", null);
				mbBuilder.show();
				break;

			case 1010:
				AlertDialog.Builder mbBuilderN = new AlertDialog.Builder(this)
						.setTitle("充值提示")
						.setMessage(Html.fromHtml("网络有误，请检查网络"))
						.setPositiveButton("确定", null);
				mbBuilderN.show();

				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		pay_but_0001 = new Button(this);
		pay_but_0001.setText("paycode=0001");
		// Id 1 is the value the click listener tests for before it starts the payment.
		pay_but_0001.setId(1);
		pay_but_0001.setOnClickListener(clickListener);
		linearLayout.addView(pay_but_0001);

		setContentView(linearLayout);
	}

}
