/*
 * Binds ServerOrderEntity orders into rows supplied by CommonAdapter. Each row shows the provider,
 * order id, state text, service type name, a type label derived from the entity's code, and the
 * order time. Two buttons depend on order_state: cancel appears only for state 1 when the DateUtil
 * time check passes, and submit appears for states 4 and 5. Clicks go to optional
 * caller-registered listeners with the row position. The submit listener also receives the
 * button's TextView and the state converted to its interface constants.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.adapter.base.CommonAdapter;
import com.calbetor.sunhome.jdcl.adapter.base.ViewHolder;
import com.calbetor.sunhome.jdcl.entity.ServerOrderEntity;
import com.calbetor.sunhome.jdcl.utils.DateUtil;
import com.calbetor.sunhome.jdcl.utils.ZHCompoundDrawableUtils;

import java.util.Calendar;
import java.util.List;

public class FuJuOrderListAdapter extends CommonAdapter<ServerOrderEntity> {
    private OnCancelBtnClickListener mOnCancelBtnClickListener;
    private OnSubmitBtnClickListener mOnSubmitBtnClickListener;

    public FuJuOrderListAdapter(Context context, List<ServerOrderEntity> mData,
                                int itemLayoutId) {
        super(context, mData, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, final ServerOrderEntity serverOrderEntity, final int position) {
        TextView serviceProviderNameTv = (TextView) holder.getView(R.id.id_service_provider_name_tv);
        TextView orderNumTv = (TextView) holder.getView(R.id.id_order_num_tv);
        TextView stateTv = (TextView) holder.getView(R.id.id_state_tv);
        TextView serviceProviderAddressTv = (TextView) holder.getView(R.id.id_service_provider_address_tv);
        TextView typeTv = (TextView) holder.getView(R.id.id_type_tv);
        TextView timeTv = (TextView) holder.getView(R.id.id_time_tv);
        final TextView cancelTv = (TextView) holder.getView(R.id.id_cancel_btn);
        final TextView submitTv = (TextView) holder.getView(R.id.id_submit_btn);

        // The current time is formatted as "yyyy-MM-dd HH:mm:ss" and passed with order_time and 12
        // to DateUtil.judgmentDate. Its result alone decides the time part of the cancel rule.
        String order_time = serverOrderEntity.order_time;
        Calendar curCal = Calendar.getInstance();
        String curTimeStr = DateUtil.dateToString(curCal.getTime(), "yyyy-MM-dd HH:mm:ss");
        boolean isIn12Hour = DateUtil.judgmentDate(order_time, curTimeStr, 12);

        // Cancel needs both conditions. For example, a state 4 order hides cancel whatever the
        // time check returns.
        if (isIn12Hour && serverOrderEntity.order_state == 1) {
            cancelTv.setVisibility(View.VISIBLE);
        } else {
            cancelTv.setVisibility(View.GONE);
        }

        // This must run before the visibility check further down, because that check decides
        // whether submitTv gets a click listener.
        setSubmitBtn(submitTv,serverOrderEntity.order_state);

        ZHCompoundDrawableUtils.changeCompoundDrawableSize(mContext, serviceProviderNameTv, 0, 15);
        ZHCompoundDrawableUtils.changeCompoundDrawablePadding(mContext, serviceProviderNameTv, 5);

        serviceProviderNameTv.setText(serverOrderEntity.supName);
        orderNumTv.setText("(单号:" + serverOrderEntity.getOrder_id() + ")");
        // State 18 is drawn in red, and every other state in springgreen.
        if (serverOrderEntity.order_state == 18) {
            stateTv.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            stateTv.setTextColor(mContext.getResources().getColor(R.color.springgreen));
        }
        stateTv.setText(serverOrderEntity.getOrderState());
        serviceProviderAddressTv.setText(serverOrderEntity.server_type_name);
        ZHCompoundDrawableUtils.changeCompoundDrawableSize(mContext, typeTv, 0, 10);
        typeTv.setText(getFuJuTypeStr(serverOrderEntity));
        timeTv.setText(serverOrderEntity.order_time);
        // Listeners are attached only to visible buttons. A hidden button may keep the listener
        // from an earlier bind of a recycled view, but a GONE view cannot be clicked.
        if (cancelTv.getVisibility() == View.VISIBLE) {
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCancelBtnClickListener != null) {
                        mOnCancelBtnClickListener.onCancelClicked(position);
                    }
                }
            });
        }

        if (submitTv.getVisibility() == View.VISIBLE) {
            submitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSubmitBtnClickListener != null) {
                        // State 4 is sent as ORDER_STATE_SUBMIT (1) and state 5 as
                        // ORDER_STATE_EVLUTATE (2). Any other state would be passed through
                        // unchanged, but setSubmitBtn shows the button only for 4 and 5.
                        int state = serverOrderEntity.order_state;
                        if (serverOrderEntity.order_state == 4) {
                           state =  OnSubmitBtnClickListener.ORDER_STATE_SUBMIT;
                        }
                        if (serverOrderEntity.order_state == 5) {
                            state = OnSubmitBtnClickListener.ORDER_STATE_EVLUTATE;
                        }
                        mOnSubmitBtnClickListener.onSubmitBtnClicked(submitTv, position, state);
                    }
                }
            });
        }
    }

    /**
     * Sets both text and visibility, so a recycled button never shows a label left over from
     * another state.
     */
    private void setSubmitBtn(TextView textView, int order_state){
        if (order_state == 4) {
            textView.setText("确认");
            textView.setVisibility(View.VISIBLE);
        } else if (order_state== 5){
            textView.setText("去评价");
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps four codes to drawables and returns the default for anything else. A null code throws
     * NullPointerException, because equals is called on it.
     */
    private int getFuJuTypeIcon(String code) {
        int icon = R.drawable.chat_from_bg_pressed;
        if (code.equals("183")) {
            icon = R.drawable.order_detail_address;
        } else if (code.equals("184")) {
            icon = R.drawable.order_detail_note;
        } else if (code.equals("185")) {
            icon = R.drawable.order_detail_circle;
        } else if (code.equals("186")) {
            icon = R.drawable.order_detail_call;
        }

        return icon;
    }

    /**
     * For example, code "112002" gives "租赁", and an unmatched code gives "无类型". A null code throws
     * NullPointerException, because equals is called on it.
     */
    private String getFuJuTypeStr(ServerOrderEntity serverOrderEntity) {
        String serviceCode = serverOrderEntity.code;
        String serviceTypeSrt = "无类型";
        if (serviceCode.equals("112001")) {
            serviceTypeSrt = "定制";
        } else if (serviceCode.equals("112002")) {
            serviceTypeSrt = "租赁";
        } else if (serviceCode.equals("112003")) {
            serviceTypeSrt = "维修";
        } else if (serviceCode.equals("112004")) {
            serviceTypeSrt = "回收";
        }
        return serviceTypeSrt;
    }

    public void setOnCancelBtnClickListener(OnCancelBtnClickListener onCancelBtnClickListener) {
        this.mOnCancelBtnClickListener = onCancelBtnClickListener;
    }

    public void setOnSubmitBtnClickListener(OnSubmitBtnClickListener onSubmitBtnClickListener) {
        this.mOnSubmitBtnClickListener = onSubmitBtnClickListener;
    }

    public interface OnCancelBtnClickListener {
        void onCancelClicked(int pos);
    }

    /**
     * Constants for the third argument of onSubmitBtnClicked, as produced by the submit click
     * handler above.
     */
    public interface OnSubmitBtnClickListener {
        static final int ORDER_STATE_SUBMIT = 1;
        static final int ORDER_STATE_EVLUTATE = 2;
        static final int ORDER_STATE_EVLUTATED = 3;
        void onSubmitBtnClicked(TextView textView, int pos, int order_state);
    }
}
