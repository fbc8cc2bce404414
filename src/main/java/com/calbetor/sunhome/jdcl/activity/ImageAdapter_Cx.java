/*
 * Adapter for a category grid. For each ServiceType_Cx in the list it inflates item_home_category,
 * shows the icon that BaseActivity.getIconRes picks for the item's id, and shows the item's cname
 * as the label. A Holder stored in the view's tag lets recycled views skip their child lookups.
 * The list constructor also resolves fifteen colours into mBackColors; the Integer[] constructor
 * keeps the empty list from the field initialiser, so its count is 0.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter_Cx extends BaseAdapter {
    final String TAG = "ImageAdapter_Cx";
    private List<ServiceType_Cx> mTopTitles = new ArrayList<ServiceType_Cx>();

    private int[] mMiddleIcon = {R.drawable.paloujizuyong, R.drawable.home_baoxianbaoan, R.drawable.baoxianzixun1,R.drawable.jiankangzixun,R.drawable.xinlizixun,R.drawable.jingshenzixun,R.drawable.falvzixun,
            R.drawable.kangfuzhidao,R.drawable.peixunbaoming,R.drawable.jiuyebaoming,R.drawable.qita};

    private int[] mBackColors;
    private Context mContext;
    /**
     * The list is kept by reference, so edits to it show after notifyDataSetChanged; a null list
     * would make getCount throw.
     */
    public ImageAdapter_Cx(Context c,List<ServiceType_Cx> toptitles) {
        mContext = c;
        mTopTitles = toptitles;

        int color_0 = mContext.getResources().getColor(R.color.home_0);
        int color_1 = mContext.getResources().getColor(R.color.home_1);
        int color_2 = mContext.getResources().getColor(R.color.home_2);
        int color_3 = mContext.getResources().getColor(R.color.home_3);
        int color_4 = mContext.getResources().getColor(R.color.home_4);
        int color_5 = mContext.getResources().getColor(R.color.home_5);
        int color_6 = mContext.getResources().getColor(R.color.home_6);
        int color_7 = mContext.getResources().getColor(R.color.home_7);
        int color_8 = mContext.getResources().getColor(R.color.home_8);
        int color_9 = mContext.getResources().getColor(R.color.home_9);
        int color_10 = mContext.getResources().getColor(R.color.home_10);
        int color_11 = mContext.getResources().getColor(R.color.home_11);
        int color_12 = mContext.getResources().getColor(R.color.home_12);
        int color_13 = mContext.getResources().getColor(R.color.home_13);
        int color_14 = mContext.getResources().getColor(R.color.home_14);

        // The fifteen colours are read once here, in the order home_0 to home_14.
        mBackColors = new int[]{color_0,color_1, color_2, color_3, color_4, color_5, color_6, color_7,color_8,color_9,color_10,color_11,color_12,color_13,color_14};
    }
    /**
     * thumbIds is not stored, and neither are colours, so this adapter shows nothing until its
     * list is filled.
     */
    public ImageAdapter_Cx(Context c,Integer[] thumbIds) {
        mContext = c;
    }
    @Override
    public int getCount()  {
        // The number of cells equals the size of the category list.
        return mTopTitles.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if(convertView==null) {
            // The row is inflated without a parent and given a fresh Holder, which is cached in
            // the view's tag at the next step.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_category, null);
            holder = new Holder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.id_icon_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.id_name_tv);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its Holder, so its child views are reused without
            // another findViewById.
            holder = (Holder) convertView.getTag();
        }

        // The icon depends on the item's id rather than its position, so a category keeps its icon
        // if the list is reordered.
        holder.iconView.setImageResource(BaseActivity.getIconRes(mTopTitles.get(position).id));
        holder.nameTv.setText(mTopTitles.get(position).cname);
        return convertView;
    }

    class Holder {
        ImageView iconView;
        TextView nameTv;
    }
}
