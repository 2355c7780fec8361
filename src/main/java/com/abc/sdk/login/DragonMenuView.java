/*
 * Builds a horizontally scrolling strip of menu items from an SDK layout and floats it over other
 * apps as its own window through the supplied WindowManager. Construction inflates the layout and
 * wires every item's click to this view. refreshItems then shows or hides each item from settings
 * read through DeviceUtil and PrefsUtil and measures the strip into menuWidth and menuHeight, and
 * it runs again each time the view is attached. show and hide add and remove the window, guarded
 * by the static showing flag. A click hides the menu, then either toggles the RecNow toolbar or
 * starts ManagementCenterActivity with a view id chosen by the clicked item.
 */
package com.abc.sdk.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.sdk.ABCSdkManager;
import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.util.DensityUtil;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.common.util.PrefsUtil;
import com.abc.sdk.utils.ResUtil;
import com.privetix.recnow.RecNow;

@SuppressLint({"NewApi"})
public class DragonMenuView extends HorizontalScrollView implements View.OnClickListener{
	// Set by both constructors to the newest menu; nothing in this class clears it, so it keeps
	// the last menu after hide.
	public static DragonMenuView instance;
	// Height in dp of the inflated strip when initView adds it; DensityUtil.dip2px turns it into
	// pixels.
	public static int heightDp = 50;
	// Window params reused by each show call and replaced by setWMParams; initView has a local
	// FrameLayout params of the same name that shadows this field.
	private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	
    LinearLayout accountItem;
    LinearLayout userCenterItem;
    LinearLayout gameZoneItem;
    LinearLayout bbsItem;
    LinearLayout servicesItem;
    LinearLayout privetixItem;
    LinearLayout messageItem;
    LinearLayout wxStoreItem;
    LinearLayout newItem;
    ImageView newImage;
    
    //=== item labels ===
    TextView accountText;
    TextView userCenterText;
    TextView gameZoneText;
    TextView bbsText;
    TextView servicesText;
    TextView privetixText;
    
    //=== item icons ===
    ImageView accountImg;
    ImageView userCenterImg;
    ImageView gameZoneImg;
    ImageView bbsImg;
    ImageView servicesImg;
    ImageView privetixImg;
    ImageView messageImg;
    ImageView wxStoreImg;
    
    // Per-instance toggle for the privetix item, starting false; each click on that item flips it.
    private boolean toolbarEnabled = false;
	
	public LinearLayout menuLayout;
	// Static, so it is shared by every instance: while one menu is showing, show on any other
	// instance returns at once.
	public static boolean showing;
	// Set only when the constructing parent is a FloatControlView; onClick uses it to remove the
	// menu from that parent.
	private FloatControlView floatControl = null;
	Context context;
	WindowManager windowManager;
	// Filled by refreshItems from an unconstrained measure of the strip, so they count only the
	// items that are not GONE.
	public int menuWidth;
	public int menuHeight;
	
	// Every item view is found by resource name through ResUtil, so the layout must define all
	// these ids; if a lookup returns null, the next call throws, the catch below prints it, and
	// later fields stay unset.
	public void initView() {
	    
	    try {
            // Inflated with no root, so the layout's own root size is ignored; the size comes from
            // the params passed to addView below.
            menuLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                    ResUtil.getLayoutId(context, "abc_dragon_menu"), null);
            
            // the account item starts hidden
            accountItem = (LinearLayout) menuLayout.findViewById(ResUtil.getId(context,
                    "abc_dragon_item_account"));
            accountItem.setOnClickListener(this);
            accountItem.setVisibility(View.GONE);
            accountImg = (ImageView) menuLayout.findViewById(ResUtil.getId(context,
                    "abc_dragon_item_account_img"));
            accountText = (TextView) menuLayout.findViewById(ResUtil.getId(context,
                    "abc_dragon_item_account_text"));
            
            privetixItem = (LinearLayout) menuLayout.findViewById(ResUtil.getId(context,
                    "abc_dragon_item_privetix"));
            privetixItem.setOnClickListener(this);
            privetixImg = (ImageView) menuLayout.findViewById(ResUtil.getId(context,
                    "abc_dragon_item_privetix_img"));
            privetixText = (TextView) menuLayout.findViewById(ResUtil.getId(context,
                    "abc_dragon_item_privetix_text"));
            
            userCenterItem = (LinearLayout) menuLayout.findViewById(ResUtil.getId(context,
                    "abc_dragon_item_usercentry"));
            userCenterItem.setOnClickListener(this);
            userCenterImg = (ImageView) menuLayout.findViewById(ResUtil.getId(context,
                    "abc_dragon_item_usercentry_img"));
            userCenterText = (TextView) menuLayout.findViewById(ResUtil.getId(context,
                    "abc_dragon_item_usercentry_text"));
            
            bbsItem = (LinearLayout) menuLayout.findViewById(ResUtil.getId(context,
                    "abc_dragon_item_bbs"));
            bbsItem.setOnClickListener(this);
            bbsImg = (ImageView) menuLayout.findViewById(ResUtil.getId(context,
                    "abc_dragon_item_bbs_img"));
            bbsText = (TextView) menuLayout.findViewById(ResUtil.getId(context,
                    "abc_dragon_item_bbs_text"));
            
            servicesItem = (LinearLayout) menuLayout.findViewById(ResUtil.getId(context,
                    "abc_dragon_item_services"));
            servicesItem.setOnClickListener(this);
            
            messageItem = (LinearLayout) menuLayout.findViewById(ResUtil.getId(context,
                    "abc_dragon_item_message"));
            messageImg = (ImageView) menuLayout.findViewById(ResUtil.getId(context,
                    "abc_dragon_item_message_img"));
            messageItem.setOnClickListener(this);
                        
            servicesImg = (ImageView) menuLayout.findViewById(ResUtil.getId(context,
                    "abc_dragon_item_services_img"));
            servicesText = (TextView) menuLayout.findViewById(ResUtil.getId(context,
                    "abc_dragon_item_services_text"));
            
            gameZoneItem = (LinearLayout) menuLayout.findViewById(ResUtil.getId(context,
                    "abc_dragon_item_gamezone"));
            gameZoneItem.setOnClickListener(this);
            gameZoneImg = (ImageView) menuLayout.findViewById(ResUtil.getId(context,
                    "abc_dragon_item_gamezone_img"));
            gameZoneText = (TextView) menuLayout.findViewById(ResUtil.getId(context,
                    "abc_dragon_item_gamezone_text"));
            
            wxStoreItem = (LinearLayout) menuLayout.findViewById(ResUtil.getId(context,
                    "abc_dragon_item_wxstore"));
            wxStoreImg = (ImageView) menuLayout.findViewById(ResUtil.getId(context,
                    "abc_dragon_item_wxstore_img"));
            wxStoreItem.setOnClickListener(this);
            
            newItem = (LinearLayout) menuLayout.findViewById(ResUtil.getId(context,
                    "abc_dragon_item_new"));
            newImage = (ImageView) menuLayout.findViewById(ResUtil.getId(context,
                    "abc_dragon_item_new_img"));
            newItem.setOnClickListener(this);
            
            // Width wraps the content and height is fixed, so the scroll view can scroll sideways
            // when the strip is wider than its window.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    DensityUtil.dip2px(getContext(), heightDp));
            addView(menuLayout, layoutParams);
            
            // Sets item visibility and the measured size before the strip is ever shown.
            refreshItems();
                        
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	// Needs initView to have run, since it uses the item views. Each settings-driven item is
	// visible only when its trimmed value is non-empty. The measure at the end runs after all
	// visibility changes so that GONE items drop out of menuWidth.
	public void refreshItems() {
		Logger.log("doMeasure() is done");
		
		final String beanCounterUrl = DeviceUtil.getBeanCounterUrl(context).trim();
		if( (beanCounterUrl != null)) {
			"".equals(beanCounterUrl);
		}
		// the forum entry is always hidden
		bbsItem.setVisibility(View.GONE);
		// The service value alone decides the services item; the forum item above stays hidden
		// whatever it holds.
		String forumUrl = DeviceUtil.getServiceUrl(context).trim();
		if ((forumUrl == null) || ("".equals(forumUrl))) {
		    servicesItem.setVisibility(View.GONE);
		} else {
		    servicesItem.setVisibility(View.VISIBLE);
		}
		String ucSvrUrl = DeviceUtil.getGameZoneUrl(context).trim();
		if((ucSvrUrl == null) || "".equals(ucSvrUrl)) {
			gameZoneItem.setVisibility(View.GONE);
		} else {
			gameZoneItem.setVisibility(View.VISIBLE);
		}
		String specs_url = DeviceUtil.getMessageUrl(context).trim();
		// The unread count picks the message icon: above zero gives abc_float_message1, zero or
		// less gives abc_float_message2.
		int unreadNumber = DeviceUtil.getUnreadMessageCount(context);
		// the message item is shown only when a message url is set
		if((specs_url == null) || "".equals(specs_url)) {
			messageItem.setVisibility(View.GONE);
		} else {
			messageItem.setVisibility(View.VISIBLE);
			
			if (unreadNumber > 0) {
                messageImg.setBackgroundResource(ResUtil.getDrawableId(context, "abc_float_message1"));
            } else {
                messageImg.setBackgroundResource(ResUtil.getDrawableId(context, "abc_float_message2"));
            }
			
		}
		
		String vipurl = DeviceUtil.getUserCenterUrl(context).trim();
		// account and user center items depend on the account type
		int accountType = DeviceUtil.getAccountType(context);
		if(accountType == 0){
		    if((vipurl == null) || "".equals(vipurl)){
	            userCenterItem.setVisibility(View.GONE);
	            accountItem.setVisibility(View.VISIBLE);
	        } else {
	            userCenterItem.setVisibility(View.VISIBLE);
	            accountItem.setVisibility(View.GONE);
	        }
		} else {
            userCenterItem.setVisibility(View.GONE);
            accountItem.setVisibility(View.GONE);
		}
		// the wx store item needs both a store url and a title
        String storeurl = DeviceUtil.getStoreUrl(context).trim();
		String titleTxt = DeviceUtil.getStoreTitle(context).trim();
		// Both values must be non-empty: a store URL with a title of only spaces trims to length 0
		// and hides the item.
		if((storeurl == null) || "".equals(storeurl) || titleTxt.length() == 0){
		    wxStoreItem.setVisibility(View.GONE);
		} else {
		    wxStoreItem.setVisibility(View.VISIBLE);
		}
		
		String hdactivityurl = DeviceUtil.getActivityUrl(context).trim();
        if ((hdactivityurl == null) || "".equals(hdactivityurl)) {
            newItem.setVisibility(View.GONE);
        } else {
            newItem.setVisibility(View.VISIBLE);
        }
		// Visibility comes from the "privetixSwitch" flag in the "THIRDSWITCH" preferences.
		if (PrefsUtil.getBoolean(context, "THIRDSWITCH", "privetixSwitch")) {

		    privetixItem.setVisibility(View.VISIBLE);
		} else {
		    privetixItem.setVisibility(View.GONE);
		}
		    
        // UNSPECIFIED with size 0 lets the LinearLayout take its full natural width, so menuWidth
        // is the total width of the visible items and is not capped by the screen.
        int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        menuLayout.measure(width, height);
    
        menuHeight = menuLayout.getMeasuredHeight();
        menuWidth = menuLayout.getMeasuredWidth();
		
		setHorizontalScrollBarEnabled(true);
		
		Logger.log("Dragon Menu height = " +menuHeight+"，Dragon Menu width = "+ menuWidth);
	}

	// x and y place the window's top-left corner, given the LEFT|TOP gravity set below. It returns
	// early if any menu is already showing, and it sets the icon again because the unread count
	// may have changed since the last refresh.
	@SuppressWarnings("deprecation")
    @SuppressLint({"InlinedApi", "NewApi"})
    public void show(int x, int y) {
	    
	    if(showing) return;
            
	    showing = true;
        setVisibility(View.VISIBLE);
        
        int unreadNumber = DeviceUtil.getUnreadMessageCount(context);
        if (messageItem.isShown()) {
            if (unreadNumber > 0) {
                messageImg.setBackgroundResource(ResUtil.getDrawableId(context, "abc_float_message1"));
            } else {
                messageImg.setBackgroundResource(ResUtil.getDrawableId(context, "abc_float_message2"));
            }
        }
        
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // API 26 and up must use TYPE_APPLICATION_OVERLAY. From API 21 to below N_MR1 without
        // SYSTEM_ALERT_WINDOW it uses TYPE_TOAST; everything else uses TYPE_PHONE. For example,
        // API 23 without the permission gives TYPE_TOAST, and API 25 gives TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    		 layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) && 
        		(ActivityCompat.checkSelfPermission(this.getContext(), Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED)
        		) {
             layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
        	 layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
         // Not focusable, so key input stays with the app underneath; not touch modal, so touches
         // outside the strip pass through to windows below.
         layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                 | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
         layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
         layoutParams.format=PixelFormat.RGBA_8888;
         layoutParams.x = x;
         layoutParams.y = y;
         showing = true;
         // Adding the view attaches it, which calls onAttachedToWindow and reruns refreshItems.
         windowManager.addView(this, layoutParams);
    }
	
	// Clears showing and hides the view before removal, so a later show can add it again. Any
	// exception from removeView, such as the view not being attached, is swallowed.
	public void hide() {
	    if(!showing) return;
	    
	    showing = false;
	    setVisibility(View.GONE);
	    // remove the float menu view from the window.
	    if (windowManager != null) {
	        try {
	        		windowManager.removeView(this);
            } catch (Exception e) {
            }
	    }
		
	}

    // The view must already be in the window; WindowManager.updateViewLayout throws
    // IllegalArgumentException for a view it does not hold.
    public void setWMParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
        windowManager.updateViewLayout(this, this.layoutParams);
    }
    
    // Returns the live params object; changes to it reach the window only through setWMParams or
    // the next show.
    public WindowManager.LayoutParams getWMParams() {
        return layoutParams;
}
	
	// Context and windowManager are set before initView because refreshItems reads context.
	public DragonMenuView(View parentView, WindowManager windowManager){
		super(parentView.getContext());
		
		if (parentView instanceof FloatControlView) {
		    this.floatControl = (FloatControlView) parentView;
		}
		
		context = parentView.getContext();
		this.windowManager = windowManager;
	    instance= this;
        
        initView();
	}

    // Refreshing before super means the items and size match the current settings each time the
    // window is added.
    @Override
    protected void onAttachedToWindow() {
        refreshItems();
        
        super.onAttachedToWindow();
    }
	
    // With no parent view, floatControl stays null, so onClick skips removeMenu.
    public DragonMenuView(Context context, WindowManager windowManager, AttributeSet attrs) {
        super(context, attrs);
        
        this.context = context;
        this.windowManager = windowManager;
        instance= this;
        
        initView();
    }

   
    /*
     * Opens the management center page that belongs to the clicked menu item.
     * **/
    @Override
    public void onClick(View v) {
        // Stays -1 when no branch matches, and then the intent carries no KEY_VIEW_ID extra at
        // all.
        int viewId = -1;
        Intent intent = new Intent(this.getContext(),ManagementCenterActivity.class); 
        // NEW_TASK is needed because the view's context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int id = v.getId();
        
        // The menu is removed and hidden before the id is checked, so this happens for every item,
        // privetix included.
        if (floatControl != null) {
            floatControl.removeMenu();
        }
        hide();
        
        if (id == ResUtil.getId(context, "abc_dragon_item_bind")) {
            viewId = ManagementCenterActivity.VIEW_BIND_PHONE;
            intent.putExtra(ManagementCenterActivity.KEY_VIEW_ID, viewId);
        } else if (id == ResUtil.getId(context, "abc_dragon_item_services")){
            String servicesUrl = DeviceUtil.getServiceUrl(context).trim();
            // A service value that starts with "http" opens VIEW_BBS_6, and one beginning "https"
            // matches too; any other value opens VIEW_SERVICE.
            if ((servicesUrl != null) && !servicesUrl.equals("") 
                    && servicesUrl.startsWith("http") ) {
                viewId = ManagementCenterActivity.VIEW_BBS_6;
            }else {
                viewId = ManagementCenterActivity.VIEW_SERVICE;
            }
            intent.putExtra(ManagementCenterActivity.KEY_VIEW_ID, viewId);
        } else if (id == ResUtil.getId(context, "abc_dragon_item_privetix")) {
            // This branch returns early, so it neither hides the controller nor starts the
            // activity; the first click enables and shows the toolbar, and the next one hides it.
            if (!toolbarEnabled) {
                RecNow.enableToolbar();
                RecNow.showToolbar();
                toolbarEnabled = true;
            } else {
                RecNow.hideToolbar();
                toolbarEnabled = false;
            }
            return;
        } else if (id == ResUtil.getId(context, "abc_dragon_item_account")) {
            viewId = ManagementCenterActivity.VIEW_MENU;
            intent.putExtra(ManagementCenterActivity.KEY_VIEW_ID, viewId);
        } else if (id == ResUtil.getId(context, "abc_dragon_item_bbs")) {
            viewId = ManagementCenterActivity.VIEW_BBS_5;
            intent.putExtra(ManagementCenterActivity.KEY_VIEW_ID, viewId);
        } else if (id == ResUtil.getId(context, "abc_dragon_item_wxstore")) {
            viewId = ManagementCenterActivity.VIEW_BBS_15;
            intent.putExtra(ManagementCenterActivity.KEY_VIEW_ID, viewId);
        } else if (id == ResUtil.getId(context, "abc_dragon_item_new")) {
            viewId = ManagementCenterActivity.VIEW_BBS_16;
            intent.putExtra(ManagementCenterActivity.KEY_VIEW_ID, viewId);
        } else if (id == ResUtil.getId(context, "abc_dragon_item_message")) {
            viewId = ManagementCenterActivity.VIEW_BBS_12;
            intent.putExtra(ManagementCenterActivity.KEY_VIEW_ID, viewId);
            // Opening messages writes 0 to the stored not-read value.
            DeviceUtil.putInt(context, "SDK_EXT_MESSAAGE_IS_NOT_READ", 0);
        } else if (id == ResUtil.getId(context, "abc_dragon_item_usercentry")) {
            viewId = ManagementCenterActivity.VIEW_BBS_10;
            intent.putExtra(ManagementCenterActivity.KEY_VIEW_ID, viewId);
        } else if (id == ResUtil.getId(context, "abc_dragon_item_gamezone")) {
            viewId = ManagementCenterActivity.VIEW_BBS_11;
            intent.putExtra(ManagementCenterActivity.KEY_VIEW_ID, viewId);
        } 
        
        // Reached on every path except the privetix toggle, so the controller hides whenever the
        // activity starts.
        ABCSdkManager.getInstance().hideDragonController(getContext());

        getContext().startActivity(intent);
    }
   
 
}
