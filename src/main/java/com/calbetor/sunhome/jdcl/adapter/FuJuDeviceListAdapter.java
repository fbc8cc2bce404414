/*
 * Binds FuJuDeviceBean items into rows supplied by CommonAdapter, which provides the ViewHolder
 * and calls convert for each position. Each row shows the item's image, name, introduction and
 * price. Its details view forwards the row position to an OnDetailClickListener, if the caller
 * registered one through setOnDetailClickListener.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.adapter.base.CommonAdapter;
import com.calbetor.sunhome.jdcl.adapter.base.ViewHolder;
import com.calbetor.sunhome.jdcl.entity.FuJuDeviceBean;
import com.calbetor.sunhome.jdcl.utils.ZHDensityUtil;

import java.util.List;

public class FuJuDeviceListAdapter extends CommonAdapter<FuJuDeviceBean> {
    private OnDetailClickListener mOnDetailClickListener;

    public FuJuDeviceListAdapter(Context context, List<FuJuDeviceBean> mData,
                                 int itemLayoutId) {
        super(context, mData, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, FuJuDeviceBean fuJuDeviceBean, final int position) {
        ImageView iconImageView = (ImageView) holder.getView(R.id.id_icon_iv);
        TextView nameTextView = (TextView) holder.getView(R.id.id_name_tv);
        TextView descTextView = (TextView) holder.getView(R.id.id_desc_tv);
        TextView priceTextView = (TextView) holder.getView(R.id.id_price_tv);
        // A TextView only runs marquee scrolling while it is selected, so this lets a long price
        // scroll if the layout enables marquee.
        priceTextView.setSelected(true);
        showImage(iconImageView, fuJuDeviceBean.getImg());
        nameTextView.setText(fuJuDeviceBean.getName());
        descTextView.setText(fuJuDeviceBean.getIntroduce());
        // For example, a price of 25 gives "¥ 25". Both spans start at index 2, after "¥ ", so
        // only the number is bold and sized at 18sp converted to pixels by ZHDensityUtil.
        SpannableString spannableString = new SpannableString("¥ " + fuJuDeviceBean.getPrice());
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 2, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(ZHDensityUtil.sp2px(mContext, 18)), 2, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        priceTextView.setText(spannableString);
        // Set on every bind so that a recycled row reports its current position. Without a
        // registered listener, clicks are ignored.
        holder.getView(R.id.id_details_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDetailClickListener != null) {
                    mOnDetailClickListener.onClickDetail(position);
                }
            }
        });
    }


    public void setOnDetailClickListener(OnDetailClickListener onDetailClickListener) {
        this.mOnDetailClickListener = onDetailClickListener;
    }

    public interface OnDetailClickListener {
        void onClickDetail(int position);
    }
}
