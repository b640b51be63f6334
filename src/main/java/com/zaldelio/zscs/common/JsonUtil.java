/*
 * Turns reply strings into model objects. The list parsers go through dataArray, which accepts
 * only code "0000", while client and Assess_data read "data" without checking the code. Every
 * parser catches any Exception, so a field that fails midway leaves the object partly set, or the
 * list holding only the rows parsed before it.
 */
package com.zaldelio.zscs.common;

import com.zaldelio.dingwei.Province;
import com.zaldelio.dingwei.Store;
import com.zaldelio.dingwei.Storexy;
import com.zaldelio.zscs.home.Assess;
import com.zaldelio.zscs.home.Assess_data;
import com.zaldelio.zscs.market.Commodity;
import com.zaldelio.zscs.zdgx.Client;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the server's replies ({"code":"0000","data":...}). A missing or bad reply gives an empty
 * object or list.
 */
public class JsonUtil {

	/**
	 * A null or malformed string, or a missing "code", throws here and the callers catch it.
	 * optJSONArray yields null when "data" is absent or not an array.
	 */
	private static JSONArray dataArray(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		return "0000".equals(o.getString("code")) ? o.optJSONArray("data") : null;
	}

	public static Client client(String json) {
		Client client = new Client();
		try {
			// If a field is missing, the setters after it are not called and the Client keeps
			// whatever those fields held.
			JSONObject data = new JSONObject(json).getJSONObject("data");
			client.setVersion(data.getInt("version"));
			client.setContent(data.getString("content"));
			client.setURL(data.getString("url"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return client;
	}

	public static Assess_data Assess_data(String json) {
		Assess_data assess_data = new Assess_data();
		try {
			// count is set before the rows are read, so a bad row leaves count filled and
			// assessList unset, which is null in Assess_data.
			JSONObject data = new JSONObject(json).getJSONObject("data");
			assess_data.setCount(data.getInt("count"));
			JSONArray arr = data.getJSONArray("list");
			List<Assess> list = new ArrayList<Assess>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				Assess assess = new Assess();
				assess.setNickname(o.getString("nickname"));
				assess.setPhone(o.getString("phone"));
				assess.setDate(o.getString("date"));
				assess.setContent(o.getString("content"));
				assess.setPhoto(o.getString("photo"));
				assess.setSpeed(o.getInt("speed"));
				assess.setService(o.getInt("service"));
				list.add(assess);
			}
			assess_data.setAssessList(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return assess_data;
	}

	/**
	 * Rows of id and name: provinces, cities, districts, goods categories and
	 * housekeeping types.
	 */
	public static List<Province> ProvinceList(String json) {
		List<Province> list = new ArrayList<Province>();
		try {
			JSONArray arr = dataArray(json);
			// The null check in the loop condition turns a rejected or empty reply into an empty
			// list.
			for (int i = 0; arr != null && i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				Province province = new Province();
				province.setId(o.getInt("id"));
				province.setName(o.getString("name"));
				list.add(province);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Shared by StoreList and storexy. getInt and getString throw on a missing key, which ends the
	 * caller's loop at that row. getString also accepts numbers and returns them as text.
	 */
	private static Store store(JSONObject o) throws JSONException {
		Store store = new Store();
		store.setStoreid(o.getInt("storeid"));
		store.setName(o.getString("name"));
		store.setOpen_time(o.getString("open_time"));
		store.setClose_time(o.getString("close_time"));
		store.setPhone(o.getString("phone"));
		store.setAddr(o.getString("addr"));
		store.setState(o.getInt("state"));
		store.setCity_name(o.getString("city_name"));
		store.setLimit(o.getString("limit"));
		store.setFare(o.getString("fare"));
		return store;
	}

	public static List<Store> StoreList(String json) {
		List<Store> list = new ArrayList<Store>();
		try {
			JSONArray arr = dataArray(json);
			for (int i = 0; arr != null && i < arr.length(); i++) {
				// Rows parsed before a bad one stay in the returned list.
				list.add(store(arr.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<Storexy> storexy(String json) {
		List<Storexy> list = new ArrayList<Storexy>();
		try {
			JSONArray arr = dataArray(json);
			for (int i = 0; arr != null && i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				Storexy storexy = new Storexy();
				// Each row nests its store under "store", and distance is kept as text.
				storexy.setStore(store(o.getJSONObject("store")));
				storexy.setDistance(o.getString("distance"));
				list.add(storexy);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<Commodity> CommodityList(String json) {
		List<Commodity> list = new ArrayList<Commodity>();
		try {
			JSONArray arr = dataArray(json);
			for (int i = 0; arr != null && i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				// The 18 arguments are positional and must match the Commodity constructor's
				// order. Only dalei_id is read as an int.
				list.add(new Commodity(o.getInt("dalei_id"), o.getString("id"), o.getString("store_id"),
						o.getString("goods_name"), o.getString("spec"), o.getString("pic"), o.getString("old_price"),
						o.getString("close_time"), o.getString("is_discount"), o.getString("state"),
						o.getString("stock"), o.getString("open_time"), o.getString("price"),
						o.getString("limit_num"), o.getString("sales"), o.getString("is_hot"),
						o.getString("is_propose"), o.getString("is_offer")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
