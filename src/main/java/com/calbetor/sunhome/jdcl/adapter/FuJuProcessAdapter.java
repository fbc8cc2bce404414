/*
 * Shows each string of a list as the text of one row, with CommonAdapter supplying the ViewHolder
 * and calling convert for each position.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.content.Context;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.adapter.base.CommonAdapter;
import com.calbetor.sunhome.jdcl.adapter.base.ViewHolder;

import java.util.List;

public class FuJuProcessAdapter extends CommonAdapter<String> {

    public FuJuProcessAdapter(Context context, List<String> mData,
                              int itemLayoutId) {
        super(context, mData, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, String process, int position) {
        // The row layout must contain id_process_tv. The string is set as-is, with no formatting.
        TextView descTextView = (TextView) holder.getView(R.id.id_process_tv);
        descTextView.setText(process);

    }
}
