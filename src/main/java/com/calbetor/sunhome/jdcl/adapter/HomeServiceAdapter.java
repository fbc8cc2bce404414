/*
 * Binds VendorProfile items to rows showing supplier name, service scope and head picture. It
 * overrides showImage so that an empty picture URL shows the launcher icon through ZHGlideUtil,
 * while any other URL goes to Universal Image Loader's shared instance.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.adapter.base.CommonAdapter;
import com.calbetor.sunhome.jdcl.adapter.base.ViewHolder;
import com.calbetor.sunhome.jdcl.entity.VendorProfile;
import com.calbetor.sunhome.jdcl.utils.ZHGlideUtil;

import java.util.List;

public class HomeServiceAdapter extends CommonAdapter<VendorProfile> {
    /**
     * Holds the constructor's context, which showImage passes to ZHGlideUtil.
     */
    private Context mContext;

    public HomeServiceAdapter(Context context, List<VendorProfile> mData, int itemLayoutId) {
        super(context, mData, itemLayoutId);
        mContext = context;
    }

    @Override
    public void convert(ViewHolder holder, VendorProfile item, int position) {
        ImageView iv_supplier_img = holder.getView(R.id.iv_supplier_img);
        TextView tv_supplier_name = holder.getView(R.id.tv_supplier_names);
        TextView tv_supplier_info = holder.getView(R.id.tv_supplier_info);
        tv_supplier_name.setText(item.supplier_name);
        tv_supplier_info.setText("服务范围:" + item.serviceScope);
        // Without a context no image is requested, so the image view keeps whatever a recycled row
        // last showed.
        if (mContext != null) {
            String headpic = item.headPic;
            showImage(iv_supplier_img, headpic);
        }

    }

    @Override
    protected void showImage(ImageView imageView, String imageUrl) {
        // TextUtils.isEmpty counts both null and an empty string as missing, so both get the
        // launcher icon as image and placeholder.
        if (TextUtils.isEmpty(imageUrl)) {
            ZHGlideUtil.showImageWithHolder(mContext, imageView, R.drawable.ic_launcher, R.drawable.ic_launcher);
        } else {
            ImageLoader.getInstance().displayImage(imageUrl, imageView);
        }
    }

}
