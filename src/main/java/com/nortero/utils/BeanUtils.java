/*
 * Converts server JSON into the app's beans: ads, special sessions, categories, hot words, goods,
 * the store update config and the daily goods page. Each list method takes one array from a
 * response, walks it in index order and hands each element to the matching single-item method, so
 * results keep the server's order. Keys are read with getString, getJSONArray or getJSONObject,
 * which throw JSONException when a key is missing, so one bad element aborts the whole list. A
 * null response yields null, not an empty list.
 */
package com.nortero.utils;

import com.nortero.bean.AdsItem;
import com.nortero.bean.CategoryItem;
import com.nortero.bean.DialyTitle;
import com.nortero.bean.GoodsItem;
import com.nortero.bean.HotkeyItem;
import com.nortero.bean.SpeciaItem;
import com.nortero.bean.StoreConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeanUtils {

	/**
	 * 解析服务器端广告列表
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static ArrayList<AdsItem> parseJsonAd2List(JSONObject json) throws JSONException {
		// Stays null for a null response and also for an empty array, so callers must check for
		// null even when the call succeeds. The other list methods return an empty list in that
		// case. Entries can themselves be null when getAdsItemFromJSON rejects an item.
		ArrayList<AdsItem> adList = null;
		if (json == null) {
			return adList;
		}
		JSONArray arr = json.getJSONArray(ResponseCodeValue.NODE_ADLIST);
		if (arr != null && arr.length() > 0) {
			adList = new ArrayList<AdsItem>();

			for (int i = 0; i < arr.length(); i++) {
				JSONObject item = arr.getJSONObject(i);
				adList.add(getAdsItemFromJSON(item));
			}
		}
		return adList;
	}

	/**
	 * Builds one ad from an element. id, img, type, linkto and name are required. url and price
	 * are optional and stay null when missing or JSON null. The ad is created only when both id
	 * and linkto are non-empty; otherwise null is returned.
	 */
	public static AdsItem getAdsItemFromJSON(JSONObject json) throws JSONException {
		String idEle = json.getString(ResponseCodeValue.ADID);
		String icon = json.getString(ResponseCodeValue.IMGURI);
		// The type text is parsed as an int, so non-numeric text throws NumberFormatException
		// rather than JSONException.
		int type = Integer.valueOf(json.getString(ResponseCodeValue.TYPE));
		String linkto = json.getString(ResponseCodeValue.LINKTO);
		String title = json.getString(ResponseCodeValue.NAME);
		String url = null;
		String originialPrice = null;
		if (!json.isNull("url")) {
			url = json.getString("url");
		}
		if (!json.isNull("price")) {
			originialPrice = "\uffe5" + json.getString("price");
		}
		AdsItem ad = null;
		if (idEle.length() != 0 && linkto.length() != 0) {
			ad = new AdsItem(idEle, icon, type, linkto, title, url, originialPrice, json.toString());
		}
		return ad;
	}

	public static List<SpeciaItem> parseJsonSpecial2List(JSONObject json) throws JSONException {
		List<SpeciaItem> speciaItemList = null;
		if (json == null) {
			return speciaItemList;
		}
		JSONArray arr = json.getJSONArray(ResponseCodeValue.NODE_DATA);
		speciaItemList = new ArrayList<SpeciaItem>();
		if (arr != null && arr.length() > 0) {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject item = arr.getJSONObject(i);
				speciaItemList.add(getSpeciaItemFromJson(item));
			}
		}
		return speciaItemList;
	}

	/**
	 * 
	 * 从json中得到一个SpeciaItem对象,该对象是一个专场
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static SpeciaItem getSpeciaItemFromJson(JSONObject json) throws JSONException {
		String id = json.getString("id");
		String thumb = json.getString("cover");
		String name = json.getString("specialname");
		return new SpeciaItem(id, thumb, name);
	}

	/**
	 * 解析服务器得到的分类结果
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static List<CategoryItem> parseJsonCategory2List(JSONArray json) throws JSONException {
		// Takes the array itself rather than a response object, so the caller chooses which key it
		// came from. Null gives null, and an empty array gives an empty list.
		List<CategoryItem> categoryItemList = null;
		if (json == null) {
			return categoryItemList;
		}
		categoryItemList = new ArrayList<CategoryItem>();
		if (json != null && json.length() > 0) {
			for (int i = 0; i < json.length(); i++) {
				JSONObject item = json.getJSONObject(i);
				categoryItemList.add(getCategoryFromJson(item));
			}
		}
		return categoryItemList;
	}

	/**
	 * 从json中得到一个CategoryItem对象
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static CategoryItem getCategoryFromJson(JSONObject json) throws JSONException {
		String id = json.getString("id");
		String name = json.getString("catname");
		String iconImg = json.getString("image");
		return new CategoryItem(id, name, iconImg);
	}

	/**
	 * 解析服务器得到的热词结果
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static List<HotkeyItem> parseJsonHotkey2List(JSONObject json) throws JSONException {
		List<HotkeyItem> hotkeyItemList = null;
		if (json == null) {
			return hotkeyItemList;
		}
		JSONArray arr = json.getJSONArray("data");
		hotkeyItemList = new ArrayList<HotkeyItem>();
		if (arr != null && arr.length() > 0) {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject item = arr.getJSONObject(i);
				hotkeyItemList.add(getHotkeyFromJson(item));
			}
		}
		return hotkeyItemList;
	}

	/**
	 * 从json中得到一个HotkeyItem对象
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static HotkeyItem getHotkeyFromJson(JSONObject json) throws JSONException {
		String id = json.getString("id");
		String hotwords = json.getString("hotwords");
		String searchcount = json.getString("searchcount");
		String searchtype = json.getString("searchtype");
		String goodsid = json.getString("goodsid");
		String goodsicon = json.getString("goodsicon");
		return new HotkeyItem(id, hotwords, searchcount, searchtype, goodsid, goodsicon);

	}

	/**
	 * Reads the update config. The "error" key is required and only the value "0" counts as
	 * success. A numeric 0 also matches, because getString returns its text.
	 */
	public static StoreConfig getStoreConfigFromJSON(JSONObject json) throws JSONException {
		String error = json.getString(ResponseCodeValue.ERROR_STATUS);
		StoreConfig config = new StoreConfig();
		if ("0".equals(error)) {
			String lastesversion = json.getString(ResponseCodeValue.STORE_LASTESVERSION);
			String downloadurl = json.getString(ResponseCodeValue.STORE_DOWNLOADURL);
			String newfeature = json.getString(ResponseCodeValue.STORE_NEWFEATURE);
			String filemd5 = json.getString(ResponseCodeValue.STORE_FILEMD5);
			String updatetype = json.getString(ResponseCodeValue.STORE_UPDATE_TYPE);
			String size = json.getString(ResponseCodeValue.STORE_SIZE);
			String iconurl = json.getString(ResponseCodeValue.STORE_ICON_URL);
			// On success a fresh config replaces the empty one, with error passed in as the
			// status. All seven store keys must be present.
			config = new StoreConfig(lastesversion, downloadurl, newfeature, filemd5, error, updatetype, size, iconurl);
		} else {
			// On any other status, for example "1", only the status is set. The remaining fields
			// keep whatever the no-argument constructor leaves.
			config.setStatus(error);
		}
		return config;
	}

	public static List<GoodsItem> parseJsonGoods2List(JSONObject json) throws JSONException {
		List<GoodsItem> goodsItemList = null;
		if (json == null) {
			return goodsItemList;
		}
		JSONArray arr = json.getJSONArray("goods");
		goodsItemList = new ArrayList<GoodsItem>();
		if (arr != null && arr.length() > 0) {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject item = arr.getJSONObject(i);
				goodsItemList.add(getGoodsItemFromJSON(item));
			}
		}
		return goodsItemList;
	}
	
	public static List<GoodsItem> parseJsonGoods2List2(JSONObject json) throws JSONException {
		List<GoodsItem> goodsItemList = null;
		if (json == null) {
			return goodsItemList;
		}
		JSONArray arr = json.getJSONArray("data");
		goodsItemList = new ArrayList<GoodsItem>();
		if (arr != null && arr.length() > 0) {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject item = arr.getJSONObject(i);
				goodsItemList.add(getGoodsItemFromJSON(item));
			}
		}
		return goodsItemList;
	}

	

	/**
	 * 
	 * 从json中得到一个GoodsItem对象
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static GoodsItem getGoodsItemFromJSON(JSONObject json) throws JSONException {
		String id = json.getString("id");
		String name = json.getString("title");
		String iconUrl = json.getString("thumb");
		String originalPrice = json.getString("primecost");
		String salePrice = json.getString("price");
		String buyUrl = json.getString("url");
		String salesVolume = json.getString("buyercount");
		// source falls back to -1 when the key is absent or JSON null. A present non-numeric value
		// makes getInt throw JSONException.
		int source = -1;
		if (!json.isNull("source")) {
			source = json.getInt("source");
		}
		// The constructor takes icon before name and sale price before original price, unlike the
		// read order above, so keep arguments in this order when editing.
		return new GoodsItem(id, iconUrl, name, salePrice, originalPrice, salesVolume, buyUrl, json.toString(), source);
	}
	
	/**
	 * 
	 * 解析json数据每日必抢与banner
	 * 
	 * @param json
	 * @param title
	 * @param list
	 * @throws JSONException
	 */
	public static void parseJsonDialy2List(JSONObject json,DialyTitle title,List<GoodsItem> list) throws JSONException {
		// Fills the caller's objects instead of returning one. title gets the banner and show
		// date, and goods are appended to list without clearing it, so a second call with the same
		// list doubles the entries. A null response leaves both untouched; otherwise title and
		// list must be non-null.
		if (json == null) {
			return ;
		}
		title.setBanner(json.getString("banner"));
		title.setShowdate(json.getString("showdate"));
		title.setShowdate(json.getString("showdate"));
		JSONArray arr = json.getJSONArray("goods");
		if (arr != null && arr.length() > 0) {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject item = arr.getJSONObject(i);
				list.add(getGoodsItemFromJSON(item));
			}
		}
		return ;
	}
}
