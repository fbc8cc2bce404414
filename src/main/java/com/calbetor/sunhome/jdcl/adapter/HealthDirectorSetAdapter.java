/*
 * Binds VendorProfile items in one of two row styles, chosen by a flag. The professor style shows
 * avatar, name, skill and phone with call, chat and detail actions. The normal style shows service
 * content, rating, supplier name and distance. Taps are not handled here but forwarded to two
 * optional listener interfaces set by the caller, each callback receiving the item and its
 * position.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.activity.HealthDirectorSetActivity;
import com.calbetor.sunhome.jdcl.adapter.base.CommonAdapter;
import com.calbetor.sunhome.jdcl.adapter.base.ViewHolder;
import com.calbetor.sunhome.jdcl.entity.VendorProfile;

import java.util.List;

public class HealthDirectorSetAdapter extends CommonAdapter<VendorProfile> {

    private SunHomeApplication sunHomeApplication = SunHomeApplication.getInstance();
    private HealthDirectorSetActivity mActivity;
    private boolean mShowProfessor;
    private OnNormalItemClickListener mOnNormalItemClickListener;
    private OnProfessorItemClickListener mOnProfessorItemClickListener;

    /**
     * The context must be a HealthDirectorSetActivity; any other context makes the cast throw at
     * construction.
     */
    public HealthDirectorSetAdapter(Context context, List<VendorProfile> mData, int itemLayoutId) {
        super(context, mData, itemLayoutId);
        mActivity = (HealthDirectorSetActivity) context;
    }

    /**
     * Only stores the flag; rows already bound keep their style until they are bound again, and
     * the item layout must contain the views of the chosen style.
     */
    public void setShowProfessor(boolean showProfessor) {
        mShowProfessor = showProfessor;
    }

    @Override
    public void convert(ViewHolder holder, final VendorProfile item, final int position) {
        // llItem is looked up and given a click handler in both styles, so each style's layout
        // must provide it.
        LinearLayout linearLayout = holder.getView(R.id.llItem);
        if (mShowProfessor) {
            showProfessor(holder, item, position);
        } else {
            setupNormlItem(holder, item, position);
        }

        linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only an is_schedule value of 1 reaches the normal listener; 0 and any other
                // value leave the tap without effect. The listener is read at tap time, so it may
                // be set after rows are bound.
                if (item.getIs_schedule() == 0) {
                    return;
                }

                if (item.getIs_schedule() == 1) {
                    if (mOnNormalItemClickListener != null) {
                        mOnNormalItemClickListener.onItemClick(item, position);
                    }
                }
            }
        });

    }

    private void showProfessor(ViewHolder holder, final VendorProfile item, final int position) {
        ImageView avatarIv = holder.getView(R.id.id_avatar_iv);
        TextView nameTv = holder.getView(R.id.id_name_tv);
        TextView skillTv = holder.getView(R.id.id_skill_tv);
        TextView phoneTv = holder.getView(R.id.id_phone_tv);

        TextView chatTv = holder.getView(R.id.id_chat_tv);

        showImage(avatarIv, item.headPic);
        nameTv.setText(item.supplier_name);
        skillTv.setText(item.serviceScope);
        phoneTv.setText(item.link_phone);

        int grayColor = mContext.getResources().getColor(R.color.gray);
        int color = mContext.getResources().getColor(R.color.black);

        // The online state picks both the chat label and its color: black with the online-chat
        // label, gray with the leave-a-message label.
        chatTv.setTextColor(item.getIsOnline() ? color : grayColor);
        chatTv.setText(item.getIsOnline() ? "在线沟通" : "在线留言");

        // Each action checks the listener at tap time and passes it the item and position captured
        // when the row was bound.
        holder.getView(R.id.id_call_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnProfessorItemClickListener != null) {
                    mOnProfessorItemClickListener.onClickCallPhone(item, position);
                }
            }
        });

        chatTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnProfessorItemClickListener != null) {
                    mOnProfessorItemClickListener.onClickChatOnLine(item, position);
                }
            }
        });

        holder.getView(R.id.id_show_detail_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnProfessorItemClickListener != null) {
                    mOnProfessorItemClickListener.onClickShowDetail(item, position);
                }
            }
        });
    }

    private void setupNormlItem(ViewHolder holder, final VendorProfile item, final int position) {
        ImageView view = holder.getView(R.id.name2);
        TextView tv_title1 = holder.getView(R.id.name1);
        TextView tv_title3 = holder.getView(R.id.name3);
        TextView tv_title4 = holder.getView(R.id.name4);
        TextView tv_title5 = holder.getView(R.id.name5);

        tv_title1.setText(item.getServiceContent());
        // Rating and distance are numbers turned into text by concatenation; distance gets a
        // meters suffix, so 350 shows as 350米.
        tv_title3.setText(item.getGoodbad() + "");
        tv_title4.setText(item.getSupplier_name());
        tv_title5.setText(item.getDistance() + "米");
    }

    public void setOnNormalItemClickListener(OnNormalItemClickListener onNormalItemClickListener) {
        mOnNormalItemClickListener = onNormalItemClickListener;
    }

    public void setOnProfessorItemClickListener(OnProfessorItemClickListener onProfessorItemClickListener) {
        mOnProfessorItemClickListener = onProfessorItemClickListener;
    }

    /**
     * Callback for taps on the row container of an item whose is_schedule is 1.
     */
    public interface OnNormalItemClickListener {
        void onItemClick(VendorProfile item, int position);
    }

    public interface OnProfessorItemClickListener {
        void onClickCallPhone(VendorProfile item, int position);

        void onClickChatOnLine(VendorProfile item, int position);

        void onClickShowDetail(VendorProfile item, int position);
    }
}
