/*
 * Adapter behind LoginDialog's account popup. It reads AccountEntity rows from a list it shares
 * with its caller and inflates or recycles one row per position. Each row's delete area gets an
 * AccountDeleteClickListener, which edits that same list and calls notifyDataSetChanged. Because
 * the list is shared, a delete through a row also changes the caller's list, and a change made
 * elsewhere shows only after a notify.
 */
package com.abc.sdk.login.views;

import android.util.Log;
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
 * Rows for the login account dropdown, each with a name and a delete area.
 */
public class DialogAccountListAdapter extends BaseAdapter {
	/**
	 * This is the caller's list, not a copy.
	 */
	ArrayList<AccountEntity> accounts ;
	/**
	 * Callers must pass AccountEntity elements. The raw type is not checked here, and a wrong
	 * element fails only when getView reads it.
	 */
	public DialogAccountListAdapter(LoginDialog loginview,ArrayList accounts) {
		super();
		this.accounts=accounts;
		this.loginview=loginview;
	}

	/**
	 * Supplies the inflater, the activity used for resource lookups, and hideAccountList for the
	 * delete listener.
	 */
	final LoginDialog loginview;

	/**
	 * Only swaps the reference and does not notify the attached view.
	 */
	public void setAccounts(ArrayList accounts) {
		// Callers follow this with notifyDataSetChanged so the popup shows the new list.
		this.accounts = accounts;
	}

	@Override
	public int getCount() {
		// An empty list gives 0 rows, and a null list throws NullPointerException here.
		return accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.e("position",Integer.toString(position));
		// position comes from the list view and stays below getCount while the list is unchanged,
		// so get stays in range.
		String accountName = accounts.get(position).userName;
		String accountPwd = accounts.get(position).userPassword;
		final AccountViewHolder holder ;
		// Recycled rows reuse the holder stored in the tag, which skips inflation and view
		// lookups.
		if (convertView == null) {
			// Inflated with a null parent, so the list does not supply layout parameters for the
			// row's root.
			convertView = loginview.layoutInflater.inflate(ResUtil.getLayoutId(loginview.loginActivity, "abc_mlogin_account_list_item"),null);
			holder = new AccountViewHolder(loginview);
			holder.nameText = (TextView) convertView
					.findViewById(ResUtil.getId(loginview.loginActivity, "abc_account_name"));
			holder.deleteLayout = (RelativeLayout) convertView
					.findViewById(ResUtil.getId(loginview.loginActivity, "abc_account_dele"));
			// The tag holds the holder that the else branch reads back when a row is recycled.
			convertView.setTag(holder);
			Logger.log("==========convertView为空==========");
		} else {

			holder = (AccountViewHolder) convertView.getTag();
			Logger.log("==========convertView不为空==========");
		}
		// Set on every bind, new or recycled, so a reused row never keeps the previous name.
		holder.nameText.setText(accountName);
		// The listener is rebuilt on every bind because a recycled row may now show a different
		// position.
		holder.deleteLayout.setOnClickListener(new AccountDeleteClickListener(this,accountName,accountPwd,position));
		return convertView;
	}
}
