package com.calvedor.tool;

public final class R {
    private R() {}

    public static final class anim {
        public static final int anim_enter = 0x7f01000c;
        public static final int anim_exit = 0x7f01000d;
        public static final int back_enter = 0x7f01000e;
        public static final int back_exit = 0x7f01000f;
        public static final int in_from_left = 0x7f010021;
        public static final int in_from_right = 0x7f010022;
        public static final int out_to_left = 0x7f010026;
        public static final int out_to_right = 0x7f010027;

        private anim() {}
    }

    public static final class color {
        public static final int black = 0x7f06002a;
        public static final int color_10E851 = 0x7f06003c;
        public static final int color_33333 = 0x7f06003d;
        public static final int color_4D000000 = 0x7f06003e;
        public static final int color_FAC718 = 0x7f06003f;
        public static final int purple_200 = 0x7f060263;
        public static final int purple_500 = 0x7f060264;
        public static final int purple_700 = 0x7f060265;
        public static final int teal_200 = 0x7f060276;
        public static final int teal_700 = 0x7f060277;
        public static final int transparent = 0x7f06027d;
        public static final int white = 0x7f06027e;

        private color() {}
    }

    public static final class drawable {
        public static final int ad = 0x7f080057;
        public static final int bg_common = 0x7f08005c;
        public static final int bg_home_fun = 0x7f08005d;
        public static final int bg_home_vps_entrance = 0x7f08005e;
        public static final int bg_native_ad = 0x7f08005f;
        public static final int bg_native_ad_install = 0x7f080060;
        public static final int bg_native_ad_text = 0x7f080061;
        public static final int bg_privacy_policy_indicator_inner = 0x7f080062;
        public static final int bg_privacy_policy_indicator_outer = 0x7f080063;
        public static final int bg_report_info = 0x7f080064;
        public static final int bg_report_rate = 0x7f080065;
        public static final int bg_security_detail = 0x7f080066;
        public static final int bg_solid_ff000000_4dp_all = 0x7f080067;
        public static final int bg_solid_ff000000_8dp_all = 0x7f080068;
        public static final int bg_solid_ffffffff_8dp_all = 0x7f080069;
        public static final int bg_stroke_ffe9e9e9_8dp_all = 0x7f08006a;
        public static final int bg_to_speed_detail = 0x7f08006b;
        public static final int bg_toast = 0x7f08006c;
        public static final int bg_vps_item = 0x7f08006d;
        public static final int bg_vps_item_normal = 0x7f08006e;
        public static final int bg_vps_item_selected = 0x7f08006f;
        public static final int ic_back = 0x7f080092;
        public static final int ic_close = 0x7f080094;
        public static final int ic_download_report = 0x7f080095;
        public static final int ic_faq_down = 0x7f080096;
        public static final int ic_faq_item_selector = 0x7f080097;
        public static final int ic_faq_up = 0x7f080098;
        public static final int ic_home_earth = 0x7f080099;
        public static final int ic_launcher_background = 0x7f08009b;
        public static final int ic_next = 0x7f0800aa;
        public static final int ic_next_grey = 0x7f0800ab;
        public static final int ic_refresh = 0x7f0800b0;
        public static final int ic_report = 0x7f0800b1;
        public static final int ic_report_star_nor = 0x7f0800b2;
        public static final int ic_report_star_sel = 0x7f0800b3;
        public static final int ic_server_select = 0x7f0800b4;
        public static final int ic_server_selected = 0x7f0800b5;
        public static final int ic_setting = 0x7f0800b6;
        public static final int ic_setting_about = 0x7f0800b7;
        public static final int ic_setting_faq = 0x7f0800b8;
        public static final int ic_setting_feedback = 0x7f0800b9;
        public static final int ic_setting_privacy = 0x7f0800ba;
        public static final int ic_setting_rate = 0x7f0800bb;
        public static final int ic_upload_report = 0x7f0800c0;
        public static final int ic_vps_item_selector = 0x7f0800c1;
        public static final int img_home_connect = 0x7f0800c2;
        public static final int img_home_connect_selector = 0x7f0800c3;
        public static final int img_home_disconnect = 0x7f0800c4;
        public static final int img_report_smiley = 0x7f0800c5;
        public static final int launch_bg = 0x7f0800c6;
        public static final int logo = 0x7f0800c7;
        public static final int network_detail = 0x7f0800e5;
        public static final int rating_bar = 0x7f0800f2;
        public static final int speed_detail = 0x7f0800f3;
        public static final int splash_bg = 0x7f0800f4;
        public static final int splash_bg_transparent = 0x7f0800f5;
        public static final int to_security = 0x7f0800f8;
        public static final int to_speed = 0x7f0800f9;

        private drawable() {}
    }

    public static final class id {
        public static final int ad_app_icon = 0x7f09004c;
        public static final int ad_body = 0x7f09004d;
        public static final int ad_call_to_action = 0x7f09004e;
        public static final int ad_headline = 0x7f09004f;
        public static final int ad_media = 0x7f090050;
        public static final int cl_faq_title_container = 0x7f090093;
        public static final int cl_home_vps_entrance = 0x7f090094;
        public static final int cl_report_infos_container = 0x7f090095;
        public static final int cl_report_rate_container = 0x7f090096;
        public static final int connected_view = 0x7f09009f;
        public static final int delay_value = 0x7f0900b3;
        public static final int dns_value = 0x7f0900c3;
        public static final int download_value = 0x7f0900c4;
        public static final int firewall_value = 0x7f0900e7;
        public static final int fl_faq_content_container = 0x7f0900ee;
        public static final int fl_guide_container = 0x7f0900ef;
        public static final int fl_home_ad_container = 0x7f0900f0;
        public static final int fl_home_smile_container = 0x7f0900f1;
        public static final int fl_report_ad_container = 0x7f0900f2;
        public static final int fl_setting_ad_container = 0x7f0900f3;
        public static final int frb_dialog_rating = 0x7f0900f8;
        public static final int frb_report_rating = 0x7f0900f9;
        public static final int ip_value = 0x7f09011e;
        public static final int iv_about_back = 0x7f090125;
        public static final int iv_about_logo = 0x7f090126;
        public static final int iv_dialog_rating_smile = 0x7f090127;
        public static final int iv_faq_back = 0x7f090128;
        public static final int iv_faq_item_expand = 0x7f090129;
        public static final int iv_home_connect = 0x7f09012a;
        public static final int iv_home_country = 0x7f09012b;
        public static final int iv_home_report = 0x7f09012c;
        public static final int iv_home_setting = 0x7f09012d;
        public static final int iv_pp_detail_back = 0x7f09012f;
        public static final int iv_pp_logo = 0x7f090130;
        public static final int iv_report_back = 0x7f090131;
        public static final int iv_report_download = 0x7f090132;
        public static final int iv_report_rate_smile = 0x7f090133;
        public static final int iv_report_upload = 0x7f090134;
        public static final int iv_security_back = 0x7f090135;
        public static final int iv_setting_close = 0x7f090136;
        public static final int iv_setting_item_icon = 0x7f090137;
        public static final int iv_setting_logo = 0x7f090138;
        public static final int iv_speed = 0x7f090139;
        public static final int iv_speed_back = 0x7f09013a;
        public static final int iv_vps_item_country = 0x7f09013b;
        public static final int iv_vps_item_selected = 0x7f09013c;
        public static final int iv_vps_list_back = 0x7f09013d;
        public static final int iv_vps_list_refresh = 0x7f09013e;
        public static final int lav_home_connecting = 0x7f090142;
        public static final int lav_home_lead = 0x7f090143;
        public static final int lav_loading = 0x7f090144;
        public static final int lav_rating = 0x7f090145;
        public static final int lav_splash = 0x7f090146;
        public static final int mi_pp_detail = 0x7f09016c;
        public static final int packed_lose_value = 0x7f0901a7;
        public static final int rb_rating = 0x7f0901bf;
        public static final int report_title = 0x7f0901c2;
        public static final int rl_vps_list = 0x7f0901cb;
        public static final int rv_faq_list = 0x7f0901ce;
        public static final int rv_setting_list = 0x7f0901cf;
        public static final int security_anim = 0x7f0901e7;
        public static final int security_detail = 0x7f0901e8;
        public static final int speed_anim = 0x7f0901ff;
        public static final int srl_vps_list = 0x7f09020f;
        public static final int strength_value = 0x7f090218;
        public static final int to_security = 0x7f090244;
        public static final int to_security_view = 0x7f090245;
        public static final int to_speed = 0x7f090246;
        public static final int tv_about_app_name = 0x7f090253;
        public static final int tv_about_version = 0x7f090254;
        public static final int tv_dialog_alternative_cancel = 0x7f090258;
        public static final int tv_dialog_alternative_confirm = 0x7f090259;
        public static final int tv_dialog_alternative_content = 0x7f09025a;
        public static final int tv_dialog_attention_confirm = 0x7f09025b;
        public static final int tv_dialog_attention_content = 0x7f09025c;
        public static final int tv_dialog_attention_title = 0x7f09025d;
        public static final int tv_dialog_rating_text = 0x7f09025e;
        public static final int tv_dialog_upgrade_cancel = 0x7f09025f;
        public static final int tv_dialog_upgrade_confirm = 0x7f090260;
        public static final int tv_dialog_upgrade_content = 0x7f090261;
        public static final int tv_dialog_upgrade_title = 0x7f090262;
        public static final int tv_faq_item_title = 0x7f090263;
        public static final int tv_home_connect_status = 0x7f090264;
        public static final int tv_home_title = 0x7f090265;
        public static final int tv_pp_accept = 0x7f090267;
        public static final int tv_pp_summary = 0x7f090268;
        public static final int tv_report_download = 0x7f090269;
        public static final int tv_report_ip = 0x7f09026a;
        public static final int tv_report_ip_text = 0x7f09026b;
        public static final int tv_report_location = 0x7f09026c;
        public static final int tv_report_location_text = 0x7f09026d;
        public static final int tv_report_rate_text = 0x7f09026e;
        public static final int tv_report_upload = 0x7f09026f;
        public static final int tv_setting_item_title = 0x7f090271;
        public static final int tv_toast = 0x7f090274;
        public static final int tv_vps_item_delay = 0x7f090275;
        public static final int tv_vps_item_location = 0x7f090276;
        public static final int upload_value = 0x7f09027b;
        public static final int view_click_mask = 0x7f090283;
        public static final int view_force_lead_click = 0x7f090284;
        public static final int view_vps_item_bg = 0x7f09028a;
        public static final int view_vps_refresh_header_lottie = 0x7f09028b;
        public static final int view_vps_refresh_header_root = 0x7f09028c;
        public static final int vp_pp_detail = 0x7f09028f;
        public static final int wifi_value = 0x7f090294;

        private id() {}
    }

    public static final class integer {
        public static final int activity_animation_duration = 0x7f0a0002;

        private integer() {}
    }

    public static final class layout {
        public static final int activity_about = 0x7f0c002d;
        public static final int activity_faq = 0x7f0c002e;
        public static final int activity_guide = 0x7f0c002f;
        public static final int activity_main = 0x7f0c0030;
        public static final int activity_net_work_anim = 0x7f0c0031;
        public static final int activity_net_work_detail = 0x7f0c0032;
        public static final int activity_privacy_policy_detail = 0x7f0c0033;
        public static final int activity_settings = 0x7f0c0034;
        public static final int activity_speed_anim = 0x7f0c0035;
        public static final int activity_speed_detail = 0x7f0c0036;
        public static final int activity_vpn_home = 0x7f0c0037;
        public static final int activity_vpn_report = 0x7f0c0038;
        public static final int activity_vps_list = 0x7f0c0039;
        public static final int dialog_alternative = 0x7f0c004d;
        public static final int dialog_app_upgrade = 0x7f0c004e;
        public static final int dialog_attention = 0x7f0c004f;
        public static final int dialog_loading = 0x7f0c0050;
        public static final int dialog_rating = 0x7f0c0051;
        public static final int fragment_privacy_policy = 0x7f0c0052;
        public static final int fragment_splash = 0x7f0c0053;
        public static final int item_faq = 0x7f0c0055;
        public static final int item_setting = 0x7f0c0056;
        public static final int item_vps_info = 0x7f0c0057;
        public static final int layout_native_ad = 0x7f0c0059;
        public static final int layout_toast = 0x7f0c005a;
        public static final int view_rating_bar = 0x7f0c00ab;
        public static final int view_vps_refresh_header = 0x7f0c00ac;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0e0001;
        public static final int ic_launcher_round = 0x7f0e0002;
        public static final int logo = 0x7f0e0003;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 0x7f110040;
        public static final int available_network = 0x7f110053;
        public static final int bypassing_firewall = 0x7f110066;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f110088;
        public static final int default_web_client_id = 0x7f1100c7;
        public static final int dns_leak_test = 0x7f1100d3;
        public static final int gcm_defaultSenderId = 0x7f110117;
        public static final int google_api_key = 0x7f11011c;
        public static final int google_app_id = 0x7f11011d;
        public static final int google_crash_reporting_api_key = 0x7f11011e;
        public static final int google_storage_bucket = 0x7f11011f;
        public static final int internet_speed = 0x7f11013d;
        public static final int ip_address = 0x7f11013f;
        public static final int network_detail = 0x7f1101ba;
        public static final int network_security = 0x7f1101bb;
        public static final int packet_loss = 0x7f1101eb;
        public static final int project_id = 0x7f1101fe;
        public static final int speed_test = 0x7f110252;
        public static final int str_a_1 = 0x7f110282;
        public static final int str_a_2 = 0x7f110283;
        public static final int str_a_3 = 0x7f110284;
        public static final int str_a_4 = 0x7f110285;
        public static final int str_a_5 = 0x7f110286;
        public static final int str_a_6 = 0x7f110287;
        public static final int str_about = 0x7f110288;
        public static final int str_accept = 0x7f110289;
        public static final int str_attention = 0x7f11028a;
        public static final int str_cancel = 0x7f11028b;
        public static final int str_cancel_connecting_prompt = 0x7f11028c;
        public static final int str_change_server = 0x7f11028d;
        public static final int str_connect = 0x7f11028e;
        public static final int str_connect_report = 0x7f11028f;
        public static final int str_connecting = 0x7f110290;
        public static final int str_connecting_prompt = 0x7f110291;
        public static final int str_connection_failed_prompt = 0x7f110292;
        public static final int str_disconn_vpn_prompt = 0x7f110293;
        public static final int str_disconnect = 0x7f110294;
        public static final int str_disconnect_prompt = 0x7f110295;
        public static final int str_download = 0x7f110296;
        public static final int str_faq = 0x7f110297;
        public static final int str_feedback = 0x7f110298;
        public static final int str_install = 0x7f110299;
        public static final int str_ip_address = 0x7f11029a;
        public static final int str_no_vpn_prompt = 0x7f11029b;
        public static final int str_ok = 0x7f11029c;
        public static final int str_pravicy_policy = 0x7f11029d;
        public static final int str_pravicy_policy_summary = 0x7f11029e;
        public static final int str_q_1 = 0x7f11029f;
        public static final int str_q_2 = 0x7f1102a0;
        public static final int str_q_3 = 0x7f1102a1;
        public static final int str_q_4 = 0x7f1102a2;
        public static final int str_q_5 = 0x7f1102a3;
        public static final int str_q_6 = 0x7f1102a4;
        public static final int str_rate_text_2_line = 0x7f1102a5;
        public static final int str_rate_text_3_line = 0x7f1102a6;
        public static final int str_rate_us = 0x7f1102a7;
        public static final int str_reconnect = 0x7f1102a8;
        public static final int str_refresh = 0x7f1102a9;
        public static final int str_server_list = 0x7f1102aa;
        public static final int str_server_location = 0x7f1102ab;
        public static final int str_setting = 0x7f1102ac;
        public static final int str_speed_b = 0x7f1102ad;
        public static final int str_speed_kb = 0x7f1102ae;
        public static final int str_speed_mb = 0x7f1102af;
        public static final int str_switch_vpn_prompt = 0x7f1102b0;
        public static final int str_terms = 0x7f1102b1;
        public static final int str_time_delay = 0x7f1102b2;
        public static final int str_unavailable_prompt = 0x7f1102b3;
        public static final int str_upgrade = 0x7f1102b4;
        public static final int str_upload = 0x7f1102b5;
        public static final int str_version = 0x7f1102b6;
        public static final int strength = 0x7f1102b7;
        public static final int success = 0x7f1102b8;

        private string() {}
    }

    public static final class style {
        public static final int AnimationActivity = 0x7f120009;
        public static final int StartAppTheme = 0x7f120178;
        public static final int Theme_CalveDor = 0x7f120219;

        private style() {}
    }

    public static final class xml {
        public static final int backup_rules = 0x7f140001;
        public static final int data_extraction_rules = 0x7f140002;

        private xml() {}
    }
}
