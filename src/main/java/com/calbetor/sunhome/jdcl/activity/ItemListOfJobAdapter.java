/*
 * Binds a list of JobInfoData to rows inflated from item_list_of_job, showing each job's name,
 * creation time, company and salary. getView reuses recycled rows through a ListItemView holder
 * kept in the row's tag. Null entries in the list report as disabled.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.entity.JobInfoData;

import java.util.List;

class ItemListOfJobAdapter extends BaseAdapter {

	public ItemListOfJobAdapter(Context context, List<JobInfoData> mList2
								) {
		mContext = context;
		mList = mList2;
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

	/**
	 * A null entry is reported as not clickable; any other row defers to BaseAdapter.
	 */
	public boolean isEnabled(int position) {
        return  getItem(position) != null ? super.isEnabled(position) :  false;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listView;
		if (convertView == null){
		    listView = new ListItemView();
		    // Inflated with a null parent, so the row root's layout params are not resolved
		    // against the ListView.
		    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_of_job, null);

			listView.llLine = (LinearLayout) convertView.findViewById(R.id.llLine);
		   /*得到各个控件的对象*/
		    listView.tvTitle = (TextView) convertView.findViewById(R.id.title);
		    listView.tvDate = (TextView) convertView.findViewById(R.id.date);
		    listView.tvDesc = (TextView)convertView.findViewById(R.id.describe);
		    listView.tvSalary = (TextView)convertView.findViewById(R.id.salary);
		    convertView.setTag(listView);//绑定ViewHolder对象
		}else{
			listView = (ListItemView)convertView.getTag();//取出ViewHolder对象
		}
		
		// itemHeight is static, so one measured value is shared by all adapter instances. It is
		// captured from row 0 only while it is below 20. A row not yet laid out reports 0, which
		// keeps the check open: for example 10, then 0, then 120, after which it stays fixed.
		if(position == 0 && itemHeight < 20){
			itemHeight = listView.llLine.getHeight();
		}

		//设置TextView显示的内容，即我们存放在动态数组中的数据
		final JobInfoData stc = mList.get(position);
		listView.tvTitle.setText(stc.name);
		listView.tvDate.setText(stc.create_time);
		listView.tvDesc.setText(stc.company);
		listView.tvSalary.setText(stc.salary);

		return convertView;
	 }

	/**
	 * Starts at 10 so the first position-0 bind triggers the capture in getView.
	 */
	static int itemHeight = 10;
	private Context mContext;
	private List<JobInfoData> mList;
	
	public final class ListItemView{
	   public LinearLayout llLine;
	   public TextView tvTitle;
	   public TextView tvDate;
	   public TextView tvDesc;
	   public TextView tvSalary;
	}
}
