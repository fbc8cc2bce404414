/*
 * Loads and shows one assistive-device order, identified by the "order_id" intent extra. onCreate
 * binds the views and then calls requestData. requestData either asks the user to log in or starts
 * two independent requests: one for the order detail, which showOrderDetail renders, and one for
 * the supplier's chat id, which sets chat_operator_id and isSupplierOnLine. The click handlers
 * read these fields later, so calling and chatting depend on those responses having arrived. The
 * optional sections (refusal, evaluation, device, photos) are bound lazily the first time they are
 * needed and then reused on pull-to-refresh.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.entity.FuJuDeviceBean;
import com.calbetor.sunhome.jdcl.entity.OrderDetailData;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.utils.ZHCompoundDrawableUtils;
import com.calbetor.sunhome.jdcl.utils.ZHGlideUtil;
import com.calbetor.sunhome.jdcl.utils.ZHJsonUtil;
import com.calbetor.sunhome.jdcl.utils.ZHStringUtil;
import com.calbetor.sunhome.jdcl.views.UIGridImageLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

import org.json.JSONObject;

/**
 * 辅具订单详情页
 */
public class FuJuOrderDetailActivity1 extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView>,
        View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView mStateTv;

    private PullToRefreshScrollView mRefreshScrollView;

    /**
     * Holds the last rendered response and stays null until the first detail request succeeds;
     * onClick reads it for the supplier phone, the supplier name and the device bean.
     */
    private OrderDetailData mOrderDetailData;

    private TextView mStartOrderTimeTv;
    private TextView mCustomerNameTv;
    private TextView mCustomerPhoneTv;
    private TextView mCustomerAddressTv;
    private TextView mBeiZhuTv;
    private TextView mSupplierNameTv;
    private TextView mServiceTypeTv;
    private TextView mPriceTv;
    private TextView mOrderNumTv;
    private TextView mTradeNumTv;
    private TextView mEndOrderTimeTv;

    private ImageView mDeviceIconIv;
    private TextView mDeviceNameTv;
    private TextView mDeviceDescTv;
    private TextView mDevicePriceTv;

    /**
     * Bound only when an order with opType "7" is rendered; its null check also serves as the
     * first-time flag for mCommentTv and mSuggestImgGl.
     */
    private RatingBar mRatingbar;
    private TextView mCommentTv;
    private UIGridImageLayout mSuggestImgGl;

    /**
     * Bound only when the order has user images; onItemClick uses it for every grid other than the
     * suggestion grid.
     */
    private UIGridImageLayout mUserUploadImgGl;

    /**
     * Set to true only when the chat lookup returns a non-empty chat_operator_id, and set to false
     * when the lookup fails; it controls whether the chat button opens a conversation.
     */
    private boolean isSupplierOnLine;
    private String chat_operator_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fu_ju_order_detail1);
        // Views must be bound before requestData, because the request callbacks call
        // mRefreshScrollView.onRefreshComplete.
        initViews();
        requestData();
    }

    private void initViews() {
        inittopview();
        setTitleText("订单详情");
        mRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.id_refresh_view);
        // Only a pull down from the top triggers onRefresh, and onRefresh reloads the order detail
        // but not the supplier chat status.
        mRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshScrollView.setOnRefreshListener(this);

        mStateTv = (TextView) findViewById(R.id.id_state_tv);
        mStartOrderTimeTv = (TextView) findViewById(R.id.id_time_tv);
        mCustomerNameTv = (TextView) findViewById(R.id.id_name_tv);
        mCustomerPhoneTv = (TextView) findViewById(R.id.id_phone_tv);
        mCustomerAddressTv = (TextView) findViewById(R.id.id_address_tv);
        mBeiZhuTv = (TextView) findViewById(R.id.id_beizhu_tv);
        mSupplierNameTv = (TextView) findViewById(R.id.id_suplier_name_tv);
        mServiceTypeTv = (TextView) findViewById(R.id.id_service_type_tv);
        mPriceTv = (TextView) findViewById(R.id.id_price_tv);
        mOrderNumTv = (TextView) findViewById(R.id.id_order_num_tv);
        mTradeNumTv = (TextView) findViewById(R.id.id_trade_num_tv);
        mEndOrderTimeTv = (TextView) findViewById(R.id.id_end_order_time_tv);
        TextView callView = (TextView) findViewById(R.id.id_call_tv);
        TextView chatView = (TextView) findViewById(R.id.id_chat_tv);

        ZHCompoundDrawableUtils.changeCompoundDrawableSize(this, callView, 0, 15);
        ZHCompoundDrawableUtils.changeCompoundDrawableSize(this, chatView, 0, 15);
        callView.setOnClickListener(this);
        chatView.setOnClickListener(this);

    }

    private void requestData() {
        // When the user is not logged in, the result of the login comes back through
        // onActivityResult with REQ_LOGIN, which calls this method again.
        if (!checkLogined()) {
            showLoginDailog(this);
        } else {
            // Both calls are asynchronous and independent, so either response can arrive first.
            requestOrderDetailInfo();
            qrySupChatForOrder();
        }
    }


    private void qrySupChatForOrder() {

        String orderId = getIntent().getStringExtra("order_id");

        int customerId = UserInfoUtil.getCurUserCustomerId(this);
        String authMark = UserInfoUtil.getCurUserAuthMark(this);

        Map<String, String> params = new HashMap<>();
        params.put("authMark", authMark);
        params.put("customerId", customerId + "");
        // This endpoint takes the key "order_id", while the detail request sends the same value
        // under "orderId".
        params.put("order_id", orderId);

        String url = WorldData.BaseHttp + "/MyService/qrySupChatForOrder";
        ZHHttpUtil.getInstance().request(url, params, new ZHHttpCallBack<JSONObject>() {
            @Override
            public void onSuccess(ZHHttpResult result, JSONObject data) {
                LogUtil.e(TAG, String.valueOf(data));
                LogUtil.e(TAG, result.getDesc() + "");
                // A null payload leaves chat_operator_id at its previous value, so
                // isSupplierOnLine is changed only by a non-empty id.
                if (data != null) {
                    chat_operator_id = ZHJsonUtil.getStringFromJsonObject(data, "chat_operator_id");
                }
                if (!ZHStringUtil.isEmpty(chat_operator_id)) {
                    isSupplierOnLine = true;
                }
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                isSupplierOnLine = false;
                LogUtil.e(TAG, msg + "");

            }

            @Override
            public void onReloginAsked() {
                LogUtil.e(TAG, "qrySupChatForOrder    onReloginAsked");
            }
        });
    }

    private void requestOrderDetailInfo() {
        // Each of the three callbacks closes this dialog and ends the pull-to-refresh state, so
        // the spinner stops on success, failure and relogin alike.
        showLoadingDlg();

        String orderId = getIntent().getStringExtra("order_id");

        int customerId = UserInfoUtil.getCurUserCustomerId(this);
        String authMark = UserInfoUtil.getCurUserAuthMark(this);

        Map<String, String> params = new HashMap<>();
        params.put("customerId", customerId + "");
        params.put("authMark", authMark);
        params.put("orderId", orderId);

        String url = WorldData.BaseHttp + "/MyService/qryBookingOrderDetail";
        ZHHttpUtil.getInstance().request(url, params, new ZHHttpCallBack<OrderDetailData>() {
            @Override
            public void onSuccess(ZHHttpResult result, OrderDetailData data) {
                mRefreshScrollView.onRefreshComplete();
                closeLoadingDlg();
                showOrderDetail(data);

                LogUtil.e(null, "");
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                mRefreshScrollView.onRefreshComplete();
                closeLoadingDlg();
                showErrorToast(msg);
            }

            @Override
            public void onReloginAsked() {
                LogUtil.e(TAG, "requestOrderDetailInfo    onReloginAsked");
                mRefreshScrollView.onRefreshComplete();
                closeLoadingDlg();
                // A relogin request uses the same login dialog as requestData, and its result is
                // handled in onActivityResult.
                showLoginDailog(FuJuOrderDetailActivity1.this);
            }
        });
    }

    @Override
    public void onUserCancelLoginBtnClicked() {
        super.onUserCancelLoginBtnClicked();
    }

    private void showOrderDetail(OrderDetailData data) {
        mOrderDetailData = data;
        // The sections below are only ever made visible here, so a section that one response
        // showed stays visible after a refresh that does not need it.
        mStateTv.setText(data.getOrderState());

        // opType "18" shows the refusal icon and the refusal panel containing backReason.
        if (data.opType.equals("18")) {
            findViewById(R.id.id_refuse_iv).setVisibility(View.VISIBLE);
            findViewById(R.id.id_refuse_ll).setVisibility(View.VISIBLE);
            TextView refuseReasonTv = (TextView) findViewById(R.id.id_refuse_reason_tv);

            refuseReasonTv.setText(data.backReason);
        }

        // opType "7" shows the evaluation block: the star rating, the comment text and the
        // suggestion images.
        if (data.opType.equals("7")) {
            findViewById(R.id.id_evaluate_ll).setVisibility(View.VISIBLE);
            if (mRatingbar == null) {
                mRatingbar = (RatingBar) findViewById(R.id.id_rating_bar);
                mCommentTv = (TextView) findViewById(R.id.id_comment_tv);

                mSuggestImgGl = (UIGridImageLayout) findViewById(R.id.id_suggest_img_gl);
                mSuggestImgGl.setOnItemClickListener(this);
                mSuggestImgGl.setShowDeleteIcon(false);
            }

            // goodbad must be numeric text; for example, "4" gives 4.0 stars. Float.parseFloat
            // throws on null or non-numeric text.
            float goodbad = Float.parseFloat(data.goodbad);
            mRatingbar.setRating(goodbad);
            String suggest = data.suggestComment;

            // An empty suggestion is replaced by a placeholder saying there is no evaluation text.
            mCommentTv.setText(ZHStringUtil.isEmpty(suggest) ? "暂无评价说明" : suggest);
            mSuggestImgGl.setImages(ZHStringUtil.string2List(data.suggestimg));
        }

        mStartOrderTimeTv.setText("下单时间:" + data.createDate);
        mCustomerNameTv.setText(data.consumerName);
        mCustomerPhoneTv.setText(data.callInNumber);
        mCustomerAddressTv.setText(data.contactAddress);
        mBeiZhuTv.setText("备注:" + data.extra_info);
        mSupplierNameTv.setText("商家:" + data.supName);
        mServiceTypeTv.setText("服务类型:" + data.serviceContent);
        // The order price is shown with a currency sign, while the device row below shows the same
        // field without one.
        mPriceTv.setText("¥" + data.assistivePrice);
        mOrderNumTv.setText("单号：" + data.orderNumber);

        // The trade number line appears only when a payment number exists; otherwise it is removed
        // from the layout.
        if (ZHStringUtil.isEmpty(data.payNumber)) {
            mTradeNumTv.setVisibility(View.GONE);
        } else {
            mTradeNumTv.setVisibility(View.VISIBLE);
            mTradeNumTv.setText("交易单号：" + data.payNumber);
        }

        // The end time text is filled in but its view is always hidden.
        mEndOrderTimeTv.setVisibility(View.GONE);
        mEndOrderTimeTv.setText("交易时间：" + data.endTime);

        // A non-empty device name shows the device row in place of id_details_tv.
        if (!ZHStringUtil.isEmpty(data.assistiveDevicesName)) {
            findViewById(R.id.id_device_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.id_details_tv).setVisibility(View.GONE);

            // The lookups are scoped to deviceLl because id_name_tv and id_price_tv are also the
            // ids of the customer name and price views; a lookup at activity level would return
            // those views instead.
            if (mDeviceNameTv == null) {
                View deviceLl = findViewById(R.id.id_device_ll);
                // The device row gets its click listener only here, so onClick handles
                // id_device_ll only after a device has been rendered.
                deviceLl.setOnClickListener(this);

                mDeviceIconIv = (ImageView) deviceLl.findViewById(R.id.id_icon_iv);
                mDeviceNameTv = (TextView) deviceLl.findViewById(R.id.id_name_tv);
                mDeviceDescTv = (TextView) deviceLl.findViewById(R.id.id_desc_tv);
                mDevicePriceTv = (TextView) deviceLl.findViewById(R.id.id_price_tv);
            }

            ZHGlideUtil.showImage(this, mDeviceIconIv, data.assistiveDevicesImg);
            mDeviceNameTv.setText(data.assistiveDevicesName);
            mDeviceDescTv.setText(data.assistiveIntroduce);
            mDevicePriceTv.setText(data.assistivePrice);
        }

        if (!ZHStringUtil.isEmpty(data.img)) {
            findViewById(R.id.id_photo_ll).setVisibility(View.VISIBLE);
            if (mUserUploadImgGl == null) {
                mUserUploadImgGl = (UIGridImageLayout) findViewById(R.id.id_grid_imageLayout);
                mUserUploadImgGl.setOnItemClickListener(this);
                mUserUploadImgGl.setShowDeleteIcon(false);
            }

            // The image field arrives as a single string and is converted into the list that the
            // grid displays.
            ArrayList<String> imgs = ZHStringUtil.string2List(data.img);

            mUserUploadImgGl.setImages(imgs);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_LOGIN) {
            // A result code of 101 counts as a successful login and restarts both requests; any
            // other result shows a message and closes the screen.
            if (resultCode == 101) {
                requestData();
            } else {
                showErrorToast("此操作需要登陆");
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.id_device_ll:
                FuJuDeviceDetailActivity.showFuJuDeviceDetailActivity(this, FuJuDeviceBean.getFuJuDeviceBean(mOrderDetailData));
                break;
            case R.id.id_call_tv:
                if (mOrderDetailData == null) {
                    break;
                }
                // ACTION_CALL dials the number directly instead of opening the dialer, which needs
                // the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mOrderDetailData.supPhone));
                startActivity(intent);
                break;
            case R.id.id_chat_tv:
                // The chat button checks the supplier status first, and then requires the order
                // detail for the supplier name shown in the chat.
                if (isSupplierOnLine) {
                    if (mOrderDetailData == null) {
                        break;
                    }
                    CCPAppManager.startChattingAction(this, chat_operator_id, mOrderDetailData.supName);
                } else {
                    Toast.makeText(this, "商户不在线", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Only the order detail is reloaded; the supplier chat status keeps its last value.
        requestOrderDetailInfo();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<String> photos;

        // Both image grids use this listener, so the parent id picks which grid's images to
        // preview.
        if (parent.getId() == R.id.id_suggest_img_gl) {
            photos = mSuggestImgGl.getImages();
        } else {
            photos = mUserUploadImgGl.getImages();
        }

        // The preview opens at the tapped image, with deleting turned off.
        PhotoPreview.builder().setShowDeleteButton(false).setCurrentItem(position).setPhotos(photos).start(this);
    }
}
