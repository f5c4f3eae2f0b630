/*
 * Holds a coupon parsed from JSON; being Serializable lets it travel in an Intent extra. The id is
 * parsed but has no getter here.
 */
package com.example.idachuappone.person.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A coupon of the user's.
 */
public class QuanResults implements Serializable {

	private String id, name, price, end_time;

	public void parseJson(JSONObject json) {
		id = json.optString("id");
		name = json.optString("name");
		price = json.optString("price");
		end_time = json.optString("end_time");
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getEnd_time() {
		return end_time;
	}
}
