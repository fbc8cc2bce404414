/*
 * Shows up to two images, from the "img1" and "img2" string extras, in a ViewPager with one
 * EnlargeFragment per URL, starting at the index parsed from the "location" extra. Each fragment
 * builds a ZoomableImageView and loads its URL through the Volley ImageLoader from VolleyHelper,
 * with default and failure drawables. onCreate must run initImages before setting the adapter,
 * because the adapter's getCount reads imglist. Pressing back, or clicking ll_back, finishes with
 * RESULT_OK and the starting intent.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PreviewPicActivity extends FragmentActivity implements View.OnClickListener{
	private final String TAG = getClass().getSimpleName();
	EnlargeFragment fragment;
	private ImageLoader mImageLoader;
	private ViewPager viewPager;
	
	private int position;
	private JSONArray path;
	private int lastPositon;
	private TopBar topbar;
	private List<String> imglist;
	private Intent intent;
	/**
	 * getItemPosition returns POSITION_NONE, so any data-set change makes the pager rebuild every
	 * page instead of keeping its existing fragments. Each page's URL is passed to its fragment
	 * under the "url" argument key.
	 */
	private FragmentStatePagerAdapter fragmentPagerAdp = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

		@Override
		public int getCount() {
			return imglist.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int arg0) {
			EnlargeFragment fragment=new EnlargeFragment();
			Bundle bundle=new Bundle();	
			bundle.putString("url",imglist.get(arg0));
			fragment.setArguments(bundle);
			return fragment;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container,position, object);
			container.removeView(viewPager);

		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_pic);
		intent = getIntent();
		mImageLoader = VolleyHelper.getInstance(this).getImageLoader();
		// Must run before setAdapter and setCurrentItem: it fills imglist for getCount and sets
		// position.
		initImages();
		viewPager = (ViewPager) this.findViewById(R.id.viewpager);
		viewPager.setAdapter(fragmentPagerAdp);
		viewPager.setCurrentItem(position);
		// lastPositon holds the index currently selected, starting from the opening index.
		lastPositon = position;
		Log.i(TAG, "lastPositon:" + lastPositon);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				// The index is recorded only when the selection actually moves to a different
				// page.
				if(index != lastPositon){
					ZoomableImageView view = (ZoomableImageView) viewPager.findViewWithTag(String.valueOf(imglist.get(index)));
					lastPositon = index;
				}
				}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		fragment=new EnlargeFragment();
	}

	@Override
	public void onBackPressed() {
		// Hands the intent that started this activity back as the result.
		setResult(RESULT_OK,intent);
		finish();
	}


	private void initTopBar() {
	}


	/**
	 * Missing or empty image extras are skipped, so the list holds zero, one or two URLs.
	 * Integer.parseInt throws NumberFormatException when "location" is missing or not a number.
	 * Example: img1 set, img2 empty and location "0" give imglist holding img1 alone and position
	 * 0.
	 */
	private  void initImages() {
		String location = this.intent.getStringExtra("location");
		String img1 = this.intent.getStringExtra("img1");
		String img2 = this.intent.getStringExtra("img2");
		// The list is created only when it is still null, so a second call would append to the
		// existing entries.
		if (imglist == null) {
			imglist = new ArrayList<String>();
		}
		if (null != img1 && !img1.equals("")) {
			imglist.add(img1);
		}
		if (null != img2 && !img2.equals("")) {
			imglist.add(img2);
		}
		position = Integer.parseInt(location);
	}

	@Override
	protected void onDestroy() {
		destoryImageBackGround();
		super.onDestroy();
	}

	private void destoryImageBackGround() {
	}
	
	/**
	 * Static, as the fragment manager requires; it loads through the shared Volley image loader.
	 */
	@SuppressLint("ValidFragment")
	public static class EnlargeFragment extends Fragment {

		/**
		 * Each page gets its own ZoomableImageView. If the "url" argument is null, the view is
		 * returned with no image requested. The two 90000 arguments are the maximum width and
		 * height the Volley loader decodes to.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			ZoomableImageView img;
			img = new ZoomableImageView(getActivity());

			String imageUrl = getArguments().getString("url");
			if (imageUrl != null) {
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(img,
						R.drawable.ad_net_default, R.drawable.ad_net_fail);
				VolleyHelper.getInstance(getActivity()).getImageLoader().get(imageUrl,listener, 90000, 90000);
				
			}
			
			return img;
		}
		/**
		 * Returns null for a zero-length array and decodes the bytes otherwise. A null array
		 * throws NullPointerException at the length check.
		 */
		public Bitmap Bytes2Bimap(byte[] b) {
			if (b.length != 0) {
				return BitmapFactory.decodeByteArray(b, 0, b.length);
			} else {
				return null;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only ll_back is handled; it returns the same result as the back button.
		switch (v.getId()) {
		 case R.id.ll_back:
			setResult(RESULT_OK,intent);
			finish();
			break;
		}
	}
	private class TopBar{
		LinearLayout	backLinearLayout;
		TextView pageTitle;
		LinearLayout	ll_right_delete;
		TextView tv_right_delete;
	}
}
