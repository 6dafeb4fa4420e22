/*
 * Turns a server reply, a JSON object with an ERRORCODE field, into either the raw code or a
 * Chinese message for the user. getErrorCode hands back the field exactly as sent. getErrorCodeTip
 * strips an optional "ME" prefix, parses the rest as an int and looks it up in a fixed switch
 * table. Neither method keeps state or throws on bad input; each reports a missing reply or a
 * parse failure through the string it returns, so callers branch on that text.
 */
package com.zensator.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, and the class holds no instance state.
 */
public class ErrorCodeUtil {
    /**
     * The same code appears here as an int and in ERROR_CODE_ORDER as a String, so it can be
     * compared with either a parsed code or the raw field text; getErrorCodeTip maps it to the
     * order-state message in case 1051.
     */
    public static final int ERROR_CODE = 1051;
    public final static String ERROR_CODE_ORDER = "1051";
    public final static String CODE = "0";
    /**
     * Its text equals the default branch of getErrorCodeTip, so an unrecognised numeric code and
     * this constant read the same to the user.
     */
    public final static String LOAD_FAIL = "操作失败";
    /**
     * getErrorCodeTip returns this when the reply is null or an empty string.
     */
    public final static String SERVICE_FAIL = "网络连接异常，请稍后再试";
    /**
     * These order-specific texts are separate from the switch table, and getErrorCodeTip never
     * returns them.
     */
    public final static String ERROR_CODE_SIGN_RECEIVE_ORDER_TIP = "该订单已经被签";
    public final static String ERROR_CODE_SIGN_SEND_ORDER_TIP = "该订单已经被签或已超时";
    public final static String ERROR_CODE_GRAB_ORDER_TIP = "该订单已经被抢或已超时";

    /**
     * Returns the field with any prefix kept, so {"ERRORCODE":"ME1051"} gives "ME1051", not
     * "1051"; a prefixed reply does not equal ERROR_CODE_ORDER.
     */
    public static String getErrorCode(String result) {
        // Starting empty means a null reply and a failed parse both come back as "".
        String error="";
        // A null reply gives "" here, whereas getErrorCodeTip gives SERVICE_FAIL for the same
        // input.
        if (result == null) {
           return error;
        } else {
            try {
                // JSONException covers text that is not a JSON object, including "", and a reply
                // with no ERRORCODE key; in each case error stays "".
                JSONObject jsonobj = new JSONObject(result);
               error = jsonobj.getString("ERRORCODE");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return error;
    }
    /**
     * Null or "" input gives SERVICE_FAIL. Malformed JSON or a missing or non-numeric ERRORCODE
     * gives "" instead, so callers can tell the two cases apart. For example,
     * {"ERRORCODE":"ME1051"} gives the message for 1051.
     */
    public static String getErrorCodeTip(Object result) {
        // Every case assigns reminder before the single return after the switch, and the default
        // branch means a numeric code never leaves it empty.
        String reminder = "";
        String info = null;
        try {
            if (result == null || "".equals(result)) {
                return SERVICE_FAIL;
            }
            // Because toString is used, a caller may pass the reply text or any object whose
            // string form is that JSON.
            info = new JSONObject(result.toString()).getString("ERRORCODE");
            // codes may carry an "ME" prefix
            int code=info.startsWith("ME")? Integer.valueOf(info.substring(2)):Integer.valueOf(info);
            // The prefix check is case-sensitive: "me1051" reaches Integer.valueOf whole and
            // fails, giving "". "ME" alone leaves an empty string, which also fails. Both "1051"
            // and "ME1051" reach case 1051.
            switch (code) {
                // The case labels are not in numeric order, so check the whole table before adding
                // a code; a repeated label stops the class compiling.
                case 1047:
                    reminder = "您的账号已封号，禁止此操作";
                    break;
                case 1074:
                    reminder = "您已绑定代理，不能再接受邀请";
                    break;
                case 1073:// 抢单/接单->权限不够
                    reminder = "抢单权限不足";
                    break;
                case 1114:
                    reminder = "此订单因超时已结束";
                    break;
                case 1115:
                    reminder = "定位失败，无法查询订单数据";
                    break;
                case 1078:// 取消订单失败 提示信息
                    reminder = "订单超时，不能取消(1078)";
                    break;
                case 1026://车辆还未认证，不能取消
                    reminder = "车辆还未认证，不能取消";
                    break;

                // Code 1 is the only case below 1000.
                case 1:
                    reminder = "图片上传失败";
                    break;
                case 1000:// 生成验证码失败
                    reminder = "生成验证码失败";
                    break;
                case 1001:// 服务器内部错误
                    reminder = "服务器内部错误";
                    break;
                case 1008:// 用户名或密码错误
                    reminder = "用户名或密码错误";
                    break;
                case 1010:// 日期转换错误
                    reminder = "日期转换错误";
                    break;
                case 1012:// 代理号不存在
                    reminder = "代理号不存在";
                    break;
                case 1002:// 您已是道客
                    reminder = "您已是道客账户，可用此手机号码直接登录";
                    break;
                case 1003:// 网络请求参数错误
                    reminder = "网络请求参数错误";
                    break;
                case 1004:// 网络请求处理异常
                    reminder = "网络请求处理异常";
                    break;
                case 1005:// 系统数据处理失败
                    reminder = "系统数据处理失败";
                    break;
                case 1006:// 验证码校验错误
                    reminder = "验证码校验错误";
                    break;
                case 1007:
                    reminder = "更新数据失败";
                    break;
                // Gives the same text as 1000, so the message alone cannot tell the two codes
                // apart.
                case 1009:// 生成验证码失败
                    reminder = "生成验证码失败";
                    break;
                case 1011:// 创建代理失败
                    reminder = "创建代理失败";
                    break;
                case 1013:// 创建代理号失败
                    reminder = "创建代理号失败";
                    break;
                // Codes 1014 and 1015 share one message, while 1016 has its own.
                case 1014:// 绑定代理号失败
                    reminder = "您已经绑定过代理号，不能再绑定";
                    break;
                case 1015:// 绑定代理号失败
                    reminder = "您已经绑定过代理号，不能再绑定";
                    break;
                case 1017:// 添加车辆认证失败
                    reminder = "添加车辆认证失败";
                    break;
                case 1018:// 更新车辆认证成功但微密认证失败
                    reminder = "更新车辆认证成功但微密认证失败";
                    break;
                case 1019:// 更新车辆认证失败
                    reminder = "更新车辆认证失败";
                    break;
                case 1020:// 查询车辆认证信息失败
                    reminder = "查询车辆认证信息失败";
                    break;
                case 1021:// 更新运营信息失败
                    reminder = "更新运营信息失败";
                    break;
                case 1022:// 添加运营认证失败
                    reminder = "添加运营认证失败(1022)";
                    break;
                case 1023:// 查询运营认证提交的信息失败
                    reminder = "查询运营认证提交的信息失败";
                    break;
                case 1024:// 更新城市和轨迹认证失败
                    reminder = "更新城市和轨迹认证失败";
                    break;
                case 1016:// 绑定代理号失败
                    reminder = "绑定代理号失败";
                    break;
                case 1025://更新微密认证失败
                    reminder = "更新微密认证失败";
                    break;
                case 1027:
                    reminder = "取消车辆认证失败";
                    break;

                case 1028:// 领取优惠劵失败
                    reminder = "领取优惠劵失败";
                    break;
                case 1029:// 发放优惠劵失败
                    reminder = "发放优惠劵失败";
                    break;
                case 1030:// 账户余额不足
                    reminder = "账户余额不足";
                    break;
                case 1031:// 输入密码错误
                    reminder = "输入密码错误";
                    break;
                case 1032:// 充值回调异常
                    reminder = "充值回调异常";
                    break;
                // Codes 1033, 1034, 1037, 1059 and 1072 share one message but each appends its own
                // number, so the code stays visible to the user.
                case 1033:
                    reminder = "功能废除(1033)";
                    break;
                case 1034:
                    reminder = "功能废除(1034)";
                    break;
                case 1035:// 邀请码不存在
                    reminder = "邀请码不存在";
                    break;
                case 1036:// 邀请码已经绑定，不多次绑定
                    reminder = "已经绑定邀请码，不能再绑定";
                    break;
                case 1037:
                    reminder = "功能废除(1037)";
                    break;
                case 1038:// 查询消息失败
                    reminder = "查询消息失败";
                    break;
                case 1039:// 更新性别失败
                    reminder = "更新性别失败";
                    break;
                case 1040:// 请求道客数据失败
                    reminder = "请求道客数据失败";
                    break;
                case 1041:// 道客被封号
                    reminder = "您已被封号，没有发单权限";
                    break;
                // Gives the same text as 1030, so the two codes look the same to the user.
                case 1042:// 道客提现又发单时检测金额错误
                    reminder = "账户余额不足";
                    break;
                case 1043:// 推送地客抢单信息失败
                    reminder = "推送通知消息失败";
                    break;
                // Gives the same text as 1043.
                case 1044:// 推送类型2 通知信息给车主失败
                    reminder = "推送通知消息失败";
                    break;
                case 1045:// 推送短信失败
                    reminder = "推送短信失败";
                    break;
                case 1046:// 创建订单失败
                    reminder = "创建订单失败";
                    break;
                case 1048:// 自己不能抢自己发的单
                    reminder = "自己不能抢自己发的单";
                    break;
                case 1049:
                    reminder = "推送短信失败";
                    break;
                case 1050:// 获取车主身份失败
                    reminder = "获取车主身份失败";
                    break;
                // This is the value held in ERROR_CODE and ERROR_CODE_ORDER.
                case 1051:// 抢单or签单--订单状态出错
                    reminder = "当前订单状态不支持此操作";
                    break;
                case 1052:
                    reminder = "生成签发验证码失败";
                    break;
                case 1053:// 更新订单数据出错
                    reminder = "更新订单数据出错";
                    break;
                case 1054:// 更新数据出错
                    reminder = "更新数据出错";
                    break;
                case 1055:// 经纬度参数错误
                    reminder = "经纬度参数错误";
                    break;
                case 1056:// 收货电话非法
                    reminder = "收货人电话非法";
                    break;
                case 1057:// 发货码核对失败
                    reminder = "发货签单码校验错误";
                    break;
                case 1058:// 收货码核对失败
                    reminder = "收货签单码校验错误";
                    break;
                case 1059:
                    reminder = "功能废除(1059)";
                    break;
                case 1060:
                    reminder = "获取身份失败";
                    break;
                case 1061:
                    // Some messages, such as this one and those for 1022, 1064, 1067 and 1078,
                    // embed the code in parentheses, while most carry only text.
                    reminder = "订单并未超时24小时(1061)";
                    break;
                case 1062:
                    reminder = "投诉失败";
                    break;
                case 1063:
                    reminder = "该订单已被评论";
                    break;
                case 1064:
                    reminder = "订单号异常(1064)";
                    break;
                case 1065:// 身份证长度不正确
                    reminder = "身份证长度不正确";
                    break;
                case 1067:// 取消订单失败
                    reminder = "取消订单失败(1067)";
                    break;
                case 1068:
                    reminder = "更新冻结金额失败";
                    break;
                case 1069:
                    reminder = "更新订单失败";
                    break;
                case 1070:
                    reminder = "查询待接订单失败";
                    break;
                case 1071:
                    reminder = "设置发货秘钥失败";
                    break;
                case 1072:
                    reminder = "功能废除(1072)";
                    break;
                case 1075://邀请码绑定
                    reminder = "您已经绑定邀请码，不能再绑定代理";
                    break;
                case 1076:
                    reminder = "手机号已被注册";
                    break;
                case 1077:
                    reminder = "推送消息失败";
                    break;
                case 1082:
                    reminder = "非法操作";
                    break;
                // Gives the same text as 1082.
                case 1085:
                    reminder = "非法操作";
                    break;
                case 1112:
                    reminder = "查询版本信息异常";
                    break;
                case 1110:
                    reminder = "没有该APPKey的版本信息";
                    break;
                case 1111:
                    reminder = "查询版本信息appKey不正确";
                    break;
                case 1116:
                    reminder = "不能同時接單五單以上";
                    break;
                case 1118:
                    reminder = "用户名不存在 （login接口）";
                    break;
                case 1113:
                    reminder = "车主身份证已经正在使用中";
                    break;
                case 1086:
                    reminder = "不能频繁注册";
                    break;
                // Any other number, including negative values, lands here, with the same text as
                // LOAD_FAIL.
                default:
                    reminder = "操作失败";
                    break;
            }
            return reminder;
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            // Reached for malformed JSON or a missing or non-numeric ERRORCODE, so this returns ""
            // rather than SERVICE_FAIL.
            return "";
        }
    }

}
