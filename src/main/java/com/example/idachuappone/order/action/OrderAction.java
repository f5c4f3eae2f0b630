/*
 * load and the button methods share one response class, Answer, whose flag chooses between filling
 * the adapter and toasting an action's result. Replies reach Answer on the main thread through
 * NetUtil, so it may update the adapter directly. After an action reply the list reloads even when
 * the server refused the action or the reply could not be parsed. A network failure only toasts
 * and does not reload.
 */
package com.example.idachuappone.order.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.example.idachuappone.R;
import com.example.idachuappone.cook.entity.CookResult;
import com.example.idachuappone.order.adapter.MyOrderAdapter;
import com.example.idachuappone.person.entity.Order;
import com.example.idachuappone.utils.MainToast;
import com.example.idachuappone.utils.NetUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the orders of url into the adapter and carries out its row buttons: each asks the server,
 * toasts the answer and loads the orders again.
 */
public class OrderAction implements MyOrderAdapter.CallBack {

	private Context context;
	private String url;
	/**
	 * Public so the screen can attach it to its ListView; this object is also the adapter's button
	 * callback.
	 */
	public final MyOrderAdapter adapter;

	public OrderAction(Context context, String url) {
		this.context = context;
		this.url = url;
		adapter = new MyOrderAdapter(context, this);
	}

	public void load() {
		NetUtil.get(context, url, 0, new Answer(false));
	}

	@Override
	public void btnClear(String orderId) {
		send("cancel", orderId, null);
	}

	@Override
	public void btnPayOk(String orderId) {
		send("pay", orderId, null);
	}

	@Override
	public void btnFinish(String orderId) {
		send("finish", orderId, null);
	}

	@Override
	public void btnComment(CookResult data, final String orderId) {
		final EditText et_content = new EditText(context);
		new AlertDialog.Builder(context).setTitle("评价 " + data.getName()).setView(et_content)
				.setPositiveButton("提交", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The text is sent exactly as typed, including when it is empty.
						send("comment", orderId, et_content.getText().toString());
					}
				}).setNegativeButton("取消", null).show();
	}

	private void send(String action, String orderId, String content) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", orderId);
		if (content != null) {
			params.put("content", content);
		}
		NetUtil.post(context, "http://www.app.example/api/bespeak/order/" + action, params, new Answer(true));
	}

	private class Answer extends RequestCallBack<String> {

		/**
		 * True for a button reply, which only toasts and reloads; false for a load reply, which
		 * fills the adapter.
		 */
		private final boolean action;

		Answer(boolean action) {
			this.action = action;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				JSONObject json = new JSONObject(NetUtil.unescapeUnicode(responseInfo.result));
				// Any code other than 10000 is a refusal, shown with the server's own error text.
				// A reply without "code" or "error" throws and shows the busy toast instead.
				if (json.getInt("code") != 10000) {
					MainToast.show(context, json.getString("error"), Toast.LENGTH_SHORT);
				} else if (action) {
					MainToast.show(context, "操作成功", Toast.LENGTH_SHORT);
				} else {
					JSONObject data = json.getJSONObject("data");
					// A list URL answers with data.results, an array of orders. An order URL
					// answers with one order as data, so without results the loop runs once on
					// data. For example, two results give two rows, and no results array gives one
					// row.
					JSONArray results = data.optJSONArray("results");
					List<Order> list = new ArrayList<Order>();
					for (int i = 0; i < (results == null ? 1 : results.length()); i++) {
						Order order = new Order();
						order.parseJson(results == null ? data : results.getJSONObject(i));
						list.add(order);
					}
					adapter.setList(list);
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				MainToast.show(context, "服务器忙", Toast.LENGTH_SHORT);
			}
			if (action) {
				load();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			MainToast.show(context, context.getString(R.string.netFail), Toast.LENGTH_SHORT);
		}
	}
}
