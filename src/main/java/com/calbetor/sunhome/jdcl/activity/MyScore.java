/*
 * Displays the current and used credit totals passed in as the "nowScore" and "usedScore" intent
 * extras. MyProfileActivityCx fills these from the server's customer-info reply.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;

import de.greenrobot.event.EventBus;

public class MyScore extends BaseActivity {

    private  TextView mnowScore = null;
    private TextView musedScore = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void initView()
    {
        super.inittopview();
        super.setTitleText("我的积分");
        mnowScore = (TextView)findViewById(R.id.txt_nowScore);
        musedScore = (TextView)findViewById(R.id.txt_usedScore);

        String nowScore = getIntent().getStringExtra("nowScore");
        String usedScore = getIntent().getStringExtra("usedScore");
        // A null or empty extra leaves the layout's own text in place rather than blanking the
        // field.
        if(!"".equals(nowScore)&&nowScore!=null)
        {
            mnowScore.setText(nowScore);
        }
        if(!"".equals(usedScore)&&usedScore!=null)
        {
            musedScore.setText(usedScore);
        }
    }

}
