/*
 * Collects a written evaluation and up to nine photos for an activity and posts them to the
 * server. Publishing first checks that text was entered. With photos, each file is uploaded
 * separately; once as many URLs have come back as there are photos, initSubmitOrderParams builds
 * the parameters and requestEvaluate posts them. The photo grid opens a picker or a preview, and
 * their results replace mPhotos in onActivityResult. A successful post returns RESULT_OK to the
 * starting activity.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.adapter.AddPhotoAdapter;
import com.calbetor.sunhome.jdcl.entity.base.BaseResponse;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.utils.ZHStringUtil;
import com.calbetor.sunhome.jdcl.utils.upload.ZHUploadUtil;
import com.calbetor.sunhome.jdcl.views.UIGridViewForScrollVIew;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

public class ActivityEvaluateActivity extends BaseActivity implements AdapterView.OnItemClickListener,AddPhotoAdapter.OnImageDeleteListener
    ,View.OnClickListener{

    private AddPhotoAdapter mAdapter;
    private ArrayList<String> mPhotos;
    /**
     * Rebuilt on each upload round and filled by the upload callbacks until its size matches
     * mPhotos.
     */
    private ArrayList<String> mPhtotosUploadedResultList;
    private UIGridViewForScrollVIew mPhotoGv;
    private EditText et_input;

    /**
     * Started for a result with request code 999, and the three extras are read back by onCreate
     * and initSubmitOrderParams.
     */
    public static void showEvaluateActivity(Activity activity,String activeId,String orderId,String summary){
        Intent intent = new Intent();
        intent.putExtra("activeId",activeId);
        intent.putExtra("orderId",orderId);
        intent.putExtra("summary",summary);
        intent.setClass(activity,ActivityEvaluateActivity.class);
        activity.startActivityForResult(intent,999);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        inittopview();
        setTitleText("活动评价");
        setRightTvText("发布");
        setLlRightClickListener(this);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getIntent().getStringExtra("summary"));
        et_input = (EditText) findViewById(R.id.et_input);

        mPhotoGv = (UIGridViewForScrollVIew) findViewById(R.id.id_photo_gv);
        //初始化图片选择的gridview
        mAdapter = new AddPhotoAdapter(this,null,R.layout.item_photo);
        mPhotoGv.setAdapter(mAdapter);
        mPhotoGv.setOnItemClickListener(this);
        mAdapter.setOnImageDeleteListener(this);
    }

    private void requestEvaluate(Map<String ,String> params){
        String url = WorldData.BaseHttp + "/MyService/addActivityEvaluate";

        // A result that is not successful still arrives in onSuccess, so result.isSuccess()
        // decides between finishing and showing an error toast.
        ZHHttpUtil.getInstance().request(url,params, new ZHHttpCallBack<BaseResponse>() {
            @Override
            public void onSuccess(ZHHttpResult result, BaseResponse data) {
                closeLoadingDlg();
                if (result.isSuccess()){
                    showSuccessToast(result.getDesc());
                    // RESULT_OK reaches the caller's onActivityResult for request code 999.
                    setResult(Activity.RESULT_OK);
                    finish();
                }else {
                    showErrorToast(result.getDesc());
                }
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                // Concatenating with an empty string turns a null message into the text "null"
                // instead of passing null.
                showErrorToast(msg+"");
            }
        });

    }

    private void uploadImages(){
        mPhtotosUploadedResultList = new ArrayList<>();
        String url = WorldData.UPLOAD_FILE;
        // Each photo is uploaded by its own call, and the listener counts returned URLs instead of
        // tracking which file finished.
        for (String photoPath :mPhotos){
            ZHUploadUtil.uploadFile(this, url, photoPath, new ZHUploadUtil.OnFileUploadListener() {
                @Override
                public void onFileUploadStart() {
                    showWaitDialog();
                    LogUtil.e(TAG,"onFileUploadStart");
                }

                @Override
                public void onFileUploadSuccees(List<String> results) {
                    mPhtotosUploadedResultList.addAll(results);
                    // Example: with three photos that each return one URL, the third success
                    // brings the size to 3 and triggers the post.
                    if(mPhtotosUploadedResultList.size() == mPhotos.size()){
                        hideWaitDialog();
                        requestEvaluate(initSubmitOrderParams(mPhtotosUploadedResultList));
                    }
                }

                @Override
                public void onFileUplaodFailed(String msg) {
                    // A failure empties the collected URLs, so the count restarts from zero.
                    mPhtotosUploadedResultList.clear();
                    hideWaitDialog();
                    showErrorToast("onFileUplaodFailed  " + msg);
                    LogUtil.e(TAG,"onFileUplaodFailed  " + msg);
                }
            });
        }
    }

    //根据参数初始化评价 , 传过来的是上传成功的图片url列表
    private Map<String,String> initSubmitOrderParams(List<String> imgs ){
        Intent intent = getIntent();
        String authMark = UserInfoUtil.getCurUserAuthMark(this);
        int customerId = UserInfoUtil.getCurUserCustomerId(this);
        String activeId = intent.getStringExtra("activeId");
        String orderId = intent.getStringExtra("orderId");
        String picture = ZHStringUtil.list2String(imgs);
        String detail = et_input.getText().toString();
        try {
            // The text is URL-encoded as UTF-8 here, so a space becomes "+". If encoding throws,
            // the raw text is kept.
            detail = URLEncoder.encode(detail,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        Map<String,String> params = new HashMap<>();
        params.put("authMark",authMark); //口令牌
        params.put("customerId",customerId+""); //用户id
        params.put("activeId",activeId);
        params.put("detail",detail);
        params.put("orderId",orderId);
        params.put("picture",picture);

        return params;
    }

    /**
     * 处理图片的选择
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the picker and the preview return their list under SELECTED_PHOTOS. That list
        // replaces mPhotos wholesale, so deletions made in the preview take effect here.
        if (resultCode == RESULT_OK){
            ArrayList<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");

            if (list != null){
                mPhotos = list;
                mAdapter.updateData(list);
            }

            switch (requestCode){
                case PhotoPicker.REQUEST_CODE:
                    break;
                case PhotoPreview.REQUEST_CODE:
                    break;
            }
        }
    }

    //右侧发布按钮被点击
    @Override
    public void onClick(View v) {
        String detail = et_input.getText().toString();
        // Text is required but photos are optional; without photos the post goes out with a null
        // image list.
        if (ZHStringUtil.isEmpty(detail)){
            showErrorToast("您尚未填写评价");
        }else if(mPhotos!=null && mPhotos.size() > 0){
            uploadImages();
        }else
            requestEvaluate(initSubmitOrderParams(null));
    }

    /**
     * 处理选择活动图片
     *
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Created lazily so the size check and the picker's preselection work before any photo is
        // chosen.
        if (mPhotos == null) {
            mPhotos = new ArrayList<>();
        }

        // A tap at position equal to the photo count is the add cell. With two photos, positions 0
        // and 1 open the preview and position 2 opens the picker, capped at nine with the current
        // photos preselected.
        if (position == mPhotos.size()){
            PhotoPicker.builder()
                    .setSelected(mPhotos)
                    .setPhotoCount(9)
                    .setShowCamera(true)
                    .setShowGif(true)
                    .setPreviewEnabled(true)
                    .start(this, PhotoPicker.REQUEST_CODE);
        }else {
            PhotoPreview.builder()
                    .setShowDeleteButton(true)
                    .setPhotos(mPhotos)
                    .setCurrentItem(position)
                    .start(this, PhotoPreview.REQUEST_CODE);
        }
    }

    @Override
    public void onImageDelete(int position) {
        // Removes the entry from the adapter's own list and redraws the grid.
        List<String> data = mAdapter.getData();
        data.remove(position);
        mAdapter.updateData(data);
    }
}
