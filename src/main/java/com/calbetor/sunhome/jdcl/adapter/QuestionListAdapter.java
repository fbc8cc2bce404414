/*
 * Binds QuestionEntity items to rows with the asker's avatar, name, date, question title and type,
 * plus an optional state label. Whether the label is shown depends on one adapter-wide flag, set
 * at construction or through setShowStatus.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.adapter.base.CommonAdapter;
import com.calbetor.sunhome.jdcl.adapter.base.ViewHolder;
import com.calbetor.sunhome.jdcl.entity.QuestionEntity;

import java.util.List;

public class QuestionListAdapter extends CommonAdapter<QuestionEntity> {

    private boolean mShowStatus;

    public QuestionListAdapter(Context context, List<QuestionEntity> mData, int itemLayoutId, boolean showStatus) {
        super(context, mData, itemLayoutId);
        mShowStatus = showStatus;
    }

    /**
     * This constructor leaves mShowStatus at its default of false, so the status view stays
     * hidden.
     */
    public QuestionListAdapter(Context context, List<QuestionEntity> mData, int itemLayoutId) {
        super(context, mData, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, QuestionEntity item, int position) {
        ImageView avatar = holder.getView(R.id.id_avatar_iv);
        TextView nameTv = holder.getView(R.id.id_name_tv);
        TextView timeTv = holder.getView(R.id.id_time_tv);
        TextView contentTv = holder.getView(R.id.id_question_tv);
        TextView typeTv = holder.getView(R.id.id_type_tv);

        // The status view is shown with this item's state when status display is on, and hidden
        // otherwise so a recycled row does not keep an earlier bind's state.
        TextView status = holder.getView(R.id.id_answer_num_tv);
        if (mShowStatus) {
            status.setVisibility(View.VISIBLE);
            status.setText(item.getMsgState());
        } else {
            status.setVisibility(View.GONE);
        }

        // The avatar is loaded the same way as in QuestionDetailAdapter, through the base
        // adapter's showImage.
        showImage(avatar, item.getConsumer_icon());
        nameTv.setText(item.getConsumer_name());
        timeTv.setText(item.getCreate_date());
        contentTv.setText(item.getMsg_title());
        typeTv.setText(item.getMsg_type());
    }

    /**
     * This only changes the flag. Rows already on screen keep their current state until they are
     * bound again.
     */
    public void setShowStatus(boolean showStatus) {
        mShowStatus = showStatus;
    }
}
