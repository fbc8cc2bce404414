/*
 * Collects a visit date for a customised assistive-device order and submits it as the endTimePlan
 * parameter. The submit button first checks that a date was chosen and then calls
 * queryAssistiveCount. The overridden submitOrder runs the base step and then passes the map from
 * initSubmitOrderParams. The date comes from a day-only picker, and isTimeValid clears it again
 * when it lies before now.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 辅具定制
 */

public class FuJuDingZhiOrderActivity extends FuJuFuWuOrderBaseActivity {

    private TextView mTimeTv;
    /**
     * Null until a valid pick; onSubmitBtnClicked relies on isParamsValid to stop while it is
     * null, since initSubmitOrderParams calls getTime on it.
     */
    private Date mDate;

    @Override
    public int getContentLayoutId() {
        return R.layout.content_fuju_dingzhi_order;
    }

    @Override
    protected void onSubmitBtnClicked() {
        if (isParamsValid()) {
            queryAssistiveCount();
        }
    }

    @Override
    protected void submitOrder() {
        super.submitOrder();
        submitOrder(initSubmitOrderParams());
    }

    protected Map<String, String> initSubmitOrderParams() {
        Map<String, String> params = new HashMap<>();
        // The date is sent as epoch milliseconds in decimal text, the value Date.getTime returns.
        long time = mDate.getTime();
        params.put("endTimePlan", time + "");

        return params;
    }

    @Override
    public void initCtrls() {
        super.initCtrls();
        mTimeTv = (TextView) findViewById(R.id.id_time_tv);

        initPromptStr();
    }

    @Override
    public void initEvents() {
        super.initEvents();
        mTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimerPicker();
            }
        });
    }

    @Override
    protected boolean isParamsValid() {
        boolean ret = true;
        if (mDate == null) {
            ret = false;
            showErrorToast("请选择上门时间");
        }
        return ret;
    }

    private void showTimerPicker() {
        Calendar calStart = Calendar.getInstance(); // 今天

        TimePickerView pvTime = new TimePickerView.Builder(FuJuDingZhiOrderActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (isTimeValid(date)) {
                    mDate = date;
                    String dateStr = DateUtil.dateToString(date, "yyyy-MM-dd");
                    mTimeTv.setText(dateStr);
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText("选择预约上门时间")
                .setRangDate(calStart, null)
                .setContentSize(18)
                .build();
        pvTime.show();
    }

    /**
     * 预约上门时间判断
     */
    private boolean isTimeValid(Date seletedDate) {
        Date curDate = Calendar.getInstance().getTime();
        boolean ret = true;
        // A date whose instant is before the current moment is refused, and mDate is cleared, so
        // an earlier valid choice can no longer be submitted either.
        if (curDate.after(seletedDate)) {
            ret = false;
            mDate = null;
            showErrorToast("上门时间必须在今天之后，请重新选择");
        }
        return ret;
    }

    private String initPromptStr() {
        TextView promptTv = (TextView) findViewById(R.id.id_propmt_tv);
        // The loop builds one line per semicolon-separated part, so a prompt "a;b" returns 温馨提示:a
        // and b, each followed by a newline. The text view instead gets the whole unsplit prompt
        // after a full-width colon.
        String[] propmts = mFuJuDetailIntroduceBean.getPrompt().split(";");
        String propmtStr = "温馨提示:";
        for (String string : propmts) {
            propmtStr += string;
            propmtStr += "\n";
        }
        promptTv.setText("温馨提示：" + mFuJuDetailIntroduceBean.getPrompt());
        return propmtStr;
    }
}
