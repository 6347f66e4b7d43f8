package com.garnonor.integrate;

public final class R {
    public static final class anim {
        public static final int dyb_landscape_float_in = 0x7f090000;
        public static final int dyb_landscape_float_out = 0x7f090001;
        public static final int dyb_portrait_float_in = 0x7f090002;
        public static final int dyb_portrait_float_out = 0x7f090003;
    }
    public static final class color {
        public static final int dyb_btn_money_config = 0x7f010023;
        public static final int dyb_rh_color_black = 0x7f01000a;
        public static final int dyb_rh_color_dark_gray = 0x7f010006;
        public static final int dyb_rh_color_divider = 0x7f01000b;
        public static final int dyb_rh_color_dlg_bkg = 0x7f010009;
        public static final int dyb_rh_color_orange = 0x7f010007;
        public static final int dyb_rh_color_orange_light = 0x7f010008;
        public static final int dyb_rh_color_transparent = 0x7f010003;
        public static final int dyb_rh_color_white = 0x7f010004;
        public static final int dyb_rh_color_white_light = 0x7f010005;
    }
    public static final class drawable {
        public static final int black_text_white_bkg = 0x7f020004;
        public static final int dyb_auth_btn_bkg = 0x7f020000;
        public static final int dyb_auth_fragment_bkg = 0x7f020001;
        public static final int dyb_ic_received = 0x7f02003e;
        public static final int dyb_ic_user_portrait = 0x7f020041;
        public static final int dyb_redpacket_click_bkg_left = 0x7f020049;
        public static final int dyb_redpacket_click_bkg_right = 0x7f02004a;
        public static final int dyb_redpacket_dialog_round_corner = 0x7f02004b;
        public static final int dyb_redpacket_ic_close_black = 0x7f02004c;
        public static final int dyb_redpacket_ic_env_float = 0x7f02004d;
        public static final int dyb_redpacket_ic_item_1 = 0x7f02004e;
        public static final int dyb_redpacket_ic_item_1_normal = 0x7f02004f;
        public static final int dyb_redpacket_ic_item_1_selected = 0x7f020050;
        public static final int dyb_redpacket_ic_item_2 = 0x7f020051;
        public static final int dyb_redpacket_ic_item_2_normal = 0x7f020052;
        public static final int dyb_redpacket_ic_item_2_selected = 0x7f020053;
        public static final int dyb_redpacket_ic_rb = 0x7f020054;
        public static final int dyb_redpacket_ic_rb_checked_black_24dp = 0x7f020055;
        public static final int dyb_redpacket_ic_rb_unchecked_black_24dp = 0x7f020056;
        public static final int dyb_redpacket_ic_receive = 0x7f020057;
        public static final int dyb_redpacket_white_text_bkg = 0x7f020058;
        public static final int dyb_update_progress = 0x7f02005b;
    }
    public static final class id {
        public static final int btn_activity_rule = 0x7f030019;
        public static final int btn_cancel = 0x7f030000;
        public static final int btn_check = 0x7f030001;
        public static final int btn_click_copy = 0x7f03004a;
        public static final int btn_connect_customer_service = 0x7f030045;
        public static final int btn_conversion_now = 0x7f03003d;
        public static final int btn_env_dlg_cancel = 0x7f03004d;
        public static final int btn_env_dlg_sure = 0x7f03004e;
        public static final int btn_img_float_window = 0x7f03005c;
        public static final int btn_receive_now = 0x7f030012;
        public static final int btn_share = 0x7f03001a;
        public static final int btn_sure = 0x7f030002;
        public static final int btn_switch_account = 0x7f030037;
        public static final int btn_update = 0x7f030065;
        public static final int btn_wx_binding = 0x7f030042;
        public static final int divider_1 = 0x7f030021;
        public static final int divider_2 = 0x7f030025;
        public static final int divider_3 = 0x7f03003a;
        public static final int divider_4 = 0x7f03003f;
        public static final int divider_5 = 0x7f030044;
        public static final int dyb_auth_btn_close = 0x7f030003;
        public static final int dyb_btn_conversion = 0x7f03002f;
        public static final int dyb_conversion_radio_btn_100_yuan = 0x7f03002d;
        public static final int dyb_conversion_radio_btn_10_yuan = 0x7f03002b;
        public static final int dyb_conversion_radio_btn_2_yuan = 0x7f030029;
        public static final int dyb_conversion_radio_btn_50_yuan = 0x7f03002c;
        public static final int dyb_conversion_radio_btn_5_yuan = 0x7f03002a;
        public static final int dyb_conversion_radio_group = 0x7f030028;
        public static final int dyb_env_ll = 0x7f030030;
        public static final int dyb_env_recycler_view = 0x7f030051;
        public static final int dyb_fl_content = 0x7f030031;
        public static final int dyb_radio_bar = 0x7f030032;
        public static final int dyb_radio_item_1 = 0x7f030033;
        public static final int dyb_radio_item_2 = 0x7f030034;
        public static final int et_id_card_num = 0x7f030004;
        public static final int et_name = 0x7f030005;
        public static final int img_award = 0x7f030010;
        public static final int img_divider = 0x7f03004f;
        public static final int img_env_close = 0x7f030017;
        public static final int img_qr_code = 0x7f030048;
        public static final int img_role = 0x7f03001b;
        public static final int img_wx_portrait = 0x7f030040;
        public static final int ll_dyb_popup = 0x7f030015;
        public static final int ll_env_center = 0x7f030018;
        public static final int ll_env_tips_dlg_btns = 0x7f03004c;
        public static final int ll_role = 0x7f03005a;
        public static final int progress_bar = 0x7f030063;
        public static final int rg_money_config = 0x7f030024;
        public static final int tv_account = 0x7f030036;
        public static final int tv_activity_rule = 0x7f030016;
        public static final int tv_all_bonus = 0x7f030022;
        public static final int tv_bonus = 0x7f030011;
        public static final int tv_bonus_msg = 0x7f030013;
        public static final int tv_conversion_tips = 0x7f03002e;
        public static final int tv_customer_service = 0x7f030043;
        public static final int tv_dlg_msg = 0x7f030061;
        public static final int tv_dollar = 0x7f03003b;
        public static final int tv_env_tips_dlg_msg = 0x7f030050;
        public static final int tv_env_tips_dlg_title = 0x7f03004b;
        public static final int tv_env_title = 0x7f030027;
        public static final int tv_file_size = 0x7f030064;
        public static final int tv_given_bonus = 0x7f030020;
        public static final int tv_link = 0x7f030049;
        public static final int tv_msg = 0x7f030006;
        public static final int tv_my_red_envelopes = 0x7f030038;
        public static final int tv_person_title = 0x7f030035;
        public static final int tv_progress = 0x7f030062;
        public static final int tv_qq = 0x7f030046;
        public static final int tv_remain_time = 0x7f030023;
        public static final int tv_role_level = 0x7f03001e;
        public static final int tv_role_name = 0x7f03001c;
        public static final int tv_server_name = 0x7f03001d;
        public static final int tv_service_time = 0x7f030047;
        public static final int tv_total_bonus = 0x7f03001f;
        public static final int tv_user_money = 0x7f03003c;
        public static final int tv_wallet_details = 0x7f030039;
        public static final int tv_wallet_details_date_time = 0x7f030053;
        public static final int tv_wallet_details_money = 0x7f030054;
        public static final int tv_wallet_details_status = 0x7f030055;
        public static final int tv_wallet_details_title = 0x7f030052;
        public static final int tv_wx_binding = 0x7f03003e;
        public static final int tv_wx_name = 0x7f030041;
        public static final int view_pager_money_config_rh = 0x7f03005b;
        public static final int wallet_divider = 0x7f030056;
    }
    public static final class layout {
        public static final int dyb_auth_layout = 0x7f040000;
        public static final int dyb_auth_tips = 0x7f040001;
        public static final int dyb_award_item = 0x7f040006;
        public static final int dyb_progress_dlg = 0x7f040015;
        public static final int dyb_redpacket_activity_rule_dlg = 0x7f040016;
        public static final int dyb_redpacket_center = 0x7f040017;
        public static final int dyb_redpacket_conversion_dlg = 0x7f040018;
        public static final int dyb_redpacket_float_window = 0x7f040019;
        public static final int dyb_redpacket_main = 0x7f04001a;
        public static final int dyb_redpacket_person = 0x7f04001b;
        public static final int dyb_redpacket_share_dlg = 0x7f04001c;
        public static final int dyb_redpacket_tips_dlg = 0x7f04001d;
        public static final int dyb_redpacket_wallet_detail_dlg = 0x7f04001e;
        public static final int dyb_redpacket_wallet_details_item = 0x7f04001f;
        public static final int dyb_update_layout = 0x7f040021;
    }
    public static final class mipmap {
        public static final int dyb_auth_ic_close = 0x7f050000;
        public static final int dyb_auth_ic_code = 0x7f050001;
        public static final int dyb_auth_ic_name = 0x7f050002;
        public static final int dyb_pay_ic_back = 0x7f050021;
        public static final int dyb_redpacket_ic_float_window = 0x7f050023;
    }
    public static final class style {
        public static final int DybLandscapeDialogAnimation = 0x7f0c0001;
        public static final int DybPortraitDialogAnimation = 0x7f0c0000;
        public static final int DybRedpacketButton = 0x7f0c0004;
        public static final int DybRedpacketDivider = 0x7f0c0008;
        public static final int DybRedpacketDividerVertical = 0x7f0c0007;
        public static final int DybRedpacketDlg = 0x7f0c0002;
        public static final int DybRedpacketDlgCloseBtn = 0x7f0c0005;
        public static final int DybRedpacketRadioButtonMoney = 0x7f0c0006;
        public static final int DybRedpacketTipsDlg = 0x7f0c0003;
        public static final int RedpacketRelativeLayout = 0x7f0c0009;
    }
    public static final class xml {
        public static final int file_paths = 0x7f070000;
    }
}
