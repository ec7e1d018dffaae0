/*
 * Maps names to integer ids through public static int fields on an abstract class with no instance
 * members, so callers read them as StringRes.name. Each field holds a fixed literal, and nothing
 * is computed or looked up. Fields appear in name order and their ids rise in that same order, but
 * with gaps, so no id can be derived from a neighbour. Fields with similar names hold different
 * values and are not aliases.
 */
package app.res;

public abstract class StringRes {
    /**
     * about_us holds the lowest id here, and add_device is 3 above it (2131951647 versus
     * 2131951644), not 1 above, so stepping by one from a known id lands on values no field holds.
     */
    public static int about_us = 2131951644;

    public static int add_device = 2131951647;

    public static int add_new_baby = 2131951650;

    public static int alert_tip_title = 2131951653;

    /**
     * The name and is a valid Java identifier, not a keyword, so it is read as StringRes.and like
     * the rest.
     */
    public static int and = 2131951657;

    public static int app_name = 2131951659;

    public static int app_slogan = 2131951660;

    public static int apply_unregister = 2131951663;

    public static int auth_code_login = 2131951664;

    public static int auth_code_send = 2131951665;

    public static int auth_page_building = 2131951666;

    public static int badminton = 2131951668;

    public static int basic_info = 2131951679;

    public static int birth_date = 2131951680;

    /**
     * call_service is 33 above birth_date (2131951713 versus 2131951680), so a range check
     * spanning the first and last ids here also accepts many integers that match no field.
     */
    public static int call_service = 2131951713;

    public static int cancel = 2131951714;

    public static int carefully_reading_for_unregister = 2131951715;

    public static int check_update = 2131951719;

    public static int clean_cache = 2131951721;

    public static int clear_success = 2131951722;

    public static int commit = 2131951725;

    public static int confirm = 2131951726;

    public static int confirm_clear_cache = 2131951727;

    public static int confirm_delete_device = 2131951728;

    public static int confirm_finish_save_training = 2131951729;

    public static int confirm_finish_training = 2131951730;

    /**
     * The confirm fields run from 2131951726 to 2131951735 but skip 2131951731 between
     * confirm_finish_training and this one, so there are 9 of them across a span of 10 values.
     */
    public static int confirm_password_not_same = 2131951732;

    public static int confirm_quit_app = 2131951733;

    public static int confirm_quit_training = 2131951734;

    public static int confirm_unbind_device = 2131951735;

    public static int connect = 2131951736;

    public static int connect_fail = 2131951737;

    public static int connect_ing = 2131951738;

    public static int connect_new_device = 2131951739;

    /**
     * connected is 2131951741, two above connect_new_device rather than one, even though it
     * follows it directly in name order.
     */
    public static int connected = 2131951741;

    public static int continue_training = 2131951742;

    public static int current_baby = 2131951744;

    public static int date_select = 2131951745;

    public static int delete = 2131951747;

    public static int delete_device = 2131951748;

    /**
     * The nine desc_ fields take the consecutive ids 2131951749 through 2131951757, in declared
     * order.
     */
    public static int desc_after_open_hr_measure_continue = 2131951749;

    public static int desc_auth_service_by_unicom = 2131951750;

    public static int desc_ble_not_open = 2131951751;

    public static int desc_phy_sleep = 2131951752;

    public static int desc_request_ble_for_device = 2131951753;

    public static int desc_request_ble_phone_permission = 2131951754;

    public static int desc_request_camera_audio_permission = 2131951755;

    public static int desc_request_camera_permission = 2131951756;

    public static int desc_request_storage_permission = 2131951757;

    /**
     * device_add and add_device are separate fields, 2131951758 and 2131951647, so putting one in
     * place of the other in a caller changes the id it receives.
     */
    public static int device_add = 2131951758;

    public static int device_connect_fail = 2131951759;

    public static int device_info = 2131951765;

    public static int device_mac = 2131951766;

    public static int device_manage = 2131951767;

    public static int device_name = 2131951768;

    public static int device_sn = 2131951769;

    public static int device_version = 2131951770;

    public static int doudou_device_name = 2131951772;

    public static int download_failure = 2131951773;

    public static int elliptical = 2131951774;

    public static int female = 2131951780;

    public static int finish = 2131951781;

    public static int finish_info = 2131951782;

    public static int finish_training = 2131951783;

    public static int fitness = 2131951785;

    public static int football = 2131951786;

    public static int forget_pwd = 2131951787;

    public static int free_workout = 2131951788;

    public static int gallery = 2131951789;

    public static int gender = 2131951790;

    public static int generate_plan = 2131951791;

    public static int get_again_after_second = 2131951792;

    public static int get_auth_code = 2131951793;

    public static int got_it = 2131951794;

    public static int growth_report = 2131951796;

    public static int hay10_name = 2131951797;

    public static int health_monitor = 2131951798;

    public static int height = 2131951799;

    public static int hiking = 2131951801;

    public static int hint_plz_input = 2131951802;

    public static int home_page = 2131951803;

    /**
     * got_it, i_got_it and i_known hold three different ids, 2131951794, 2131951804 and
     * 2131951805, so these names cannot be used in place of one another.
     */
    public static int i_got_it = 2131951804;

    public static int i_known = 2131951805;

    public static int i_read_and_agree = 2131951806;

    public static int install_failure = 2131951814;

    public static int lack_of_needed_permission = 2131951816;

    public static int loading = 2131951827;

    /**
     * loginOrRegister is the only name here with an uppercase letter. It still sorts before
     * login_by_other because an uppercase O precedes an underscore in character order, which keeps
     * the ids rising: 2131951828, then 2131951829.
     */
    public static int loginOrRegister = 2131951828;

    public static int login_by_other = 2131951829;

    public static int login_ing = 2131951830;

    public static int logout_explain = 2131951831;

    public static int long_press_to_speak = 2131951832;

    public static int loose_to_send = 2131951833;

    /**
     * m62 is 17 above loose_to_send (2131951850 versus 2131951833), and it sorts before male
     * because the digit 6 precedes the letter a in character order.
     */
    public static int m62 = 2131951850;

    public static int male = 2131951851;

    public static int measure = 2131951874;

    public static int measure_hr_continue = 2131951875;

    public static int measure_hr_continuously = 2131951876;

    public static int mine = 2131951877;

    public static int mountaineering = 2131951878;

    /**
     * name sits 63 above mountaineering (2131951941 versus 2131951878), the widest gap between
     * neighbouring fields in the class.
     */
    public static int name = 2131951941;

    public static int next_step = 2131951943;

    public static int no_ble_function = 2131951944;

    public static int no_content_yet = 2131951945;

    public static int no_install_permission = 2131951946;

    public static int not_find_audio_content = 2131951947;

    public static int not_found_bind_device = 2131951948;

    public static int not_found_device = 2131951949;

    public static int not_found_today_training_plan = 2131951951;

    public static int not_installed_wechat = 2131951952;

    public static int not_support_yet = 2131951954;

    public static int notes_hr_measure = 2131951955;

    public static int open_default = 2131951957;

    public static int operating = 2131951958;

    public static int ota_upgrade = 2131951959;

    public static int other = 2131951960;

    public static int other_login_method = 2131951961;

    public static int password_login = 2131951968;

    /**
     * permissions_granted is 16 above password_login (2131951984 versus 2131951968), another run
     * of values between neighbours that no field holds.
     */
    public static int permissions_granted = 2131951984;

    public static int phone_num_login = 2131951985;

    public static int phy_sleep = 2131951986;

    public static int phy_sleep_open_subtitle = 2131951987;

    public static int ping_pong = 2131951999;

    public static int plz_agree_agreement_first = 2131952000;

    public static int plz_input = 2131952001;

    public static int plz_input_auth_code = 2131952002;

    public static int plz_input_correct_phone = 2131952003;

    /**
     * plz_input_correct_phone and plz_input_correct_phone_num are adjacent but distinct, at
     * 2131952003 and 2131952004. The same holds for plz_input and the earlier hint_plz_input, at
     * 2131952001 and 2131951802.
     */
    public static int plz_input_correct_phone_num = 2131952004;

    public static int plz_input_name = 2131952005;

    public static int plz_input_password = 2131952006;

    public static int plz_input_password_again = 2131952007;

    public static int plz_input_phone_num = 2131952008;

    public static int plz_read_and_agree = 2131952009;

    public static int privacy_policy = 2131952010;

    /**
     * privacy_policy_simple is one above privacy_policy, so the suffix gives a separate entry
     * rather than another name for the same id.
     */
    public static int privacy_policy_simple = 2131952011;

    public static int quit = 2131952012;

    public static int quit_if_again = 2131952013;

    public static int re_scan = 2131952015;

    public static int re_sync = 2131952016;

    public static int reject_and_quit = 2131952017;

    public static int request_location_for_device = 2131952021;

    public static int request_permission_for_audio_record = 2131952022;

    public static int riding_indoor = 2131952025;

    public static int riding_outdoor = 2131952026;

    public static int rowing = 2131952027;

    /**
     * running, running_indoor and running_outdoor take three consecutive ids, 2131952028 to
     * 2131952030, while the riding pair just above has no plain riding field.
     */
    public static int running = 2131952028;

    public static int running_indoor = 2131952029;

    public static int running_outdoor = 2131952030;

    public static int save_failure = 2131952031;

    public static int save_ing = 2131952032;

    public static int scan_ing = 2131952033;

    public static int scan_result = 2131952034;

    public static int science_sleep = 2131952043;

    public static int select_to_add_device = 2131952053;

    public static int send_origin_voice = 2131952054;

    public static int service_protocol = 2131952055;

    public static int set_pwd = 2131952056;

    public static int set_pwd_success_then_login = 2131952057;

    public static int skipping = 2131952060;

    public static int spo2h_auto_measure = 2131952061;

    public static int sport_swimming = 2131952062;

    /**
     * sport_walking, at 2131952063, is not next to walking_indoor and walking_outdoor, which sit
     * far later at 2131952148 and 2131952149.
     */
    public static int sport_walking = 2131952063;

    public static int start = 2131952081;

    public static int step_training = 2131952083;

    public static int stop_scan = 2131952084;

    public static int sure_to_logout = 2131952086;

    public static int switch_baby = 2131952087;

    public static int sys_notification = 2131952088;

    public static int take_photo = 2131952089;

    public static int taking_photo = 2131952090;

    /**
     * terminate_training jumps 27 above taking_photo (2131952117 versus 2131952090).
     */
    public static int terminate_training = 2131952117;

    public static int tip_auto_spo2h = 2131952118;

    public static int tip_phy_sleep = 2131952119;

    public static int tip_plz_input_real_health_info = 2131952120;

    public static int title_agree_guide = 2131952123;

    public static int title_new_version_content = 2131952124;

    /**
     * The three title_sport_level fields are consecutive, so within this trio level n equals
     * 2131952124 plus n; for example, level 2 gives 2131952126. There is no level4, and 2131952128
     * belongs to to_bind_phone_num.
     */
    public static int title_sport_level1 = 2131952125;

    public static int title_sport_level2 = 2131952126;

    public static int title_sport_level3 = 2131952127;

    public static int to_bind_phone_num = 2131952128;

    public static int to_bind_wechat = 2131952129;

    public static int to_sport = 2131952130;

    public static int training_seconds_is_disable = 2131952131;

    public static int un_connect = 2131952133;

    public static int unbind_phone_login_tip = 2131952135;

    public static int unbind_wechat_login_tip = 2131952136;

    public static int unbind_wechat_official_tip = 2131952137;

    public static int unicom_phone_num_login = 2131952138;

    public static int unregister = 2131952140;

    public static int unregister_desc = 2131952141;

    public static int upgrade_now = 2131952142;

    public static int uploading = 2131952143;

    public static int use_guide = 2131952144;

    public static int user_protcol = 2131952145;

    public static int vibration_training = 2131952146;

    public static int voice_being_recognized = 2131952147;

    public static int walking_indoor = 2131952148;

    public static int walking_outdoor = 2131952149;

    public static int was_open = 2131952150;

    public static int watch_data = 2131952152;

    public static int watch_data_upload = 2131952153;

    public static int wechat_login = 2131952155;

    /**
     * weight holds the highest id here, 2131952156, which is 512 above about_us. The 203 fields of
     * this class therefore share a span of 513 values.
     */
    public static int weight = 2131952156;

}
