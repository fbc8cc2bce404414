/*
 * Shows the employment channel screen, where one category query fills two grids and later queries
 * fetch a single entry to open as a detail page. initView starts the first load.
 * showServiceType_Cx receives results, treating tag 100 as the top-level list and any other tag as
 * a detail lookup. The query, the loading dialog and goToActivity are inherited from
 * HomeServiceBaseActivity.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.adapter.HomeServiceSubActivityAdapter;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;
import com.calbetor.sunhome.jdcl.views.UIGridViewForScrollVIew;

import java.util.ArrayList;
import java.util.List;

public class JiuYeTongDaoActivity extends HomeServiceBaseActivity{
    /**
     * Each adapter is built once, from its list, on the first tag-100 result.
     */
    private HomeServiceSubActivityAdapter mJiaDingAdapter;
    private HomeServiceSubActivityAdapter mYangGuangAdapter;
    private UIGridViewForScrollVIew lvAffairsGuid_1;
    private UIGridViewForScrollVIew lvAffairsGuid_2;
    /**
     * Holds the first three categories of the top-level result; the rest go to mYangGuangList.
     */
    private List<ServiceType_Cx> mJiaDingList;
    private List<ServiceType_Cx> mYangGuangList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_menu_list;
    }

    @Override
    protected void setupNavBar() {
        setTitleText("就业通道");
    }

    @Override
    protected void initView(int pid) {
        super.initView(pid);
        lvAffairsGuid_1 = (UIGridViewForScrollVIew) findViewById(R.id.gv_jd);
        lvAffairsGuid_2 = (UIGridViewForScrollVIew) findViewById(R.id.gv_yg);

        // This loading dialog is closed in showServiceType_Cx once the tag-100 result has been
        // shown.
        showLoadingDlg();

        // 100 marks the top-level request; the click handlers below pass 1 to ask for a single
        // category's detail.
        qryCDPFCateclass(pid, 100);

        lvAffairsGuid_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the first grid fetches that category's detail by id with tag 1.
                ServiceType_Cx serviceType_cx = (ServiceType_Cx) mJiaDingAdapter.getData().get(position);
                qryCDPFCateclass(serviceType_cx.id,1);
            }
        });

        lvAffairsGuid_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first two positions of the second grid open fixed screens without a query.
                // From position 2 onward, the tapped category is fetched as detail; position 2,
                // for example, is the sixth item of the original result.
                if (position == 0) {
                    goToActivity(JobApplyRegisterActivity.class);
                } else if(position == 1){
                    goToActivity(ItemListOfJobActivity_Cx.class);

                } else{
                    ServiceType_Cx serviceType_cx = (ServiceType_Cx) mYangGuangAdapter.getData().get(position);
                    showLoadingDlg();
                    qryCDPFCateclass(serviceType_cx.id, 1);
                }
            }
        });
    }

    @Override
    protected void showServiceType_Cx(List<ServiceType_Cx> data,int tag) {
        // Items 0 to 2 go to the first grid and later ones to the second, so 7 results give 3 and
        // 4.
        if(tag == 100) {
            if (mYangGuangList == null) {
                mYangGuangList = new ArrayList<>();
            }

            if (mJiaDingList == null) {
                mJiaDingList = new ArrayList<>();
            }
            for (int i = 0; i < data.size(); i++) {
                ServiceType_Cx item = data.get(i);
                if (i < 3) {
                    mJiaDingList.add(item);
                } else {
                    mYangGuangList.add(item);
                }
            }

            if (mJiaDingAdapter == null) {
                mJiaDingAdapter = new HomeServiceSubActivityAdapter(this, mJiaDingList, R.layout.item_my_affairs);
                lvAffairsGuid_1.setAdapter(mJiaDingAdapter);
            }

            if (mYangGuangAdapter == null) {
                mYangGuangAdapter = new HomeServiceSubActivityAdapter(this, mYangGuangList, R.layout.item_my_affairs);
                lvAffairsGuid_2.setAdapter(mYangGuangAdapter);
            }

            closeLoadingDlg();
        }else{
            // Any other tag opens the first returned entry as a rich-text detail page, passing its
            // name and content. The URL and id extras are sent empty.
            ServiceType_Cx serviceType_cx = data.get(0);
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(),
                    DetailRichTextActivity.class);
            intent.putExtra("outurl", "");
            intent.putExtra("imgUrl","");

            intent.putExtra("standardPicUrl", "");
            intent.putExtra("highPicUrl", "");
            intent.putExtra("id", "");
            intent.putExtra("title", serviceType_cx.cname);
            intent.putExtra("detail", serviceType_cx.content);
            startActivity(intent);
        }


    }
}
