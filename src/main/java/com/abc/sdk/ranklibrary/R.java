package com.abc.sdk.ranklibrary;

public final class R {
	private R() {};

	public static final class style {
		private style() {};

		public static final int AppBaseTheme = 0x7f0b0000;
		public static final int AppTheme = 0x7f0b0001;
		public static final int rank_waiting_dialog = 0x7f0b0013;
	}

	public static final class string {
		private string() {};

		public static final int rank_data_error = 0x7f0a0128;
		public static final int rank_gift_code_hint = 0x7f0a0129;
		public static final int rank_gift_confirm = 0x7f0a012a;
		public static final int rank_gift_des = 0x7f0a012b;
		public static final int rank_gift_exchange_error = 0x7f0a012c;
		public static final int rank_gift_exchange_success = 0x7f0a012d;
		public static final int rank_gift_title = 0x7f0a012e;
		public static final int rank_rate_content = 0x7f0a012f;
		public static final int rank_rate_title = 0x7f0a0130;
	}

	public static final class layout {
		private layout() {};

		public static final int rank_demo = 0x7f070049;
		public static final int rank_gift_dialog = 0x7f07004a;
		public static final int rank_ratingbar_dialog = 0x7f07004b;
		public static final int rank_waiting_dialog = 0x7f07004c;
	}

	public static final class id {
		private id() {};

		public static final int Button01 = 0x7f060004;
		public static final int Button02 = 0x7f060005;
		public static final int Button03 = 0x7f060006;
		public static final int Button04 = 0x7f060007;
		public static final int Button05 = 0x7f060008;
		public static final int Button06 = 0x7f060009;
		public static final int Button07 = 0x7f06000a;
		public static final int Button08 = 0x7f06000b;
		public static final int Button09 = 0x7f06000c;
		public static final int Button10 = 0x7f06000d;
		public static final int DemoMsg = 0x7f06000e;
		public static final int rank_gift_close = 0x7f06020e;
		public static final int rank_gift_confirm_bt = 0x7f06020f;
		public static final int rank_gift_des_tv = 0x7f060210;
		public static final int rank_gift_et = 0x7f060211;
		public static final int rank_gift_title_tv = 0x7f060212;
		public static final int rank_rate_close = 0x7f060213;
		public static final int rank_rate_confirm_bt = 0x7f060214;
		public static final int rank_rate_des_tv = 0x7f060215;
		public static final int rank_rate_title_tv = 0x7f060216;
		public static final int rank_waiting_dialog_layout = 0x7f060217;
		public static final int rank_waiting_img = 0x7f060218;
		public static final int ratingbar = 0x7f060219;
	}

	public static final class drawable {
		private drawable() {};

		public static final int icon = 0x7f0500c5;
		public static final int rank_bt_bg = 0x7f0500d3;
		public static final int rank_bt_shape = 0x7f0500d4;
		public static final int rank_bt_shape_s = 0x7f0500d5;
		public static final int rank_close_button = 0x7f0500d6;
		public static final int rank_edittext_shape = 0x7f0500d7;
		public static final int rank_gift_dailog_shape = 0x7f0500d8;
		public static final int rank_icon = 0x7f0500d9;
		public static final int rank_waiting = 0x7f0500da;
	}

	public static final class anim {
		private anim() {};

		public static final int rank_waiting_anim = 0x7f010009;
	}
}
