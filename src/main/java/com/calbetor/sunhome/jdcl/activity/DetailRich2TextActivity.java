/*
 * Shows a service item as HTML in a web view and lets the current customer apply to it and share
 * it. onCreate reads an "item_id" extra and, if it is non-zero, requests the item list; the first
 * entry supplies the event id, title and HTML body. Once the event id is set, a second request
 * decides whether the apply button is enabled and clickable. Applying posts a form and disables
 * the button on success. Sharing first makes sure a launcher-icon image exists in internal
 * storage, writing it on a worker thread whose result returns through mHandler, then opens the
 * share UI with a signed link.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.entity.ServiceTypeWrapper;
import com.calbetor.sunhome.jdcl.entity.base.BaseResponse;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.utils.ZHEncodeUtil;
import com.calbetor.sunhome.jdcl.views.ProWebView;
import com.calbetor.sunhome.jdcl.views.WarningDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The fields below are shared between the Volley and HTTP callbacks and the click handlers, so
 * their values depend on which responses have already arrived.
 */
public class DetailRich2TextActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack;
    private TextView tvTitle;
    private TextView tvShare;
    private ProWebView wvDetail2;
    private Button id_parcitipate_btn2;
    private ProgressDialog progressDialog;
    /**
     * Stays null when no non-zero "item_id" extra is supplied, and onCreate then skips the network
     * request.
     */
    private String url;
    private String detail;
    /**
     * Written by generateSignStr and read straight after by showShare, so the tamptimes parameter
     * matches the timestamp that was signed.
     */
    private String mTimeStamp;
    private String title;
    /**
     * Zero means the extra was absent; event_id keeps zero until the first response sets it from
     * the first data entry.
     */
    private int item_id = 0;
    private int event_id = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_rich2_text);
        initView();
        // Without a URL nothing would ever dismiss the progress dialog opened at the end of
        // initView, so it is dismissed here.
        if(!TextUtils.isEmpty(url)){
            initData(url);
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    private void initView() {
        llBack = (LinearLayout) findViewById(R.id.ll_mback);
        wvDetail2 = (ProWebView) findViewById(R.id.wvDetail2);
        tvTitle = (TextView) findViewById(R.id.tv_mtitle);
        tvShare = (TextView) findViewById(R.id.tv_mshare);
        id_parcitipate_btn2=(Button)findViewById(R.id.id_parcitipate_btn2);
        llBack.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        item_id = getIntent().getIntExtra("item_id",0);
        int  customerId=UserInfoUtil.getCurUserCustomerId(this);
        if(item_id!=0){
            // For example, item_id 12 and customerId 5 give BaseHttp +
            // "/Supplier/qryCDPFCateclass?pid=12&visitChannel=1&customerId=5".
            url=WorldData.BaseHttp+"/Supplier/qryCDPFCateclass?pid="+ item_id +"&visitChannel=1&customerId="+customerId;
        }
        wvDetail2.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvDetail2.getSettings().setUseWideViewPort(false);
        wvDetail2.getSettings().setLoadWithOverviewMode(false);
        // This dialog is dismissed in either listener of initData, or in onCreate when there is no
        // URL.
        progressDialog = ProgressDialog.show(this, "", "正在努力加载中");
    }
    private void initData(String URL){
        GsonRequest<ServiceTypeWrapper> serviceTypeWrapperQuest = new GsonRequest<ServiceTypeWrapper>(
                Request.Method.GET,
                URL,
                ServiceTypeWrapper.class,
                "",
                new Response.Listener<ServiceTypeWrapper>() {

                    @Override
                    public void onResponse(ServiceTypeWrapper serviceTypeWraper) {
                        if(progressDialog.isShowing()&&progressDialog!=null){
                            progressDialog.dismiss();
                        }
                        // A missing wrapper or an empty data list ends the screen after a toast,
                        // because every later step reads element 0.
                        if(serviceTypeWraper==null||serviceTypeWraper.getData()==null||serviceTypeWraper.getData().size()==0){
                            Toast.makeText(DetailRich2TextActivity.this,"暂未提供服务，请下次再试~~",Toast.LENGTH_SHORT).show();
                            DetailRich2TextActivity.this.finish();
                            return;
                        }
                        // event_id has to be assigned before reqHasParticipateActivity runs,
                        // because that request puts event_id in its query string.
                        event_id=serviceTypeWraper.getData().get(0).id;
                        reqHasParticipateActivity();
                        title=serviceTypeWraper.getData().get(0).cname;
                        tvTitle.setText(title);
                        // replaceAll treats "embed" as a regex and replaces every occurrence, so
                        // "<embed src=x></embed>" becomes "<video src=x></video>".
                        detail=serviceTypeWraper.getData().get(0).content.replaceAll("embed","video");
                        if (!TextUtils.isEmpty(detail)) {
                            // With a null base URL the HTML is rendered from the string alone.
                            wvDetail2.loadDataWithBaseURL(null, detail, "text/html", "utf-8", null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        Log.i("sunhome", "onResponse" + arg0);
                        if(progressDialog.isShowing()&&progressDialog!=null){
                            progressDialog.dismiss();
                        }
                        // Every button of this dialog finishes the activity, so a failed load
                        // always closes the screen.
                        showWaringDialog(DetailRich2TextActivity.this);
                        Toast.makeText(DetailRich2TextActivity.this,"网络不给力，请稍后再试",Toast.LENGTH_LONG).show();
                    }
                });
        // The tag lets requests queued by this screen be cancelled together through Volley's
        // cancelAll(tag).
        serviceTypeWrapperQuest.setTag(TAG);
        VolleyHelper.getInstance(this).getAPIRequestQueue().add(serviceTypeWrapperQuest);
    }
    /**
     * 请求是否有报名他的活动
     */
    private void reqHasParticipateActivity() {
        // Every path through both listeners calls closeLoadingDlg, so this dialog never stays open
        // after the reply.
        showLoadingDlg();
        int custId = UserInfoUtil.getCurUserCustomerId(this);
        String urls = WorldData.BaseHttp + "/MyService/queryEventApply?cust_id=" + custId + "&event_id=" + event_id;
        LogUtil.e(TAG, urls);
        GsonRequest<BaseResponse> gsonRequest = new GsonRequest<BaseResponse>(urls,
                BaseResponse.class,
                null,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse baseResponse) {
                        // A successful reply means the customer has not applied yet. Only this
                        // branch attaches the click listener, so in every other case the button
                        // does nothing when pressed.
                        if (baseResponse.isSuccess()) {
                            id_parcitipate_btn2.setEnabled(true);
                            id_parcitipate_btn2.setText("报  名");
                            id_parcitipate_btn2.setOnClickListener(DetailRich2TextActivity.this);
                        } else {
                            id_parcitipate_btn2.setText("您已报名");
                            id_parcitipate_btn2.setEnabled(false);
                        }
                        closeLoadingDlg();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        closeLoadingDlg();
                        ToastHelper.showErrorToast(DetailRich2TextActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT);
                    }
                });
        VolleyHelper.getInstance(this).addToAPIRequestQueue(gsonRequest);
    }

    /**
     * 获取数据错误显示警告对话框
     *
     * @param context
     */
    protected void showWaringDialog(Context context) {
        // All three callbacks dismiss the dialog and finish the activity, so the user cannot stay
        // on a screen whose data failed to load.
        final WarningDialog warningDialog = new WarningDialog(context, "警告",
                "获取数据错误", "确定", "取消");
        warningDialog.show();
        warningDialog.setClicklistener(new WarningDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                warningDialog.dismiss();
                finish();
            }

            @Override
            public void doCancel() {
                warningDialog.dismiss();
                finish();
            }

            @Override
            public void doOperate() {
                warningDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending message stops a late result from saveAppIcon from calling
        // showShare after the activity has been destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
    @Override
    public void onClick(View v) {
        int  id=v.getId();
        switch (id){
            case R.id.ll_mback:
                finish();
                break;
            case R.id.tv_mshare:
                // If the icon file is missing, saveAppIcon writes it and mHandler opens the share
                // UI afterwards. If it already exists, sharing starts at once, but only when the
                // title has been loaded.
                showLoadingDlg();
                File file = new File(getAppIconPath());
                if(!file.exists()){
                    saveAppIcon();
                }else{
                    if(!TextUtils.isEmpty(title)) {
                        showShare(event_id);
                    }
                }
                break;
            case  R.id.id_parcitipate_btn2:/*报名*/
                participateActivity();
                break;
        }
    }
    /*参与活动*/
    private void participateActivity() {
        // The loading dialog is closed in each of the three callbacks below.
        showLoadingDlg();
        int custId = UserInfoUtil.getCurUserCustomerId(this);
        String custName = UserInfoUtil.getCurUserName(this);
        String mobliephone = UserInfoUtil.getCurUserMobliePhone(this);
        String url = WorldData.BaseHttp + "/MyService/insertEventApply";
        // The form carries the customer's id, name and phone together with the event id and title
        // loaded by initData.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cust_id", String.valueOf(custId));
        params.put("event_id", String.valueOf(event_id));
        params.put("cust_name", custName);
        params.put("event_title",title);
        params.put("mobile_phone",mobliephone);
         ZHHttpUtil.getInstance().request(url, params, new ZHHttpCallBack<Object>() {

             @Override
             public void onSuccess(ZHHttpResult result, Object data) {
             closeLoadingDlg();
             if (result != null) {
                 if (result.isSuccess()) {
                     // Disabling the button and changing its label makes it match the
                     // already-applied state set in reqHasParticipateActivity.
                     id_parcitipate_btn2.setEnabled(false);
                     id_parcitipate_btn2.setText("您已报名");
                     showSuccessToast(result.getDesc());
                 } else {
                     showErrorToast(result.getDesc());
                 }
             } else {
                 showErrorToast("未知错误");
             }
             }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                closeLoadingDlg();
                showErrorToast(msg);
            }

            @Override
            public void onReloginAsked() {
                closeLoadingDlg();
            }

         });
    }

    /**
     * Builds "calbetor" + artId + the current millisecond timestamp and returns its MD5. For
     * example, artId 7 and timestamp T hash the string "calbetor7" + T.
     */
    private String generateSignStr(int artId) {
        mTimeStamp = String.valueOf(System.currentTimeMillis());

        // %d formats artId in decimal and %s appends the timestamp string unchanged, so the server
        // can rebuild the same string from the artId and tamptimes parameters.
        String result = String.format("calbetor%d%s", artId, mTimeStamp);

        return ZHEncodeUtil.string2MD5(result);
    }

    /**
     * 第三方分享
     */
    private void showShare(int id) {
        closeLoadingDlg();
        String sign = generateSignStr(id);
        String prefix = WorldData.BASE_WEB_URL + "agedservice/modules/admin/jdclView/jdclContentView.html?";
        // Each call to showShare creates a new timestamp and signature, so two shares of the same
        // item produce different links.
        String url = prefix + "artId=" + id + "&tamptimes=" + mTimeStamp + "&sign=" + sign;

        LogUtil.e(TAG, "分享的连接是 " + url);

        // The SDK is initialised before OnekeyShare is configured and shown.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(title);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(title + "");
        // imagePath是图片的本地路径
        oks.setImagePath(getAppIconPath());
        oks.setUrl(url);// 微信分享会用到

        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(title);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url);

        // 启动分享GUI
        oks.show(this);
    }

    private void saveAppIcon() {
        // Decoding the bitmap and writing the file happen off the UI thread. Message 0 reports
        // success and message 1 reports failure back to mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

                try {
                    String path = getAppIconPath();
                    FileOutputStream fos = new FileOutputStream(path);
                    // Quality 100 is the highest setting the compressor accepts.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    // The success message is sent only after the stream is flushed and closed, so
                    // showShare sees the complete file.
                    mHandler.sendEmptyMessage(0);
                } catch (FileNotFoundException e) {
                    mHandler.sendEmptyMessage(1);
                    e.printStackTrace();
                } catch (IOException e) {
                    mHandler.sendEmptyMessage(1);
                    e.printStackTrace();
                }

            }
        }).start();
    }

    private String getAppIconPath() {
        String fileName = "share_img.png";
        // This single path is used for the existence check in onClick, for the write in
        // saveAppIcon and for setImagePath in showShare.
        String path = getFilesDir() + File.separator + fileName;
        return path;

    }

    /**
     * The no-argument Handler binds to the thread that constructs the activity, normally the main
     * thread, so handleMessage can touch views and dialogs.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The share UI is not opened if the activity is already finishing when the icon
                // write completes.
                if (!isFinishing()) {
                    showShare(event_id);
                }
            } else {
                // Any message other than 0 is treated as a failed icon write; it closes the
                // loading dialog opened in onClick and shows an error.
                closeLoadingDlg();
                showErrorToast("分享出错");
            }
        }
    };
}
