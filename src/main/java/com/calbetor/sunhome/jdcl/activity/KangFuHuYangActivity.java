/*
 * Builds the rehabilitation page as one titled section per top-level category, each listing that
 * category's children. initView requests the top level for pid with tag 100; when that arrives,
 * showServiceType_Cx sizes three parallel lists and requests each category's children, tagged with
 * its index. Each child response fills its slot with an adapter and list view and shows a new
 * section. Tapping an item stores the choice in the shared order info, then opens the list, health
 * or item screen according to its leaf flag and catalog type.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.adapter.HomeServiceSubActivityAdapter;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.views.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 康复分类页面，按第一级分类分区展示第二级服务列表
 */
public class KangFuHuYangActivity extends HomeServiceBaseActivity {

    private List<ServiceType_Cx> mCategoryList;// 第一级分类的列表--Category的意思就是分类

    private List<HomeServiceSubActivityAdapter> mAdapterList;// 第二级各分区的适配器列表

    /**
     * Holds the list view of each section, at the same index as its category and adapter.
     */
    private List<ListViewForScrollView> mListViewList;

    @Override
    protected void setupNavBar() {
        setTitleText("康复");
    }

    @Override
    protected void initView(int pid) {
        // The base layout's title and single list are hidden because this page shows dynamic
        // sections instead.
        super.initView(pid);
        getParItemTitleTv().setVisibility(View.GONE);
        getListView().setVisibility(View.GONE);

        showLoadingDlg();
        // Tag 100 marks the top-level response; child requests use the category's position as
        // their tag.
        qryCDPFCateclass(pid, 100);
    }

    @Override
    protected void showServiceType_Cx(final List<ServiceType_Cx> data, final int tag) {

        if (tag == 100) {
            // Must run before the child requests below, because their responses index into the
            // lists it creates.
            initList(data);//初始化列表和适配器

            for (int i = 0; i < data.size(); i++) {
                ServiceType_Cx item = data.get(i);
                int id = item.id;
                // For example, the category at position 2 with id 57 is requested with tag 2, and
                // its response fills slot 2.
                qryCDPFCateclass(id, i);
            }
        } else {
            // A null slot means this category's children have not been shown yet; a repeated
            // response for the same tag is only logged.
            if (mAdapterList.get(tag) == null) {

                //创建适配器并在适配列表中替换
                final ServiceType_Cx cx = mCategoryList.get(tag);
                // The adapter wraps the data list passed to the callback, and later clicks read
                // items back through adapter.getData().
                final HomeServiceSubActivityAdapter adapter = new HomeServiceSubActivityAdapter(this, data, R.layout.item_affairs_guid);

                //创建view并设置属性
                View view = createPartDaynamic();
                TextView titleTv = (TextView) view.findViewById(R.id.id_title_tv);
                titleTv.setText(mCategoryList.get(tag).cname);
                ListViewForScrollView listView = (ListViewForScrollView) view.findViewById(R.id.id_lv);
                listView.setAdapter(adapter);

                mAdapterList.set(tag, adapter);
                mListViewList.set(tag, listView);


                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        itemClick(position, adapter.getData());
                    }
                });
            } else {
                LogUtil.e(TAG, "请求子内容的结果已被处理，由于此页面不支持刷新，故暂不处理 ");
            }


            if (mAdapterList.size() == mCategoryList.size()) {
                closeLoadingDlg();
            }
        }
    }

    private void initList(List<ServiceType_Cx> data) {
        mCategoryList = data;

        mAdapterList = new ArrayList<>(data.size());

        mListViewList = new ArrayList<>(data.size());

        for (int i = 0; i < data.size(); i++) {
            mAdapterList.add(null);
            mListViewList.add(null);
        }
    }

    /**
     * 跳转到下一层级详情页
     */
    private void itemClick(int position, final List<ServiceType_Cx> listServiceType) {

        ServiceType_Cx serviceType_cxItem = listServiceType.get(position);

        if (serviceType_cxItem != null) {
            // 跳转到下一级目录
            int iSrvTypeId = -1;
            try {
                // A missing or non-numeric srvTypeId stays -1.
                iSrvTypeId = Integer.parseInt(serviceType_cxItem.srvTypeId);
            } catch (Exception e) {

            }
            int myId = serviceType_cxItem.id;
            String myCataType = serviceType_cxItem.cataType;
            int isLeaf = serviceType_cxItem.isLeaf;
            // A cataType that fails to parse stays -100, which reaches the default case below and
            // opens nothing.
            int iCataType = -100;
            try {
                iCataType = Integer.parseInt(myCataType);
            } catch (Exception e) {

            }

            // orderInfo is shared application state that the next screen reads for the chosen
            // service.
            sunHomeApplication.orderInfo.setServiceTypeId(myId);
            sunHomeApplication.orderInfo.setServiceTypeName(serviceType_cxItem.cname);
            sunHomeApplication.orderInfo.setCataType(iCataType);

            // isLeaf 0 opens the sub-category list; otherwise the catalog type picks the screen,
            // so "7" opens ItemListActivity_Cx and "1" opens HealthDirectorSetActivity.
            if (isLeaf == 0) {

                LogUtil.e(TAG, "PolicyListActivity_Cx");

                Intent intent = new Intent();

                // 转到二级类别对应的列表项更多的界面
                intent.setClass(getApplicationContext(),
                        PolicyListActivity_Cx.class);

                startActivity(intent);

            } else {

                Intent intent = new Intent();
                switch (iCataType) {
                    case 1:

                        LogUtil.e(TAG, "HealthDirectorSetActivity");

                        // Replaces the id stored above with the parsed srvTypeId, which is also
                        // passed as the "typeId" extra.
                        sunHomeApplication.orderInfo.setServiceTypeId(iSrvTypeId);
                        intent.putExtra("typeId", iSrvTypeId);
                        intent.setClass(getApplicationContext(),
                                HealthDirectorSetActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                    case 4:
                    case 7:
                    case 9:
                    case 10:

                        LogUtil.e(TAG, "ItemListActivity_Cx");

                        intent.setClass(getApplicationContext(),
                                ItemListActivity_Cx.class);
                        startActivity(intent);

                        break;

                    default:
                        break;
                }
            }
        }
    }
}
