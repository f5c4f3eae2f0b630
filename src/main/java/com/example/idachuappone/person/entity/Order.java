/*
 * Holds one order parsed from a JSON object: its fields as strings, its price lines and, when
 * present, its cook. Missing string keys read as empty strings through optString.
 */
package com.example.idachuappone.person.entity;

import com.example.idachuappone.cook.entity.CookResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Order {

	private String id, status, is_commented, package_id, package_name, package_price, pay_price, date;
	private List<OrderPriceItem> price_item = new ArrayList<OrderPriceItem>();
	// Stays null when the order has no cook.
	private CookResult kitchener;

	public void parseJson(JSONObject json) {
		id = json.optString("id");
		status = json.optString("status");
		// Kept as the server's string, not parsed to a boolean.
		is_commented = json.optString("is_commented");
		package_id = json.optString("package_id");
		package_name = json.optString("package_name");
		package_price = json.optString("package_price");
		pay_price = json.optString("pay_price");
		date = json.optString("date");
		JSONArray items = json.optJSONArray("price_item");
		// A missing price_item array leaves the list empty. Calling parseJson again appends to the
		// lines already read.
		for (int i = 0; items != null && i < items.length(); i++) {
			OrderPriceItem item = new OrderPriceItem();
			item.parseJson(items.optJSONObject(i));
			price_item.add(item);
		}
		// Only a JSON object under kitchener creates a cook; absent, null or non-object values
		// leave the field null. Callers must therefore check getKitchener for null.
		if (json.optJSONObject("kitchener") != null) {
			kitchener = new CookResult();
			kitchener.parseJson(json.optJSONObject("kitchener"));
		}
	}

	public String getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}

	public String getIs_commented() {
		return is_commented;
	}

	public String getPackage_id() {
		return package_id;
	}

	public String getPackage_name() {
		return package_name;
	}

	public String getPackage_price() {
		return package_price;
	}

	public String getPay_price() {
		return pay_price;
	}

	public String getDate() {
		return date;
	}

	public List<OrderPriceItem> getPrice_item() {
		return price_item;
	}

	public CookResult getKitchener() {
		return kitchener;
	}
}
