/*
 * setList hands in the coupons, and getView binds one inflated row layout per position, reusing
 * convertView when the list offers one.
 */
package com.example.idachuappone.index.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.idachuappone.R;
import com.example.idachuappone.person.entity.QuanResults;
import com.example.idachuappone.utils.ComUtil;

import java.util.List;

/**
 * One row a coupon: its name, amount and end date.
 */
public class AdapterYouHui extends BaseAdapter {

	private Context context;
	private List<QuanResults> list;

	public AdapterYouHui(Context context) {
		this.context = context;
	}

	/**
	 * Does not notify the list; the caller must call notifyDataSetChanged afterwards.
	 */
	public void setList(List<QuanResults> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Before setList the list is null and the adapter reports zero rows, so a ListView asks
		// for none.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LinearLayout.inflate(context, R.layout.simple_you_hui, null);
		}
		QuanResults quan = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(quan.getName());
		((TextView) convertView.findViewById(R.id.tv_price)).setText("￥" + quan.getPrice());
		((TextView) convertView.findViewById(R.id.tv_end_time)).setText("有效期至：" + ComUtil.FormatCalenderTime1(quan.getEnd_time()));
		return convertView;
	}
}
