/*
 * Shows a detail page in a WebView, choosing what to load from Intent extras: an image, picture or
 * map URL when its flag is set, else an external URL, else an inline HTML string. For news type 3
 * it asks the server whether the current user has already signed up for the event, and sets up the
 * participate button from the answer. For parent ids 234 and 231 it also registers a JavaScript
 * bridge whose back callback goes through mHandler, and it pushes the user's profile into pages
 * that share the first page's scheme and host. The title bar's right button shares a signed link
 * through OnekeyShare, first writing the launcher icon to a file on a worker thread when that file
 * is missing. The bridge is re-added in onResume and removed in onPause, and onDestroy detaches
 * and destroys the WebView.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;
import com.calbetor.sunhome.jdcl.entity.base.BaseResponse;
import com.calbetor.sunhome.jdcl.interfaces.JsInterface;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.utils.ZHDeviceUtil;
import com.calbetor.sunhome.jdcl.utils.ZHEncodeUtil;
import com.calbetor.sunhome.jdcl.views.ProWebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情页，显示webview
 */
public class DetailRichTextActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes handled by mHandler: SHAREOK and SHARENO come from the icon-writing thread in
     * saveAppIcon, and BACK_WEB comes from the JavaScript bridge callback.
     */
    private static final int SHAREOK = 0;
    private static final int SHARENO = 1;
    private static final int BACK_WEB = 2;     //返回H5页面
    private static final int PROCESS_EVALUATE_MSG = 3;
    private ProgressDialog pdDialog;
    private Button btnApply;
    private boolean showApply;

    SharedPreferences settings;
    private boolean showImgUrl;
    private String imgUrl;

    private boolean showPicUrl;
    private String picUrl;

    private boolean showMapUrl;
    private String mapUrl;

    private int id, applyType;
    private String title;
    private String detail;
    private String outurl;
    private String destination;

    private LinearLayout llMap;
    private EditText etPhone;
    private RequestQueue mQueue;
    private StringRequest stringRequest;

    private ProWebView wvDetail;
    private JsInterface mJsInterface;
    private Uri firstPageUri;
    private String mTimeStamp;
    private int iCataType;  //分类类型
    private int nodeId;     //当前对象的id
    private int nodePid;    //当前对象的父id
    private int groupId;
    private String standardPicUrl;  //标准像素图片
    private String highPicUrl;      //高像素图片

    /**
     * Created at field initialisation on the main thread, so handleMessage runs on the UI thread
     * even when the worker thread or the WebView's bridge thread sends the message. Any code other
     * than the three named ones, SHARENO included, takes the last branch: it closes the loading
     * dialog and shows a share-error toast.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SHAREOK) {
                // The icon may finish writing after the user has left, so the share UI is only
                // opened while the activity is still alive.
                if (!isFinishing()) {
                    showShare();
                }
            } else if (msg.what == BACK_WEB) {
                //点击H5页面上的返回，操作回退
                if (wvDetail.canGoBack()) {
                    wvDetail.goBack();
                } else {
                    finish();
                }
            } else if (msg.what == PROCESS_EVALUATE_MSG) {
                // Passes the activeId, orderId and summary extras on to the evaluate screen, then
                // finishes so this page does not stay under it.
                Intent intent = getIntent();
                String activeId = intent.getStringExtra("activeId");
                String orderId = intent.getStringExtra("orderId");
                String summary = intent.getStringExtra("summary");
                ActivityEvaluateActivity.showEvaluateActivity(DetailRichTextActivity.this,
                        activeId, orderId, summary);
                finish();
            } else {
                closeLoadingDlg();
                showErrorToast("分享出错");
            }
        }
    };

    /**
     * Copies the entry's fields into extras. The id goes in as whatever type cm.id has, and
     * initData accepts both an int and its text.
     */
    public static void showRichText(Context activity, ServiceType_Cx cm) {
        Intent intent = new Intent();
        intent.setClass(activity, DetailRichTextActivity.class);
        intent.putExtra("id", cm.id);
        intent.putExtra("istype", cm.istype);
        intent.putExtra("title", cm.cname);
        // replaceAll takes a regex and replaces every occurrence, so "<embed src=...>" becomes
        // "<video src=...>". Note that cm.content must not be null here.
        String content = cm.content.replaceAll("embed", "video");
        intent.putExtra("detail", content);
        intent.putExtra("outurl", cm.outurl);
        intent.putExtra("imgUrl", cm.img_url);
        intent.putExtra("standardPicUrl", cm.standardPic_url);
        intent.putExtra("highPicUrl", cm.highPic_url);
        activity.startActivity(intent);
    }

    /**
     * Only the title and the URL are set, so initData falls back to defaults (id 0, all show flags
     * false) and showData loads outurl when it is non-empty.
     */
    public static void showOutUrl(Context activity, String title, String outurl) {
        Intent intent = new Intent();
        intent.setClass(activity, DetailRichTextActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("outurl", outurl);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_detail);
        // Order matters: initData fills the fields that initCtrls (title), initParticipateBtn (id)
        // and showData (URLs, detail) read, and initCtrls looks up wvDetail before showData uses
        // it.
        initData();
        initCtrls();
        initParticipateBtn();
        showData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mJsInterface is only set when setupJSInteraction registered the bridge. This restores
        // the bridge after onPause removed it, under the same name.
        if (wvDetail != null && mJsInterface != null) {
            wvDetail.addJavascriptInterface(mJsInterface, "javaScriptinterface");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wvDetail != null) {
            wvDetail.removeJavascriptInterface("javaScriptinterface");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDown;
        // Back with web history steps back inside the WebView. Back with no history calls
        // onBackPressed before the default key handling; other keys get only the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && wvDetail.canGoBack()) {
            wvDetail.goBack();
            isKeyDown = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            isKeyDown = super.onKeyDown(keyCode, event);
        } else {
            isKeyDown = super.onKeyDown(keyCode, event);
        }
        return isKeyDown;
    }

    /**
     * Precedence runs image, then picture, then map, then outurl, then inline detail. A flag whose
     * URL is null falls through: with showImgUrl true and imgUrl null, the picUrl check runs next.
     */
    private void showData() {
        if (showImgUrl && imgUrl != null)
            wvDetail.loadUrl(imgUrl);
        else if (showPicUrl && picUrl != null)
            wvDetail.loadUrl(picUrl);
        else if (showMapUrl && mapUrl != null) {
            String str = mapUrl;
            // An empty map URL is replaced by the standard picture URL. A null mapUrl never
            // reaches here, because the branch condition requires it to be non-null.
            if (mapUrl.length() <= 0) {
                str = standardPicUrl;
            }

            wvDetail.loadUrl(str);
        } else if (!TextUtils.isEmpty(outurl)) {
            // initLocation runs only on the last two paths, so the map bar is left in its layout
            // state when an image, picture or map URL is shown.
            initLocation();
            wvDetail.loadUrl(outurl);
        } else {
            initLocation();
            // The inline HTML is laid out in a single column without a wide viewport or overview
            // zoom, so its text reflows to the screen width.
            wvDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            wvDetail.getSettings().setUseWideViewPort(false);
            wvDetail.getSettings().setLoadWithOverviewMode(false);

            wvDetail.loadDataWithBaseURL(null, detail, "text/html", "utf-8", null);
        }
        // Runs for every content path, but it only does anything for the news type and parent ids
        // checked inside.
        setupJSInteraction();
    }

    private void setupJSInteraction() {
        int pid = getIntent().getIntExtra("pid", 0);
        // Only news_type 3 with pid 234 or 231 gets the bridge and the page listeners. Any other
        // combination leaves the WebView without them.
        if (getIntent().getIntExtra("news_type", 0) == 3) {
            if (pid == 234 || pid == 231) {
                hideTopView();
                JsInterface jsInterface = new JsInterface();
                jsInterface.setOnActivityListJSListener(new JsInterface.OnActivityListJSListener() {
                    @Override
                    public void backMenu() {
                        mHandler.sendEmptyMessage(BACK_WEB);
                    }
                });
                // The name must match the one the page script calls and the one used in onResume
                // and onPause. Keeping the instance in mJsInterface lets onResume re-add it.
                wvDetail.addJavascriptInterface(jsInterface, "javaScriptinterface");
                mJsInterface = jsInterface;

                wvDetail.setOnWebViewClientListener(new ProWebView.OnWebViewClientListener() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // Set once, from the first page that starts loading, so later navigations
                        // are compared against that first origin. String.valueOf turns a null url
                        // into the text "null" rather than passing null.
                        if (firstPageUri == null) {
                            firstPageUri = Uri.parse(String.valueOf(url));
                        }
                    }

                    @Override
                    public void onPageFinished(WebView view) {
                        // This runs after every page finishes loading, but the user info is pushed
                        // only into pages with the same scheme and host as the first page.
                        String pageUrl = view.getUrl();
                        if (firstPageUri == null || pageUrl == null) {
                            return;
                        }
                        Uri pageUri = Uri.parse(pageUrl);
                        // For example, if the first page was loaded over https, a later page on
                        // the same host but over http is skipped, and so is a page on any other
                        // host.
                        if (!TextUtils.equals(pageUri.getScheme(), firstPageUri.getScheme())
                                || !TextUtils.equals(pageUri.getHost(), firstPageUri.getHost())) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject();
                        int userId = UserInfoUtil.getCurUserCustomerId(DetailRichTextActivity.this);
                        String userName = UserInfoUtil.getCurUserName(DetailRichTextActivity.this);
                        String phoneNumber = UserInfoUtil.getCurUserMobliePhone(DetailRichTextActivity.this);
                        String address = UserInfoUtil.getCurUserContactAddress(DetailRichTextActivity.this);
                        try {
                            jsonObject.put("userId", userId);
                            jsonObject.put("userName", userName);
                            jsonObject.put("phoneNumber", phoneNumber);
                            jsonObject.put("address", address);

                            // The JSON object text is inlined as the literal argument of the
                            // page's addUserInfo function. evaluateJavascript needs API 19
                            // (KITKAT). Older versions run the same javascript: URL through
                            // loadUrl, which returns no value.
                            String acept = "javascript:addUserInfo(" + jsonObject.toString() + ")";
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                wvDetail.evaluateJavascript(acept, new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                        LogUtil.e(TAG, "onReceiveValue: " + value);
                                    }
                                });
                            } else {
                                wvDetail.loadUrl(acept);
                                Log.e("isisissisisi", "isiiiiii");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                wvDetail.setOnWebChromeClientListener(new ProWebView.OnWebChromeClientListener() {
                    @Override
                    public void onJsAlert(WebView view, String url, String message, JsResult result) {
                        // Confirming releases the page's alert() call without showing a dialog.
                        // Only the exact not-logged-in message is turned into a toast asking the
                        // user to log in.
                        result.confirm();
                        if (message.equals("您还未登陆")) {
                            Toast.makeText(DetailRichTextActivity.this, "您还未登录,请登录后报名参加", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }
    }

    private void initCtrls() {
        inittopview();
        setTitleText(title);
        setRightTvText("分享");
        wvDetail = (ProWebView) findViewById(R.id.wvDetail);
    }

    private void initParticipateBtn() {
        // For news type 3 the button's state comes from the sign-up query. For any other type the
        // button is hidden.
        if (getIntent().getIntExtra("news_type", 0) == 3) {
            reqHasParticipateActivity();
        } else {
            getParticipateBtn().setVisibility(View.GONE);
        }
    }

    private Button getParticipateBtn() {
        return (Button) findViewById(R.id.id_parcitipate_btn);
    }

    private void initData() {
        // Callers put the id as an int or as its text.
        String idText = String.valueOf(getIntent().getExtras() == null ? null : getIntent().getExtras().get("id"));
        id = idText.matches("-?\\d+") ? Integer.parseInt(idText) : 0;
        applyType = getIntent().getIntExtra("applyType", 1);
        title = getIntent().getStringExtra("title");
        detail = getIntent().getStringExtra("detail");
        outurl = getIntent().getStringExtra("outurl");
        showApply = getIntent().getBooleanExtra("showApply", false);
        showImgUrl = getIntent().getBooleanExtra("showImgUrl", false);
        imgUrl = getIntent().getStringExtra("imgUrl");
        showPicUrl = getIntent().getBooleanExtra("showPicUrl", false);
        picUrl = getIntent().getStringExtra("picUrl");
        showMapUrl = getIntent().getBooleanExtra("showMapUrl", false);
        mapUrl = getIntent().getStringExtra("mapUrl");
        standardPicUrl = getIntent().getStringExtra("standardPicUrl");
        highPicUrl = getIntent().getStringExtra("highPicUrl");
        // The value read from the extra is overwritten on the next statement by the global order
        // info, which must be non-null at this point.
        nodePid = getIntent().getIntExtra("secondLevelId", 0);
        //从全局订单信息中获取
        nodePid = sunHomeApplication.orderInfo.getNodePid();
        nodeId = sunHomeApplication.orderInfo.getNodeId();
        iCataType = sunHomeApplication.orderInfo.getCataType();
        groupId = sunHomeApplication.orderInfo.getGroupId();
    }

    private void initLocation() {
        llMap = (LinearLayout) findViewById(R.id.ll_map);
        // The destination is everything after the first '=': a URL ending in
        // "daohang.html?destination=X&k=1" gives "X&k=1".
        if (outurl != null && outurl.contains("/daohang.html?destination")) {
            llMap.setVisibility(View.VISIBLE);
            destination = outurl.substring(outurl.indexOf("=") + 1);
            Log.i("hb", destination);
            Log.i("hb", outurl + "...");
        } else {
            llMap.setVisibility(View.GONE);
        }

        // The click listener is set whether or not the bar is visible. A click hands outurl to any
        // app that handles ACTION_VIEW for it.
        llMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = ZHDeviceUtil.getPhoneSdk();
                String numSdk = phone.substring(0, 1);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(outurl);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
    }

    private void doApply(String reqUrl) {
        // The dialog is cancellable with Back, and cancelling it cancels the request held in
        // stringRequest.
        pdDialog = new ProgressDialog(this);
        pdDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //设置ProgressDialog 提示信息
        pdDialog.setMessage("正在申请中……");
        //设置ProgressDialog 进度条进度
        pdDialog.setProgress(100);
        //设置ProgressDialog 的进度条是否不明确
        pdDialog.setIndeterminate(false);
        //设置ProgressDialog 是否可以按退回按键取消
        pdDialog.setCancelable(true);
        pdDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stringRequest.cancel();
            }
        });
        //让ProgressDialog显示
        pdDialog.show();
        //启动请求队列
        mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
        //创建一个请求
        stringRequest = new StringRequest(reqUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("hb", "response:" + response);
                        if (pdDialog.isShowing() && pdDialog != null)
                            pdDialog.dismiss();
                        try {
                            // The response must be a JSON object with a "data" field. Its text is
                            // shown in a dialog whose button finishes the activity. Non-JSON text
                            // or a missing field leads to the failure toast instead.
                            JSONObject jo = new JSONObject(response);
                            AlertDialog.Builder builder = new AlertDialog.Builder(DetailRichTextActivity.this);
                            builder.setMessage(String.format("%s", jo.getString("data")));
                            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            builder.create().show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(DetailRichTextActivity.this, "申请异常，请重登录或检查网络~", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("hb", error.getMessage(), error);
                // The network-error toast only appears while the progress dialog is still up, so
                // nothing is shown after the user has cancelled.
                if (pdDialog.isShowing() && pdDialog != null) {
                    pdDialog.dismiss();
                    Toast.makeText(DetailRichTextActivity.this, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
                }
            }
        });
        //把这个请求添加到请求队列中去
        mQueue.add(stringRequest);
    }

    @Override
    protected void onRightClicked() {
        super.onRightClicked();
        // The loading dialog opened here is closed either in showShare or in the handler's error
        // branch once the icon write fails.
        showLoadingDlg();
        File file = new File(getAppIconPath());
        // The share sheet needs the icon as a local file. When it is missing it is written first,
        // and the SHAREOK message then opens the share sheet.
        if (!file.exists()) {
            saveAppIcon();
        } else {
            showShare();
        }
       }

    /**
     * 参加活动
     */
    private void participateActivity() {
        // Sends the current user's id, name and phone with this event's id and title. A successful
        // result disables the button so the user cannot apply twice. A relogin request only closes
        // the dialog.
        showLoadingDlg();

        int custId = UserInfoUtil.getCurUserCustomerId(this);
        String custName = UserInfoUtil.getCurUserName(this);
        String mobliephone = UserInfoUtil.getCurUserMobliePhone(this);
        String url = WorldData.BaseHttp + "/MyService/insertEventApply";
        Map<String, String> params = new HashMap<>();
        params.put("cust_id", String.valueOf(custId));
        params.put("event_id", String.valueOf(id));
        params.put("cust_name", custName);
        params.put("event_title", title);
        params.put("mobile_phone", mobliephone);
        ZHHttpUtil.getInstance().request(url, params,
                new ZHHttpCallBack<Object>() {
                    @Override
                    public void onSuccess(ZHHttpResult result, Object data) {
                        closeLoadingDlg();
                        if (result != null) {
                            if (result.isSuccess()) {
                                getParticipateBtn().setEnabled(false);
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
     * 请求是否已经参加该活动
     */
    private void reqHasParticipateActivity() {
        // The server answers success when the user has not yet signed up. Only then does the
        // button get this activity as its click listener; otherwise it is relabelled as already
        // signed up and disabled. On a request error the button keeps no listener.
        showLoadingDlg();
        int custId = UserInfoUtil.getCurUserCustomerId(this);
        String url = WorldData.BaseHttp + "/MyService/queryEventApply?cust_id=" + custId + "&event_id=" + id;
        LogUtil.e(TAG, url);
        GsonRequest<BaseResponse> gsonRequest = new GsonRequest<>(url, BaseResponse.class, null,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse baseResponse) {
                        if (baseResponse.isSuccess()) {
                            getParticipateBtn().setOnClickListener(DetailRichTextActivity.this);
                        } else {
                            getParticipateBtn().setText("您已报名");
                            getParticipateBtn().setEnabled(false);
                        }
                        closeLoadingDlg();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                closeLoadingDlg();
                ToastHelper.showErrorToast(DetailRichTextActivity.this, "请求失败，请稍后重试", 0);
            }
        });
        VolleyHelper.getInstance(this).addToAPIRequestQueue(gsonRequest);
    }


    @Override
    public void onClick(View v) {
        // This local id is the clicked view's id and shadows the event id field.
        int id = v.getId();
        switch (id) {
            case R.id.id_parcitipate_btn:
                participateActivity();
                break;
        }
    }

    /**
     * 生成签名数据
     */
    private String generateSignStr(int artId) {
        // mTimeStamp is stored as a side effect. showShare reads it right after calling this
        // method, so the timestamp in the URL is the one that was signed. For id 42 at time T, the
        // hashed text is the fixed prefix followed by "42" and then T.
        mTimeStamp = String.valueOf(System.currentTimeMillis());
        String result = String.format("acmecare%d%s", artId, mTimeStamp);
        return ZHEncodeUtil.string2MD5(result);
    }

    //分享
    private void showShare() {
        closeLoadingDlg();
        // The link carries the article id, the timestamp and the MD5 signature, in that order of
        // parameters.
        String sign = generateSignStr(id);
        String prefix = WorldData.BASE_WEB_URL + "agedservice/modules/admin/jdclView/jdclContentView.html?";
        String url = prefix + "artId=" + id + "&tamptimes=" + mTimeStamp
                + "&sign=" + sign;
        LogUtil.e(TAG, "分享的连接是 " + url);
        // The SDK is initialised before OnekeyShare is built. The image is the icon file that
        // onRightClicked made sure exists.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText("" + title);
        // imagePath是图片的本地路径
        oks.setImagePath(getAppIconPath());
        // url是分享的链接
        oks.setUrl(url);
        // site是分享此内容的网站名称
        oks.setSite(title);
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);

        // 启动分享GUI
        oks.show(this);
    }

    private void saveAppIcon() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread and talks back only through mHandler: SHAREOK on
                // success, and SHARENO if opening or writing the file throws.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                try {
                    String path = getAppIconPath();
                    FileOutputStream fos = new FileOutputStream(path);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    mHandler.sendEmptyMessage(SHAREOK);
                } catch (FileNotFoundException e) {
                    mHandler.sendEmptyMessage(SHARENO);
                    e.printStackTrace();
                } catch (IOException e) {
                    mHandler.sendEmptyMessage(SHARENO);
                    e.printStackTrace();
                }
            }
        }).start();

    }

    private String getAppIconPath() {
        String fileName = "share_img.png";
        // The one path used by the existence check, the writer thread and the share image, inside
        // the app's private files directory.
        String path = getFilesDir() + File.separator + fileName;
        return path;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mHandler != null) {
            // Drops pending messages, such as a late SHAREOK from the icon thread, so they do not
            // act on a destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
        }

        if (wvDetail != null) {
            // The WebView is detached from its parent and stopped, and its JavaScript, cache,
            // history and child views are cleared before destroy() is called.
            ViewParent parent = wvDetail.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(wvDetail);
            }

            wvDetail.stopLoading();
            wvDetail.getSettings().setJavaScriptEnabled(false);
            wvDetail.clearCache(true);
            wvDetail.clearHistory();
            wvDetail.clearView();
            wvDetail.removeAllViews();
            wvDetail.destroy();
        }
    }

    @Override
    public void finish() {
        // Empties the window's decor view before the normal finish, so the activity's views are
        // gone before the exit.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();      //将view中的所有view移除
        super.finish();
    }
}
