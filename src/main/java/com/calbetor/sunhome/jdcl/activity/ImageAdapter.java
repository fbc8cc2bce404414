/*
 * Grid adapter that draws one SquareView tile for each string in the title list it was given. Each
 * tile's colour, icon and description come from fixed eleven-entry arrays, indexed by position
 * modulo the array length, so longer lists cycle through the styles. Recycled tiles are reused,
 * and all four tile fields are set again on every call. The Integer[] constructor leaves the title
 * list empty, so getCount is 0 and no tile is ever drawn.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.views.SquareView;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
    final String TAG = "ImageAdapter";
    private List<String> mTopTitles = new ArrayList<String>();

    /**
     * The icons line up by index with the eleven colours built in the constructor, so index i of
     * each array styles the same tile.
     */
    private int[] mMiddleIcon = {R.drawable.paloujizuyong, R.drawable.home_baoxianbaoan, R.drawable.baoxianzixun1,R.drawable.jiankangzixun,R.drawable.xinlizixun,R.drawable.jingshenzixun,R.drawable.falvzixun,
            R.drawable.kangfuzhidao,R.drawable.peixunbaoming,R.drawable.jiuyebaoming,R.drawable.qita};

    /**
     * The eleven descriptions keep this array the same length as the icons and colours, so one
     * modulo index stays aligned across all three.
     */
    private String[] mBottomDesc = {"专业耐心的服务", "专业耐心的服务", "专业耐心的服务"
            ,"专业耐心的服务","专业耐心的服务","专业耐心的服务","专业耐心的服务","专业耐心的服务","专业耐心的服务","专业耐心的服务","专业耐心的服务"};

    private Integer[] mThumbIds = {R.drawable.view0, R.drawable.view1, R.drawable.view2, R.drawable.view3,
            R.drawable.view4, R.drawable.view5, R.drawable.view6, R.drawable.view7};

    private int[] mBackColors;
    private Context mContext;
    /**
     * The list is stored by reference, not copied. Later changes to it show up after
     * notifyDataSetChanged, and a null list would make getCount throw.
     */
    public ImageAdapter(Context c,List<String> toptitles) {
        mContext = c;
        mTopTitles = toptitles;

        int color_0 = mContext.getResources().getColor(R.color.home_paloujizuyong);
        int color_1 = mContext.getResources().getColor(R.color.home_baoxianbaoan);
        int color_2 = mContext.getResources().getColor(R.color.home_baoxianzixun);
        int color_3 = mContext.getResources().getColor(R.color.home_jiankangzixun);
        int color_4 = mContext.getResources().getColor(R.color.home_xinlizixun);
        int color_5 = mContext.getResources().getColor(R.color.home_jingshenzixun);
        int color_6 = mContext.getResources().getColor(R.color.home_falvzixun);
        int color_7 = mContext.getResources().getColor(R.color.home_kangfuzhidao);
        int color_8 = mContext.getResources().getColor(R.color.home_peixunbaoming);
        int color_9 = mContext.getResources().getColor(R.color.home_jiuyebaoming);
        int color_10 = mContext.getResources().getColor(R.color.home_qita);



        // The colours are resolved once here, in the same order as mMiddleIcon. For example,
        // position 13 uses index 13 % 11 = 2 in every array.
        mBackColors = new int[]{color_0,color_1, color_2, color_3, color_4, color_5, color_6, color_7,color_8,color_9,color_10};
    }
    /**
     * Neither mBackColors nor the title list is filled here, so an adapter built this way reports
     * zero items.
     */
    public ImageAdapter(Context c,Integer[] thumbIds) {
        mContext = c;
        mThumbIds = thumbIds;
    }
    @Override
    public int getCount()  {
        // Only the title list decides how many tiles there are; the style arrays just wrap around.
        return mTopTitles.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId carry no data, so callers must work by position against their own
        // title list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SquareView svCase=null;
        Log.i("sunhome","the list size is " + mTopTitles.size());
        // A new tile gets a 0.8 image aspect ratio and match-parent layout params; a recycled one
        // keeps both and only has its content replaced.
        if(convertView==null){
            svCase=new SquareView(mContext);
            //属性值0~1
            svCase.setImageAspectRatio(0.8f);
            svCase.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        }else{
            svCase=(SquareView)convertView;
        }
        svCase.setTopText(mTopTitles.get(position));
        // Example: position 11 takes colour 0 and icon paloujizuyong again, because 11 % 11 = 0.
        svCase.setBackColor(mBackColors[position % mBackColors.length]);

        svCase.setBackgroud(mMiddleIcon[position % mMiddleIcon.length]);
        svCase.setBottomText(mBottomDesc[position % mBottomDesc.length]);
        return svCase;
    }
}
