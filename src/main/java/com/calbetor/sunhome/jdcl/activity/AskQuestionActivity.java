/*
 * Lets a logged-in user post a question with a title, a body and an optional category. Categories
 * load only when the picker is first opened: showCategeryDialog calls requestTag while mTags is
 * null, and requestTag's success stores the list and calls showCategeryDialog again to display it.
 * submit checks login and non-empty fields, encodes the text values and posts them. On success the
 * screen returns RESULT_OK and closes. A result code of 101 from a returning activity reruns
 * submit.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.entity.ArticalTagEntity;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.utils.ZHEncodeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AskQuestionActivity extends BaseActivity implements View.OnClickListener{

    private EditText mTitleEt;
    private EditText mContentEt;
    private TextView mTypeTv;

    /**
     * Cached category list. It is never cleared afterwards, so the request runs only until it
     * returns data.
     */
    private List<ArticalTagEntity> mTags;
    /**
     * Null until the user picks a category; while null, submit sends no msg_type.
     */
    private ArticalTagEntity mSeletedTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);

        initViews();
    }

    private void initViews(){
        inittopview();
        setTitleText("提问");

        mTitleEt = (EditText)findViewById(R.id.id_title_et);
        mContentEt = (EditText)findViewById(R.id.id_content_et);
        mTypeTv = (TextView)findViewById(R.id.id_select_categero_tv);

        findViewById(R.id.id_select_categero_tv).setOnClickListener(this);
        findViewById(R.id.id_submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_select_categero_tv:
                showCategeryDialog();
                break;

            case R.id.id_submit_btn:
                submit();
                break;
        }
    }

    private void showCategeryDialog(){
       if( mTags == null){
           requestTag();
       }else{
           OptionsPickerView<ArticalTagEntity> pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
               @Override
               public void onOptionsSelect(int options1, int options2, int options3,View v) {
                  // options1 indexes into mTags, because the picker was filled with that list as
                  // its only level.
                  if(mTags == null || mTags.size() == 0){
                      return;
                  }
                   mSeletedTag = mTags.get(options1);
                   mTypeTv.setText(mSeletedTag.getName());
               }
           }).setOutSideCancelable(true).setTitleText("请选择提问分类")
                   .setCancelText("取消").setSubmitText("确定").setDividerColor(getResources().getColor(R.color.gray)).build();
           pickerView.setPicker(mTags);
           pickerView.show();

       }
    }

    private void submit(){

        // If the user is not logged in, the login dialog is shown and nothing is sent.
        // onActivityResult reruns submit when a returning activity reports 101.
        if (!checkLogined()) {
            showLoginDailog(this);
            return;
        }

        // Input is trimmed, so text made only of spaces counts as empty and is rejected.
        String title = mTitleEt.getText().toString().trim();
        String content = mContentEt.getText().toString().trim();
        if(TextUtils.isEmpty(title)){
            showErrorToast("请输入问题的标题");
            return;
        }

        if(TextUtils.isEmpty(content)){
            showErrorToast("请输入问题的内容");
            return;
        }

        showLoadingDlg();
        String url = WorldData.BaseHttp + "/MyService/addCustMsg";
        Map<String,String> params = new HashMap<>();
        params.put("fk_consumer_id",""+ UserInfoUtil.getCurUserCustomerId(this));
        if(mSeletedTag != null){
            // Every text value passes through ZHEncodeUtil.string2UTF8 before going into the map.
            // The customer id is turned into text by string concatenation.
            params.put("msg_type", ZHEncodeUtil.string2UTF8(mSeletedTag.getName()));
        }
        params.put("msg_title",ZHEncodeUtil.string2UTF8(title));
        params.put("msg_text",ZHEncodeUtil.string2UTF8(content));
        ZHHttpUtil.getInstance().request(url, params, new ZHHttpCallBack<String>() {
            @Override
            public void onSuccess(ZHHttpResult result, String data) {
                closeLoadingDlg();
                // The success toast needs a result object, but the screen closes with RESULT_OK
                // either way.
                if(result != null){
                    showSuccessToast(result.getDesc());
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                closeLoadingDlg();
                showErrorToast(msg);
            }

            @Override
            public void onReloginAsked() {
                closeLoadingDlg();
                showLoginDailog(AskQuestionActivity.this);
            }
        });
    }

    private void requestTag(){
        showLoadingDlg();
        String url = WorldData.BaseHttp + "/BaseData/queryBasePublicData?type=WDLB";
        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<List<ArticalTagEntity>>() {
            @Override
            public void onSuccess(ZHHttpResult result, List<ArticalTagEntity> data) {
                closeLoadingDlg();
                mTags = data;
                showCategeryDialog();
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                closeLoadingDlg();
                showErrorToast(msg);
            }

            // Unlike submit, a relogin request here only closes the loading dialog and shows no
            // login prompt.
            @Override
            public void onReloginAsked() {
                closeLoadingDlg();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // returned after logging in again
        if(resultCode == 101){
            submit();
        }
    }
}
