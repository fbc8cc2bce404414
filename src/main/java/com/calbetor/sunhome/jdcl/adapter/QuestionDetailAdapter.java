/*
 * Binds each reply of a question, a QuestionDetailEntity.ReListBean, to a row with an avatar, the
 * replier's name, the creation date and the reply text, all read through getters and bound through
 * the app's CommonAdapter base.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.adapter.base.CommonAdapter;
import com.calbetor.sunhome.jdcl.adapter.base.ViewHolder;
import com.calbetor.sunhome.jdcl.entity.QuestionDetailEntity;

import java.util.List;

public class QuestionDetailAdapter extends CommonAdapter<QuestionDetailEntity.ReListBean> {

    public QuestionDetailAdapter(Context context, List<QuestionDetailEntity.ReListBean> mData, int itemLayoutId) {
        super(context, mData, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, QuestionDetailEntity.ReListBean item, int position) {
        ImageView avatar = holder.getView(R.id.id_avatar_iv);
        TextView nameTv = holder.getView(R.id.id_name_tv);
        TextView timeTv = holder.getView(R.id.id_time_tv);
        TextView contentTv = holder.getView(R.id.id_reply_content_tv);

        // The avatar is loaded through the base adapter's showImage from the consumer icon value,
        // while the name shown is the replier's.
        showImage(avatar, item.getConsumer_icon());
        nameTv.setText(item.getReplyer_name());
        timeTv.setText(item.getCreate_date());
        contentTv.setText(item.getReply_content());
    }
}
