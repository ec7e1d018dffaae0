/*
 * Holds one int identifier per image asset as a static field, grouped by name prefix (gif_, ic_,
 * img_ and a single xintai_ entry), for other code to read by field name. There are no methods or
 * instance state: every value is assigned when the class is initialised, and all callers share the
 * same fields. The values rise strictly from top to bottom, so each field holds a distinct number.
 */
package app.res;

/**
 * Suppresses the IDE checks for unused members and for access that could be narrower, because
 * these fields are public, and nothing in this class reads them.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class DrawableIds {
    // The fields are public static but not final, so they are not compile-time constants. Readers
    // load the current value at run time, any assignment is seen by every reader, and none of them
    // can serve as a case label in a switch.
    public static int gif_audio_recording = 2131755014;
    public static int ic_app_logo = 2131755015;
    public static int ic_avatar_baby_boy = 2131755016;
    public static int ic_avatar_baby_girl = 2131755017;
    public static int ic_basic_report = 2131755018;
    public static int ic_continue_sport = 2131755019;
    public static int ic_current_height = 2131755020;
    public static int ic_current_weight = 2131755021;
    public static int ic_device_manage = 2131755022;
    public static int ic_gallery = 2131755023;
    public static int ic_gold_beans = 2131755024;
    public static int ic_gold_coin = 2131755025;
    public static int ic_grow_report = 2131755026;
    public static int ic_health_monitor = 2131755027;
    public static int ic_height_record = 2131755028;
    public static int ic_home_switch = 2131755029;
    public static int ic_hw_hay10 = 2131755030;
    public static int ic_info_circle_bg = 2131755031;
    // The value jumps from 2131755031 on the line above to 2131755035 here, so no field in this
    // class holds 2131755032 to 2131755034. Adding an entry means choosing a number that does not
    // repeat an existing one.
    public static int ic_login_btn_phone = 2131755035;
    public static int ic_login_btn_wechat = 2131755036;
    public static int ic_mine_about_us = 2131755037;
    public static int ic_mine_clear_cache = 2131755038;
    public static int ic_mine_msg = 2131755039;
    public static int ic_mine_privacy = 2131755040;
    public static int ic_mine_service = 2131755041;
    public static int ic_mine_upgrade = 2131755042;
    public static int ic_pause_sport = 2131755043;
    public static int ic_stop_sport = 2131755044;
    public static int ic_sync_finish = 2131755045;
    public static int ic_tab_home2 = 2131755046;
    public static int ic_tab_mine2 = 2131755047;
    public static int ic_use_guide = 2131755048;
    public static int ic_volume_close = 2131755049;
    public static int ic_volume_down = 2131755050;
    public static int ic_volume_open = 2131755051;
    public static int ic_volume_up = 2131755052;
    public static int ic_watch_example = 2131755053;
    public static int ic_we_chat_logo = 2131755054;
    public static int ic_we_chat_official = 2131755055;
    public static int ic_wechat = 2131755056;
    public static int ic_weight_record = 2131755057;
    // The img_ entries continue straight on from the last ic_ value, 2131755057 then 2131755058.
    // The prefixes group names only and do not split the number range.
    public static int img_app_band = 2131755058;
    public static int img_arrow_down = 2131755059;
    public static int img_arrow_equal = 2131755060;
    public static int img_arrow_up_height = 2131755061;
    public static int img_arrow_up_weight = 2131755062;
    public static int img_audio = 2131755063;
    public static int img_audio_cancel = 2131755064;
    public static int img_audio_cancel_send = 2131755065;
    public static int img_audio_def = 2131755066;
    public static int img_audio_ing = 2131755067;
    public static int img_audio_send = 2131755068;
    public static int img_audio_text = 2131755069;
    public static int img_baby_front_mask = 2131755070;
    public static int img_baby_side_mask = 2131755071;
    public static int img_bbg_official_qr_code = 2131755072;
    public static int img_bbg_wx_business = 2131755073;
    public static int img_button_known = 2131755074;
    public static int img_connect_dd_fail = 2131755075;
    public static int img_connect_dd_ing = 2131755076;
    public static int img_connect_dd_success = 2131755077;
    public static int img_default_avatar = 2131755078;
    public static int img_device_doudou = 2131755079;
    public static int img_device_scan_ing = 2131755080;
    public static int img_front_correct = 2131755081;
    public static int img_front_error1 = 2131755082;
    public static int img_front_error2 = 2131755083;
    public static int img_front_error3 = 2131755084;
    public static int img_growth_plan_bg = 2131755085;
    public static int img_growth_plan_title = 2131755086;
    // The three guide images sit on consecutive values, 2131755087 to 2131755089. That adjacency
    // comes only from the literals written here, so renumbering one of them will not move the
    // others.
    public static int img_guide1 = 2131755087;
    public static int img_guide2 = 2131755088;
    public static int img_guide3 = 2131755089;
    public static int img_guide_app_icon = 2131755090;
    public static int img_home_card_bg = 2131755091;
    public static int img_hw_sync_ing = 2131755092;
    public static int img_load_failed = 2131755093;
    public static int img_loading = 2131755094;
    public static int img_no_data = 2131755095;
    public static int img_plan_build_success = 2131755096;
    public static int img_plan_finish = 2131755097;
    public static int img_plan_finish_head = 2131755098;
    public static int img_riding_indoor = 2131755099;
    public static int img_riding_outdoor = 2131755100;
    public static int img_rope_skipping = 2131755101;
    public static int img_run_indoor = 2131755102;
    public static int img_run_outdoor = 2131755103;
    public static int img_side_correct = 2131755104;
    public static int img_side_error1 = 2131755105;
    public static int img_side_error2 = 2131755106;
    public static int img_side_error3 = 2131755107;
    // The three sport level images, like the guide images, are consecutive (2131755108 to
    // 2131755110). The shared background for them follows directly at 2131755111.
    public static int img_sport_level1 = 2131755108;
    public static int img_sport_level2 = 2131755109;
    public static int img_sport_level3 = 2131755110;
    public static int img_sport_level_bg = 2131755111;
    public static int img_sport_record = 2131755112;
    public static int img_start_sport_bg = 2131755113;
    public static int img_swiming = 2131755114;
    public static int img_upgrade_bg = 2131755115;
    // This entry jumps from 2131755115 to 2131755123 and is the largest value in the class. The
    // seven values 2131755116 to 2131755122 belong to no field here.
    public static int xintai_img_home_sport_def_bg = 2131755123;
}
