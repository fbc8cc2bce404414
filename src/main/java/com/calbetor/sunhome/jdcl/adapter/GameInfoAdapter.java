/*
 * Binds a list of string-keyed maps to rows of the item_game_info layout, one row per map, showing
 * an hour label and optional count, remain and price values. The caller swaps the list through
 * setList. getView reuses recycled rows by keeping their five TextViews in a ListItemView stored
 * as the row's tag. A map without a count entry gets the null background color on its three value
 * cells.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;

import java.util.List;
import java.util.Map;

/**
 * Note: 自定义Adapter
 */
public class GameInfoAdapter extends BaseAdapter {

    /**
     * Backing list; it must be non-null before the first getCount, which calls size() on it
     * directly.
     */
    private List<Map<String, Object>> listItems;
    private Context context = null;
    private LayoutInflater listContainer;

    /**
     * The inflater is built from the given context once and reused by every getView call.
     */
    public GameInfoAdapter(Context context, List<Map<String, Object>> dateList) {
        this.context = context;
        listContainer = LayoutInflater.from(context);
        listItems = dateList;
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored, so the adapter keeps showing the previous list.
     */
    public void setList(List<Map<String, Object>> dateList) {
        if (dateList != null) {
            listItems = dateList;
            notifyDataSetChanged();
        }
    }

    /**
     * 组件集合，对应item_game_info.xml中的控件
     */
    public final class ListItemView {
        public TextView hour;
        public TextView line;
        public TextView count;
        public TextView remain;
        public TextView price;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    /**
     * ListView Item设置
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 自定义视图
        ListItemView listItemView = null;

        // Only a fresh row is inflated and searched; a recycled row already carries its
        // ListItemView as tag, which saves the five findViewById calls.
        if (convertView == null) {
            listItemView = new ListItemView();
            // 获取item_game_info布局文件的视图
            convertView = listContainer.inflate(R.layout.item_game_info, null);

            // 获取控件对象
            listItemView.hour = (TextView) convertView.findViewById(R.id.hour);
            listItemView.line = (TextView) convertView.findViewById(R.id.line);
            listItemView.count = (TextView) convertView.findViewById(R.id.count);
            listItemView.remain = (TextView) convertView.findViewById(R.id.remain);
            listItemView.price = (TextView) convertView.findViewById(R.id.price);

            // 设置控件集到convertView
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        // 设置文字
        String strHour = " " + (String) (listItems.get(position).get("hour")) + " ";
        // Each optional value is formatted only when its key is present; a missing key leaves the
        // string null, and setText then shows empty text. Count and remain must be Integer and
        // price must be Double, or the casts throw; count 5 gives 共(05) and price 12.5 gives
        // ￥12.50.
        Object obj = listItems.get(position).get("count");
        String strCount = null;
        if (obj == null) strCount = null;
        else {
            strCount = String.format("共(%02d)", (Integer) obj);
        }
        String strRemain = null;
        obj = listItems.get(position).get("remain");
        if (obj == null) strRemain = null;
        else {
            strRemain = String.format("可预约(%02d)", (Integer) obj);
        }

        String strPrice = null;
        obj = listItems.get(position).get("price");
        if (obj == null) strPrice = null;
        else {
            strPrice = String.format("￥%.2f", (Double) obj);
        }
        listItemView.hour.setText(strHour);
        listItemView.count.setText(strCount);
        listItemView.remain.setText(strRemain);
        listItemView.price.setText(strPrice);

        // The background is chosen from count alone and set on every bind, which also replaces any
        // color left on a recycled row; remain and price take count's color even when they are
        // present.
        obj = listItems.get(position).get("count");
        if (obj == null) {
            int infoBgColorNull = context.getResources().getColor(R.color.info_background_null);
            listItemView.count.setBackgroundColor(infoBgColorNull);
            listItemView.remain.setBackgroundColor(infoBgColorNull);
            listItemView.price.setBackgroundColor(infoBgColorNull);
        } else {
            int infoBgColor = context.getResources().getColor(R.color.info_background);
            listItemView.count.setBackgroundColor(infoBgColor);
            listItemView.remain.setBackgroundColor(infoBgColor);
            listItemView.price.setBackgroundColor(infoBgColor);
        }

        return convertView;
    }
}
