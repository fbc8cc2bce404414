/*
 * Same row binding as PolicyListAdapter: a null entry becomes a 15-pixel divider, a non-null entry
 * becomes an icon, title and arrow row on white, and views are recycled through a tagged
 * ListItemView holder. The height sample differs. On each position-0 bind while the static
 * itemHeight is below 20, the line is measured with unspecified specs, and any positive result is
 * stored. Non-null rows are then always given itemHeight as a fixed height, with no WRAP_CONTENT
 * fallback. If no positive measurement has been taken, that height is the initial 10 pixels.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;

import java.util.List;

class PolicyListAdapterX extends BaseAdapter {

	private Context mContext;
	private List<ServiceType_Cx> mList;
	/**
	 * Shared by every instance of this class. The starting value of 10 is the row height used
	 * until a positive measurement replaces it.
	 */
	static int itemHeight = 10;
	
	public PolicyListAdapterX(Context context, List<ServiceType_Cx> list) {
		mContext = context;
		mList = list;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	@Override
	public boolean isEnabled(int position) {
		Object obj = getItem(position);  
        // Divider rows, meaning null entries, are disabled.
        return obj != null ? super.isEnabled( position ) : false;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView  listItemView = null;
		// The holder is created only with a new inflation; recycled views get it back from their
		// tag.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_affairs_guid, null);
			listItemView.llLine = (LinearLayout) convertView.findViewById(R.id.llLine);
			listItemView.ivPicture = (ImageView) convertView.findViewById(R.id.picture);
			listItemView.tvTitle = (TextView) convertView.findViewById(R.id.title);
			listItemView.ivArrow = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		//获取高度已备分割线用
		if(position == 0 && itemHeight < 20){
			// A row not yet laid out reports height 0, so the row is measured here instead. It is
			// re-read on each position-0 bind until it reaches 20.
			int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			// measure on the line itself ignores the line's own layout params, so the result comes
			// from its content and padding. A fixed height set on an earlier bind therefore does
			// not feed back into the sample.
			listItemView.llLine.measure(unspecified, unspecified);
			int measuredHeight = listItemView.llLine.getMeasuredHeight();
			// A zero result keeps the previous value, which starts at 10. A positive value below
			// 20, such as 12, is stored but keeps the condition true, so position 0 is measured
			// again on its next bind. A value such as 60 is stored and ends the sampling.
			if(measuredHeight > 0){
				itemHeight = measuredHeight;
			}
		}
		
		ServiceType_Cx stc = mList.get(position);
		AbsListView.LayoutParams lp = null;
		if(stc == null){
			// A fixed 15-pixel divider in the order_divider color, with every child hidden.
			lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 15);
			listItemView.llLine.setLayoutParams(lp);
			listItemView.llLine.setBackgroundColor(mContext.getResources().getColor(R.color.order_divider));
			listItemView.ivPicture.setVisibility(View.GONE);
			listItemView.tvTitle.setVisibility(View.GONE);
			listItemView.ivArrow.setVisibility(View.GONE);
		}else{
			// Example: after a measurement of 60, every content row is exactly 60 pixels high.
			// With nothing measured yet, every content row is 10 pixels high.
			lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
			listItemView.llLine.setLayoutParams(lp);
			listItemView.llLine.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			listItemView.ivPicture.setVisibility(View.VISIBLE);
			listItemView.tvTitle.setVisibility(View.VISIBLE);
			listItemView.ivArrow.setVisibility(View.VISIBLE);
			
			// pid 33 selects the newspaper drawable; other entries use BaseActivity.getIconRes
			// with the entry's id.
			if(stc.pid ==33){	//政策
				listItemView.ivPicture.setBackgroundResource(R.drawable.newspaper);
			}else{
				listItemView.ivPicture.setBackgroundResource(BaseActivity.getIconRes(stc.id));
			}
			listItemView.tvTitle.setText(stc.cname);
			listItemView.ivArrow.setBackgroundResource(R.drawable.right_arrow);
		}
		return convertView;
	}

	public final class ListItemView {
		public LinearLayout llLine;
		public ImageView ivPicture;
		public TextView tvTitle;
		public ImageView ivArrow;
	}
}
