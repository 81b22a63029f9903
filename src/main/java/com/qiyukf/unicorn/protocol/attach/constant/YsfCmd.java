/*
 * Defines the integer command codes that identify protocol messages, grouped loosely by feature
 * rather than by value. As interface fields they are implicitly public, static and final
 * compile-time constants. Code that reads them gets the value inlined and must be recompiled after
 * any value change. The values listed are all distinct, but nothing here stops two names from
 * sharing one number, so a new code must be checked against every existing value.
 */
package com.qiyukf.unicorn.protocol.attach.constant;

/**
 * YSF cmd 定义类
 * 
 */
public interface YsfCmd {
    /** 服务器返回客户端Push SDK的token */
    int UNRRAD_MESSAGE_GET_TOKEN = 700;
    /** 客户端在登录到服务器上后，向服务器传入token */
    int UNREAD_MESSAGE_RESPONSE = 701;

    int REQUEST_STAFF = 1;
    int ASSIGN_STAFF = 2;
    int ASSIGN_STAFF_NOTIFY = 3;
    int FOREIGN_LOGIN = 4;
    int LEAVE_SESSION = 5;
    int SESSION_CLOSE = 6;
    int QUEUE_STATUS = 15;
    int QUERY_QUEUE = 16;
    // 留言发送消息
    int LEAVE_MSG_SEND_MSG = 83;
    int LEAVE_MSG_SEND_SUCCESS = 87;
    int SESSION_CONFIG = 23;
    int FAQ_REQUEST = 24;
    int FAQ_RESPONSE = 25;
    int CLOSE_SESSION = 26;
    int NOTIFICATION_RUN_UI = 34;
    /**
     * The request code 33 sits one below its notification 34, though it is listed after it.
     */
    int REQUEST_RUN_UI = 33;
    int NOTIFY_MSG_WITHDRAWAL = 28;
    int RECEVIER_MESSAGE_STATE = 9;
    /** 会话超时 */
    int SESSION_TIMEOUT = 70;
    int REQUEST_SESSION_STATUS = 501;
    int RECEIVE_SESSION_STATUS = 502;
    int TRASH_WORDS = 42;
    int TRASH_MSG = 43;
    int UPLOAD_USER = 208;

    int CRM_REPORT = 52;
    int EVALUATION_CALLBACK = 55;
    int TYPING_CONFIG = 57;
    int TYPING = 58;
    int INPUT_NOTIFICATION = 59;

    // 机器人转人工相关
    int ROBOT_EVALUATOR_INVITE = 10100;
    /**
     * Codes 10100 through 10108 form one run, with 10107 and 10108 declared further down the
     * interface.
     */
    int ROBOT_EVALUATOR_SUBMIT = 10101;
    int ROBOT_EVALUATOR_THANKS = 10102;
    int ROBOT_QUICK_ENTER = 10103;
    int ROBOT_AGENT_ANSWER_START = 10104;
    int ROBOT_AGENT_ANSWER = 10105;
    int ROBOT_STREAM_ANSWER = 10106;

    /** 请求授权 */
    int AUTH_TOKEN_RESULT = 41;
    int SPLIT_MESSAGE = 405;
    int SPLIT_SEND_MESSAGE = 406;

    // 发送普通消息回调状态
    int SEND_MESSAGE_STATE = 500;
    // 机器人转人工评价
    int ROBOT_MANDATORY_EVALUATION = 10107;
    // 元素收集
    int INQUIRY_FORM = 11110;
    // 会话入口来源位置
    int ENTRY_POSITION = 11111;
    // 收集评价列表
    int ROBOT_EVALUATE = 64;
    int ROBOT_EVALUATE_CONTENT = 66;
    int EVALUATION = 51;

    //自定义消息
    /** 会话分配客服请求数据 */
    int SERVICE_PROPHET = 211;
    int RICH_TEXT = 65;
    int STAFF_GROUP = 90;
    int MSG_STATISTICS = 135;

    //留言
    /** 邀请留言 */
    int PULL_MSG = 133;

    int WHITE_LIST_URL_NOTIFY = 11056;
    int INVITE_UPLOAD_LOG = 163;
    int CARD_MESSAGE = 124;
    int ROBOT_QUESTION = 63;
    int ROBOT_FEEDBACK = 61;
    int ROBOT_ANSWER = 60;
    int EVALUATION_INVITATION = 50;
    int EVALUATOR_OPEN = 108;
    int TOGGLE_PUSH = 113;
    int REPORT_PUSH_TOKEN = 110;

    //忙时评价
    int REQUEST_EVALUATION_CONFIG = 11059;
    /**
     * Here the notify code is the request code plus one (11059 and 11060), the same step used by
     * 11082/11083 and 11104/11105.
     */
    int EVALUATION_CONFIG_NOTIFY = 11060;

    int EVALUATOR_AGAIN_CANCEL = 11124;
    int EVALUATOR_INVITE = 11125;

    int REQUEST_MSG_WITHDRAWAL = 11135;

    //消息打标
    int MESSAGE_REFERENCE = 11069;
    /**
     * Unlike those pairs, this notify code is one below its request code, 11068 against 11069.
     */
    int MESSAGE_REFERENCE_NOTIFY = 11068;

    //智能机器人
    int PLATFORM_TO_CORP = 11063;
    /**
     * The codes 89757 to 89762 form a separate block far above the other ranges, split across
     * these lines and the evaluation bubble line.
     */
    int CARD_MESSAGE_FLOAT_LOCAL_CMD = 89761;
    int CARD_MESSAGE_FLOAT_SEND_LOCAL_CMD = 89762;
    int PLATFORM_TO_CORP_CMD = 89760;
    int LEAVE_MESSAGE_LOCAL_CMD = 89757;
    int CONSULTANCY_REPORT = 10108;
    int IN_QUEUE_TEXT = 89758;

    //人机切换消息气泡
    int EVALUATION_BUBBLE_CMD = 89759;

    //邀请填写工单
    int INVITE_INPUT_WORK_SHEET_SUBMIT_NOTIFY = 11045;

    //指定工单模板
    int WORK_SHEET_CREATE_REQUEST_CMD = 11046;
    //选择工单模板列表
    int SELECT_USER_WORK_SHEET = 11050;

    //选择具体工单模板
    int SELECT_USER_WORK_SHEET_DETAIL = 11052;
    //选择具体工单模板通知响应
    int SELECT_USER_WORK_SHEET_DETAIL_NOTIFY = 11053;
    //选择工单模板通知响应
    int SELECT_USER_WORK_SHEET_NOTIFY = 11051;
    //客户邀请填写工单
    int INVITE_INPUT_WORK_SHEET_NOTIFY = 11047;

    //客户选择工单模板列表
    int WORK_SHEET_TMP_REQUEST_CMD = 11035;
    //工单模板列表返回
    int WORK_SHEET_TMP_NOTIFY_CMD = 11036;

    //客户选择模板填写
    int WORK_SHEET_UPLOAD_INFO_REQUEST_CMD = 11037;
    //客户选择模板填写响应
    int WORK_SHEET_UPLOAD_INFO_NOTIFY_CMD = 11038;

    /**
     * 11054 and 11055 continue the work-sheet codes after 11045 to 11053, while the append-file
     * pair uses a separate 13001/13002 range.
     */
    int USER_WORK_SHEET_URGE = 11054;
    int USER_WORK_SHEET_URGE_NOTIFY = 11055;
    int WORK_SHEET_APPEND_FILE_SEND = 13001;
    int WORK_SHEET_APPEND_FILE_RESULT = 13002;

    //客户是否支持视频的请求
    int VIDEO_IS_SUPPORT = 11075;
    //视频请求通知
    int VIDEO_USER_ANSWER = 11095;

    //查询是否有商品
    int QUERY_PRODUCT_REQUEST = 11082;
    int QUERY_PRODUCT_NOTIFY = 11083;

    //日志打点协议
    int LOG_PULSE_CMD = 4001;
    //发送是否敏感词的查询
    int QUERY_TRASH_WRODS_REQUEST = 11104;
    //返回敏感词的查询结果
    int QUERY_TRASH_WRODS_NOTIFY = 11105;

    /** bot的请求  type = 202 */
    int BOT_REQUEST = 202;
    /** bot的请求 type = 204 */
    int BOT_REQUEST_NOTIFICATION = 204;
    /** bot的回复 type = 203 */
    int BOT_NOTIFY = 203;
    /** bot的推送 type = 205 */
    int BOT_NOTIFY_NOTIFICATION = 205;

    /**
     * 121 sits in the low range beside 124, not with the product query codes 11082/11083.
     */
    int PRODUCT = 121;

    /**
     * 大数据相关
     */
    // 埋点日志
    int BURIED_POINT = 4000;

    // 机器人埋点
    int BOT_BURIED_POINT = 220;
}
