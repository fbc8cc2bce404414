/*
 * Binds activity order entities to list rows, showing a bracketed title with its summary, the
 * update date and a picture, and offers a judge button whose clicks go to a listener registered
 * through setOnJudgeBtnClickListener.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.adapter.base.CommonAdapter;
import com.calbetor.sunhome.jdcl.adapter.base.ViewHolder;
import com.calbetor.sunhome.jdcl.entity.ActivityOrderEntity;
import com.calbetor.sunhome.jdcl.utils.ZHGlideUtil;

import java.util.List;

public class ActivityOrderListAdapter extends CommonAdapter<ActivityOrderEntity> {


    public ActivityOrderListAdapter(Context context, List<ActivityOrderEntity> mData, int itemLayoutId) {
        super(context, mData, itemLayoutId);
    }

    private OnJudgeBtnClickListener mOnJudgeBtnClickListener;

    public interface OnJudgeBtnClickListener {
        void onJudegeClick(ActivityOrderEntity bean);
    }

    public void setOnJudgeBtnClickListener(OnJudgeBtnClickListener onJudgeBtnClickListener) {
        mOnJudgeBtnClickListener = onJudgeBtnClickListener;
    }

    @Override
    public void convert(ViewHolder holder, final ActivityOrderEntity item, int position) {
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_time = holder.getView(R.id.tv_time);

        ImageView iv_activity = holder.getView(R.id.iv_activity);

        TextView tv_judge = holder.getView(R.id.tv_judge);
        String title = item.getTitle();


        String summary = item.getSummary();

        // Builds the shown line; for example, title A and summary B give 【A】  B, with two spaces
        // before the summary.
        title = "【" + title + "】  " + summary;

        String date = item.getUpdateDate();
        String pic = item.getPicture();

        // The judge button shows for every status except 3, compared ignoring case, so getStatus
        // must not return null here.
        if (!item.getStatus().equalsIgnoreCase("3")) {
            tv_judge.setVisibility(View.VISIBLE);
        } else {
            tv_judge.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind, so a recycled row reports the item it now
        // shows; clicks before any listener is set do nothing.
        tv_judge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnJudgeBtnClickListener != null) {
                    mOnJudgeBtnClickListener.onJudegeClick(item);
                }
            }
        });

        tv_title.setText(title);
        tv_time.setText(date);

        ZHGlideUtil.showImage(mContext, iv_activity, pic, 0);
    }

}
