/*
 * Loads the user's service addresses from the main API into a list. A tapped address is either
 * returned to the caller or opened for editing. Picking and editing both first copy the address
 * into the application's shared orderInfo, which is how AddAddressActivity receives the address to
 * edit. Each reload replaces the list contents and refreshes the adapter.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.adapter.base.CommonAdapter;
import com.calbetor.sunhome.jdcl.adapter.base.ViewHolder;
import com.calbetor.sunhome.jdcl.entity.CustomerAddress;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务地址列表. Started for a result, a tapped address is picked: result 23 with "data". Started
 * with ACTION_MANAGE (the mine screens), a tap opens it for editing. "编辑" edits and "新增" adds
 * through AddAddressActivity; the list reloads after a save (25) or a delete (27).
 */
public class CustomerAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String ACTION_MANAGE = "com.zte.sunhome.fragment.MyProfileFragment";
    /**
     * Callers such as HomeServiceOrder_SureActivity match on this code and accept 23 as a picked
     * address.
     */
    public static final int RESULT_PICKED = 23;
    /**
     * One request code serves both add and edit; onActivityResult treats them alike.
     */
    private static final int REQ_EDIT = 24;

    /**
     * The adapter's backing list. It is only changed in place, so the adapter keeps the same
     * reference.
     */
    private final List<CustomerAddress> mList = new ArrayList<CustomerAddress>();
    private CommonAdapter<CustomerAddress> mAdapter;
    /**
     * True only when the intent's action equals ACTION_MANAGE; otherwise the screen acts as a
     * picker.
     */
    private boolean mManage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_address);
        mManage = ACTION_MANAGE.equals(getIntent().getAction());
        inittopview();
        setTitleText(mManage ? "服务地址" : "选择服务地址");
        setLlBackVisibility(true);
        setRightTvText("新增");

        ListView listView = (ListView) findViewById(R.id.id_lv);
        // The ListView shows this view while mList is empty, including before the first reply
        // arrives.
        listView.setEmptyView(findViewById(R.id.id_empty_tv));
        mAdapter = new CommonAdapter<CustomerAddress>(this, mList, R.layout.item_customer_address) {
            @Override
            public void convert(ViewHolder holder, final CustomerAddress item, int position) {
                holder.setText(R.id.tv_name, item.getReceiverName())
                        .setText(R.id.tv_phone, item.getPhoneNumber())
                        .setText(R.id.tv_address, item.getDetailAddress());
                // The listener is set on every bind, so the edit button of a recycled row always
                // targets its current item.
                holder.getView(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edit(item);
                    }
                });
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        requestData();
    }

    private void requestData() {
        showLoadingDlg();
        String url = WorldData.BaseHttp + "/MyService/qryCustomerArea?authMark=" + UserInfoUtil.getCurUserAuthMark(this)
                + "&customerId=" + UserInfoUtil.getCurUserCustomerId(this);
        // Null params leave the hand-built query untouched.
        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<List<CustomerAddress>>() {
            @Override
            public void onSuccess(ZHHttpResult result, List<CustomerAddress> data) {
                closeLoadingDlg();
                // Clearing before adding means a reload after a save or delete replaces the rows
                // instead of appending to them. Null data leaves an empty list.
                mList.clear();
                if (data != null) {
                    mList.addAll(data);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                closeLoadingDlg();
                showErrorToast(msg);
            }

            @Override
            public void onReloginAsked() {
                // Only the dialog is closed here; ZHHttpUtil has already cleared the cookie.
                closeLoadingDlg();
            }
        });
    }

    /** AddAddressActivity takes the address to edit from the shared orderInfo. */
    private void useAddress(CustomerAddress address) {
        sunHomeApplication.orderInfo.setReceiverAddressId(address.getId());
        sunHomeApplication.orderInfo.setReceiverName(address.getReceiverName());
        sunHomeApplication.orderInfo.setReceiverPhone(address.getPhoneNumber());
        sunHomeApplication.orderInfo.setReceiverAddress(address.getDetailAddress());
        sunHomeApplication.orderInfo.setReceiverLat(address.getLat());
        sunHomeApplication.orderInfo.setReceiverLng(address.getLng());
    }

    private void edit(CustomerAddress address) {
        useAddress(address);
        Intent intent = new Intent(this, AddAddressActivity.class);
        // opType 1 marks an edit. The add path from onRightClicked sends no opType.
        intent.putExtra("opType", 1);
        startActivityForResult(intent, REQ_EDIT);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This ListView has no header, so position indexes mList directly.
        CustomerAddress address = mList.get(position);
        if (mManage) {
            edit(address);
            return;
        }
        useAddress(address);
        Intent data = new Intent();
        // The address goes back as the "data" extra, which HomeServiceOrder_SureActivity reads
        // with getParcelableExtra. orderInfo was already updated above.
        data.putExtra("data", address);
        setResult(RESULT_PICKED, data);
        finish();
    }

    @Override
    protected void onRightClicked() {
        startActivityForResult(new Intent(this, AddAddressActivity.class), REQ_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 25 and 27 are the save and delete results. Any other result, including a plain back,
        // leaves the list as it is.
        if (requestCode == REQ_EDIT && (resultCode == 25 || resultCode == 27)) {
            requestData();
        }
    }
}
