package com.abc.sdk;

import android.app.Activity;

import com.abc.sdk.common.util.AsyncLoadTask;

public class SdkCore {

	private static SdkCore instance;
	
	public static synchronized SdkCore getInstance(){
		if(null==instance){
			instance=new SdkCore();
			return instance;
		}
		
		return instance;
	}
	
	AsyncLoadTask task=null;
	/**
	 * 启动异步加载任务
	 */
	public synchronized void startTask(Activity context,boolean realNameStatusCheck,boolean hideSdk,SdkCallback callback){
		// Each call replaces task without cancelling the earlier one. cancelTask reaches only the
		// latest task.
		task=new ConfigLoadTask(this,context,hideSdk,realNameStatusCheck,callback);
		task.execute();
	}
	
	public boolean isTaskCanceled(){
		if(task!=null){
			return task.isCancelled();
		}
		// When no task has been started, it counts as canceled.
		return true;
	}
	
	/** 登录界面启动时加载配置 */
	public void init(Activity context,boolean realNameStatusCheck,boolean hideSdk,SdkCallback callback){
		startTask(context,realNameStatusCheck,hideSdk,callback);
	}

	/** 快速登录前加载配置 */
	public void checkLogin(Activity context,boolean realNameStatusCheck,boolean hideSdk,SdkCallback callback){
		startTask(context,realNameStatusCheck,hideSdk,callback);
	}

	public void release(){
		cancelTask();
	}

	public void cancelLogin(){
		cancelTask();
	}

	public void cancelTask(){
		if(task!=null){
			task.cancel(true);
		}
	}
}
