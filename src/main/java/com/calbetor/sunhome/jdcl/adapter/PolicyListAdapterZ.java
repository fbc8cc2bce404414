/*
 * Feeds an AbsListView from a list of ServiceType_Cx in which null entries act as separators. A
 * null becomes a 15-pixel divider row with its icon, title and arrow hidden, and it is reported as
 * disabled. A real entry shows its icon, its cname and an arrow. Real rows take a height measured
 * from row 0 and kept in a static field shared by all instances, and each row's child views are
 * looked up once and cached in a ListItemView tag for reuse.
 */
package com.calbetor.sunhome.jdcl.adapter;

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
import com.calbetor.sunhome.jdcl.activity.BaseActivity;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;

import java.util.List;

public class PolicyListAdapterZ extends BaseAdapter {

    private Context mContext;
    private List<ServiceType_Cx> mList;
    /**
     * This value is shared by every instance. The starting value of 10 is below the re-measure
     * limit of 20, so the first bind of position 0 measures the row. Until a value of 20 or more
     * is stored, real rows use whatever value is current.
     */
    static int itemHeight = 10;

    public PolicyListAdapterZ(Context context, List<ServiceType_Cx> list) {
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
        // Null entries are separators, so they return false and cannot be clicked. Other entries
        // defer to BaseAdapter.
        return getItem(position) == null ? false : super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        if (convertView == null) {
            listItemView = new ListItemView();
            // The row is inflated with a null parent, so the layout root's own params are not
            // applied, and each bind sets AbsListView.LayoutParams itself.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_affairs_guid, null);

            listItemView.llLine = (LinearLayout) convertView.findViewById(R.id.llLine);
            listItemView.ivPicture = (ImageView) convertView.findViewById(R.id.picture);
            listItemView.tvTitle = (TextView) convertView.findViewById(R.id.title);
            listItemView.ivArrow = (ImageView) convertView.findViewById(R.id.arrow);

            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        // getHeight() returns 0 before layout, so the row is measured instead. A stored value
        // under 20 makes a later bind of position 0 measure again.
        if (position == 0) {
            if (itemHeight < 20) {
                int h = listItemView.llLine.getHeight();
                if (h == 0) {
                    int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    listItemView.llLine.measure(spec, spec);
                    h = listItemView.llLine.getMeasuredHeight();
                }
                itemHeight = h;
            }
        }
        // Both branches reset the layout params, background and visibility, because a recycled
        // view may have been the other kind of row.
        ServiceType_Cx stc = mList.get(position);
        if (stc == null) {
            // For example, with rows [A, null, B], row 1 becomes a 15-pixel divider and rows 0 and
            // 2 take itemHeight.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 15);
            listItemView.llLine.setLayoutParams(lp);
            listItemView.llLine.setBackgroundColor(mContext.getResources().getColor(R.color.order_divider));
            listItemView.ivPicture.setVisibility(View.GONE);
            listItemView.tvTitle.setVisibility(View.GONE);
            listItemView.ivArrow.setVisibility(View.GONE);
        } else {
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
            listItemView.llLine.setLayoutParams(lp);
            listItemView.llLine.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            listItemView.ivPicture.setVisibility(View.VISIBLE);
            listItemView.tvTitle.setVisibility(View.VISIBLE);
            listItemView.ivArrow.setVisibility(View.VISIBLE);
            // Uses the same icon choice as HomeServiceSubActivityAdapter: pid 33 first, then id
            // 54, then BaseActivity.getIconRes.
            if (stc.pid == 33) {
                listItemView.ivPicture.setBackgroundResource(R.drawable.newspaper);
            } else if (stc.id == 54) {
                listItemView.ivPicture.setBackgroundResource(R.drawable.id_new_54_jiaoyu_jiuye);
            } else {
                listItemView.ivPicture.setBackgroundResource(BaseActivity.getIconRes(stc.id));
            }
            listItemView.tvTitle.setText(stc.cname);
            listItemView.ivArrow.setBackgroundResource(R.drawable.right_arrow);

        }


        return convertView;
    }

    /**
     * Holds the four child views and is stored as the row's tag, so getView calls findViewById
     * only when it inflates a new row.
     */
    public final class ListItemView {
        public ImageView ivPicture;
        public TextView tvTitle;
        public ImageView ivArrow;
        public LinearLayout llLine;
    }

}
