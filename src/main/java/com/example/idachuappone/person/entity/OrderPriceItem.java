/*
 * Holds one price line of an order: its item id and price, kept as the server's strings.
 */
package com.example.idachuappone.person.entity;

import org.json.JSONObject;

public class OrderPriceItem {

	private String item_id, price;

	public void parseJson(JSONObject json) {
		item_id = json.optString("item_id");
		price = json.optString("price");
	}

	public String getItem_id() {
		return item_id;
	}

	public String getPrice() {
		return price;
	}
}
