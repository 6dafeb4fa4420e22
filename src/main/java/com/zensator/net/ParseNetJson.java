/*
 * Turns JSON response text into the app's model objects. Each static method parses the text with
 * org.json and takes the "RESULT" member, then does one of three things: returns it as a string,
 * maps it with Gson to a single model, or reads a "pageInfoMap" object and a "list" array into a
 * page holder. A JSONException is printed and swallowed, so on failure the caller gets the
 * method's starting value: an empty string, a fresh empty model, a partly filled holder, or null
 * from getAccount. Only getLoginInfo writes shared state, storing the parsed user in
 * MyApplication.user. getCarType differs from the rest: it reads a bundled asset file rather than
 * a response string.
 */
package com.zensator.net;

import android.content.Context;

import com.zensator.base.MyApplication;
import com.zensator.model.CarTrack;
import com.zensator.model.Message;
import com.zensator.model.MessagePageInfo;
import com.zensator.model.Order;
import com.zensator.model.OrderPageInfo;
import com.zensator.model.PageInfo;
import com.zensator.model.User;
import com.zensator.model.UserData;
import com.zensator.model.UserDataDetail;
import com.zensator.model.UserDataDetailInfo;
import com.zensator.model.account.Account;
import com.zensator.model.account.Agency;
import com.zensator.model.account.Agent;
import com.zensator.model.account.AgentInfo;
import com.zensator.model.account.AgentMerchantInfo;
import com.zensator.model.account.AlipayRechargeInfo;
import com.zensator.model.account.Balance;
import com.zensator.model.account.BalancePageInfo;
import com.zensator.model.account.Coupon;
import com.zensator.model.account.CouponPageInfo;
import com.zensator.model.account.InfoMap;
import com.zensator.model.auth.AuthInfo;
import com.zensator.model.auth.AuthStatus;
import com.zensator.model.car.CarBrand;
import com.zensator.model.car.CarModel;
import com.zensator.model.near.NearCar;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseNetJson {

	/**
	 * Returns the "RESULT" member of the response as a string. If the text is not valid JSON or
	 * has no "RESULT", the result is the empty string.
	 */
	public static String getUserAccountID(String result) {
		String strResult = "";
		try {
			JSONObject object = new JSONObject(result);
			strResult = object.getString("RESULT");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strResult;
	}

	/**
	 * Reads the same "RESULT" member in the same way as getUserAccountID, with the same
	 * empty-string result on failure.
	 */
	public static String getVerficationCode(String result) {
		String strResult = "";
		try {
			JSONObject object = new JSONObject(result);
			strResult = object.getString("RESULT");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strResult;
	}

	/**
	 * Maps the "RESULT" object to a User and, unlike getMyMenu, also publishes it in
	 * MyApplication.user. If "RESULT" is missing or is not an object, a fresh User is returned and
	 * the global user is left as it was.
	 */
	public static User getLoginInfo(String result) {
		User user = new User();
		try {
			JSONObject object = new JSONObject(result);
			JSONObject object1 = object.getJSONObject("RESULT");
			Gson gson = new Gson();
			user = gson.fromJson(object1.toString(), User.class);
			if (user != null) {
				MyApplication.user=user;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}

	public static User getMyMenu(String result) {
		User user = new User();
		try {
			JSONObject object = new JSONObject(result);
			JSONObject object1 = object.getJSONObject("RESULT");
			Gson gson = new Gson();
			user = gson.fromJson(object1.toString(), User.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}

	// Order
	public static OrderPageInfo getOrderPageInfo(String result) {
		OrderPageInfo opi = new OrderPageInfo();
		List<Order> orderList = new ArrayList<Order>();
		try {
			JSONObject object = new JSONObject(result);
			JSONObject array = object.getJSONObject("RESULT");
			Gson gson = new Gson();
			String pageinfo = array.getJSONObject("pageInfoMap").toString();
			PageInfo pi = gson.fromJson(pageinfo, PageInfo.class);

			opi.setPageInfo(pi);

			JSONArray orderArray = array.getJSONArray("list");
			for (int i = 0; i < orderArray.length(); i++) {
				Order order = gson.fromJson(orderArray.getJSONObject(i)
						.toString(), Order.class);
				orderList.add(order);
			}
			opi.setOrderList(orderList);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return opi;
	}

	// UserData
	public static UserData getUserData(String result) {
		UserData ud = new UserData();
		try {
			JSONObject jsonobject = new JSONObject(result);

			JSONObject userdatas = jsonobject.getJSONObject("RESULT");

			Gson gson = new Gson();
			ud = gson.fromJson(userdatas.toString(), UserData.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ud;
	}

	// Account
	public static Account getAccount(String result) {
		// Unlike the other single-object parsers, this starts from null, so callers must handle a
		// null Account whenever parsing fails.
		Account at = null;
		try {
			JSONObject jsonobject = new JSONObject(result);

			JSONObject userdatas = jsonobject.getJSONObject("RESULT");

			Gson gson = new Gson();
			at = gson.fromJson(userdatas.toString(), Account.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return at;
	}

	// Coupon
	public static CouponPageInfo getCouponPageInfo(String result) {
		// Follows the same page-holder pattern as getOrderPageInfo: page info first, then the
		// list, which is attached only after every element has mapped.
		CouponPageInfo cpi = new CouponPageInfo();
		List<Coupon> couponList = new ArrayList<Coupon>();
		try {
			JSONObject object = new JSONObject(result);
			JSONObject array = object.getJSONObject("RESULT");
			Gson gson = new Gson();
			String pageinfo = array.getJSONObject("pageInfoMap").toString();
			PageInfo pi = gson.fromJson(pageinfo, PageInfo.class);

			cpi.setPageInfo(pi);

			JSONArray couponArray = array.getJSONArray("list");
			for (int i = 0; i < couponArray.length(); i++) {
				Coupon coupon = gson.fromJson(couponArray.getJSONObject(i)
						.toString(), Coupon.class);
				couponList.add(coupon);
			}
			cpi.setCouponList(couponList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cpi;
	}

	// Balance
	public static BalancePageInfo getBalancePageInfo(String result) {
		// Follows the same page-holder pattern for balance entries.
		BalancePageInfo bpi = new BalancePageInfo();
		List<Balance> couponList = new ArrayList<Balance>();
		try {
			JSONObject object = new JSONObject(result);
			JSONObject array = object.getJSONObject("RESULT");
			Gson gson = new Gson();
			String pageinfo = array.getJSONObject("pageInfoMap").toString();
			PageInfo pi = gson.fromJson(pageinfo, PageInfo.class);

			bpi.setPageInfo(pi);

			JSONArray couponArray = array.getJSONArray("list");
			for (int i = 0; i < couponArray.length(); i++) {
				Balance balance = gson.fromJson(couponArray.getJSONObject(i)
						.toString(), Balance.class);
				couponList.add(balance);
			}
			// The Balance entries are stored through setCouponList, which is the setter
			// BalancePageInfo offers for its list.
			bpi.setCouponList(couponList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bpi;
	}

	// UserDataDetail
	public static UserDataDetailInfo getUserDataDetailInfo(String result) {
		// Follows the same page-holder pattern for UserDataDetail entries.
		UserDataDetailInfo uddi = new UserDataDetailInfo();
		List<UserDataDetail> UserDataDetailList = new ArrayList<UserDataDetail>();
		try {
			JSONObject object = new JSONObject(result);
			JSONObject array = object.getJSONObject("RESULT");
			Gson gson = new Gson();
			String pageinfo = array.getJSONObject("pageInfoMap").toString();
			PageInfo pi = gson.fromJson(pageinfo, PageInfo.class);

			uddi.setPageInfo(pi);

			JSONArray couponArray = array.getJSONArray("list");
			for (int i = 0; i < couponArray.length(); i++) {
				UserDataDetail ud = gson.fromJson(couponArray.getJSONObject(i)
						.toString(), UserDataDetail.class);
				UserDataDetailList.add(ud);
			}
			uddi.setUserDataDetailList(UserDataDetailList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return uddi;
	}

	public static String getUploadPic(String result) {
		String strResult = "";
		try {
			JSONObject jsonobject = new JSONObject(result);
			String resultKey = jsonobject.getString("RESULT");
			// Cuts two characters from each end of the RESULT string and removes every backslash.
			// For example, a RESULT of ["a\/b"] (8 characters) becomes a\/b through substring(2,
			// 6), then a/b. A RESULT shorter than 4 characters makes substring throw
			// StringIndexOutOfBoundsException, which the JSONException handler does not catch.
			strResult = resultKey.substring(2, resultKey.length() - 2)
					.replaceAll("\\\\", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strResult;
	}

	/**
	 * Builds a map from brand letter to brands out of the "car_brand.json" asset. Because it is a
	 * TreeMap, the keys iterate in sorted string order. The catch is for Exception, so an I/O
	 * failure is swallowed as well. In that case the map holds whatever brands were grouped before
	 * the failure, possibly none.
	 */
	public static TreeMap<String, List<CarBrand>> getCarType(Context context) {
		TreeMap<String, List<CarBrand>> treeMap = new TreeMap<String, List<CarBrand>>();
		StringBuffer buffer = new StringBuffer();
		InputStream inputStream;
		try {
			inputStream = context.getAssets().open("car_brand.json");
			byte[] bytes = new byte[1024];
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int length = -1;
			// Copies the stream in 1024-byte chunks into memory, so the whole file is decoded as
			// UTF-8 in one piece. This way a multi-byte character split across two chunks is not
			// broken.
			while ((length = inputStream.read(bytes)) != -1) {
				out.write(bytes, 0, length);
			}
			inputStream.close();
			buffer.append(new String(out.toByteArray(), "UTF-8"));
			// 品牌
			String carTypeJson = buffer.toString();
			JSONObject json = new JSONObject(carTypeJson);
			JSONArray array = json.getJSONArray("result");
			for (int i = 0; i < array.length(); i++) {
				String L = array.getJSONObject(i).getString("L");
				String N = array.getJSONObject(i).getString("N");
				JSONArray car = array.getJSONObject(i).getJSONArray("List");
				// A new one-element list is made for each brand, but it is kept only when letter L
				// is not yet a key. Otherwise the brand is appended to the existing list and this
				// list is dropped. For example, two brands with L "B" give "B" -> [first, second],
				// in file order.
				List<CarBrand> carBrandList = new ArrayList<CarBrand>();

				CarBrand carBrand = new CarBrand();
				List<CarModel> carModelList = new ArrayList<CarModel>();

				// Flattens two levels. Each entry of the brand's "List" holds its own "List" of
				// models, and the "N" names from all those groups go into one carModelList. Every
				// other field of the group entries is ignored.
				for (int k = 0; k < car.length(); k++) {
					JSONArray carModelArray = car.getJSONObject(k).getJSONArray(
							"List");
					for (int j = 0; j < carModelArray.length(); j++) {
						CarModel carModel = new CarModel();
						carModel.setModelName(carModelArray.getJSONObject(j)
								.getString("N"));
						carModelList.add(carModel);
					}
				}
				carBrand.setBrandName(N);
				carBrand.setBrandLetter(L);
				carBrand.setCarModelList(carModelList);
				carBrandList.add(carBrand);

				// containsKey followed by get relies on the map never holding a null list, which
				// holds because put always stores a non-null list.
				if (treeMap.containsKey(L))
					treeMap.get(L).add(carBrand);
				else
					treeMap.put(L, carBrandList);
			}
			return treeMap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return treeMap;
	}

	// AuthStatus
	public static AuthStatus getAuthStatus(String result) {
		AuthStatus as = new AuthStatus();
		try {
			JSONObject objectAs = new JSONObject(result);
			JSONObject objectRe = objectAs.getJSONObject("RESULT");
			Gson gson = new Gson();
			as = gson.fromJson(objectRe.toString(), AuthStatus.class);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return as;
	}

	// AuthInfo
	public static AuthInfo getAuthInfo(String result) {
		AuthInfo rai = new AuthInfo();
		try {
			JSONObject objectAi = new JSONObject(result);
			JSONObject objectRe = objectAi.getJSONObject("RESULT");
			Gson gson = new Gson();
			rai = gson.fromJson(objectRe.toString(), AuthInfo.class);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rai;
	}

	// Message
	public static MessagePageInfo getMsgPageInfo(String result) {
		MessagePageInfo mpi = new MessagePageInfo();
		List<Message> msgList = new ArrayList<Message>();
		try {
			JSONObject object = new JSONObject(result);
			JSONObject array = object.getJSONObject("RESULT");
			Gson gson = new Gson();

			String pageinfo = array.getJSONObject("pageInfoMap").toString();
			PageInfo pi = gson.fromJson(pageinfo, PageInfo.class);

			mpi.setPageInfo(pi);
			JSONArray msgArray = array.getJSONArray("list");
			for (int i = 0; i < msgArray.length(); i++) {
				Message msg = gson.fromJson(msgArray.getJSONObject(i)
						.toString(), Message.class);
				msgList.add(msg);
			}
			mpi.setMsgList(msgList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mpi;
	}

	// NearCar
	public static List<NearCar> getNearCarList(String result) {
		List<NearCar> ncList = new ArrayList<NearCar>();
		try {
			// The result holds "fenberexList" entries first, then "appList" entries. If "appList" is
			// missing, the entries already read from "fenberexList" are still returned.
			JSONArray orderArray = new JSONObject(result).getJSONObject(
					"RESULT").getJSONArray("fenberexList");
			Gson gson = new Gson();
			for (int i = 0; i < orderArray.length(); i++) {
				NearCar car = gson.fromJson(orderArray.getJSONObject(i)
						.toString(), NearCar.class);
				ncList.add(car);
			}
			// Parses the whole response text a second time to reach "appList". Any failure here
			// leaves ncList holding exactly the "fenberexList" entries.
			orderArray = new JSONObject(result).getJSONObject("RESULT")
					.getJSONArray("appList");

			for (int i = 0; i < orderArray.length(); i++) {
				NearCar car = gson.fromJson(orderArray.getJSONObject(i)
						.toString(), NearCar.class);
				ncList.add(car);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ncList;
	}

	// AlipayRecharge
	public static AlipayRechargeInfo getalipayRecharge(String result) {
		AlipayRechargeInfo ari = new AlipayRechargeInfo();
		try {
			JSONObject object = new JSONObject(result);
			JSONObject objectRe = object.getJSONObject("RESULT");
			Gson gson = new Gson();
			ari = gson.fromJson(objectRe.toString(), AlipayRechargeInfo.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ari;
	}

	// Order
	public static Order getQueryOrder(String result) {
		Order order = new Order();
		try {
			JSONObject object = new JSONObject(result);
			JSONObject objectRe = object.getJSONObject("RESULT");
			Gson gson = new Gson();
			order = gson.fromJson(objectRe.toString(), Order.class);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order;
	}

	// CarGPS
	public static List<CarTrack> getCarGPS(String result) {
		List<CarTrack> carGPSList = new ArrayList<CarTrack>();
		try {
			JSONArray orderArray = new JSONObject(result)
					.getJSONArray("RESULT");
			Gson gson = new Gson();
			for (int i = 0; i < orderArray.length(); i++) {
				CarTrack car = gson.fromJson(orderArray.getJSONObject(i)
						.toString(), CarTrack.class);
				carGPSList.add(car);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return carGPSList;
	}

	// Agent
	public static AgentMerchantInfo getAgent(String result) {
		AgentMerchantInfo agentMerchantInfo = new AgentMerchantInfo();
		List<Agent> agencyList = new ArrayList<Agent>();
		try {
			Gson gson = new Gson();
			JSONObject object = new JSONObject(result).getJSONObject("RESULT");
			JSONArray array = object.getJSONArray("agentList");
			for (int i = 0; i < array.length(); i++) {
				// array.get(i).toString() is used rather than getJSONObject. A non-object element
				// therefore reaches Gson as text instead of raising a JSONException here.
				Agent agent = gson
						.fromJson(array.get(i).toString(), Agent.class);
				agencyList.add(agent);
			}
			agentMerchantInfo.setAgentList(agencyList);

			JSONObject objectInfoMap = object.getJSONObject("infoMap");
			InfoMap infoMap = gson.fromJson(objectInfoMap.toString(),
					InfoMap.class);
			agentMerchantInfo.setInfoMap(infoMap);

			JSONObject objectPageInfoMap = object.getJSONObject("pageInfoMap");
			PageInfo pageInfo = gson.fromJson(objectPageInfoMap.toString(),
					PageInfo.class);
			agentMerchantInfo.setPageInfo(pageInfo);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return agentMerchantInfo;
	}

	// AgentDetail
	public static AgentInfo getAgentDetail(String result) {
		AgentInfo agentInfo = new AgentInfo();

		// Agency
		List<Agency> agencyList = new ArrayList<Agency>();
		try {
			JSONObject object = new JSONObject(result).getJSONObject("RESULT");
			Gson gson = new Gson();
			Agent agent = gson.fromJson(object.toString(), Agent.class);
			agentInfo.setAgent(agent);

			String pageinfo = object.getJSONObject("pageInfoMap").toString();
			PageInfo pi = gson.fromJson(pageinfo, PageInfo.class);

			agentInfo.setPageInfo(pi);

			JSONArray orderArray = object.getJSONArray("list");
			for (int i = 0; i < orderArray.length(); i++) {
				Agency agency = gson.fromJson(orderArray.getJSONObject(i)
						.toString(), Agency.class);
				agencyList.add(agency);
			}
			agentInfo.setListAgency(agencyList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return agentInfo;
	}

	/**
	 * Splits the RESULT string on single spaces, then splits each piece on "|" (escaped, because
	 * split takes a regex). For example, "h a|b c|d" becomes [["h"], ["a","b"], ["c","d"]], and
	 * after the first entry is dropped the result is [["a","b"], ["c","d"]]. Two spaces in a row
	 * produce an empty piece, which becomes [""].
	 */
	public static List<String[]> getWemTrack(String result) {
		List<String[]> wlist = new ArrayList<String[]>();
		try {
			JSONObject jsnobject = new JSONObject(result);
			String temp = jsnobject.getString("RESULT");
			String[] str = temp.split(" ");
			for (int i = 0; i < str.length; i++) {
				wlist.add(str[i].split("\\|"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// the first entry is dropped; nothing to drop when parsing failed
		if (!wlist.isEmpty()) {
			wlist.remove(0);
		}
		return wlist;

	}

	/**
	 * Returns the "RESULT" member as a string, in the same way as getUserAccountID, and an empty
	 * string on failure.
	 */
	public static String getCashDeposit(String result) {
		String strResult = "";
		try {
			JSONObject object = new JSONObject(result);
			strResult = object.getString("RESULT");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strResult;
	}

}
