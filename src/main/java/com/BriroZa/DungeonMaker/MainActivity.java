/*
 * Bridges the Unity game to the platform SDKs: Unity calls public methods here, which reach the
 * login and pay SDK and the rank manager. Login, pay and rank or achievement screens are moved
 * onto the UI thread with runOnUiThread. Rank, achievement and save-data calls run on a new thread
 * each. Results go back to Unity as one "event:data" string through unityCallback. Nothing is sent
 * back for rank and achievement submissions, or for a failed read.
 */
package com.BriroZa.DungeonMaker;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.abc.sdk.ABCSdkManager;
import com.abc.sdk.ILoginCallback;
import com.abc.sdk.LoginResult;
import com.abc.sdk.pay.ABCPayListener;
import com.abc.sdk.pay.common.entity.PayCallbackInfo;
import com.peldevik.rank.sdk.CmgeRankManager;
import com.game.plugin.protocol;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

import utils.gamebox.req.ProtocolBase;

public class MainActivity extends UnityPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Called with this activity before super.onCreate, so it runs before the Unity player
		// activity's own setup.
		protocol.r(this);

		super.onCreate(savedInstanceState);
	}

	public void login(String message){

		// The message argument is only received; the log line ignores it.
		Log.e("cmge_sdk_login","llalala");

		MainActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				doLogin();
			}
		});
	}

	public void doLogin(){
		// Passes exitAppWhenBack false and isHorizontal true, so the login screen opens in
		// landscape. If this activity or the callback were null, the manager would return without
		// calling back.
		ABCSdkManager.getInstance().launchLoginActivity(MainActivity.this, false, new ILoginCallback() {
			@Override
			public void callback(int code, String message, LoginResult result) {
				// Only codes 0 and -2 reach Unity; any other code is dropped without a message.
				if (code == 0) {
					//                   截获玩家已登录信息
					Log.e("cmge_sdk_login", message);

					JSONObject jsonResult = new JSONObject();
					try {
						jsonResult.put("token", result.sign);
						jsonResult.put("userId", result.userId);
					} catch (Exception e) {
						Log.e("Unity3DCallback", e.toString());
					}

					// With userId "42" and userName "Ann", Unity receives "login:42:Ann".
					unityCallback("login", 0, result.userId.concat(":").concat(result.userName));

					// An application context is not an Activity, so the manager uses it as given
					// and shows the controller at (100, 100).
					ABCSdkManager.getInstance().showDragonController(MainActivity.this.getApplicationContext(), 100, 100);

				} else if (code == -2) {
					Log.e("cmge_sdk_quit", message);
					unityCallback("logout", 0, "");
				}
			}
		}, true);
	}

	public void buy(final int userID,final String productName,final String productID,final int price){

		MainActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				doSDKPay(userID, productName, productID, price);
			}
		});
	}

	public void doSDKPay(int userID,String productName,String productID,int price){
		try {
			// Uses the 12-argument overload: order id "0", userID as the user info, empty discount
			// code and attach, price as amount, productName as description, one item, orientation
			// 0. Errors thrown while starting pay are only printed, so Unity gets no callback.
			ABCSdkManager.getInstance().pay(
					getBaseContext(), "0",
					productID, productName, String.valueOf(userID),
					"", price, productName, "",
					1, 0, new ABCPayListener() {
						@Override
						public void onPayFinish(PayCallbackInfo info) {
							int statusCode = info.statusCode;
							String desc = info.desc;
							double money = info.money;
							// Status 0 sends "paySuccess:<desc>"; any other status sends
							// "payFail:<desc>".
							if(statusCode == 0){
								unityCallback("paySuccess",0,info.desc);
							}else {
								unityCallback("payFail",0,info.desc);
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 提交排行榜接口
	 * */
	public void addRankData(int userID,String userAccount,String roleName,int rankId,int rankValue,String rankDescription){
		// Runs on its own thread; a failure is only printed and Unity is not told.
		new Thread(new Runnable(){
			public void run(){
				try {
					/*
					 * 通过CmgeRankManager类提交排行榜分数
					 * */
					CmgeRankManager.getInstance().AddRankData(getBaseContext(), userAccount, userID, roleName, rankId, rankValue, rankDescription);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 显示排行榜界面
	 * */
	public void showRankUI(final int userID,final String userAccount,final String roleName){
		// Opening the rank list runs on the UI thread, unlike the submit call.
		MainActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CmgeRankManager.getInstance().QueryRankList(getBaseContext(), userAccount, userID, roleName);
			}
		});
	}

	/*
	 * 提交成就榜接口
	 * */
	public void addAchievement(int userID,String userAccount,String roleName,int achiveId,int value){
		new Thread(new Runnable(){
			public void run(){
				try {
					/*
					 * 通过CmgeRankManager类提交成就
					 * */
					CmgeRankManager.getInstance().AddAchievement(getBaseContext(), userAccount, userID, roleName, achiveId, value);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 显示成就榜界面
	 * */
	public void showAchievementUI(final int userID,final String userAccount,final String roleName){
		// Opens the achievement list on the UI thread, like showRankUI.
		MainActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CmgeRankManager.getInstance().QueryAchiveList(getBaseContext(), userAccount, userID, roleName);
			}
		});
	}

	/**
	 * 游戏保存存档接口
	 * */
	public void saveGameSchedule(int userID,String userAccount,String roleName,String gameSchedule){
		new Thread(new Runnable(){
			public void run(){
				try {
					/*
					 * 通过CmgeRankManager类保存存档
					 * */
					if (!CmgeRankManager.getInstance().SavaGameSchedule(getBaseContext(), userAccount, userID, roleName, gameSchedule)) {
						// A failed save reaches Unity as "saveGameScheduleFail:", so the game does not
						// take it as saved.
						unityCallback("saveGameScheduleFail",0,"");
					}

				} catch (Exception e) {
					e.printStackTrace();
					// An exception also counts as a failed save, so Unity gets the same message as
					// for a false return.
					unityCallback("saveGameScheduleFail",0,"");
				}
			}
		}).start();
	}

	/**
	 * 读取存档接口，结果通过Unity3d回调返回
	 * */
	public void getGameSchedule(final int userID,final String userAccount,final String roleName){
		new Thread(new Runnable(){
			public void run(){
				try {
					/*
					 * 通过CmgeRankManager类读取存档
					 * */
					String gameSchedule = CmgeRankManager.getInstance().GetGameSchedule(getBaseContext(), userAccount, userID, roleName);
					// Sent from the worker thread as "getGameSchedule:<data>"; no save (null) is sent
					// as empty data.
					unityCallback("getGameSchedule",0,gameSchedule == null ? "" : gameSchedule);

				} catch (Exception e) {
					// A failed read sends nothing, so Unity receives no getGameSchedule message in
					// that case.
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Unity3d回调
	 *
	 * @param eventName
	 * @param result
	 */
	public void unityCallback(String eventName, int result, String data) {
		// Only eventName and data make up the message; result is not sent. For example, "payFail"
		// with "cancel" becomes "payFail:cancel".
		MainActivity.unity3dSendMessage(eventName.concat(":").concat(data));
	}

	public static void unity3dSendMessage(String data) {
		// Sends the string to method OnSDKCallback on the Unity object named "GPGS". Being static,
		// it needs no activity instance.
		UnityPlayer.UnitySendMessage("GPGS", "OnSDKCallback", data);
	}

	public void ShowToast(final String message){
		// A toast must be shown from the UI thread, so the call is posted there; the application
		// context keeps the toast from depending on this activity.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	protected void onStart() {
		// Runs with this activity before super.onStart on every start.
		ProtocolBase.postRequest(this);
		super.onStart();
	}
}
