/*
 * Keeps the user, the chosen store, the order limit and fare, the shipping contact and the
 * location fixes in one private SharedPreferences file named by Constant.SHAREDPREFERENCES_NAME.
 * Every value is written as a string, so int inputs are turned into text on the way in and parsed
 * back by their getters. Each getter falls back to a fixed default when its key is absent. Setters
 * go through put, which commits all of its pairs in one synchronous write. clean clears only the
 * user and shipping keys, so the chosen store and location survive a logout.
 */
package com.zaldelio.zscs.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.sdk.PushManager;
import com.zaldelio.zscs.constant.Constant;

/**
 * Stored values of the user, the chosen store, the shipping address and the location fix.
 */
public class CommonUtil {

	/**
	 * Looks the preferences file up on every call instead of caching it, so any Context works and
	 * no state is held in this class.
	 */
	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(Constant.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	private static String get(Context context, String key, String def) {
		return sp(context).getString(key, def);
	}

	/**
	 * keyValues alternates key and value and must have an even length, or keyValues[i + 1] throws.
	 * For example, put(ctx, "jingdu", "120.1", "weidu", "30.2") writes two entries in one commit.
	 */
	private static void put(Context context, String... keyValues) {
		SharedPreferences.Editor editor = sp(context).edit();
		for (int i = 0; i < keyValues.length; i += 2) {
			editor.putString(keyValues[i], keyValues[i + 1]);
		}
		// commit writes before returning, so every pair from one call lands together and the
		// caller's thread waits for the write.
		editor.commit();
	}

	public static String getphone(Context context) {
		return get(context, "phone", "");
	}

	public static void setphone(Context context, String phone) {
		put(context, "phone", phone);
	}

	public static String getID(Context context) {
		return get(context, "id", "");
	}

	public static void setID(Context context, String id) {
		put(context, "id", id);
	}

	public static String getnickname(Context context) {
		return get(context, "nickname", "");
	}

	public static void setnickname(Context context, String nickname) {
		put(context, "nickname", nickname);
	}

	public static String getSex(Context context) {
		return get(context, "sex", "");
	}

	public static void setSex(Context context, String sex) {
		put(context, "sex", sex);
	}

	public static String getphoto(Context context) {
		return get(context, "photo", "");
	}

	public static void setphoto(Context context, String photo) {
		put(context, "photo", photo);
	}

	public static void setLoginToken(Context context, String token) {
		// The key comes from Constant and is also removed by clean.
		put(context, Constant.LOGIN_TOKEN, token);
	}

	/**
	 * The push client id handed out by the push service.
	 */
	public static String getClientid(Context context) {
		// Not kept in preferences; the push SDK is asked each time.
		return PushManager.getInstance().getClientid(context);
	}

	/**
	 * Logout: removes the stored user and the shipping address.
	 */
	public static void clean(Context context) {
		// storeid, the store fields, limit and fare, jingdu and weidu, and the flash-delivery keys
		// are left in place.
		sp(context).edit().remove("id").remove("nickname").remove("phone").remove("sex").remove("photo")
				.remove(Constant.LOGIN_TOKEN).remove("sname").remove("sphone").remove("saddress").commit();
	}

	public static void setXiaoqu(Context context, int storeid, String name, String open_time, String close_time,
			String storeName, String phone, String addr, int state, String city_name) {
		// Ints are stored as text with + "", which is why getStoreid and getState parse them. name
		// and storeName go to separate keys, and getName reads "name".
		put(context, "storeid", storeid + "", "name", name, "open_time", open_time, "close_time", close_time,
				"store_name", storeName, "dz_phone", phone, "addr", addr, "state", state + "", "city_name", city_name);
	}

	public static int getStoreid(Context context) {
		// Default "0" stands for no stored store. Any text that is not an integer throws
		// NumberFormatException, but values written by setXiaoqu come from an int.
		return Integer.parseInt(get(context, "storeid", "0"));
	}

	public static String getName(Context context) {
		return get(context, "name", "");
	}

	public static String getOpen_time(Context context) {
		// With no store stored, the defaults 00:00 and 24:00 span a whole day.
		return get(context, "open_time", "00:00");
	}

	public static String getClose_time(Context context) {
		return get(context, "close_time", "24:00");
	}

	/**
	 * The shop owner's phone.
	 */
	public static String getDzPhone(Context context) {
		return get(context, "dz_phone", "");
	}

	public static String getAddr(Context context) {
		return get(context, "addr", "");
	}

	/**
	 * 1 when the chosen store is open for business.
	 */
	public static int getState(Context context) {
		// Default "1", so with no stored state the store reads as open.
		return Integer.parseInt(get(context, "state", "1"));
	}

	public static void setLimit(Context context, String limit, String fare) {
		// Limit and fare are always written together in one commit.
		put(context, Constant.LIMIT, limit, "fare", fare);
	}

	public static String getLimit(Context context) {
		return get(context, Constant.LIMIT, "0.00");
	}

	public static String getFare(Context context) {
		return get(context, "fare", "0");
	}

	public static String getSname(Context context) {
		return get(context, "sname", "");
	}

	public static void setSname(Context context, String sname) {
		put(context, "sname", sname);
	}

	public static String getSphone(Context context) {
		return get(context, "sphone", "");
	}

	public static void setSphone(Context context, String sphone) {
		put(context, "sphone", sphone);
	}

	public static String getSaddress(Context context) {
		return get(context, "saddress", "");
	}

	public static void setSaddress(Context context, String saddress) {
		put(context, "saddress", saddress);
	}

	/**
	 * The last location fix: longitude (jingdu) and latitude (weidu).
	 */
	public static void setJingWei(Context context, String jingdu, String weidu) {
		put(context, "jingdu", jingdu, "weidu", weidu);
	}

	public static String getjingdu(Context context) {
		return get(context, "jingdu", "");
	}

	public static String getweidu(Context context) {
		return get(context, "weidu", "");
	}

	/**
	 * Flash delivery: sender address and phone.
	 */
	public static void setjisong(Context context, String address, String phone) {
		put(context, "jisong_address", address, "jisong_phone", phone);
	}

	/**
	 * Flash delivery: receiver address and phone.
	 */
	public static void setjisong1(Context context, String address, String phone) {
		put(context, "jisong1_address", address, "jisong1_phone", phone);
	}

	/**
	 * Uses ji_ keys, separate from jingdu and weidu, so the sender's fix does not overwrite the
	 * user's own location.
	 */
	public static void setjiJingWei(Context context, String jingdu, String weidu) {
		put(context, "ji_jingdu", jingdu, "ji_weidu", weidu);
	}

	/**
	 * The shou_ keys likewise keep the receiver's fix apart from the other two.
	 */
	public static void setshouJingWei(Context context, String jingdu, String weidu) {
		put(context, "shou_jingdu", jingdu, "shou_weidu", weidu);
	}
}
