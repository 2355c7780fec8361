/*
 * Collects a game card number and password and submits them as a card payment, in an activity
 * whose layout is built in code. onCreate checks connectivity. When online, it builds the page,
 * reads the order extras and starts LoadBaseInfo. LoadBaseInfo fetches a JSON config in the
 * background, stores it in JsonData and then binds the game and price spinners. Only that binding
 * attaches the submit handler, so submitting is possible only after the config has loaded. Submit
 * runs LongOperation, which validates input, builds the card parameter array and sends it; its
 * result is then reported through CommHelper.backout and recorded in PayHome.backcode.
 */
package com.example.tianhongpaysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sylaza.common.AppActivityManager;
import com.sylaza.common.CommHelper;
import com.sylaza.common.PayConfig;
import com.sylaza.common.WebBasePay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThCardPay extends Activity {
	/**
	 * Game spinner labels; index 0 is always the placeholder, so position n > 0 refers to the
	 * (n-1)th game in the JSON data.
	 */
	private String[] m_arr = null;
	/**
	 * Price spinner labels, either from PriceJson or a single placeholder entry.
	 */
	private String[] m_arr2 = null;
	private TextView textView, txtVerify;
	private Spinner spprice;
	private EditText etverify;
	private Button btnpay;
	/**
	 * Order fields from the "cardinfo" extra: index 8 is shown as the amount, 7 travels with it to
	 * backout, and 14 is overwritten with the selected game code.
	 */
	String[] arryinfo;
	String orderid;
	String IsThPay;
	/**
	 * Stays empty until LoadBaseInfo succeeds; GameJson, PriceJson and GameCodeJson reparse it on
	 * every call.
	 */
	String JsonData = "";
	Spinner spgame;
	EditText etcard, etpwd;
	ImageView imverify;
	ProgressDialog mLoadingDialog = null;
	/**
	 * Message 1 is posted by onCreate when offline and only shows a toast.
	 */
	private Handler fiapHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(ThCardPay.this, "网络未连接,请检查网络!",
						Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
	};
	/****** 提交处理 *****/
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Case 1 matches the id given to btnpay in CreateShowPage.
			switch (v.getId()) {
			case 1:
				new LongOperation().execute("");
				break;
			}
		}
	};

	/** 付款确认事件 */
	private class LongOperation extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// Returns a code string: 401 to 407 for local checks, tested in order (game, then card
			// number empty, charset and SQL check, then the same for password), otherwise the
			// first '#' field of the server reply.
			String str = "";

			EditText mgtNum = etcard;
			EditText mcUser = etpwd;
			String str_gtnum = mgtNum.getText().toString().trim();
			String str_cUser = mcUser.getText().toString().trim();
			// 获得游戏名称下拉框选择项
			long selectid = spgame.getSelectedItemId();
			int selectitem = (int) selectid;
			GameCodeJson(selectitem);
			// Adapter ids equal positions, so id 0 is the "请选择游戏卡" placeholder and means no game
			// was chosen.
			if (selectid == 0) {
				return "401";
			}
			if ("".equals(str_gtnum)) {
				return "402";
			}

			if (CommHelper.isLetter(str_gtnum) == false) {
				return "403";
			}
			if (CommHelper.ProcessSqlStr(str_gtnum)) {
				return "404";
			}

			if ("".equals(str_cUser)) {
				return "405";
			}

			if (CommHelper.isLetter(str_cUser) == false) {
				return "406";
			}
			if (CommHelper.ProcessSqlStr(str_cUser)) {
				return "407";
			}
			// The array is the one taken from the intent, so this write also changes arryinfo for
			// later reports.
			arryinfo[14] = GameCodeJson(selectitem);
			// 支付参数数组
			String[] cardinfo = { arryinfo[0], arryinfo[1], arryinfo[2],
					arryinfo[3], arryinfo[4], arryinfo[5], arryinfo[6],
					arryinfo[7], arryinfo[8], arryinfo[9], arryinfo[10],
					arryinfo[11], arryinfo[12], arryinfo[13], arryinfo[14],
					str_gtnum, str_cUser };
			str = WebBasePay.payCard(orderid, cardinfo);
			str.length();
			// A reply of "503#busy" yields "503"; a reply with no '#' yields the whole string as
			// the code.
			String[] result = str.split("#");// 前面是返回码,后面是返回信息

			if (result[0].equals("200")) {
				return "200";
			} else {
				// An empty code becomes "0" so onPostExecute can pass it to Integer.valueOf.
				if (result[0].equals("")) {
					result[0] = "0";
				}
				return result[0];
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Codes 401 to 407 only show a toast and report nothing; 410, 200 and every other code
			// report through backout and set PayHome.backcode.
			if (result.equals("401")) {
				CommHelper.dispToast(ThCardPay.this, "请选择游戏卡");
			} else if (result.equals("402")) {
				CommHelper.dispToast(ThCardPay.this, "卡号不能为空");
			} else if (result.equals("403")) {
				CommHelper.dispToast(ThCardPay.this, "卡号不支持中文和特殊字符");
			} else if (result.equals("404")) {
				CommHelper.dispToast(ThCardPay.this, "卡号存在危险字符");
			} else if (result.equals("405")) {
				CommHelper.dispToast(ThCardPay.this, "密码不能为空");
			} else if (result.equals("406")) {
				CommHelper.dispToast(ThCardPay.this, "密码不支持中文和特殊字符");
			} else if (result.equals("407")) {
				CommHelper.dispToast(ThCardPay.this, "密码存在危险字符");
			} else if (result.equals("410")) {
				CommHelper.backout(ThCardPay.this, "fail", spgame
						.getSelectedItem().toString(), "#未知异常", arryinfo[8],
						arryinfo[7]);
				PayHome.backcode = "fail";
			} else if (result.equals("200")) {
				CommHelper.backout(ThCardPay.this, "success", spgame
						.getSelectedItem().toString(), CommHelper
						.GetCodeInfo(Integer.valueOf(result)), arryinfo[8],
						arryinfo[7]);
				PayHome.backcode = "success";
			} else {
				// Integer.valueOf here expects the code to be numeric.
				CommHelper.backout(ThCardPay.this, "fail", spgame
						.getSelectedItem().toString(), CommHelper
						.GetCodeInfo(Integer.valueOf(result)), arryinfo[8],
						arryinfo[7]);
				PayHome.backcode = "fail";
			}
			// The dialog from onPreExecute is closed for every outcome, including validation
			// failures.
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingDialog = ProgressDialog.show(ThCardPay.this, "", "提交信息中,请稍候...", true);
		}
	}

	/**
	 * Called from LoadBaseInfo.onPostExecute after JsonData is set; the submit listener is
	 * attached only here.
	 */
	final void BindSpinnerCardInfo() {
		// 创建游戏卡下拉框
		m_arr = GameJson();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, m_arr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spgame.setAdapter(adapter);
		spgame.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Game position n maps to price key n-1, so position 1 loads key "0"; position 0
				// also passes "0", but BindSpinnerCardPrice then shows the placeholder.
				if (position == 0) {
					BindSpinnerCardPrice("0");
				} else {
					BindSpinnerCardPrice(Integer.toString(position - 1));
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		btnpay.setOnClickListener(clickListener);
	}

	/**
	 * item serves both as the index into the JSON array and as the key inside that object, so "1"
	 * reads arr[1]["1"].
	 */
	private void BindSpinnerCardPrice(String item) {
		// The placeholder decision uses the game spinner's current position, not item.
		if (spgame.getSelectedItemPosition() > 0) {
			m_arr2 = PriceJson(item);
		} else {
			// 默认为请选择...
			m_arr2 = new String[1];
			m_arr2[0] = "请选择游戏卡面值";
		}
		// 创建游戏卡面值下拉框
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, m_arr2);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spprice.setAdapter(adapter2);
		spprice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void CreateShowPage() {
		// Only the first three characters of the release are parsed: "4.4.2" gives 4.4, which is
		// above 2.3 and switches to the dialog theme, while "2.3.3" gives 2.3 and keeps the
		// default.
		String release = Build.VERSION.RELEASE;
		if (Float
				.valueOf(release.substring(0, Math.min(3, release.length())).trim()) > 2.3) {
			setTheme(android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
		}
		LinearLayout ll0 = new LinearLayout(this);
		ll0.setGravity(Gravity.CENTER_HORIZONTAL);
		ll0.setOrientation(LinearLayout.VERTICAL);
		ll0.setBackgroundColor(Color.WHITE); // 背景
		ll0.setPadding(CommHelper.dip2px(this, 15),
				CommHelper.dip2px(this, 10), CommHelper.dip2px(this, 15),
				CommHelper.dip2px(this, 10)); // 左上右下
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll0.setLayoutParams(lp1);

		ImageView iv1 = new ImageView(this);
		LinearLayout.LayoutParams ivllp = new LinearLayout.LayoutParams(
				CommHelper.dip2px(this, 250),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		iv1.setLayoutParams(ivllp);
		iv1.setPadding(dip2px(this, 0), dip2px(this, 5), dip2px(this, 0),
				dip2px(this, 5)); // 左上右下
		CommHelper.getThreadBitmap(PayConfig.ICON_THPAY, iv1, this);
		ll0.addView(iv1);

		textView = new TextView(this);
		textView.setTextColor(0xfff06e17);
		textView.setPadding(dip2px(this, 5), dip2px(this, 7), dip2px(this, 5),
				dip2px(this, 7));
		ll0.addView(textView);

		ScrollView sv = new ScrollView(this);
		ll0.addView(sv);

		LinearLayout ll = new LinearLayout(this);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		ll.setOrientation(LinearLayout.VERTICAL);
		sv.addView(ll);

		spgame = new Spinner(this);
		ll.addView(spgame);
		spprice = new Spinner(this);
		ll.addView(spprice);

		etcard = new EditText(this);
		etcard.setId(1003);
		etcard.setHint("请输入卡号");
		etcard.setInputType(InputType.TYPE_CLASS_TEXT);
		ll.addView(etcard);


		etpwd = new EditText(this);
		etpwd.setId(1004);
		etpwd.setHint("请输入密码");
		etpwd.setInputType(InputType.TYPE_CLASS_TEXT);
		ll.addView(etpwd);

		LinearLayout svfy = new LinearLayout(this);
		svfy.setGravity(Gravity.CENTER_VERTICAL);
		svfy.setOrientation(LinearLayout.HORIZONTAL);
		svfy.setBackgroundColor(Color.WHITE); // 背景
		svfy.setPadding(dip2px(this, 0), dip2px(this, 5), dip2px(this, 0),
				dip2px(this, 5)); // 左上右下
		ll.addView(svfy);
		
		btnpay = new Button(this);
		btnpay.setText("提   交");
		// Id 1 is what clickListener dispatches on.
		btnpay.setId(1);
		btnpay.setBackgroundColor(Color.parseColor("#FECC80"));
		btnpay.setGravity(Gravity.CENTER);
		btnpay.setPadding(dip2px(this, 0), dip2px(this, 4), dip2px(this, 0),
				dip2px(this, 4)); // 左上右下
		ll.addView(btnpay);

		// Extras are read only after the view is set; arryinfo must be non-null with at least nine
		// entries for the amount text.
		this.setContentView(ll0);
		Intent intent = getIntent();
		arryinfo = intent.getStringArrayExtra("cardinfo");
		orderid = intent.getStringExtra("orderid");
		IsThPay = intent.getStringExtra("thpay");
		textView.setText("您需要支付:" + arryinfo[8] + " 元");
	}

	/**
	 * Returns null for item 0 or a parse error and "" when no data has loaded. Otherwise the loop
	 * starts at the last index, so only the last object's "GameCode" is read, at item-1: item 2
	 * gives GameCode[1].
	 */
	final String GameCodeJson(int item) {
		String returncode = null;
		try {
			if (item != 0) {
				if (JsonData == "" || JsonData == null) {
					return "";
				}
				JSONArray arr = new JSONArray(JsonData);
				for (int i = arr.length() - 1; i < arr.length(); i++) {
					JSONObject json = arr.getJSONObject(i);
					JSONArray gamecode = json.getJSONArray("GameCode");
					returncode = gamecode.get(item - 1).toString();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returncode;
	}

	/**
	 * Reads "GameName" from the first object and prepends the placeholder: ["A","B"] becomes
	 * ["请选择游戏卡","A","B"]. Returns null for no data, an empty array or a parse error.
	 */
	private String[] GameJson() {
		try {
			if (JsonData == "" || JsonData == null) {
				return null;
			}
			JSONArray arr = new JSONArray(JsonData);
			String[] gmjson = null;
			if (arr.length() > 0) {
				JSONObject json = arr.getJSONObject(0);

				JSONArray gamename = json.getJSONArray("GameName");
				gmjson = new String[gamename.length() + 1];
				for (int i = 0; i < gamename.length() + 1; i++) {
					if (i == 0) {
						gmjson[i] = "请选择游戏卡";
					} else {
						gmjson[i] = gamename.get(i - 1).toString();
					}

				}
				return gmjson;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	private String[] PriceJson(String item) {
		try {
			if (JsonData == "" || JsonData == null) {
				return null;
			}
			JSONArray arr = new JSONArray(JsonData);
			String[] prjson = null;
			int it = Integer.parseInt(item);
			// An index beyond the array returns null instead of throwing.
			if (it < arr.length()) {
				JSONObject json = arr.getJSONObject(it);
				JSONArray price = json.getJSONArray(item);
				prjson = new String[price.length()];
				for (int i = 0; i < price.length(); i++) {
					prjson[i] = price.get(i).toString();
				}
				return prjson;
			}else{
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Adds 0.5 before truncating to round to the nearest pixel: 15dp at density 1.5 is 22.5, plus
	 * 0.5 gives 23.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Any exception while querying connectivity counts as offline.
	 */
	public boolean is_can_internet(Context context) {
		try {
			ConnectivityManager conn_m = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo net_info = conn_m.getActiveNetworkInfo();
			if (net_info != null && net_info.isConnected()) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens before the connectivity check, so the activity is tracked even when
		// offline.
		AppActivityManager.getAppManager().addActivity(this);
		if (is_can_internet(this) == false) {
			fiapHandler.sendEmptyMessage(1);
		} else {
			CreateShowPage();
			new LoadBaseInfo().execute("");
		}

	}

	/* 重写返回监听方法 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			AlertDialog alert = builder.create();
			alert.setTitle("温馨提示");
			alert.setMessage("您确定要取消操作吗");
			// setButton and setButton2 fill the BUTTON1 and BUTTON2 slots that listener switches
			// on.
			alert.setButton("确定", listener);
			alert.setButton2("取消", listener);
			alert.show();
		}
		return false;
	}

	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			// Confirming reports the payment as failed with a user-cancel message.
			// Offline no page was built (nor the extras read); without game data no game is selected.
			case android.content.DialogInterface.BUTTON1:
				if (arryinfo == null)
					arryinfo = getIntent().getStringArrayExtra("cardinfo");
				Object game = spgame == null ? null : spgame.getSelectedItem();
				long selectitem = game == null ? 0 : spgame.getSelectedItemId();
				GameCodeJson((int) selectitem);
				CommHelper.backout(ThCardPay.this, "fail", game == null ? ""
						: game.toString(), "用户取消操作",
						arryinfo[8], arryinfo[7]);
				PayHome.backcode = "fail";
				break;
			case android.content.DialogInterface.BUTTON2: // Do nothing
				break;
			default:
				break;
			}
		}
	};

	/** 读取游戏卡信息并创建下拉框 */
	private class LoadBaseInfo extends AsyncTask<String, Void, String> {
		/**
		 * A false result or any exception from read_Game_info skips the config; otherwise entry 2
		 * of the local config holds the JSON and needs at least three entries.
		 */
		protected String doInBackground(String... urls) {
			boolean readflag = true;
			try {
				readflag = Function.read_Game_info();
			} catch (Exception e) {
				readflag = false;
			}
			if (readflag) {
				String[] lofconfig = PayConfig.getLocalConfig();
				if (lofconfig != null && lofconfig.length > 2) {
					return lofconfig[2];
				}
			}
			return null;
		}

		protected void onPostExecute(String result) {
			// On null or empty data only a toast appears, so the spinners stay unbound and submit
			// has no listener.
			if (result != null && result.length() > 0) {
				JsonData = result;
				// 创建游戏名称下拉框
				BindSpinnerCardInfo();
				// 创建游戏卡面值下拉框
				BindSpinnerCardPrice("0");
			} else {
				CommHelper.dispToast(ThCardPay.this, "未知错误");
			}
		}
	}
}
