/*
 * Lists the child categories of the category held in the application's orderInfo and routes a
 * tapped child onward. onCreate fetches the children with a GET request, and setData fills
 * mListServiceType and the adapter. itemClick writes the chosen child back into orderInfo before
 * opening the next screen, so orderInfo is shared state that each level overwrites. Subclasses
 * change the look by overriding getLayoutId and setData.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.entity.ServiceTypeWrapper;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.LinkedList;
import java.util.List;

/**
 * The next level of a non-leaf category: lists the children of the category held in orderInfo
 * (a null divider row after every third) and opens a tapped one by isLeaf and cataType.
 */
public class PolicyListActivity_Cx extends BaseActivity {

    /**
     * Backs both the adapter and tap lookups; it may hold null divider entries, which itemClick
     * ignores.
     */
    protected List<ServiceType_Cx> mListServiceType = new LinkedList<ServiceType_Cx>();
    /**
     * Typed as AbsListView so the grid subclass can supply a grid under the same id.
     */
    protected AbsListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from getLayoutId so subclasses can swap it; it must contain a view with
        // id policy_items.
        setContentView(getLayoutId());
        inittopview();
        setTitleText(sunHomeApplication.orderInfo.getServiceTypeName());
        mListView = (AbsListView) findViewById(R.id.policy_items);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mListServiceType, divider nulls included, so adapter rows must
                // line up with that list.
                itemClick(mListServiceType.get(position));
            }
        });
        int customerId = UserInfoUtil.getCurUserCustomerId(this);
        // The parent id comes from orderInfo, which the previous level's itemClick set;
        // visitChannel is fixed at 1.
        initData(WorldData.BaseHttp + "/Supplier/qryCDPFCateclass?pid=" + sunHomeApplication.orderInfo.getServiceTypeId()
                + "&visitChannel=1&customerId=" + customerId);
    }

    protected int getLayoutId() {
        return R.layout.activity_policy_list;
    }

    protected void initData(String url) {
        showLoadingDlg();
        GsonRequest<ServiceTypeWrapper> request = new GsonRequest<ServiceTypeWrapper>(Request.Method.GET, url,
                ServiceTypeWrapper.class, "", new Response.Listener<ServiceTypeWrapper>() {
            @Override
            public void onResponse(ServiceTypeWrapper wrapper) {
                closeLoadingDlg();
                // A null body, null data or an empty list all mean there is nothing to show, so
                // the screen closes after a toast instead of showing an empty list.
                if (wrapper == null || wrapper.getData() == null || wrapper.getData().size() == 0) {
                    Toast.makeText(PolicyListActivity_Cx.this, "暂未提供服务，请下次再试~~", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                setData(wrapper.getData());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoadingDlg();
                Toast.makeText(PolicyListActivity_Cx.this, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
                // A network failure also closes the screen, which sends the user back to the
                // previous level.
                finish();
            }
        });
        // The tag groups this request with the activity's other requests in the shared queue.
        request.setTag(TAG);
        VolleyHelper.getInstance(this).getAPIRequestQueue().add(request);
    }

    protected void setData(List<ServiceType_Cx> data) {
        for (int i = 0; i < data.size(); i++) {
            mListServiceType.add(data.get(i));
            // A null goes after every third item but never after the last. For example, 7 items
            // give A B C null D E F null G, and 6 items give A B C null D E F.
            if ((i + 1) % 3 == 0 && i + 1 != data.size()) {
                mListServiceType.add(null);
            }
        }
        mListView.setAdapter(new PolicyListAdapter(this, mListServiceType));
    }

    /**
     * Stores the tapped category in orderInfo, which is all the next screen reads: a node with
     * children opens another policy list, a leaf opens the screen of its cataType.
     */
    protected void itemClick(ServiceType_Cx item) {
        if (item == null) {
            return;
        }
        // -1 stands for a srvTypeId that is missing or not a number; parse failures are swallowed.
        int iSrvTypeId = -1;
        try {
            iSrvTypeId = Integer.parseInt(item.srvTypeId);
        } catch (Exception e) {
        }
        // -100 matches no case below, so an unreadable cataType on a leaf falls to the default
        // branch and nothing opens.
        int iCataType = -100;
        try {
            iCataType = Integer.parseInt(item.cataType);
        } catch (Exception e) {
        }
        // orderInfo is updated before routing, even when the default branch then returns without
        // opening anything.
        sunHomeApplication.orderInfo.setServiceTypeId(item.id);
        sunHomeApplication.orderInfo.setServiceTypeName(item.cname);
        sunHomeApplication.orderInfo.setCataType(iCataType);

        Intent intent = new Intent();
        // isLeaf 0 means the item has children, so this same screen opens again and reads the new
        // id and name from orderInfo.
        if (item.isLeaf == 0) {
            intent.setClass(getApplicationContext(), PolicyListActivity_Cx.class);
        } else {
            switch (iCataType) {
                case 1:
                    // For cataType 1, the id in orderInfo is replaced by the parsed srvTypeId
                    // (possibly -1), which is also passed as typeId.
                    sunHomeApplication.orderInfo.setServiceTypeId(iSrvTypeId);
                    intent.putExtra("typeId", iSrvTypeId);
                    intent.setClass(getApplicationContext(), HealthDirectorSetActivity.class);
                    break;
                case 2:
                case 4:
                case 7:
                case 9:
                case 10:
                    intent.setClass(getApplicationContext(), ItemListActivity_Cx.class);
                    break;
                case 5:
                    intent.setClass(getApplicationContext(), ItemListOfJobActivity_Cx.class);
                    break;
                case 6:
                    intent.setClass(getApplicationContext(), JobApplyRegisterActivity.class);
                    break;
                default:
                    return;
            }
        }
        startActivity(intent);
    }
}
