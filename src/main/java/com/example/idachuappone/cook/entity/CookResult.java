/*
 * Fills a cook from a JSON object and collects its recipes. It reads fields with optString, so a
 * missing key reads as an empty string.
 */
package com.example.idachuappone.cook.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A cook; status "1" means the cook takes orders.
 */
public class CookResult {

	private String id, name, head_small, status;
	/**
	 * Starts empty and is never replaced, so getRecipe never returns null.
	 */
	private List<Recipe> recipe = new ArrayList<Recipe>();

	public void parseJson(JSONObject json) {
		id = json.optString("id");
		name = json.optString("name");
		head_small = json.optString("head_small");
		status = json.optString("status");
		JSONArray recipes = json.optJSONArray("recipe");
		// A missing recipe array leaves the list empty. A second parseJson call appends to the
		// recipes already read instead of replacing them.
		for (int i = 0; recipes != null && i < recipes.length(); i++) {
			Recipe item = new Recipe();
			item.parseJson(recipes.optJSONObject(i));
			recipe.add(item);
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getHead_small() {
		return head_small;
	}

	public String getStatus() {
		return status;
	}

	public List<Recipe> getRecipe() {
		return recipe;
	}
}
