/*
 * Lets a customer rate a finished order and send the rating to the evaluate service. Another
 * screen opens it through showFuJuOrderEvaluationActivity, which passes the order id, type name
 * and address as extras, and gets RESULT_OK back after a successful submit. Photos are chosen
 * through the photo picker and preview, kept in mPhotos and mirrored into the grid adapter. When
 * photos are chosen, the submit button first uploads every one and collects the returned strings
 * in mPhtotosUploadedResultList, and only then calls submitData, which turns those strings into
 * JSON for the filePath field. Without photos, submitData runs at once with an empty filePath.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.adapter.AddPhotoAdapter;
import com.calbetor.sunhome.jdcl.entity.ServerOrderEntity;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单评分
 */
public class FuJuOrderEvaluationActivity1 extends BaseActivity implements AdapterView.OnItemClickListener, AddPhotoAdapter.OnImageDeleteListener {
    /**
     * Request code the caller passes to startActivityForResult; the order list reloads itself
     * whenever a result with this code comes back.
     */
    public static final int REQ_FU_JU_EVALUATION = 0x01;

    /**
     * Copies only the three fields this screen shows into extras, and onCreate reads them back
     * under the same keys; an order with an empty id makes the screen close right away.
     */
    public static void showFuJuOrderEvaluationActivity(Activity context, ServerOrderEntity serverOrderEntity) {
        Intent intent = new Intent(context, FuJuOrderEvaluationActivity1.class);
        intent.putExtra("order_id", serverOrderEntity.getOrder_id());
        intent.putExtra("server_type_name", serverOrderEntity.server_type_name);
        intent.putExtra("order_req_address", serverOrderEntity.order_req_address);

        context.startActivityForResult(intent, REQ_FU_JU_EVALUATION);
    }

    private TextView mTvOrderType;            //类型
    private TextView mTvOrderId;              //订单id
    private TextView mTvOrderAddress;         //订单地址

    private RatingBar mTotalRatingBar;        //总体评价
    private RatingBar mTimeRatingBar;         //准时性
    private RatingBar mSkillRatingBar;        //专业技能
    private RatingBar mAttitudeRatingBar;     //服务态度
    private RatingBar mDressRatingBar;        //穿着打扮
    private UIGridViewForScrollVIew mPhotoGv; //照片展示
    private EditText mSuggestionEt;           //建议

    private String order_id;
    /**
     * Caps the grid through setMAX_COUNT and the picker through setPhotoCount, so at most four
     * photos can be chosen.
     */
    private final int MAX_PHOTO_COUNT = 4;
    private AddPhotoAdapter mAdapter;
    private ArrayList<String> mPhotos;
    /**
     * Holds the list of the current upload batch, or null when submitting without photos; upload
     * callbacks compare against it by identity to drop results from an older batch.
     */
    private ArrayList<String> mPhtotosUploadedResultList;  //图片上传返回的结果
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fu_ju_evaluation1);
        inittopview();

        setTitleText("订单评价");
        setRightTvText("提交");

        order_id = getIntent().getStringExtra("order_id");
        String server_type_name = getIntent().getStringExtra("server_type_name");
        String order_req_address = getIntent().getStringExtra("order_req_address");

        // The return is needed, because without it the view binding below would still run on an
        // activity that is finishing.
        if (ZHStringUtil.isEmpty(order_id)) {
            showErrorToast("获取订单号错误");
            finish();
            return;
        }


        mTvOrderType = (TextView)findViewById(R.id.tv_order_name);
        mTvOrderId = (TextView)findViewById(R.id.tv_order_id);
        mTvOrderAddress = (TextView)findViewById(R.id.tv_order_address);

        mTotalRatingBar = (RatingBar)findViewById(R.id.id_rating_bar);
        mTimeRatingBar = (RatingBar)findViewById(R.id.id_time_ratingbar);
        mSkillRatingBar = (RatingBar)findViewById(R.id.id_skill_ratingbar);
        mAttitudeRatingBar = (RatingBar)findViewById(R.id.id_attitude_ratingbar);
        mDressRatingBar = (RatingBar)findViewById(R.id.id_dress_ratingbar);

        mPhotoGv = (UIGridViewForScrollVIew)findViewById(R.id.id_photo_gv);
        // The adapter starts with no data; onActivityResult and onImageDelete later feed it the
        // current photo list.
        mAdapter = new AddPhotoAdapter(this, null, R.layout.item_photo);
        mPhotoGv.setOnItemClickListener(this);
        mAdapter.setOnImageDeleteListener(this);
        mAdapter.setMAX_COUNT(MAX_PHOTO_COUNT);
        mPhotoGv.setAdapter(mAdapter);
        mSuggestionEt = (EditText)findViewById(R.id.id_suggestion_et);

        mTvOrderType.setText(server_type_name);
        mTvOrderId.setText("(单号:" + order_id +")");
        mTvOrderAddress.setText(order_req_address);


    }

    @Override
    protected void onRightClicked() {
        super.onRightClicked();

        // 如果照片有选择，则需要先上传图片，再提交数据
        if (mPhotos!=null && mPhotos.size()>0) {
            uploadImgs();
        } else {
            // Clearing the list makes getPicString return an empty string, and it makes any upload
            // batch still running ignore its results.
            mPhtotosUploadedResultList = null;
            submitData();
        }

    }

    /**
     * 提交数据
     */
    private void submitData(){
        // Shows the loading dialog that each callback below closes; on success it sets RESULT_OK
        // and finishes, so the caller can reload.
        showLoadingDlg();

        String url = WorldData.BaseHttp + "/MyService/evaluate";

        Map<String, String> params = new HashMap<>();

        // RatingBar values are floats turned into strings, so four stars are sent as "4.0" and
        // three and a half as "3.5".
        String goodbad = mTotalRatingBar.getRating() + "";
        String on_time_total = mTimeRatingBar.getRating() + "";
        String skill_total = mSkillRatingBar.getRating() + "";
        String attitude_total = mAttitudeRatingBar.getRating() + "";
        String ress_total = mDressRatingBar.getRating() + "";


        String suggestionStr = mSuggestionEt.getText().toString();
        try {
            // The suggestion is URL-encoded as UTF-8 before it goes into the map, so a space
            // becomes a plus sign; if encoding throws, the raw text is sent.
            suggestionStr = URLEncoder.encode(suggestionStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("customerId", UserInfoUtil.getCurUserCustomerId(this) + "");
        params.put("orderId", order_id);
        params.put("goodbad", goodbad);
        params.put("on_time_total", on_time_total);
        params.put("skill_total", skill_total);
        params.put("attitude_total", attitude_total);
        params.put("ress_total", ress_total);
        params.put("filePath", getPicString());
        params.put("groupId", "60");
        params.put("suggestContent", suggestionStr);


        ZHHttpUtil.getInstance().request(url, params, new ZHHttpCallBack<String>() {
            @Override
            public void onSuccess(ZHHttpResult result, String data) {
                closeLoadingDlg();
                showSuccessToast("评价成功");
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
                LogUtil.e(TAG, "submitData    onReloginAsked");

                closeLoadingDlg();
                showLoginDailog(FuJuOrderEvaluationActivity1.this);
            }
        });
    }

    /**
     * 拼字符串
     */
    private String getPicString() {
        // Returns an empty string when there are no upload results; otherwise it wraps each result
        // as an object under the key file, so the results a and b become
        // [{"file":"a"},{"file":"b"}].
        String result = "";

        if (mPhtotosUploadedResultList != null && mPhtotosUploadedResultList.size() != 0) {
            JSONArray ja = new JSONArray();
            for (int i = 0; i < mPhtotosUploadedResultList.size(); i++) {

                try {
                    JSONObject jo = new JSONObject();

                    jo.put("file", mPhtotosUploadedResultList.get(i));

                    ja.put(jo);
                } catch (Exception e) {

                }
            }

            Log.e(TAG, "ja:" + ja.toString());
            result = ja.toString();

        }

        return result;
    }

    /**
     * Uploads each photo in its own call and adds each call's returned strings to a new list for
     * this batch. With three photos, batchSize is 3, and submitData runs once the list reaches
     * three entries. A failed file only closes the dialog and shows the message, so that batch
     * then never reaches its size and nothing is submitted from it.
     */
    private void uploadImgs() {
        String url = WorldData.UPLOAD_FILE;

        final ArrayList<String> batchResults = new ArrayList<String>();
        final int batchSize = mPhotos.size();
        // The list is published before any upload starts, so callbacks can check by identity
        // whether this batch is still current; a new submit, with or without photos, replaces it.
        mPhtotosUploadedResultList = batchResults;
        for (String filePath : mPhotos) {
            ZHUploadUtil.uploadFile(this, url, filePath, new ZHUploadUtil.OnFileUploadListener() {
                @Override
                public void onFileUploadStart() {
                    showLoadingDlg();
                    LogUtil.e(TAG, "onFileUploadStart");
                }

                @Override
                public void onFileUploadSuccees(List<String> results) {
                    LogUtil.e(TAG, "onFileUploadSuccees results  " + results.toString());

                    LogUtil.e(TAG, "onFileUploadSuccees ---------------  ");
                    if (batchResults != mPhtotosUploadedResultList) {
                        return;
                    }
                    batchResults.addAll(results);

                    // 全部图片都上传成功了，提交
                    if (batchResults.size() == batchSize) {
                        closeLoadingDlg();
                        submitData();
                    }
                }

                @Override
                public void onFileUplaodFailed(String msg) {
                    closeLoadingDlg();
                    showErrorToast("onFileUplaodFailed  " + msg);
                    LogUtil.e(TAG, "onFileUplaodFailed  " + msg);
                }
            });
        }

    }
    /**
     * Compares the adapter position with the photo count. With two photos, positions 0 and 1 open
     * the preview at that photo with delete enabled, and position 2 opens the picker with the
     * current photos already selected.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (mPhotos == null){
            mPhotos = new ArrayList<>();
        }
        // 点击的是“+”号
        if (position == mPhotos.size()) {
            PhotoPicker.builder()
                    .setSelected(mPhotos)
                    .setPhotoCount(MAX_PHOTO_COUNT)
                    .setShowCamera(true)
                    .setShowGif(true)
                    .setPreviewEnabled(true)
                    .start(this, PhotoPicker.REQUEST_CODE);
        } else {
            PhotoPreview.builder()
                    .setShowDeleteButton(true)
                    .setPhotos(mPhotos)
                    .setCurrentItem(position)
                    .start(this, PhotoPreview.REQUEST_CODE);
        }
    }

    @Override
    public void onImageDelete(int position) {
        // Positions out of range are ignored, but the adapter is still refreshed from mPhotos.
        if (mPhotos != null && position < mPhotos.size()) {
            mPhotos.remove(position);
        }

        mAdapter.updateData(mPhotos);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Both the picker and the preview return their list under this key, and the list
            // replaces mPhotos wholesale rather than being merged into it.
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");

            // A missing selection is ignored, so the previous photos stay.
            if (photos != null) {
                LogUtil.e(TAG, String.format("选择的图片共 %d 张", photos.size()));
                mPhotos = photos;

                mAdapter.updateData(photos);
            }

            switch (requestCode) {
                default:
                    break;
            }
        }
    }
}
