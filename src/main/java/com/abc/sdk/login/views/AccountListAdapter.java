/*
 * Supplies the account dropdown list with one row per AccountEntity, showing its user name and
 * wiring a delete control on the row. Rows are inflated through the owning LoginFormView's
 * inflater and activity, then reused through a holder kept in the view tag, so child lookups run
 * once per row view.
 */
package com.abc.sdk.login.views;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.sdk.common.entity.AccountEntity;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.utils.ResUtil;

import java.util.ArrayList;

/**
 * 实现BaseAdapter 适配器
 * 
 */
public class AccountListAdapter extends BaseAdapter {
	
	/**
	 * Untyped list whose elements must all be AccountEntity, or the casts in getView fail;
	 * setItems replaces the reference rather than copying it.
	 */
	ArrayList items;
	final LoginFormView loginView;
	
	public AccountListAdapter(LoginFormView loginFormView,ArrayList list) {
		super();
		this.loginView = loginFormView;
		items = list;
		
	}
	
	public void setItems(ArrayList list){
		this.items = list;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id matches its account only while the list order
		// is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.e("position", "" + position);
		String userName = ((AccountEntity)items.get(position)).userName;
		String userPsw = ((AccountEntity)items.get(position)).userPassword;
		AccountItemHolder itemHolder = null;
		String description;
		// A null convertView means there is no recycled row: inflate one, look up its children
		// once and cache them in the tag.
		if (convertView == null) {
			LayoutInflater inflater = loginView.inflater;
			convertView = inflater.inflate(ResUtil.getLayoutId(loginView.activity, "abc_account_list_item"), null);
			itemHolder = new AccountItemHolder(loginView);
			itemHolder.nameView = (TextView) convertView.findViewById(ResUtil.getId(loginView.activity, "abc_account_name"));
			itemHolder.deleteView = (RelativeLayout) convertView.findViewById(ResUtil.getId(loginView.activity, "abc_account_dele"));
			convertView.setTag(itemHolder);
			description = "==========convertView为空==========";
		} else {
			// A recycled row already carries the holder stored by the branch above.
			itemHolder = (AccountItemHolder) convertView.getTag();
            description="==========convertView不为空==========";

		}
		Logger.log(description);
		itemHolder.nameView.setText(userName);
		// A new listener is bound on every call, so a recycled row always deletes the account it
		// now shows, with that row's current position.
		itemHolder.deleteView.setOnClickListener(new AccountDeleteListener(
				AccountListAdapter.this, userName, userPsw, position));
		return convertView;
	}
	
	
}
