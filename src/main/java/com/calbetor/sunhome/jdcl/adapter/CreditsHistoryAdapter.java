/*
 * Fills each credit history row with four labelled fields: the change in credits, the total after
 * the change, the source type name and the creation time.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.content.Context;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.adapter.base.CommonAdapter;
import com.calbetor.sunhome.jdcl.adapter.base.ViewHolder;
import com.calbetor.sunhome.jdcl.entity.CreditDetailEntity;

import java.util.List;

public class CreditsHistoryAdapter extends CommonAdapter<CreditDetailEntity> {
    public CreditsHistoryAdapter(Context context, List<CreditDetailEntity> mData, int itemLayoutId) {
        super(context, mData, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, CreditDetailEntity item, int position) {
        // The calls chain because each setText returns the holder, and values are appended to
        // their labels as they are, so a null object shows as the text null.
        holder.setText(R.id.id_value_tv, "分值变化：" + item.getCredits())
                .setText(R.id.id_total_tv, "变化后总分：" + item.getCreditsTotal())
                .setText(R.id.id_form_tv, "变化来源：" + item.getType_name())
                .setText(R.id.id_time_tv, "变化时间：" + item.getCreate_time());
    }
}
