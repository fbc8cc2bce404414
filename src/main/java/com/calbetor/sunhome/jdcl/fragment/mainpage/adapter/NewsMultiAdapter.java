/*
 * Adapter for a mixed RecyclerView list of NewsItem entries. The constructor registers five
 * delegates, and the base adapter uses each delegate's isForViewType to pick one per row, inflates
 * that delegate's layout and calls its convert to bind the item. The docType values 0, 5, 1, 3 and
 * 4 map to the slideshow, navigation image, topic, channel and normal news rows. Only the
 * slideshow row reports clicks outward, by passing the tapped slide's url to
 * mOnViewPagerItemClickListener.
 */
package com.calbetor.sunhome.jdcl.fragment.mainpage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.anthony.rvhelper.adapter.MultiItemTypeAdapter;
import com.anthony.rvhelper.base.ItemViewDelegate;
import com.anthony.rvhelper.base.ViewHolder;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.entity.NewsItem;
import com.calbetor.sunhome.jdcl.fragment.mainpage.view.SlideShowView;
import com.calbetor.sunhome.jdcl.utils.LogUtils;

/**
 * 多种ItemView
 */
public class NewsMultiAdapter extends MultiItemTypeAdapter<NewsItem> {

    /**
     * Each delegate tests a different docType value, so no item matches two of them and the order
     * of registration never decides which one binds a row. An item with any other docType matches
     * none of them.
     */
    public NewsMultiAdapter(Context context) {
        super(context);
        addItemViewDelegate(new SlideDelegate());
        addItemViewDelegate(new NavigationDelegate());
        addItemViewDelegate(new TodayTopicDelegate());
        addItemViewDelegate(new ChannelDelegate());
        addItemViewDelegate(new NormalNewsViewDelegate());
    }

    /**
     * 滑动显示的ItemView
     */
    public class SlideDelegate implements ItemViewDelegate<NewsItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.recycle_item_slider;
        }

        @Override
        public boolean isForViewType(NewsItem item, int position) {
            // The log line reads fields of item before the check, so item must not be null when
            // this is called.
            Log.i("zl", "SlideDelegate position is " + position + " title is " + item.getTitle() + "isForViewtype is " + (item.getDocType() == 0) + " url is " + item.getUrl() + "doctype:" + item.getDocType());
            return item.getDocType() == 0;
        }

        @Override
        public void convert(ViewHolder holder, NewsItem item, int position) {
            // Without at least one image there is nothing to slide, so the slideshow view is left
            // as it was.
            if (item == null || item.getImages() == null || item.getImages().size() == 0) return;
            // The list is copied into a String array of the same size because setImageUrls takes
            // an array; three urls give a length-3 array.
            String images[] = new String[item.getImages().size()];
            item.getImages().toArray(images);
            ((SlideShowView) holder.getView(R.id.slideShowView)).setImageUrls(images);
            ((SlideShowView) holder.getView(R.id.slideShowView)).startPlay();
            ((SlideShowView) holder.getView(R.id.slideShowView)).setUrlList(item.getUrl());
            ((SlideShowView) holder.getView(R.id.slideShowView)).setOnClickItem(new SlideShowView.OnClickItem() {
                // Here position is the slide index inside the slideshow, which hides the row
                // position of convert; only the url is passed on.
                @Override
                public void onclick(View v, int position, String url) {
                    LogUtils.i("zl", "NewsMultiAdapter position:" + position);
                    LogUtils.i("zl", "NewsMultiAdapter url:" + url);
                    // With no listener set, the click is only logged and then dropped.
                    if (mOnViewPagerItemClickListener!=null){
                        mOnViewPagerItemClickListener.onViewpagerItemClick(url);
                    }
                }
            });
        }
    }

    /**
     * 导航显示的ItemView
     */
    public class NavigationDelegate implements ItemViewDelegate<NewsItem> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.prj_news_item_navigat_topic;
        }

        @Override
        public boolean isForViewType(NewsItem item, int position) {
            return item.getDocType() == 5;
        }

        @Override
        public void convert(ViewHolder holder, NewsItem newsItem, int position) {
            // An item with no images returns before any view is touched.
            if (newsItem == null || newsItem.getImages() == null || newsItem.getImages().size() == 0)
                return;
            // Only the first url is shown; any further images of the item are ignored.
            String resizeImageUrl = newsItem.getImages().get(0);
            holder.setImageUrl(R.id.iv_navigation, resizeImageUrl);
        }
    }

    /**
     * 专题显示的ItemView
     */
    public class TodayTopicDelegate implements ItemViewDelegate<NewsItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.prj_news_item_today_topic;
        }

        @Override
        public boolean isForViewType(NewsItem item, int position) {
            Log.i("zl", "TodayTopicDelegate position is " + position + " title is " + item.getTitle() + "isForViewtype is " + (item.getDocType() == 1) + "doctype:" + item.getDocType());
            return item.getDocType() == 1;
        }

        @Override
        public void convert(ViewHolder holder, NewsItem item, int position) {

            // Title and image are bound only together, so an item without images does not get its
            // title shown either.
            if (item == null || item.getImages() == null || item.getImages().size() == 0) return;
            String imageUrl = item.getImages().get(0);

            holder.setText(R.id.hot_site_name, item.getTitle());
            holder.setImageUrl(R.id.img_news_image, imageUrl);
        }
    }

    /**
     * 频道显示的ItemView
     */
    public class ChannelDelegate implements ItemViewDelegate<NewsItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.prj_news_item_channel;
        }

        @Override
        public boolean isForViewType(NewsItem item, int position) {
            Log.i("zl", "ChannelDelegate position is " + position + " title is " + item.getTitle() + "isForViewtype is " + (item.getDocType() == 3) + "doctype:" + item.getDocType());
            return item.getDocType() == 3;
        }

        @Override
        public void convert(ViewHolder holder, NewsItem item, int position) {
            // Channel rows show just the first image and no text.
            if (item == null || item.getImages() == null || item.getImages().size() == 0) return;
            String imageUrl = item.getImages().get(0);
            holder.setImageUrl(R.id.img_news_image, imageUrl);
        }
    }

    /**
     * 普通新闻显示的ItemView
     */
    public class NormalNewsViewDelegate implements ItemViewDelegate<NewsItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.prj_news_item_normal_news;
        }

        @Override
        public boolean isForViewType(NewsItem item, int position) {
            Log.i("zl", "NormalNewsViewDelegate position is " + position + " title is " + item.getTitle() + "isForViewtype is " + (item.getDocType() == 4) + "doctype:" + item.getDocType());
            return item.getDocType() == 4;
        }

        @Override
        public void convert(ViewHolder holder, NewsItem item, int position) {
            // Only a missing item returns here; items without an image list still get their title
            // and date below.
            if (item == null) return;
            // 首图地址为空时隐藏图片
            if (item != null && (item.getImages() != null && item.getImages().size() > 0 && !item.getImages().get(0).equals(""))) {
                // The image is shown only when the first url is a non-empty string, so images [""]
                // hides it while ["a.jpg"] shows it. Visibility is set in both branches because a
                // recycled row may still carry the state of an earlier item.
                holder.getView(R.id.img_news_image).setVisibility(View.VISIBLE);
                String imageUrl = item.getImages().get(0);
                holder.setImageUrl(R.id.img_news_image, imageUrl);
            } else {
                holder.getView(R.id.img_news_image).setVisibility(View.GONE);
            }
            // The title is set in every case, even when the image is hidden.
            holder.setText(R.id.tv_title_center, item.getTitle());

            // TextUtils.isEmpty counts both null and "" as no date. The date text and its icon are
            // hidden or shown together, and the text is set only when a date exists.
            if (TextUtils.isEmpty(item.getDate())) {
                holder.setVisible(R.id.tv_news_date, false);
                holder.setVisible(R.id.news_date_icon,false);
            } else {
                holder.setVisible(R.id.news_date_icon,true);
                holder.setVisible(R.id.tv_news_date, true);
                holder.setText(R.id.tv_news_date, item.getDate());
            }

        }
    }
}
