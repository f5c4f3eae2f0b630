/*
 * Switches between the home panel and the order list by toggling their visibility. The list's
 * adapter and row buttons belong to an OrderAction built on the orders URL. Each time the orders
 * tab is shown, the list is fetched again, so tapping the tab also refreshes it.
 */
package com.example.idachuappone;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.example.idachuappone.order.action.OrderAction;
import com.umeng.analytics.MobclickAgent;

/**
 * The main screen: a home tab and the orders tab, which isgoorder opens on.
 */
public class MainTWo extends BaseActivity implements View.OnClickListener {

	private View ll_home;
	private ListView lv_order;
	private OrderAction orderAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_two);
		ll_home = findViewById(R.id.ll_home);
		lv_order = (ListView) findViewById(R.id.lv_order);
		orderAction = new OrderAction(this, "http://www.app.example/api/bespeak/order");
		lv_order.setAdapter(orderAction.adapter);
		findViewById(R.id.btn_home).setOnClickListener(this);
		findViewById(R.id.btn_order).setOnClickListener(this);
		showTab(getIntent().getBooleanExtra("isgoorder", false));
	}

	@Override
	public void onClick(View v) {
		// Only btn_home and btn_order use this listener, so any id other than btn_order means the
		// home tab.
		showTab(v.getId() == R.id.btn_order);
	}

	private void showTab(boolean order) {
		ll_home.setVisibility(order ? View.GONE : View.VISIBLE);
		lv_order.setVisibility(order ? View.VISIBLE : View.GONE);
		if (order) {
			orderAction.load();
		}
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
