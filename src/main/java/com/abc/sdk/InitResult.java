/*
 * Holds one init outcome as a code and a message, with static codes and messages for the known
 * outcomes.
 */
package com.abc.sdk;

public class InitResult{
	/**
	 * Not assigned, so success is 0.
	 */
	public static int CODE_SUCCEEDED;
	public static String MSG_SUCCEEDED="INIT_SUCCEEDED";
	
	public static int CODE_ALREADY_INIT=-2;
	public static String MSG_ALREADY_INIT="INIT_ALREADY ";
	
	public static int CODE_FAILED=-1;
	public static String MSG_FAILED="INTT_FAILED";
	
	public static String MSG_NETWORK_ERROR="INIT_NETWORK_OR_SERVER_ERROR";
	

	/**
	 * The constructor always overwrites both defaults.
	 */
	public int code=Integer.MIN_VALUE;
	public String message="";
	
	public InitResult(int code,String message){
		this.code=code;
		this.message=message;
	}
}
