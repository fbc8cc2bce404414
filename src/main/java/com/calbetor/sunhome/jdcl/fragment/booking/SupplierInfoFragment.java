/*
 * Shows a supplier description as HTML in a ProWebView. onAttach reads the "desc" argument, and
 * initView shows it once the web view is found, so the argument text appears first.
 * setBookingInfoEntity then replaces the content with the entity's service description; it uses
 * id_info_wb directly, so it must be called after initView.
 */
package com.calbetor.sunhome.jdcl.fragment.booking;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.activity.BaseFragment;
import com.calbetor.sunhome.jdcl.entity.BookingInfoEntity;
import com.calbetor.sunhome.jdcl.entity.VendorProfile;
import com.calbetor.sunhome.jdcl.views.ProWebView;

public class SupplierInfoFragment extends BaseFragment {
    private ProWebView id_info_wb;
    private String desc;

    private BookingInfoEntity mBookingInfoEntity;
    private VendorProfile mVendorProfile;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_supplier_info, container, false);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        id_info_wb = (ProWebView) view.findViewById(R.id.id_info_wb);
        if (!TextUtils.isEmpty(desc)) {
            id_info_wb.showHtml(desc);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle arguments = getArguments();
        if(arguments != null){
            // A missing key gives "", and with no arguments desc stays null; initView skips both.
            desc = arguments.getString("desc", "");
        }
    }

    /**
     * The entity is stored even when its service description is null or empty; in that case the
     * web view keeps showing the earlier description.
     */
    public void setBookingInfoEntity(BookingInfoEntity mBookingInfoEntity) {
        this.mBookingInfoEntity = mBookingInfoEntity;
        if (!TextUtils.isEmpty(mBookingInfoEntity.getService_desc())) {
            id_info_wb.showHtml(mBookingInfoEntity.getService_desc());
        }
    }
}
