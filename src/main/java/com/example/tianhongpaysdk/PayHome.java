/*
 * Runs a payment-selection screen. It takes a 15-element parameter array from the launching
 * Intent, fetches from a server which payment channels the merchant has enabled, builds the page
 * in code, and hands the chosen channel to its handler class or to ThCardPay. onCreate checks the
 * array and starts LoadBaseInfo. Its background step calls PriceJson; its UI step stores the
 * channel codes in the Get_KEY_* fields, then calls WritePageShow and GetPageInfo in that order.
 * Results from child screens come back through onActivityResult and are passed on through
 * CommHelper.backout.
 */
package com.example.tianhongpaysdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylaza.adapter.MyAdapter;
import com.sylaza.common.AppActivityManager;
import com.sylaza.common.CommHelper;
import com.sylaza.common.PayConfig;
import com.sylaza.common.WebBasePay;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHome extends Activity {
	/**
	 * Set in onCreate before the argument check, so it points to this instance even when the
	 * activity finishes at once.
	 */
	public static Activity Instance = null; // 创建全局Activity 供其他类使用
	public static String backcode = "giveup"; // 创建全局 变量 判断是否完成操作

	/**
	 * Must hold exactly 15 entries, as onCreate checks. Index 0 goes into the request URL, 7 and 8
	 * are passed on with results (8 is the amount shown), and 14 is overwritten with the selected
	 * channel's code before each dispatch.
	 */
	String[] arryinfo;// 用来接收 详细支付参数信息
	private ListView lv;// 支付方式列表
	private TextView textView;
	private Button but;// 按钮
	private ArrayList<HashMap<String, Object>> mListItems;
	private MyAdapter mMyAdapter; 
	String orderId; // 订单号
	// 充值类型

	private String KEY_ALIPAY = "Alipay"; // 支付宝
	private String KEY_GAME = "Game"; // 游戏充值卡
	private String KEY_UPMPPAY = "UpmpPay"; // 银联支付
	private String KEY_THCARD = "ThPay"; // 神州行

	/**
	 * Channel codes from the server, filled in onPostExecute; the value "false" marks a channel as
	 * disabled.
	 */
	String Get_KEY_ALIPAY = "";
	String Get_KEY_UPMPPAY = "";
	String Get_KEY_THCARD = "";
	String Get_KEY_Game = "";
	String Get_KEY_WXPAY = "";
	String Get_KEY_WXPAY2 = "";
	String Get_KEY_H5WXPAY = "";

	/**
	 * Raw response body from the last PriceJson call, written on the background thread.
	 */
	private String JsonData = "";
	private String CardInfosList = null;

	/**
	 * The dialog is shown in onPreExecute, the network fetch runs in doInBackground, and the page
	 * is built in onPostExecute on the UI thread.
	 */
	class LoadBaseInfo extends AsyncTask<String, Void, String[]> {
		ProgressDialog mLoadingDialog = null;

		/**
		 * 耗时执行的操作，在后台线程中读取商户的充值方式代码
		 * 返回值为各充值方式代码的数组，获取失败时为 null
		 */
		@Override
		protected String[] doInBackground(String... params) {
			// 读取 商户禁用充值方式的信息
			// PriceJson performs the HTTP request, so it runs here on the background thread rather
			// than the UI thread.
			return PriceJson();
		}

		@Override
		protected void onCancelled() { // 关闭当前Activity
			// 调用异步任务的取消方法
			super.onCancelled();
			// The page has no content until onPostExecute runs, so a cancelled load closes the
			// activity instead of leaving it blank.
			finish();
		}

		/**
		 * 当后台操作结束时，此方法将会被调用，计算结果将做为参数传递到此方法中，直接将结果显示到UI组件上。
		 * PriceCode是上面doInBackground的返回值
		 */
		@Override
		protected void onPostExecute(String[] PriceCode) {
			super.onPostExecute(PriceCode);
			try {
				// The dialog is dismissed first, so it also closes on the null-result path below.
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				// 检查网络是否畅通
				if (!CommHelper.is_can_internet(PayHome.this)) {
					// No return follows, so processing continues to the null check even without a
					// network.
					CommHelper.backoutNoInter(PayHome.this);
				}
				// PriceJson returns null when the server answers with an empty body or one it cannot
				// read; the page is never built in that case.
				if (PriceCode == null) {
					Toast.makeText(PayHome.this, "商户信息未配置", Toast.LENGTH_SHORT)
							.show();
					finish();
					return;
				}

				// PriceJson fixes this order. Index 3 is H5 WeChat and 4 is the card, while the
				// list ids below use 3 for WeChat 2 and 5 for the card, so array position and row
				// id differ.
				Get_KEY_ALIPAY = PriceCode[0]; // 支付宝
				Get_KEY_UPMPPAY = PriceCode[1]; // 银联
				Get_KEY_WXPAY = PriceCode[2]; // 微信支付
				Get_KEY_H5WXPAY = PriceCode[3]; // h5 微信支付
				Get_KEY_THCARD = PriceCode[4]; // 神州行
				Get_KEY_Game = PriceCode[5]; // 游戏
				Get_KEY_WXPAY2 = PriceCode[6]; // 微信支付2

				// Must come first: it creates textView, lv and but, which GetPageInfo uses.
				WritePageShow(); // 生成Button和表格
				GetPageInfo(); // 生成Button和表格
			} catch (Exception e) {
				// Errors are only logged, so the activity stays open with whatever was built so
				// far.
				Log.e("LoadBaseInfo", "onPostExecute: ", e);
			}

		}

		/**
		 * 该方法运行在UI线程中,于主线程互动,因此不能在该方法中处理耗时操作
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				mLoadingDialog = ProgressDialog.show(PayHome.this, "", "", true);

			} catch (Exception e) {
				Log.e("LoadBaseInfo", "onPreExecute: ", e);
			}
		}
	}

	/******************************************************************************************************************
	 * 填充支付方式列表并设置按钮
	 **********************************************/
	final void GetPageInfo() {
		// The adapter's arguments are in a different order from PriceCode: alipay, upmp, card,
		// game, wx, h5, wx2.
		mMyAdapter = new MyAdapter(this, Get_KEY_ALIPAY, Get_KEY_UPMPPAY,
				Get_KEY_THCARD, Get_KEY_Game,Get_KEY_WXPAY, Get_KEY_H5WXPAY,Get_KEY_WXPAY2);
		// One order number is made per page build and reused by whichever channel the user picks.
		orderId = get_order_id();

		// For arryinfo[8] = "10.00" this shows "您需要支付:10.00 元".
		textView.setText("您需要支付:"+arryinfo[8]+" 元");

		lv.setAdapter(mMyAdapter);
		lv.setOnItemClickListener(listv_OnItemClick);
		but.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Finishing leads to onDestroy, which closes every activity registered with
				// AppActivityManager.
				finish();
			}
		});
	}

	/**
	 * Dispatches on the row id, not the position. Each branch stops with a toast when its code is
	 * "false". Otherwise it stores the code in arryinfo[14] and starts that channel. Any exception
	 * shows the same "not enabled" toast.
	 */
	private AdapterView.OnItemClickListener listv_OnItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				Log.e("onItemClick", "id===" + id);
				if (id == 0) {// 支付宝
					if (Get_KEY_ALIPAY.equals("false")) {
						CommHelper.dispToast(PayHome.this, "该充值类型未开通");
						return;
					}
					// The shared array is changed in place, so it keeps the code of the last
					// channel chosen.
					arryinfo[14] = Get_KEY_ALIPAY;
					new AliPayActivity(PayHome.this).android_pay(orderId,
							arryinfo);
				} else if (id == 1) {// 中国银联
					if (Get_KEY_UPMPPAY.equals("false")) {
						CommHelper.dispToast(PayHome.this, "该充值类型未开通");
						return;
					}
					arryinfo[14] = Get_KEY_UPMPPAY;
					new UpmpPayActivity(PayHome.this).android_pay(orderId,
							arryinfo);
				} else if (id == 2) { // 微信
					if (Get_KEY_WXPAY.equals("false")) {
						CommHelper.dispToast(PayHome.this, "该充值类型未开通");
						return;
					}
					arryinfo[14] = Get_KEY_WXPAY;
					// Only the constructor is called here; no method is called on the new object.
					new WxPayActivity(PayHome.this, orderId, arryinfo);
				}else if (id == 3) { // 微信2
					if (Get_KEY_WXPAY2.equals("false")) {
						CommHelper.dispToast(PayHome.this, "该充值类型未开通");
						return;
					}
					arryinfo[14] = Get_KEY_WXPAY2;
					new WxPayActivityWXZX(PayHome.this,orderId, arryinfo);
				} else if (id == 4) { // h5微信支付
					Log.e("onItemClick", "id===" + Get_KEY_H5WXPAY.equals("false")+Get_KEY_H5WXPAY);
					if (Get_KEY_H5WXPAY.equals("false")) {
						CommHelper.dispToast(PayHome.this, "该充值类型未开通"+Get_KEY_H5WXPAY);
						return;
					}
					arryinfo[14] = Get_KEY_H5WXPAY;
					Log.e("onItemClick", "orderId===" + orderId);
					// Passes arryinfo[7] rather than orderId.
					new H5WxPayActivity(arryinfo,arryinfo[7],PayHome.this).h5wx_Pay();
				} else if (id == 5) { // 一卡通
					if (Get_KEY_THCARD.equals("false")) {
						CommHelper.dispToast(PayHome.this, "该充值类型未开通");
						return;
					}

					Intent intent = new Intent(PayHome.this, ThCardPay.class);
					intent.putExtra("cardinfo", arryinfo);
					intent.putExtra("orderid", orderId);
					// Ids 5 and 6 open the same screen; only this "Y"/"N" flag tells them apart.
					intent.putExtra("thpay", "Y"); // 支付接口标志，用来判断开启接口的使用
					// The outcome returns through onActivityResult, which checks resultCode and
					// ignores request code 1.
					startActivityForResult(intent, 1);
				} else if (id == 6) { // 游戏充值卡
					if (Get_KEY_Game.equals("false")) {
						CommHelper.dispToast(PayHome.this, "该充值类型未开通");
						return;
					}
					Intent intent = new Intent(PayHome.this, ThCardPay.class);
					intent.putExtra("cardinfo", arryinfo);
					intent.putExtra("orderid", orderId);
					intent.putExtra("thpay", "N");// 游戏接口 标志，用来判断开启接口的使用
					startActivityForResult(intent, 1);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				CommHelper.dispToast(PayHome.this, "该充值类型未开通");
			}

		}
	};

	
	/******************************************************************************************************************
	 * 获取商户被禁用支付列表
	 **********************************************/
	final String[] PriceJson() {
		// Runs on the background thread. It returns null for an empty body or any JSONException,
		// including a missing key, and otherwise returns the seven codes.
		String[] PriceCode = null;
		try {
			// The merchant id comes from arryinfo[0], with typeid fixed at 1 and platid taken from
			// PayConfig.DEFAULT_MODE.
			String Url = "https://pay.example/GetProducts_Android.aspx?corpid="
					+ arryinfo[0] + "&typeid=1&platid="
					+ PayConfig.DEFAULT_MODE;
			Log.e("PriceJson", "Url====: " + Url);
			JsonData = WebBasePay.doGet(Url);
			Log.e("PriceJson", "JsonData====: " + JsonData);

			if (JsonData.equals(""))
				return null;

			PriceCode = new String[7];
			JSONObject jsonObj = null;

			jsonObj = new JSONObject(JsonData);
			// All seven keys under "wycode" must be present; getString throws on a missing one,
			// and the whole result becomes null.
			JSONObject programsArray = jsonObj.getJSONObject("wycode");

			String Alipaycode = programsArray.getString("alipaycode");
			String Unionpay = programsArray.getString("upmpcode");

			String WeChatpay = programsArray.getString("wxcode");
			String H5WeChatpay = programsArray.getString("h5wxcode");

			String Th_Pay = programsArray.getString("thcode");
			String GamePay = programsArray.getString("gamecode");
			
			String WeChatpay2 = programsArray.getString("wx2code");

			// An empty code means a default. Alipay, UnionPay and card fall back to their channel
			// names and stay enabled, while WeChat, H5 WeChat, game and WeChat 2 fall back to
			// "false" and are disabled. For example, {"alipaycode":"","wxcode":""} gives "Alipay"
			// and "false".
			if (Alipaycode.equals(""))
				Alipaycode = "Alipay";
			if (Unionpay.equals(""))
				Unionpay = "UpmpPay";
			if (WeChatpay.equals(""))
				WeChatpay = "false";
			if (H5WeChatpay.equals(""))
				H5WeChatpay = "false";
			if (Th_Pay.equals(""))
				Th_Pay = "ThPay";
			if (GamePay.equals(""))
				GamePay = "false";
			if (WeChatpay2.equals(""))
				WeChatpay2 = "false";

			PriceCode[0] = Alipaycode;
			PriceCode[1] = Unionpay;
			PriceCode[2] = WeChatpay;
			PriceCode[3] = H5WeChatpay;
			PriceCode[4] = Th_Pay;
			PriceCode[5] = GamePay;
			PriceCode[6] = WeChatpay2;

		} catch (JSONException e) {
			e.printStackTrace();
			PriceCode = null;
		}

		return PriceCode;
	}

	/******************************************************************************************************************
	 * 创建显示页面
	 **********************************************/
	final void WritePageShow() {
		// Builds the whole view tree in code and replaces any current content. It holds the logo,
		// the amount text, the channel list and the back button, in that order. All sizes go
		// through dip2px so they follow screen density.
		LinearLayout linearLayout = new LinearLayout(this); // 创建LinearLayout
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL); // 设定对齐方式为水平居中
		linearLayout.setOrientation(LinearLayout.VERTICAL); // 设置线性布局管理器的方向为垂直
		linearLayout.setBackgroundColor(Color.WHITE); // 设置背景色为白色
		linearLayout.setPadding(CommHelper.dip2px(this, 15.0f), CommHelper.dip2px(this, 10.0f), CommHelper.dip2px(this, 15.0f), CommHelper.dip2px(this, 10.0f));
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				CommHelper.dip2px(this, 400.0f),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		imageView.setPadding(CommHelper.dip2px(this, 0.0f), CommHelper.dip2px(this, 5.0f), CommHelper.dip2px(this, 0.0f), CommHelper.dip2px(this, 5.0f));
		CommHelper.getThreadBitmap(PayConfig.ICON_THPAY,imageView, this);
		// Replaces the params set above, so the logo spans the full width.
		imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		linearLayout.addView(imageView);
		
		// 创建TextView
		textView =new TextView(this);
		textView.setTextColor(0xfff06e17);
		textView.setPadding(CommHelper.dip2px(this, 5.0f), CommHelper.dip2px(this, 7.0f), CommHelper.dip2px(this, 5.0f), CommHelper.dip2px(this, 7.0f));
		linearLayout.addView(textView);
		
		lv = new ListView(this);
		lv.setPadding(CommHelper.dip2px(this, 0.0f), CommHelper.dip2px(this, 0.0f), CommHelper.dip2px(this, 0.0f), CommHelper.dip2px(this, 5.0f));
		linearLayout.addView(lv);

		// 创建按钮
		but = new Button(this);
		but.setText("返    回");
		but.setBackgroundColor(Color.parseColor("#FECC80"));
		but.setGravity(Gravity.CENTER);
		but.setPadding(CommHelper.dip2px(this, 0.0f), CommHelper.dip2px(this, 12.0f), CommHelper.dip2px(this, 0.0f), CommHelper.dip2px(this, 12.0f));
		but.setId(1);
		linearLayout.addView(but);
		setContentView(linearLayout);
	}
	
	/******************************************************************************************************************
	 * 获取订单号
	 **********************************************/
	public String get_order_id() {
		return CommHelper.Get_OrderNo();
	}
	/******************************************************************************************************************
	 * 返回 min 与 max 之间的随机整数
	 **********************************************/
	public long get_round(int min,int max){
		// Math.random() is in [0,1), so m is in [min,max) and rounding gives min through max
		// inclusive. For min=1 and max=3, m in [1,3) rounds to 1, 2 or 3, with 3 only when m≥2.5.
		double  m=Math.random()*(max-min)+min;
		return  Math.round(m);
	}
	/*
	 * 接收 从 其它 Activity 返回的 系列 参数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only resultCode is examined. Codes not listed here report nothing to the caller.
		switch (resultCode) {
		// -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED; both are reported to the caller as
		// a give-up, except UnionPay's answer "pay_result" success or fail.
		case -1:
			String upmp = data == null ? null : data.getStringExtra("pay_result");
			if ("success".equals(upmp) || "fail".equals(upmp)) {
				// For pay_result "success" this reports result "success", type "upmppay", message
				// "支付成功", the amount from arryinfo[8] and arryinfo[7].
				CommHelper.backout(PayHome.this, upmp, "upmppay", "success".equals(upmp) ? "支付成功" : "支付失败",
						arryinfo[8], arryinfo[7]);
				break;
			}
			CommHelper.backout(PayHome.this, "giveup", "", "您放弃此次操作", "", "");
			break;
		case 0:
			CommHelper.backout(PayHome.this, "giveup", "", "您放弃此次操作", "", "");
			break;
		case 1010: // 请求URL有误
			CommHelper.backout(PayHome.this, "fail", "", "网络有误，请检查网络","","");
			break;
		case 1510: // 返回结果
			String SCode = "";
			String SPayType = "";
			String SMessage = "";
			String SPrice = "";
			String SLogCode = "";

			// This branch expects an Intent with extras. Each missing extra becomes "" before it
			// is passed on.
			SCode = data.getExtras().getString("result");
			if (SCode == null)
				SCode = "";
			SPayType = data.getExtras().getString("payType");
			if (SPayType == null)
				SPayType = "";
			SMessage = data.getExtras().getString("showMsg");
			if (SMessage == null)
				SMessage = "";
			SPrice = data.getExtras().getString("price");
			if (SPrice == null)
				SPrice = "";

			SLogCode = data.getExtras().getString("logCode");
			if (SLogCode == null)
				SLogCode = "";

			CommHelper.backout(PayHome.this, SCode, SPayType, SMessage, SPrice,
					SLogCode);
			break;
		}
	}

	/******************************************************************************************************************
	 * 初始化接口
	 **********************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This registration is what onDestroy's finishAllActivity acts on.
		AppActivityManager.getAppManager().addActivity(this);
		
		arryinfo = this.getIntent().getStringArrayExtra("cardinfo"); // 获取
		// 详细支付参数
		Instance = this;

		// The exact length matters because indices up to 14 are read and written later.
		if (arryinfo == null || arryinfo.length != 15) {
			Toast.makeText(PayHome.this, "参数有误", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		Log.e("OnCreate", "arryinfo===" + arryinfo[7]);

		String VERSION_RELEASE = Build.VERSION.RELEASE;
		// Parses at most the first three characters of the release, so "4.4.2" gives 4.4 and "10"
		// gives 10.0.
		float versionCode = Float.valueOf(VERSION_RELEASE.substring(0, Math.min(3, VERSION_RELEASE.length()))
				.trim());

		// The screen stays empty until LoadBaseInfo's onPostExecute builds it.
		new LoadBaseInfo().execute("");
	}

	/******************************************************************************************************************
	 * 销毁接口
	 **********************************************/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppActivityManager.getAppManager().finishAllActivity();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes; repeated key events fall through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
}
