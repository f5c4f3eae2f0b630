/*
 * Shows the confirmation screen after an order or package is paid or submitted, set up from three
 * intent extras: ispackage, isXianShang and orderid. initView picks the button labels and status
 * texts from those values, and onClick, onActivityResult and onKeyDown route the user onward. The
 * back button, the back key and a cancelled return from the order detail screen each start
 * MainTWo, adding isgoorder=true only when ispackage is set. The order detail screen is reachable
 * only when orderid is non-null.
 */
package com.example.idachuappone.index.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.idachuappone.BaseActivity;
import com.example.idachuappone.MainTWo;
import com.example.idachuappone.R;
import com.example.idachuappone.dialog.IDialog;
import com.example.idachuappone.order.activity.MyOrderDetailTwoActivity;
import com.umeng.analytics.MobclickAgent;

public class HotPrompOkActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_see_order, btn_back;
	private TextView tv_phone, tv_status, tv_content1, tv_content2;
	/**
	 * Null when the caller passed no "orderid" extra; it decides both the label and the target of
	 * btn_see_order.
	 */
	private String orderid;

	/**
	 * Both default to false when the extras are missing; isXianShang is only read inside the
	 * ispackage branch.
	 */
	private boolean ispackage, isXianShang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_hot_promp_ok);

		// 判断是否是套餐支付成功后页面
		ispackage = getIntent().getBooleanExtra("ispackage", false);
		// 判断是否是现上
		isXianShang = getIntent().getBooleanExtra("isXianShang", false);

		orderid = getIntent().getStringExtra("orderid");
		initView();
	}

	/**
	 * 初始化View控件
	 */
	private void initView() {
		btn_see_order = (Button) findViewById(R.id.btn_see_order);
		btn_see_order.setOnClickListener(this);

		// This null check must match the one in onClick so the label names the screen the button
		// really opens.
		if (orderid == null) {
			btn_see_order.setText("返回首页");
		} else {
			btn_see_order.setText("查看订单");
		}
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setOnClickListener(this);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_content1 = (TextView) findViewById(R.id.tv_content1);
		tv_content2 = (TextView) findViewById(R.id.tv_content2);

		// When ispackage is false, the layout's own texts stay in place; the two inner branches
		// differ only in tv_status.
		if (ispackage) {
			btn_back.setText("订单");

			if (isXianShang) {
				tv_status.setText("订单支付成功");
				tv_content1.setText("客服专员稍后会联系您，请留意");
				tv_content2.setText("若20:00之后下单，客服第二天9:00后联系您");
			} else {
				tv_status.setText("订单提交成功");
				tv_content1.setText("客服专员稍后会联系您，请留意");
				tv_content2.setText("若20:00之后下单，客服第二天9:00后联系您");
			}
		}
	}

	/**
	 * 控件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_see_order:
			if (orderid == null) {
				Intent intent = new Intent(HotPrompOkActivity.this,
						MainTWo.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(HotPrompOkActivity.this,
						MyOrderDetailTwoActivity.class);
				intent.putExtra("id", orderid);
				// Request code 111 is matched in onActivityResult, where a RESULT_CANCELED return
				// sends the user on to MainTWo.
				startActivityForResult(intent, 111);
			}
			break;
		case R.id.tv_phone:
			// 弹出客服电话对话框，不直接拨打电话
			IDialog iDialog = new IDialog();
			Dialog dialog = iDialog.showPhone(this);
			dialog.show();
			break;

		case R.id.btn_back:
			// Same branching as onActivityResult and onKeyDown; the isgoorder extra is what sends
			// MainTWo to its order view.
			if (ispackage) {
				// 返回到订单界面
				Intent intent = new Intent(HotPrompOkActivity.this,
						MainTWo.class);
				intent.putExtra("isgoorder", true);
				startActivity(intent);
			} else {
				Intent intent = new Intent(HotPrompOkActivity.this,
						MainTWo.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled return from the detail screen moves on to MainTWo as the back button does.
		if (requestCode == 111 && resultCode == RESULT_CANCELED) {
			if (ispackage) {
				// 返回到订单界面
				Intent intent = new Intent(HotPrompOkActivity.this,
						MainTWo.class);
				intent.putExtra("isgoorder", true);
				startActivity(intent);
			} else {
				Intent intent = new Intent(HotPrompOkActivity.this,
						MainTWo.class);
				startActivity(intent);
			}
		}
	}

	/*
	 * 重写onKeyDown事件 点击回退跳到首页或订单界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ispackage) {
				// 返回到订单界面
				Intent intent = new Intent(HotPrompOkActivity.this,
						MainTWo.class);
				intent.putExtra("isgoorder", true);
				startActivity(intent);
			} else {
				Intent intent = new Intent(HotPrompOkActivity.this,
						MainTWo.class);
				startActivity(intent);
			}
			// Back is consumed: leaving always goes through starting MainTWo.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so the analytics session for this screen opens
		// and closes with the activity's lifecycle.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
