/*
 * Sets itself up as a four-column grid with an inner adapter that reads the image list field live,
 * so a change to that list or to the delete flag needs only notifyDataSetChanged to show. Each
 * cell is a square FrameLayout holding a Glide-loaded picture and a delete icon, built once and
 * rebound on reuse. The list is held by reference: setImages keeps the caller's list and getImages
 * hands the same one back, so removals by tap show in both.
 */
package com.calbetor.sunhome.jdcl.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-height grid of square pictures loaded from urls, four to a row. With the delete icon shown,
 * tapping a picture's icon removes it from the list. Item clicks report the picture's position,
 * with this view as the parent.
 */
public class UIGridImageLayout extends UIGridViewForScrollVIew {

    private static final int NUM_COLUMNS = 4;

    private ArrayList<String> mImages = new ArrayList<String>();
    private boolean mShowDeleteIcon = true;
    /**
     * Created during field initialisation, before init runs, so init can attach it.
     */
    private final ImageAdapter mAdapter = new ImageAdapter();

    public UIGridImageLayout(Context context) {
        super(context);
        init();
    }

    public UIGridImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setNumColumns(NUM_COLUMNS);
        int spacing = dp(6);
        setHorizontalSpacing(spacing);
        setVerticalSpacing(spacing);
        setAdapter(mAdapter);
    }

    public void setImages(ArrayList<String> images) {
        // Null becomes an empty list, so getCount and getView never read a null field.
        mImages = images == null ? new ArrayList<String>() : images;
        mAdapter.notifyDataSetChanged();
    }

    public ArrayList<String> getImages() {
        return mImages;
    }

    public void setShowDeleteIcon(boolean showDeleteIcon) {
        mShowDeleteIcon = showDeleteIcon;
        mAdapter.notifyDataSetChanged();
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5, plus 0.5, giving 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled cells are always ones built below, with the picture at child 0 and the
            // delete icon at child 1; the getChildAt calls depend on that order.
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(getContext()) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        // Square: as tall as the column is wide.
                        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                    }
                };
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView delete = new ImageView(getContext());
                delete.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                cell.addView(delete, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.END));
            }
            Glide.with(getContext()).load(mImages.get(position)).into((ImageView) cell.getChildAt(0));
            View delete = cell.getChildAt(1);
            delete.setVisibility(mShowDeleteIcon ? View.VISIBLE : View.GONE);
            // A new listener on each bind keeps the captured position current for the cell's
            // present item.
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing shifts later items down one place; the rebind that follows gives
                    // each cell its new position.
                    mImages.remove(position);
                    notifyDataSetChanged();
                }
            });
            return cell;
        }
    }
}
