/*
 * Lets the user rate an order and submit the rating. onCreate fills the header from the order_id,
 * type and address extras and finds five rating bars and a text box. The right-hand title button
 * posts these to the evaluate endpoint. On success the screen returns RESULT_OK carrying the order
 * id and sendYelp set to success; on failure it stays open for another try.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单评价：extras order_id, type (服务名), address。成功后返回 order_id 和 sendYelp="success"。
 */
public class SendYelpActivity extends BaseActivity {
    /**
     * Read from the order_id extra; shown in the header, sent in the request and returned in the
     * result.
     */
    private String orderId;
    private RatingBar mTotalRatingBar, mTimeRatingBar, mSkillRatingBar, mAttitudeRatingBar, mDressRatingBar;
    private EditText mSuggestionEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_yelp);
        inittopview();
        setTitleText("订单评价");
        setRightTvText("提交");

        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        ((TextView) findViewById(R.id.tv_order_name)).setText(intent.getStringExtra("type"));
        ((TextView) findViewById(R.id.tv_order_id)).setText("(单号:" + orderId + ")");
        ((TextView) findViewById(R.id.tv_order_address)).setText(intent.getStringExtra("address"));

        mTotalRatingBar = (RatingBar) findViewById(R.id.id_rating_bar);
        mTimeRatingBar = (RatingBar) findViewById(R.id.id_time_ratingbar);
        mSkillRatingBar = (RatingBar) findViewById(R.id.id_skill_ratingbar);
        mAttitudeRatingBar = (RatingBar) findViewById(R.id.id_attitude_ratingbar);
        mDressRatingBar = (RatingBar) findViewById(R.id.id_dress_ratingbar);
        mSuggestionEt = (EditText) findViewById(R.id.id_suggestion_et);
    }

    @Override
    protected void onRightClicked() {
        String suggestion = mSuggestionEt.getText().toString();
        try {
            // The text is URL-encoded before it goes into params; if encoding throws, the raw text
            // is sent.
            suggestion = URLEncoder.encode(suggestion, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("authMark", UserInfoUtil.getCurUserAuthMark(this));
        // Appending an empty string turns the numeric customer id into the string params needs.
        params.put("customerId", UserInfoUtil.getCurUserCustomerId(this) + "");
        params.put("orderId", orderId);
        // getRating returns a float, so each score is sent in float form; 4 stars becomes "4.0".
        params.put("goodbad", mTotalRatingBar.getRating() + "");
        params.put("on_time_total", mTimeRatingBar.getRating() + "");
        params.put("skill_total", mSkillRatingBar.getRating() + "");
        params.put("attitude_total", mAttitudeRatingBar.getRating() + "");
        params.put("ress_total", mDressRatingBar.getRating() + "");
        params.put("filePath", "");
        params.put("groupId", "60");
        params.put("suggestContent", suggestion);

        showLoadingDlg();
        // The loading dialog stays up until one of the three callbacks closes it.
        ZHHttpUtil.getInstance().request(WorldData.BaseHttp + "/MyService/evaluate", params, new ZHHttpCallBack<String>() {
            @Override
            public void onSuccess(ZHHttpResult result, String data) {
                closeLoadingDlg();
                showSuccessToast("评价成功");
                Intent data1 = new Intent();
                data1.putExtra("order_id", orderId);
                data1.putExtra("sendYelp", "success");
                // The caller that started this screen for a result receives order_id and
                // sendYelp=success.
                setResult(RESULT_OK, data1);
                finish();
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                closeLoadingDlg();
                // The screen stays open with the user's input intact, so the submit can be
                // retried.
                showErrorToast(msg);
            }

            @Override
            public void onReloginAsked() {
                closeLoadingDlg();
                // When the server asks for a new login, a login dialog is shown instead of an
                // error.
                showLoginDailog(SendYelpActivity.this);
            }
        });
    }
}
