/*
 * Maps an integer real-name level to three constants. fromValue treats every value other than 1
 * and 2, including negatives, as NOT_NEED.
 */
package com.abc.sdk.common.entity;

/**
 * 实名认证级别
 */
public enum RealNameLevel {

	/** 不需要 */
	NOT_NEED(0),
	
	/** 非强制 */
	NOT_MUST(1),
	
	/** 强制 */
	MUST(2);public static RealNameLevel fromValue(int value){
		switch (value) {
		case 1:
			return NOT_MUST;
		case 2:
			return MUST;
		default:
			return NOT_NEED;
		}
	}
	
	int value;
	
	private RealNameLevel(int value){
		this.value = value;
	}
	
	public int getValue(){
		return this.value;
	}
}
