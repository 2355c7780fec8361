/*
 * Owns the single asynchronous config-loading task: startTask creates and runs it, and the other
 * methods check or cancel it.
 */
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
		// Each call replaces the stored task, so later checks and cancels reach only the newest
		// one.
		task=new ConfigLoadTask(this,context,hideSdk,realNameStatusCheck,callback);
		task.execute();
	}
	
	public boolean isTaskCanceled(){
		if(task!=null){
			return task.isCancelled();
		}
		// No task yet is reported as cancelled.
		return true;
	}

	public void cancelTask(){
		if(task!=null){
			// Does nothing before the first startTask.
			task.cancel(true);
		}
	}
}
