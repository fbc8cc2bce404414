/*
 * Backs a list of booking slots in which each row is a map. A null map renders a blank cell, and a
 * map with "timeSection" renders a time header. Any other map renders as "满员", "已订购" or bookable,
 * depending on its "remain" and "isOrder" values. The selection list passed to the constructor is
 * shared by reference: the booking button adds the row's map to it, the cancel button removes it,
 * and callers read the same list through getSelectedCells. The booking button first checks the
 * stored customer id and shows a login prompt when it is 0. When HomeActivity_Cx.isQueryServicy is
 * set, it instead opens a service-type dialog whose confirm stores the type on the application's
 * orderInfo, publishes the selections on the application and starts CheckOrderActivity.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.activity.CheckOrderActivity;
import com.calbetor.sunhome.jdcl.activity.HomeActivity_Cx;
import com.calbetor.sunhome.jdcl.activity.LoginWithPasswordActivity;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetailAdapter extends BaseAdapter{
	private LayoutInflater listContainer;
	private List<Map<String, Object>> listItems;
	
	/**
	 * Rows chosen for booking. The constructor replaces this with the caller's list, so additions
	 * and removals here are seen by the caller. List lookups use equals on the maps, so two rows
	 * with equal contents count as the same selection.
	 */
	private List<Map<String, Object>> selectCells = new ArrayList<Map<String, Object>>();// 存放选中的cell
	private SunHomeApplication sunHomeApplication;
	private Context context;
	private int clickTemp = -1;
	
	/**
	 * listItems may hold null entries, which render as blank cells. selectedItems must not be
	 * null, because getView calls contains on it for every bookable row.
	 */
	public DetailAdapter(SunHomeApplication sunHomeApplication, Context context, List<Map<String, Object>> listItems, List<Map<String, Object>> selectedItems) {
		this.sunHomeApplication = sunHomeApplication;
		this.context = context;
		this.listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.listItems = listItems;
		
		this.selectCells = selectedItems;
		
		setSeclection(0);
		notifyDataSetChanged();
	}

	/**
	 * A customer id of 0 is treated as not logged in and only shows the login prompt. Any other id
	 * opens CheckOrderActivity directly, without adding anything to the selections.
	 */
	private void checklogin() {
		 int customerid = UserInfoUtil.getCurUserCustomerId(context);

		if(customerid==0){
			
			dialog();
		} else {
			Intent intent = new Intent();
			intent.setClass(context, CheckOrderActivity.class);
			context.startActivity(intent);
		}
		
	}
	
	/**
	 * Neither button changes the selections, so after logging in the user has to tap the row's
	 * booking button again. The positive button starts the login screen from the adapter's
	 * context.
	 */
	protected void dialog() {


		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("未登陆，请登陆后再继续");
       
		builder.setPositiveButton("登陆", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				 Intent it = new Intent(context, LoginWithPasswordActivity.class);
				context.startActivity(it);
				 
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return listItems.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	/**
	 * Index of the chosen service type, shared by both service-type dialogs and read by their
	 * confirm handlers. With the three options below, it ranges from 0 to 2.
	 */
	int selServiceTypeIndex = 0;
	//选择服务类型
	private void showServiceType(final Map<String, Object> cell) {
		
		// Reset to 0 to match the item preselected by setSingleChoiceItems, so confirming without
		// tapping an option stores type 0.
		selServiceTypeIndex = 0;
		String[] arrayServiceType = {"语音", "文字", "视频"};
		
		Dialog alertDialog = new AlertDialog.Builder(context).setTitle("请选择服务方式")
				.setSingleChoiceItems(arrayServiceType, 0, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selServiceTypeIndex = which;
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{

					}
				})
				.setPositiveButton("确认", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						sunHomeApplication.orderInfo.setServiceType(selServiceTypeIndex);
						
						goOrderActivity(cell);
					}
				})
				.create();
		
		alertDialog.show();
	}

	/**
	 * The context must be an Activity, because the cast below throws ClassCastException otherwise.
	 * The confirm handler sends whatever value selServiceTypeIndex holds at that moment, then goes
	 * on to the order screen. Cancel does nothing.
	 */
	private void showServiceType2(final Map<String, Object> cell) {
		Activity ac = (Activity) context;
		LayoutInflater inflater = ac.getLayoutInflater();
		View layout = inflater.inflate(R.layout.dialog_service_type,
				(ViewGroup)ac.findViewById(R.id.dialog));
		
		new AlertDialog.Builder(context).setTitle("请选择服务方式").setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						sunHomeApplication.orderInfo.setServiceType(selServiceTypeIndex);
						
						goOrderActivity(cell);
					}
				}).setNegativeButton("取消", null).show();	
	}
	/**
	 * The cell is added without a duplicate check. The same list object is then assigned to the
	 * application, so CheckOrderActivity and this adapter share one selection list.
	 */
	private void goOrderActivity(Map<String, Object> cell){
		//保存选中的cell
		selectCells.add(cell);
		sunHomeApplication.selectCells = selectCells;
		
		Intent intent = new Intent();
		intent.setClass(context, CheckOrderActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Recycled rows keep their tagged ListItemView. Every branch below sets the visibility of all
	 * four views, because a reused view would otherwise keep the state of the row it showed
	 * before.
	 */
	@SuppressLint("LongLogTag") public View getView(final int position, View convertView, ViewGroup parent) {

		final ListItemView listItemView;

		if (convertView == null){
			Log.i("初始化单元格，convertView为null:", String.valueOf(position));

			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.item_vendorscheduling_detail, null);

			listItemView.llDetail = (RelativeLayout) convertView.findViewById(R.id.llDetail);
			listItemView.tvTimeSection = (TextView) convertView.findViewById(R.id.tvTimeSection);
			listItemView.tvManyuan = (TextView) convertView.findViewById(R.id.tvManyuan);
			listItemView.btnYuyue = (Button) convertView.findViewById(R.id.btnYuyue);
			listItemView.btnYiYuyue = (Button) convertView.findViewById(R.id.btnYiYuyue);
			convertView.setTag(listItemView);
		} else{
			Log.i("初始化单元格，convertView不为null:", String.valueOf(position));
			listItemView = (ListItemView) convertView.getTag();
		}

		// 设置单元格数据
		final Map<String, Object> cell = listItems.get(position);
		
		// A null entry becomes a blank spacer: it shows an empty tvManyuan and hides everything
		// else.
		if(cell == null){
			Log.i("初始化单元格，cell为null:", String.valueOf(position));
			listItemView.tvManyuan.setVisibility(View.VISIBLE);
			listItemView.tvManyuan.setText("");
			listItemView.tvTimeSection.setVisibility(View.GONE);
			listItemView.btnYuyue.setVisibility(View.GONE);
			listItemView.btnYiYuyue.setVisibility(View.GONE);
		}else{
			String timeSection = (String)cell.get("timeSection");
			if(timeSection != null){
				Log.i("初始化单元格，cell为表时间段:", String.valueOf(position));
				listItemView.tvTimeSection.setVisibility(View.VISIBLE);
				listItemView.tvTimeSection.setText(timeSection);
				listItemView.tvManyuan.setVisibility(View.GONE);
				listItemView.btnYuyue.setVisibility(View.GONE);
				listItemView.btnYiYuyue.setVisibility(View.GONE);
			}else{
				// Both "remain" and "isOrder" are unboxed, so a slot map missing either key throws
				// NullPointerException. For example, remain 0 or -1 shows "满员" before isOrder is
				// read.
				int remain = (Integer) cell.get("remain");
				if(remain<=0){
					Log.i("初始化单元格，满员状态:", String.valueOf(position));
					listItemView.tvManyuan.setVisibility(View.VISIBLE);
					listItemView.tvManyuan.setText("满员");
					listItemView.tvTimeSection.setVisibility(View.GONE);
					listItemView.btnYuyue.setVisibility(View.GONE);
					listItemView.btnYiYuyue.setVisibility(View.GONE);
				} else{
					int isOrder = (Integer) cell.get("isOrder");
					if (isOrder == 0) {
						// A slot already in selectCells, from an earlier tap or from the
						// constructor's list, shows btnYiYuyue instead of btnYuyue.
						if(selectCells.contains(cell) == true){
							// 显示"取消预约"
							listItemView.btnYuyue.setVisibility(View.GONE);
							listItemView.tvTimeSection.setVisibility(View.GONE);
							listItemView.tvManyuan.setVisibility(View.GONE);
							listItemView.btnYiYuyue.setVisibility(View.VISIBLE);
						} else{
							//显示"预约"
							listItemView.btnYuyue.setVisibility(View.VISIBLE);
							listItemView.tvTimeSection.setVisibility(View.GONE);
							listItemView.tvManyuan.setVisibility(View.GONE);
							listItemView.btnYiYuyue.setVisibility(View.GONE);
						}
					} else{
						Log.i("初始化单元格，已订购状态:", String.valueOf(position));

						listItemView.tvManyuan.setVisibility(View.VISIBLE);
						listItemView.tvManyuan.setText("已订购");
						listItemView.tvTimeSection.setVisibility(View.GONE);
						listItemView.btnYuyue.setVisibility(View.GONE);
						listItemView.btnYiYuyue.setVisibility(View.GONE);
					}
				}
			}
		}
		
		//"已预约"
		listItemView.btnYiYuyue.setTag(listItemView);
		// Listeners are set again on every call, so the captured cell is this position's map and
		// not that of an earlier row that used the recycled view. The button's tag is the row
		// holder, which lets the handler switch that row's views.
		listItemView.btnYiYuyue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("单元格点击事件:", "取消订购");

				ListItemView listItemView = (ListItemView) v.getTag();
				
				listItemView.btnYuyue.setVisibility(View.VISIBLE);
				listItemView.tvTimeSection.setVisibility(View.GONE);
				listItemView.tvManyuan.setVisibility(View.GONE);
				listItemView.btnYiYuyue.setVisibility(View.GONE);
				
				// remove matches by equals and drops only the first equal map.
				selectCells.remove(cell);
			}
		});
		//"预约"
		listItemView.btnYuyue.setTag(listItemView);
		listItemView.btnYuyue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("单元格点击事件:", "订购");
				
				int customerid = UserInfoUtil.getCurUserCustomerId(context);
				
				// A customer id of 0 only shows the login prompt, leaving both the row and the
				// selections unchanged.
				if(customerid==0){
					
					dialog();
				} else if (HomeActivity_Cx.isQueryServicy){
					
					showServiceType2(cell);
					
				}else{
					
					// On this path the row only toggles in place to the selected look, with no
					// navigation. The contains check keeps the map from being listed twice.
					ListItemView listItemView = (ListItemView) v.getTag();
					
					listItemView.btnYuyue.setVisibility(View.GONE);
					listItemView.tvTimeSection.setVisibility(View.GONE);
					listItemView.tvManyuan.setVisibility(View.GONE);
					listItemView.btnYiYuyue.setVisibility(View.VISIBLE);
					
					//保存选中的cell
					if (selectCells.contains(cell) == false){
						selectCells.add(cell);
					}
				}

			}
		});

		return convertView;
	}
	
	public final class ListItemView {
		public RelativeLayout llDetail;
		public TextView tvTimeSection;
		public TextView tvManyuan;
		public Button btnYuyue;
		public Button btnYiYuyue;
	}
	/**
	 * Returns the live selection list, not a copy, so changes made through it affect what getView
	 * renders.
	 */
	public List<Map<String, Object>> getSelectedCells(){
		return selectCells;
	}
}
