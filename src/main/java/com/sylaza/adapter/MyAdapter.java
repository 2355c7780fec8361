/*
 * Supplies a fixed seven-row list of payment options, each row a vertical layout with an icon
 * above an orange text label. The constructor stores one flag string per option, and getView shows
 * a row only when its flag is anything other than "false". Otherwise it returns an empty
 * LinearLayout, so the position still exists but shows nothing. Icons come from
 * CommHelper.getThreadBitmap, which downloads them on a background thread and sets them later, so
 * labels can appear before their icons.
 */
package com.sylaza.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylaza.common.CommHelper;
import com.sylaza.common.PayConfig;

/**
 * 支付方式列表的Adapter适配器
 */
public class MyAdapter extends BaseAdapter {

	/**
	 * Must be an Activity, because getView casts it to Activity for the image download's UI-thread
	 * callback.
	 */
	private Context _con;
	/**
	 * Each flag hides its row when it equals "false". None may be null, because getView calls
	 * equals on it.
	 */
	private String Get_KEY_ALIPAY;
	private String Get_KEY_UPMPPAY;
	private String Get_KEY_THCARD;
	private String Get_KEY_Game;
	private String Get_KEY_WXPAY;
	private String Get_KEY_H5WXPAY;
	private String Get_KEY_WXPAY2;

	public MyAdapter(Context con, String alipay, String upmppay,
			String thcard, String game, String wxpay, String H5wxpay,
			String wxpay2) {
		this._con = con;
		this.Get_KEY_ALIPAY = alipay;
		this.Get_KEY_UPMPPAY = upmppay;
		this.Get_KEY_THCARD = thcard;
		this.Get_KEY_Game = game;
		this.Get_KEY_WXPAY = wxpay;
		this.Get_KEY_H5WXPAY = H5wxpay;
		this.Get_KEY_WXPAY2 = wxpay2;
	}

	@Override
	public int getCount() {
		// Fixed at seven to match positions 0 to 6 in getView; a disabled option keeps its slot
		// and renders as an empty layout.
		return 7;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is never reused, so every call builds new views and starts a new image download
	 * thread.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LinearLayout ll = new LinearLayout(_con.getApplicationContext());
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		ll.setOrientation(LinearLayout.VERTICAL);

		ImageView iv = new ImageView(_con.getApplicationContext());
		iv.setLayoutParams(new LinearLayout.LayoutParams(
				CommHelper.dip2px(_con, 50), CommHelper.dip2px(_con, 50)));
		iv.setPadding(CommHelper.dip2px(_con, 0),
				CommHelper.dip2px(_con, 10),
				CommHelper.dip2px(_con, 0),
				CommHelper.dip2px(_con, 10));
		ll.addView(iv);

		LinearLayout linear = new LinearLayout(_con.getApplicationContext());
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		TextView tv = new TextView(_con.getApplicationContext());
		tv.setTextColor(0xfff06e17);
		tv.setPadding(CommHelper.dip2px(_con, 20),
				CommHelper.dip2px(_con, 0),
				CommHelper.dip2px(_con, 0),
				CommHelper.dip2px(_con, 0));

		linear.addView(tv);
		ll.addView(linear);

		String username = "";
		// Positions map to flags: 0 Get_KEY_ALIPAY, 1 Get_KEY_UPMPPAY, 2 to 4 the three WeChat
		// flags sharing one label and icon, 5 Get_KEY_THCARD, 6 Get_KEY_Game. Example: position 3
		// with Get_KEY_WXPAY2 set to "false" falls through to the empty layout.
		if (position == 0 && !Get_KEY_ALIPAY.equals("false")) {
			username = "支付宝支付";
			CommHelper.getThreadBitmap(PayConfig.ICON_ALIPAY, iv,
					(Activity) _con);
		} else if (position == 1 && !Get_KEY_UPMPPAY.equals("false")) {
			username = "银联支付";
			CommHelper.getThreadBitmap(PayConfig.ICON_UNIONPAY, iv,
					(Activity) _con);
		} else if ((position == 2 && !Get_KEY_WXPAY.equals("false"))
				|| (position == 3 && !Get_KEY_WXPAY2.equals("false"))
				|| (position == 4 && !Get_KEY_H5WXPAY.equals("false"))) {
			username = "微信支付";
			CommHelper.getThreadBitmap(PayConfig.ICON_WECHAT, iv,
					(Activity) _con);
		} else if (position == 5 && !Get_KEY_THCARD.equals("false")) {
			username = "天宏一卡通";
			CommHelper.getThreadBitmap(PayConfig.ICON_YKT, iv, (Activity) _con);
		} else if (position == 6 && !Get_KEY_Game.equals("false")) {
			username = "游戏卡支付";
			CommHelper.getThreadBitmap(PayConfig.ICON_GAME, iv, (Activity) _con);
		} else {
			// Any position whose flag is "false", or any position outside 0 to 6, gets a bare
			// layout with no icon or label.
			return new LinearLayout(_con.getApplicationContext());
		}

		tv.setText(username);
		return ll;
	}

}
