/*
 * Builds one list from two sources: a time-line row for each HealthTimeLineEntity, then, when
 * reviews exist, a blank spacer, a review header and at most two review rows. getCount and
 * addHotView share the same position layout, so a change to one must be mirrored in the other.
 * Recycled views carry an ItemTag naming their row type, and a view of the wrong type is inflated
 * anew. Tapping a time row stores vendor, service type and date in the application's orderInfo
 * before opening WeekInfoActivityPro. Review rows open the vendor's review page for the id given
 * to setSupId.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.activity.HealthTimeLineActivity;
import com.calbetor.sunhome.jdcl.activity.WeekInfoActivityPro;
import com.calbetor.sunhome.jdcl.entity.HealthTimeLineEntity;
import com.calbetor.sunhome.jdcl.entity.UserYelpEntity;
import com.calbetor.sunhome.jdcl.utils.DateUtil;
import com.calbetor.sunhome.jdcl.utils.UIHelper;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;

import java.util.Date;
import java.util.List;

public class HealthStatusExpandAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;
    private List<HealthTimeLineEntity> dataList;
    private List<UserYelpEntity> yelpList;
    private SunHomeApplication sunHomeApplication;
    private HealthTimeLineActivity mActivity;
    private int supId;
    private ImageLoader mImageLoader = null;
    private static final String TAG = "StatusExpandAdapter";

    /**
     * The context must be a HealthTimeLineActivity: it is cast for getPid here and to Activity in
     * the review clicks, so any other context throws at construction.
     */
    public HealthStatusExpandAdapter(Context context,
                                     List<HealthTimeLineEntity> dataList, List<UserYelpEntity> yelpList) {
        this.dataList = dataList;
        this.yelpList = yelpList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        sunHomeApplication = (SunHomeApplication) context
                .getApplicationContext();
        mImageLoader = VolleyHelper.getInstance(context).getImageLoader();
        mActivity = (HealthTimeLineActivity) context;
    }

    /**
     * Replaces both lists without notifying the list view, so the caller must trigger the refresh;
     * dataList must stay non-null because every method reads its size.
     */
    public void setList(List<HealthTimeLineEntity> dataList, List<UserYelpEntity> yelpList) {
        this.dataList = dataList;
        this.yelpList = yelpList;
    }

    /**
     * Vendor id passed by both review row clicks; until set it is 0.
     */
    public void setSupId(int supId) {
        this.supId = supId;
    }

    /**
     * 获得数据的大小
     */
    @Override
    public int getCount() {
        // With no reviews only time rows appear. Otherwise a blank and a header row are added plus
        // up to two reviews: 3 entries and 5 reviews give 3 + 4 = 7, and 3 entries and 1 review
        // give 3 + 1 + 2 = 6.
        if (yelpList == null || yelpList.size() == 0) {
            return dataList.size();
        } else {
            if (yelpList.size() > 2) {
                return dataList.size() + 4;
            } else {
                return dataList.size() + yelpList.size() + 2;
            }

        }
    }

    /**
     * 获得条目对象
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    /**
     * 获得条目的ID
     */
    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * 获得条目的视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return addHotView(position, convertView);
    }

    /**
     * 按位置返回时间行、空白行或评价行
     */
    private View addHotView(int position, View convertView) {
        // Position map for d = dataList.size(): below d a time row, d the spacer, d + 1 the
        // header, beyond that a review. Review rows receive position - 1, and getYelpView
        // subtracts d + 1 more, so with d = 3 position 5 shows review 0 and position 6 review 1.
        if (position < dataList.size()) {
            return getTimeView(position, convertView);
        } else if (position == dataList.size()) {
            return addBottomBlankItem(convertView);
        } else if (position == (dataList.size() + 1)) {
            return getMainYelpView(position - 1, convertView);
        } else {
            return getYelpView(position - 1, convertView);
        }

    }

    private View addBottomBlankItem(View convertView) {
        // A recycled view is reused only if its tag says blank; otherwise a fresh spacer is
        // inflated and tagged.
        if (convertView == null || !isTypeCorrect(convertView, ItemType.TYPE_BLANK)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_blank_view, null);
            ItemTag tag = new ItemTag();
            tag.type = ItemType.TYPE_BLANK;
            convertView.setTag(tag);
        }
        return convertView;
    }

    /**
     * 时间行
     */
    private View getTimeView(final int position, View convertView) {
        // A new holder is made on each call, but it is replaced by the tag's holder when the view
        // is reused.
        ItemView itemView = new ItemView();
        if (convertView == null || !isTypeCorrect(convertView, ItemType.TYPE_TIME)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_health_time_line, null);
            itemView.tv_time = (TextView) convertView.findViewById(R.id.action_time);
            itemView.tv_sale = (TextView) convertView.findViewById(R.id.action_sale);
            itemView.tv_remainNum = (TextView) convertView.findViewById(R.id.action_remain);
            itemView.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
            itemView.tv_week = (TextView) convertView.findViewById(R.id.action_week);
            ItemTag tag = new ItemTag();
            tag.type = ItemType.TYPE_TIME;
            tag.item = itemView;
            convertView.setTag(tag);
        } else {
            ItemTag tag = (ItemTag) convertView.getTag();
            itemView = tag.item;
        }

        final HealthTimeLineEntity entity = dataList.get(position);

        // Prices are divided by 100.0 and concatenated as doubles, so a minimum of 1250 and a
        // maximum of 3000 show as ￥12.5-￥30.0.
        String price = "￥" + entity.getMinPrice() / 100.0 + "-￥" + entity.getMaxPrice() / 100.0;
        String time = null;
        String week = null;
        // The time text must have at least three dash-separated parts; the second and third are
        // joined as month-day so they can be compared with today's date formatted as MM-dd.
        time = entity.getTime().split("-")[1] + "-" + entity.getTime().split("-")[2];
        week = DateUtil.getWeek(entity.getTime());

        // The color is reset to black first because a recycled row may still carry the highlight
        // color set for today's row.
        itemView.tv_time.setTextColor(Color.BLACK);
        if (DateUtil.dateToString(new Date(), "MM-dd").equalsIgnoreCase(time)) {
            itemView.tv_time.setTextColor(0xFFE88C16);
            itemView.tv_time.setText(time);
        } else
            itemView.tv_time.setText(time);

        Log.i("sunhome", "date is " + DateUtil.dateToString(new Date(), "MM-dd"));
        Log.i("sunhome", "date is " + time);
        itemView.tv_week.setText(week);
        itemView.tv_sale.setText(price);

        // getRemain must yield an Integer for the cast. For remain 5 the text is 剩余(05); the span
        // runs from index 3 to length - 1, which covers the digits between the parentheses, and it
        // still fits three-digit values.
        Object obj = entity.getRemain();

        String strtemp = String.format("剩余(%02d)", (Integer) obj);
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(strtemp);

        mSpannableStringBuilder.setSpan(new ForegroundColorSpan(0xFF0093D9), 3, strtemp.length() - 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        itemView.tv_remainNum.setText(mSpannableStringBuilder);

        // At tap time the click re-reads the entity at the captured position and writes vendor,
        // type and date into the application-wide orderInfo before starting the week activity with
        // the activity's pid.
        itemView.linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                HealthTimeLineEntity item = dataList.get(position);
                int supId = item.getSupId();
                int typeId = item.getTypeId();
                int serviceListId = item.getServiceListId();
                String time = item.getTime();

                sunHomeApplication.orderInfo.setVendorId(supId);
                sunHomeApplication.orderInfo.setServiceTypeId(typeId);
                sunHomeApplication.orderInfo.setDate(dataList.get(position).getTime());
                Log.i("sunhome", "the date is " + time);
                intent.putExtra("pid", mActivity.getPid());
                intent.setClass(context.getApplicationContext(), WeekInfoActivityPro.class);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private View getMainYelpView(int position, View convertView) {
        MainYelpView itemView = new MainYelpView();
        if (convertView == null || !isTypeCorrect(convertView, ItemType.TYPE_MAIN_YELP)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_yelp_line, null);
            itemView.name = (TextView) convertView.findViewById(R.id.user_name);
            ItemTag tag = new ItemTag();
            tag.type = ItemType.TYPE_MAIN_YELP;
            tag.mainYelpItem = itemView;
            convertView.setTag(tag);
        } else {
            ItemTag tag = (ItemTag) convertView.getTag();
            itemView = tag.mainYelpItem;
        }

        // The header shows the full review count, although at most two review rows follow; tapping
        // it opens the vendor's reviews for supId.
        itemView.name.setText("评价(" + yelpList.size() + ")");

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIHelper.showVendorYelps((Activity) context, Integer.toString(supId));
            }
        });

        return convertView;
    }

    /**
     * Averages yelp_goodbad over all reviews; an empty list gives 0f / 0, which in float division
     * is NaN rather than an exception.
     */
    private float getMainYelp() {
        float mainYelp = 0;
        for (int i = 0; i < yelpList.size(); i++) {
            mainYelp += yelpList.get(i).yelp_goodbad;
        }

        return mainYelp / yelpList.size();
    }

    /**
     * 产生评论行
     */
    private View getYelpView(int position, View convertView) {
        YelpView itemView = new YelpView();
        if (convertView == null || !isTypeCorrect(convertView, ItemType.TYPE_YELP)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_user_yelp, null);
            itemView.name = (TextView) convertView.findViewById(R.id.user_name);
            itemView.bar = (RatingBar) convertView.findViewById(R.id.ratingBar1);
            itemView.tv_remainNum = (TextView) convertView.findViewById(R.id.user_yelp);
            itemView.userLogo = (ImageView) convertView.findViewById(R.id.user_logo);

            ItemTag tag = new ItemTag();
            tag.type = ItemType.TYPE_YELP;
            tag.yelpItem = itemView;
            convertView.setTag(tag);
        } else {
            ItemTag tag = (ItemTag) convertView.getTag();
            itemView = tag.yelpItem;
        }

        // Visibility is set on every bind, so a recycled row always shows the logo.
        itemView.userLogo.setVisibility(View.VISIBLE);
        // Turns the shifted position into a review index: the caller already subtracted one, and
        // this takes away d + 1 more.
        int i = position - dataList.size() - 1;
        itemView.name.setText(yelpList.get(i).user_name);
        itemView.tv_remainNum.setText(yelpList.get(i).yelp_txt);
        itemView.bar.setRating(yelpList.get(i).yelp_goodbad);

        // The log line calls size() on yelp_imag_List, so each review must have a non-null image
        // list.
        Log.i(TAG, "size:" + yelpList.get(i).yelp_imag_List.size());

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(TAG, "supId:" + supId);
                UIHelper.showVendorYelps((Activity) context, Integer.toString(supId));
            }
        });

        return convertView;
    }

    /**
     * Tag on every row view: type names the row kind, and only the holder for that kind is filled.
     */
    private class ItemTag {
        int type;
        ItemView item;
        MainYelpView mainYelpItem;
        YelpView yelpItem;
    }

    private class YelpView {
        TextView name;
        RatingBar bar;
        TextView tv_remainNum;
        TextView tv_sale;
        ImageView userLogo;
    }

    private class MainYelpView {
        TextView name;
        RatingBar bar;
        TextView tv_remainNum;
        TextView tv_sale;
    }

    /**
     * 视图容器，信息时间
     */
    private class ItemView {
        TextView tv_time; // 时间
        TextView tv_sale; // 价格
        TextView tv_remainNum; // 剩余数
        TextView tv_week; // 周几
        LinearLayout linearLayout;
    }

    /**
     * Row kind codes compared by isTypeCorrect; they only need to be distinct.
     */
    private class ItemType {
        public static final int TYPE_TIME = 0;
        public static final int TYPE_MAIN_YELP = 1;
        public static final int TYPE_YELP = 2;
        public static final int TYPE_BLANK = 3;
    }

    /**
     * A view with no tag or a tag of another type is rejected, so the caller inflates a fresh one;
     * a tag of another class would make the cast throw.
     */
    private boolean isTypeCorrect(View convertView, int type) {
        if (convertView == null || convertView.getTag() == null) {
            return false;
        }

        ItemTag tag = (ItemTag) convertView.getTag();
        if (tag.type != type) {
            return false;
        }

        return true;
    }
}
