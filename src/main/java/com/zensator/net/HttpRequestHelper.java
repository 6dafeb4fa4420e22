/*
 * Wraps each backend endpoint in one method that sends a form POST and reports the result through
 * the caller's response handler. getInstance must be called before any request: it creates the one
 * helper and the shared AsyncHttpClient, re-applies the proxy system properties, and resets the
 * timeout to 10 seconds. The private constructor makes getInstance the only way to get an
 * instance. Every request method builds parallel key and value arrays with "appKey" set to
 * "Android" first, passes them to formatData to build RequestParams, and posts on the shared
 * client. Some methods change that client's timeout, and the new value stays in force until
 * getInstance runs again; the two image uploads build their own clients instead.
 */
package com.zensator.net;

import android.content.Context;

import com.zensator.util.BitmapUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * http请求工具类
 */
public class HttpRequestHelper {
	/**
	 * The one helper handed out by getInstance; it is set on the first call and nothing in this
	 * class clears it.
	 */
	private static HttpRequestHelper httpRequestHelper;
	/**
	 * Shared by every request method except the image uploads. Because it is static, a timeout or
	 * proxy change made by any method applies to every later request that uses it. It is non-null
	 * whenever an instance exists, since getInstance creates both together.
	 */
	private static AsyncHttpClient asyncHttpClient;

	/**
	 * Private, so getInstance is the only way to get an instance, which guarantees that
	 * asyncHttpClient exists before any request method runs.
	 */
	private HttpRequestHelper() {
	}

	/**
	 * 获取http请求帮助类实例
	 */
	public static synchronized HttpRequestHelper getInstance() {
		// The method is synchronized, so two threads making the first call at once cannot create
		// two helpers or two clients. The helper and client are created together and never
		// replaced afterwards.
		if (httpRequestHelper == null) {
			httpRequestHelper = new HttpRequestHelper();
			asyncHttpClient = new AsyncHttpClient();
		}
		// Runs on every call, not just the first, so proxy properties set after the client was
		// built still take effect the next time a caller fetches the instance.
		proxy(asyncHttpClient);
		// Also runs on every call, restoring 10 seconds (10000 ms) after login (6000),
		// queryOrderList (20000) or createNewOrder (30000) left a different timeout on the shared
		// client.
		asyncHttpClient.setTimeout(10000);
		return httpRequestHelper;
	}

	// the standard Java proxy pair, read at each use, points the app at another server (README)
	private static AsyncHttpClient proxy(AsyncHttpClient client) {
		// The proxy is set only when both the host and port properties are present; if either is
		// missing, the client is returned unchanged. For example, a host with port "8080" leads to
		// setProxy(host, 8080). A port that is not a decimal integer makes Integer.parseInt throw
		// NumberFormatException out of the caller, which is getInstance or one of the upload
		// methods.
		String proxyHost = System.getProperty("http.proxyHost");
		if (proxyHost != null && System.getProperty("http.proxyPort") != null) {
			client.setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort")));
		}
		// Returns the same client it was given, so the upload methods can configure a new client
		// inline.
		return client;
	}

	/**
	 * 获取验证码
	 * 
	 * @param mobile
	 *            手机号
	 * @param flag
	 *            标识
	 * @param jsonHttpResponseHandler
	 *            json数据回调接口
	 */
	public void getVerificationCode(Context context, String mobile, String flag,
			JsonHttpResponseHandler jsonHttpResponseHandler) {
		// The response is delivered parsed through the JSON handler, and the flag is sent as
		// given.
		String uri = "http://api.example/svc/getVerificationCode";
		String[] keys = { "appKey", "mobile", "flag" };
		// Each value sits at the same index as its key, so reordering one array without the other
		// sends values under the wrong names.
		String[] values = { "Android", mobile, flag };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				jsonHttpResponseHandler);
	}

	/**
	 * 登录
	 * 
	 * @param userName
	 *            用户名
	 * @param password
	 *            密码
	 * @param textHttpResponseHandler
	 *            字符串响应回调
	 */
	public void login(Context context, String userName, String password,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/login";
		// The user name and password go out as plain form fields next to the fixed appKey.
		String[] keys = { "appKey", "userName", "password" };
		String[] values = { "Android", userName, password };
		// Lowers the shared client's timeout to 6 seconds before posting. The lower timeout stays
		// on the client for every later request until getInstance or another method sets a new
		// one.
		asyncHttpClient.setTimeout(6000);
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 获取重置密码验证码
	 * 
	 * @param mobile
	 *            手机号
	 * @param jsonHttpResponseHandler
	 *            json数据回调
	 */
	public void getResetPasswordVerifyCode(Context context, String mobile,
			JsonHttpResponseHandler jsonHttpResponseHandler) {
		String uri = "http://api.example/svc/getResetPasswordVerifyCode";
		// Only the mobile number goes with appKey; the JSON handler receives the outcome.
		String[] keys = { "appKey", "mobile" };
		String[] values = { "Android", mobile };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				jsonHttpResponseHandler);
	}

	/**
	 * 重置密码
	 * 
	 * @param mobile
	 *            手机号
	 * @param newPassword
	 *            新密码
	 * @param verifyCode
	 *            验证码
	 * @param jsonHttpResponseHandler
	 *            json数据回调
	 */
	public void resetWithNewPassword(Context context, String mobile,
			String newPassword, String verifyCode,
			JsonHttpResponseHandler jsonHttpResponseHandler) {
		String uri = "http://api.example/svc/resetWithNewPassword";
		// newPassword and verifyCode follow mobile in both arrays, so the value order must match
		// this key order.
		String[] keys = { "appKey", "mobile", "newPassword", "verifyCode" };
		String[] values = { "Android", mobile, newPassword, verifyCode };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				jsonHttpResponseHandler);
	}

	/**
	 * 注册提交
	 * 
	 * @param IMEI
	 *            设备号
	 * @param mobile
	 *            手机号
	 * @param password
	 *            密码
	 * @param verifyCode
	 *            验证码
	 * @param jsonHttpResponseHandler
	 *            json数据回调
	 */
	public void toReg(Context context, String IMEI, String mobile,
			String password, String verifyCode,
			JsonHttpResponseHandler jsonHttpResponseHandler) {
		// Registration posts to the verification-check endpoint rather than a separately named
		// register path.
		String uri = "http://api.example/svc/verificationCodeCheck";
		// IMEI is sent under "deviceNumber" and verifyCode under "checkCode", so the form names
		// differ from the parameter names.
		String[] keys = { "appKey", "deviceNumber", "mobile", "password",
				"checkCode" };
		String[] values = { "Android", IMEI, mobile, password, verifyCode };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				jsonHttpResponseHandler);
	}

	/**
	 * 修改用户信息
	 * 
	 * @param accountID
	 *            账户ID
	 * @param headImage
	 *            头像
	 * @param nickName
	 *            昵称
	 * @param realName
	 *            真实姓名
	 * @param ageLevel
	 *            年龄段
	 * @param gender
	 *            性别
	 */
	public void updateUserInfo(Context context, String accountID,
			String headImage, String nickName, String realName, String ageLevel,
			String gender, TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/updateUserInfo";
		// The key order follows the parameter order, so accountID sits at index 1 through gender
		// at index 6.
		String[] keys = { "appKey", "accountID", "headImage", "nickName",
				"realName", "ageLevel", "gender" };
		String[] values = { "Android", accountID, headImage, nickName,
				realName, ageLevel, gender };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 赚取灵感值
	 * 
	 * @param accountID
	 *            账号ID
	 * @param headImage
	 *            头像
	 * @param nickName
	 *            昵称
	 * @param realName
	 *            真实姓名
	 * @param gender
	 *            性别
	 * @param ageLevel
	 *            年龄段
	 * @param mobile
	 *            手机号
	 * @param remark
	 *            备注
	 * @param job
	 *            职业
	 */
	public void updateUserGingle(Context context, String accountID,
			String headImage, String nickName, String realName, String gender,
			String ageLevel, String mobile, String remark, String job,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/updateUserGingle";
		// This method takes gender before ageLevel, the reverse of updateUserInfo, and both arrays
		// follow this method's own order so the indexes still line up.
		String[] keys = { "appKey", "accountID", "headImage", "nickName",
				"realName", "gender", "ageLevel", "mobile", "remark", "job" };
		String[] values = { "Android", accountID, headImage, nickName,
				realName, gender, ageLevel, mobile, remark, job };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 保存邀请码
	 * 
	 * @param accountID
	 *            账户ID
	 * @param inviteCode
	 *            邀请码
	 */
	public void saveInviteCode(Context context, String accountID,
			String inviteCode, TextHttpResponseHandler textHttpResponseHandler) {
		// This three-argument overload sends an invite code. The two-argument saveInviteCode
		// further down posts to the same endpoint with only accountID.
		String uri = "http://api.example/svc/saveInviteCode";
		String[] keys = { "appKey", "accountID", "inviteCode" };
		String[] values = { "Android", accountID, inviteCode };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 上传图片通用方法
	 * 
	 * @param path
	 *            图片路径
	 * @param responseHandlerInterface
	 *            ResponseHandlerInterface回调
	 */
	public void uploadImage(String path,
			ResponseHandlerInterface responseHandlerInterface) {
		// A fresh client for each upload, run through proxy so it picks up the proxy properties,
		// keeps this request's settings off the shared client. No timeout is set here, so the new
		// client keeps its own default.
		AsyncHttpClient client = proxy(new AsyncHttpClient());
		RequestParams params = new RequestParams();
		params.put("appKey", "Android");
		// The File is built from the path without checking that it exists.
		File file = new File(path);
		try {
			// put with a File throws FileNotFoundException when the file is missing. The catch
			// only prints the stack trace, so the post below still goes out carrying just appKey.
			params.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Posts without a Context, unlike the shared-client methods. Any ResponseHandlerInterface
		// can receive the result.
		client.post("http://api.example/svc/sys/uploadPic", params,
				responseHandlerInterface);

	}

	/**
	 * 上传压缩图片通用方法
	 * 
	 * @param path
	 * @param targetPath
	 * @param width
	 * @param height
	 * @param textHttpResponseHandler
	 */
	public void uploadImageCompress(String path, String targetPath, int width,
			int height, TextHttpResponseHandler textHttpResponseHandler) {
		// Uses its own client, as uploadImage does, so the 30-second timeout set below never
		// reaches the shared client.
		AsyncHttpClient client = proxy(new AsyncHttpClient());
		RequestParams params = new RequestParams();
		params.put("appKey", "Android");
		try {
			// compressFile is given the source path, the target path and the width and height. The
			// path it returns, not targetPath itself, is the one that gets uploaded.
			String targetFilePath = BitmapUtil.compressFile(path, targetPath,
					width, height);
			File file = new File(targetFilePath);
			params.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The longer 30-second timeout applies to this private client only.
		client.setTimeout(30000);
		client.post("http://api.example/svc/sys/uploadPic", params,
				textHttpResponseHandler);
	}

	/**
	 * 发布订单/修改订单
	 * 
	 * @param context
	 * @param state
	 *            0:发布订单 1:修改订单
	 * @param orderID
	 *            订单号(修改订单时使用)
	 * @param accountID
	 *            发单人账户ID
	 * @param goodImageOne
	 *            商品图片1
	 * @param goodImageTwo
	 *            商品图片2
	 * @param goodImageThree
	 *            商品图片3
	 * @param goodDescription
	 *            商品描述
	 * @param goodType
	 *            商品类型
	 * @param goodNum
	 *            商品数量
	 * @param goodSize
	 *            商品规格
	 * @param senderAddress
	 *            发货人详细地址
	 * @param receiverAddress
	 *            收货人详细地址
	 * @param driverMileage
	 *            里程
	 * @param predictSenderTime
	 *            预计接单人发货时间
	 * @param predictDriverHours
	 *            预计需要接单人出力工时
	 * @param driverPrice
	 *            订单价格
	 * @param senderMobile
	 *            发货人手机号码
	 * @param receiverName
	 *            收货人姓名
	 * @param receiverMobile
	 *            收货人手机号码
	 * @param senderName
	 *            发货人姓名
	 * @param authRequired
	 *            是否需要某个级别的经纪人接单
	 * @param violateRequired
	 *            经纪人信誉资格的最低要求
	 * @param authGoodWill
	 *            发起益帮
	 * @param couponID
	 *            优惠券ID
	 * @param couponValue
	 *            优惠券面值
	 * @param senderLatitude
	 *            发货人纬度
	 * @param senderLongitude
	 *            发货人经度
	 * @param receiverLatitude
	 *            收货人纬度
	 * @param receiverLongitude
	 *            收货人经度
	 * @param senderDeviceNumber
	 *            发单设备号
	 * @param city
	 *            城市
	 */
	public void createNewOrder(Context context, int state, String orderID,
			String accountID, String goodImageOne, String goodImageTwo,
			String goodImageThree, String autoCheck, String autoConfirm,
			String goodDescription, String goodType, String goodNum,
			String goodSize, String senderAddress, String receiverAddress,
			String driverMileage, String predictSenderTime,
			String predictDriverHours, String driverPrice,
			String senderMobile, String receiverName, String receiverMobile,
			String senderName, String authRequired,
			String violateRequired,
			String authGoodWill, String couponID,
			String couponValue, String senderLatitude,
			String senderLongitude, String receiverLatitude,
			String receiverLongitude, String senderDeviceNumber, String city,
			TextHttpResponseHandler textHttpResponseHandler) {
		// These start out null so that the branch below picks the endpoint and arrays. Only state
		// 0 (create) and state 1 (modify) set them, so callers must pass one of those two values.
		String uri = null;
		String[] keys = null;
		String[] values = null;
		if (state == 0) {
			uri = "http://api.example/svc/createNewOrder";
			// The create form has 32 keys. accountID goes out as "senderAccountID", and the three
			// image parameters as "goodImage1" to "goodImage3". autoCheck and autoConfirm follow
			// the images, even though the javadoc does not list them.
			keys = new String[] { "appKey", "senderAccountID", "goodImage1",
					"goodImage2", "goodImage3", "autoCheck", "autoConfirm",
					"goodDescription", "goodType", "goodNum", "goodSize",
					"senderAddress", "receiverAddress", "driverMileage",
					"predictSenderTime", "predictDriverHours", "driverPrice",
					"senderMobile", "receiverName", "receiverMobile",
					"senderName", "authRequired", "violateRequired",
					"authGoodWill", "couponID", "couponValue", "senderLatitude",
					"senderLongitude", "receiverLatitude", "receiverLongitude",
					"senderDeviceNumber", "city" };
			// Exactly 32 values, matching the keys index for index; adding a field means inserting
			// into both arrays at the same position.
			values = new String[] { "Android", accountID, goodImageOne,
					goodImageTwo, goodImageThree, autoCheck, autoConfirm,
					goodDescription, goodType, goodNum, goodSize,
					senderAddress, receiverAddress, driverMileage,
					predictSenderTime, predictDriverHours, driverPrice,
					senderMobile, receiverName, receiverMobile, senderName,
					authRequired, violateRequired, authGoodWill, couponID,
					couponValue, senderLatitude, senderLongitude,
					receiverLatitude, receiverLongitude, senderDeviceNumber,
					city };
		} else if (state == 1) {
			// Modify posts to a different endpoint and inserts "orderID" at index 1, which shifts
			// every other field down by one, for 33 keys in total.
			uri = "http://api.example/svc/modifyOrder";
			keys = new String[] { "appKey", "orderID", "senderAccountID",
					"goodImage1", "goodImage2", "goodImage3", "autoCheck",
					"autoConfirm", "goodDescription", "goodType", "goodNum",
					"goodSize", "senderAddress", "receiverAddress",
					"driverMileage", "predictSenderTime", "predictDriverHours",
					"driverPrice", "senderMobile", "receiverName",
					"receiverMobile", "senderName", "authRequired",
					"violateRequired", "authGoodWill", "couponID",
					"couponValue", "senderLatitude", "senderLongitude",
					"receiverLatitude", "receiverLongitude",
					"senderDeviceNumber", "city" };
			// orderID is sent only on this branch; the create branch ignores it.
			values = new String[] { "Android", orderID, accountID,
					goodImageOne, goodImageTwo, goodImageThree, autoCheck,
					autoConfirm, goodDescription, goodType, goodNum, goodSize,
					senderAddress, receiverAddress, driverMileage,
					predictSenderTime, predictDriverHours, driverPrice,
					senderMobile, receiverName, receiverMobile, senderName,
					authRequired, violateRequired, authGoodWill, couponID,
					couponValue, senderLatitude, senderLongitude,
					receiverLatitude, receiverLongitude, senderDeviceNumber,
					city };
		}
		// Sets a 30-second timeout on the shared client for this long form. The longer timeout
		// stays in force for later requests until getInstance resets it.
		asyncHttpClient.setTimeout(30000);
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 根据类型查订单列表
	 * 
	 * @param context
	 * @param accountID
	 * @param pageSize
	 * @param curPage
	 * @param queryType
	 *            查询类型
	 * @param orderState
	 *            订单状态
	 * @param textHttpResponseHandler
	 */
	public void queryOrderList(Context context, String accountID,
			String pageSize, String curPage, String queryType,
			String orderState, TextHttpResponseHandler textHttpResponseHandler) {
		// Posts to the order-detail endpoint. curPage goes out as "startPage", queryType as "type"
		// and orderState as "status".
		String uri = "http://api.example/svc/queryOrderDetail";
		String[] keys = { "appKey", "accountID", "pageSize", "startPage",
				"type", "status" };
		String[] values = { "Android", accountID, pageSize, curPage, queryType,
				orderState };
		// A 20-second timeout, which also remains on the shared client after this call.
		asyncHttpClient.setTimeout(20000);
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 检查用户是否第一次登录
	 * 
	 * @param context
	 * @param accountID
	 *            账户Id
	 */
	public void getIsFirst(Context context, String accountID,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/getIsFirst";
		// Only accountID is sent with appKey; the text handler receives the raw response.
		String[] keys = { "appKey", "accountID" };
		String[] values = { "Android", accountID };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 签收订单
	 * 
	 * @param orderID
	 * @param senderCheckCode
	 * @param realSenderLatitude
	 * @param realSenderLongitude
	 */
	public void signOrder(Context context, String orderID,
			String senderCheckCode, String realSenderLatitude,
			String realSenderLongitude,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/signOrder";
		// The check code and the real sender coordinates are sent as given, with no number
		// conversion.
		String[] keys = { "appKey", "orderID", "senderCheckCode",
				"realSenderLatitude", "realSenderLongitude" };
		String[] values = { "Android", orderID, senderCheckCode,
				realSenderLatitude, realSenderLongitude };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 确认不良订单
	 */
	public void confirmBadOrder(Context context, String orderID, int type,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/confirmBadOrder";
		String[] keys = { "appKey", "orderID", "type" };
		// type + "" turns the int into its decimal text, for example 2 becomes "2", because
		// formatData takes only strings.
		String[] values = { "Android", orderID, (type + "") };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 抢一个订单
	 * 
	 * @param posterDeviceNumber
	 *            接单设备号
	 * @param orderID
	 *            (唯一订单号)
	 * @param posterAccountID
	 *            接单人账户ID
	 * @param textHttpResponseHandler
	 */
	public void acceptOrder(Context context, String posterDeviceNumber,
			String orderID, String posterAccountID,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/acceptOrder";
		// posterDeviceNumber comes before orderID in both arrays, matching the parameter order.
		String[] keys = { "appKey", "posterDeviceNumber", "orderID",
				"posterAccountID" };
		String[] values = { "Android", posterDeviceNumber, orderID,
				posterAccountID };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 车辆认证/更新车辆认证
	 * 
	 * @param state
	 *            1：认证 2：更新
	 * @param carModel
	 *            车型
	 * @param carNo
	 *            车牌号
	 * @param idCard
	 *            身份证
	 * @param accountID
	 *            账户Id
	 * @param carPhoto
	 *            车辆照片
	 * @param driverLicensePhoto
	 *            驾照
	 * @param vehicleLicensePhoto
	 *            行车证
	 * @param textHttpResponseHandler
	 */
	public void addCarAuth(Context context, int state, String carModel,
			String carNo, String idCard, String accountID, String carPhoto,
			String driverLicensePhoto, String vehicleLicensePhoto,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = null;
		// State 1 chooses addCarAuth and state 2 chooses updateMyCarAuth. Any other value leaves
		// uri null, so callers must pass 1 or 2.
		if (state == 1) {
			uri = "http://api.example/svc/addCarAuth";
		} else if (state == 2) {
			uri = "http://api.example/svc/updateMyCarAuth";
		}
		// Both endpoints receive the same eight keys. The photo fields are sent as strings, not
		// files, so no upload happens here.
		String[] keys = { "appKey", "carModel", "carNo", "idCard",
				"accountID", "carPhoto", "driverLicensePhoto",
				"vehicleLicensePhoto" };
		String[] values = { "Android", carModel, carNo, idCard,
				accountID, carPhoto, driverLicensePhoto, vehicleLicensePhoto };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 获取我的车辆认证状态
	 * 
	 * @param context
	 * @param accountID
	 *            账户Id
	 * @param textHttpResponseHandler
	 */
	public void getMyAuthStatus(Context context, String accountID,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/getMyAuthStatus";
		// Status and details (getMyAuthInfo) are separate endpoints that take the same single
		// accountID field.
		String[] keys = { "appKey", "accountID" };
		String[] values = { "Android", accountID };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 获取我的车辆认证信息
	 * 
	 * @param context
	 * @param accountID
	 *            账户Id
	 * @param textHttpResponseHandler
	 */
	public void getMyAuthInfo(Context context, String accountID,
			TextHttpResponseHandler textHttpResponseHandler) {
		// Fetches the details from the queryCarAuth path, even though the method is named
		// getMyAuthInfo.
		String uri = "http://api.example/svc/queryCarAuth";
		String[] keys = { "appKey", "accountID" };
		String[] values = { "Android", accountID };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 取消车辆认证
	 * 
	 * @param context
	 * @param accountID
	 *            账户Id
	 * @param textHttpResponseHandler
	 */
	public void cancelMyAuth(Context context, String accountID,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/cancelMyAuth";
		// Sends only accountID, like the other account-scoped calls.
		String[] keys = { "appKey", "accountID" };
		String[] values = { "Android", accountID };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 获取附近经纪人
	 * 
	 * @param context
	 * @param accountID
	 * @param latitude
	 * @param longitude
	 * @param textHttpResponseHandler
	 */
	public void getNearFenberex(Context context, String accountID,
			String latitude, String longitude,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/getNearFenberex";
		// The latitude and longitude strings are sent unchanged under their own names.
		String[] keys = { "appKey", "accountID", "latitude", "longitude" };
		String[] values = { "Android", accountID, latitude, longitude };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 经纪人验证
	 * 
	 * @param context
	 * @param accountID
	 * @param textHttpResponseHandler
	 */
	public void addWemeAuth(Context context, String accountID,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/addWemeAuth";
		// Sends only accountID, like the other account-scoped calls.
		String[] keys = { "appKey", "accountID" };
		String[] values = { "Android", accountID };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 个人中心获取个人数据
	 * 
	 * @param context
	 * @param accountID
	 *            账户ID
	 * @param jsonHttpResponseHandler
	 */
	public void queryUserData(Context context, String accountID,
			JsonHttpResponseHandler jsonHttpResponseHandler) {
		String uri = "http://api.example/svc/queryUserData";
		// One of the few calls answered through a JSON handler rather than a text handler.
		String[] keys = { "appKey", "accountID" };
		String[] values = { "Android", accountID };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				jsonHttpResponseHandler);
	}

	/**
	 * 不良订单查询
	 * 
	 * @param context
	 * @param accountID
	 *            账户ID
	 * @param flag
	 *            标识
	 * @param startPage
	 *            开始页面
	 * @param pageSize
	 *            页面大小
	 * @param textHttpResponseHandler
	 */
	public void queryViolateDetail(Context context, String accountID,
			String flag, String startPage, String pageSize,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/queryViolateDetail";
		// The paging order here is startPage then pageSize, while queryOrderList sends pageSize
		// first. Only the index match between keys and values matters.
		String[] keys = { "appKey", "accountID", "flag", "startPage",
				"pageSize" };
		String[] values = { "Android", accountID, flag, startPage, pageSize };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 不良行为查询
	 * 
	 * @param context
	 * @param accountID
	 *            账户ID
	 * @param accountType
	 *            账户类型
	 * @param refuseType
	 *            查询类型
	 * @param textHttpResponseHandler
	 */
	public void queryRefuseDetail(Context context, String accountID,
			String accountType, String refuseType,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/queryRefuseDetailV2";
		// Posts to the V2 refuse-detail path, with accountType and refuseType under their own
		// names.
		String[] keys = { "appKey", "accountID", "accountType", "refuseType" };
		String[] values = { "Android", accountID, accountType, refuseType };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 查询优惠券
	 * 
	 * @param context
	 * @param accountID
	 *            账户ID
	 * @param pageSize
	 *            页面大小
	 * @param startPage
	 *            开始页面
	 * @param type
	 *            优惠券类型
	 * @param textHttpResponseHandler
	 */
	public void queryCouponList(Context context, String accountID,
			String pageSize, String startPage, String type,
			TextHttpResponseHandler textHttpResponseHandler) {
		// Shares its endpoint with queryCoupon below; this variant adds the paging keys pageSize
		// and startPage.
		String uri = "http://api.example/svc/queryCoupon";
		String[] keys = { "appKey", "accountID", "pageSize", "startPage",
				"type" };
		String[] values = { "Android", accountID, pageSize, startPage, type };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 查询优惠券(不分页)
	 * 
	 * @param context
	 * @param accountID
	 * @param type
	 *            优惠券类型
	 * @param textHttpResponseHandler
	 */
	public void queryCoupon(Context context, String accountID, String type,
			TextHttpResponseHandler textHttpResponseHandler) {
		// The same endpoint as queryCouponList, but without paging keys, so the server receives
		// only accountID and type.
		String uri = "http://api.example/svc/queryCoupon";
		String[] keys = { "appKey", "accountID", "type" };
		String[] values = { "Android", accountID, type };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 查询消息
	 * 
	 * @param context
	 * @param accountID
	 * @param pageSize
	 * @param startPage
	 * @param textHttpResponseHandler
	 */
	public void queryMessages(Context context, String accountID,
			String pageSize, String startPage,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/queryMessages";
		// Paging is sent as pageSize then startPage.
		String[] keys = { "appKey", "accountID", "pageSize", "startPage" };
		String[] values = { "Android", accountID, pageSize, startPage };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 选择接单人
	 * 
	 * @param context
	 * @param orderID
	 *            订单ID
	 * @param type
	 *            类型
	 * @param reason
	 *            原因
	 * @param textHttpResponseHandler
	 */
	public void chooseOrder(Context context, String orderID, String type,
			String reason, TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/chooseOrder";
		// The type and reason strings are sent unchanged.
		String[] keys = { "appKey", "orderID", "type", "reason" };
		String[] values = { "Android", orderID, type, reason };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 添加评价
	 * 
	 * @param context
	 * @param orderID
	 * @param fromAccountID
	 * @param toAccountID
	 * @param type
	 * @param reason
	 * @param textHttpResponseHandler
	 */
	public void addOpinion(Context context, String orderID,
			String fromAccountID, String toAccountID, String type,
			String reason, TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/addOpinion";
		// fromAccountID goes out as "firstAccountID" and toAccountID as "secondAccountID", so the
		// direction of the review depends on argument order.
		String[] keys = { "appKey", "orderID", "firstAccountID",
				"secondAccountID", "type", "reason" };
		String[] values = { "Android", orderID, fromAccountID, toAccountID,
				type, reason };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 个人中心主动请求暗号设置
	 * 
	 * @param context
	 * @param accountID
	 * @param arcanum
	 * @param textHttpResponseHandler
	 */
	public void setArcanum(Context context, String accountID, String arcanum,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/setArcanum";
		// The arcanum value goes out under the key "arcanum".
		String[] keys = { "appKey", "accountID", "arcanum" };
		String[] values = { "Android", accountID, arcanum };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 暗号设置回调
	 * 
	 * @param context
	 * @param accountID
	 * @param type
	 *            处理类型
	 * @param textHttpResponseHandler
	 */
	public void handleArcanum(Context context, String accountID, String type,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/handleArcanum";
		// The handling choice goes out as "type" next to accountID.
		String[] keys = { "appKey", "accountID", "type" };
		String[] values = { "Android", accountID, type };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 个人中心修改密码
	 * 
	 * @param context
	 * @param accountID
	 * @param oldpassword
	 * @param newpassword
	 * @param textHttpResponseHandler
	 */
	public void updateUserPassword(Context context, String accountID,
			String oldpassword, String newpassword,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/updateUserPassword";
		// The key is "accountId" with a lowercase d, unlike the "accountID" used elsewhere; the
		// server must accept that spelling.
		String[] keys = { "appKey", "accountId", "oldPassword", "newPassword" };
		String[] values = { "Android", accountID, oldpassword, newpassword };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 添加家庭住址、公司地址
	 * 
	 * @param context
	 * @param accountID
	 * @param homeAddress
	 * @param companyAddress
	 * @param textHttpResponseHandler
	 */
	public void addAddress(Context context, String accountID,
			String homeAddress, String companyAddress,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/addAddress";
		// The home and company addresses are sent together in one request.
		String[] keys = { "appKey", "accountID", "homeAddress",
				"companyAddress" };
		String[] values = { "Android", accountID, homeAddress, companyAddress };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 获取我的推广码
	 * 
	 * @param context
	 * @param accountID
	 * @param textHttpResponseHandler
	 */
	public void getMyInviteCode(Context context, String accountID,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/getMyInviteCode";
		// Sends only accountID, like the other account-scoped calls.
		String[] keys = { "appKey", "accountID" };
		String[] values = { "Android", accountID };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 我的钱包主动领取优惠券
	 * 
	 * @param context
	 * @param accountId
	 * @param couponId
	 * @param couponValue
	 * @param parentType
	 * @param textHttpResponseHandler
	 */
	public void drawMyCoupon(Context context, String accountId,
			String couponId, String couponValue, String parentType,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/drawMyCoupon";
		// couponValue goes out as "price" and parentType as "type".
		String[] keys = { "appKey", "accountID", "couponID", "price", "type" };
		String[] values = { "Android", accountId, couponId, couponValue,
				parentType };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 个人中心我的钱包请求收入和支出
	 * 
	 * @param context
	 * @param accountId
	 * @param textHttpResponseHandler
	 */
	public void queryUserFinance(Context context, String accountId,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/queryUserFinance";
		// Sends accountId under the usual "accountID" key.
		String[] keys = { "appKey", "accountID" };
		String[] values = { "Android", accountId };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 保存经纪人的提现记录
	 * 
	 * @param context
	 * @param userName
	 * @param password
	 * @param depositeNum
	 * @param alipayCode
	 * @param userRealName
	 * @param textHttpResponseHandler
	 */
	public void cashDeposit(Context context, String userName,
			String password, String depositeNum, String alipayCode,
			String userRealName, TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/deposit";
		// depositeNum goes out as "depositMoney", alipayCode as "ali_account" and userRealName as
		// "realName". The user name and password travel with each deposit request.
		String[] keys = { "appKey", "userName", "password", "depositMoney",
				"ali_account", "realName" };
		String[] values = { "Android", userName, password, depositeNum,
				alipayCode, userRealName };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 支付宝充值
	 * 
	 * @param context
	 * @param cashAccountID
	 * @param money
	 * @param textHttpResponseHandler
	 */
	public void alipayRecharge(Context context, String cashAccountID,
			String money, TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/alipayRecharge";
		// cashAccountID is sent under "accountID", while appNotify below sends it under
		// "cashAccountID".
		String[] keys = { "appKey", "accountID", "money" };
		String[] values = { "Android", cashAccountID, money };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * android通知服务端是否成功调起支付
	 * 
	 * @param context
	 * @param cashAccountID
	 *            钱包账号
	 * @param type
	 *            是否调起
	 * @param textHttpResponseHandler
	 */
	public void appNotify(Context context, String cashAccountID, String type,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/appNotify";
		// type reports whether payment was launched, and is passed as the caller's string.
		String[] keys = { "appKey", "cashAccountID", "type" };
		String[] values = { "Android", cashAccountID, type };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 查询用户流水
	 */
	public void queryBalanceDetail(Context context, String accountID,
			String curPage, String pageSize,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/queryBalanceDetail";
		// curPage goes out as "startPage", with pageSize after it.
		String[] keys = { "appKey", "accountID", "startPage", "pageSize" };
		String[] values = { "Android", accountID, curPage, pageSize };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 更新经纪人代码
	 * 
	 * @param context
	 *            上下文
	 * @param accountID
	 *            账户ID
	 * @param agentNumber
	 *            经纪人代码
	 * @param textHttpResponseHandler
	 */
	public void updateCooperate(Context context, String accountID,
			String agentNumber, TextHttpResponseHandler textHttpResponseHandler) {
		// Posts to the bindUserAgent path, sending agentNumber under its own name.
		String uri = "http://api.example/svc/bindUserAgent";
		String[] keys = { "appKey", "accountID", "agentNumber" };
		String[] values = { "Android", accountID, agentNumber };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 个人中心获取菜单
	 * 
	 * @param accountID
	 *            账号Id
	 * @param textHttpResponseHandler
	 */
	public void getMyMenu(Context context, String accountID,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/getMyMenu";
		// Sends only accountID, like the other account-scoped calls.
		String[] keys = { "appKey", "accountID" };
		String[] values = { "Android", accountID };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 获取经纬度附近的订单
	 * 
	 * @param context
	 * @param latitude
	 * @param longitude
	 * @param textHttpResponseHandler
	 */
	public void queryNearOrder(Context context, String latitude,
			String longitude, TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/queryNearOrder";
		// No account is sent, only the coordinates, as "currentLatitude" and "currentLongitude".
		String[] keys = { "appKey", "currentLatitude", "currentLongitude" };
		String[] values = { "Android", latitude, longitude };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 取消订单
	 * 
	 * @param orderID
	 *            订单号
	 * @param type
	 *            账户类型
	 */
	public void cancelOrder(Context context, String cancelAccountID,
			String orderID, String type, String reason,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/cancelOrder";
		// cancelAccountID goes out as "accountID" and type as "accountType".
		String[] keys = { "appKey", "accountID", "orderID", "accountType",
				"reason" };
		String[] values = { "Android", cancelAccountID, orderID, type, reason };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 确认收货(获取验证码确认收货)
	 * 
	 * @param orderID
	 *            订单号
	 * @param signCode
	 *            验证码
	 * @param realReceiveLongitude
	 *            经度
	 * @param realReceiveLatitude
	 *            纬度
	 * @param signName
	 *            接货人
	 * @param signMobile
	 *            签收手机
	 */
	public void confirmOrder(Context context, String orderID, String signCode,
			String realReceiveLongitude, String realReceiveLatitude,
			String signName, String signMobile,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/confirmOrder";
		// Longitude comes before latitude in both arrays, matching the parameter order, so the two
		// must be swapped together if ever reordered.
		String[] keys = { "appKey", "orderID", "signCode",
				"realReceiveLongitude", "realReceiveLatitude", "signName",
				"signMobile" };
		String[] values = { "Android", orderID, signCode,
				realReceiveLongitude, realReceiveLatitude, signName,
				signMobile };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 查询订单信息
	 * 
	 * @param context
	 * @param orderID
	 *            订单号
	 * @param type
	 *            查询类型
	 * @param textHttpResponseHandler
	 */
	public void queryOrder(Context context, String orderID, String type,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/queryOrder";
		// The orderID and type are sent under their own names.
		String[] keys = { "appKey", "orderID", "type" };
		String[] values = { "Android", orderID, type };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 经纪人分享后增加分享数
	 * 
	 * @param context
	 * @param queryAccountID
	 * @param textHttpResponseHandler
	 */
	public void addShareNum(Context context, String queryAccountID,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/addShareNum";
		// queryAccountID goes out as "accountID".
		String[] keys = { "appKey", "accountID" };
		String[] values = { "Android", queryAccountID };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 个人中心查询邀请码
	 * 
	 * @param context
	 * @param accountID
	 * @param textHttpResponseHandler
	 */
	public void saveInviteCode(Context context, String accountID,
			TextHttpResponseHandler textHttpResponseHandler) {
		// Same endpoint as the three-argument saveInviteCode. Java picks the overload by argument
		// count, and this one sends no inviteCode key.
		String uri = "http://api.example/svc/saveInviteCode";
		String[] keys = { "appKey", "accountID" };
		String[] values = { "Android", accountID };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 更换手机
	 * 
	 * @param context
	 * @param userName
	 *            原来的手机号
	 * @param newMobile
	 *            新的手机号
	 * @param verificationCode
	 *            手机号验证码
	 * @param password
	 *            登录密码
	 * @param textHttpResponseHandler
	 */
	public void bindMewMobile(Context context, String userName,
			String newMobile, String verificationCode, String password,
			TextHttpResponseHandler textHttpResponseHandler) {
		// Posts to the bindNewMobile path. userName is the current mobile number and newMobile the
		// replacement.
		String uri = "http://api.example/svc/bindNewMobile";
		String[] keys = { "appKey", "userName", "newMobile",
				"verificationCode", "password" };
		String[] values = { "Android", userName, newMobile, verificationCode,
				password };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 获取车辆GPS信息
	 * 
	 * @param context
	 * @param parentType
	 *            1按起止时间查询 2按开始时间和数量查询
	 * @param accountID
	 *            账户ID
	 * @param startDate
	 *            开始时间
	 * @param endDate
	 *            结束时间
	 * @param number
	 *            数量
	 * @param textHttpResponseHandler
	 */
	public void getCarGPS(Context context, int parentType, String accountID,
			String startDate, String endDate, String number,
			TextHttpResponseHandler textHttpResponseHandler) {
		// Left null so that parentType chooses them; only 1 and 2 are handled, so callers must
		// pass one of those.
		String uri = null;
		String[] keys = null;
		String[] values = null;
		if (parentType == 1) {
			uri = "http://api.example/svc/getTrackByTime";
			// Search by time: startDate goes out as "beginTime" and endDate as "endTime".
			keys = new String[] { "appKey", "accountID", "beginTime", "endTime" };
			values = new String[] { "Android", accountID, startDate, endDate };

		} else if (parentType == 2) {
			uri = "http://api.example/svc/getTrackByNumber";
			// Search by count: startDate is still "beginTime", but number replaces endTime. For
			// example, parentType 2 with number "50" sends beginTime and number=50.
			keys = new String[] { "appKey", "accountID", "beginTime", "number" };
			values = new String[] { "Android", accountID, startDate, number };
		}
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 增加投诉
	 * 
	 * @param context
	 * @param userAccountId
	 *            发单人账号Id
	 * @param accountId
	 *            接单人账号Id
	 * @param complaintContent
	 *            投诉内容
	 * @param textHttpResponseHandler
	 */
	public void addComplaint(Context context, String userAccountId,
			String accountId, String complaintContent,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/addComplaint";
		// userAccountId goes out as "senderAccountID", accountId as "posterAccountID" and
		// complaintContent as "reason".
		String[] keys = { "appKey", "senderAccountID", "posterAccountID",
				"reason" };
		String[] values = { "Android", userAccountId, accountId,
				complaintContent };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 查询经纪人联盟的详细信息
	 * 
	 * @param context
	 * @param alianceID
	 *            经纪人联盟ID
	 * @param startPage
	 *            起始页
	 * @param pageSize
	 *            页面大小
	 * @param textHttpResponseHandler
	 */
	public void queryAgentMerchantInfo(Context context, String alianceID,
			String startPage, String pageSize,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/queryAgentMerchantInfo";
		// alianceID goes out as "agentMerchantID".
		String[] keys = { "appKey", "agentMerchantID", "startPage", "pageSize" };
		String[] values = { "Android", alianceID, startPage, pageSize };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 查询经纪人明细
	 * 
	 * @param context
	 * @param userName
	 *            经纪人代码
	 * @param currentPage
	 *            当前页数
	 * @param pageSize
	 *            页面大小
	 * @param textHttpResponseHandler
	 */
	public void getAgentDetail(Context context, String userName,
			String currentPage, String pageSize,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/getAgentDetail";
		// userName goes out as "agentNum", and currentPage as "startPage".
		String[] keys = { "appKey", "agentNum", "startPage", "pageSize" };
		String[] values = { "Android", userName, currentPage, pageSize };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 获取终端ID号
	 * 
	 * @param context
	 * @param accountID
	 *            账户ID
	 * @param textHttpResponseHandler
	 */
	public void getImei(Context context, String accountID,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/getImei";
		// Sends only accountID, like the other account-scoped calls.
		String[] keys = { "appKey", "accountID" };
		String[] values = { "Android", accountID };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 查询车辆位置信息
	 * 
	 * @param context
	 * @param imei
	 * @param beginTime
	 *            起始时间
	 * @param endTime
	 *            结束时间
	 * @param textHttpResponseHandler
	 */
	public void queryWemeTrack(Context context, String imei, String beginTime,
			String endTime, TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/queryWemeTrack";
		// The imei string and the two time bounds are sent unchanged.
		String[] keys = { "appKey", "imei", "beginTime", "endTime" };
		String[] values = { "Android", imei, beginTime, endTime };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 设置常用按钮
	 * 
	 * @param accountID
	 *            账户ID
	 * @param autoItem
	 *            常用按钮项
	 * @param flag
	 *            标识
	 * @param textHttpResponseHandler
	 */
	public void setDefaultButton(Context context, String accountID,
			String autoItem, String flag,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/setDefaultButton";
		// autoItem goes out as "autoItemStatus" and flag as "type".
		String[] keys = { "appKey", "accountID", "autoItemStatus", "type" };
		String[] values = { "Android", accountID, autoItem, flag };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 添加位置
	 * 
	 * @param context
	 * @param accountID
	 * @param senderPosition
	 * @param receiverPosition
	 * @param textHttpResponseHandler
	 */
	public void addSenderPosition(Context context, String accountID,
			String senderPosition, String receiverPosition,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/addSenderPosition";
		// receiverPosition goes out as "receiveAddress", without the r, and senderPosition as
		// "senderAddress".
		String[] keys = { "appKey", "accountID", "senderAddress",
				"receiveAddress" };
		String[] values = { "Android", accountID, senderPosition,
				receiverPosition };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 上传用户轨迹
	 */
	public void uploadUserTrack(Context context, String jsonData,
			TextHttpResponseHandler textHttpResponseHandler) {
		String uri = "http://api.example/svc/uploadUserTrack";
		// jsonData is sent as a single form field named "message", not as a JSON request body.
		String[] keys = { "appKey", "message" };
		String[] values = { "Android", jsonData };
		asyncHttpClient.post(context, uri, formatData(keys, values),
				textHttpResponseHandler);
	}

	/**
	 * 封装发送请求的数据
	 * 
	 * @param keys
	 *            键数组
	 * @param values
	 *            值数组
	 */
	public RequestParams formatData(String[] keys, String[] values) {
		// Every method above except the uploads builds its request body here.
		RequestParams params = new RequestParams();
		// The loop is bounded by keys.length, so values needs at least as many entries, or
		// values[i] throws ArrayIndexOutOfBoundsException; any extra values are ignored. For
		// example, keys {"appKey","mobile"} with values {"Android","x"} makes two put calls.
		for (int i = 0; i < keys.length; i++) {
			params.put(keys[i], values[i]);
		}
		return params;
	}

}
