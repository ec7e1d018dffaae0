/*
 * Holds one int identifier per screen, dialog, list item and view layout as a static field,
 * grouped by name prefix (activity_, dialog_, fg_, fragment_, item_rv_, toast_, view_ and a few
 * others), for other code to read by name. Like the drawable table, it has no methods and no
 * instance state. Every value is set once at class initialisation, the values rise strictly from
 * top to bottom, and every caller sees the same fields.
 */
package app.res;

/**
 * Turns off the IDE warnings for unused members and for access that could be narrower, since the
 * public fields are read only from outside this class.
 */
@SuppressWarnings({"unused","WeakerAccess"})
public abstract class LayoutIds {
    // Public static and not final, so each read fetches the field's current value at run time
    // rather than a copy fixed into the caller. This also means the values cannot be used as
    // switch case labels, and an assignment to any field changes it for all readers.
    public static int activity_about_us = 2131558428;
    public static int activity_add_wx_phone_num = 2131558429;
    public static int activity_app_upgrade = 2131558430;
    public static int activity_baby_ges_camera = 2131558431;
    public static int activity_container = 2131558432;
    public static int activity_container_tran_half = 2131558433;
    public static int activity_crop_img = 2131558434;
    public static int activity_dou_dou_ota = 2131558435;
    public static int activity_dou_dou_sport = 2131558436;
    public static int activity_empty_transparent = 2131558437;
    public static int activity_growth_plan = 2131558438;
    public static int activity_guidance = 2131558439;
    public static int activity_home = 2131558440;
    public static int activity_hw_data_sync = 2131558441;
    public static int activity_login_pre = 2131558442;
    public static int activity_logout_confirm = 2131558443;
    public static int activity_med_camera = 2131558444;
    public static int activity_scan = 2131558445;
    public static int activity_splash = 2131558446;
    // Skips from 2131558446 to 2131558448, leaving 2131558447 without a field in this class.
    public static int activity_we_chat_qr = 2131558448;
    public static int area_code_popup_list = 2131558449;
    public static int aty_env_switch = 2131558450;
    // A larger jump, from 2131558450 to 2131558471, leaves the 20 values 2131558451 to 2131558470
    // unassigned here. The dialog_ group begins at that point.
    public static int dialog_doudou_disconnect = 2131558471;
    public static int dialog_doudou_write = 2131558472;
    public static int dialog_fragment_agree = 2131558473;
    public static int dialog_fragment_agreement_desc = 2131558474;
    public static int dialog_fragment_alert = 2131558475;
    public static int dialog_fragment_audio = 2131558476;
    public static int dialog_fragment_baby_list = 2131558477;
    public static int dialog_fragment_baby_record = 2131558478;
    public static int dialog_fragment_ble_request = 2131558479;
    public static int dialog_fragment_calendar_select = 2131558480;
    public static int dialog_fragment_date_set = 2131558481;
    public static int dialog_fragment_denied_permission = 2131558482;
    public static int dialog_fragment_doudou_list = 2131558483;
    public static int dialog_fragment_doudou_ota = 2131558484;
    public static int dialog_fragment_growth_plan_finish = 2131558485;
    public static int dialog_fragment_input = 2131558486;
    public static int dialog_fragment_list = 2131558487;
    public static int dialog_fragment_ruler = 2131558488;
    public static int dialog_fragment_sport_level = 2131558489;
    public static int dialog_fragment_upgrade = 2131558490;
    public static int dialog_fragment_we_chat_business = 2131558491;
    public static int dialog_fragment_we_chat_official = 2131558492;
    public static int dialog_front_photo_tip = 2131558493;
    public static int dialog_loading_progress = 2131558494;
    public static int dialog_plan_finish_tip = 2131558495;
    // The five fg_test entries run consecutively from 2131558496 to 2131558500. Their order
    // follows the values, not the numeric suffixes: fg_test0 comes after fg_test, and there is no
    // fg_test1.
    public static int fg_test = 2131558496;
    public static int fg_test0 = 2131558497;
    public static int fg_test2 = 2131558498;
    public static int fg_test3 = 2131558499;
    public static int fg_test4 = 2131558500;
    public static int fragment_device_detail = 2131558501;
    public static int fragment_device_type_list = 2131558502;
    public static int fragment_doudou_device_info = 2131558503;
    public static int fragment_forget_pwd1 = 2131558504;
    public static int fragment_forget_pwd2 = 2131558505;
    public static int fragment_guide1 = 2131558506;
    public static int fragment_guide2 = 2131558507;
    public static int fragment_guide3 = 2131558508;
    public static int fragment_half_connect_dou = 2131558509;
    public static int fragment_half_scan = 2131558510;
    public static int fragment_heart_set = 2131558511;
    public static int fragment_home = 2131558512;
    public static int fragment_hw_device_info = 2131558513;
    public static int fragment_hw_device_set = 2131558514;
    public static int fragment_mine = 2131558515;
    public static int fragment_my_device = 2131558516;
    public static int fragment_phone_login1 = 2131558517;
    public static int fragment_phone_login2 = 2131558518;
    public static int fragment_set_sleep = 2131558519;
    public static int fragment_set_spo2h = 2131558520;
    public static int fragment_user_init1 = 2131558521;
    public static int fragment_user_init2 = 2131558522;
    public static int fragment_web_tran_view_x = 2131558523;
    public static int fragment_web_view_x = 2131558524;
    // From 2131558524 the values jump to 2131558528, so the three values 2131558525 to 2131558527
    // have no field. The item_rv_ row layouts start here.
    public static int item_rv_area_code_list = 2131558528;
    public static int item_rv_baby_info = 2131558529;
    public static int item_rv_buttom_margin10 = 2131558530;
    public static int item_rv_device_info = 2131558531;
    public static int item_rv_dialog_list = 2131558532;
    public static int item_rv_empty_health_card = 2131558533;
    public static int item_rv_hr_card = 2131558534;
    public static int item_rv_mine_fun = 2131558535;
    public static int item_rv_my_device = 2131558536;
    public static int item_rv_old_device = 2131558537;
    public static int item_rv_ota_log = 2131558538;
    public static int item_rv_permission_info = 2131558539;
    public static int item_rv_photo_desc = 2131558540;
    public static int item_rv_scan_result = 2131558541;
    public static int item_rv_sleep_card = 2131558542;
    public static int item_rv_spo2h_card = 2131558543;
    public static int item_rv_sport_card = 2131558544;
    public static int item_rv_step_card = 2131558545;
    public static int item_rv_stress_card = 2131558546;
    public static int item_rv_sync_progress = 2131558547;
    // The widest jump in either table, from 2131558547 to 2131558632. The 84 values from
    // 2131558548 to 2131558631 belong to no field in this class.
    public static int toast_middle = 2131558632;
    public static int view_app_bar = 2131558633;
    public static int view_battery_icon = 2131558634;
    public static int view_camera_dash_grid = 2131558635;
    public static int view_default_loading = 2131558636;
    public static int view_grow_plan_doudou = 2131558637;
    public static int view_grow_plan_hw = 2131558638;
    public static int view_home_head = 2131558639;
    public static int view_home_tab = 2131558640;
    public static int view_one_key_switch_login_type_btn = 2131558641;
    // Last and largest entry, 2131558642. A new layout placed after it keeps the ascending order
    // only if it takes a value above this one.
    public static int view_picker_view = 2131558642;
}
