/*
 * Shows a supplier profile, received as the Parcelable extra "data", as a two-column list of
 * labelled fields. When the extra is missing, a toast is shown and the activity finishes without
 * building its views. Otherwise the title is set to the supplier name, and reorganizationData
 * turns the profile into seven key/value rows for a SimpleAdapter.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.entity.VendorProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SupplierDetailActivity extends BaseActivity {

    private VendorProfile mVendorProfile;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_detail);
        mVendorProfile = getIntent().getParcelableExtra("data");
        // finish() does not stop onCreate, so the else branch is what keeps the view setup from
        // running with a null profile.
        if (mVendorProfile == null) {
            showErrorToast("获取数据失败");
            finish();
        } else {
            inittopview();
            setTitleText(mVendorProfile.getSupplier_name());
            mListView = (ListView) findViewById(R.id.id_lv);
            // The keys "key" and "value" in each row map must match the from-array, which binds
            // them to id_key_tv and id_value_tv.
            mListView.setAdapter(new SimpleAdapter(this, reorganizationData(mVendorProfile), R.layout.item_key_value, new String[]{"key", "value"}, new int[]{R.id.id_key_tv, R.id.id_value_tv}));
        }
    }

    /**
     * Rows come out in the fixed order name, content, scope, rating, contact, phone, address, one
     * map per row. The service scope is read straight from the serviceScope field rather than
     * through a getter.
     */
    private List<HashMap<String, String>> reorganizationData(VendorProfile vendorProfile) {
        List<HashMap<String, String>> result = new ArrayList<>();
        HashMap<String, String> row1 = new HashMap<>();
        row1.put("key", "服务商名称");
        row1.put("value", vendorProfile.getSupplier_name());
        result.add(row1);
        HashMap<String, String> row2 = new HashMap<>();
        row2.put("key", "服务内容");
        row2.put("value", vendorProfile.getServiceContent());
        result.add(row2);
        HashMap<String, String> row3 = new HashMap<>();
        row3.put("key", "服务范围");
        row3.put("value", vendorProfile.serviceScope);
        result.add(row3);
        HashMap<String, String> row4 = new HashMap<>();
        row4.put("key", "服务评价");
        row4.put("value", vendorProfile.getGoodbad());
        result.add(row4);
        HashMap<String, String> row5 = new HashMap<>();
        row5.put("key", "联系人");
        row5.put("value", vendorProfile.getLink_name());
        result.add(row5);
        HashMap<String, String> row6 = new HashMap<>();
        row6.put("key", "联系电话");
        row6.put("value", vendorProfile.getLink_phone());
        result.add(row6);
        HashMap<String, String> row7 = new HashMap<>();
        row7.put("key", "联系地址");
        row7.put("value", vendorProfile.getAddress());
        result.add(row7);
        return result;
    }

}
