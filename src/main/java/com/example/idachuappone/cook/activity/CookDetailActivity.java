/*
 * Requests the cook from the server once, in onCreate, and fills the name and head picture from
 * the parsed reply. NetUtil runs the callbacks on the main thread, so they may touch the views
 * directly. A reply that cannot be parsed and a failed request each end in a toast and leave the
 * views empty.
 */
package com.example.idachuappone.cook.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.idachuappone.BaseActivity;
import com.example.idachuappone.R;
import com.example.idachuappone.cook.entity.CookResult;
import com.example.idachuappone.utils.BitmapUtilHelper;
import com.example.idachuappone.utils.MainToast;
import com.example.idachuappone.utils.NetUtil;
import com.example.idachuappone.utils.Utils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * The cook named by the extra id: name and round head picture.
 */
public class CookDetailActivity extends BaseActivity {

	private TextView tv_name;
	private ImageView img_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cook_detail);
		tv_name = (TextView) findViewById(R.id.tv_name);
		img_head = (ImageView) findViewById(R.id.img_head);
		NetUtil.get(this, "http://www.app.example/api/kitchener/" + getIntent().getStringExtra("id"), 0,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							CookResult cook = new CookResult();
							// The body is unescaped before parsing, and the cook sits under the
							// "data" key. A missing key or malformed JSON throws and lands in the
							// catch below.
							cook.parseJson(new JSONObject(NetUtil.unescapeUnicode(responseInfo.result)).getJSONObject("data"));
							showCook(cook);
						} catch (Exception e) {
							MainToast.show(CookDetailActivity.this, "厨师信息加载失败", Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						MainToast.show(CookDetailActivity.this, getString(R.string.netFail), Toast.LENGTH_SHORT);
					}
				});
	}

	private void showCook(CookResult cook) {
		tv_name.setText(cook.getName());
		// The callback takes over display so the picture can be cropped round. A radius of 32 dip
		// is 64 px at density 2.0, which gives a 128 px square.
		BitmapUtilHelper.createBitmapUtil(this).display(img_head, cook.getHead_small(), new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadCompleted(View view, String uri, Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				((ImageView) view).setImageBitmap(BitmapUtilHelper.getCroppedRoundBitmap(bitmap,
						Utils.dip2px(CookDetailActivity.this, 32)));
			}

			// A failed picture load leaves the image view as it was.
			@Override
			public void onLoadFailed(View view, String uri, Drawable drawable) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts this screen's analytics session; onPause ends it.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
