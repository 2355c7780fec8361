/*
 * Account-management menu shown inside a BaseActivity: it inflates the account layout, wires each
 * row and its arrow button to one click handler, and pushes a sub-view (password change, phone
 * bind, unbind or change, pay details) onto the activity's view stack when one is tapped.
 * Visibility is decided in two places: the account type at construction chooses between the info
 * panel and the operations list, and each attach re-reads the stored phone and a saved preference
 * to pick the rows. Attach and detach also switch the activity's title bar on and off.
 */
package com.abc.sdk.login.views;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.abc.sdk.common.entity.AccountInfo;
import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.util.ChannelUtil;
import com.abc.sdk.common.util.PrefsUtil;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.common.view.BaseDialogView;
import com.abc.sdk.utils.ResUtil;

public class MenuView extends BaseDialogView {

	
	LinearLayout modifyLayout, changeLayout, bindLayout,unbindLayout,detailLayout;
	LinearLayout operationLayout;
	RelativeLayout acctInfoLayout;
	Button modifyGoButton,changeGoButton,bindGoButton,unbindGoButton,detailGoButton;
	SwitchButton autoLoginSwitch;
	BaseActivity activity = null;

	public MenuView(BaseActivity activity) {
		super(activity,ResUtil.getLayoutId(activity, "abc_account_manage_view"));
		this.activity = activity;

		initViews();
	}

	private void initViews() {

		
		this.operationLayout = (LinearLayout) findViewById(ResUtil.getId(activity, "abc_mc_acct_operation_layout"));
		this.acctInfoLayout = (RelativeLayout) findViewById(ResUtil.getId(activity, "abc_mc_acct_info_layout"));
		// Account type 1 shows the operations list and hides the info panel; any other value does
		// the reverse.
		if(DeviceUtil.getAccountType(getContext()) != 1) {
			this.acctInfoLayout.setVisibility(View.VISIBLE);
            this.operationLayout.setVisibility(View.GONE);
		}else{
            this.acctInfoLayout.setVisibility(View.GONE);
            this.operationLayout.setVisibility(View.VISIBLE);
        }
		
		this.bindLayout = (LinearLayout) findViewById(ResUtil
				.getId(activity, "abc_mc_bind_layout"));
		// Each row and its go button share onClick, which matches either id to the same sub-view.
		this.bindLayout.setOnClickListener(this);
		bindLayout.setOnTouchListener(new BindLayoutTouchListener(this));

		this.unbindLayout = (LinearLayout) findViewById(ResUtil
		        .getId(activity, "abc_mc_unbind_layout"));
		this.unbindLayout.setOnClickListener(this);
		unbindLayout.setOnTouchListener(new UnbindLayoutTouchListener(this));
		
		this.detailLayout = (LinearLayout) findViewById(ResUtil
                .getId(activity, "abc_mc_detail_layout"));
        this.detailLayout.setOnClickListener(this);
        detailLayout.setOnTouchListener(new DetailLayoutTouchListener(this));
		
		this.modifyLayout = (LinearLayout) findViewById(ResUtil.getId(activity,
				"abc_mc_modify_layout"));
		modifyLayout.setOnClickListener(this);
		modifyLayout.setOnTouchListener(new ModifyLayoutTouchListener(this));
		
		this.changeLayout = (LinearLayout) findViewById(ResUtil.getId(activity,
                "abc_mc_change_layout"));
        changeLayout.setOnClickListener(this);
        changeLayout.setOnTouchListener(new ChangeLayoutTouchListener(this));

		
		
		this.modifyGoButton = (Button) findViewById(ResUtil.getId(activity, "abc_mc_modify_go"));
		modifyGoButton.setOnClickListener(this);
		
		this.bindGoButton = (Button) findViewById(ResUtil.getId(activity, "abc_mc_bind_go"));
		bindGoButton.setOnClickListener(this);
		
		this.changeGoButton = (Button) findViewById(ResUtil.getId(activity, "abc_mc_change_go"));
        changeGoButton.setOnClickListener(this);
		
		this.unbindGoButton = (Button) findViewById(ResUtil.getId(activity, "abc_mc_unbind_go"));
		unbindGoButton.setOnClickListener(this);
		
		this.detailGoButton = (Button) findViewById(ResUtil.getId(activity, "abc_mc_detail_go"));
		detailGoButton.setOnClickListener(this);
		
		
		autoLoginSwitch = (SwitchButton) findViewById(ResUtil.getId(activity, "abc_mc_autologin_go"));
		// The switch starts from the stored auto-login flag, and changes are handled by
		// AutoLoginSwitchListener.
		autoLoginSwitch.setChecked(ChannelUtil.isAutoLogin(activity));
		autoLoginSwitch.setOnCheckedChangeListener(new AutoLoginSwitchListener(this));

	}

	@Override
	protected void onAttachedToWindow() {

		activity.showTitleBar(true);
		activity.showBottomBar(false);
		String title = ResStringUtil.getString(getContext(), 
				ResUtil.getStringId(getContext(), "abc_m_title_acct"));
		activity.setTitleDesc(View.VISIBLE, title);
		
		changeLayout.setVisibility(View.GONE);
		// A non-null, non-empty stored phone means the account is bound, so unbind is shown and
		// bind hidden; otherwise only bind shows. This runs on every attach rather than once in
		// initViews, so a later attach sees the current phone.
		if (AccountInfo.getPhone(activity) != null && !"".equals(AccountInfo.getPhone(activity))) {
            bindLayout.setVisibility(View.GONE);
            unbindLayout.setVisibility(View.VISIBLE);
        }else{
        	bindLayout.setVisibility(View.VISIBLE);
        	changeLayout.setVisibility(View.GONE);
        	unbindLayout.setVisibility(View.GONE);
        }
		
		// The pay-details row follows a stored boolean read with the names THIRDSWITCH and
		// dealPaySwitch.
		if (PrefsUtil.getBoolean(activity, "THIRDSWITCH", "dealPaySwitch")) {
            detailLayout.setVisibility(View.VISIBLE);
        }else{
            detailLayout.setVisibility(View.GONE);
        }

		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		// This local shadows the field and stays null unless a branch matches; the final else
		// returns early, so pushViewToStack is never reached with nulls.
		BaseActivity activity = null;
		BaseDialogView dialog = null;
		// Each branch accepts either the row layout id or its go button id, so tapping the row or
		// its arrow opens the same view.
		if (v.getId() == ResUtil.getId(this.activity, "abc_mc_modify_layout")
		        || v.getId() == ResUtil.getId(this.activity, "abc_mc_modify_go")) {

			activity = this.activity;
			// Opens password change for the stored user name with the name field locked (false).
			dialog = new ModifyPasswordView(this.activity, AccountInfo
					.getUserName(this.activity), false);
		} else if (v.getId() == ResUtil.getId(this.activity, "abc_mc_bind_layout")
		        || v.getId() == ResUtil.getId(this.activity, "abc_mc_bind_go")) {

			activity = this.activity;
			dialog = new BindPhoneView(this.activity);
		}else if (v.getId() == ResUtil.getId(this.activity, "abc_mc_unbind_layout")
		        || v.getId() == ResUtil.getId(this.activity, "abc_mc_unbind_go")) {

        activity = this.activity;
        // Unbind and change both open UnbindPhoneView, differing only in the boolean argument:
        // false here, true for change.
        dialog = new UnbindPhoneView(this.activity,false);
		}else if (v.getId() == ResUtil.getId(this.activity, "abc_mc_change_layout")
                || v.getId() == ResUtil.getId(this.activity, "abc_mc_change_go")) {
		    activity = this.activity;
            dialog = new UnbindPhoneView(this.activity,true);
        } else if (v.getId() == ResUtil.getId(this.activity, "abc_mc_change_layout")
                || v.getId() == ResUtil.getId(this.activity, "abc_mc_change_go")) {
            activity = this.activity;
            dialog = new UnbindPhoneView(this.activity,true);
        }else if (v.getId() == ResUtil.getId(this.activity, "abc_mc_detail_layout")
                || v.getId() == ResUtil.getId(this.activity, "abc_mc_detail_go")) {
            activity = this.activity;
            dialog = new PayDealView(this.activity,0);
        } else {
			return;
		}

		activity.pushViewToStack(dialog);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Detach hides the title bar and calls showMenuItems(GONE, VISIBLE), undoing the title
		// shown on attach.
		activity.showTitleBar(false);
		activity.showMenuItems(View.GONE, View.VISIBLE);
		super.onDetachedFromWindow();
	}
}
