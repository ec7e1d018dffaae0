/*
 * Holds the base addresses and request paths for server calls, as strings grouped into nested
 * objects by feature. Two values are mutable vars: the admin base and the H5 web base. Each is
 * computed when its holder object is first touched, and both come from the one bbg.backend system
 * property. Everything else is a compile-time constant. Most constants are relative paths starting
 * with a slash, but a few in TestApi and H5Page are complete URLs that no base changes. No state
 * or call order links the groups beyond that one property.
 */
package com.obmenex.bbg.network

/**
 * Holds only endpoint strings and does no networking. The const val entries are inlined into
 * callers at compile time, so changing one takes effect only after every module that uses it is
 * recompiled. Only Url.BASE_URL and H5.H5_URL are read at run time; the system property
 * bbg.backend (a base URL such as http://127.0.0.1:8080) points both at another server.
 */
class Api {

    /**
     * Url is initialised on first access, so System.getProperty runs once at that moment. Setting
     * bbg.backend later leaves BASE_URL as it was unless the field is assigned directly. If the
     * property is absent, the Elvis fallback supplies the built-in admin address.
     */
    object Url {
        @JvmField
        var BASE_URL = System.getProperty("bbg.backend")?.let { "$it/admin" } ?: "https://api.vendor-one.example/admin"
    }


    object H5 {
        var H5_URL = System.getProperty("bbg.backend")?.let { "$it/h5" } ?: "https://m5.vendor-one.example"
    }

    object TestApi {
        /**
         * This is a full URL on its own host, so neither bbg.backend nor a reassigned BASE_URL
         * changes where it points.
         */
        const val IOT_M3 = "https://api.vendor-two.example/iot-m3/command/send"
    }

    /**
     * Entries beginning with /#/ are hash routes relative to the H5 site. Concatenated with
     * H5_URL, HOME gives the H5 base followed by /#/pages/home/index, and everything after # is
     * the client-side route. BABY_CREATE and HAY10_HELP already carry a query string after ?, so
     * any further parameter has to be joined with &. DOUDOU_HELP and H5_USER_AGREEMENT are
     * absolute URLs, so prefixing them with H5_URL would produce a string holding two schemes.
     */
    object H5Page {
        /* 首页 */
        const val HOME = "/#/pages/home/index"

        /* 健康报告 */
        const val BABY_REPORT_LIST = "/#/pages/report/list"

        /* 宝宝信息 */
        const val BABY_BASIC_INFO = "/#/pages/user/index"

        /* 更新计划 */
        const val UPDATE_PLAN = "/#/pages/plan/questionnaireUserInfo"

        /* 用户-具体信息 */
        const val USER_INFO = "/#/pages/user/accountInfo"

        /**
         * This points at the questionnaireUserInfo page under pages/user. That is a different
         * route from UPDATE_PLAN's page of the same name under pages/plan, so the two constants
         * are not interchangeable.
         */
        const val BABY_RECORD = "/#/pages/user/questionnaireUserInfo"

        /* 成长报告 */
        const val BABY_GROWTH_REPORT = "/#/pages/report/index"

        /* 创建宝宝 */
        const val BABY_CREATE = "/#/pages/questionnaireUserInfo/questionnaireUserInfo?questionnaireId=1"

        /* H102C设备数据 */
        const val HAY10_HEALTH_DATA = "/#/pages/device/data"

        /* 如何购买的HELP */
        const val HAY10_HELP = "/#/pages/helpCenter/device/guide?type=HAY10"

        /* 豆豆的简介 */
        const val DOUDOU_HELP = "https://news.vendor-two.example/news/detail.html?articleDuid=1b8ca64616d3447581e4055d39505e7a"

        /*睡眠 HC HR*/
        const val HC_SLEEP = "/#/pagesA/sleepHealth/index"
        /*心率*/
        const val HC_HR = "/#/pagesA/heartHealth/index"
        /*步数*/
        const val HC_STEP = "/#/pagesA/step/index"
        /*运动*/
        const val HC_SPORT = "/#/pagesA/sport/index"
        /*血氧*/
        const val HC_SPO2H = "/#/pagesA/spo2/index"
        /*压力*/
       const val HC_STRESS = "/#/pagesA/pressure/index"

        /*用户协议*/
        const val H5_USER_AGREEMENT = "https://m.vendor-two.example/#/pages/privacyAgreement/privacyAgreement"
    }

    /**
     * The group name does not match one server prefix. Most paths sit under /user/. The YZ config
     * pair uses /userDeviceConfig, the chat count uses /userMessage, and the location upload uses
     * /geography/fence, the prefix Device uses for its fence paths.
     */
    object Person {

        /**
         * This pairs with GET_BASIC_BODY_INFO under /user/info. GET_BASIC_INFO reads
         * /user/getByUid instead, a separate resource despite the similar name.
         */
        const val UPDATE_PERSONAL_INFO = "/user/info/updateBasic"

        const val GET_BASIC_BODY_INFO = "/user/info/getBasic"

        const val GET_BASIC_INFO = "/user/getByUid"

        /**
         * This shares /user/device with Device's pairing paths and BaBy.GET_LAST_DOUDOU, not with
         * the /user/login account paths around it.
         */
        const val GET_LAST_SYNC_TIME = "/user/device/getSyncTime"

        const val GET_ACCOUNT_INFO = "/user/login/getUserAccountInfo"

        const val SIGN_OUT = "/user/login/logout"

        /**
         * LOGIN, SIGN_OUT, and the register, reset, code-sending, code-checking, and nickname
         * paths below all share /user/login/. The same prefix appears in WeChat.HAS_WX and
         * WeChat.UPDATE.
         */
        const val LOGIN = "/user/login/login"

        /**
         * 获取预警和设备配置
         */
        const val GET_ALERT_AND_DEVICE_CONFIG = "/user/config/query"

        /**
         * 更新预警和设置配置
         */
        const val UPDATE_ALERT_CONFIG = "/user/config/update"

        /**
         * 注册
         */
        const val REGISTER = "/user/login/register"

        /**
         * 重置密码
         */
        const val RESET_PASSWORD = "/user/login/resetPwd"

        /**
         * 发送手机验证码
         */
        const val SEND_AUTH_CODE = "/user/login/sendSmsCode"

        /**
         * 发送绑定邮箱验证码
         */
        const val SEND_EMAIL_AUTH_CODE = "/user/login/sendMailCode"

        /**
         * 手机验证码验证
         */
        const val CHECK_PHONE_AUTH_CODE = "/user/login/smsCodeVerify"

        /**
         * 邮箱验证码验证
         */
        const val CHECK_EMAIL_AUTH_CODE = "/user/login/mailCodeVerify"

        /**
         * 更换手机或者邮箱
         */
        const val CHANGE_EMAIL_OR_PHONE = "/user/login/resetPhoneorEmail"

        /**
         *  随机昵称
         */
        const val RANDOM_NICKNAME = "/user/login/getNameRandom"

        /**
         * This lives under /user/login like the account paths, not under the /wechat prefix used
         * by most of the WeChat group.
         */
        const val GET_WX_INFO = "/user/login/getWxInfo"

        /**
         * 获取母婴模式配置
         */
        const val GET_YZ_CONFIG = "/userDeviceConfig/getUserConfigByUid"

        /**
         * 修改母婴模式配置
         */
        const val UPDATE_YZ_CONFIG = "/userDeviceConfig/updateUserConfig"

        /**
         * The path names a conversation-list query, not a count. Platform.GET_DOCTOR_UNREAD is the
         * /userMessage path whose name is a count.
         */
        const val DOCTOR_CHAT_UNREAD_COUNT = "/userMessage/queryUserConversationList"

        /**
         * This shares the /geography/fence prefix with Device.F_SET_FENCE, F_FENCE_LIST,
         * F_DELETE_FENCE, F_UPDATE_FENCE, and GET_LOCATION.
         */
        const val UPLOAD_USER_LOCATION = "/geography/fence/upload/location"


    }

    object Shop {
        /**
         * The path ends in a slash, so whatever is appended becomes the final path segment;
         * appending 3 gives /product/queryProductByCardType/3. Every other constant here that ends
         * in a slash follows the same rule.
         */
        const val GET_SHOP_LIST = "/product/queryProductByCardType/"
    }

    /**
     * Every path in this group sits under /chat/group. UPLOAD_AMR sends voice content, while the
     * others list, read, clear, update, pin, and list members.
     */
    object MiniChat {
        const val GET_GROUP_LIST = "/chat/group/list"

        const val GET_CHAT_RECORD = "/chat/group/chat/record"

        const val CLEAR_UNREAD_TIP = "/chat/group/clear/unread/num"

        const val UPLOAD_AMR = "/chat/group/send/voice"

        const val UPDATE_GROUP_INFO = "/chat/group/update"

        const val TOP_OR_NOT = "/chat/group/top/one"

        const val GET_GROUP_MEMBER_LIST = "/chat/group/user/list"
    }

    //.amr音频转文字
    object Audio {
        const val TO_TEXT = ""
    }

    object Area {
        const val GET_AREA_BY_PARENT = "/region/by/parent"

        /**
         * This one ends in a slash so a city name can be appended as the last segment.
         * GET_AREA_BY_PARENT and LIST_COUNTRY take nothing appended.
         */
        const val SEARCH_BY_NAME = "/region/by/city/name/"

        const val LIST_COUNTRY = "/region/all/country/list"
    }

    /**
     * CREATE_PLAN, GET_PLAN, and FINISH_DIALOG use /bbgTrainingPlan. FINISH_SPORT uses
     * /bbgTrainingPlanRecord, the prefix shared by Train's QUERY, START, and DELETE.
     */
    object SportPlan {

        const val CREATE_PLAN = "/bbgTrainingPlan/create"

        const val GET_PLAN = "/bbgTrainingPlan/query"

        const val FINISH_DIALOG = "/bbgTrainingPlan/isPass"

        const val GET_STATUS = "bbgTrainingPlan/status"

        const val FINISH_SPORT = "/bbgTrainingPlanRecord/end"
    }

    /**
     * FOLLOW_OFFICIAL, FOLLOW_BUSINESS, and GET_BUSINESS_QR use /wechat. HAS_WX and UPDATE are
     * account paths under /user/login.
     */
    object WeChat {

        const val FOLLOW_OFFICIAL = "/wechat/check/MpBind"

        const val FOLLOW_BUSINESS = "/wechat/check/binding"

        const val GET_BUSINESS_QR = "/wechat/qrcode"

        /**
         * 微信是否绑定
         */
        const val HAS_WX = "/user/login/authorizationWechat"

        /**
         *  更新账号
         */
        const val UPDATE = "/user/login/updateAccount"
    }

    object Oss {
        /**
         * 获取阿里WriteToken
         */
        const val GET_WRITE_TOKEN = "/tool/aliyun/getSTSToken"
    }

    object DouDouOTA {
        /**
         * 获取豆豆固件最新版本
         */
        const val GET = "/ota/getLatestOtaInfo"
    }

    /**
     * This group spans several prefixes: /sys/message for system notices, /advert and
     * /advert-popup for the splash and pop-up, /p-message-notification and /userMessage for unread
     * counts, and /find/comment for comment replies.
     */
    object Platform {

        /*检查有没有红点*/
        const val NOTIFICATION_BADGE = "/sys/message/app/user/count/unread/message"

        /*消息列表*/
        const val SYS_NOTIFICATION_LIST = "/sys/message/app/user/list/message"

        /*设置已读*/
        const val SET_RED = "/sys/message/app/user/read/message"

        /*获取最新一条消息*/
        const val SYS_NOTIFICATION_GLANCE = "/sys/message/app/user/last/message"

        /*删除所有消息*/
        const val DEL_ALL_SYS_NOTIFICATION = "/sys/message/app/del/user/msg"

        //获取开机启动页
        const val GET_SPLASH_SCREEN = "/advert/start/getStartPage"

        /*
        * 获取当前版本的PopUp广告
        * */
        const val GET_POP_UP="/advert-popup/getPopup"

        //消息列表内部微信小助手
        const val GET_SERVICE_UNREAD = "/platform-communication/get/msg"

        /*
        * 消息中心->未读消息数接口+未读健康管家消息数接口
        * */
        //消息中心
        const val GET_MSG_CENTER_UNREAD = "/p-message-notification/countUnread"

        //预警消息
        const val GET_WARN_UNREAD = "/p-message-notification/countAlertWarningUnread"

        //健康管家
        const val GET_DOCTOR_UNREAD = "/userMessage/countUnReadMessage"

        /**
         * This holds the same string as Event.UPLOAD_EVENTS. The two are separate constants, so
         * editing one leaves callers of the other on the old path.
         */
        const val UPLOAD_EVENTS = "/event/log/v1"


        //根据key获取所有关于这个key的配置信息
        const val GET_SYS_CONFIG_BY_KEY = "/system/config/configKey/"

        /*未读评论数*/
        const val UNREAD_COMMENT_NUM = "/find/comment/reply/un/read/num"

        /*未读评论列表*/
        const val LATEST_REPLY = "/find/comment/reply/last/user"

        /*查看所有评论列表*/
        const val REPLY_LIST = "/find/comment/reply/list/user"

        /*设置评论已读*/
        const val SET_COMMENT_READ = "/find/comment/read/reply"

        /*获得隐私协议*/
        const val AGREEMENT = "/client/agreement/getAgreement"
    }

    object CVD {
        /**
         * 获取CVD最近一次的计算结果
         */
        const val CVD_LATEST_RESULT = "/user/cvd/cvdCalculate"

        /**
         * 计算CVD风险值
         */
        const val CVD_CALCULATE_RISK = "/user/cvd/cvdCalculateByFactor"

        /**
         * 获取Shape
         */
        const val USER_SHAPE = "/user/cvd/getUserShape"
    }


    /**
     * GET_SURVEY_REPORT_DETAIL ends in a slash under the same /check/report prefix as the list and
     * upload paths. Appending an id such as 7 gives /check/report/7, alongside /check/report/page
     * and /check/report/upload.
     */
    object HealthReport {

        /*获取问卷检查报告列表*/
        const val GET_SURVEY_REPORT_SUMMARY = "/check/report/page"

        /*上传问卷检查报告*/
        const val UPLOAD_SURVEY_REPORT = "/check/report/upload"

        /*获取问卷报告详情*/
        const val GET_SURVEY_REPORT_DETAIL = "/check/report/"


        /*
        * 健康报告
        * */
        const val GET_REPORT_MONTH = "/health/report/month/list"


        /*
        * 周报列表
        * */
        const val GET_WEEKLY="/xintai-health-week-report/getHealthWeekReportList"

    }

    /**
     * This group mixes prefixes: /measure for uploads, reports, ECG, and dated lists; /heart/ppg
     * for PPG lists and counts; /ppg/ppg for PPG detail and HRV; and /bp for calibration.
     * UNLOCK_ECG_RECORD ends in a slash so a record segment can be appended.
     */
    object Measure {


        /*获取校准数据的接口（获取校准后数据）*/
        const val CALIBRATION_BP = "/bp/calibration/data"

        //设备批量上传数据
        const val COMMIT_BATCH_DATA = "/measure/uploadBatch"

        //手动输入
        const val COMMIT_DATA = "/measure/upload"

        //手动上传步数和电池电量
        const val COMMIT_STEP = "/device/upload/step/v2"

        /**
         * 日报
         */
        const val DAILY_DATA = "/measure/getDaily"

        /**
         * 周报
         */
        const val WEEKLY_DATA = "/measure/getWeekly"

        /**
         * 月报
         */
        const val MONTHLY_DATA = "/measure/getMonthly"

        /**
         * 年报
         */
        const val YEARLY_DATA = "/measure/getYearly"

        /**
         * 心电：今日最新结果
         */
        const val ECG_LATEST_RESULT = "/measure/ecg/getLatestOne"

        /**
         * 心电：统计数据
         */
        const val ECG_STATISTIC = "/measure/ecg/getStatistic"

        /**
         * 心电：记录列表
         */
        const val ECG_RECORD_LIST = "/measure/ecg/list"

        /**
         * 心电:心电详情
         */
        const val ECG_DETAIL = "/measure/ecg/getOne"

        /**
         * 解锁心电隐私记录
         */
        const val UNLOCK_ECG_RECORD = "/measure/unlock/ecg/"

        /**
         * PPG:记录列表
         */
        const val PPG_LIST = "/heart/ppg/result/list"

        /**
         * PPG 历史记录
         */
        const val PPG_STATISTIC = "/heart/ppg/result/count"

        /**
         * PPG 历史记录 v2
         */
        const val PPG_STATISTIC_RANGE = "/heart/ppg/result/countV2"

        /**
         * PPG详情
         */
        const val PPG_DETAIL = "/ppg/ppg/datail"

        /**
         * HRV的rri列表
         */
        const val HRV_RRI_LIST = "/ppg/ppg/hrv/list"

        /**
         * HRV 日数据记录
         */
        const val HRV_RECORD_LIST = "/ppg/ppg/hrv/count"
        /**
         * 有数据的日期列表 （血压）
         */
        const val HAS_DATA = "/measure/hasMeasured"

        /**
         * 有数据的日期列表 （日历组件）
         */
        const val HAS_MEASURED_DATE = "/measure/hasMeasuredDate"
    }

    object Questionnaire {
        /**
         * 最新一次问卷结果
         */
        const val RESULT = "/questionnaire/newest/result"
    }

    object Stress {

        const val GET_QUESTION_SCORE = "/stress/getQuestionScore"

    }

    /**
     * This sits under /ppg, next to Measure's /ppg/ppg HRV paths, but at a shallower level.
     */
    object RRI {
        /**
         *  获取Hrv精灵最新测量值
         */
        const val GET_LATEST = "/ppg/getLastHrv"
    }

    /**
     * DYNAMIC_BOX has the same description as Home.HOME_DYNAMIC_CARD_INFO, but its path is
     * /user/health, not /user/home, so the two reach different endpoints.
     */
    object Health {
        /**
         * 健康动态模块-动态播报
         */
        const val DYNAMIC_BOX = "/user/health/getMessageBox"

    }

    /**
     * HOME_MODULE_LIST and HOME_MODULE_LIST_OLD differ only in the V2 suffix. Both remain defined,
     * so the calling code alone decides which one is requested.
     */
    object Home {
        /**
         * 健康动态模块-动态播报
         */
        const val HOME_DYNAMIC_CARD_INFO = "/user/home/getMessageBox"

        /**
         * 健康动态模块-预警数据
         */
        const val HOME_WARNING_CARD_INFO = "/user/home/getHealthBox"

        /**
         * 获取模块信息
         */
        const val HOME_MODULE_LIST = "/user/home/getHealthCardsV2"

        /**
         * 获取模块信息(旧接口)
         */
        const val HOME_MODULE_LIST_OLD = "/user/home/getHealthCards"

        /**
         * 获取模块概览信息(非第一屏数据)
         */
        const val HOME_MODULE_SUMMARY_LIST = "/user/home/getHealthCardsSummary"

        /**
        * 编辑功能模块
        * */
        const val EDIT_MODULE_LIST = "/user/home/rearrangeCards"


        /*首页文章*/
        const val HOME_ARTICLE="/find/article/list/base/article"

        /*
        * 健康画像分析
        * */
        const val HEALTH_PORTRAIT = "/health-profile-analysis/home"

    }

    /**
     * This group reuses Home's getMessageBox and getHealthBox names under /user/module.
     * QUESTIONNAIRE_LIST and EVALUATION_HISTORY_RECORD use /questionnaire, CONTROL_TARGET_LIST
     * uses /user/health, and the ECG and article paths use /measure.
     */
    object DataSummaryModule {
        /**
         * 数据汇总模块-动态播报
         */
        const val MODULE_DYNAMIC_CARD_INFO = "/user/module/getMessageBox"

        /**
         * 数据汇总模块-预警数据
         */
        const val MODULE_WARNING_CARD_INFO = "/user/module/getHealthBox"

        /**
         * 数据汇总模块-健康评估-测评清单
         */
        const val EVALUATION_LIST = "/user/module/getEvaluationBox"

        /**
         * 数据汇总模块-健康评估-问卷列表
         */
        const val QUESTIONNAIRE_LIST = "/questionnaire/app/page"

        /**
         * 数据汇总模块-健康评估-历史记录
         */
        const val EVALUATION_HISTORY_RECORD = "/questionnaire/result/history"

        /**
         * 数据汇总模块-风险评级-历史记录
         */
        const val RISK_HISTORY_RECORD = "/user/module/getGradeRecords"


        /**
         * 数据汇总模块-测量记录
         */
        const val MODULE_MEASURE_LIST = "/user/module/getMeasureBox"

        /**
         * 数据汇总模块-健康调控清单-每日目标
         */
        const val CONTROL_TARGET_LIST = "/user/health/getControlTargets"

        /**
         * 数据汇总模块-心电预警数据
         */
        const val ECG_WARNING_CARD_INFO = "/measure/ecg/getHealthBox"

        /**
         * 数据汇总模块获取模块下的每日资讯
         */
        const val GET_MODULE_ARTICLE = "/measure/queryMaterialArticle"
    }

    object Sanno {
        /**
         * 获取授权状态
         */
        const val GET_AUTHORIZATION_STATUS = "/sinocare-auth-info/hasUserAuthorized"
    }

    /**
     * This shares the constant name GET_AUTHORIZATION_STATUS with Sanno and HuaweiHealthKit but
     * not the path. The object qualifier alone decides which service is queried.
     */
    object WeiTai {
        /**
         * 获取授权状态
         */
        const val GET_AUTHORIZATION_STATUS = "/aidex/glucose/sync/hasUserAuthorized"

        /**
         * 获取授权地址
         */
        const val GET_AUTHORIZATION_URL = "/aidex/glucose/sync/getAuthorizationUrl"
    }

    /**
     * D1 sits under /api/weather, apart from Device's two weather paths under /user/device.
     */
    object Weather {
        const val D1 = "/api/weather/weather1d"
    }

    /**
     * All F_ paths live under /geography/fence. F_SET_FENCE and F_UPDATE_FENCE end in a slash for
     * an appended segment, while F_FENCE_LIST and F_DELETE_FENCE are complete as written.
     */
    object Device {

        const val GET_PAIRED_DEVICE = "/user/device/getUserMatch"

        const val F_SET_FENCE = "/geography/fence/"

        const val F_FENCE_LIST = "/geography/fence/list/by/user"

        const val F_DELETE_FENCE = "/geography/fence/del"

        const val F_UPDATE_FENCE = "/geography/fence/update/"

        const val GET_LOCATION = "/geography/fence/getLocationV2"

        /**
         * ADD_OR_UPDATE_DEVICE (match), UNBIND_DEVICE (removeMatch), and DELETE_DEVICE (delMatch)
         * are three distinct paths on the same /user/device resource, so picking the wrong one
         * changes the server action.
         */
        const val ADD_OR_UPDATE_DEVICE = "/user/device/match"

        const val GET_LATEST_WEAR_STATUS = "/deviceWear/getLastOne"

        const val UNBIND_DEVICE = "/user/device/removeMatch"

        const val UPLOAD_ARRHYTHMIA = "/measure/uploadArrhythmia"

        const val DELETE_DEVICE = "/user/device/delMatch"

        const val GET_INFO_BY_SN = "/user/device/checkDeviceWarehoused"

        //发送命令给设备
        const val SEND_COMMAND = "/device/send/command"

        // 发送H102C命令给设备
        const val SEND_H102C_COMMAND = "/command/send"

        //发送Mqtt命令给设备
        const val SEND_MQTT = "/mqtt/send"

        //获取设备信息（根据序列号）
        const val GET_DEVICE_INFO = "/device/getByUuid"

        //接口：根据传入的主设备查询子设备列表
        const val GET_PRODUCT_LIST = "/device/getDeviceListByUuid"

        //获取设备型号信息
        const val GET_DEVICE_MODEL_INFO = "/device/getInfoByUuid"

        //领取主设备
        const val GET_BY_DEVICE_ALIAS = "/client/device/by/alias"

        //修改设备添加密码
        const val CHANGE_DEVICE_PASSWORD = "/user/device/updateMatchPw"

        //查询用户绑定的硬件状态
        const val PLATFORM_DEVICE = "/client/device/list"

        /**
         * 平台获取设备详情接口
         */
        const val PLATFORM_DEVICE_DETAIL = "/client/device"

        /**
         * 添加无线设备
         */
        const val CONNECT_OTHER_DEVICE = "/userDetectionDevice/add"
        /**
         * 删除无线设备
         */
        const val DISCONNECT_OTHER_DEVICE = "/userDetectionDevice/del"

        /**
         * 校准参考设备（血糖仪和血压计）
         */
        const val BIND_DEVICE_LIST = "/detectionDevice/getBoundDevices"


        /**
         * 根据经纬度获取天气信息
         * 注意：此url与上面的url不是同一个前缀
         */
        const val GET_WEATHER_BY_LAT_LNG = "user/device/weather"

        /*
         * 根据经纬度获取高德地图天气信息
         * */
        const val GET_WEATHER_GD = "/user/device/gdWeather"

    }

    object HwWatch {
        const val POST_ELECTRIC = "/device/update/electric"
    }

    object Tongue {
        const val CREATE = "/diagnoseTongue/diagnoseTongueQuestion"

        const val COMMIT = "/diagnoseTongue/diagnoseTongueReport"
    }

    /**
     * Only GET_AUTHORIZATION_STATUS carries the V2 suffix. The URL and cancel paths share the
     * /huawei-healthKit prefix without it.
     */
    object HuaweiHealthKit {
        /**
         * 获取授权状态
         */
        const val GET_AUTHORIZATION_STATUS = "/huawei-healthKit/getAuthorizeStatusV2"

        /**
         * 获取H5授权地址
         */
        const val GET_AUTHORIZATION_URL = "/huawei-healthKit/getAuthorizationUrl"

        /**
         * 取消授权
         */
        const val CANCEL_AUTHORIZATION = "/huawei-healthKit/cancelAuthorization"
    }

    /**
     * OCR is under /ali/ai, while HISTORY and QUIT share /aiHealthReport.
     */
    object PhyExam {
        const val OCR = "/ali/ai/ocrImageText"

        const val HISTORY = "/aiHealthReport/healthReportHistory"

        const val QUIT = "/aiHealthReport/exitMeasure"
    }
    /**
     * All three paths share /expert/consulta/user and differ only in the trailing segment.
     */
    object ExpertConsult {

        const val GET_RECORDS_LIST="/expert/consulta/user/records/list"

        const val GET_UNREAD_NUM="/expert/consulta/user/unread/count"

        const val SEND_MESSAGE="/expert/consulta/user/push"

    }

    object FeedBack {

        /**
         * This ends in a slash, so appended text becomes its last segment. COMMIT_TICKET uses the
         * unrelated /work/order prefix.
         */
        const val UPLOAD_FEEDBACK_INFO = "/client/suggest/"

        /*提交工单*/
        const val COMMIT_TICKET="/work/order/addWorkOrder"

    }


    /**
     * CONNECT_GLUCOMETER and DISCONNECT_GLUCOMETER hold the same strings as
     * Device.CONNECT_OTHER_DEVICE and DISCONNECT_OTHER_DEVICE. HB_1AC_MONITORING uses /hemog like
     * GlycatedHemoglobin, and the UA and UC paths use /bloodLithicAcid and /bloodKetone.
     */
    object BloodSugar {

        const val BLOOD_SUGAR_MONITORING = "/bs/monitor"

        const val GET_DATA_LIST_BY_TIME_RANGE = "/bs/getTimeRange"

        const val UPLOAD_DATA_MANUAL = "/bs/upload"

        /**
         * 1ac
         */
        const val HB_1AC_MONITORING = "/hemog/selectLast"


        /**
         * 获取年度统计信息
         */
        const val GET_RESULT_BY_YEAR                     = "/bs/countBsGradebyYear"

        /**
        * 获取月度统计信息
        */
        const val GET_RESULT_BY_MONTH                    = "/bs/countBsGradebyMonth"

        /**
         * 获取周度统计信息
         */
        const val GET_RESULT_BY_WEEK                     = "/bs/countBsGradebyWeek"

        /**
         * 连接血糖仪
         */
        const val CONNECT_GLUCOMETER = "/userDetectionDevice/add"

        /**
         * 设备列表(血糖仪)
         */
        const val GET_GLUCOMETER_BIND_HISTORY = "/userDetectionDevice/getByUid"

        /**
        * 获取UA历史数据
        */
        const val GET_UA_HISTORY_DATA="/bloodLithicAcid/selectPage"

        /*上传ua记录*/
        const val ADD_UA="/bloodLithicAcid/add"

        /*血糖仪断开*/
        const val DISCONNECT_GLUCOMETER="/userDetectionDevice/del"

        /*
        * 获取UC历史数据
        * */
        const val GET_UC_HISTORY_DATA="/bloodKetone/selectPage"

        /*上传UC历史数据*/
        const val ADD_UC="/bloodKetone/add"

    }

    /**
     * Its UPLOAD_DATA_MANUAL has the same name as BloodSugar's but points at /hemog/add, not
     * /bs/upload, so the qualifier picks the data type.
     */
    object GlycatedHemoglobin {

        /**
         * 获取1ca日期列表接口信息
         */
        const val GET_DATA_HISTORY = "/hemog/selectHistory"

        /**
         * 获取1ac统计信息
         */
        const val GET_STATISTICS_RESULT = "/hemog/year/statistics"

        /**
         * 1ac手动输入提交
         */
        const val UPLOAD_DATA_MANUAL = "/hemog/add"

    }

    /**
     * All three paths share /measure. The date list takes a month, and the other two differ by the
     * Info suffix.
     */
    object Raging {

        const val GET_RAGING_DATE_IN_MONTH = "/measure/hasRiskDate"

        const val GET_RAGING_IN_TIME_RANGE = "/measure/measureDataCount"

        const val GET_RAGING_DETAIL_IN_TIME_RANGE = "/measure/measureDataCountInfo"

    }

    object MacRegister {

        const val REDEEM_MAC_BIND = "/device/redeemMacBindDevice"

        const val MAC_IS_EXIT = "/device/existMac"

    }

    object Relative {

        const val BIND_RELATIVE = "/family/bind"

        const val GET_BINDED_LIST = "/family/selectMainUserList"

        const val UNBIND_RELATIVE = "/family/unbind"

        const val SEND_PHONE_AUTH_CODE = "/family/sendSmsCode"

        const val SEND_EMAIL_AUTH_CODE = "/family/sendMailCode"

        const val UPDATE_RELATIVE_INFO = "/family/updateFmBasic"

        const val RELATIVE_LIST = "/family/getFms"

        const val BIND_RELATIVE_BY_IMEI = "/family/bindDevice"

        const val GET_RELATIVE_BASIC_INFO = "/family/getFmBasic"

        /**
         * This holds the same path as UPDATE_RELATIVE_RELATION, so both names reach one endpoint,
         * and only the request contents distinguish the two uses.
         */
        const val UPDATE_RELATIVE_ALERT_SWITCH = "/family/updateFmRelation"

        const val UPDATE_RELATIVE_RELATION = "/family/updateFmRelation"

        const val SEND_SWITCH_USER_MESSAGE = "/family/careNotify"

    }

    object Doctor {

        const val BIND_DOCTOR = "/doctor/bind"

        /**
         * UNBIND_DOCTOR ends in a slash for an appended segment, while BIND_DOCTOR does not.
         */
        const val UNBIND_DOCTOR = "/doctor/cancel/bind/"

    }

    /**
     * ADD_WHITE_NUMBER and BATCH_DELETE_WHITE_NUMBER end in a slash, but GET_WHITE_LIST does not;
     * all three use /device/.../address/book. GET_CARD_STATUS and ACTIVATE_CARD under
     * /recharge/order also end in a slash.
     */
    object CardPlatform {
        const val GET_CARD_EC_STATUS     = "/recharge/lines/get-ecv5-real-status"

        const val GET_CARD_EC_LINK       = "/recharge/lines/get-ecv5-real-links"

        const val GET_CARD_STATUS        = "/recharge/order/sim/state/"

        const val ADD_WHITE_NUMBER       = "/device/add/address/book/"

        const val GET_WHITE_LIST         = "/device/query/address/book"

        const val BATCH_DELETE_WHITE_NUMBER         = "/device/del/address/book/"

        const val ACTIVATE_CARD = "/recharge/order/active/order/"

        //手表根据imei码查询号码和归属地
        const val QUERY_NUMBER_BY_IMEI = "/device/qeury/number"
    }

    /**
     * ADD_OR_UPDATE_MEMO and MEMO_SWITCH end in a slash for an appended segment. DELETE_MEMO and
     * GET_MEMO_LIST are complete paths under the same /memoria/book prefix.
     */
    object Memo {

        const val ADD_OR_UPDATE_MEMO = "/memoria/book/"

        const val DELETE_MEMO = "/memoria/book/list"

        const val GET_MEMO_LIST = "/memoria/book/user"

        const val MEMO_SWITCH = "/memoria/book/switch/"

    }

    object Event {
        /**
         * This is the same string as Platform.UPLOAD_EVENTS, kept as a separate constant.
         */
        const val UPLOAD_EVENTS = "/event/log/v1"
    }

    object HealthWarehouse {
        /**
         * 运动库列表
         */
        const val SPORT_WAREHOUSE = "/health/sports/selectPage"

        /**
         * 健康计划表
         */
        const val HEALTH_PLAN = "/scheme/selectPage"
    }

    /**
     * The day, week, month, and year lists differ only in their last segment. The minute list uses
     * /sport/data/minute, and the recommendation uses /health/sports like HealthWarehouse.
     */
    object SportMode {
        /**
         * 批量提交运动数据
         */
        const val BATCH_UPLOAD = "/sport/data/batch/upload/single"

        /**
         * 运动数据 - 日列表
         */
        const val DAILY_SPORT_RECORD = "/sport/data/sport/single/list/day"

        /**
         * 运动数据 - 周列表
         */
        const val WEEKLY_SPORT_RECORD = "/sport/data/sport/single/list/week"

        /**
         * 运动数据 - 月列表
         */
        const val MONTHLY_SPORT_RECORD = "/sport/data/sport/single/list/month"

        /**
         * 运动数据 - 年列表
         */
        const val YEARLY_SPORT_RECORD = "/sport/data/sport/single/list/year"

        /**
         * 单个运动的详细记录
         */
        const val SINGLE_SPORT_RECORD_DETAIL = "/sport/data/sport/single/detail"

        /**
         * 单个运动的分钟数据
         */
        const val SINGLE_SPORT_RECORD_MINUTES = "/sport/data/minute/list"

        /**
         * 单个运动的GPS数据
         */
        const val SINGLE_SPORT_RECORD_FOOTPRINT = "/sport/data/sport/single/footprint"

        /**
         * 推荐运动
         */
        const val GET_RECOMMEND_SPORT = "/health/sports/recommend"

        /**
         * 本周目标情况
         */
        const val WEEK_STATISTIC = "/sport/data/user/week/target"
    }

    object Train {
        /**
         * 查询训练计划
         */
        const val QUERY = "/bbgTrainingPlanRecord/getCacheTrainingPlan"

        /**
         * 开始锻炼
         */
        const val START = "/bbgTrainingPlanRecord/start"

        /**
         * 删除训练计划
         */
        const val DELETE = "/bbgTrainingPlanRecord/delete"
    }

    /**
     * GET_LAST_DOUDOU sits under /user/device, while the list, detail, and delete paths use
     * /babyInfo.
     */
    object BaBy {

        const val GET_LAST_DOUDOU="/user/device/getLastUsed"

        /*分页获取宝宝信息列表*/
        const val GET_LIST_SUM="/babyInfo/selectBabyInfoPage"

        /*查询宝宝详情*/
        const val GET_DETAIL="/babyInfo/getBabyInfoVoById"

        /*删除宝宝信息*/
        const val POST_DELETE="/babyInfo/deleteBabyInfoById"

    }

    /**
     * Every path here sits under /health/archives. Surgery and disease history each have a read
     * path and an add path.
     */
    object HealthDocument {

        /*
        * 手动录入各种病例信息
        * */
       const val ADD_HEALTH_DOCUMENT="/health/archives/addUserRecord"

        /*获取健康档案*/
        const val GET_HEALTH_DOCUMENT="/health/archives/queryUserRecords"

        /*获取手术清单*/
        const val GET_SURGERY_LIST="/health/archives/selectOperationPage"

        /*获取史清单*/
        const val GET_MEDICAL_LIST="/health/archives/selectDiseasePage"

        /*更新手术史*/
        const val UPDATE_SURGERY_DATA="/health/archives/operation/history/add"

        /*更新疾病史*/
        const val UPDATE_MEDICAL_HIS_DATA="/health/archives/disease/history/add"

        /*获取历史疾病信息*/
        const val GET_MEDICAL_HIS_DATA="/health/archives/disease/history"

        /*得到历史手术信息*/
        const val GET_SURGERY_HIS_DATA="/health/archives/operation/history"

    }

    /**
     * REMOVE_BF_RECORD ends in a slash so a record segment can be appended. QUERY_HISTORY_DATA
     * takes none.
     */
    object BloodFats {

        /*血脂历史数据*/
        const val QUERY_HISTORY_DATA="/bf/selectPage"

        /*删除返回全部血脂数据*/
        const val REMOVE_BF_RECORD="/bf/removeBFByDuid/"

    }

    /**
     * REMOVE_WEIGHT_RECORD ends in a slash for an appended record segment, unlike
     * QUERY_ALL_WEIGHT_DATA.
     */
    object Weight {
        const val QUERY_ALL_WEIGHT_DATA   = "/weight/queryWeightData"

        const val REMOVE_WEIGHT_RECORD   = "/weight/removeWeight/"

    }

    /**
     * GET_USER_VIP_INFO and GET_RELATION_VIP_LIST end in a slash for an appended segment, while
     * GET_FREE_VIP is complete as written.
     */
    object Vip {

        const val GET_USER_VIP_INFO           = "/user/info/get/vip/info/"

        const val GET_FREE_VIP           = "/vip/device/memberActivation"

        const val GET_RELATION_VIP_LIST           = "/vip/device/switch/friends/"

    }

    /**
     * GET_MEDICAL and UPDATE_MEDICAL share /medical-order-plan. Only GET_MEDICAL goes through the
     * /app sub-path.
     */
    object DoctorOrder{
        /*获取医生订单*/
        const val GET_MEDICAL="/medical-order-plan/app/selectDistributeMedical"

        /*查询音频状态*/
        const val GET_MEDICAL_AUDIO_STATUS="bc-medical-order-plan/app/selectMedicalAudioStatus"

        /*修改医生当前状态*/
        const val UPDATE_MEDICAL="/medical-order-plan/updateMedical"
    }
}
