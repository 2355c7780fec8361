/*
 * Holds mutable static bit values that DevBase folds into its devEnv field through
 * getCombinedFlags, plus UI switches that are kept out of that sum. Any code can reassign a flag,
 * and the combined value reflects the flags as they stand at the moment it is called.
 */
package com.abc.sdk.common.entity;

/**
 * 设备信息标志
 */
public class DevFlags {

	/**
	 * flag1 is left out of getCombinedFlags, so changing it never alters devEnv.
	 */
	public static int flag1 = 1;
	public static int flag2 = 0;
	
	/**
	 * GameLoginResp.parseJson rewrites flag3 to 2 or 0 depending on the reply's "v" value.
	 */
	public static int flag3 = 2;
	
	public static int flag4 = 0x4;
	
	public static int flag5 = 0;
	
	public static int flag6 = 0x10;
    
	public static int flag7 = 0x20;
	
	public static int flag8 = 0;
	
	public static int flag9 = 0x80;
	
	public static int flag10 = 0x100;
	
	public static int flag11 = 0x0200;
	
	public static int flag12 = 0;
	public static int flag13 = 0;
	public static int flag14 = 0;
	public static int flag15 = 0;
	
	public static int flag16 = 0x4000;
	
	public static int flag17 = 0x8000;
	
	public static int flag18 = 0x200000;
	
	
	public static int flag19 = 0x00;
	
	
	public static int flag20 = 0x100_0000;
	
	public static int flag21 = 0x200_0000;
	
	public static int flag22 = 0x0400_0000;
	
	public static int flag23 = 0x1000_0000;
	
	public static int flag24 = 0x2000_0000;
	
	public static int flag25 = 0x4000_0000;
	
	
	
	/** 界面开关（不参与合并）：显示头图/标志 1，标题栏 1 显示，联系方式 1 隐藏，协议与条款 1 显示，附加客服 1 显示 */
	public static int logoFlag = 1;
	public static int headImageFlag = 1;
	public static int headMode = 1;
	public static int titleFlag = 1;
	public static int titleBarFlag = 1;
	public static int titleMode = 1;
	public static int contactFlag = 0;
	public static int protocolFlag = 1;
	public static int termsSwitch = 1;
	public static int extraServiceFlag = 0;

	/** 合并除flag1以外的所有标志 */
	public static int getCombinedFlags(){
		// The flags are combined with bitwise OR, so zero-valued flags add nothing. Clearing flag3
		// from 2 to 0 removes only the 2 bit, unless another flag also carries that bit.
		return  flag2|flag3|flag4|flag5|flag6|flag7|flag8|flag9|flag10|flag11|flag12|flag13|flag14|flag15|flag16|flag17|flag18|flag19|flag20|flag21|flag22|flag23|flag24|flag25;
	}
}
