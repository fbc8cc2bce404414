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

/**
 * Category rows of ItemListActivity_Cx: icon, cname and arrow. A null entry is a divider strip and
 * cannot be clicked.
 */
class ItemListAdapter extends BaseAdapter {

	private Context mContext;
	private List<ServiceType_Cx> mList;

	public ItemListAdapter(Context context, List<ServiceType_Cx> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItem(position) != null && super.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowViews row;
		if (convertView == null) {
			row = new RowViews();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_affairs_guid, null);
			row.llLine = (LinearLayout) convertView.findViewById(R.id.llLine);
			row.ivPicture = (ImageView) convertView.findViewById(R.id.picture);
			row.tvTitle = (TextView) convertView.findViewById(R.id.title);
			row.ivArrow = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(row);
		} else {
			row = (RowViews) convertView.getTag();
		}

		ServiceType_Cx stc = mList.get(position);
		boolean divider = stc == null;
		// A recycled row may last have been the other kind, so every property is set each time.
		// The divider is 15 raw pixels high.
		row.llLine.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				divider ? 15 : AbsListView.LayoutParams.WRAP_CONTENT));
		row.llLine.setBackgroundColor(mContext.getResources().getColor(divider ? R.color.order_divider : R.color.white));
		int visibility = divider ? View.GONE : View.VISIBLE;
		row.ivPicture.setVisibility(visibility);
		row.tvTitle.setVisibility(visibility);
		row.ivArrow.setVisibility(visibility);
		if (!divider) {
			row.ivPicture.setBackgroundResource(BaseActivity.getIconRes(stc.id));
			row.tvTitle.setText(stc.cname);
			row.ivArrow.setBackgroundResource(R.drawable.right_arrow);
		}
		return convertView;
	}

	final class RowViews {
		LinearLayout llLine;
		ImageView ivPicture;
		TextView tvTitle;
		ImageView ivArrow;
	}
}
