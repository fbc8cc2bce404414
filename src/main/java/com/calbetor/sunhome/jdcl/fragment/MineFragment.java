/*
 * Builds the user's profile page: it shows the avatar, name and credit points, lists menu cells
 * that open other screens, and runs the card-device location flow. Setup runs in a fixed order,
 * first wiring the cells and the presenter, then the header views, and only then refreshUi, which
 * reads and writes those views. refreshUi runs again on resume, when the fragment is unhidden and
 * after login, so the avatar, name, credits and the rich-text list stay current. Cell clicks go
 * through one onClick switch, which sends some items to a login dialog first. Network results come
 * back through callbacks that update fields such as mListServiceType and mCredits and then start
 * activities.
 */
package com.calbetor.sunhome.jdcl.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.yuntongxun.ecdemo.ui.LocationInfo;
import com.yuntongxun.ecdemo.ui.ShowBaiDuMapActivity;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.activity.AddAddressActivity;
import com.calbetor.sunhome.jdcl.activity.BaseFragment;
import com.calbetor.sunhome.jdcl.activity.CreditsHistoryActivity;
import com.calbetor.sunhome.jdcl.activity.CustomerAddressActivity;
import com.calbetor.sunhome.jdcl.activity.DetailRichTextActivity;
import com.calbetor.sunhome.jdcl.activity.IntegralRuleActivity;
import com.calbetor.sunhome.jdcl.activity.LoginWithPasswordActivity;
import com.calbetor.sunhome.jdcl.activity.MoreRequestActivity;
import com.calbetor.sunhome.jdcl.activity.MoreSettingActivity;
import com.calbetor.sunhome.jdcl.activity.MyAnswerActivity;
import com.calbetor.sunhome.jdcl.activity.MyProfileActivity;
import com.calbetor.sunhome.jdcl.entity.CreditEntity;
import com.calbetor.sunhome.jdcl.entity.CustomerAddress;
import com.calbetor.sunhome.jdcl.entity.LocationDataBean;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;
import com.calbetor.sunhome.jdcl.entity.base.BaseStringResponse;
import com.calbetor.sunhome.jdcl.exception.ApiException;
import com.calbetor.sunhome.jdcl.fragment.mainpage.base.view.ILocationView;
import com.calbetor.sunhome.jdcl.fragment.mainpage.common.RxObserver;
import com.calbetor.sunhome.jdcl.fragment.mainpage.dialog.WaitDialog;
import com.calbetor.sunhome.jdcl.fragment.mainpage.helper.NewsRetrofitHelper;
import com.calbetor.sunhome.jdcl.fragment.mainpage.presenter.LocationPresenterImpl;
import com.calbetor.sunhome.jdcl.router.Router;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.LogUtils;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.utils.ZHGlideUtil;
import com.calbetor.sunhome.jdcl.utils.upload.ZHUploadUtil;
import com.calbetor.sunhome.jdcl.views.UICircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.iwf.photopicker.PhotoPicker;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class MineFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, PullToRefreshBase.OnRefreshListener<ScrollView>, ILocationView {

    /**
     * AppBarLayout是否开启
     */
    private boolean mAppBarOpened;

    private UICircleImageView mAvatarIv;
    private Toolbar mToolbar;
    private AppBarLayout mAppBarLayout;
    private TextView mToolbarTitleTv;
    private TextView mNameTv;
    private UICircleImageView mToolbarAvatarIv;
    /**
     * Filled by requestServiceContent and read by position: index 0 is the platform introduction,
     * index 1 the service aim and index 2 the contact text; it stays null until the first
     * successful reply.
     */
    private List<ServiceType_Cx> mListServiceType = null;
    /**
     * Last credit value parsed from a points reply; queryCredits and queryCreditsAndLogin both
     * overwrite it, and onClick only logs it.
     */
    private int mCredits = 0;
    private TextView mPointsTv;
    /**
     * Created and attached to this view in initCells; its callbacks arrive through the
     * ILocationView methods near the end of this class.
     */
    LocationPresenterImpl locationPresenter;
    /**
     * Set by startLoading and dismissed by hideLoading; hideLoading checks for null, so it can run
     * before any dialog has been shown.
     */
    WaitDialog waitDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mine, container, false);
        return root;
    }

    /**
     * initCells must run before refreshUi because queryCredits writes mPointsTv. initCtrls must
     * run first too, because showAvatar and showName use the header views it finds.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initCells();
        initCtrls();
        refreshUi();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent.onResume call in onResume, so the analytics library sees
        // each visit as a start and a stop.
        MobclickAgent.onPause(getActivity());
    }

    private void initCells() {
        // Only the points cell is kept, so its subtitle and arrow can be changed below; initCell
        // sets this fragment as the click listener of every cell.
        View cellPoints = initCell(R.id.id_points_ll, R.drawable.frag_mine_points, "积分");
        initCell(R.id.id_shop_ll, R.drawable.jdshop, "积分商城");
        initCell(R.id.id_user_info_ll, R.drawable.frag_mine_user_info, "用户信息");
        initCell(R.id.id_location_ll, R.drawable.jdlocation, "卡片机定位");
        initCell(R.id.id_service_loc_ll, R.drawable.frag_mine_service_loc, "服务地址");
        initCell(R.id.id_my_answer_ll, R.drawable.frag_mine_question, "我的回答");
        initCell(R.id.id_suggestion_ll, R.drawable.frag_mine_suggestion, "意见反馈");
        initCell(R.id.id_agency_introduce_ll, R.drawable.frag_mine_agency_introduce, "平台简介");
        initCell(R.id.id_service_aim_ll, R.drawable.frag_mine_service_aim, "服务宗旨");
        initCell(R.id.id_contact_us_ll, R.drawable.frag_mine_contact_us, "联系我们");

        mPointsTv = (TextView) cellPoints.findViewById(R.id.id_subtitle_tv);
        mPointsTv.setVisibility(View.VISIBLE);

        // The arrow is hidden and the subtitle shows a placeholder until queryCredits replaces it
        // with the real value or a status text.
        cellPoints.findViewById(R.id.id_right_iv).setVisibility(View.GONE);
        mPointsTv.setText("暂无");

        // The presenter is created here and not in a field initializer, so it is attached only
        // once the view exists to receive its callbacks.
        locationPresenter = new LocationPresenterImpl();
        locationPresenter.attachView(this);
    }


    private void initCtrls() {
        mAppBarLayout = (AppBarLayout) findViewById(R.id.id_appbarlayout);
        mToolbar = (Toolbar) findViewById(R.id.id_toolbar);
        mToolbarAvatarIv = (UICircleImageView) mToolbar.findViewById(R.id.id_avatar_iv);
        mToolbarTitleTv = (TextView) findViewById(R.id.id_title_tv);
        mNameTv = (TextView) findViewById(R.id.id_name_tv);
        mAvatarIv = (UICircleImageView) findViewById(R.id.id_avatar_iv);
        mAvatarIv.setOnClickListener(this);
        mAppBarLayout.addOnOffsetChangedListener(this);
        mToolbarAvatarIv.setOnClickListener(this);
        // This click listener is also this fragment, so both settings and the points rule link are
        // handled in onClick.
        mToolbar.findViewById(R.id.id_setting_iv).setOnClickListener(this);
        getView().findViewById(R.id.tv_points_rule).setOnClickListener(this);
    }

    /**
     * 刷新用户界面
     * 身份，积分，头像
     */
    private void refreshUi() {
        // Both avatars are filled from the same stored URL, which keeps the large header image and
        // the small toolbar copy in sync.
        showAvatar(mAvatarIv);
        showAvatar(mToolbarAvatarIv);
        showName();
        queryCredits();
        requestServiceContent();
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        refreshUi();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // A hidden fragment is not resumed when its tab returns, so this path refreshes the
            // data that onResume would refresh otherwise.
            refreshUi();
        }
    }

    @Override
    protected void onLoginSueecced() {
        super.onLoginSueecced();
        refreshUi();
    }

    private void showAvatar(ImageView imageView) {
        // With a non-empty URL the image goes through Universal Image Loader; otherwise
        // ZHGlideUtil shows the launcher icon as both placeholder and error image.
        String avatarUrl = UserInfoUtil.getCurUseAvatar(getActivity());
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(avatarUrl, imageView);
        } else {
            ZHGlideUtil.showImageWithHolder(getActivity(), imageView, R.drawable.ic_launcher, R.drawable.ic_launcher);
        }
    }

    private void showName() {
        // When logged out, the name line turns into a login prompt. When logged in, its listener
        // is cleared, so the real name no longer opens the login screen.
        if (!checkLogined()) {
            mNameTv.setText("点击登陆");
            mNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToActivity(LoginWithPasswordActivity.class);
                }
            });
        } else {
            mNameTv.setText(UserInfoUtil.getCurUserName(getActivity()));
            mNameTv.setOnClickListener(null);
        }
    }

    /**
     * 初始化cell
     *
     * @param id       cell控件id
     */
    private View initCell(int id, int imageId, String title) {
        // The id is looked up in the fragment's root view, so every cell id must exist in
        // fragment_mine. Each cell shares the same child ids for its icon and title.
        View cell = getView().findViewById(id);
        cell.setOnClickListener(this);
        ImageView imageView = (ImageView) cell.findViewById(R.id.id_icon_iv);
        TextView titleTv = (TextView) cell.findViewById(R.id.id_title_tv);
        imageView.setImageResource(imageId);
        titleTv.setText(title);
        return cell;
    }

    private void requestServiceContent() {
        // The pid and visitChannel values are fixed in the query; only the customer id changes.
        // With no logged-in user the id is 0 and is still sent.
        final int customerId = UserInfoUtil.getCurUserCustomerId(getActivity());
        String url = WorldData.BaseHttp + "/Supplier/qryCDPFCateclass?pid=153&visitChannel=1&customerId=" + customerId;
        LogUtil.e(TAG, "url:" + url);
        showLoadingDlg();
        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<List<ServiceType_Cx>>() {
            @Override
            public void onSuccess(ZHHttpResult result, List<ServiceType_Cx> data) {
                closeLoadingDlg();
                // Only stores the list; the three show* methods read it later when their cells are
                // clicked, so a click before this reply opens an empty page.
                mListServiceType = data;
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                LogUtil.e(TAG, "onFail " + msg);
                closeLoadingDlg();
            }

            @Override
            public void onReloginAsked() {
                closeLoadingDlg();
            }
        });
    }

    /**
     * 查询积分
     */
    private void queryCredits() {
        int custId = UserInfoUtil.getCurUserCustomerId(getActivity());
        // A customer id of 0 is treated as logged out, and no request is sent.
        if (custId == 0) {
            mPointsTv.setText("尚未登录");
        } else {
            String url = WorldData.BaseHttp + "/MyService/queryCredits?customerId=" + custId;
            ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<CreditEntity>() {
                @Override
                public void onSuccess(ZHHttpResult result, CreditEntity data) {
                    if (data != null) {
                        // The credit value comes back as a string; it is shown as is and also
                        // parsed into mCredits.
                        String credits = data.getCredits();
                        mPointsTv.setText(credits);
                        mCredits = Integer.valueOf(credits);
                    } else {
                        mPointsTv.setText("暂无数据");
                    }
                }

                @Override
                public void onFail(ZHHttpResult result, String msg) {
                    mPointsTv.setText("请求失败，点击重试");
                }
            });
        }
    }

    /**
     * 先查询积分，在去登陆
     */
    private void queryCreditsAndLogin() {
        // Same points lookup as queryCredits, but the fresh value is then passed on to openDuiBa,
        // so the shop always opens with the current balance.
        int custId = UserInfoUtil.getCurUserCustomerId(getActivity());
        if (custId == 0) {
            mPointsTv.setText("尚未登录");
        } else {
            String url = WorldData.BaseHttp + "/MyService/queryCredits?customerId=" + custId;
            ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<CreditEntity>() {
                @Override
                public void onSuccess(ZHHttpResult result, CreditEntity data) {
                    if (data != null) {
                        String credits = data.getCredits();
                        mPointsTv.setText(credits);
                        mCredits = Integer.valueOf(credits);
                        // The uid is read again from UserInfoUtil and turned into a string by
                        // concatenation with "", which matches the String parameter of openDuiBa.
                        openDuiBa("" + UserInfoUtil.getCurUserCustomerId(getActivity()), mCredits);
                    } else {
                        mPointsTv.setText("暂无数据");
                    }
                }

                @Override
                public void onFail(ZHHttpResult result, String msg) {
                    mPointsTv.setText("请求失败，点击重试");
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Branches that need a user call checkLogined first. When it is false they show the login
        // dialog and break out of the switch, so the guarded action never runs.
        int id = view.getId();
        switch (id) {
            case R.id.tv_points_rule:
                startActivity(new Intent(getActivity(), IntegralRuleActivity.class));
                break;
            case R.id.id_points_ll:
                MobclickAgent.onEvent(getActivity(), "mypoints");
                goToActivity(CreditsHistoryActivity.class);
                break;
            case R.id.id_shop_ll:
                MobclickAgent.onEvent(getActivity(), "shop");
                if (!checkLogined()) {
                    showLoginDailog();
                    break;
                }
                LogUtil.i("zl", "MineFragment mCredits is " + mCredits);
                // The shop is not opened directly; queryCreditsAndLogin fetches the balance first
                // and opens the shop only if that reply has data.
                queryCreditsAndLogin();
                break;
            case R.id.id_user_info_ll:
                MobclickAgent.onEvent(getActivity(), "userinfo");
                if (!checkLogined()) {
                    showLoginDailog();
                    break;
                }
                goToActivity(MyProfileActivity.class);
                break;
            case R.id.id_location_ll:
                if (!checkLogined()) {
                    showLoginDailog();
                    break;
                }
                MobclickAgent.onEvent(getActivity(), "loaction");
                // Asks the device bound to the user's phone number to report its position;
                // terminalReportSuccess then polls for the result.
                locationPresenter.terminalReport(UserInfoUtil.getCurUserMobliePhone(getActivity()));
                break;
            case R.id.id_service_loc_ll:
                MobclickAgent.onEvent(getActivity(), "serviceloc");
                if (!checkLogined()) {
                    showLoginDailog();
                    break;
                }
                requestAddress();
                break;
            case R.id.id_my_answer_ll:
                MobclickAgent.onEvent(getActivity(), "myanswer");
                goToActivity(MyAnswerActivity.class);
                break;
            case R.id.id_suggestion_ll:
                MobclickAgent.onEvent(getActivity(), "suggestion");
                if (!checkLogined()) {
                    showLoginDailog();
                    break;
                }
                goToActivity(MoreRequestActivity.class);
                break;
            case R.id.id_agency_introduce_ll:
                MobclickAgent.onEvent(getActivity(), "introduce");
                showPingTaiJieShao();
                break;
            case R.id.id_service_aim_ll:
                showServiceAim();
                break;
            case R.id.id_contact_us_ll:
                MobclickAgent.onEvent(getActivity(), "contactus");
                showContactUs();
                break;
            case R.id.id_setting_iv:
                MobclickAgent.onEvent(getActivity(), "mysetting");
                goToActivity(MoreSettingActivity.class);
                break;
            // Both the header avatar and the toolbar avatar use this id (see initCtrls), so a tap
            // on either one starts the photo picker.
            case R.id.id_avatar_iv:
                if (!checkLogined()) {
                    showLoginDailog();
                    break;
                }
                takePhoto();
                break;
        }
    }


    /**
     * 兑吧
     * <p/>
     * 打开兑吧接口，跳转
     */
    private void openDuiBa(String uid, int credits) {
        Log.i("zl", "NewsListFragment openDuiba uid is " + uid + " credits is " + credits);
        // The helper returns an Observable of the redirect URL; results are moved to the main
        // thread because onNext starts an activity.
        NewsRetrofitHelper.getInstance().openDuiBa(uid, credits)
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<String>() {
                    @Override
                    protected void onError(ApiException ex) {
                        Log.i("zl", "the dbredirect url is err" + ex.getDisplayMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(String dbredirect) {
                        // A null or empty redirect is ignored, so no page opens and nothing is
                        // shown to the user.
                        if (dbredirect != null && !dbredirect.isEmpty()) {
                            Log.i("zl", "the dbredirect url is " + dbredirect);
                            Router.showDetail(getActivity(), "兑吧", dbredirect, null, null, null);
                        }
                    }
                });
    }


    private void takePhoto() {
        // At most one photo can be picked, and the camera and GIFs are allowed. Passing this
        // fragment sends the result to onActivityResult below under PhotoPicker.REQUEST_CODE.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(true)
                .start(getActivity(), this, PhotoPicker.REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            // The picker returns paths under the "SELECTED_PHOTOS" key. An empty or missing list
            // ends the flow, and otherwise only the first path is uploaded.
            ArrayList<String> imgList = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (imgList == null || imgList.size() <= 0) {
                return;
            }
            String imgPath = imgList.get(0);
            uploadImage(imgPath);
        }
    }

    private void uploadImage(String imgPath) {
        String url = WorldData.UPLOAD_FILE;
        // The upload listener opens the loading dialog itself and closes it on success or failure.
        // On success the first returned file URL goes on to updateCustomerInfoIconById.
        ZHUploadUtil.uploadFile(getActivity(), url, imgPath, new ZHUploadUtil.OnFileUploadListener() {
            @Override
            public void onFileUploadStart() {
                showLoadingDlg();
            }

            @Override
            public void onFileUploadSuccees(List<String> urls) {
                closeLoadingDlg();
                String fileUrl = urls.get(0);
                updateCustomerInfoIconById(fileUrl);
            }

            @Override
            public void onFileUplaodFailed(String failMsg) {
                closeLoadingDlg();
                showErrorToast(failMsg);
            }
        });
    }

    /**
     * 修改头像
     */
    private void updateCustomerInfoIconById(String iconUrl) {
        int customerId = UserInfoUtil.getCurUserCustomerId(getActivity());
        // The icon URL is appended to the query without encoding, so a URL with its own '&' or '?'
        // changes the query string.
        String url = WorldData.BaseHttp + "/MyService/updateCustomerInfoIconById?icon=" + iconUrl + "&customerId=" + customerId;

        GsonRequest<BaseStringResponse> request = new GsonRequest<BaseStringResponse>(Request.Method.GET,
                url, BaseStringResponse.class, "", new Response.Listener<BaseStringResponse>() {
            @Override
            public void onResponse(BaseStringResponse responese) {
                String desc = responese.getDesc();
                if (responese.isSuccess()) {
                    // The saved avatar is the URL from the response data, not the uploaded file
                    // URL. Both avatars are redrawn from that stored value.
                    if (responese.hasData()) {
                        ToastHelper.showSuccessToast(getActivity(), "修改头像成功", Toast.LENGTH_SHORT);
                        UserInfoUtil.saveCurUserAvatar(getActivity(), responese.getData());
                        showAvatar(mAvatarIv);
                        showAvatar(mToolbarAvatarIv);
                    } else {
                        LogUtil.e(TAG, "接口成功，可是没返回数据");
                    }
                } else {
                    ToastHelper.showErrorToast(getActivity(), desc, Toast.LENGTH_SHORT);
                }
                // The dialog is closed after every parsed response, success or not. The error
                // listener closes it as well.
                closeLoadingDlg();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("sunhome", "onResponse" + volleyError);
                closeLoadingDlg();
                showWarningDialog("警告", "当前网络不给力，请稍后再试");
                Toast.makeText(getActivity(), "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
            }
        });

        // The tag lets onDestroy cancel this request if the fragment goes away before it finishes.
        request.setTag(TAG);
        VolleyHelper.getInstance(getActivity()).getAPIRequestQueue().add(request);
    }

    /**
     * 平台简介
     * <p/>
     * 查看数据
     */
    private void showPingTaiJieShao() {
        // Each of the three show* methods needs the list to be longer than its index. For example,
        // with two items the introduction and aim get content and the contact page gets an empty
        // body.
        if (mListServiceType != null && mListServiceType.size() > 0) {
            goToActivity(prepareIntent("平台简介", mListServiceType.get(0).content));
        } else {
            goToActivity(prepareIntent("平台简介", ""));
        }
    }

    /**
     * 服务宗旨
     * <p/>
     * 查看数据
     */
    private void showServiceAim() {
        if (mListServiceType != null && mListServiceType.size() > 1) {
            goToActivity(prepareIntent("服务宗旨", mListServiceType.get(1).content));
        } else {
            goToActivity(prepareIntent("服务宗旨", ""));
        }
    }

    /**
     * 联系我们
     * <p/>
     * 查看数据
     */
    private void showContactUs() {
        if (mListServiceType != null && mListServiceType.size() > 2) {
            goToActivity(prepareIntent("联系我们", mListServiceType.get(2).content));
        } else {
            goToActivity(prepareIntent("联系我们", ""));
        }
    }

    /**
     * Only title and detail change between pages. The id is always "1" and the other URL extras
     * are empty strings.
     */
    private Intent prepareIntent(String title, String content) {
        Intent intent = new Intent();
        intent.setClass(getActivity().getApplicationContext(), DetailRichTextActivity.class);
        intent.putExtra("id", "1");
        intent.putExtra("title", title);
        intent.putExtra("detail", content);
        intent.putExtra("outurl", "");
        intent.putExtra("imgUrl", "");
        intent.putExtra("standardPicUrl", "");
        intent.putExtra("highPicUrl", "");
        return intent;
    }


    protected boolean requestAddress() {
        // Returns false at once; the choice of screen is made later in the callback. A non-empty
        // address list opens the address list, and an empty or null list opens the add-address
        // screen.
        showLoadingDlg();
        int customerId = UserInfoUtil.getCurUserCustomerId(getActivity());
        String token = UserInfoUtil.getCurUserAuthMark(getActivity());
        String url = WorldData.BaseHttp + "/MyService/qryCustomerArea?authMark=" + token + "&customerId=" + customerId;
        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<List<CustomerAddress>>() {
            @Override
            public void onSuccess(ZHHttpResult result, List<CustomerAddress> data) {
                closeLoadingDlg();
                if (data != null && data.size() > 0) {
                    Intent itent = new Intent(getActivity(), CustomerAddressActivity.class);
                    // The action string is set on an explicit intent, so the target class is fixed
                    // and the action serves only as a marker for the opened activity to read.
                    itent.setAction("com.zte.sunhome.fragment.MyProfileFragment");
                    startActivity(itent);
                }else{
                    Intent itent = new Intent(getActivity(), AddAddressActivity.class);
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

    /**
     * AppBarLayout滑动监听
     * <p/>
     * 改变toolbar title颜色，显示和隐藏toolbar头像
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // getTotalScrollRange is the full collapse distance and the offset is 0 or negative, so
        // abs runs from 0 (fully open) to totalRange (fully collapsed).
        int totalRange = appBarLayout.getTotalScrollRange();
        int abs = Math.abs(offset);

        changeToolBarTitleTvTextColor(totalRange, abs);

        // The toolbar switches state at half of the collapse. Integer division means a range of
        // 201 switches once abs is above 100.
        if (abs > totalRange / 2) {
            // The flag changes only when the halfway point is crossed, so text updates and avatar
            // animations run once per crossing and not on every offset callback.
            if (!mAppBarOpened) {
                String title = UserInfoUtil.getCurUserName(getActivity());
                // An empty stored name falls back to the same login prompt that showName uses.
                if (TextUtils.isEmpty(title)) {
                    title = "点击登陆";
                }
                mToolbarTitleTv.setText(title);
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
     * 改变toolbar title颜色
     */
    private void changeToolBarTitleTvTextColor(int totalRange, int offset) {
        // No update happens when fully collapsed. This also covers a range of 0, where offset is 0
        // too, so the division below never uses 0.
        if (offset != totalRange) {
            float alpha = (float) totalRange;
            // The shade goes from white when open to black when collapsed. For example, a range of
            // 200 and an offset of 100 give c = 0.5 and color 127, a mid-gray.
            float c = 1 - offset / (alpha * 1.0f);
            int color = (int) (0xff * c);
            color = Color.rgb(color, color, color);
            mToolbarTitleTv.setTextColor(color);
        }
    }

    /**
     * 显示或隐藏toolbar头像
     */
    private void showToolbarAvatar(final boolean show) {
        // The deltas are fractions of the parent height. Showing slides the toolbar avatar up from
        // one parent height below into place, and hiding slides it back down.
        float fromYDelta = show ? 1.0f : 0.0f;
        float ToYDelta = show ? 0.0f : 1.0f;

        // The large avatar is hidden while the toolbar copy is shown, so only one avatar is
        // visible at a time.
        mAvatarIv.setVisibility(show ? View.GONE : View.VISIBLE);

        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, fromYDelta, Animation.RELATIVE_TO_PARENT, ToYDelta);
        animation.setDuration(200);
        // fillAfter keeps the view at its end position after the 200 ms run, so a hidden avatar
        // stays moved out instead of jumping back.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view is made visible at the start so the slide-out can be seen.
                // onAnimationEnd then sets the final visibility from show.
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

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    @Override
    public void terminalReportSuccess() {
        Log.i("zl", "termianlReportSuccess");
        // Waits 30000 ms after the report before asking for the last known position, giving the
        // device time to send it; the subscription is not stored anywhere.
        Observable.timer(30000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        locationPresenter.queryLastPosition(UserInfoUtil.getCurUserMobliePhone(getActivity()));
                    }
                });
    }

    @Override
    public void getLocationSuccess(List<LocationDataBean> locationDataBeans) {
        Log.i("zl", "getLocationSuccess");
        // The wait dialog is closed even when the list is empty; in that case no map screen opens.
        hideLoading();
        if (null != locationDataBeans && locationDataBeans.size() > 0) {
            // Only the first entry is used. Its latitude and longitude strings are parsed to
            // doubles and passed to the map screen as a LocationInfo under the "location" key.
            LocationDataBean bean = locationDataBeans.get(0);
            double lat = Double.valueOf(bean.getMapLat());
            double lnt = Double.valueOf(bean.getMapLng());
            String des = bean.getPositionDesc();
            Intent intent = new Intent(getActivity(), ShowBaiDuMapActivity.class);
            Log.i("zl", "MineFragment mLatitude:" + lat);
            Log.i("zl", "MineFragment mLatitude:" + lnt);
            LocationInfo info = new LocationInfo();
            info.setLat(lat);
            info.setLon(lnt);
            info.setAddress(des);
            intent.putExtra("location", info);
            startActivity(intent);
        }
    }

    @Override
    public void startLoading() {
        // The returned dialog is kept so hideLoading can close it later.
        waitDialog = showDialog("定位中。。。");
    }

    @Override
    public void hideLoading() {
        Log.i("zl", "hideLoading");
        if (null != waitDialog)
            waitDialog.dismiss();
    }

    @Override
    public void showError(String msg, int code) {
        hideLoading();
        handlerError(code);
        // A message containing the fixed "terminal not registered" text is replaced by a set
        // advice text, and any other message is shown as received.
        if (msg.contains("终端未开户"))
            Toast.makeText(mContext, "您在平台未有卡片机登记，详细请联系热线55501234咨询", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

    }

    /**
     * Only logs the code; showError calls it before showing its toast.
     */
    public void handlerError(int code) {

        LogUtils.i("zl", "code:" + code);

    }

    @Override
    public void onDestroy() {
        // Cancels only Volley requests tagged with TAG, such as the avatar update; it runs before
        // super.onDestroy while getActivity is still available.
        VolleyHelper.getInstance(getActivity()).getAPIRequestQueue().cancelAll(TAG);
        super.onDestroy();
    }
}
