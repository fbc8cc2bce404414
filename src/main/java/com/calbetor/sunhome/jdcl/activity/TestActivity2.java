/*
 * Builds the personal "mine" screen: a collapsing app bar that holds the avatar and name, a column
 * of menu cells, and detail pages whose text comes from a service-content list requested once in
 * onCreate. Clicks from every cell and from the header avatar go through one onClick switch. Most
 * actions check login first. The avatar path runs from takePhoto, through onActivityResult and
 * uploadImage, to updateCustomerInfoIconById, which saves the returned value and redraws both
 * avatar views. Scrolling the app bar calls onOffsetChanged, which fades the toolbar title. It
 * uses the mAppBarOpened flag so that the title text changes and the toolbar avatar animates only
 * when the offset crosses half the scroll range.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.entity.CustomerAddress;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;
import com.calbetor.sunhome.jdcl.entity.base.BaseStringResponse;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.utils.ZHGlideUtil;
import com.calbetor.sunhome.jdcl.utils.upload.ZHUploadUtil;
import com.calbetor.sunhome.jdcl.views.UICircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/**
 * Acts as its own click listener and app bar offset listener, so all cell and avatar clicks meet
 * in one switch and scrolling is handled in onOffsetChanged.
 */
public class TestActivity2 extends BaseActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    private Toolbar mToolbar;
    private UICircleImageView mToolbarAvatarIv;
    private UICircleImageView mAvatarIv;
    private TextView mToolbarTitleTv;
    /**
     * Filled asynchronously by requestServiceContent and stays null until that request succeeds,
     * which is why each show* method checks null and size before indexing.
     */
    private List<ServiceType_Cx> mListServiceType=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters: initCtrls must run before showAvatar and showName, because those
        // methods dereference mAvatarIv, mToolbarAvatarIv and mNameTv, which are assigned there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mine);
        initCells();
        initCtrls();
        showAvatar(mAvatarIv);
        showAvatar(mToolbarAvatarIv);
        showName();
        requestServiceContent();
    }

    private void initCells() {
        // Only the points cell keeps its returned view, because its arrow is swapped for a
        // subtitle; the other cells only need the click and label wiring done in initCell.
        View pointsView = initCell(R.id.id_points_ll, R.drawable.frag_mine_points, "积分");
        initCell(R.id.id_user_info_ll, R.drawable.frag_mine_user_info, "用户信息");
        initCell(R.id.id_service_loc_ll, R.drawable.frag_mine_service_loc, "服务地址");
        initCell(R.id.id_my_answer_ll, R.drawable.frag_mine_question, "我的回答");
        initCell(R.id.id_suggestion_ll, R.drawable.frag_mine_suggestion, "意见反馈");
        initCell(R.id.id_agency_introduce_ll, R.drawable.frag_mine_agency_introduce, "平台简介");
        initCell(R.id.id_service_aim_ll, R.drawable.frag_mine_service_aim, "服务宗旨");
        initCell(R.id.id_contact_us_ll, R.drawable.frag_mine_contact_us, "联系我们");

        //显示积分
        mPointsTv = (TextView) pointsView.findViewById(R.id.id_subtitle_tv);
        mPointsTv.setVisibility(View.VISIBLE);
        pointsView.findViewById(R.id.id_right_iv).setVisibility(View.GONE);
        // The points value is fixed text here; nothing in this class updates it later.
        mPointsTv.setText("35");
    }

    private void initCtrls() {
        mAppBarLayout = (AppBarLayout)findViewById(R.id.id_appbarlayout);
        mToolbar = (Toolbar) findViewById(R.id.id_toolbar);
        // The toolbar avatar is searched only inside mToolbar, while mAvatarIv below is found from
        // the whole window with the same id.
        mToolbarAvatarIv = (UICircleImageView)mToolbar.findViewById(R.id.id_avatar_iv);
        mToolbarTitleTv = (TextView) findViewById(R.id.id_title_tv);

        mNameTv = (TextView) findViewById(R.id.id_name_tv);
        mAvatarIv = (UICircleImageView)findViewById(R.id.id_avatar_iv);
        mAvatarIv.setOnClickListener(this);

        // From here on, every scroll of the app bar calls onOffsetChanged, including the first
        // layout pass.
        mAppBarLayout.addOnOffsetChangedListener(this);
    }

    /**
     * A stored avatar URL is loaded through ImageLoader; an empty or null one falls back to the
     * launcher icon as both placeholder and image. Called again after a successful upload to
     * refresh the views.
     */
    private void showAvatar(ImageView imageView) {//显示头像
        String avatar = UserInfoUtil.getCurUseAvatar(this);
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader.getInstance().displayImage(avatar, imageView);
        } else {
            ZHGlideUtil.showImageWithHolder(this, imageView, R.drawable.ic_launcher, R.drawable.ic_launcher);
        }
    }

    /**
     * Logged out, the name becomes a link to the password login screen; logged in, the listener is
     * cleared so the name no longer navigates.
     */
    private void showName() {//显示名字
        if (!checkLogined()) {
            mNameTv.setText("点击登陆");
            mNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToActivity(LoginWithPasswordActivity.class);
                }
            });
        } else {
            mNameTv.setText(UserInfoUtil.getCurUserName(this));
            mNameTv.setOnClickListener(null);
        }
    }

    /**
     * Each cell layout must contain id_icon_iv and id_title_tv, or the setters below throw a
     * NullPointerException. The cell itself gets this activity as click listener, so its id must
     * have a case in onClick to do anything.
     */
    private View initCell(int id, int imageId, String title) {
        View view = findViewById(id);
        view.setOnClickListener(this);
        ImageView iconView = (ImageView)view.findViewById(R.id.id_icon_iv);
        TextView titleTv = (TextView)view.findViewById(R.id.id_title_tv);
        iconView.setImageResource(imageId);
        titleTv.setText(title);
        return view;
    }

    //获取服务内容
    private void requestServiceContent() {
        // The current customer id goes into the query string. The loading dialog is closed in all
        // three callbacks, and on failure or relogin the list stays null.
        int customerId = UserInfoUtil.getCurUserCustomerId(this);
        String url = WorldData.BaseHttp+"/Supplier/qryCDPFCateclass?pid=153&visitChannel=1&customerId="+customerId;
        LogUtil.e(TAG,"url:"+url);
        showLoadingDlg();
        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<List<ServiceType_Cx>>() {
            @Override
            public void onSuccess(ZHHttpResult result, List<ServiceType_Cx> data) {
                closeLoadingDlg();
                // The position of each entry matters: indexes 0, 1 and 2 feed the platform intro,
                // service aim and contact pages.
                mListServiceType = data;
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                LogUtil.e(TAG,"onFail "+msg);
                closeLoadingDlg();
            }

            @Override
            public void onReloginAsked() {
                closeLoadingDlg();
            }
        });
    }

    @Override
    public void onClick(View arg0) {
        // User info, address, suggestion and avatar require login and otherwise show the login
        // dialog; the answers and the three info cells open directly. The points cell has no case
        // and falls to default.
        int id = arg0.getId();
        //做判断看看有无登陆
        switch (id) {
            case R.id.id_user_info_ll:
                if(!checkLogined()){//如果没有登陆
                    showLoginDailog(this);
                }else{//已经登陆
                    goToActivity(MyProfileActivity.class);
                }
                break;
            case R.id.id_service_loc_ll:
                if(!checkLogined()){//如果没有登陆
                    showLoginDailog(this);
                }else{//已经登陆
                    requestAddress();
                }
                break;
            case R.id.id_my_answer_ll:
                goToActivity(MyAnswerActivity.class);
                break;
            case R.id.id_suggestion_ll:
                if(!checkLogined()){//如果没有登陆
                    showLoginDailog(this);
                }else{//已经登陆
                    goToActivity(MoreRequestActivity.class);
                }
                break;
            case R.id.id_agency_introduce_ll:
                showPingTaiJieShao();
                break;
            case R.id.id_service_aim_ll:
                showServiceAim();
                break;
            case R.id.id_contact_us_ll:
                showContactUs();
                break;
            case R.id.id_avatar_iv:
                if(!checkLogined()){//如果没有登陆
                    showLoginDailog(this);
                }else{//已经登陆
                    //点击头像，选择照片 上传到服务器上
                    takePhoto();
                }
                break;
            default:
                break;
        }
    }

    /**
     * One photo at most, so the result list read in onActivityResult holds a single path.
     */
    private void takePhoto() {
        PhotoPicker.builder()
                .setPhotoCount(1)//设置最多可以选择图片的数量
                .setShowCamera(true)//设置是否在首页显示拍照入口
                .setShowGif(true)//设置是否显示GIF动画
                .setPreviewEnabled(true)//设置是否允许预览图片
                .start(this, PhotoPicker.REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult");
        // Only a successful result with the picker's request code is handled; a null or empty path
        // list does nothing, and only the first path is uploaded.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PhotoPicker.REQUEST_CODE) {
                ArrayList<String> photos =
                        data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                if (photos != null && photos.size() > 0) {
                    String imgPath = photos.get(0);
                    uploadImage(imgPath);
                }
            }
        }
    }

    /**
     * The upload helper drives the dialog: it opens on start and closes on both success and
     * failure. The first result string becomes the new icon value sent to the server.
     */
    private void uploadImage(String imgPath) {
        String url = WorldData.UPLOAD_FILE;
        ZHUploadUtil.uploadFile(this, url, imgPath, new ZHUploadUtil.OnFileUploadListener() {
            @Override
            public void onFileUploadStart() {
                showLoadingDlg();
            }

            @Override
            public void onFileUploadSuccees(List<String> results) {
                closeLoadingDlg();
                String result = results.get(0);
                updateCustomerInfoIconById(result);
                LogUtil.e(TAG, result);
            }

            @Override
            public void onFileUplaodFailed(String msg) {
                closeLoadingDlg();
                showErrorToast(msg);
            }
        });
    }

    private void updateCustomerInfoIconById(final String icon) {
        int custId = UserInfoUtil.getCurUserCustomerId(this);
        // The icon value and customer id are appended as GET query parameters.
        String url = WorldData.BaseHttp+"/MyService/updateCustomerInfoIconById?icon="+icon+"&customerId="+custId;
        GsonRequest<BaseStringResponse> request = new GsonRequest<BaseStringResponse>(
                Request.Method.GET,
                url,
                BaseStringResponse.class,
                "",
                new Response.Listener<BaseStringResponse>() {
                    public void onResponse(BaseStringResponse responese) {
                        String desc = responese.getDesc();
                        // Three outcomes: success with data saves the returned string as the
                        // avatar and redraws both views; success without data only logs; failure
                        // toasts the server's desc.
                        if (responese.isSuccess()) {
                            if(responese.hasData()){
                                ToastHelper.showSuccessToast(TestActivity2.this, "修改头像成功", Toast.LENGTH_SHORT);
                                //更新头像
                                UserInfoUtil.saveCurUserAvatar(TestActivity2.this,responese.getData());
                                showAvatar(mAvatarIv);
                                showAvatar(mToolbarAvatarIv);
                            }else{
                                LogUtil.e(TAG,"接口成功，可是没返回数据");
                            }
                        } else {
                            ToastHelper.showErrorToast(TestActivity2.this, desc, Toast.LENGTH_SHORT);
                        }
                        closeLoadingDlg();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        closeLoadingDlg();
                        showWarningDialog(TestActivity2.this);
                        Toast.makeText(TestActivity2.this, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
                    }
                });
        // Tagging with TAG lets this request be cancelled through Volley's cancelAll with the same
        // tag.
        request.setTag(TAG);
        VolleyHelper.getInstance(this).getAPIRequestQueue().add(request);
    }

    private void showPingTaiJieShao() {
        // Each page needs the list to be long enough for its index. For example, with two entries
        // the intro (index 0) and aim (index 1) get content, but contact us (needs size > 2) opens
        // with an empty detail.
        if(mListServiceType!=null && mListServiceType.size()>0){
            goToActivity(prepareIntent("平台简介", mListServiceType.get(0).content));
        }else{
            goToActivity(prepareIntent("平台简介", ""));
        }
    }

    private void showServiceAim() {
        if(mListServiceType!=null && mListServiceType.size()>1){
            goToActivity(prepareIntent("服务宗旨", mListServiceType.get(1).content));
        }else{
            goToActivity(prepareIntent("服务宗旨", ""));
        }
    }

    private void showContactUs() {
        if(mListServiceType!=null && mListServiceType.size()>2){
            goToActivity(prepareIntent("联系我们", mListServiceType.get(2).content));
        }else{
            goToActivity(prepareIntent("联系我们", ""));
        }
    }

    /**
     * Only title and detail vary; id is always "1" and the URL and picture extras are always
     * empty.
     */
    private Intent prepareIntent(String title,String detail){
        Intent intent = new Intent();
        intent.setClass(this, DetailRichTextActivity.class);
        intent.putExtra("id",  "1");
        intent.putExtra("title", title);
        intent.putExtra("detail", detail);
        intent.putExtra("outurl", "");
        intent.putExtra("imgUrl", "");
        intent.putExtra("standardPicUrl", "");
        intent.putExtra("highPicUrl", "");
        return intent;
    }

    /**
     * The return value is always false and comes back before the request finishes; navigation
     * happens in onSuccess. A non-empty list opens the address list with a fixed action string,
     * while a null or empty list opens the add-address screen.
     */
    protected boolean requestAddress() {//如果有地址，跳到更新地址界面，否则跳到新增地址界面
        showLoadingDlg();
        int customerId = UserInfoUtil.getCurUserCustomerId(this);
        String authMark = UserInfoUtil.getCurUserAuthMark(this);

        String url = WorldData.BaseHttp+"/MyService/qryCustomerArea?authMark="+authMark+"&customerId="+customerId;
        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<List<CustomerAddress>>() {
            @Override
            public void onSuccess(ZHHttpResult result, List<CustomerAddress> data) {
                closeLoadingDlg();
                if (data != null && data.size() > 0) {
                    Intent itent = new Intent(TestActivity2.this, CustomerAddressActivity.class);
                    itent.setAction("com.zte.sunhome.fragment.MyProfileFragment");
                    startActivity(itent);
                }else{
                    Intent itent = new Intent(TestActivity2.this, AddAddressActivity.class);
                    startActivity(itent);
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
        return false;
    }

    private AppBarLayout mAppBarLayout;
    private TextView mNameTv, mPointsTv;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // curOffset runs from 0 when expanded to total when collapsed. Example: total 400 and
        // verticalOffset -201 give 201 > 200, so the collapsed branch runs.
        int total = appBarLayout.getTotalScrollRange();
        int curOffset = Math.abs(verticalOffset);
        changeToolBarTitleTvTextColor(total, curOffset);

        if (curOffset > total / 2) {
            // The flag makes the title change and the avatar animation happen once per crossing of
            // the half mark, not on every scroll step.
            if (!mAppBarOpened) {
                String name = UserInfoUtil.getCurUserName(this);
                if (TextUtils.isEmpty(name)) {
                    // An empty stored name shows the login prompt instead.
                    name = "点击登陆";
                }
                mToolbarTitleTv.setText(name);
                mAppBarOpened = true;
                showToolbarAvatar(true);
            }
        } else {
            if (mAppBarOpened) {
                mToolbarTitleTv.setText("个人信息");
                mAppBarOpened = false;
                showToolbarAvatar(false);
            }
        }
    }

    /**
     * True while the app bar is scrolled past half its range; it starts false to match the
     * expanded initial state.
     */
    private boolean mAppBarOpened;

    /**
     * Fades the title from white to black as the bar collapses. Offset 0 gives percent 1 and grey
     * 255; half the range gives 0.5 and 127. When curOffset equals total nothing is set, which
     * also skips the 0/0 division when total is 0.
     */
    private void changeToolBarTitleTvTextColor(int total, int curOffset) {
        if (curOffset != total) {
            float percent = 1 - curOffset / (1.0f * total);

            int v = (int) (0xff * percent);
            int color = Color.rgb(v, v, v);

            mToolbarTitleTv.setTextColor(color);
        }
    }

    /**
     * With show true, the toolbar avatar slides from one parent height below into place (1 to 0)
     * and the header avatar hides; with false it slides out (0 to 1) and the header avatar
     * reappears. setFillAfter keeps the end position, and the listener sets the final visibility.
     */
    private void showToolbarAvatar(boolean show) {
        float fromY = 0, toY = 1;
        if (show) {
            fromY = 1;
            toY = 0;
        }
        mAvatarIv.setVisibility(show ? View.GONE : View.VISIBLE);

        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);

        animation.setDuration(200l);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view must be visible during the slide-out too, or the exit animation would
                // not be seen.
                mToolbarAvatarIv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mToolbarAvatarIv.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mToolbarAvatarIv.startAnimation(animation);
    }

}
