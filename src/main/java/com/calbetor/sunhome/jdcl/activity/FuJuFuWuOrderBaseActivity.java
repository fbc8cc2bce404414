/*
 * Drives an order form for an assistive-device service: it reads the service bean from the
 * launching Intent, inflates a subclass-supplied content layout under a shared header, loads the
 * user's first saved address and submits the order with address, remarks and device fields added.
 * Subclasses provide the layout, the submit action and how many extra startup requests they make.
 * A request counter shared by requestData and closeLoadingDlg keeps the loading dialog open until
 * every counted request has finished. Missing data, failed address loading or a refused login end
 * the activity.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.entity.CustomerAddress;
import com.calbetor.sunhome.jdcl.entity.FuFuCountEntity;
import com.calbetor.sunhome.jdcl.entity.FuJuDetailIntroduceBean;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.Utils;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.utils.ZHDeviceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FuJuFuWuOrderBaseActivity extends BaseActivity {
    private LinearLayout mContentFl;
    protected LinearLayout mServiceAddressLl;
    protected TextView mServiceAddressNameTv;
    protected TextView mServiceAddressPhoneTv;
    protected TextView mServiceAddressDetailAddressTv;
    private EditText mBeiZhuEt;

    protected FuJuDetailIntroduceBean mFuJuDetailIntroduceBean;
    private CustomerAddress mCustomerAddress;
    private final int REQ_CODE_CUSTOMER_ADDRESS = 23;
    /**
     * Starts at 1 to count the default-address request; requestData adds the subclass's extra
     * requests, and each closeLoadingDlg call takes one away.
     */
    private int mRequestCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fu_ju_fu_wu_order);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calls the parent's close directly so the dialog is hidden without changing
        // mRequestCount.
        super.closeLoadingDlg();
    }

    private void initViews() {
        int type = getIntent().getIntExtra("type", 0);
        mFuJuDetailIntroduceBean = getIntent().getParcelableExtra("data");
        // Without the service bean the form cannot work, so the activity closes before any views
        // are wired or requests sent.
        if (mFuJuDetailIntroduceBean == null) {
            showErrorToast("数据获取错误");
            finish();
        } else {
            initNavBar(type);
            initContent();
            initCtrls();
            initEvents();

            // Runs last because the address callback writes into the views that initCtrls finds.
            requestData();
        }
    }

    private void initNavBar(int type) {
        inittopview();
        String titleStr = "";
        if (type == 0) {
            // A missing "type" extra (default 0) crashes on purpose; a nonzero value other than 1
            // to 4 is not rejected and leaves the title empty.
            throw new NullPointerException("要传 type 过来啊");
        } else {
            switch (type) {
                case 1://租赁申请
                    titleStr = "租赁申请";
                    break;
                case 2://维修申请
                    titleStr = "维修申请";
                    break;
                case 3://定制、改制申请
                    titleStr = "定制、改制申请";
                    break;
                case 4://回收申请
                    titleStr = "回收申请";
                    break;
            }
        }


        setTitleText(titleStr);
    }

    private void initContent() {
        mContentFl = (LinearLayout) findViewById(R.id.id_content_ll);

        int contentLayoutId = getContentLayoutId();
        // 0 is treated as "not overridden", so subclasses must return a real layout resource.
        if (contentLayoutId == 0) {
            throw new IllegalArgumentException("请重写 getContentLayoutId()方法");
        }

        // With a null parent the root's layout_* attributes are not applied, so the inflated view
        // takes default LinearLayout parameters when added.
        View view = LayoutInflater.from(this).inflate(contentLayoutId, null);
        mContentFl.addView(view);
    }


    public abstract int getContentLayoutId();

    public void initCtrls() {
        mBeiZhuEt = (EditText) findViewById(R.id.id_beizhu_et);
        mServiceAddressLl = (LinearLayout) findViewById(R.id.id_service_address_ll);
        // The three address TextViews are searched inside the address block so their ids cannot
        // clash with ids in the subclass content.
        mServiceAddressNameTv = (TextView) mServiceAddressLl.findViewById(R.id.id_name_tv);
        mServiceAddressPhoneTv = (TextView) mServiceAddressLl.findViewById(R.id.id_phone_tv);
        mServiceAddressDetailAddressTv = (TextView) mServiceAddressLl.findViewById(R.id.id_detail_address_tv);
    }

    public void initEvents() {
        mServiceAddressLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address screen's result comes back in onActivityResult under the same
                // request code.
                startActivityForResult(new Intent(FuJuFuWuOrderBaseActivity.this, CustomerAddressActivity.class), REQ_CODE_CUSTOMER_ADDRESS);
            }
        });

        findViewById(R.id.id_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitBtnClicked();
            }
        });
    }

    protected void requestData() {
        showLoadingDlg();
        // Example: a subclass returning 1 makes the count 2, so the dialog stays up until both the
        // address request and the subclass's own request call closeLoadingDlg.
        mRequestCount += initRequestCount();

        getDefaultCustomerAddress();
    }

    /**
     * Override to return how many extra requests the subclass starts on creation; each must end
     * with one closeLoadingDlg call.
     */
    protected int initRequestCount() {
        return 0;
    }

    protected abstract void onSubmitBtnClicked();

    private void getDefaultCustomerAddress() {
        if (!checkLogined()) {
            // Not logged in: the login dialog is shown instead, and a successful login returns
            // through REQ_LOGIN, which calls requestData again.
            showLoginDailog(this);
        } else {
            int customerId = UserInfoUtil.getCurUserCustomerId(this);
            String authMark = UserInfoUtil.getCurUserAuthMark(this);

            String addressurl = WorldData.BaseHttp + "/MyService/qryCustomerArea";
            Map<String, String> params = new HashMap<>();
            params.put("authMark", authMark);
            params.put("customerId", "" + customerId);
            LogUtil.e(TAG, addressurl);
            ZHHttpUtil.getInstance().request(addressurl, params, new ZHHttpCallBack<List<CustomerAddress>>() {
                @Override
                public void onSuccess(ZHHttpResult result, List<CustomerAddress> data) {
                    closeLoadingDlg();
                    // The first address in the list is used as the default; an empty or null list
                    // gives null, which leaves no address selected.
                    CustomerAddress defaultAddres = (data != null && !data.isEmpty()) ? data.get(0) : null;
                    showServiceAddress(defaultAddres);
                }

                @Override
                public void onFail(ZHHttpResult result, String msg) {
                    // Closes at once, ignoring the counter, because the activity is finishing
                    // anyway.
                    closeLoadingDlgImmediately();
                    showErrorToast("" + msg);
                    LogUtil.e(TAG, "getDefaultCustomerAddress invoked finish");
                    finish();
                }

                @Override
                public void onReloginAsked() {
                    LogUtil.e(TAG, "getDefaultCustomerAddress    onReloginAsked");
                    closeLoadingDlgImmediately();
                    showLoginDailog(FuJuFuWuOrderBaseActivity.this);
                }
            });
        }
    }

    /**
     * Checks with the server whether this service is free before submitting; a free service
     * submits at once, otherwise the user must confirm the charge in a dialog.
     */
    protected void queryAssistiveCount() {
        showLoadingDlg();

        String url = WorldData.BaseHttp + "/MyService/queryAssistiveCount?srvId=" + mFuJuDetailIntroduceBean.getServiceTypeId();
        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<FuFuCountEntity>() {
            @Override
            public void onSuccess(ZHHttpResult result, final FuFuCountEntity data) {
                if (data != null) {
                    if (data.isFree()) {
                        // Calls the no-arg hook, which subclasses override to build their fields
                        // and call submitOrder(params); the loading dialog stays open until that
                        // request ends.
                        submitOrder();
                    } else {//提示
                        closeLoadingDlg();
                        String title = data.getTitle();
                        String content = data.getContent();

                        LogUtil.e(TAG, "要收费哦");

                        AlertDialog dialog = new AlertDialog.Builder(FuJuFuWuOrderBaseActivity.this)
                                .setTitle(title)
                                .setMessage(content)
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        showNomalToast("您已取消提交订单");
                                        LogUtil.e(TAG, "取消提交");
                                    }
                                })
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        LogUtil.e(TAG, "开始提交订单");
                                        // The loading dialog was closed before the prompt, so it
                                        // is shown again before the order request starts.
                                        showLoadingDlg();
                                        submitOrder();
                                    }
                                }).create();
                        dialog.show();
                    }
                } else {
                    // A success with no body is reported using the server's description.
                    closeLoadingDlg();
                    String msg = result.getDesc();
                    showNomalToast("" + msg);
                }
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                closeLoadingDlg();
                showErrorToast(msg);
            }

            @Override
            public void onReloginAsked() {
                closeLoadingDlg();
            }
        });
    }

    /**
     * Empty hook used by queryAssistiveCount; a subclass that does not override it sends nothing.
     */
    protected void submitOrder() {
    }

    /**
     * Without a selected address the user is asked to choose one. Null params are sent
     * without the common fields.
     */
    protected void submitOrder(Map<String, String> params) {
        if (params != null) {
            // Checked after params is known to be non-null, so a null map skips this address check
            // entirely.
            if (mCustomerAddress == null) {
                closeLoadingDlgImmediately();
                showErrorToast("请选择服务地址");
                return;
            }
            params.put("customerId", "" + UserInfoUtil.getCurUserCustomerId(this));
            params.put("custAreaId", "" + mCustomerAddress.getId());
            String beizhuStr = mBeiZhuEt.getText().toString();
            try {
                // The remark is URL-encoded before it is placed in the map; if encoding throws,
                // the raw text is sent.
                beizhuStr = URLEncoder.encode(beizhuStr, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.put("extraInfo", beizhuStr);
            params.put("serviceId", mFuJuDetailIntroduceBean.getSrvId());
            params.put("payType", "1");
            // The value depends on whether the device is detected as a pad.
            params.put("comefrom", ZHDeviceUtil.isPad(this) ? "6" : "3");
        }

        String url = WorldData.BaseHttp + "/MyService/submitAssistiveDevices";
        ZHHttpUtil.getInstance().request(url, params, new ZHHttpCallBack<String>() {
            @Override
            public void onSuccess(ZHHttpResult result, String data) {
                closeLoadingDlg();

                LogUtil.e(TAG, "onSuccess " + data);
                if (result != null) {
                    // A response object is only a success when its own flag says so; otherwise its
                    // description is shown and the form stays open for another try.
                    if (result.isSuccess()) {
                        showSuccessToast(result.getDesc());
                        finish();
                    } else {
                        showErrorToast("" + result.getDesc());
                    }
                } else {
                    showErrorToast("下单失败");
                }
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                showErrorToast(msg);
                LogUtil.e(TAG, "onFail " + msg);
                closeLoadingDlg();
            }

            @Override
            public void onReloginAsked() {
                LogUtil.e(TAG, "submitOrder    onReloginAsked");
                closeLoadingDlgImmediately();
                showLoginDailog(FuJuFuWuOrderBaseActivity.this);
            }
        });
    }

    /**
     * Returns false and finishes the activity when the bean has no service id, so callers must
     * stop submitting on false.
     */
    protected boolean isParamsValid() {

        boolean isParamsValid = true;

        if (Utils.isEmpty(mFuJuDetailIntroduceBean.getSrvId())) {
            showErrorToast("数据获取错误");
            finish();
            isParamsValid = false;
        }
        return isParamsValid;
    }

    private void showServiceAddress(CustomerAddress customerAddress) {
        mCustomerAddress = customerAddress;
        // A null address only clears the stored selection; the text views keep whatever they
        // showed before, while submitOrder will still ask for an address.
        if (customerAddress != null) {
            mServiceAddressNameTv.setText(customerAddress.getReceiverName());
            mServiceAddressPhoneTv.setText(customerAddress.getPhoneNumber());
            mServiceAddressDetailAddressTv.setText(customerAddress.getDetailAddress());
        }
    }

    protected String getStableAddressRequestUrl() {
        String serviceCode = mFuJuDetailIntroduceBean.getServiceTypeId();//serviceCode

        // The service type id is appended to the query as serviceCode without URL encoding.
        String url = WorldData.BaseHttp + "/BaseData/queryAssistiveDevicesPosition?serviceCode=" + serviceCode;
        LogUtil.e(TAG, url);
        return url;
    }

    /**
     * Hides the dialog without touching mRequestCount, for paths that abandon the pending
     * requests.
     */
    public void closeLoadingDlgImmediately() {
        super.closeLoadingDlg();
    }

    // Only closes the dialog once every pending request has finished
    @Override
    public void closeLoadingDlg() {
        // The count never goes below zero, so extra calls after all requests finish simply close
        // the dialog again.
        if (mRequestCount > 0) {
            mRequestCount--;
        }

        if (mRequestCount == 0) {
            super.closeLoadingDlg();
        }
    }

    @Override
    public void onUserCancelLoginBtnClicked() {
        super.onUserCancelLoginBtnClicked();
        showErrorToast("此操作需要登陆");
        // Closes immediately rather than by count, since a pending request will never be finished
        // once the activity ends.
        closeLoadingDlgImmediately();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_CUSTOMER_ADDRESS:
                // The address screen is expected to reply with a result code equal to the request
                // code and to put the chosen address in the "data" extra.
                if (resultCode == REQ_CODE_CUSTOMER_ADDRESS) {
                    CustomerAddress customerAddress = data.getParcelableExtra("data");
                    showServiceAddress(customerAddress);
                }
                break;
            case REQ_LOGIN:
                // Result code 101 means the login succeeded, so startup loading runs again and
                // adds the subclass's request count to the current counter.
                if (resultCode == 101) {
                    requestData();
                } else {
                    showErrorToast("此操作需要登陆");
                    finish();
                }
                break;
        }
    }
}
