/*
 * Stand-in for the app's own backend: the state and the rules behind every path (see
 * BackendServer). Users, wallets, coupons, orders, opinions, tracks, agents and messages are kept
 * in memory; each answer is computed from them and the request. Keys equal the app's model field
 * names; times are Unix seconds as strings, distances metres, money yuan as numeric strings, points
 * GPS (WGS-84).
 */
package backend;

import com.zensator.model.GPS;
import com.zensator.util.PositionUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

/** The backend's state and rules; BackendServer calls {@link #handle} one request at a time. */
class Backend {
	/** A refused request: the message is the ERRORCODE the app checks for. */
	static class Fail extends RuntimeException {
		final Object result;

		Fail(String code, Object result) {
			super(code, null, false, false);
			this.result = result;
		}
	}

	/**
	 * One stored record, written as a JSON object; keys starting with "_" stay on the server.
	 * Long values (times, counts) are kept as strings, as the app reads them.
	 */
	static class Rec extends LinkedHashMap<String, Object> {
		Rec with(Object... kv) {
			for (int i = 0; i < kv.length; i += 2) {
				put((String) kv[i], kv[i + 1] instanceof Long ? kv[i + 1].toString() : kv[i + 1]);
			}
			return this;
		}

		String s(String k) {
			Object v = get(k);
			return v == null ? "" : v.toString();
		}

		double d(String k) {
			return s(k).isEmpty() ? 0 : Double.parseDouble(s(k));
		}

		long l(String k) {
			return s(k).isEmpty() ? 0 : Long.parseLong(s(k));
		}

		Map<String, Object> out() {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, Object> e : entrySet()) {
				if (!e.getKey().startsWith("_")) {
					m.put(e.getKey(), e.getValue());
				}
			}
			return m;
		}
	}

	private static final String[] ORDER_FIELDS = ("orderID createTime orderCreateTime updateTime orderStatus "
			+ "posterAccountID senderAccountID senderName senderMobile senderLatitude senderLongitude "
			+ "realSenderLatitude realSenderLongitude posterLatitude posterLongitude realPosterLatitude "
			+ "realPosterLongitude goodImage1 goodImage2 goodImage3 goodDescription goodType goodNum goodSize "
			+ "senderPosition receivePosition driverHours driverMileage senderGoodTime orderPredictSenderTime "
			+ "orderPredictArrivalTime orderAcceptTime orderGoodAcceptTime freezenMoney orderPrice "
			+ "senderActualPrice posterBenefitPrice orderGoodArrivalTime urgentPrice overTimePrice receiveName "
			+ "receiveMobile senderCode posterCode carAuthRequired carViolateRequired carGoodwill isFirst "
			+ "couponID couponValue rewardType rewardObject headImage cancelReason isOpinioned violateNum "
			+ "violateType nickName realName mobile remark job gender autoCheck posterPredictPrice "
			+ "orderActualFinishedTime autoConfirm distance signName signMobile autoConfirm_order "
			+ "updateTime_order").split(" ");
	/** Times of an order that are "0" until set. */
	private static final List<String> ORDER_TIMES = Arrays.asList("createTime", "orderCreateTime", "updateTime",
			"updateTime_order", "orderPredictSenderTime", "orderPredictArrivalTime", "orderAcceptTime",
			"orderGoodAcceptTime", "orderGoodArrivalTime", "orderActualFinishedTime", "senderGoodTime");
	/** The other party's profile, copied into an order for its viewer. */
	private static final String[] PROFILE = { "nickName", "headImage", "realName", "mobile", "job", "remark", "gender" };
	private static final String[] MONEY = { "availableAccount", "freezenAccount", "historyTotalCash",
			"historyCashCouponGot", "historyTotalIncome", "historyOrderCouponGot", "historyExpense", "historyRecharge",
			"forbiddenAccount", "totalAccount" };
	private static final String HOST = "http://api.example/svc/";
	/** Radius of "nearby" for orders and cars, metres. */
	private static final int NEAR = 50000;
	/** An account with this many violations is banned. */
	private static final int BANNED = 10;
	/** How long a ban lasts, seconds (30 days). */
	private static final long BAN_SECONDS = 30L * 86400;

	private final Random random = new Random();
	private int seq = 1000;
	private final Map<String, String> codes = new LinkedHashMap<String, String>();
	private final Map<String, Rec> users = new LinkedHashMap<String, Rec>();
	private final Map<String, Rec> accounts = new LinkedHashMap<String, Rec>();
	private final Map<String, Rec> auths = new LinkedHashMap<String, Rec>();
	private final Map<String, Rec> orders = new LinkedHashMap<String, Rec>();
	private final Map<String, Rec> coupons = new LinkedHashMap<String, Rec>();
	private final Map<String, Rec> recharges = new LinkedHashMap<String, Rec>();
	private final Map<String, Rec> merchants = new LinkedHashMap<String, Rec>();
	private final Map<String, Rec> agents = new LinkedHashMap<String, Rec>();
	private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	private final List<Rec> balances = new ArrayList<Rec>();
	private final List<Rec> messages = new ArrayList<Rec>();
	private final List<Rec> opinions = new ArrayList<Rec>();
	private final List<Rec> complaints = new ArrayList<Rec>();
	private final List<Rec> violations = new ArrayList<Rec>();
	private final List<Rec> refusals = new ArrayList<Rec>();
	private final List<Rec> tracks = new ArrayList<Rec>();
	private final List<Rec> bindings = new ArrayList<Rec>();
	private final List<Rec> deals = new ArrayList<Rec>();

	private Map<String, String> q;

	String code(String mobile) {
		return codes.get(mobile);
	}

	byte[] file(String name) {
		return files.get(name);
	}

	/** Answers one request: returns RESULT, or throws Fail with the error code. */
	Object handle(String path, Map<String, String> params, byte[] upload) {
		q = params;
		sweep();
		switch (path) {
		// account
		case "getVerificationCode":
		case "getResetPasswordVerifyCode":
			return newCode(need("mobile"));
		case "verificationCodeCheck":
			return register();
		case "login": {
			Rec u = byMobile(p("userName"));
			check(u != null, "1118");
			check(u.s("_password").equals(p("password")), "1008");
			// a banned account still logs in: the app reads isForbidden to refuse what it may not do
			u.with("_logins", u.l("_logins") + 1);
			review(u.s("accountID"));
			return u.out();
		}
		case "resetWithNewPassword": {
			Rec u = byMobile(p("mobile"));
			check(u != null, "1118");
			useCode(p("mobile"), p("verifyCode"));
			u.put("_password", need("newPassword"));
			return "";
		}
		case "updateUserPassword": {
			Rec u = user(p("accountId"));
			check(u.s("_password").equals(p("oldPassword")), "1031");
			u.put("_password", need("newPassword"));
			return "";
		}
		case "bindNewMobile": {
			Rec u = byMobile(p("userName"));
			check(u != null, "1118");
			check(u.s("_password").equals(p("password")), "1031");
			check(byMobile(need("newMobile")) == null, "1076");
			useCode(p("newMobile"), p("verificationCode"));
			u.put("mobile", p("newMobile"));
			return "";
		}
		case "updateUserInfo":
		case "updateUserGingle": {
			Rec u = user(p("accountID"));
			for (String k : new String[] { "headImage", "nickName", "realName", "ageLevel", "remark", "job" }) {
				if (q.get(k) != null) {
					u.put(k, q.get(k));
				}
			}
			if (!p("gender").isEmpty()) {
				u.put("gender", p("gender").equals("男") || p("gender").equals("1") ? "1" : "0");
			}
			return "";
		}
		case "saveInviteCode":
			return saveInviteCode();
		case "getMyInviteCode":
			return user(p("accountID")).s("selfInviteCode");
		case "getIsFirst":
			return user(p("accountID")).l("_logins") <= 1 ? "1" : "0";
		case "addShareNum": {
			Rec u = user(p("accountID"));
			u.with("_shares", u.l("_shares") + 1);
			return "";
		}
		case "getMyMenu": {
			Rec u = user(p("accountID"));
			review(u.s("accountID"));
			boolean unread = count(messages, m -> m.s("accountID").equals(u.s("accountID")) && m.s("isRead").equals("0")) > 0;
			return new Rec().with("isWeme", u.l("isBind") == 2 ? "1" : u.l("authStatus") == 3 ? "2" : "3",
					"isRead", unread ? "1" : "0");
		}
		// settings
		case "setDefaultButton": {
			Rec u = user(p("accountID"));
			check(p("autoItemStatus").matches("[01]") && p("type").matches("[12]"), "1003");
			u.put(p("type").equals("1") ? "autoCheck" : "autoConfirm", p("autoItemStatus"));
			return "";
		}
		case "addAddress":
			user(p("accountID")).with("homeAddress", p("homeAddress"), "companyAddress", p("companyAddress"));
			return "";
		case "addSenderPosition":
			user(p("accountID")).with("commonSender", p("senderAddress"), "commonReceive", p("receiveAddress"));
			return "";
		case "setArcanum":
			check(p("arcanum").length() >= 6, "1071");
			user(p("accountID")).put("senderArcanum", p("arcanum"));
			return "";
		case "handleArcanum": {
			Rec u = user(p("accountID"));
			check(p("type").equals("0") || !u.s("senderArcanum").isEmpty(), "1071");
			u.put("arcanumIsUsed", p("type").equals("1") ? 1 : 0);
			return "";
		}
		case "sys/uploadPic": {
			check(upload != null && upload.length > 0, "1");
			String n = p("fileName"), name = "p" + (++seq) + (n.contains(".") ? n.substring(n.lastIndexOf('.')) : ".jpg");
			files.put(name, upload);
			return Collections.singletonList(HOST + "files/" + name);
		}
		// auth
		case "addCarAuth":
		case "updateMyCarAuth":
			return carAuth(path.equals("addCarAuth"));
		case "queryCarAuth":
			review(p("accountID"));
			return auth(p("accountID")).out();
		case "getMyAuthStatus": {
			review(p("accountID"));
			Rec a = auth(p("accountID"));
			Rec r = new Rec();
			for (String k : new String[] { "normalAuthStatus", "wemeAuthStatus", "belongingToAuthStatus",
					"operationAuthStatus", "trackLawStatus", "driverCityAuthStatus" }) {
				r.put(k, a.s(k));
			}
			return r;
		}
		case "cancelMyAuth": {
			Rec a = auth(p("accountID"));
			check(a.s("normalAuthStatus").equals("3"), "1026");
			a.with("normalAuthStatus", "0", "wemeAuthStatus", "0", "trackLawStatus", "0", "driverCityAuthStatus", "0");
			user(p("accountID")).with("authStatus", 0, "isWeme", "0", "isBind", 1);
			return "";
		}
		case "addWemeAuth":
			return wemeAuth();
		case "queryUserData":
			return userData(user(p("accountID")));
		case "queryViolateDetail":
			return violateDetail();
		case "queryRefuseDetailV2": {
			// accountType equal to refuseType: the account is the car owner, else the shipper;
			// refuseType 1: the shipper refused, 2: the car owner refused.
			String me = p("accountID"), role = p("accountType").equals(p("refuseType")) ? "_car" : "_shipper";
			List<Rec> rows = new ArrayList<Rec>();
			for (Rec r : refusals) {
				if (r.s(role).equals(me) && r.s("_by").equals(p("refuseType"))) {
					rows.add(detail(r.s(role.equals("_car") ? "_shipper" : "_car"), r, "opinionMessage"));
				}
			}
			return page(rows);
		}
		// orders
		case "createNewOrder":
			return saveOrder(null);
		case "modifyOrder":
			return saveOrder(order(p("orderID")));
		case "queryOrderDetail":
			return orderList();
		case "queryOrder": {
			Rec o = order(p("orderID"));
			return view(o, o.s(p("type").equals("1") ? "senderAccountID" : "posterAccountID"));
		}
		case "queryNearOrder":
			return nearOrders();
		case "acceptOrder":
			return accept();
		case "chooseOrder":
			return choose();
		case "signOrder": {
			Rec o = order(p("orderID"));
			check(o.s("orderStatus").equals("2"), "1051");
			check(p("senderCheckCode").equals(o.s("senderCode"))
					|| !o.s("autoConfirm_order").equals("0") && p("senderCheckCode").isEmpty(), "1057");
			o.with("realSenderLatitude", p("realSenderLatitude"), "realSenderLongitude", p("realSenderLongitude"),
					"orderGoodAcceptTime", now());
			status(o, "3", "货物已发出", "订单" + o.s("orderID") + "已签发货，请按时送达");
			return "";
		}
		case "confirmOrder":
			return confirm();
		case "confirmBadOrder": {
			Rec o = order(p("orderID"));
			boolean overdue = o.s("orderStatus").equals("3") && now() > o.l("orderPredictArrivalTime") + 86400;
			if (p("type").equals("1")) {
				return overdue ? "1" : "0";
			}
			check(o.s("orderStatus").equals("3"), "1051");
			check(overdue, "1061");
			release(o);
			violate(o.s("posterAccountID"), o.s("senderAccountID"), "订单" + o.s("orderID") + "未按时送达");
			status(o, "15", "订单已结束", "订单" + o.s("orderID") + "超时未签收，已结束");
			return "";
		}
		case "cancelOrder":
			return cancel();
		case "addOpinion": {
			Rec o = order(p("orderID"));
			String from = p("firstAccountID");
			check(party(o, from) && party(o, p("secondAccountID")) && !from.equals(p("secondAccountID")), "1082");
			check(count(opinions, r -> r.s("_order").equals(o.s("orderID")) && r.s("_from").equals(from)) == 0, "1063");
			check(p("type").matches("[1235]"), "1003");
			opinions.add(new Rec().with("_order", o.s("orderID"), "_from", from, "_to", p("secondAccountID"),
					"_type", p("type"), "reason", p("reason"), "createTime", now()));
			return "";
		}
		case "addComplaint":
			check(users.containsKey(p("senderAccountID")) && users.containsKey(p("posterAccountID"))
					&& !p("reason").trim().isEmpty(), "1062");
			complaints.add(new Rec().with("_from", p("senderAccountID"), "_to", p("posterAccountID"),
					"reason", p("reason"), "createTime", now()));
			return "";
		// tracks
		case "uploadUserTrack": {
			String[] m = need("message").split(",");
			user(m[0]);
			GPS at = PositionUtil.bd09_To_Gps84(Double.parseDouble(m[1]), Double.parseDouble(m[2]));
			tracks.add(new Rec().with("_account", m[0], "_time", now(), "latitude", at.getWgLat(), "longitude", at.getWgLon()));
			return "";
		}
		case "getTrackByTime":
		case "getTrackByNumber":
			return trackPoints();
		case "getImei": {
			Rec u = user(p("accountID"));
			return u.l("isBind") == 2 && !u.s("_device").isEmpty() ? u.s("_device") : "0";
		}
		case "queryWemeTrack":
			return wemeTrack();
		case "getNearFenberex":
			return nearCars();
		// wallet
		case "queryUserFinance":
			return finance(p("accountID"));
		case "queryBalanceDetail": {
			user(p("accountID"));
			return page(newest(balances, b -> b.s("accountID").equals(p("accountID"))));
		}
		case "queryCoupon":
			return couponList();
		case "drawMyCoupon":
			return drawCoupon();
		case "deposit":
			return deposit();
		case "alipayRecharge": {
			user(p("accountID"));
			check(new BigDecimal(p("money")).signum() > 0, "1003");
			Rec r = new Rec().with("cashAccountID", "R" + (++seq), "money", money(Double.parseDouble(p("money"))),
					"urlCallback", HOST + "alipayNotify", "_account", p("accountID"), "_paid", false);
			recharges.put(r.s("cashAccountID"), r);
			return r.out();
		}
		case "alipayNotify": {
			// the payment service's notice that a recharge was paid
			Rec r = recharges.get(p("cashAccountID"));
			check(r != null, "1032");
			if (!(Boolean) r.get("_paid")) {
				r.put("_paid", true);
				Rec a = accounts.get(r.s("_account"));
				add(a, "availableAccount", r.d("money"));
				add(a, "historyRecharge", r.d("money"));
				balance(r.s("_account"), 3, "支付宝充值", r.d("money"));
			}
			return "success";
		}
		case "appNotify":
			check(recharges.containsKey(p("cashAccountID")), "1032");
			recharges.get(p("cashAccountID")).put("_started", p("type"));
			return "ok";
		// agents
		case "bindUserAgent":
			return bindAgent();
		case "queryAgentMerchantInfo":
			return merchantInfo();
		case "getAgentDetail":
			return agentDetail();
		// messages
		case "queryMessages": {
			user(p("accountID"));
			List<Rec> rows = newest(messages, m -> m.s("accountID").equals(p("accountID")));
			Object r = page(rows);
			for (Rec m : rows) {
				m.put("isRead", "1");
			}
			return r;
		}
		default:
			throw new Fail("1004", "");
		}
	}

	// ---- users ------------------------------------------------------------------------------

	private String newCode(String mobile) {
		codes.put(mobile, digits());
		return codes.get(mobile);
	}

	private void useCode(String mobile, String code) {
		check(code != null && code.equals(codes.get(mobile)), "1006");
		codes.remove(mobile);
	}

	private String register() {
		String mobile = need("mobile");
		check(byMobile(mobile) == null, "1076");
		useCode(mobile, p("checkCode"));
		String id = String.valueOf(++seq), pw = need("password");
		users.put(id, new Rec().with("accountID", id, "mobile", mobile, "nickName", "", "realName", "", "gender", "",
				"ageLevel", "", "headImage", "", "job", "", "remark", "", "authStatus", 0, "isBind", 1, "isWeme", "0",
				"isForbidden", 0, "carAuthRate", "0.8", "autoCheck", "1", "autoConfirm", "1", "senderArcanum", "",
				"arcanumIsUsed", 0, "selfInviteCode", inviteCode(), "homeAddress", "", "companyAddress", "",
				"commonSender", "", "commonReceive", "", "bindAgentNum", "", "agentEndTime", "0", "agentMerchantID", "",
				"isRead", "0", "_password", pw, "_device", p("deviceNumber")));
		Rec a = new Rec().with("accountID", id);
		for (String k : MONEY) {
			a.put(k, "0");
		}
		accounts.put(id, a);
		long end = now() + 30L * 86400;
		addCoupon(id, 10, 2, "5", end, "新人抵用券");
		addCoupon(id, 5, 1, "0", end, "新人现金券");
		message(id, "欢迎注册", "新人券已放入您的钱包");
		return id;
	}

	private String inviteCode() {
		String c;
		do {
			c = Long.toString(60466176L + random.nextInt(2116316160), 36).toUpperCase(); // six letters or digits
		} while (byField("selfInviteCode", c) != null);
		return c;
	}

	private String saveInviteCode() {
		Rec u = user(p("accountID"));
		if (q.get("inviteCode") == null) {
			return u.s("selfInviteCode");
		}
		Rec inviter = byField("selfInviteCode", p("inviteCode").toUpperCase());
		check(inviter != null && inviter != u, "1035");
		check(u.s("_inviter").isEmpty(), "1036");
		check(u.s("bindAgentNum").isEmpty(), "1074");
		u.put("_inviter", inviter.s("accountID"));
		return "";
	}

	private Rec user(String id) {
		Rec u = id == null ? null : users.get(id);
		check(u != null, "1060");
		return u;
	}

	private Rec byMobile(String mobile) {
		return mobile == null || mobile.isEmpty() ? null : byField("mobile", mobile);
	}

	private Rec byField(String k, String v) {
		for (Rec u : users.values()) {
			if (u.s(k).equals(v)) {
				return u;
			}
		}
		return null;
	}

	private void message(String accountID, String title, String content) {
		messages.add(new Rec().with("accountID", accountID, "msgTitle", title, "msgContent", content, "msgType", 1,
				"isRead", "0", "createTime", now()));
	}

	private void violate(String accountID, String other, String reason) {
		violations.add(new Rec().with("_to", accountID, "_from", other, "reason", reason, "createTime", now()));
		Rec u = user(accountID);
		u.put("isForbidden", (int) u.l("isForbidden") + 1);
		if (u.l("isForbidden") == BANNED) {
			ban(accountID);
		}
	}

	/** Bans the account for BAN_SECONDS; the ban's end goes out as cancelForbiddenTime. */
	void ban(String accountID) {
		user(accountID).with("isForbidden", BANNED, "_banEnd", now() + BAN_SECONDS);
	}

	void age(String orderID, long seconds) {
		Rec o = order(orderID);
		for (String k : ORDER_TIMES) {
			if (o.l(k) > 0) {
				o.put(k, String.valueOf(o.l(k) - seconds));
			}
		}
	}

	private Rec userData(Rec u) {
		String id = u.s("accountID");
		Rec a = auth(id), d = new Rec();
		for (String k : PROFILE) {
			d.put(k, u.s(k));
		}
		d.with("isForbidden", u.s("isForbidden"), "wemeAuthStatus", a.s("wemeAuthStatus"), "carPhoto", a.s("carPhoto"),
				"carNum", a.s("carNum"), "carType", a.s("carModel"), "cancelForbiddenTime", u.l("_banEnd"),
				"shareNum", u.l("_shares"), "inviteNum", count(users.values(), r -> r.s("_inviter").equals(id)),
				"goodNum", count(opinions, r -> r.s("_to").equals(id) && r.s("_type").equals("1")),
				"normalNum", count(opinions, r -> r.s("_to").equals(id) && r.s("_type").equals("2")),
				"badNum", count(opinions, r -> r.s("_to").equals(id) && r.s("_type").equals("3")),
				"suggestionNum", count(opinions, r -> r.s("_to").equals(id)),
				"complaintNum", count(complaints, r -> r.s("_to").equals(id)),
				"counterNum", count(violations, r -> r.s("_to").equals(id)),
				"goodSenderNum", count(orders.values(), o -> o.s("senderAccountID").equals(id)),
				"goodCancelOrderNum", count(orders.values(), o -> o.s("senderAccountID").equals(id) && o.s("_cancelBy").equals("1")),
				"goodAcceptNotHandleNum", count(orders.values(), o -> o.s("senderAccountID").equals(id) && o.s("orderStatus").matches("14|15")),
				"goodCompleteNum", count(orders.values(), o -> o.s("senderAccountID").equals(id) && o.s("orderStatus").equals("4")),
				"goodRefusedByNum", count(refusals, r -> r.s("_shipper").equals(id) && r.s("_by").equals("1")),
				"goodRefusedNum", count(refusals, r -> r.s("_shipper").equals(id) && r.s("_by").equals("2")),
				"orderAcceptNum", count(orders.values(), o -> o.s("posterAccountID").equals(id)),
				"orderNotHandleNum", count(orders.values(), o -> o.s("posterAccountID").equals(id) && o.s("orderStatus").matches("14|15")),
				"orderCompleteNum", count(orders.values(), o -> o.s("posterAccountID").equals(id) && o.s("orderStatus").equals("4")),
				"orderOverTime24HoursNum", count(orders.values(), o -> o.s("posterAccountID").equals(id) && o.s("orderStatus").equals("15")),
				"orderRefusedByNum", count(refusals, r -> r.s("_car").equals(id) && r.s("_by").equals("2")),
				"orderRefusedNum", count(refusals, r -> r.s("_car").equals(id) && r.s("_by").equals("1")));
		for (String k : d.keySet()) {
			d.put(k, d.s(k));
		}
		return d;
	}

	private Object violateDetail() {
		String me = p("accountID"), flag = need("flag");
		List<Rec> rows = new ArrayList<Rec>();
		for (Rec r : flag.equals("1") ? complaints : flag.equals("2") ? opinions : violations) {
			if (r.s("_to").equals(me)) {
				rows.add(0, detail(r.s("_from"), r, flag.equals("3") ? "violateReason" : "opinionMessage"));
			}
		}
		return page(rows);
	}

	/** A row of the data detail lists: who, when, and the text. */
	private Rec detail(String otherID, Rec r, String textKey) {
		Rec other = users.get(otherID);
		return new Rec().with("nickName", other == null ? "" : other.s("nickName"),
				"headImage", other == null ? "" : other.s("headImage"), "createTime", r.s("createTime"), textKey, r.s("reason"));
	}

	// ---- auth -------------------------------------------------------------------------------

	private Rec auth(String accountID) {
		user(accountID);
		Rec a = auths.get(accountID);
		if (a == null) {
			a = new Rec().with("accountID", accountID, "normalAuthStatus", "0", "wemeAuthStatus", "0",
					"belongingToAuthStatus", "0", "operationAuthStatus", "0", "trackLawStatus", "0",
					"driverCityAuthStatus", "0", "idCard", "", "carNum", "", "carModel", "", "carPhoto", "",
					"vehicleLicensePhoto", "", "driverLicensePhoto", "", "normalAuthStatusReason", "");
			auths.put(accountID, a);
		}
		return a;
	}

	private String carAuth(boolean add) {
		Rec a = auth(p("accountID"));
		String status = a.s("normalAuthStatus");
		check(add ? status.matches("0|2") : status.equals("2"), add ? "1017" : "1019");
		String id = p("idCard").toUpperCase();
		check(id.matches("\\d{15}|\\d{17}[0-9X]"), "1065");
		for (Rec o : auths.values()) {
			check(o == a || !o.s("idCard").equals(id) || o.s("normalAuthStatus").matches("0|2"), "1113");
		}
		check(!p("carModel").trim().isEmpty() && !p("carNo").isEmpty(), add ? "1017" : "1019");
		a.with("normalAuthStatus", "1", "normalAuthStatusReason", "", "idCard", id, "carModel", p("carModel"),
				"carNum", p("carNo"), "carPhoto", p("carPhoto"), "driverLicensePhoto", p("driverLicensePhoto"),
				"vehicleLicensePhoto", p("vehicleLicensePhoto"), "updateTime", String.valueOf(now()));
		user(p("accountID")).put("authStatus", 1);
		return "";
	}

	/** Reviews a pending car auth when it is next read: passed when all three photos were uploaded here. */
	private void review(String accountID) {
		Rec a = auth(accountID);
		if (a.s("normalAuthStatus").equals("1")) {
			boolean ok = true;
			for (String k : new String[] { "carPhoto", "driverLicensePhoto", "vehicleLicensePhoto" }) {
				ok &= a.s(k).startsWith(HOST + "files/") && files.containsKey(a.s(k).substring(HOST.length() + 6));
			}
			a.with("normalAuthStatus", ok ? "3" : "2", "normalAuthStatusReason", ok ? "" : "证件照片无法查看，请重新上传");
			user(accountID).put("authStatus", ok ? 3 : 2);
			message(accountID, "车辆认证", ok ? "车辆认证已通过" : "车辆认证未通过：证件照片无法查看");
		}
	}

	private String wemeAuth() {
		String id = p("accountID");
		review(id);
		Rec a = auth(id), u = user(id);
		check(a.s("normalAuthStatus").equals("3"), "1025");
		boolean track = count(tracks, t -> t.s("_account").equals(id)) > 0;
		String weme = track ? "3" : "2";
		a.with("driverCityAuthStatus", "3", "trackLawStatus", track ? "3" : "4", "wemeAuthStatus", weme);
		u.with("isWeme", weme, "isBind", track ? 2 : 1);
		return "";
	}

	// ---- orders -----------------------------------------------------------------------------

	private Rec order(String id) {
		Rec o = id == null ? null : orders.get(id);
		check(o != null, "1064");
		return o;
	}

	private boolean party(Rec o, String id) {
		return !id.isEmpty() && (id.equals(o.s("senderAccountID")) || id.equals(o.s("posterAccountID")));
	}

	/** Orders whose pickup time passed before a car took them, or before the shipper agreed, time out. */
	private void sweep() {
		for (Rec o : orders.values()) {
			if (o.s("orderStatus").matches("0|1") && now() > o.l("orderPredictSenderTime")) {
				release(o);
				status(o, o.s("orderStatus").equals("0") ? "11" : "12", "订单超时", "订单" + o.s("orderID") + "已超时");
			}
		}
	}

	private void status(Rec o, String status, String title, String text) {
		o.with("orderStatus", status, "updateTime", now(), "updateTime_order", now());
		message(o.s("senderAccountID"), title, text);
		if (!o.s("posterAccountID").isEmpty()) {
			message(o.s("posterAccountID"), title, text);
		}
	}

	/** The order as the given account sees it: the other party's profile, only its own code. */
	private Map<String, Object> view(Rec o, String viewer) {
		Rec v = new Rec();
		v.putAll(o);
		boolean shipper = viewer.equals(o.s("senderAccountID"));
		Rec other = users.get(o.s(shipper ? "posterAccountID" : "senderAccountID"));
		for (String k : PROFILE) {
			v.put(k, other == null ? "" : other.s(k));
		}
		if (shipper || !viewer.equals(o.s("posterAccountID"))) {
			v.put("senderCode", "");
		}
		if (!shipper) {
			v.put("posterCode", "");
		}
		v.put("isOpinioned", count(opinions, r -> r.s("_order").equals(o.s("orderID")) && r.s("_from").equals(viewer)) > 0 ? "1" : "0");
		return v.out();
	}

	private String saveOrder(Rec old) {
		Rec u = user(p("senderAccountID"));
		check(u.l("isForbidden") < BANNED, "1041");
		check(old == null || old.s("senderAccountID").equals(u.s("accountID")), "1082");
		check(old == null || old.s("orderStatus").equals("0"), "1051");
		check(!p("receiverMobile").equals(p("senderMobile")) && p("receiverMobile").matches("1\\d{10}"), "1056");
		double[] from = gps("senderLatitude", "senderLongitude"), to = gps("receiverLatitude", "receiverLongitude");
		long at = Long.parseLong(p("predictSenderTime")), hours = Long.parseLong(p("predictDriverHours"));
		int price = Integer.parseInt(p("driverPrice")), mileage = Integer.parseInt(p("driverMileage"));
		check(price > 0 && mileage > 0 && !p("goodDescription").trim().isEmpty(), "1046");
		check(at > now(), "1010");
		Rec coupon = q.get("couponID") == null ? null : coupons.get(p("couponID"));
		boolean sameCoupon = old != null && coupon != null && coupon.s("couponID").equals(old.s("couponID"));
		check(q.get("couponID") == null || coupon != null && coupon.s("accountID").equals(u.s("accountID"))
				&& coupon.s("couponType").equals("2") && (coupon.s("status").equals("5") || sameCoupon), "1046");
		int value = coupon == null ? 0 : Math.min(price, (int) coupon.l("price"));
		Rec a = accounts.get(u.s("accountID"));
		double free = a.d("availableAccount") + (old == null ? 0 : old.d("freezenMoney"));
		check(free >= price - value, "ME01030");
		if (old != null) {
			release(old);
		}
		Rec o = old;
		if (o == null) {
			o = new Rec();
			for (String k : ORDER_FIELDS) {
				o.put(k, ORDER_TIMES.contains(k) ? "0" : "");
			}
			o.with("orderID", "O" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + (++seq),
					"createTime", now(), "orderCreateTime", now(), "orderStatus", "0",
					"senderCode", digits(), "posterCode", digits(), "isFirst", "0", "violateNum", "0", "violateType", "0",
					"senderActualPrice", "0", "posterBenefitPrice", "0", "urgentPrice", "0", "overTimePrice", "0",
					"distance", "0");
			orders.put(o.s("orderID"), o);
		}
		o.with("senderAccountID", u.s("accountID"), "goodImage1", p("goodImage1"), "goodImage2", p("goodImage2"),
				"goodImage3", p("goodImage3"), "autoCheck", p("autoCheck"), "autoConfirm", p("autoConfirm"),
				"autoConfirm_order", p("autoConfirm"), "goodDescription", p("goodDescription"), "goodType", p("goodType"),
				"goodNum", p("goodNum"), "goodSize", p("goodSize"), "senderPosition", p("senderAddress"),
				"receivePosition", p("receiverAddress"), "driverMileage", String.valueOf(mileage),
				"orderPredictSenderTime", String.valueOf(at), "driverHours", String.valueOf(hours),
				"orderPredictArrivalTime", String.valueOf(at + hours * 3600), "orderPrice", String.valueOf(price),
				"senderMobile", p("senderMobile"), "senderName", p("senderName"), "receiveName", p("receiverName"),
				"receiveMobile", p("receiverMobile"), "carAuthRequired", p("authRequired"),
				"carViolateRequired", p("violateRequired").isEmpty() ? String.valueOf(BANNED) : p("violateRequired"),
				"carGoodwill", p("authGoodWill"), "couponID", coupon == null ? "" : coupon.s("couponID"),
				"couponValue", String.valueOf(value), "freezenMoney", String.valueOf(price - value),
				"senderLatitude", String.valueOf(from[0]), "senderLongitude", String.valueOf(from[1]),
				"posterLatitude", String.valueOf(to[0]), "posterLongitude", String.valueOf(to[1]),
				"_device", p("senderDeviceNumber"), "_city", p("city"), "updateTime", now(), "updateTime_order", now());
		add(a, "availableAccount", -(price - value));
		add(a, "freezenAccount", price - value);
		if (coupon != null) {
			coupon.put("status", "4");
		}
		return "";
	}

	/** Gives the shipper's frozen money and coupon back. */
	private void release(Rec o) {
		Rec a = accounts.get(o.s("senderAccountID"));
		add(a, "freezenAccount", -o.d("freezenMoney"));
		add(a, "availableAccount", o.d("freezenMoney"));
		Rec c = coupons.get(o.s("couponID"));
		if (c != null) {
			c.put("status", "5");
		}
	}

	private Object orderList() {
		String me = p("accountID"), who = p("type").equals("2") ? "posterAccountID" : "senderAccountID";
		List<String> status = Arrays.asList(p("status").split(","));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Rec o : orders.values()) {
			if (o.s(who).equals(me) && (p("status").isEmpty() || status.contains(o.s("orderStatus")))) {
				rows.add(0, view(o, me));
			}
		}
		return page(rows);
	}

	private Object nearOrders() {
		check(q.get("currentLatitude") != null && q.get("currentLongitude") != null, "1115");
		double[] at = gps("currentLatitude", "currentLongitude");
		double lat = at[0], lng = at[1];
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Rec o : orders.values()) {
			long m = metres(lat, lng, o.d("senderLatitude"), o.d("senderLongitude"));
			if (o.s("orderStatus").equals("0") && m <= NEAR) {
				Map<String, Object> v = view(o, "");
				v.put("distance", String.valueOf(m));
				rows.add(v);
			}
		}
		rows.sort(Comparator.comparingLong(v -> Long.parseLong((String) v.get("distance"))));
		return page(rows);
	}

	private String accept() {
		Rec o = order(p("orderID")), car = user(p("posterAccountID"));
		String id = car.s("accountID");
		check(!id.equals(o.s("senderAccountID")), "1048");
		check(o.s("orderStatus").equals("0"), "1051");
		check(car.l("isForbidden") < BANNED, "1047");
		review(id);
		check(car.l("authStatus") == 3 && (!o.s("carAuthRequired").equals("2") || car.l("isBind") == 2)
				&& car.l("isForbidden") < Long.parseLong(o.s("carViolateRequired"))
				&& (car.l("isForbidden") == 0 || !o.s("carViolateRequired").equals("0")), "1073");
		check(count(orders.values(), r -> r.s("posterAccountID").equals(id) && r.s("orderStatus").matches("[123]")) < 5, "1116");
		o.with("posterAccountID", id, "orderAcceptTime", now(), "_posterDevice", p("posterDeviceNumber"));
		boolean auto = o.s("autoCheck").equals("1");
		status(o, auto ? "2" : "1", "订单已被接", "订单" + o.s("orderID") + "已被" + car.s("nickName") + "接单"
				+ (auto ? "" : "，请确认是否同意TA拉"));
		return "";
	}

	private String choose() {
		Rec o = order(p("orderID"));
		check(o.s("orderStatus").equals("1"), "1051");
		check(p("type").matches("[02]"), "1003");
		if (p("type").equals("2")) {
			status(o, "2", "货主已同意", "订单" + o.s("orderID") + "：" + p("reason"));
		} else {
			refusals.add(new Rec().with("_order", o.s("orderID"), "_shipper", o.s("senderAccountID"),
					"_car", o.s("posterAccountID"), "_by", "1", "reason", p("reason"), "createTime", now()));
			message(o.s("posterAccountID"), "货主拒绝了您", "订单" + o.s("orderID") + "：" + p("reason"));
			o.with("posterAccountID", "", "orderAcceptTime", "0", "orderStatus", "0", "updateTime", now(), "updateTime_order", now());
		}
		return "";
	}

	private String confirm() {
		Rec o = order(p("orderID"));
		check(o.s("orderStatus").equals("3"), "1051");
		check(p("signCode").equals(o.s("posterCode")), "1058");
		o.with("signName", p("signName"), "signMobile", p("signMobile"), "realPosterLatitude", p("realReceiveLatitude"),
				"realPosterLongitude", p("realReceiveLongitude"), "orderGoodArrivalTime", now(), "orderActualFinishedTime", now());
		// the shipper pays what was frozen, the car owner earns the price at his rate
		Rec s = accounts.get(o.s("senderAccountID")), c = accounts.get(o.s("posterAccountID"));
		Rec car = user(o.s("posterAccountID"));
		double paid = o.d("freezenMoney");
		double income = o.d("orderPrice") * (car.s("carAuthRate").isEmpty() ? 0.8 : car.d("carAuthRate"));
		add(s, "freezenAccount", -paid);
		add(s, "historyExpense", paid);
		balance(o.s("senderAccountID"), 2, "订单" + o.s("orderID") + "运费", paid);
		add(c, "availableAccount", income);
		add(c, "historyTotalIncome", income);
		balance(o.s("posterAccountID"), 1, "订单" + o.s("orderID") + "收入", income);
		o.with("senderActualPrice", money(paid), "posterBenefitPrice", money(income));
		Rec coupon = coupons.get(o.s("couponID"));
		if (coupon != null) {
			coupon.put("status", "1");
		}
		Rec shipper = user(o.s("senderAccountID"));
		Rec agent = agents.get(shipper.s("bindAgentNum"));
		if (agent != null && now() < shipper.l("agentEndTime")) {
			deals.add(new Rec().with("_agent", agent.s("agentNum"), "nickName", shipper.s("nickName"), "orderID", o.s("orderID"),
					"agentPrice", money(o.d("orderPrice") * 0.05), "orderPrice", o.s("orderPrice"),
					"bindBeginTime", shipper.s("_agentBegin"), "bindEndTime", shipper.s("agentEndTime"), "createTime", String.valueOf(now())));
		}
		status(o, "4", "订单已完成", "订单" + o.s("orderID") + "已签收完成");
		return "";
	}

	private String cancel() {
		Rec o = order(p("orderID"));
		String st = o.s("orderStatus"), by = p("accountType");
		check(p("accountID").equals(o.s(by.equals("1") ? "senderAccountID" : "posterAccountID")), "1082");
		check(!st.matches("1[123]"), "1078");
		boolean late = now() > o.l("orderPredictSenderTime");
		check(by.equals("1") ? st.matches("[01]") || st.equals("2") && late : st.equals("1") || st.equals("2") && late, "1067");
		if (st.equals("1") && by.equals("2")) {
			refusals.add(new Rec().with("_order", o.s("orderID"), "_shipper", o.s("senderAccountID"),
					"_car", o.s("posterAccountID"), "_by", "2", "reason", p("reason"), "createTime", now()));
		}
		if (st.equals("2")) {
			// the other party did not come at the agreed time
			violate(o.s(by.equals("1") ? "posterAccountID" : "senderAccountID"), p("accountID"), p("reason"));
		}
		release(o);
		o.with("cancelReason", p("reason"), "_cancelBy", by, "orderActualFinishedTime", now());
		status(o, st.equals("0") ? "16" : st.equals("1") ? "17" : "18", "订单已取消", "订单" + o.s("orderID") + "已取消：" + p("reason"));
		return "";
	}

	// ---- tracks and cars --------------------------------------------------------------------

	private List<Rec> points(String accountID, long begin, long end) {
		List<Rec> r = new ArrayList<Rec>();
		for (Rec t : tracks) {
			if (t.s("_account").equals(accountID) && t.l("_time") >= begin && t.l("_time") <= end) {
				r.add(t);
			}
		}
		return r;
	}

	private Object trackPoints() {
		user(p("accountID"));
		List<Rec> pts = points(p("accountID"), Long.parseLong(p("beginTime")),
				q.get("endTime") == null ? Long.MAX_VALUE : Long.parseLong(p("endTime")));
		List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
		for (Rec t : pts.subList(0, q.get("number") == null ? pts.size() : Math.min(pts.size(), Integer.parseInt(p("number"))))) {
			r.add(t.out());
		}
		return r;
	}

	private String wemeTrack() {
		Rec u = null;
		for (Rec r : users.values()) {
			u = r.s("_device").equals(need("imei")) && r.l("isBind") == 2 ? r : u;
		}
		if (u == null) {
			return "0";
		}
		StringBuilder sb = new StringBuilder(p("imei"));
		for (Rec t : points(u.s("accountID"), Long.parseLong(p("beginTime")), Long.parseLong(p("endTime")))) {
			sb.append(' ').append(t.s("_time")).append('|').append(Math.round(t.d("longitude") * 1e7))
					.append('|').append(Math.round(t.d("latitude") * 1e7));
		}
		return sb.indexOf(" ") < 0 ? "0" : sb.toString();
	}

	private Object nearCars() {
		double[] at = gps("latitude", "longitude");
		double lat = at[0], lng = at[1];
		Map<String, Rec> last = new LinkedHashMap<String, Rec>();
		for (Rec t : tracks) {
			last.put(t.s("_account"), t);
		}
		List<Rec> weme = new ArrayList<Rec>(), app = new ArrayList<Rec>();
		for (Rec t : last.values()) {
			Rec u = users.get(t.s("_account"));
			long m = metres(lat, lng, t.d("latitude"), t.d("longitude"));
			if (!u.s("accountID").equals(p("accountID")) && m <= NEAR) {
				String type = u.l("isBind") == 2 ? "3" : u.l("authStatus") == 3 ? "2" : "1";
				(type.equals("3") ? weme : app).add(new Rec().with("latitude", t.s("latitude"), "longitude", t.s("longitude"),
						"userType", type, "distance", String.valueOf(m), "nickname", u.s("nickName")));
			}
		}
		Comparator<Rec> near = Comparator.comparingLong(r -> r.l("distance"));
		weme.sort(near);
		app.sort(near);
		return new Rec().with("fenberexList", weme, "appList", app);
	}

	/**
	 * The point that the app sends in the two parameters (Baidu's BD-09, as its map and location give
	 * it) as the GPS (WGS-84) point kept here; the app turns the points it reads back into BD-09.
	 */
	private double[] gps(String lat, String lng) {
		GPS g = PositionUtil.bd09_To_Gps84(Double.parseDouble(p(lat)), Double.parseDouble(p(lng)));
		return new double[] { g.getWgLat(), g.getWgLon() };
	}

	/** Distance along the earth's surface, metres. */
	static long metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	// ---- wallet -----------------------------------------------------------------------------

	private Object finance(String id) {
		user(id);
		Map<String, Object> a = accounts.get(id).out();
		a.put("totalAccount", money(accounts.get(id).d("availableAccount") + accounts.get(id).d("freezenAccount")));
		a.put("availableCoupon", String.valueOf(count(coupons.values(), c -> c.s("accountID").equals(id) && c.s("status").matches("0|5"))));
		return a;
	}

	private void addCoupon(String accountID, int price, int type, String status, long end, String detail) {
		String now = date(now()), id = "C" + (++seq);
		coupons.put(id, new Rec().with("couponID", id, "accountID", accountID, "price", price, "couponType", type,
				"status", status, "timeType", 1, "validEndTime", date(end), "drawBeginTime", now, "drawEndTime", date(end),
				"detail", detail, "_end", end));
	}

	private Object couponList() {
		user(p("accountID"));
		String type = p("type");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Rec c : coupons.values()) {
			if (c.l("_end") < now() && c.s("status").matches("0|5")) {
				c.put("status", c.s("status").equals("0") ? "2" : "3");
			}
			String st = c.s("status");
			if (c.s("accountID").equals(p("accountID")) && (type.equals("1") || type.equals("2") && st.matches("[23]")
					|| type.equals("3") && st.equals("5") || type.equals("4") && st.equals("5") && c.s("couponType").equals("2"))) {
				rows.add(c.out());
			}
		}
		return page(rows);
	}

	private String drawCoupon() {
		Rec c = coupons.get(p("couponID"));
		check(c != null && c.s("accountID").equals(p("accountID")) && c.s("status").equals("0") && c.l("_end") >= now(), "1028");
		Rec a = accounts.get(c.s("accountID"));
		if (c.s("couponType").equals("1")) {
			c.put("status", "1");
			add(a, "availableAccount", c.l("price"));
			add(a, "historyCashCouponGot", c.l("price"));
			balance(c.s("accountID"), 5, c.s("detail"), c.l("price"));
		} else {
			c.put("status", "5");
			add(a, "historyOrderCouponGot", c.l("price"));
		}
		return "";
	}

	private String deposit() {
		Rec u = byMobile(p("userName"));
		check(u != null, "1118");
		check(u.s("_password").equals(p("password")), "1031");
		check(u.l("isForbidden") < BANNED, "1047");
		if (!p("depositMoney").matches("\\d{1,9}") || Integer.parseInt(p("depositMoney")) < 50) {
			throw new Fail("1109", "提现金额须为不少于50元的整数");
		}
		int m = Integer.parseInt(p("depositMoney"));
		check(!p("ali_account").trim().isEmpty() && !p("realName").trim().isEmpty(), "1003");
		Rec a = accounts.get(u.s("accountID"));
		check(a.d("availableAccount") >= m, "1030");
		add(a, "availableAccount", -m);
		add(a, "historyTotalCash", m);
		balance(u.s("accountID"), 4, "提现到支付宝" + p("ali_account"), m);
		return "";
	}

	private void balance(String accountID, int type, String description, double value) {
		String t = date(now());
		balances.add(new Rec().with("accountID", accountID, "changeType", type, "description", description,
				"referenceValue", money(value), "createTime", t, "updateTime", t));
	}

	private static void add(Rec a, String key, double delta) {
		a.put(key, money(a.d(key) + delta));
	}

	static String money(double v) {
		return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	// ---- agents -----------------------------------------------------------------------------

	String addAgentMerchant(String accountID, String name, String city, int numbers) {
		String id = "M" + (++seq);
		merchants.put(id, new Rec().with("agentMerchantID", id, "agentName", name, "agentCity", city,
				"agentBeginTime", String.valueOf(now()), "agentEndTime", String.valueOf(now() + 365L * 86400)));
		for (int i = 0; i < numbers; i++) {
			String n = "A" + (++seq);
			agents.put(n, new Rec().with("agentNum", n, "agentMerchantID", id, "bindBeginTime", String.valueOf(now())));
		}
		user(accountID).put("agentMerchantID", id);
		return id;
	}

	private String bindAgent() {
		Rec u = user(p("accountID")), agent = agents.get(p("agentNumber"));
		check(agent != null, "1012");
		check(u.s("bindAgentNum").isEmpty() || u.l("agentEndTime") < now(), "1014");
		check(u.s("_inviter").isEmpty(), "1075");
		check(merchants.get(agent.s("agentMerchantID")).l("agentEndTime") > now(), "1016");
		String end = String.valueOf(now() + 365L * 86400);
		u.with("bindAgentNum", agent.s("agentNum"), "agentEndTime", end, "_agentBegin", String.valueOf(now()));
		bindings.add(new Rec().with("_agent", agent.s("agentNum"), "_account", u.s("accountID"), "_end", end));
		return end;
	}

	/** The agent with its counts; bound users count while their binding lasts. */
	private Rec agentRow(Rec agent) {
		String n = agent.s("agentNum");
		double money = 0;
		for (Rec d : deals) {
			money += d.s("_agent").equals(n) ? d.d("agentPrice") : 0;
		}
		return new Rec().with("agentNum", n, "agentMerchantID", agent.s("agentMerchantID"),
				"bindBeginTime", agent.s("bindBeginTime"),
				"agentNumIsValid", merchants.get(agent.s("agentMerchantID")).l("agentEndTime") > now() ? "0" : "1",
				"agentBindNumber", String.valueOf(count(bindings, b -> b.s("_agent").equals(n))),
				"agentBindNumberInTime", String.valueOf(count(bindings, b -> b.s("_agent").equals(n) && b.l("_end") > now())),
				"agentDealNumber", String.valueOf(count(deals, d -> d.s("_agent").equals(n))), "agentTotalMoney", money(money));
	}

	private Object merchantInfo() {
		Rec m = merchants.get(p("agentMerchantID"));
		check(m != null, "1012");
		List<Rec> rows = new ArrayList<Rec>();
		double money = 0;
		long bound = 0, boundNow = 0, dealt = 0;
		for (Rec a : agents.values()) {
			if (a.s("agentMerchantID").equals(m.s("agentMerchantID"))) {
				Rec r = agentRow(a);
				rows.add(r);
				money += r.d("agentTotalMoney");
				bound += r.l("agentBindNumber");
				boundNow += r.l("agentBindNumberInTime");
				dealt += r.l("agentDealNumber");
			}
		}
		Map<String, Object> info = m.out();
		info.put("agentIsValid", m.l("agentEndTime") > now() ? "0" : "1");
		info.put("currentAgentNumer", String.valueOf(rows.size()));
		info.put("depositAvailable", money(money));
		info.put("totalIncomeHistory", money(money));
		info.put("currentBindUserNumber", String.valueOf(boundNow));
		info.put("currentBindUserHistoryNumber", String.valueOf(bound));
		info.put("merchantDealNumber", String.valueOf(dealt));
		Map<String, Object> r = page(rows);
		r.put("agentList", r.remove("list"));
		r.put("infoMap", info);
		return r;
	}

	private Object agentDetail() {
		Rec agent = agents.get(p("agentNum"));
		check(agent != null, "1012");
		Map<String, Object> r = agentRow(agent).out();
		r.putAll(page(newest(deals, d -> d.s("_agent").equals(agent.s("agentNum")))));
		return r;
	}

	// ---- helpers ----------------------------------------------------------------------------

	/** A paged list: {"pageInfoMap":{currentPage,totalPage,totalCount},"list":[…]}; all rows when no page size is sent. */
	private Map<String, Object> page(List<? extends Map<String, Object>> rows) {
		int size = q.get("pageSize") == null ? Math.max(1, rows.size()) : Integer.parseInt(p("pageSize"));
		int pageNo = q.get("startPage") == null ? 1 : Integer.parseInt(p("startPage"));
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> r : rows.subList(Math.min(rows.size(), (pageNo - 1) * size), Math.min(rows.size(), pageNo * size))) {
			list.add(r instanceof Rec ? ((Rec) r).out() : r);
		}
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("pageInfoMap", new Rec().with("currentPage", pageNo, "totalPage", (rows.size() + size - 1) / size,
				"totalCount", rows.size()));
		r.put("list", list);
		return r;
	}

	/** The rows that match, newest first. */
	private static List<Rec> newest(List<Rec> rows, Predicate<Rec> p) {
		List<Rec> r = new ArrayList<Rec>();
		for (Rec row : rows) {
			if (p.test(row)) {
				r.add(0, row);
			}
		}
		return r;
	}

	private static <T> long count(Iterable<T> rows, Predicate<T> p) {
		long n = 0;
		for (T r : rows) {
			n += p.test(r) ? 1 : 0;
		}
		return n;
	}

	private String p(String key) {
		String v = q.get(key);
		return v == null ? "" : v;
	}

	private String need(String key) {
		check(!p(key).isEmpty(), "1003");
		return p(key);
	}

	private static void check(boolean ok, String code) {
		if (!ok) {
			throw new Fail(code, "");
		}
	}

	private String digits() {
		return String.valueOf(100000 + random.nextInt(900000));
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static String date(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
	}
}
