package com.calbetor.sunhome.jdcl.tabactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.adapter.PolicyListAdapterZ;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;

/**
 * 宣传资料: lists the entries under its home category and opens a tapped one by istype.
 */
public class XuanChuanZiLiaoActivity extends TabBaseActivity {

    private PolicyListAdapterZ adapter;

    protected int getPid() {
        return 6;
    }

    protected String getTitleStr() {
        return "宣传资料";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_list);
        inittopview();
        setTitleText(getTitleStr());
        ListView lv = (ListView) findViewById(R.id.lv_tab_list);
        adapter = new PolicyListAdapterZ(mContext, mListServiceType);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceType_Cx cm = mListServiceType.get(position);
                if (cm.isLeaf == 0) {
                    openItem(cm);
                } else {
                    openResUrl(cm);
                }
            }
        });
        initData(WorldData.BaseHttp + "/Supplier/qryCDPFCateclass?pid=" + getPid() + "&visitChannel=1&customerId="
                + UserInfoUtil.getCurUserCustomerId(this));
    }

    @Override
    protected void setData() {
        super.setData();
        adapter.notifyDataSetChanged();
    }
}
