/*
 * Builds a page of titled sections, two levels deep, from three kinds of query. The first query,
 * tagged 100, returns the top categories; initList sizes the tracking lists to match, and each
 * category is then queried with its list index as its tag. Each child result builds one section
 * with a title and a list. Tapping a row queries that row's id with tag 101, and the first entry
 * of that result opens in DetailRichTextActivity. The three lists share indexes, and a null slot
 * marks a category whose section is not built yet.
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

public class ZongHeZiLiaoActivity extends HomeServiceBaseActivity {

    private List<HomeServiceSubActivityAdapter> mAdapterList;
    private List<ListViewForScrollView> mListViewList;
    private List<ServiceType_Cx> mCategoryList;
    /**
     * Category indexes are used as tags in the same int space, so the index branch is reached only
     * by tags other than 101 and 100.
     */
    private final int REQ_CONTENT_DETAIL = 101;


    @Override
    protected void setupNavBar() {
        setTitleText("更多");
    }

    @Override
    protected void initView(int pid) {
        super.initView(pid);
        getParItemTitleTv().setVisibility(View.GONE);
        // The base list stays hidden because the sections are added as separate views.
        getListView().setVisibility(View.GONE);
        showLoadingDlg();
        qryCDPFCateclass(pid, 100);
    }

    @Override
    protected void showServiceType_Cx(List<ServiceType_Cx> data, int tag) {
        //点击直接显示资讯详情
        if (tag == REQ_CONTENT_DETAIL) {
            if (data != null && !data.isEmpty()) {
                showContentDetail(data.get(0));
            }
        } else if (tag == 100) {
            initList(data);
            // For three categories, this sends three child queries with tags 0, 1 and 2.
            for (int i = 0; i < data.size(); i++) {
                ServiceType_Cx item = data.get(i);
                qryCDPFCateclass(item.id, i);
            }
        } else if (mAdapterList.get(tag) == null) {
            ServiceType_Cx serviceTypeItem = mCategoryList.get(tag);
            final HomeServiceSubActivityAdapter adapter = new HomeServiceSubActivityAdapter(this, data, R.layout.item_affairs_guid);
            View view = createPartDaynamic();
            TextView titleTv = (TextView) view.findViewById(R.id.id_title_tv);
            titleTv.setText(serviceTypeItem.cname);
            ListViewForScrollView listView = (ListViewForScrollView) view.findViewById(R.id.id_lv);
            listView.setAdapter(adapter);

            // Storing the adapter fills the slot, which marks the category as handled for any
            // later result with the same tag.
            mAdapterList.set(tag, adapter);
            mListViewList.set(tag, listView);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The final adapter captured from this section is used, so each section reads
                    // its own rows.
                    ServiceType_Cx serviceType_Cx = adapter.getData().get(position);
                    qryCDPFCateclass(serviceType_Cx.id, REQ_CONTENT_DETAIL);
                }
            });

        } else {
            LogUtil.e(TAG, "请求子内容的结果已被处理，由于此页面不支持刷新，故暂不处理 ");
        }
        if (mAdapterList.size() == mCategoryList.size()) {
            closeLoadingDlg();
        }
    }

    /**
     * The null fill is needed because new ArrayList<>(3) has size 0, so set(2, x) in
     * showServiceType_Cx would throw IndexOutOfBoundsException without it.
     */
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
     * Unlike the detail launch driven by tag 101's result elsewhere, id is sent here as an empty
     * string, and only the name and content carry data.
     */
    protected void showContentDetail(ServiceType_Cx serviceType_Cx) {
        Intent intent = new Intent();
        intent.setClass(this,
                DetailRichTextActivity.class);
        intent.putExtra("outurl", "");
        intent.putExtra("imgUrl", "");
        intent.putExtra("standardPicUrl", "");
        intent.putExtra("highPicUrl", "");
        intent.putExtra("id", "");
        intent.putExtra("title", serviceType_Cx.cname);
        intent.putExtra("detail", serviceType_Cx.content);
        startActivity(intent);
    }


}
