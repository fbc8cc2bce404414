/*
 * Builds a repair order for one assistive device. The device arrives as the "device" intent extra,
 * and the first fixed repair point is fetched over HTTP and shown. The user may attach up to nine
 * photos through a grid. On submit, queryAssistiveCount runs only when validation passes. The
 * submitOrder override either uploads each photo separately and sends the order parameters once as
 * many online URLs have come back as paths were selected, or sends the parameters at once when no
 * photo is chosen. mPhotos holds local paths, and mPhtotosUploadedResultList collects the URLs
 * returned by the uploads.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.adapter.AddPhotoAdapter;
import com.calbetor.sunhome.jdcl.entity.FuJuDeviceBean;
import com.calbetor.sunhome.jdcl.entity.StableAddressBean;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.utils.ZHGlideUtil;
import com.calbetor.sunhome.jdcl.utils.ZHStringUtil;
import com.calbetor.sunhome.jdcl.utils.upload.ZHUploadUtil;
import com.calbetor.sunhome.jdcl.views.UIGridViewForScrollVIew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

/**
 * 辅具维修
 */
public class FuJuWeiXiuOrderActivity extends FuJuFuWuOrderBaseActivity implements AddPhotoAdapter.OnImageDeleteListener, AdapterView.OnItemClickListener {

    /**
     * Filled only by a successful requestStableAddressList and null before that. Only the first
     * entry is displayed and sent as the destination.
     */
    private List<StableAddressBean> mStableAddressBeanList;
    /**
     * Read from the intent in initCtrls. When it is missing the activity finishes before the photo
     * grid and adapter are created.
     */
    private FuJuDeviceBean mFuJuDeviceBean;

    /**上传的图片在线地址列表*/
    private ArrayList<String> mPhtotosUploadedResultList;
    /**待上传的图片地址列表*/
    private ArrayList<String> mPhotos;
    private UIGridViewForScrollVIew mPhotoGv;
    private AddPhotoAdapter mAdapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.content_fuju_weixiu_order;
    }

    @Override
    protected void onSubmitBtnClicked() {
        // queryAssistiveCount runs only when the inherited isParamsValid returns true, because
        // this class does not override that check.
        if(isParamsValid()){
            queryAssistiveCount();
        }
    }

    @Override
    protected void submitOrder() {
        // The base step runs first. The overloaded submitOrder(Map) then receives the parameters,
        // either right away or only after every upload has reported back.
        super.submitOrder();
         // A null or empty selection skips uploading, so the "img" key is left out of the
         // parameters.
         if (mPhotos != null && mPhotos.size() > 0) {
             testUploadImgs();//单独上传每个图片
         }else{
             //没选图片,只上传文本信息
             submitOrder(initSubmitOrderParams(null));
         }

    }

    @Override
    public void initCtrls() {
        super.initCtrls();
        mFuJuDeviceBean = getIntent().getParcelableExtra("device");
        if(mFuJuDeviceBean == null){
            showErrorToast("尚未选择维修的辅具类别,请选择");
            finish();
        }else{
            mPhotoGv = (UIGridViewForScrollVIew) findViewById(R.id.id_photo_gv);
            // Starts with null data. The grid shows photos only after onActivityResult passes a
            // selection in.
            mAdapter = new AddPhotoAdapter(this,null,R.layout.item_photo);
            mPhotoGv.setAdapter(mAdapter);
            showSelectedDevice(mFuJuDeviceBean);
        }
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // Grid clicks open the picker or the preview. Delete clicks from the adapter's items come
        // back through onImageDelete.
        mPhotoGv.setOnItemClickListener(this);
        mAdapter.setOnImageDeleteListener(this);
    }

    @Override
    protected void requestData() {
        super.requestData();
        requestStableAddressList();
    }

    @Override
    protected int initRequestCount() {
        // Returns 1, the number of requests this class adds in requestData.
        return 1;
    }

    /**
     * 获取固定维修点
     */
    protected void requestStableAddressList(){
        ZHHttpUtil.getInstance().request(getStableAddressRequestUrl(), null, new ZHHttpCallBack<List<StableAddressBean>>() {
            @Override
            public void onSuccess(ZHHttpResult result, List<StableAddressBean> data) {
                closeLoadingDlg();
                // A null or empty list is handled like a failure and closes the screen, since the
                // order parameters take their destination from the first entry.
                if(data != null && !data.isEmpty()){
                    mStableAddressBeanList = data;
                    showStableAddress(data.get(0));
                }else{
                    showErrorToast("获取固定维修点失败");
                    finish();
                }
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                closeLoadingDlgImmediately();
                showErrorToast("" +msg);
                finish();
            }

            @Override
            public void onReloginAsked() {
                LogUtil.e(TAG, "requestStableAddressList    onReloginAsked");
                closeLoadingDlgImmediately();
                // Unlike the other two callbacks, this one does not finish the activity. It leaves
                // the login dialog open over the screen.
                showLoginDailog(FuJuWeiXiuOrderActivity.this);
            }
        });
    }

    private void showStableAddress(StableAddressBean stableAddressBean){
        LinearLayout layout = (LinearLayout) findViewById(R.id.id_stable_address_ll);
        // The arrow is hidden and no click listener is set, so the address row only displays the
        // fixed point here.
        findViewById(R.id.id_right_arrow).setVisibility(View.GONE);
        //维修点名称
        TextView addressNameTv = (TextView) findViewById(R.id.id_address_name_tv);

        //维修点地址
        TextView addressDetailTv = (TextView) findViewById(R.id.id_address_detail_tv);

        //工作时间
        TextView addressWorkTv = (TextView) findViewById(R.id.id_work_time_tv);
        addressNameTv.setText(stableAddressBean.getName());
        addressDetailTv.setText(stableAddressBean.getAddress());
        addressWorkTv.setText("工作时间：" +stableAddressBean.getWork_time());
    }

    private void showSelectedDevice(FuJuDeviceBean deviceBean){
        // The details link is hidden because the device shown is the one already chosen for
        // repair.
        findViewById(R.id.id_details_tv).setVisibility(View.GONE);

        //辅具图标
        ImageView mDeviceIconIv = (ImageView) findViewById(R.id.id_icon_iv);
        //辅具名称
        TextView mDeviceNameTv = (TextView) findViewById(R.id.id_name_tv);
        //辅具描述
        TextView mDeviceDescTv = (TextView) findViewById(R.id.id_desc_tv);
        //辅具价格
        TextView mDevicePriceTv = (TextView) findViewById(R.id.id_price_tv);

        ZHGlideUtil.showImage(this,mDeviceIconIv,deviceBean.getImg());
        mDeviceNameTv.setText(deviceBean.getName());
        mDeviceDescTv.setText(deviceBean.getIntroduce());
        mDevicePriceTv.setText(deviceBean.getPrice());
    }

    /**
     * 构造提交维修订单参数
     * @param imgs 图片在线地址列表
     */
    private Map<String,String> initSubmitOrderParams(List<String> imgs){
        // Requires mStableAddressBeanList to be non-null, so the address request must already have
        // succeeded. "destination" is omitted when the list is empty, "extraType" is the device
        // id, and "img" is the URL list joined by ZHStringUtil.list2String.
        Map<String,String> params = new HashMap<>();
        //目的地址
        if(!mStableAddressBeanList.isEmpty()){
            StableAddressBean stableAddressBean = mStableAddressBeanList.get(0);
            params.put("destination",""+stableAddressBean.getId());
        }
        params.put("extraType",""+ mFuJuDeviceBean.getId());

        if(imgs != null && imgs.size() > 0){
            params.put("img", ZHStringUtil.list2String(imgs));
        }
        return params;
    }

    private void testUploadImgs(){
        String url = WorldData.UPLOAD_FILE;
        // A new list is made on each call, so results from an earlier submit attempt are not
        // counted again.
        mPhtotosUploadedResultList = new ArrayList<>();
        // Every upload starts at once, without waiting for the previous one. URLs are therefore
        // appended in completion order, not selection order.
        for(String photoPath : mPhotos){
            ZHUploadUtil.uploadFile(this, url, photoPath, new ZHUploadUtil.OnFileUploadListener() {
                @Override
                public void onFileUploadStart() {
                    showLoadingDlg();
                    LogUtil.e(TAG,"onFileUploadStart");
                }

                @Override
                public void onFileUploadSuccees(List<String> results) {
                    mPhtotosUploadedResultList.addAll(results);

                    // The order is sent once the collected count equals the selection size. For
                    // example, with three photos that each return one URL, the third success
                    // brings the count to 3 and triggers submitOrder.
                    if(mPhtotosUploadedResultList.size() == mPhotos.size()){
                        closeLoadingDlg();
                        submitOrder(initSubmitOrderParams(mPhtotosUploadedResultList));
                    }
                }

                @Override
                public void onFileUplaodFailed(String msg) {
                    // On failure the dialog is closed and the message shown. No order is sent, and
                    // the other uploads keep running.
                    closeLoadingDlg();
                    showErrorToast("onFileUplaodFailed  " + msg);
                    LogUtil.e(TAG, "onFileUplaodFailed  " + msg);
                }
            });
        }
    }
    /**
     * Hands the whole path list to uploadFiles in one call and submits with the single result list
     * it returns. No counting is needed in this path.
     */
    private void uploadImgs(){
        String url = WorldData.UPLOAD_FILE;
        ZHUploadUtil.uploadFiles(this, url, mPhotos, new ZHUploadUtil.OnFileUploadListener() {
            @Override
            public void onFileUploadStart() {
                showLoadingDlg();
                LogUtil.e(TAG,"onFileUploadStart");
            }

            @Override
            public void onFileUploadSuccees(List<String> results) {
                closeLoadingDlg();
                LogUtil.e(TAG,"onFileUploadSuccees results  " + results.toString());
                LogUtil.e(TAG,"onFileUploadSuccees ---------------  ");
                submitOrder(initSubmitOrderParams(results));
            }

            @Override
            public void onFileUplaodFailed(String msg) {
                closeLoadingDlg();
                LogUtil.e(TAG,"onFileUplaodFailed  " + msg);
            }
        });
    }

    @Override
    public void onImageDelete(int position) {
        // Edits the list the adapter returns and hands it back, which refreshes the grid.
        List<String> data  = mAdapter.getData();
        data.remove(position);
        mAdapter.updateData(data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Created lazily so that the size check and the picker's preselection always have a list.
        if(mPhotos == null){
            mPhotos = new ArrayList<>();
        }
        // A click at position == mPhotos.size() opens the picker with the current selection and a
        // limit of nine, for example position 2 with two photos chosen. A lower position previews
        // the selection from that photo, with a delete button.
        if (position == mPhotos.size()) {
            PhotoPicker
                    .builder()
                    .setSelected(mPhotos)
                    .setPhotoCount(9)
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from the picker and from the preview are both read from the same extra key. A
        // null list leaves the current selection as it was.
        if (resultCode == RESULT_OK) {
            ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (photos != null) {
                mPhotos = photos;
                mAdapter.updateData(photos);
            }
        }
    }
}
