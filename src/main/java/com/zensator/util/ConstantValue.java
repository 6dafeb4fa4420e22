/*
 * Holds the app-wide constants: the server base address, string codes for server operations,
 * request codes, image cache paths, and order-status codes with their combined filter strings and
 * display labels. Everything is static final and set once when the class loads. That includes the
 * cache paths built from FileUtil.getStoragePath() and the label map filled by the static block.
 * AppConfig uses AUTO_CHECK and USER_SHIPPER as defaults, and SendOrderPictureActivity uses the
 * cache paths and PHOTO_REQUEST_CODE.
 */
package com.zensator.util;

import java.util.HashMap;
import java.util.Map;

public class ConstantValue {
    /**
     * The base address ends with a slash, while GPS_UPLOAD holds only the host, with no scheme or
     * path.
     */
    public static final String IP = "http://appv2.service.example/api/";
    public static final String GPS_UPLOAD = "appv2.service.example";
    public static final String appKey = "Android";

    // 参数
    public static final int REQ_FETCH_VERIFYCODE = 0X01;
    public static final int REQ_REGISTER = 0X02;
    public static final double PRICE_WEME = 0.9;
    public static final double PRICE_NO_WEME = 0.88;

    // 更换身份
    public static final String AUTO_CHECK = "1";// 启用离线订单自动校验
    public static final String AUTO_CONFIRM = "1";// 免签收确认
    /**
     * USER_SHIPPER is what AppConfig.getUserType returns before any type has been saved.
     */
    public static final int USER_SHIPPER = 1;// 货主
    public static final int USER_CAR = 2;// 车主


    // 图片缓存路径
    public static final String CACHE_PATH_PHOTO = FileUtil.getStoragePath() + "zensator/image/";
    public static final String CACHE_PATH_FILE = "file://" + FileUtil.getStoragePath() + "zensator/image/";

    // orderType 订单状态（运单状态）0-待接单 1-已接单 2-已签发（待签收）3-已签收（待签收确认） 4-已完成 11-待接单超时 12-已接单超时 13-待签发超时
    // 14-未完成订单 15-待接单取消 16-已接单取消 17-待签发被取消
    public static final String[] ORDER_STATUS = {"0", "1", "2", "3", "4", "11", "12", "13", "14", "15", "16",
            "17", "18"};


    /**
     * From index 5 on, array positions differ from the status values: ORDER_STATUS[5] is "11" and
     * ORDER_STATUS[12] is "18". This constant joins indices 0 to 3 into "0,1,2,3".
     */
    public static final String ORDER_STATUS_IN_SHIPPER = ORDER_STATUS[0] + "," + ORDER_STATUS[1] + ","
            + ORDER_STATUS[2] + "," + ORDER_STATUS[3];// 待接单，被接单，待签发，待签收
    /**
     * This gives "1,2,3". The finished-order lists below use indices in the same way. The shipper
     * list covers indices 4 to 12 and becomes "4,11,12,13,14,15,16,17,18". The car list skips
     * indices 5 and 10 and becomes "4,12,13,14,15,17,18".
     */
    public static final String ORDER_STATUS_IN_CAR = ORDER_STATUS[1] + "," + ORDER_STATUS[2] + "," + ORDER_STATUS[3];// 被接单，待签发 ,待签收 ,

    //货主  完成的订单状态（运单状态）4-已完成 5待接单超时 6已接单超时 7待签发超时 8未签收订单 9待签收订单未完成 10待接单被取消 11已接单被取消 12待签发被取消
    public static final String ORDER_STATUS_FINISH_SHIPPER = ORDER_STATUS[4] + "," + ORDER_STATUS[5] + "," + ORDER_STATUS[6] + ","
            + ORDER_STATUS[7] + "," + ORDER_STATUS[8] + "," + ORDER_STATUS[9] + "," + ORDER_STATUS[10] + "," + ORDER_STATUS[11] + "," + ORDER_STATUS[12];
    //车主  完成的订单状态（运单状态）4-已完成            6已接单超时 7待签发超时 8未签收订单 9待签收订单未完成          11已接单被取消 12待签发被取消
    public static final String ORDER_STATUS_FINISH_CAR = ORDER_STATUS[4] + "," + ORDER_STATUS[6] + "," + ORDER_STATUS[7]
            + "," + ORDER_STATUS[8] + "," + ORDER_STATUS[9] + "," + ORDER_STATUS[11] + "," + ORDER_STATUS[12];

    /**
     * Keys are status values, not array indices, so looking up "11" returns the label stored for
     * ORDER_STATUS[5]. All 13 codes have a label, and any other string gets null from the HashMap.
     */
    public static final Map<String, String> ORDER_STATUS_TIP_MAP = new HashMap<String, String>();

    static {
        // Runs once at class load, in array order, before any other class can read the map.
        ORDER_STATUS_TIP_MAP.put(ORDER_STATUS[0], "待接订单");
        ORDER_STATUS_TIP_MAP.put(ORDER_STATUS[1], "被接订单");
        ORDER_STATUS_TIP_MAP.put(ORDER_STATUS[2], "待签发货订单");
        ORDER_STATUS_TIP_MAP.put(ORDER_STATUS[3], "待签收货订单");
        ORDER_STATUS_TIP_MAP.put(ORDER_STATUS[4], "已完成订单");
        ORDER_STATUS_TIP_MAP.put(ORDER_STATUS[5], "待接订单超时");
        ORDER_STATUS_TIP_MAP.put(ORDER_STATUS[6], "已接订单超时");
        ORDER_STATUS_TIP_MAP.put(ORDER_STATUS[7], "待签发订单超时");
        ORDER_STATUS_TIP_MAP.put(ORDER_STATUS[8], "未签收货订单");
        ORDER_STATUS_TIP_MAP.put(ORDER_STATUS[9], "待签收订单未完成");
        ORDER_STATUS_TIP_MAP.put(ORDER_STATUS[10], "待接订单被取消");
        ORDER_STATUS_TIP_MAP.put(ORDER_STATUS[11], "已接订单被取消");
        ORDER_STATUS_TIP_MAP.put(ORDER_STATUS[12], "待签发订单被取消");
    }

    /**
     * QUERY_ORDER_LIST holds "queryOrderDetail" while QUERY_ORDER holds "queryOrder", so callers
     * must use the constant rather than a string inferred from its name.
     */
    public static final String QUERY_ORDER_LIST = "queryOrderDetail";// 查询订单
    public static final String QUERY_ORDER = "queryOrder";// 查询单个订单详细信息
    public static final String CREATE_NEW_ORDER = "createNewOrder";// 新建订单
    public static final String CANCEL_ORDER = "cancelOrder";// 取消订单
    public static final String MODIFY_ORDER = "modifyOrder";// 修改订单
    public static final String CONFIRM_ORDER = "confirmOrder"; // 抢单
    public static final String CONFIRM_BAD_ORDER = "confirmBadOrder";// 确认为异常单
    public static final String SIGN_ORDER = "signOrder"; // 货主发货, 车主签收, 货主签收确认, 车主打开签收操作
    public static final String SET_DEFAULT_BUTTON = "setDefaultButton";

    // 我的账单
    public static final String GET_AGENT_DETAIL = "getAgentDetail";// 获取人工账户详情

    public static final String QUERY_BALANCE_DETAIL = "queryBalanceDetail";// 账户财务流水
    public static final String QUERY_USER_FINANCE = "queryUserFinance"; //查询乐米零钱

    public static final String DEPOSIT = "deposit"; // 提现
    public static final String QUERY_MESSAGES = "queryMessages";// 查询消息

    public static final String GET_TRACK_BY_NUMBER = "getTrackByNumber"; //按条数查询轨迹

    // 登录注册类型
    public static final String CODE = "getResetPasswordVerifyCode"; // code
    public static final String FORGET = "resetWithNewPassword"; // forget
    public static final String UPDATE_USER_PASSWORD = "updateUserPassword";// 更新用户登陆密码

    public static final String GET_VERIFICATION_CODE = "getVerificationCode"; // 获取验证码
    public static final String VERIFICATION_CODE_CHECK = "verificationCodeCheck"; //验证验证码
    public static final String LOGIN = "login"; //登录
    public static final String BIND_MEW_MOBILE = "bindNewMobile"; //绑定新手机
    public static final String CANCEL_MY_AUTH = "cancelMyAuth"; //取消通过认证
    public static final String GET_IMEI = "getImei"; //获取IMEI
    public static final String UPDATE_MY_CAR_AUTH = "updateMyCarAuth"; //更新车主认证
    public static final String ADD_CAR_AUTH = "addCarAuth"; //添加车主认证
    public static final String ADD_WEME_AUTH = "addWemeAuth"; //添加乐米认证
    public static final String UPDATE_COOPERATE = "bindUserAgent"; // 指定代理商
    public static final String SAVE_INVITE_CODE = "saveInviteCode"; // 输入邀请码
    public static final String GET_MY_INVITE_CODE = "getMyInviteCode"; // 获取邀请码
    public static final String UPDATE_USER_INFO = "updateUserInfo"; // 更新个人信息
    public static final String ADD_ADDRESS = "addAddress"; // 添加常用信息地址
    public static final String UPDATE_USER_GINGLE = "updateUserGingle"; // 更新用户乐米累计里程
    public static final String ADD_COMPLAINT = "addComplaint"; // 添加投诉
    public static final String ADD_OPINION = "addOpinion"; // 我有建议
    public static final String GET_MY_MENU = "getMyMenu"; // 获取我的菜单

    public static final String QUERY_VIOLATE_DETAIL = "queryViolateDetail"; // 查询被扣除押金详情
    public static final String QUERY_REFUSE_DETAIL_V2 = "queryRefuseDetailV2"; // 查询被拒绝单详情列表
    public static final String HANDLE_ARCANUM = "handleArcanum"; // 被拒单详情处理
    public static final String SET_ARCANUM = "setArcanum"; // 记录其他信息
    public static final String QUER_APPNOTIFY = "appNotify"; // 应用通知
    public static final String QUER_ALIPAYRECHARGE = "alipayRecharge"; // 支付宝支付
    public static final String QUERY_CAR_AUTH = "queryCarAuth"; //查询车主认证车信息
    public static final String QUERY_WEME_TRACK = "queryWemeTrack";//查询是否有优惠里程

    //车主查询使用
    public static final String QUERY_USER_DATA = "queryUserData"; // 查询用户数据

    // 我的优惠券
    public static final String QUERY_COUPON_USEFUL = "queryCoupon";// 查询可用优惠券
    public static final String DRAW_MY_COUPON = "drawMyCoupon";// 领取优惠券

    // 分享
    public static final String ADD_SHARE_NUM = "addShareNum";// 增加分享次数

    public static final String APP_FOLDER_NAME = "zensator";
    public static final String IMAGE_UPLOAD = "sys/uploadPic";
    /**
     * Gives "zensator/log/", a relative path without the storage root that the image paths
     * include.
     */
    public static final String LOG = APP_FOLDER_NAME + "/log/";
    public static final int UPDATA_PASSPORD = 5; //设置密码
    public static final int FORGET_PASSPORD = 4; //忘记密码
    //请求码
    public static final int PHOTO_REQUEST_CODE = 1000;
    //车主查询订单信息
    public static final String QUERY_NEAR_ORDER = "queryNearOrder";// 查询附近订单
    public static final String CHOOSE_ORDER = "chooseOrder";// 车主抢单
    public static final String UPLOAD_USER_TRACK = "uploadUserTrack";// 上传车主轨迹
    public static final String GET_NEAR_FENBEREX = "getNearFenberex";// 获取附近道可
    public static final String ADD_SENDER_POSITION = "addSenderPosition";// 添加发货人位置

    //获取引导信息
    public static final String GET_IS_FIRST = "getIsFirst";// 获取引导信息
    public static final String ACCEPT_ORDER = "acceptOrder";// 接单

    /**
     * Together with SELECT_AGE_REQUEST_CODE, these six codes take the distinct values 1 to 6.
     */
    public static final int REQUESTCODE_NICKNAME = 1;// 车主昵称
    public static final int REQUESTCODE_NAME = 2;// 车主姓名
    public static final int REQUESTCODE_GENDER = 4;// 修改性别
    public static final int REQUESTCODE_SIGNATURE = 6;// 车主签名
    public static final int REQUESTCODE_INDUSTRY = 5;// 行业

    public static final int SELECT_AGE_REQUEST_CODE = 3;

    public static final String GET_TRACK_BY_TIME = "getTrackByTime";//根据时间查询轨迹

    public static final String GET_MY_AUTH_STATUS = "getMyAuthStatus";//获取我的认证信息

    public static final String QUERY_AGENT_MERCHANT_INFO = "queryAgentMerchantInfo";//查询代理商/合伙人信息

    /**
     * RULE_TYPE holds a key name, and the RULE_ ints that follow take the consecutive values 1 to
     * 11.
     */
    public static final String RULE_TYPE = "RULE_TYPE";
    public static final int RULE_TYPE_HELP = 1;
    public static final int RULE_TYPE_WEME = 2;
    public static final int RULE_TYPE_CHARGE = 3;
    public static final int RULE_TYPE_CASH = 4;
    public static final int RULE_TYPE_ILLEGAL = 5;
    public static final int RULE_TYPE_DISCLAIMER = 6;
    public static final int RULE_TYPE_AGREEMENT = 7;
    public static final int RULE_TYPE_AUTH = 8;
    public static final int RULE_WEME_AUTH = 9;
    public static final int RULE_LALA_MONEY = 10;
    public static final int RULE_LALA_DATA = 11;

    public static final int MY_INFO_FRAGMENT = 1;// 修改个人信息后页面resume

}
