package com.torsatra.liveness;

public final class R {
    private R() {}

    public static final class dimen {
        public static final int htjc_activity_horizontal_margin = 2131165728;
        public static final int htjc_activity_vertical_margin = 2131165729;
        public static final int htjc_btn_back = 2131165730;
        public static final int htjc_btn_start = 2131165731;
        public static final int htjc_img_marginleft = 2131165732;
        public static final int htjc_img_range_bg_layout_height = 2131165733;
        public static final int htjc_img_range_bg_layout_margin_bottom = 2131165734;
        public static final int htjc_img_range_bg_layout_margin_left = 2131165735;
        public static final int htjc_img_range_bg_layout_margin_right = 2131165736;
        public static final int htjc_img_range_bg_layout_margin_top = 2131165737;
        public static final int htjc_img_range_bg_layout_width = 2131165738;
        public static final int htjc_img_start_margintop = 2131165739;
        public static final int htjc_img_start_size = 2131165740;
        public static final int htjc_img_success_size = 2131165741;
        public static final int htjc_live_detect_main_title_height = 2131165742;
        public static final int htjc_ll_margintop = 2131165743;
        public static final int htjc_remind_textsize = 2131165744;
        public static final int htjc_title_margintop = 2131165745;
        public static final int htjc_title_textsize = 2131165746;
        private dimen() {}
    }

    public static final class color {
        public static final int htjc_main_bg = 2131099799;
        public static final int htjc_progress_color = 2131099801;
        public static final int htjc_round_color = 2131099803;
        public static final int htjc_transparent = 2131099805;
        public static final int colorAccent = 2131099706;
        public static final int colorPrimary = 2131099707;
        public static final int colorPrimaryDark = 2131099708;
        public static final int htjc_bg_blue = 2131099793;
        public static final int htjc_bg_green = 2131099794;
        public static final int htjc_black = 2131099795;
        public static final int htjc_blue = 2131099796;
        public static final int htjc_green = 2131099797;
        public static final int htjc_live_bg = 2131099798;
        public static final int htjc_orange = 2131099800;
        public static final int htjc_red = 2131099802;
        public static final int htjc_title_bg = 2131099804;
        public static final int htjc_txt_black = 2131099806;
        public static final int htjc_txt_blue = 2131099807;
        public static final int htjc_white = 2131099808;
        private color() {}
    }

    public static final class drawable {
        public static final int free_dialog_bg = 2131231229;
        public static final int htjc_anim_livedetect_flickering = 2131231243;
        public static final int htjc_anim_livedetect_succeed = 2131231244;
        public static final int htjc_bagpic = 2131231245;
        public static final int htjc_blink_close = 2131231246;
        public static final int htjc_btn_again = 2131231247;
        public static final int htjc_btn_again_hover = 2131231248;
        public static final int htjc_btn_again_selector = 2131231249;
        public static final int htjc_btn_return = 2131231250;
        public static final int htjc_btn_return_hover = 2131231251;
        public static final int htjc_btn_return_selector = 2131231252;
        public static final int htjc_btn_start = 2131231253;
        public static final int htjc_btn_start_selecter = 2131231254;
        public static final int htjc_dark = 2131231255;
        public static final int htjc_down = 2131231256;
        public static final int htjc_fail = 2131231257;
        public static final int htjc_fail_face = 2131231258;
        public static final int htjc_hazy_blue = 2131231259;
        public static final int htjc_hazy_face = 2131231260;
        public static final int htjc_ic_launcher = 2131231261;
        public static final int htjc_img = 2131231262;
        public static final int htjc_img_count_1 = 2131231263;
        public static final int htjc_img_count_2 = 2131231264;
        public static final int htjc_img_count_3 = 2131231265;
        public static final int htjc_img_dialog_bg = 2131231266;
        public static final int htjc_img_dialog_bg_1 = 2131231267;
        public static final int htjc_img_error_bg = 2131231268;
        public static final int htjc_img_error_bg_1 = 2131231269;
        public static final int htjc_img_info_bg = 2131231270;
        public static final int htjc_img_info_bg_1 = 2131231271;
        public static final int htjc_img_look_bg = 2131231272;
        public static final int htjc_img_look_bg_1 = 2131231273;
        public static final int htjc_img_succeed_0 = 2131231274;
        public static final int htjc_img_succeed_1 = 2131231275;
        public static final int htjc_img_succeed_2 = 2131231276;
        public static final int htjc_img_succeed_3 = 2131231277;
        public static final int htjc_img_succeed_4 = 2131231278;
        public static final int htjc_img_succeed_5 = 2131231279;
        public static final int htjc_img_succeed_bg = 2131231280;
        public static final int htjc_img_succeed_bg_1 = 2131231281;
        public static final int htjc_img_success = 2131231282;
        public static final int htjc_img_titleinfo_bg = 2131231283;
        public static final int htjc_img_wait = 2131231284;
        public static final int htjc_img_waitingbg = 2131231285;
        public static final int htjc_img_waitingbg1 = 2131231286;
        public static final int htjc_left = 2131231287;
        public static final int htjc_line2 = 2131231288;
        public static final int htjc_live_rocket = 2131231289;
        public static final int htjc_main_dcim = 2131231290;
        public static final int htjc_main_dcim_hover = 2131231291;
        public static final int htjc_main_dcim_selector = 2131231292;
        public static final int htjc_main_face = 2131231293;
        public static final int htjc_main_face_frame = 2131231294;
        public static final int htjc_main_glasses = 2131231295;
        public static final int htjc_main_start = 2131231296;
        public static final int htjc_main_start_bak = 2131231297;
        public static final int htjc_main_start_hover = 2131231298;
        public static final int htjc_main_start_hover_bak = 2131231299;
        public static final int htjc_main_start_selector = 2131231300;
        public static final int htjc_main_sun = 2131231301;
        public static final int htjc_miaodaianim = 2131231302;
        public static final int htjc_miaodaianimblink = 2131231303;
        public static final int htjc_miaodaianimleft = 2131231304;
        public static final int htjc_miaodaianimnod = 2131231305;
        public static final int htjc_miaodaianimopenmouth = 2131231306;
        public static final int htjc_miaodaianimright = 2131231307;
        public static final int htjc_music_list_edit_checkbox_normal = 2131231308;
        public static final int htjc_music_list_edit_checkbox_pressed = 2131231309;
        public static final int htjc_normal = 2131231310;
        public static final int htjc_openmouth_open = 2131231311;
        public static final int htjc_progress1 = 2131231312;
        public static final int htjc_progress2 = 2131231313;
        public static final int htjc_progress_horizontal = 2131231314;
        public static final int htjc_remind_bg = 2131231315;
        public static final int htjc_remind_bg_bak = 2131231316;
        public static final int htjc_right = 2131231317;
        public static final int htjc_slog = 2131231318;
        public static final int htjc_success = 2131231319;
        public static final int htjc_success_frame = 2131231320;
        public static final int htjc_title_return = 2131231321;
        public static final int htjc_up = 2131231322;
        private drawable() {}
    }

    public static final class id {
        public static final int btn_again = 2131296392;
        public static final int btn_return = 2131296404;
        public static final int fl_rocket = 2131296609;
        public static final int img_blink = 2131296710;
        public static final int img_left = 2131296712;
        public static final int img_nod = 2131296713;
        public static final int img_openmouth = 2131296714;
        public static final int img_right = 2131296715;
        public static final int img_shake = 2131296716;
        public static final int info = 2131296723;
        public static final int iv_facerect = 2131296754;
        public static final int iv_guider = 2131296759;
        public static final int iv_return = 2131296784;
        public static final int iv_start = 2131296787;
        public static final int iv_succeed = 2131296788;
        public static final int ll_blink = 2131296882;
        public static final int ll_bottom_area = 2131296883;
        public static final int ll_gaze3 = 2131296895;
        public static final int ll_gazeiv3 = 2131296896;
        public static final int ll_left = 2131296898;
        public static final int ll_nod = 2131296904;
        public static final int ll_openmouth = 2131296908;
        public static final int ll_right = 2131296914;
        public static final int ll_shake = 2131296916;
        public static final int ll_start = 2131296919;
        public static final int message = 2131296961;
        public static final int no = 2131297036;
        public static final int progressBar1 = 2131297127;
        public static final int rezion_tv = 2131297162;
        public static final int rl_nav = 2131297180;
        public static final int rl_progress_anim = 2131297184;
        public static final int rl_tip = 2131297186;
        public static final int roundProgressBar = 2131297192;
        public static final int sfv_preview = 2131297253;
        public static final int success_img = 2131297332;
        public static final int title = 2131297390;
        public static final int tv_count = 2131297461;
        public static final int tv_gaze = 2131297488;
        public static final int tv_nav_title = 2131297528;
        public static final int tv_person1 = 2131297536;
        public static final int tv_reason = 2131297545;
        public static final int tv_result = 2131297546;
        public static final int tv_tip = 2131297571;
        public static final int txt_message = 2131297596;
        public static final int v_dlimter = 2131297612;
        public static final int yes = 2131297689;
        private id() {}
    }

    public static final class integer {
        public static final int htjc_round_width = 2131361804;
        private integer() {}
    }

    public static final class layout {
        public static final int activity_liveness_main = 2131492951;
        public static final int dialog = 2131493033;
        public static final int htjc_activity_fail = 2131493152;
        public static final int htjc_activity_success = 2131493153;
        public static final int htjc_loading_alert = 2131493154;
        public static final int htjc_view_null = 2131493155;
        private layout() {}
    }

    public static final class raw {
        public static final int htjc_blink = 2131755009;
        public static final int htjc_facein = 2131755010;
        public static final int htjc_fail = 2131755011;
        public static final int htjc_gaze = 2131755012;
        public static final int htjc_left = 2131755013;
        public static final int htjc_nextone = 2131755014;
        public static final int htjc_nod = 2131755015;
        public static final int htjc_openmouth = 2131755016;
        public static final int htjc_pass = 2131755017;
        public static final int htjc_ready = 2131755018;
        public static final int htjc_right = 2131755019;
        public static final int htjc_shake = 2131755020;
        public static final int htjc_timeout = 2131755021;
        private raw() {}
    }

    public static final class string {
        public static final int action_settings = 2131820666;
        public static final int app_name = 2131820676;
        public static final int htjc_app_name = 2131820801;
        public static final int htjc_app_name_overlight = 2131820802;
        public static final int htjc_app_name_picquality = 2131820803;
        public static final int htjc_attention_not_shake = 2131820804;
        public static final int htjc_blink = 2131820805;
        public static final int htjc_btn_dec = 2131820806;
        public static final int htjc_btn_inc = 2131820807;
        public static final int htjc_btn_resume = 2131820808;
        public static final int htjc_btn_return = 2131820809;
        public static final int htjc_camera_not_start = 2131820810;
        public static final int htjc_face_in_box = 2131820811;
        public static final int htjc_fail_camera_quanxian = 2131820812;
        public static final int htjc_fail_reason = 2131820813;
        public static final int htjc_fail_remind_3d = 2131820814;
        public static final int htjc_fail_remind_abnormality = 2131820815;
        public static final int htjc_fail_remind_abnormality_com = 2131820816;
        public static final int htjc_fail_remind_badcolor = 2131820817;
        public static final int htjc_fail_remind_badcontinuity = 2131820818;
        public static final int htjc_fail_remind_badmovementtype = 2131820819;
        public static final int htjc_fail_remind_default = 2131820820;
        public static final int htjc_fail_remind_moreface = 2131820821;
        public static final int htjc_fail_remind_noface = 2131820822;
        public static final int htjc_fail_remind_notlive = 2131820823;
        public static final int htjc_fail_remind_pgp_fail = 2131820824;
        public static final int htjc_fail_remind_timeout = 2131820825;
        public static final int htjc_fail_result = 2131820826;
        public static final int htjc_fail_title = 2131820827;
        public static final int htjc_friendly_tip_0 = 2131820828;
        public static final int htjc_friendly_tip_1 = 2131820829;
        public static final int htjc_friendly_tip_2 = 2131820830;
        public static final int htjc_friendly_tip_3 = 2131820831;
        public static final int htjc_gaze = 2131820832;
        public static final int htjc_guide_remind_bright = 2131820833;
        public static final int htjc_guide_remind_dark = 2131820834;
        public static final int htjc_guide_time_out = 2131820835;
        public static final int htjc_hello_world = 2131820836;
        public static final int htjc_left = 2131820837;
        public static final int htjc_look_at_me = 2131820838;
        public static final int htjc_main_remind1 = 2131820839;
        public static final int htjc_main_remind2 = 2131820840;
        public static final int htjc_main_title = 2131820841;
        public static final int htjc_memory_not_enough = 2131820842;
        public static final int htjc_multi_face = 2131820843;
        public static final int htjc_no_SDCard = 2131820844;
        public static final int htjc_no_best_pic = 2131820845;
        public static final int htjc_no_face = 2131820846;
        public static final int htjc_no_facing_front_camera = 2131820847;
        public static final int htjc_no_pass_reason_blur = 2131820848;
        public static final int htjc_no_pass_reason_mouthclosed = 2131820849;
        public static final int htjc_no_pass_reason_multi_face = 2131820850;
        public static final int htjc_no_pass_reason_no_face = 2131820851;
        public static final int htjc_no_pass_reason_picangle = 2131820852;
        public static final int htjc_no_pass_reason_skew_face = 2131820853;
        public static final int htjc_no_pass_reason_too_bright = 2131820854;
        public static final int htjc_no_pass_reason_too_dark = 2131820855;
        public static final int htjc_no_pass_reason_too_far = 2131820856;
        public static final int htjc_no_pass_reason_yawangle = 2131820857;
        public static final int htjc_nod = 2131820858;
        public static final int htjc_openmouth = 2131820859;
        public static final int htjc_pic_decting = 2131820860;
        public static final int htjc_right = 2131820861;
        public static final int htjc_shake = 2131820862;
        public static final int htjc_shake_head = 2131820863;
        public static final int htjc_str_exit = 2131820864;
        public static final int htjc_str_live_txt_title = 2131820865;
        public static final int htjc_str_look_left_right = 2131820866;
        public static final int htjc_str_main = 2131820867;
        public static final int htjc_str_main_btn_quality_judge = 2131820868;
        public static final int htjc_str_main_btn_setting = 2131820869;
        public static final int htjc_str_main_btn_start_check = 2131820870;
        public static final int htjc_str_main_btn_tip = 2131820871;
        public static final int htjc_success_result = 2131820872;
        public static final int htjc_success_title = 2131820873;
        public static final int htjc_timerdialog_recheck = 2131820874;
        public static final int htjc_timerdialog_return = 2131820875;
        public static final int permission = 2131821009;
        private string() {}
    }

    public static final class style {
        public static final int CustomDialog = 2131886310;
        public static final int NoTitleFullScreen = 2131886327;
        public static final int YMTNoActionBar = 2131886793;
        private style() {}
    }
}
