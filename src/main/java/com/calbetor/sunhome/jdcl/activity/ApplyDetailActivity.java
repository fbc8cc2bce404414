/*
 * Shows one application's details using only the values passed in the launching Intent; nothing is
 * fetched here. onCreate reads every extra into fields and looks up the shared views. It then
 * switches on the "index" extra (default 2) to choose the title, the label above the name field
 * and which optional sections are shown. Indexes 2 to 7 all fill the same id, time, name, user and
 * phone views, but differ in their extra sections and in whether the state is shown. Any other
 * index leaves the title unset and every view at its layout default.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;

/**
 服务申请详情
 */
public class ApplyDetailActivity extends BaseActivity {

    TextView tv_id;
    TextView tv_state;
    TextView tv_time;
    TextView tv_title;
    TextView tv_username;
    TextView tv_userphone;
    TextView tv_title_hint;
    LinearLayout ll_workState;

    /**
     * Each field is filled from the extra with the same name; an absent extra leaves the field
     * null. AidsApplyActivity sends no "title" or "company" extra, so those fields stay null when
     * this screen is opened from that list.
     */
    String id;
    String state;
    String time;
    String title;
    String userName;
    String userPhone;
    int index;
    String catid;
    String company;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_detail);
        inittopview();

        id = getIntent().getStringExtra("id");
        state = getIntent().getStringExtra("state");
        time = getIntent().getStringExtra("time");
        title = getIntent().getStringExtra("title");
        userName = getIntent().getStringExtra("userName");
        userPhone = getIntent().getStringExtra("userPhone");
        // A default of 2 selects the competition branch when the extra is missing.
        index = getIntent().getIntExtra("index",2);
        catid = getIntent().getStringExtra("catid");
        company = getIntent().getStringExtra("company");
        tv_id = (TextView)findViewById(R.id.order_id);
        tv_state = (TextView)findViewById(R.id.order_state);
        tv_time = (TextView)findViewById(R.id.order_list_item_order_time);
        tv_title = (TextView)findViewById(R.id.order_list_item_order_address);
        tv_username = (TextView)findViewById(R.id.user_name);
        tv_userphone = (TextView)findViewById(R.id.order_phone);
        tv_title_hint = (TextView)findViewById(R.id.tv_title_hint);

        ll_workState = (LinearLayout)findViewById(R.id.ll_workState);

        Log.i(TAG,"index:"+index);
        // Only cases 4 and 7 display the state text; the other cases clear it to an empty string.
        switch (index){
            case 2:
                //set title
                setTitleText("竞赛申请单");

                //set title hint
                tv_title_hint.setText("竞赛名称");

                //set id
                tv_id.setText(id);

                //only display state while is working
                tv_state.setText("");

                //set time
                tv_time.setText(time);

                //set title(prompt)
                tv_title.setText(title);

                //set user name
                tv_username.setText(userName);

                //set user phone
                tv_userphone.setText(userPhone);
                break;
            case 3:
                //set title
                setTitleText("培训申请单");

                //set title hint
                tv_title_hint.setText("培训名称");

                //set id
                tv_id.setText(id);

                //only display state while is working
                tv_state.setText("");

                //set time
                tv_time.setText(time);

                //set title(prompt)
                tv_title.setText(title);

                //set user name
                tv_username.setText(userName);

                //set user phone
                tv_userphone.setText(userPhone);
                break;
            case 4:
                //set title
                setTitleText("岗位申请单");

                Log.i(TAG,"岗位申请单");
                //set company name
                LinearLayout ll_company_name = (LinearLayout)findViewById(R.id.ll_company_name);
                ll_company_name.setVisibility(View.VISIBLE);
                TextView tv_company_name = (TextView)findViewById(R.id.company_name);
                tv_company_name.setText(company);

                //set title hint
                tv_title_hint.setText("岗位名称");

                //set id
                tv_id.setText(id);

                //only display state while is working
                tv_state.setText(state);

                //set time
                tv_time.setText(time);

                //set title(prompt)
                tv_title.setText(title);

                //set user name
                tv_username.setText(userName);

                //set user phone
                tv_userphone.setText(userPhone);
                break;
            case 5:
                // This branch shows the work-state block and hides both the competition row and
                // the apply-time row.
                ll_workState.setVisibility(View.VISIBLE);
                //set title
                setTitleText("求职登记单");
                //set belong invisable
                LinearLayout jingsai = (LinearLayout)findViewById(R.id.ll_jingsai);
                jingsai.setVisibility(View.GONE);
                //set belong invisable

                View ll_apply_time = findViewById(R.id.ll_apply_time);
                ll_apply_time.setVisibility(View.GONE);
                //set id
                tv_id.setText(id);

                //only display state while is working
                tv_state.setText("");

                //set time
                tv_time.setText(time);

                //set title(prompt)
                tv_title.setText(title);

                //set user name
                tv_username.setText(userName);

                //set user phone
                tv_userphone.setText(userPhone);

                // Maps work_status: "1" and "2" pick the first and second entries of
                // R.array.states, and "3" shows a fixed unknown label. Any other value, including
                // null, is shown as received.
                String workState = getIntent().getStringExtra("work_status");
                if("1".equals(workState)){
                    ((TextView)findViewById(R.id.work_state)).setText(getResources().getStringArray(R.array.states)[0]);
                }else if("2".equals(workState)){
                    ((TextView)findViewById(R.id.work_state)).setText(getResources().getStringArray(R.array.states)[1]);
                }else if("3".equals(workState)){
                    ((TextView)findViewById(R.id.work_state)).setText("未知");
                }else{
                    ((TextView)findViewById(R.id.work_state)).setText(workState);
                }

                ((TextView)findViewById(R.id.expect_salary)).setText(getIntent().getStringExtra("expect_salary"));
                ((TextView)findViewById(R.id.describle)).setText(getIntent().getStringExtra("describle"));
                break;
            case 6:
                //set title
                setTitleText("爬楼机资格申请单");

                // Shows the stair-climber qualification block and fills it from the pass_time,
                // type and number extras. Only this branch reads those extras.
                LinearLayout ll_paloujizige = (LinearLayout)findViewById(R.id.ll_paloujizige);
                ll_paloujizige.setVisibility(View.VISIBLE);

                //set belong invisable
                jingsai = (LinearLayout)findViewById(R.id.ll_jingsai);
                jingsai.setVisibility(View.GONE);
                //set belong visable
                ((TextView)findViewById(R.id.pass_time)).setText(getIntent().getStringExtra("pass_time"));
                ((TextView)findViewById(R.id.type)).setText(getIntent().getStringExtra("type"));
                ((TextView)findViewById(R.id.number)).setText(getIntent().getStringExtra("number"));

                //set id
                tv_id.setText(id);

                //only display state while is working
                tv_state.setText("");

                //set time
                tv_time.setText(time);

                //set title(prompt)
                tv_title.setText(title);

                //set user name
                tv_username.setText(userName);

                //set user phone
                tv_userphone.setText(userPhone);
                break;
            case 7:
                //set title
                setTitleText("辅具适配申请单");
                //set belong invisable
                jingsai = (LinearLayout)findViewById(R.id.ll_jingsai);
                jingsai.setVisibility(View.GONE);
                // Shows the fitting-type block. When launched from AidsApplyActivity, catid and
                // allotmentTime arrive already converted to display text there.
                LinearLayout shipeileixing = (LinearLayout)findViewById(R.id.ll_shipeileixing);
                shipeileixing.setVisibility(View.VISIBLE);
                //set belong visable
                ((TextView)findViewById(R.id.tv_catid)).setText(getIntent().getStringExtra("catid"));
                ((TextView)findViewById(R.id.tv_allotmentTime)).setText(getIntent().getStringExtra("allotmentTime"));

                //set id
                tv_id.setText(id);

                //only display state while is working
                tv_state.setText(state);

                //set time
                tv_time.setText(time);

                //set title(prompt)
                tv_title.setText(title);

                //set user name
                tv_username.setText(userName);

                //set user phone
                tv_userphone.setText(userPhone);
                break;
        }
    }
}
