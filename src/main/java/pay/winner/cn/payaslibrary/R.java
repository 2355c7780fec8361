package pay.winner.cn.payaslibrary;

public final class R {
    private R() {
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int size_0dp = 2130968583;
        public static final int dp_4 = 2130968580;
        public static final int dp_10 = 2130968579;
        public static final int dp_40 = 2130968581;
        public static final int dp_72 = 2130968582;
        public static final int sp_12 = 2130968699;
        public static final int sp_14 = 2130968700;
        public static final int sp_16 = 2130968701;
        public static final int size_1dp = 2130968621;
        public static final int size_1px = 2130968622;
        public static final int size_2dp = 2130968637;
        public static final int size_2px = 2130968638;
        public static final int size_3dp = 2130968652;
        public static final int size_4dp = 2130968661;
        public static final int size_5dp = 2130968670;
        public static final int size_6dp = 2130968678;
        public static final int size_7dp = 2130968684;
        public static final int size_7sp = 2130968685;
        public static final int size_8dp = 2130968692;
        public static final int size_8sp = 2130968693;
        public static final int size_9dp = 2130968697;
        public static final int size_9sp = 2130968698;
        public static final int size_10dp = 2130968591;
        public static final int size_10sp = 2130968592;
        public static final int size_11dp = 2130968595;
        public static final int size_11sp = 2130968596;
        public static final int size_12dp = 2130968598;
        public static final int size_12sp = 2130968599;
        public static final int size_13dp = 2130968603;
        public static final int size_13sp = 2130968604;
        public static final int size_14dp = 2130968606;
        public static final int size_14sp = 2130968607;
        public static final int size_15dp = 2130968609;
        public static final int size_15sp = 2130968610;
        public static final int size_16dp = 2130968612;
        public static final int size_16sp = 2130968613;
        public static final int size_17dp = 2130968615;
        public static final int size_17sp = 2130968616;
        public static final int size_18dp = 2130968617;
        public static final int size_18sp = 2130968618;
        public static final int size_19dp = 2130968619;
        public static final int size_19sp = 2130968620;
        public static final int size_20dp = 2130968623;
        public static final int size_20sp = 2130968624;
        public static final int size_21dp = 2130968625;
        public static final int size_21sp = 2130968626;
        public static final int size_22dp = 2130968627;
        public static final int size_22sp = 2130968628;
        public static final int size_23dp = 2130968629;
        public static final int size_23sp = 2130968630;
        public static final int size_24dp = 2130968631;
        public static final int size_25dp = 2130968632;
        public static final int size_25sp = 2130968633;
        public static final int size_26dp = 2130968634;
        public static final int size_27dp = 2130968635;
        public static final int size_27sp = 2130968636;
        public static final int size_30dp = 2130968639;
        public static final int size_30sp = 2130968640;
        public static final int size_31dp = 2130968641;
        public static final int size_32dp = 2130968642;
        public static final int size_33dp = 2130968643;
        public static final int size_33sp = 2130968644;
        public static final int size_34dp = 2130968645;
        public static final int size_35dp = 2130968646;
        public static final int size_36dp = 2130968647;
        public static final int size_37dp = 2130968648;
        public static final int size_38dp = 2130968649;
        public static final int size_39dp = 2130968650;
        public static final int size_39sp = 2130968651;
        public static final int size_40dp = 2130968653;
        public static final int size_41dp = 2130968654;
        public static final int size_42dp = 2130968655;
        public static final int size_43dp = 2130968656;
        public static final int size_44dp = 2130968657;
        public static final int size_46dp = 2130968658;
        public static final int size_48dp = 2130968659;
        public static final int size_49dp = 2130968660;
        public static final int size_50dp = 2130968662;
        public static final int size_51dp = 2130968663;
        public static final int size_52dp = 2130968664;
        public static final int size_53dp = 2130968665;
        public static final int size_53sp = 2130968666;
        public static final int size_55dp = 2130968667;
        public static final int size_57dp = 2130968668;
        public static final int size_58dp = 2130968669;
        public static final int size_60dp = 2130968671;
        public static final int size_61dp = 2130968672;
        public static final int size_62dp = 2130968673;
        public static final int size_63dp = 2130968674;
        public static final int size_64dp = 2130968675;
        public static final int size_66dp = 2130968676;
        public static final int size_67dp = 2130968677;
        public static final int size_70dp = 2130968679;
        public static final int size_72dp = 2130968680;
        public static final int size_73dp = 2130968681;
        public static final int size_75dp = 2130968682;
        public static final int size_78dp = 2130968683;
        public static final int size_80dp = 2130968686;
        public static final int size_81dp = 2130968687;
        public static final int size_82dp = 2130968688;
        public static final int size_83dp = 2130968689;
        public static final int size_85dp = 2130968690;
        public static final int size_87dp = 2130968691;
        public static final int size_90dp = 2130968694;
        public static final int size_94dp = 2130968695;
        public static final int size_97dp = 2130968696;
        public static final int size_100dp = 2130968584;
        public static final int size_101dp = 2130968585;
        public static final int size_102dp = 2130968586;
        public static final int size_104dp = 2130968587;
        public static final int size_105dp = 2130968588;
        public static final int size_106dp = 2130968589;
        public static final int size_107dp = 2130968590;
        public static final int size_111dp = 2130968593;
        public static final int size_112dp = 2130968594;
        public static final int size_126dp = 2130968597;
        public static final int size_130dp = 2130968600;
        public static final int size_131dp = 2130968601;
        public static final int size_133dp = 2130968602;
        public static final int size_140dp = 2130968605;
        public static final int size_150dp = 2130968608;
        public static final int size_168dp = 2130968611;
        public static final int size_170dp = 2130968614;

        public static final int title_height = 2130968702;

        public static final int title_text_size = 2130968704;

        public static final int title_margin_size = 2130968703;

        public static final int def_height = 2130968578;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int pay_bgw_3095fb_circle = 2131034317;
        public static final int anew = 2131034304;
        public static final int anew_normal = 2131034305;
        public static final int anew_pressed = 2131034306;
        public static final int img_psw_bg = 2131034310;
        public static final int loading_bg = 2131034311;
        public static final int loading_style = 2131034312;
        public static final int pay_bg_3095fb_circle;
        public static final int pay_bg_bai_hui = 2131034314;
        public static final int pay_bg_bbbbbb_circle;
        public static final int pay_bg_white_circle = 2131034316;
        public static final int pay_btn_close = 2131034318;
        public static final int pay_paw_key_bg = 2131034319;
        public static final int pay_psw_input_area_bg = 2131034320;
        public static final int pay_return = 2131034321;
        public static final int sample_footer_loading = 2131034331;
        public static final int sample_footer_loading_progress = 2131034332;

        static {
            pay_bg_3095fb_circle = 2131034313;
            pay_bg_bbbbbb_circle = 2131034315;
        }
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int keyboard_delete_img;
        public static final int pay_add_close = 2131230723;
        public static final int pay_bg_radio_no;
        public static final int pay_bg_radio_yes;
        public static final int pay_btn_close_normal = 2131230726;
        public static final int pay_btn_close_pressed = 2131230727;
        public static final int pay_coupon_bg = 2131230728;
        public static final int pay_dialog_circle_no;
        public static final int pay_dialog_circle_yes;
        public static final int pay_return_normal = 2131230731;
        public static final int pay_return_pressed = 2131230732;
        public static final int pay_right_arrow = 2131230733;

        static {
            keyboard_delete_img = 2131230722;
            pay_bg_radio_no = 2131230724;
            pay_bg_radio_yes = 2131230725;
            pay_dialog_circle_no = 2131230729;
            pay_dialog_circle_yes = 2131230730;
        }
    }

    public static final class layout {
        private layout() {
        }

        public static final int quick_view_load_more = 2131165256;
        public static final int fail_load = 2131165243;
        public static final int pay_dialog_card_item = 2131165247;
        public static final int progress = 2131165255;
        public static final int activity_pay;
        public static final int paw_frame_layout;
        public static final int paw_key_layout;
        public static final int pay_dialog_add_card;
        public static final int pay_dialog_card_layout;
        public static final int pay_dialog_card_token_layout;
        public static final int pay_dialog_coupon_item;
        public static final int pay_dialog_coupon_layout;
        public static final int pay_dialog_input_box_layout;
        public static final int pay_dialog_order_detail_layout;
        public static final int pay_dialog_order_item;

        static {
            activity_pay = 2131165241;
            paw_frame_layout = 2131165244;
            paw_key_layout = 2131165245;
            pay_dialog_add_card = 2131165246;
            pay_dialog_card_layout = 2131165248;
            pay_dialog_card_token_layout = 2131165249;
            pay_dialog_coupon_item = 2131165250;
            pay_dialog_coupon_layout = 2131165251;
            pay_dialog_input_box_layout = 2131165252;
            pay_dialog_order_detail_layout = 2131165253;
            pay_dialog_order_item = 2131165254;
        }
    }

    public static final class style {
        private style() {
        }

        public static final int MyAnimation = 2131427332;
        public static final int MyAlertDialogStyle;
        public static final int MyEditText = 2131427333;
        public static final int payTranscuteStyle;
        public static final int translucent = 2131427348;

        static {
            MyAlertDialogStyle = 2131427331;
            payTranscuteStyle = 2131427346;
        }
    }

    public static final class anim {
        private anim() {
        }

        public static final int push_bottom_in = 2130771973;
        public static final int push_bottom_out = 2130771974;
        public static final int push_up_in = 2130771975;
        public static final int push_up_out = 2130771976;
    }

    public static final class string {
        private string() {
        }

        public static final int phoneNum;
        public static final int verificationCode;
        public static final int zhang;
        public static final int acquire;
        public static final int nextStep = 2131362075;
        public static final int noEmpty;
        public static final int noFormat;
        public static final int pleaseInput;
        public static final int pleaseWait;
        public static final int protocolError;
        public static final int reserved;
        public static final int urlError;
        public static final int addCard;
        public static final int addCardHint;
        public static final int app_name = 2131362050;
        public static final int bindBankCard = 2131362051;
        public static final int cancel;
        public static final int card_number_empty;
        public static final int card_number_error;
        public static final int checkNetwork;
        public static final int confirmPayment = 2131362058;
        public static final int data_failure_bottom = 2131362062;
        public static final int data_failure_top = 2131362063;
        public static final int load_end = 2131362068;
        public static final int load_failed = 2131362069;
        public static final int loading = 2131362070;
        public static final int anew_load = 2131362049;
        public static final int merchantName;
        public static final int networkTimeout;
        public static final int paymentMethod;
        public static final int CardNum = 2131361792;
        public static final int ChooseCoupons = 2131361793;
        public static final int ERRORServerFound;
        public static final int NoCacheFound;
        public static final int PayHintOne = 2131361796;
        public static final int PaymentDetails = 2131361797;
        public static final int PleaseInputCardNum = 2131361798;
        public static final int clickCoupon = 2131362056;
        public static final int commodityName;
        public static final int couHint;
        public static final int couponBeyond;
        public static final int couponMoney;
        public static final int forgetPassword;
        public static final int login;
        public static final int newCardPay = 2131362074;
        public static final int no_coupon;
        public static final int notarize;
        public static final int orderNo;
        public static final int originalMoney;
        public static final int realityMoney;
        public static final int twoPayHint;
        public static final int unbind = 2131362105;

        static {
            zhang = 2131362228;
            phoneNum = 2131362084;
            verificationCode = 2131362107;
            acquire = 2131362046;
            noEmpty = 2131362076;
            noFormat = 2131362077;
            pleaseInput = 2131362085;
            pleaseWait = 2131362086;
            protocolError = 2131362087;
            reserved = 2131362098;
            urlError = 2131362106;
            addCard = 2131362047;
            addCardHint = 2131362048;
            cancel = 2131362052;
            card_number_empty = 2131362053;
            card_number_error = 2131362054;
            checkNetwork = 2131362055;
            merchantName = 2131362072;
            networkTimeout = 2131362073;
            paymentMethod = 2131362083;
            ERRORServerFound = 2131361794;
            NoCacheFound = 2131361795;
            commodityName = 2131362057;
            couHint = 2131362059;
            couponBeyond = 2131362060;
            couponMoney = 2131362061;
            forgetPassword = 2131362065;
            login = 2131362071;
            no_coupon = 2131362078;
            notarize = 2131362079;
            orderNo = 2131362080;
            originalMoney = 2131362081;
            realityMoney = 2131362097;
            twoPayHint = 2131362104;
        }
    }

    public static final class color {
        private color() {
        }

        public static final int pay_color_3095fb = 2130903059;
        public static final int pay_color_666666 = 2130903061;
        public static final int pay_color_bbbbbb = 2130903062;
        public static final int pay_color_e0e0e0 = 2130903064;
        public static final int pay_color_e9e9e9 = 2130903065;
        public static final int pay_color_f2f2f2 = 2130903066;
        public static final int pay_color_fafafa = 2130903067;
        public static final int pay_color_333333;
        public static final int pay_color_c7cacf;
        public static final int pay_color_ffffff = 2130903068;
        public static final int translucent_background = 2130903069;

        static {
            pay_color_333333 = 2130903060;
            pay_color_c7cacf = 2130903063;
        }
    }

    public static final class xml {
        private xml() {
        }

        public static final int keyboard_paw;

        static {
            keyboard_paw = 2131558401;
        }
    }

    public static final class id {
        private id() {
        }

        public static final int load_more_load_end_view = 2131100095;
        public static final int load_more_load_fail_view = 2131100096;
        public static final int load_more_loading_view = 2131100097;
        public static final int loading_progress = 2131100099;
        public static final int loading_text = 2131100100;
        public static final int pay_title;
        public static final int BaseQuickAdapter_databinding_support = 2131099648;
        public static final int BaseQuickAdapter_dragging_support = 2131099649;
        public static final int BaseQuickAdapter_swiping_support = 2131099650;
        public static final int BaseQuickAdapter_viewholder_support = 2131099651;
        public static final int btn_anew;
        public static final int fail_load_layout;
        public static final int img_pass1;
        public static final int img_pass2;
        public static final int img_pass3;
        public static final int img_pass4;
        public static final int img_pass5;
        public static final int img_pass6;
        public static final int PayDODtitle;
        public static final int PayDODSwitchAccount;
        public static final int payBtnInputClose;
        public static final int payBtnInputCode;
        public static final int payBtnInputOK;
        public static final int payCardBack;
        public static final int payCardRV;
        public static final int payCouponBack;
        public static final int payCouponOK;
        public static final int payCouponRV;
        public static final int payDCTokenBack;
        public static final int payDCTokenClose;
        public static final int payDCTokenInputET;
        public static final int payDCTokenInputLayout;
        public static final int payDCTokenNextStep;
        public static final int payDCTokenWebLayout;
        public static final int payDCardName;
        public static final int payDCardIVOne;
        public static final int payDCardIV;
        public static final int payDCardUnbind;
        public static final int payDCouponIV;
        public static final int payDCouponMoney;
        public static final int payDCouponName;
        public static final int payDCouponSubheading;
        public static final int payDCouponTime;
        public static final int payDOItemContent;
        public static final int payDOItemIV;
        public static final int payDOItemName;
        public static final int payForgetPaw;
        public static final int payHint;
        public static final int payInputClose;
        public static final int payInputCodeLayout;
        public static final int payInputOneET;
        public static final int payInputOneHint = 2131100151;
        public static final int payInputTitle;
        public static final int payInputTwoHint = 2131100154;
        public static final int payInputTwoET;
        public static final int payLoading;
        public static final int payLoadingLayout;
        public static final int payOrderDetailClose;
        public static final int payOrderDetailOK;
        public static final int payOrderDetailRV;
        public static final int pay_pkv;
        public static final int pay_pf;
        public static final int pay_close;
        public static final int pay_coupon_line;
        public static final int pdod_layout;
        public static final int title = 2131100195;
        public static final int tv_prompt = 2131100196;

        static {
            pay_title = 2131100164;
            btn_anew = 2131100009;
            fail_load_layout = 2131100032;
            img_pass1 = 2131100042;
            img_pass2 = 2131100043;
            img_pass3 = 2131100044;
            img_pass4 = 2131100045;
            img_pass5 = 2131100046;
            img_pass6 = 2131100047;
            PayDODtitle = 2131099664;
            PayDODSwitchAccount = 2131099663;
            payBtnInputClose = 2131100120;
            payBtnInputCode = 2131100121;
            payBtnInputOK = 2131100122;
            payCardBack = 2131100123;
            payCardRV = 2131100124;
            payCouponBack = 2131100125;
            payCouponOK = 2131100126;
            payCouponRV = 2131100127;
            payDCTokenBack = 2131100128;
            payDCTokenClose = 2131100129;
            payDCTokenInputET = 2131100130;
            payDCTokenInputLayout = 2131100131;
            payDCTokenNextStep = 2131100132;
            payDCTokenWebLayout = 2131100133;
            payDCardName = 2131100136;
            payDCardIVOne = 2131100135;
            payDCardIV = 2131100134;
            payDCardUnbind = 2131100137;
            payDCouponIV = 2131100138;
            payDCouponMoney = 2131100139;
            payDCouponName = 2131100140;
            payDCouponSubheading = 2131100141;
            payDCouponTime = 2131100142;
            payDOItemContent = 2131100143;
            payDOItemIV = 2131100144;
            payDOItemName = 2131100145;
            payForgetPaw = 2131100146;
            payHint = 2131100147;
            payInputClose = 2131100148;
            payInputCodeLayout = 2131100149;
            payInputOneET = 2131100150;
            payInputTitle = 2131100152;
            payInputTwoET = 2131100153;
            payLoading = 2131100155;
            payLoadingLayout = 2131100156;
            payOrderDetailClose = 2131100157;
            payOrderDetailOK = 2131100158;
            payOrderDetailRV = 2131100159;
            pay_pkv = 2131100163;
            pay_pf = 2131100162;
            pay_close = 2131100160;
            pay_coupon_line = 2131100161;
            pdod_layout = 2131100168;
        }
    }
}
