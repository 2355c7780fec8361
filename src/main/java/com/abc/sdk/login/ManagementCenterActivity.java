/*
 * Runs one full-screen activity that shows a stack of panels (menu, customer service, web pages,
 * recharge records, phone binding) in a shared content area. The static launchers put a view id
 * and open flags into the intent. onCreate copies them into static fields, and initViews wires the
 * controls and calls showView. showView clears or extends viewStack and renders the new top
 * through pushViewToStack and updateContent. Back keys and back or close icons lead to
 * onBackPressed or returnToPreviousView, which pop the stack and show the new top, or close the
 * activity once the stack is empty.
 */
package com.abc.sdk.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.abc.sdk.ABCSdkManager;
import com.abc.sdk.IBindPhoneCallback;
import com.abc.sdk.common.view.BaseDialogView;
import com.abc.sdk.common.entity.AccountInfo;
import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.util.ActivityHelper;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.login.views.BBSView;
import com.abc.sdk.login.views.BindPhoneView;
import com.abc.sdk.login.views.CustomerServiceView;
import com.abc.sdk.login.views.MenuView;
import com.abc.sdk.login.views.PayDealView;
import com.abc.sdk.utils.ResUtil;

import java.util.Stack;

public class ManagementCenterActivity extends BaseActivity implements View.OnClickListener {

    public static final int VIEW_MENU = 1; // 菜单界面
    public static final int VIEW_SERVICE = 2; // 客服界面
    /**
     * Each BBS code is both a showView id and the tag passed to the BBSView it creates, so a web
     * panel carries the id that opened it.
     */
    public static final int VIEW_BBS_5 = 5;
    public static final int VIEW_BBS_6 = 6;
    public static final int VIEW_7 = 7;
    public static final int VIEW_DEAL_CURRENT = 8; //本月充值记录
    public static final int VIEW_DEAL_LAST = 9; //上月充值记录
    public static final int VIEW_BBS_10 = 10;
    public static final int VIEW_BBS_11 = 11;
    public static final int VIEW_BBS_12 = 12;
    public static final int VIEW_MENU_PUSH = 13; // 不清空栈直接压入菜单界面
    public static final int VIEW_BBS_14 = 14;
    public static final int VIEW_BBS_15 = 15;
    public static final int VIEW_BBS_16 = 16;
    public static final int VIEW_3 = 3;
    public static final int VIEW_BIND_PHONE = 4; // 绑定手机号
    
    //标志是跳出还是退出绑定页面
    public static boolean openedFromButton = false;
    /**
     * These flags are static, so every onCreate overwrites them from the intent extras.
     * returnToPreviousView reads openedFromButton and onBackPressed reads openedForBind, so both
     * must be set before the first panel is shown.
     */
    public static boolean openedForBind = false;
    /**
     * startForBind assigns this before launching. While the bind panel is on top, onBackPressed
     * reports the bind result through it, and does nothing at all when it is null.
     */
    public static IBindPhoneCallback bindPhoneCallback = null;
    /**
     * Intent extra keys that the static launchers write and onCreate reads back.
     */
    public static final String KEY_VIEW_ID = "mc_view_id";
    public static final String KEY_OPEN_SOURCE = "mc_open_source";
    public static final String KEY_OPEN_FOR_BIND = "mc_open_for_bind";
    
    //组装的布局信息
    private LinearLayout titleBar;
    private LinearLayout bottomBar;
    private TextView titleDesc;
    LinearLayout titleSteps;
    private Button step1Button;
    private Button step2Button;
	private LinearLayout accountTitleShadow;
    private LinearLayout menuItems;
    private Button menuAccountButton;
    private Button menuServiceButton;
    private LinearLayout menuDeal;
    private Button dealLastMonthButton;
    private Button dealCurrentMonthButton;
    ImageView backButton;
    ImageView titleCloseButton;
    ImageView bottomCloseButton;
    ImageView bottomBackButton;
    private LinearLayout webviewContent;
    private ScrollView scrollContent;
    LinearLayout extraLayout;
    /**
     * Defaults to the menu id, used when the activity starts without an intent; showView
     * overwrites it with the last requested id.
     */
    private int viewId = 1;
    
    AsyncTask task = null;
    //main view Stack
    Stack viewStack = new Stack();
    
    
    /**
     * Shared layout params for every non-web panel that updateContent places in the scroll
     * container.
     */
    private FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams (
            FrameLayout.LayoutParams.FILL_PARENT,
            FrameLayout.LayoutParams.FILL_PARENT);
    
    // 进度条
    private Dialog waitingDialog = null;
    
    /**
     * Opens at the menu with the open-source flag true, so emptying the stack later skips
     * showDragonController. FLAG_ACTIVITY_NEW_TASK lets callers that are not activities start it.
     */
    public static void start(Context context) {
		Intent intent = new Intent(context, ManagementCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(KEY_VIEW_ID, VIEW_MENU);
		intent.putExtra(KEY_OPEN_SOURCE, true);
		context.startActivity(intent);
    }
    
    /**
     * The callback is stored before the activity starts so that onBackPressed can report to it.
     * This intent carries no open-source extra, so openedFromButton reads as false.
     */
    public static void startForBind(Context context, IBindPhoneCallback callback) {
		Intent intent = new Intent(context, ManagementCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(KEY_VIEW_ID, VIEW_BIND_PHONE);
		intent.putExtra(KEY_OPEN_FOR_BIND, true); //标志打开的是手机绑定界面
	    bindPhoneCallback = callback;
		context.startActivity(intent);
    }

	/**
	 * Extras are read before initViews because initViews ends in showView(viewId), and the
	 * bind-phone case depends on openedForBind.
	 */
	protected void onCreate(Bundle savedInstanceState)    { 
		super.onCreate(savedInstanceState);
	    
	    // Android requires requestWindowFeature before setContentView, so these window calls must
	    // stay ahead of the layout call.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(ResUtil.getLayoutId(getBaseContext(), "abc_management_center_activity"));
                
        if(getIntent() != null ) {
            // A missing view id falls back to the menu, and missing flags read as false.
            viewId = getIntent().getIntExtra(KEY_VIEW_ID, VIEW_MENU);
            openedFromButton = getIntent().getBooleanExtra(KEY_OPEN_SOURCE, false);
            openedForBind = getIntent().getBooleanExtra(KEY_OPEN_FOR_BIND, false);
            Logger.log("ManagementCenterActivity Opened with viewid="+viewId +" isOpenedFromButton="+openedFromButton+" isOpenedForBindPhone="+openedForBind);
        }
        
        initViews();
        
		ActivityHelper.attach(this);
		
	}
	
	public void onDestroy() {
     
        super.onDestroy();
    }

	/**
	 * The soft keyboard is hidden first so it never stays over the panel being swapped in. Control
	 * ids are looked up by resource name on each click, so they are compared in an if-chain rather
	 * than a switch.
	 */
	public void onClick(View v) {
		int cid = v.getId();
		InputMethodManager imm =  (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);   
		if (imm.isActive()) {   
		    imm.hideSoftInputFromWindow( v.getApplicationWindowToken(), 0);   
		}
		int idAbcBack = ResUtil.getId(getBaseContext(), "abc_back");
		int idBottomBack = ResUtil.getId(getBaseContext(), "abc_bottom_back");
		int idAbcMenuAcct = ResUtil.getId(getBaseContext(), "abc_menu_acct");
		int idAbcMenuServ = ResUtil.getId(getBaseContext(), "abc_menu_serv");
		int idAbcMenuCurrentMonth =  ResUtil.getId(getBaseContext(), "abc_menu_deal_currentmonth");
		int idAbcMenuLastMonth = ResUtil.getId(getBaseContext(), "abc_menu_deal_lastmonth");
		int idAbcMenuTitleClose = ResUtil.getId(getBaseContext(), "abc_title_close");
		int idAbcMenuBottomClose = ResUtil.getId(getBaseContext(), "abc_bottom_close");
		// Both back icons act exactly like the system back key, including the bind-result and
		// web-history handling in onBackPressed.
		if (cid == idAbcBack || cid == idBottomBack) {
			// 返回键，回到上一步页面
	        onBackPressed();
		} else if (cid == idAbcMenuAcct) {
			// 账号信息
			showView(VIEW_MENU);
		} else if (cid == idAbcMenuServ) {
			// 客服管理
			showView(VIEW_SERVICE);
		} else if (cid == idAbcMenuCurrentMonth) {
			//本月充值记录
			showView(VIEW_DEAL_CURRENT);
		} else if (cid == idAbcMenuLastMonth) {
			//上月充值记录
			showView(VIEW_DEAL_LAST);
		} else if (cid == idAbcMenuTitleClose ) {
			// The close icons act only when a web page is on top. They skip the WebView history
			// that onBackPressed would walk and pop the page at once.
			if(viewStack.peek() instanceof BBSView) {
				returnToPreviousView();
			}
		} else if (cid == idAbcMenuBottomClose) {
			if(viewStack.peek() instanceof BBSView) {
				returnToPreviousView();
			}
		}
    }
    

    /**
     * Must run after setContentView, since every lookup searches the inflated layout. Each
     * clickable control is registered with this activity as its listener. The title close icon
     * starts hidden, and showTitileCloseButton swaps it with the back icon later.
     */
    public void initViews() {
    	webviewContent = (LinearLayout) findViewById(ResUtil.getId(getBaseContext(),
                "abc_webview_content"));
        titleBar = (LinearLayout) findViewById(ResUtil.getId(getBaseContext(),
                "abc_title_bar"));
        bottomBar = (LinearLayout) findViewById(ResUtil.getId(getBaseContext(),
                "abc_bottom_bar"));
        titleDesc = (TextView) findViewById(ResUtil.getId(getBaseContext(),
                "abc_title_desc"));
        titleSteps = (LinearLayout) findViewById(ResUtil.getId(getBaseContext(),
                "abc_title_steps"));
        step1Button = (Button) findViewById(ResUtil.getId(getBaseContext(),
                "abc_step1"));
        step2Button = (Button) findViewById(ResUtil.getId(getBaseContext(),
                "abc_step2"));
        accountTitleShadow = (LinearLayout) findViewById(ResUtil.getId(getBaseContext(),
                "abc_account_title_shadow"));
        menuItems = (LinearLayout) findViewById(ResUtil.getId(getBaseContext(),
                "abc_menu_items"));
        // 账号信息
        menuAccountButton = (Button) findViewById(ResUtil.getId(getBaseContext(),
                "abc_menu_acct"));
        menuAccountButton.setOnClickListener(this);
        // 客服管理
        menuServiceButton = (Button) findViewById(ResUtil.getId(getBaseContext(),
                "abc_menu_serv"));
        menuServiceButton.setOnClickListener(this);
        
        //返回按钮
        backButton = (ImageView) findViewById(ResUtil.getId(getBaseContext(),
                "abc_back"));
        backButton.setOnClickListener(this);
        bottomBackButton = (ImageView) findViewById(ResUtil.getId(getBaseContext(),
                "abc_bottom_back"));
        bottomBackButton.setOnClickListener(this);
        
        //TitleCloseButton
        titleCloseButton = (ImageView) findViewById(ResUtil.getId(getBaseContext(),
                "abc_title_close"));
        titleCloseButton.setVisibility(View.GONE);
        titleCloseButton.setOnClickListener(this);
        
        //BottomCloseButton
        bottomCloseButton = (ImageView) findViewById(ResUtil.getId(getBaseContext(),
                "abc_bottom_close"));
        bottomCloseButton.setOnClickListener(this);
      
        
        // 交易记录
        menuDeal = (LinearLayout) findViewById(ResUtil.getId(getBaseContext(),
                "abc_menu_deal"));
        
        dealLastMonthButton = (Button) findViewById(ResUtil.getId(getBaseContext(),
                "abc_menu_deal_lastmonth"));
        dealLastMonthButton.setOnClickListener(this);
		dealCurrentMonthButton= (Button) findViewById(ResUtil.getId(getBaseContext(),
					"abc_menu_deal_currentmonth"));
		dealCurrentMonthButton.setOnClickListener(this);
		
        
        scrollContent = (ScrollView) findViewById(ResUtil.getId(getBaseContext(),
        		"abc_m_content"));
        
        // Renders the panel chosen in onCreate, or the menu by default.
        showView(viewId);
    }
    

    /**
     * Pushes and renders in one step, so the new top is always the visible panel. It locks the
     * same monitor as onBackPressed, so a push and a back press cannot interleave.
     */
    public synchronized void pushViewToStack(BaseDialogView view) { 
    	viewStack.push(view);
    	updateContent(view);
    }

    /**
     * Pops without redrawing, so callers must render the new top themselves; an empty stack is
     * left as is.
     */
    public void popViewFromStack() {
    	if(viewStack.size()>0) {
    		viewStack.pop();
    	}
    }

    /**
     * Goes through onBackPressed so that web history, bind callbacks and recharge-record handling
     * apply exactly as for the back key.
     */
    public void popViewFromStackWithUpdatedContent() {
    	// 和按钮返回处理相同
    	onBackPressed();
    }
    
    /**
     * Pops the top panel and shows the one beneath it. Once the stack is empty it calls the
     * inherited onBackPressed, which closes the activity without re-entering this class's
     * override.
     */
    private void returnToPreviousView() {
		popViewFromStack();
    	if (viewStack.size() > 0) {
    		updateContent((View) viewStack.peek());
    	} else {
    		// 栈已空：不是从悬浮按钮打开时重新显示悬浮控件，然后退出
    		if(!openedFromButton) {
    			ABCSdkManager.getInstance().showDragonController(getBaseContext(), 300, 300);
    		}
    		super.onBackPressed();
    	}
    }
    
    /**
     * Web panels go in webviewContent and all other panels in scrollContent, and the other
     * container is hidden. For example, menu to web page: the page is attached, and the scroll
     * area is emptied and hidden. Going back, onBackPressed hides the web area and this method
     * re-adds the menu to the scroll area.
     */
    public void updateContent(View view) {
    	if (view instanceof BBSView) {
    		// A BBSView is attached unless the web container already holds it; a page left
    		// without back (menu tabs, close buttons) is replaced by the new one.
    		if(webviewContent.getChildAt(0) != view) {
    			webviewContent.removeAllViews();
        		LinearLayout.LayoutParams webviewLayoutParams = new LinearLayout.LayoutParams (
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT);
        		webviewContent.addView(view, webviewLayoutParams);
        	}
        	webviewContent.setVisibility(View.VISIBLE);
        	scrollContent.removeAllViews();
        	scrollContent.setVisibility(View.GONE);
    	} else {
        	scrollContent.setVisibility(View.VISIBLE);
        	webviewContent.setVisibility(View.GONE);
    		// The scroll area is emptied before addView, because a view that still has a parent
    		// cannot be added again. Re-showing the panel that is already inside it therefore
    		// still works.
    		scrollContent.removeAllViews();
    		scrollContent.addView(view, contentLayoutParams);
    	}
    }
    
    /** {@inheritDoc} */
    public void showView(int viewId) {
        // Recorded before the switch, so even an id with no case below updates viewId.
        this.viewId = viewId;
        switch(viewId) {
        	// The menu is pushed beneath the bind panel, so a back press that doesn't close the
        	// activity lands on the menu. When opened for binding and a phone is already saved,
        	// the bind panel is built with that phone and the method returns early.
        	case VIEW_BIND_PHONE:
        		viewStack.clear();
        		pushViewToStack(new MenuView(this));
        		if( openedForBind ) {
        			String oldPhone = AccountInfo.getPhone(getBaseContext()).trim(); 
                	if( oldPhone != null && !"".equals(oldPhone)) {
                		pushViewToStack(new BindPhoneView(this, oldPhone));
                		return;
                	} 
        		} 
            	pushViewToStack(new BindPhoneView(this));
        		break;
            case VIEW_MENU:
            	viewStack.clear();
                pushViewToStack(new MenuView(this));
                break;
            case VIEW_SERVICE:
            	// 客服
            	viewStack.clear();
            	// The trimmed service URL decides the panel. A blank value, or one not starting
            	// with "http" (for example "ftp:"), gets the built-in customer service view. A
            	// value starting with "https" gets a web panel tagged VIEW_BBS_6.
            	String serviceUrl = DeviceUtil.getServiceUrl(getBaseContext()).trim();
            	if( serviceUrl == null || serviceUrl.equals("") || !serviceUrl.startsWith("http")) {
                	// 客服页面
            		pushViewToStack(new CustomerServiceView(this));
            	} else {
                	pushViewToStack(new BBSView(this, DeviceUtil.getServiceUrl(this), VIEW_BBS_6));
            	}
                break;
            case VIEW_BBS_5:
            	viewStack.clear();
            	pushViewToStack(new BBSView(this, DeviceUtil.getBbsPage5Url(this), VIEW_BBS_5));
                break;
            case VIEW_BBS_6:
            	viewStack.clear();
            	pushViewToStack(new BBSView(this, DeviceUtil.getServiceUrl(this), VIEW_BBS_6));
                break;
            case VIEW_BBS_10:
            	viewStack.clear();
            	pushViewToStack(new BBSView(this, DeviceUtil.getUserCenterUrl(this), VIEW_BBS_10));
                break;
            case VIEW_BBS_11:
            	viewStack.clear();
            	pushViewToStack(new BBSView(this, DeviceUtil.getGameZoneUrl(this), VIEW_BBS_11));
                break;
            case VIEW_BBS_12:
            	viewStack.clear();
            	pushViewToStack(new BBSView(this, DeviceUtil.getMessageUrl(this), VIEW_BBS_12));
            	break;
            // Unlike the other cases, the stack is kept, so back from this menu returns to
            // whatever panel was below it.
            case VIEW_MENU_PUSH: {
                    pushViewToStack(new MenuView(this));
            	}
            	break;
            case VIEW_DEAL_CURRENT:
            	viewStack.clear();
            	// The second argument is 0 for the current month here and 1 for last month below.
            	pushViewToStack(new PayDealView(this, 0));
            	break;
            case VIEW_DEAL_LAST:
            	viewStack.clear();
            	pushViewToStack(new PayDealView(this, 1));
            	break; 
            case VIEW_BBS_14:
            	viewStack.clear();
                pushViewToStack(new BBSView(this, DeviceUtil.getBbsPage14Url(this), VIEW_BBS_14));
                break;
            case VIEW_BBS_15:
            	viewStack.clear();
            	pushViewToStack(new BBSView(this, DeviceUtil.getStoreUrl(this), VIEW_BBS_15));
                break;
            case VIEW_BBS_16:
            	viewStack.clear();
                pushViewToStack(new BBSView(this, DeviceUtil.getActivityUrl(this), VIEW_BBS_16));
                break;
                
            // Ids with no case leave the stack and the display unchanged.
            default:
            	return;
        }
    }
    

    
    /**
     * Does nothing if the layout has no title bar; otherwise toggles VISIBLE and GONE.
     */
    public void showTitleBar(boolean isShow) {
        if( isShow ) {
            if (titleBar == null) {
                return;
            }
            titleBar.setVisibility(View.VISIBLE);
        } else {
            if (titleBar == null) {
                return;
            }
            titleBar.setVisibility(View.GONE);
        }
    }
    
    public void showBottomBar(boolean isShow) {
        if( isShow ) {
            if (bottomBar == null) {
                return;
            }
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            if (bottomBar == null) {
                return;
            }
            bottomBar.setVisibility(View.GONE);
        }
    }
    
    /**
     * Exactly one of the two title icons is shown at a time: close in place of back, or back in
     * place of close.
     */
    public void showTitileCloseButton(boolean isShow) {
        if( true == isShow ) {
            titleCloseButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        } else {
            titleCloseButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        }

    }
    
    public void showLogoBar(int visibility) {
    }
    
    public void setTitleDesc(int visibility, String title) {
        titleDesc.setVisibility(visibility);
        if( title != null ) {
            titleDesc.setText(title);
        }
    }

    /**
     * A step other than 1 or 2 changes only the visibility and leaves both buttons' selection as
     * it was.
     */
    public void showTitleSteps(int visibility, int step) {
        titleSteps.setVisibility(visibility);
        if( step == 1 ) {
            step1Button.setSelected(true);
            step2Button.setSelected(false);
        }
        else if( step == 2 ) {
            step1Button.setSelected(false);
            step2Button.setSelected(true);
        }
    }

    public void setTitleStep1Content(String scontent) {
        step1Button.setText(scontent);
    }
    
    public void setTitleStep2Content(String scontent) {
        step2Button.setText(scontent);
    }
    
    public void setAccountShadowVisible(boolean visible) {
    	// 参数不影响结果，阴影条总是设为固定底色
    	accountTitleShadow.setBackgroundColor(0xfff5f4ed);
    }
    
    /**
     * selectId 1 selects the account tab and 2 the service tab; any other value leaves selection
     * unchanged.
     */
    public void showMenuItems(int visible, int selectId) {
        menuItems.setVisibility(visible);
        if ( selectId == 1 ) {
            menuAccountButton.setSelected(true);
            menuServiceButton.setSelected(false);
        }
        else if ( selectId == 2) {
            menuAccountButton.setSelected(false);
            menuServiceButton.setSelected(true);
        }
    }
    
    /**
     * Here selectId 1 selects the current month and 2 last month, unlike the PayDealView argument,
     * where 0 is the current month.
     */
    public void showMenuDeal(int visible, int selectId) {
        menuDeal.setVisibility(visible);
        if ( selectId == 1 ) {
        	dealLastMonthButton.setSelected(false);
        	dealCurrentMonthButton.setSelected(true);
        }
        else if ( selectId == 2) {
        	dealLastMonthButton.setSelected(true);
        	dealCurrentMonthButton.setSelected(false);
        }
    }
        
    
    
    /** {@inheritDoc} */
    public void showToastMsg(String errMsg) {
    	// Posting through runOnUiThread lets panels and background work call this from any thread.
    	runOnUiThread(new UiToastRunnable(this, errMsg));
    }
    
    /** {@inheritDoc} */
    public void showWaitingDialog() {
    	// 无论当前是否有等待进度，取消前一进度
    	cancelWaitingDialog();
    	
		// Cancelling first keeps at most one waiting dialog referenced. The dialog ignores outside
		// touches but can be cancelled with back, which reaches WaitingCancelListener.
		LayoutInflater inflater = LayoutInflater.from(getBaseContext());
		
		View waitingDialogView = inflater.inflate(ResUtil.getLayoutId(
		        getBaseContext(), "abc_waiting_dialog"), null);
		
		LinearLayout waitingLayout = (LinearLayout) (waitingDialogView.findViewById(ResUtil.getId(
		        getBaseContext(), "abc_waiting_dialog_layout")));
		
        ImageView waitingImage = (ImageView) (waitingDialogView.findViewById(ResUtil.getId(
                getBaseContext(), "abc_waiting_img")));
        waitingImage.startAnimation(AnimationUtils.loadAnimation(this, ResUtil.getAnimId(
                getBaseContext(), "abc_waiting_anim")));
        
        waitingDialog = new Dialog(this, ResUtil.getStyleId(getBaseContext(),
                "abc_waiting_dialog"));
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.setContentView(waitingLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        waitingDialog.setCancelable(true);
        waitingDialog.setOnCancelListener(new WaitingCancelListener(this));
        waitingDialog.show();
    }
    
    /** {@inheritDoc} */
    public void cancelWaitingDialog() {
    	// The field is cleared even when the dialog wasn't showing, so repeated calls are harmless
    	// and showWaitingDialog always starts fresh.
    	if(waitingDialog != null && waitingDialog.isShowing()) {
    		waitingDialog.dismiss();
    	}
    	waitingDialog = null;
    }    
    

	/**
	 * File-chooser results are handed to the web panel on top, the only panel that handles them
	 * here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 298801：BBSView 发起的请求码
		if(BBSView.FILE_CHOOSER_REQUEST == requestCode) {
			if(viewStack.peek() instanceof BBSView ) {
				((BBSView)viewStack.peek()).handleActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Locks the same monitor as pushViewToStack. The top panel decides the outcome: the bind
		// panel reports a result and closes, a web panel steps back through its history, and
		// recharge records return to a fresh menu. Anything else, or an empty stack, pops through
		// returnToPreviousView.
		synchronized(this) {
			//当前栈内信息项大于0才进行返回操作
			if( viewStack.size() > 0 ) {
				// 为绑定手机打开时，回调绑定结果后关闭
				if (viewStack.peek() instanceof BindPhoneView && openedForBind) {
		        	String phone = "";
		        	String userName = AccountInfo.getUserName(getBaseContext());
		        	String password = AccountInfo.getPassword(getBaseContext()).trim();
		        	String oldPhone = AccountInfo.getPhone(getBaseContext()).trim(); 
		        	// With no callback, the back press is swallowed and the bind panel stays open.
		        	if( bindPhoneCallback == null ) {
		        		return;
		        	} else if( oldPhone != null && !"".equals(oldPhone)) {
		        		phone = oldPhone;
		                // The code is -2 when the account already has a saved phone, sent with
		                // that phone. Without one it is -1, sent with an empty phone. The activity
		                // then finishes instead of popping.
		                bindPhoneCallback.callback(-2, userName, password, phone);
		        	} else {
		                bindPhoneCallback.callback(-1, userName, password, "");
		        	}
	            	finish();
					return;
				} else if (viewStack.peek() instanceof BBSView) {
					// bbs返回需要进行特殊处理
					BBSView bbsView = (BBSView)viewStack.peek();
					// Any failure while checking or walking the WebView history falls back to
					// popping the page, so back never gets stuck on it.
					try {
						if(bbsView.webView != null && bbsView.webView.canGoBack()) {
							bbsView.webView.goBack();
						} else {
				        	// The web container is emptied here as the page leaves; updateContent
				        	// attaches the next BBSView shown.
				        	webviewContent.setVisibility(View.GONE);
				        	webviewContent.removeAllViews();
				        	scrollContent.setVisibility(View.VISIBLE);
							returnToPreviousView();
						}
					} catch (Exception e) {
						e.printStackTrace();
						returnToPreviousView();
					}
					return;
				} else if (viewStack.peek() instanceof PayDealView) {
					// 当前是充值记录界面
					// 清理栈，返回账号菜单栏
					viewStack.clear();
					// Back from either month's records always lands on a new menu as the only
					// panel, whatever was stacked before.
					pushViewToStack(new MenuView(this));
					return;
				}
			}
			// Reached for an empty stack and for any panel type not handled above.
			returnToPreviousView();
		}
	}
    
}
