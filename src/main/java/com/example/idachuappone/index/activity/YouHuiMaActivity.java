/*
 * Lets the user pick a coupon for one order, or redeem a new coupon code and reload the list.
 * onCreate reads index_item and order_id, initView binds the list and buttons, and initData
 * fetches the order's valid coupons and hands them to initAdapter. Tapping a row returns that
 * coupon to the caller and finishes. btn_index opens a dialog whose text watcher groups the typed
 * code with spaces. Confirming strips the spaces and posts the code through addQuanMa, which calls
 * initData again on success. The fields list, et_quan_ma and dialogAddQuan are shared between
 * these callbacks.
 */
package com.example.idachuappone.index.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.idachuappone.BaseActivity;
import com.example.idachuappone.R;
import com.example.idachuappone.index.adapter.AdapterYouHui;
import com.example.idachuappone.person.entity.QuanResults;
import com.example.idachuappone.ui.MyListView;
import com.example.idachuappone.utils.CheckUtil;
import com.example.idachuappone.utils.MainToast;
import com.example.idachuappone.utils.NetUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠券选择
 */
public class YouHuiMaActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private MyListView lv_quan_ma;
	private Button btn_index, btn_back;
	private List<QuanResults> list;
	private AdapterYouHui adapterYouHui;
	// 优惠券的初始位置 默认为-1
	private int index_item = -1;
	// 无数据显示
	private LinearLayout ll_no_data;
	// 订单id
	private String order_id;
	// 优惠券数据
	private QuanResults quanResults;
	// 优惠码输入框
	private EditText et_quan_ma;
	// 添加优惠券
	private Dialog dialogAddQuan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_you_hui_ma);
		index_item = getIntent().getIntExtra("index_item", -1);
		order_id = getIntent().getStringExtra("order_id");
		initView();
		initData();
	}

	/**
	 * 获取数据
	 */
	private void initData() {

		// With no network, no request is made and the list keeps whatever it held before.
		if (!CheckUtil.checkNet(this)) {
			MainToast.show(this, getResources().getString(R.string.txt_network), Toast.LENGTH_SHORT);
		} else {
			showDialogLoading();
			// 获取所有优惠码
			NetUtil.get(this, "http://www.app.example/api/bespeak/coupon/valid/" + order_id, 100,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							dismissDialogLoading();
							String json = NetUtil.unescapeUnicode(responseInfo.result);
							try {
								JSONObject jsonObject = new JSONObject(json);
								// Any code other than 10000 shows the server's "error" text and
								// leaves the old list untouched; a parse failure or a missing key
								// lands in the catch block, which shows ll_no_data.
								if (jsonObject.getInt("code") == 10000) {
									// The list is rebuilt on every success, so the reload after
									// adding a code replaces the rows instead of appending to them.
									list = new ArrayList<QuanResults>();
									JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("results");

									for (int i = 0; i < jsonArray.length(); i++) {
										QuanResults quanResults = new QuanResults();
										quanResults.parseJson(jsonArray.getJSONObject(i));
										list.add(quanResults);
									}
									initAdapter(index_item);
								} else {
									MainToast.show(YouHuiMaActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT);
								}
							} catch (Exception e) {
								e.printStackTrace();
								MainToast.show(YouHuiMaActivity.this, "暂无优惠码!", Toast.LENGTH_SHORT);
								ll_no_data.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dismissDialogLoading();
							MainToast.show(YouHuiMaActivity.this, getResources().getString(R.string.netFail), Toast.LENGTH_SHORT);
						}
					});
		}
	}

	private void initView() {

		lv_quan_ma = (MyListView) findViewById(R.id.lv_quan_ma);
		adapterYouHui = new AdapterYouHui(this);
		lv_quan_ma.setAdapter(adapterYouHui);
		lv_quan_ma.setOnItemClickListener(this);

		// 无数据显示
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		btn_index = (Button) findViewById(R.id.btn_index);
		btn_index.setOnClickListener(this);

	}

	/**
	 * The index argument is not read; only the list decides the result. A null or empty list shows
	 * ll_no_data instead of rows.
	 */
	private void initAdapter(int index) {
		if (list != null && list.size() > 0) {
			adapterYouHui.setList(list);
			adapterYouHui.notifyDataSetChanged();
			ll_no_data.setVisibility(View.GONE);
		} else {
			ll_no_data.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 记录下用户按下的位置
		index_item = position;
		// 用户选择完成之后 拿到选择到的优惠券
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Position indexes straight into list, which is the same list the adapter displays.
		bundle.putSerializable("quanResults", list.get(index_item));
		bundle.putInt("index", index_item);
		intent.putExtras(bundle);
		// The caller gets the picked coupon as the Serializable extra "quanResults" and its list
		// position as "index".
		setResult(RESULT_OK, intent);
		// 关闭当前Activity
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回 取消当前Activity
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_index:
			// A new dialog is built on each tap, and et_quan_ma is rebound to its new field, so
			// addQuanMa always reads the latest dialog.
			dialogAddQuan = getAddQuanDialog();
			dialogAddQuan.setCanceledOnTouchOutside(false);
			dialogAddQuan.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取添加优惠券的Dialog
	 */
	private Dialog getAddQuanDialog() {
		View view = LinearLayout.inflate(this, R.layout.activity_add_you_hui, null);
		// 优惠券号码
		et_quan_ma = (EditText) view.findViewById(R.id.et_quan_ma);

		// Groups the code in blocks of four characters: typing a 4th character (length 4, and 4+1
		// is a multiple of 5) appends a space, giving "abcd ", and the same happens at lengths 9,
		// 14 and 19. The setText calls here fire this listener again with count equal to the whole
		// new length, which matches neither branch, so they do not loop. A paste of several
		// characters has count above 1 and gets no spacing.
		et_quan_ma.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				/* 新输入了一个字符 */
				if (count == 1) {
					/* 判断是否已经输入了五位 */
					if ((s.length() + 1) % 5 == 0) {
						/* 已经输入了五位，则在该长度位置上添加一个空格 */
						et_quan_ma.setText(s + " ");
						/* 设置新的光标所在位置 */
						if (s.length() < 18) {
							et_quan_ma.setSelection(s.length() + 1);
						} else {
							et_quan_ma.setSelection(s.length());
						}
					}
				} else if (count == 0) {
					/* 如果删除后留有空格的位置，那么再向前删除一位，并去掉空格 */
					if (s.length() > 0) {
						// Deleting "e" from "abcd e" leaves "abcd ", length 5, so the trailing
						// space is cut as well and "abcd" remains.
						if ((s.length()) % 5 == 0) {
							et_quan_ma.setText(s.subSequence(0, s.length() - 1));
							/* 设置新的光标所在位置 */
							et_quan_ma.setSelection(s.length() - 1);
						}
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(YouHuiMaActivity.this);

		builder.setView(view);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The dialog closes before the input is checked, so an empty entry shows a toast
				// and the user must tap btn_index again.
				dialogAddQuan.dismiss();
				// 判断输入的优惠券是否为空
				if ((et_quan_ma.getText().toString() == null)
						|| (et_quan_ma.getText().toString().replace(" ", "").trim().length() <= 0)) {
					MainToast.show(YouHuiMaActivity.this, "请输入优惠码！", Toast.LENGTH_SHORT);
				} else {
					addQuanMa();
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialogAddQuan.dismiss();
			}
		});
		return builder.create();
	}

	/**
	 * 添加优惠券编码
	 */
	private void addQuanMa() {
		Map<String, String> params = new HashMap<String, String>();
		// The code is sent without its grouping spaces: "abcd efgh" becomes "abcdefgh".
		params.put("code", et_quan_ma.getText().toString().replace(" ", "").trim());
		NetUtil.post(this, "http://www.app.example/api/coupon/code/exchange", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				showDialogLoading();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialogAddQuan.dismiss();
				dismissDialogLoading();
				String json = NetUtil.unescapeUnicode(responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.getInt("code") == 10000) {
						MainToast.show(YouHuiMaActivity.this, "添加成功！", Toast.LENGTH_SHORT);
						// 重新获取优惠码
						initData();
					} else {
						MainToast.show(YouHuiMaActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT);
					}

				} catch (Exception e) {
					e.printStackTrace();
					// The loading dialog was already dismissed at the top of onSuccess; this
					// second call repeats that step.
					dismissDialogLoading();
					MainToast.show(YouHuiMaActivity.this, "服务器忙", Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissDialogLoading();
				dialogAddQuan.dismiss();
				MainToast.show(YouHuiMaActivity.this, getResources().getString(R.string.netFail), Toast.LENGTH_SHORT);
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so the analytics session for this screen
		// follows the activity's lifecycle.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
