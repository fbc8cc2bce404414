/*
 * Backs a ListView of user reviews. Each row shows the reviewer name, the review text, a star
 * rating, a formatted date and up to two thumbnails loaded through a shared Volley ImageLoader.
 * Rows are reused, so getView first cancels any image request still tied to a reused row's
 * ImageViews and resets them to the default picture. Only then does it use the thumbnail count to
 * decide which views to show. Tapping a thumbnail opens PreviewPicActivity with the tapped index
 * and the full-size image URLs taken from yelp_imag_List.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.activity.PreviewPicActivity;
import com.calbetor.sunhome.jdcl.entity.UserYelpEntity;
import com.calbetor.sunhome.jdcl.utils.DateUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;

import java.util.List;

public class YelpListAdapter extends BaseAdapter {

    private final String TAG = getClass().getSimpleName();
    private Context context;
    private List<UserYelpEntity> yelpList;
    private ImageLoader mImageLoader;
    public YelpListAdapter(Context context, List<UserYelpEntity> data) {
        this.context = context;
        this.yelpList = data;
        // The loader is fetched once from the VolleyHelper singleton, so every row issues its
        // requests through the same ImageLoader.
        mImageLoader = VolleyHelper.getInstance(context).getImageLoader();
    }

    @Override
    public int getCount() {
        return yelpList.size();
    }

    @Override
    public Object getItem(int position) {
        return yelpList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever entries before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A view is inflated only when the list offers none to reuse. Inflating with a null parent
        // means the item root's layout params are not applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listitem_allyelp, null);
        }
        UserYelpEntity ety = yelpList.get(position);

        ((TextView) convertView.findViewById(R.id.user_name)).setText(ety.user_name);
        ((TextView) convertView.findViewById(R.id.user_yelp)).setText(ety.yelp_txt);
        ((RatingBar)convertView.findViewById(R.id.ratingBar1)).setRating(ety.yelp_goodbad);
        ((TextView)convertView.findViewById(R.id.opDate)).setText(DateUtil.formatEndateToChStrDate(ety.opDate));

        // This logs the number of full-size URLs, which is the list the click handlers use, not
        // the thumbnail list that drives what is displayed.
        Log.i(TAG, "size:" + yelpList.get(position).yelp_imag_List.size());

        final ImageView imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
        final ImageView imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);

        imageView1.destroyDrawingCache();

        imageView1.setBackgroundDrawable(null);

        imageView2.destroyDrawingCache();

        imageView2.setBackgroundDrawable(null);

        // This must run before new requests are made. A reused row may still have a download in
        // flight whose listener would later set another review's picture on these views.
        cancelPending(imageView1);
        cancelPending(imageView2);
        imageView1.setImageResource(R.drawable.ad_net_default);
        imageView2.setImageResource(R.drawable.ad_net_default);

        // Zero thumbnails hide both views. One thumbnail shows only the first view. Two or more
        // show the first two thumbnails and ignore the rest.
        if (yelpList.get(position).thumbnailImgs.size() == 0) {
            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
        } else if (yelpList.get(position).thumbnailImgs.size() == 1) {
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView1,
                    R.drawable.ad_net_default, R.drawable.ad_net_fail);
            String mImgUrl = yelpList.get(position).thumbnailImgs.get(0);
            if (mImgUrl != null) {
                // The returned ImageContainer is stored under the R.id.imageView1 tag key so that
                // cancelPending can cancel it on reuse. Both 90000 arguments are Volley's maximum
                // width and height bounds for decoding.
                imageView1.setTag(R.id.imageView1, mImageLoader.get(mImgUrl, listener, 90000, 90000));
            }
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.GONE);

        } else {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView1,
                    R.drawable.ad_net_default, R.drawable.ad_net_fail);
            String mImgUrl = yelpList.get(position).thumbnailImgs.get(0);
            if (mImgUrl != null) {
                imageView1.setTag(R.id.imageView1, mImageLoader.get(mImgUrl, listener, 90000, 90000));
            }
            ImageLoader.ImageListener listener2 = ImageLoader.getImageListener(imageView2,
                    R.drawable.ad_net_default, R.drawable.ad_net_fail);
            String mImgUrl2 = yelpList.get(position).thumbnailImgs.get(1);
             if (mImgUrl2 != null) {
                // The second view is tagged under the same key, R.id.imageView1, because that is
                // the only key cancelPending reads for either view.
                imageView2.setTag(R.id.imageView1, mImageLoader.get(mImgUrl2, listener2, 90000, 90000));
            }
        }
        for (int i = 0; i < yelpList.get(position).yelp_imag_List.size(); i++) {
            // The index is captured as a string, so the activity receives location as text, for
            // example "1" for the second image.
            final String index = "" + i;
            View.OnClickListener picClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent picIntent = new Intent();
                    picIntent.setClass(context,
                            PreviewPicActivity.class);
                    picIntent.putExtra("location", index);
                    Log.i(TAG, "index:" + index);
                    // The list is read when the click happens, not when the row is bound. One entry
                    // sends img1; two or more send the first two as img1 and img2.
                    if (yelpList.get(position).yelp_imag_List.size() == 1) {
                        picIntent.putExtra("img1",
                                yelpList.get(position).yelp_imag_List.get(0));
                    } else if (yelpList.get(position).yelp_imag_List.size() >= 2) {
                        picIntent.putExtra("img1",
                                yelpList.get(position).yelp_imag_List.get(0));
                        picIntent.putExtra("img2",
                                yelpList.get(position).yelp_imag_List.get(1));
                    }
                    context.startActivity(picIntent);
                }
            };
            // Only indices 0 and 1 get a listener; higher indices fall through the switch without
            // effect.
            switch (i) {
                case 0:
                    imageView1.setOnClickListener(picClickListener);
                    break;
                case 1:
                    imageView2.setOnClickListener(picClickListener);
                    break;
            }
        }
        return convertView;
    }

    /**
     * Cancels the request stored under the shared tag key, if there is one. It then clears the tag
     * so a later call finds nothing left to cancel.
     */
    private void cancelPending(ImageView view) {
        Object tag = view.getTag(R.id.imageView1);
        if (tag instanceof ImageLoader.ImageContainer) {
            ((ImageLoader.ImageContainer) tag).cancelRequest();
        }
        view.setTag(R.id.imageView1, null);
    }

}
