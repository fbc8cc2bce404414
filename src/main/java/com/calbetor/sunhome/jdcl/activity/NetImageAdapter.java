/*
 * Supplies one network image cell per URL to an AdapterView. It loads images through the Volley
 * ImageLoader held by VolleyHelper and reuses recycled cells. Before a reused cell starts loading
 * for its new position, getView cancels any load it still has pending from its old one.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.views.NetImageView;

import java.util.List;

public class NetImageAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mImgUrls;
	private ImageLoader mImageLoader;

    public NetImageAdapter(Context c, List<String> imgUrls) {
        mContext = c;
        mImgUrls = imgUrls;
		// The loader is fetched once here and shared by every cell this adapter builds.
		mImageLoader = VolleyHelper.getInstance(c).getImageLoader();
    }

    /**
     * One cell per URL. The list is kept by reference, so its size at call time sets the count.
     */
    public int getCount() {
    	return mImgUrls.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        NetImageView svCase = null;
        if (convertView == null) {  // if it's not recycled, initialize some attributes
            svCase = new NetImageView(mContext);
            svCase.setImageAspectRatio(0.5F);
            svCase.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            svCase.mIvBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
        	svCase = (NetImageView) convertView;
        }
		int maxWidth = 200;
		int maxHeight = 100;

		// A recycled cell may still be waiting on its old position's image; cancelling that load
		// keeps a late reply from landing on the new URL.
		Object previous = svCase.getTag();
		if (previous instanceof ImageLoader.ImageContainer) {
			((ImageLoader.ImageContainer) previous).cancelRequest();
		}
		// net_default shows while the image loads and net_fail shows if the request errors.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(svCase.mIvBackground,R.drawable.net_default, R.drawable.net_fail);

		// The image is decoded to at most 200 by 100 pixels. The returned container is stored in
		// the tag so the next reuse of this cell can cancel it.
		svCase.setTag(mImageLoader.get(mImgUrls.get(position),listener,maxWidth,maxHeight));
        return svCase;
    }
    
}
