package com.calbetor.sunhome.jdcl.map;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.activity.BaseActivity;
import com.calbetor.sunhome.jdcl.entity.VendorProfile;

import java.util.ArrayList;

/**
 * 商家位置. From the supplier list ("vendoraddress": the listed suppliers) it marks every supplier;
 * otherwise it marks the one place in the "latitude"/"longitude" extras.
 */
public class VendorLocationActivity extends BaseActivity {

    private MapView mMapView;
    private BaiduMap mBaiduMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_vendor_location);
        inittopview();
        setLlBackVisibility(true);
        setTitleText("商家位置");
        mMapView = (MapView) findViewById(R.id.mapView);
        mBaiduMap = mMapView.getMap();
        TextView tvInfo = (TextView) findViewById(R.id.tv_vendor_info);

        StringBuilder info = new StringBuilder();
        ArrayList<VendorProfile> vendors = getIntent().getParcelableArrayListExtra("vendoraddress");
        if (vendors != null) {
            LatLng first = null;
            for (VendorProfile vendor : vendors) {
                try {
                    LatLng point = new LatLng(Double.parseDouble(vendor.getSupplier_lat()), Double.parseDouble(vendor.getSupplier_long()));
                    addMarker(point);
                    if (first == null) {
                        first = point;
                    }
                } catch (RuntimeException e) {
                    // 没有坐标的商家只列出地址
                }
                info.append(vendor.getSupplier_name()).append("：").append(vendor.getAddress()).append("\n");
            }
            if (first != null) {
                setCenterPt(first);
            }
        } else {
            LatLng point = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
            addMarker(point);
            setCenterPt(point);
            info.append(sunHomeApplication.orderInfo.getVendorName()).append("：").append(sunHomeApplication.orderInfo.getVendorAddress());
        }
        tvInfo.setText(info.toString().trim());
    }

    private void addMarker(LatLng point) {
        mBaiduMap.addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
    }

    private void setCenterPt(LatLng point) {
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(15).build()));
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }
}
