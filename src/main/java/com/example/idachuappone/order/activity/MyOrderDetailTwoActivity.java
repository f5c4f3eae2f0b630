/*
 * Points an OrderAction at the single-order URL and makes a ListView built in code the whole
 * content view. That reply's data is one order rather than a results array, so the list holds one
 * row. The row's buttons reload this same URL after each action.
 */
package com.example.idachuappone.order.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.example.idachuappone.BaseActivity;
import com.example.idachuappone.order.action.OrderAction;
import com.umeng.analytics.MobclickAgent;

/**
 * One order, named by the extra id, in the order list's row.
 */
public class MyOrderDetailTwoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView lv_order = new ListView(this);
		setContentView(lv_order);
		OrderAction orderAction = new OrderAction(this,
				"http://www.app.example/api/bespeak/order/" + getIntent().getStringExtra("id"));
		lv_order.setAdapter(orderAction.adapter);
		orderAction.load();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
