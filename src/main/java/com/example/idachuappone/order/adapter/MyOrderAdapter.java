/*
 * Binds a list of orders to rows of an Android list. Each row shows the package, status, meal
 * time, paid amount, any extra-dish charge and the assigned cook. The visible action buttons
 * depend on the order's numeric status, and clicks are passed to the CallBack with the order id.
 * The list must be given through setList before rows appear. Tapping the cook's name or head opens
 * that cook's detail screen when CookAction allows it.
 */
package com.example.idachuappone.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.idachuappone.R;
import com.example.idachuappone.cook.action.CookAction;
import com.example.idachuappone.cook.activity.CookDetailActivity;
import com.example.idachuappone.cook.entity.CookResult;
import com.example.idachuappone.person.entity.Order;
import com.example.idachuappone.person.entity.OrderPriceItem;
import com.example.idachuappone.utils.BitmapUtilHelper;
import com.example.idachuappone.utils.ComUtil;
import com.example.idachuappone.utils.MainToast;
import com.example.idachuappone.utils.Utils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter{

	/**
	 * Used to inflate rows, build the cook-detail Intent, show toasts and convert dp to pixels.
	 */
	private Context context;
	/**
	 * Held by reference and replaced wholesale by setList; null means an empty list.
	 */
	private List<Order> list;
	/**
	 * Loads cook images asynchronously into the row's ImageViews.
	 */
	private BitmapUtils bu;
	private CallBack callBack;
	/**
	 * Decides whether a cook's detail page may be opened.
	 */
	private CookAction cookAction;
	/**
	 * The callback receives every button action, so the host screen handles cancelling, paying,
	 * finishing and commenting.
	 */
	public MyOrderAdapter(Context context,CallBack callBack)
	{
		this.context=context;
		this.callBack=callBack;
		bu=BitmapUtilHelper.createBitmapUtil(context);
		cookAction=new CookAction();
	}
	/**
	 * Only swaps the reference; the ListView redraws after notifyDataSetChanged is called, as with
	 * any BaseAdapter.
	 */
	public void setList(List<Order> list)
	{
		this.list=list;
	}
	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is not asked for rows before setList.
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list==null?null:list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids change when the list is replaced or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Standard holder reuse: the fixed views are found once per inflated row and kept in the
		// tag.
		if(convertView==null)
		{
			convertView=LinearLayout.inflate(context, R.layout.simple_my_order_two, null);
			holder=new ViewHolder();
			holder.tv_package=(TextView) convertView.findViewById(R.id.tv_package);
			holder.tv_state=(TextView) convertView.findViewById(R.id.tv_state);
			holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.img_greed=(ImageView) convertView.findViewById(R.id.img_greed);
			holder.img_head=(ImageView) convertView.findViewById(R.id.img_head);
			holder.tv_money=(TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_add_greed=(TextView) convertView.findViewById(R.id.tv_add_greed);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Declared final so the click listeners below capture the order bound to this row at this
		// moment.
		final Order order=list.get(position);
		// Cleared first because a recycled row may still show the previous order's extra-dish
		// charge.
		holder.tv_add_greed.setText("");
		if(order.getPrice_item()!=null&&order.getPrice_item().size()>0)
		{
			for(int i=0;i<order.getPrice_item().size();i++)
			{
				OrderPriceItem item=order.getPrice_item().get(i);
				// The first price item with id "4" wins. For example, items with ids "1" and "4"
				// and a price of 30 on the "4" item show 加菜/30元.
				if(item.getItem_id().equals("4"))
				{
					holder.tv_add_greed.setText("加菜/"+item.getPrice()+"元");
					break;
				}
			}
		}
		
		// The action views are looked up and their listeners set on every bind, so each listener
		// refers to the current order, not to the one the row showed before.
		holder.ll_pay=(LinearLayout) convertView.findViewById(R.id.ll_pay);
		holder.btn_pay_clear=(Button) convertView.findViewById(R.id.btn_pay_clear);
		// Cancelling from the pay layout, status 1 and status 2 all go to btnClear.
		holder.btn_pay_clear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBack.btnClear(order.getId());
				
			}
		});
		holder.btn_pay_ok=(Button) convertView.findViewById(R.id.btn_pay_ok);
		holder.btn_pay_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBack.btnPayOk(order.getId());
				
			}
		});
		holder.btn_daichuli_clear=(Button) convertView.findViewById(R.id.btn_daichuli_clear);
		holder.btn_daichuli_clear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBack.btnClear(order.getId());
				
			}
		});
		holder.btn_chulizhong_clear=(Button) convertView.findViewById(R.id.btn_chulizhong_clear);
		holder.btn_chulizhong_clear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBack.btnClear(order.getId());
				
			}
		});
		holder.ll_fuwuzhong=(LinearLayout) convertView.findViewById(R.id.ll_fuwuzhong);
		holder.btn_fuwuzhong_ok=(Button) convertView.findViewById(R.id.btn_fuwuzhong_ok);
		holder.btn_fuwuzhong_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBack.btnFinish(order.getId());
				
			}
		});
		holder.btn_comment=(Button) convertView.findViewById(R.id.btn_comment);
		holder.btn_comment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBack.btnComment(order.getKitchener(),order.getId());
				
			}
		});
		// Everything is hidden before the status switch, so only the controls for the current
		// status become visible on a recycled row.
		hideButton(holder);
		
		String txt_type="";
		// Status 1 and 2 each show a cancel button, 3 may show the comment button, 4 shows
		// nothing, 5 shows the pay layout and 6 the finish layout. Any other value leaves the
		// state text empty and every action hidden.
		if(Integer.parseInt(order.getStatus())==1)
		{
			txt_type="处理中";
			holder.btn_daichuli_clear.setVisibility(View.VISIBLE);
		}else if(Integer.parseInt(order.getStatus())==2)
		{
			txt_type="已处理";
			holder.btn_chulizhong_clear.setVisibility(View.VISIBLE);
		}else if(Integer.parseInt(order.getStatus())==3)
		{
			// A missing cook, a missing id or the literal string "null" all count as no cook, so
			// no comment button is offered.
			if(order.getKitchener()==null||order.getKitchener().getId()==null||order.getKitchener().getId().equals("null"))
			{
				txt_type="已完成";

			}else{
				// Only an uncommented order (is_commented 0) with a real cook can be commented.
				if(Integer.parseInt(order.getIs_commented())==0)
				{
					txt_type="已完成";
					holder.btn_comment.setVisibility(View.VISIBLE);
				}else{
					txt_type="已完成";

				}
			}
		}else if(Integer.parseInt(order.getStatus())==4)
		{
			txt_type="已取消";
		}else if(Integer.parseInt(order.getStatus())==5)
		{
			txt_type="待支付";
			holder.ll_pay.setVisibility(View.VISIBLE);
		}else if(Integer.parseInt(order.getStatus())==6)
		{
			txt_type="服务中";
			holder.ll_fuwuzhong.setVisibility(View.VISIBLE);
		}
		holder.tv_state.setText(txt_type);
		// A recycled row drops the last order's cook listeners.
		holder.tv_name.setOnClickListener(null);
		holder.img_head.setOnClickListener(null);
		// Package 6 is checked before the kitchener, so it always shows the fixed text and images.
		if(Integer.parseInt(order.getPackage_id())==6)
		{
			holder.tv_name.setText("客服联系并推荐厨师");
			holder.img_greed.setImageResource(-1);
			holder.img_head.setImageResource(R.drawable.order_two_chief);

		}else if(order.getKitchener()==null||order.getKitchener().getId()==null||order.getKitchener().getId().equals("null"))
		{
			holder.tv_name.setText("客服联系并推荐厨师");
			holder.img_greed.setImageResource(-1);
			holder.img_head.setImageResource(R.drawable.order_two_chief);
		}else{
			holder.tv_name.setText(order.getKitchener().getName());
			// The first recipe's small image goes into img_greed.
			bu.display(holder.img_greed, order.getKitchener().getRecipe().get(0).getImg_small());
			// On success the head bitmap is cropped to a round image with a 16dp radius converted
			// to pixels. On failure the view keeps whatever it showed.
			bu.display(holder.img_head, order.getKitchener().getHead_small(),new BitmapLoadCallBack<View>() {

				@Override
				public void onLoadCompleted(View view, String uri,
						Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					((ImageView) view).setImageBitmap(BitmapUtilHelper.getCroppedRoundBitmap(bitmap, Utils.dip2px(context,16)));
					
				}

				@Override
				public void onLoadFailed(View view, String uri,
						Drawable drawable) {
					
				}
			});
			holder.tv_name.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A null message means the cook can be opened; otherwise the message is shown
					// as a short toast.
					String msg=cookAction.isCookService(order.getKitchener());
					
					if(msg==null)
					{
						Intent intent=new Intent(context,CookDetailActivity.class);
						intent.putExtra("id", order.getKitchener().getId());
						context.startActivity(intent);
					}else{
						MainToast.show(context, msg, Toast.LENGTH_SHORT);
					}
				}
			});
			// Same check and navigation as the name, so either tap target behaves identically.
			holder.img_head.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					String msg=cookAction.isCookService(order.getKitchener());
					
					if(msg==null)
					{
						Intent intent=new Intent(context,CookDetailActivity.class);
						intent.putExtra("id", order.getKitchener().getId());
						context.startActivity(intent);
					}else{
						MainToast.show(context, msg, Toast.LENGTH_SHORT);
					}
				}
			});
		}
		// A zero price shows only the name. For example, name "A" with price "0.00" gives "A",
		// while price "199" gives "A/199元".
		if(Double.valueOf(order.getPackage_price())==0)
		{
			holder.tv_package.setText(order.getPackage_name());

		}else{
			holder.tv_package.setText(order.getPackage_name()+"/"+order.getPackage_price()+"元");
		}
		
		// The order date is formatted by ComUtil before being prefixed.
		holder.tv_time.setText("用餐时间："+ComUtil.FormatCalenderTime1(order.getDate()));
		holder.tv_money.setText("￥"+order.getPay_price());
		return convertView;
	}
	
	/**
	 * Resets all status-specific controls to GONE so that they take no space until the status
	 * selects one.
	 */
	private void hideButton(ViewHolder holder)
	{
		holder.ll_pay.setVisibility(View.GONE);
		holder.btn_daichuli_clear.setVisibility(View.GONE);
		holder.btn_chulizhong_clear.setVisibility(View.GONE);
		holder.ll_fuwuzhong.setVisibility(View.GONE);
		holder.btn_comment.setVisibility(View.GONE);

	}
	
	/**
	 * Caches a row's views. The action fields are reassigned on every bind, not just at inflation.
	 */
	private class ViewHolder{
		TextView tv_package;
		TextView tv_state;
		TextView tv_time;
		TextView tv_name;
		ImageView img_greed;
		ImageView img_head;
		TextView tv_money;
		TextView tv_add_greed;
		
		//=================待处理、已处理
		Button btn_daichuli_clear;
		Button btn_chulizhong_clear;
		
		//==============待支付
		LinearLayout ll_pay;
		Button btn_pay_clear;
		Button btn_pay_ok;
		
		//==============服务中
		LinearLayout ll_fuwuzhong;
		Button btn_fuwuzhong_ok;
		Button btn_comment;
	}
	/**
	 * Implemented by the host screen. Each method receives the order id, and btnComment also gets
	 * the order's cook.
	 */
	public interface CallBack{
		void btnClear(String orderId);
		void btnPayOk(String orderId);
		void btnFinish(String orderId);
		void btnComment(CookResult data,String orderId);
		
	}
}
