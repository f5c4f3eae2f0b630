/*
 * Holds a recipe's small picture address; a missing key reads as an empty string.
 */
package com.example.idachuappone.cook.entity;

import org.json.JSONObject;

public class Recipe {

	private String img_small;

	public void parseJson(JSONObject json) {
		img_small = json.optString("img_small");
	}

	public String getImg_small() {
		return img_small;
	}
}
