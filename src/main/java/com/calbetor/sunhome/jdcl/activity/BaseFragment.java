/*
 * Serves as a base fragment that gives subclasses lifecycle hooks, a shared title bar, toasts,
 * dialogs and a login prompt. onViewCreated calls initView and then initData, so subclasses look
 * up views and load data only once the view exists. The title bar is wired by inittopview, and
 * setTitleText works only after that call. mToast and mLoadingDialog are created on first use and
 * then reused. showLoginDailog starts the login screen with BaseActivity.REQ_LOGIN, and
 * onActivityResult turns its result into onLoginSueecced or onLoginFailed.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.fragment.mainpage.dialog.IDialog;
import com.calbetor.sunhome.jdcl.fragment.mainpage.dialog.WaitDialog;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.ZHDensityUtil;
import com.calbetor.sunhome.jdcl.views.WarningDialog;

public class BaseFragment extends Fragment implements View.OnClickListener{

	/**
	 * Uses the runtime subclass's simple name, so log lines from each subclass carry that
	 * subclass's own name.
	 */
	protected String TAG = getClass().getSimpleName();

	/**
	 * One toast is kept and its text replaced, so quick repeated calls update a single toast
	 * instead of queuing many.
	 */
	private Toast mToast = null;

	private Dialog mDialog;
	/**
	 * Created on the first showLoadingDlg call and then reused; dismissed by closeLoadingDlg and
	 * again in onDestroy.
	 */
	private Dialog mLoadingDialog;

	public SunHomeApplication sunHomeApplication;

	protected Boolean isCustomer;

	//*******************************initTop实现************************************
	private View mTopView;
	TextView mTvTitle;
	TextView mTvRight;
	FrameLayout mLlRight;
	LinearLayout mLlBack;
	ImageView mRightIv;
	ImageView mIvBack;

	/**
	 * Holds the activity passed to onAttach.
	 */
	protected Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Log.i("zl", "BaseFragment onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("zl", "BaseFragment onCreate ");
		// The cast needs the host's Application to be a SunHomeApplication, or it throws
		// ClassCastException.
		sunHomeApplication = (SunHomeApplication) getActivity().getApplication();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.i("zl", "BaseFragment onViewCreated111 ");
		// initView runs before initData, so data loading in a subclass can rely on views found in
		// initView.
		initView(view);
		initData();
	}
	public void initView(View view){

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.e(TAG, "setUserVisibleHint : " + isVisibleToUser);
	}

	//topview
	public void inittopview(){
		// findViewById here goes through getView(), so this must run after onCreateView has
		// returned a view, for example from initView. The layout must also contain every id looked
		// up below.
		mTopView = findViewById(R.id.top);

		mTvTitle = (TextView) findViewById(R.id.tv_top_title);
		// Sets a fixed default title and right-hand text; setTitleText can replace the title
		// afterwards.
		mTvTitle.setText("添加服务地址");
		mTvRight = (TextView) findViewById(R.id.tv_refresh);
		mTvRight.setText("取消");

		mLlRight = (FrameLayout) findViewById(R.id.ll_refresh);

		mRightIv = (ImageView) findViewById(R.id.id_top_right_iv);

		// All three views share mOnClickListener, which sends the back area and the back icon to
		// onLeftClicked and the right area to onRightClicked.
		mLlRight.setOnClickListener(mOnClickListener);
		mLlBack = (LinearLayout) findViewById(R.id.ll_back);
		mLlBack.setOnClickListener(mOnClickListener);
		mIvBack = (ImageView) findViewById(R.id.img_top_back_back);
		mIvBack.setOnClickListener(mOnClickListener);
	}
	public void setTitleText(String title) {
		// Does nothing until inittopview has set mTvTitle.
		if (mTvTitle != null) {
			// The title's available width is a dimension resource converted from pixels to dp
			// before being compared.
			if(shouldUseMarqueeStyle(title,ZHDensityUtil.px2dip(getActivity(),getResources().getDimensionPixelSize(R.dimen.system_wh_46x)))){
				userMarqueeStyle(mTvTitle);
			}
			mTvTitle.setText(title);
		}
	}

	public void userMarqueeStyle(TextView textView) {
		// Repeats the scroll without limit. The view needs to be focusable and single-line with
		// horizontal scrolling, or the marquee does not move.
		textView.setMarqueeRepeatLimit(Integer.MAX_VALUE);
		textView.setFocusable(true);
		textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textView.setSingleLine();
		textView.setFocusableInTouchMode(true);
		textView.setHorizontallyScrolling(true);
	}

	/**
	 * Estimates how many characters fit by dividing the width in dp by the font size in dp. For
	 * example, a width of 200 dp and a 16 dp font give 12 characters, so a 13-character title
	 * returns true. Integer division rounds the fit down.
	 */
	public boolean shouldUseMarqueeStyle(String title,int tvWidth) {
		int fontPx = (int) mTvTitle.getTextSize();
		int fontDp = ZHDensityUtil.px2dip(getActivity(),fontPx);
		int titleLen = title.length();
		int maxLen = tvWidth/fontDp;
		if(titleLen > maxLen){
			return true;
		}else{
			return false;
		}
	}
	//******************************************************************************



	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.ll_back:
				case R.id.img_top_back_back:
					Log.i("zl","BaseFragment onleft ll_back");
					onLeftClicked();
					break;
				case R.id.ll_refresh:
					onRightClicked();
					break;
			}
		}
	};

	protected void onLeftClicked() {
		Log.i("zl","BaseFragment onLeftClicked");
	}

	protected void onRightClicked() {

	}

	/**
	 * Reuses the existing toast when there is one, so only the text changes before it is shown
	 * again.
	 */
	public void showToast(String msg){
		if(mToast != null){
			mToast.setText(msg);
		}else{
			mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	protected void initTitle(View view){
	}

	public void showUnLoginDlg() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("登录失效，请登录后再继续!");
		builder.setTitle("提示");

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}


	/**
	 * network_error is set by subclasses. While it is null, this only logs.
	 */
	public void showNetError(){
		if(network_error != null){
			network_error.setVisibility(View.VISIBLE);
		} else {
			Log.i(TAG, "network_error==null");
		}
	}

	public void closeNetError(){
		if(network_error != null){
			network_error.setVisibility(View.GONE);
		}
	}

	protected LinearLayout network_error;
	/**
	 * Same reuse as showToast(String), but looks the text up from a string resource id.
	 */
	public void showToast(int id){
		if(mToast != null){
			mToast.setText(getResources().getString(id));
		}else{
			mToast = Toast.makeText(getActivity(), getResources().getString(id), Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * The first call creates and shows the dialog. Later calls show it again only if it is hidden,
	 * and calls made while it is showing do nothing.
	 */
	public void showLoadingDlg(){
		if (mLoadingDialog == null) {
			mLoadingDialog = new Dialog(getActivity(), R.style.loading_dlg_bg);
			mLoadingDialog.setContentView(R.layout.loading_dialog_layout);
			mLoadingDialog.show();
		} else if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.setTitle("");
			mLoadingDialog.show();
		}
	}

	public void closeLoadingDlg(){
		if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	public void initData() {
	}

	@Override
	public void onDestroy() {
		// Dismissing before super.onDestroy keeps a showing loading dialog from staying up after
		// the fragment is destroyed.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		super.onDestroy();
	}


	/**
	 * The positive button opens the login screen. The negative button reports failure at once
	 * through onLoginFailed.
	 */
	protected void showLoginDailog() {
		Log.i("sunhome", "the  ret is -2  showLoginDailog ");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("登录失效，请登陆后再继续");
		builder.setPositiveButton("登陆", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent it = new Intent();
				it.setClass(getActivity(), LoginWithPasswordActivity.class);
				// Started from the fragment, so the result comes back to this fragment's
				// onActivityResult under REQ_LOGIN.
				startActivityForResult(it, BaseActivity.REQ_LOGIN);

				dialog.dismiss();

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				onLoginFailed();
			}
		});
		builder.create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 101 counts as a successful login. Any other result for REQ_LOGIN,
		// including a cancelled activity, calls onLoginFailed. Other request codes are passed only
		// to super.
		if (requestCode == BaseActivity.REQ_LOGIN) {
			if (resultCode == 101) {
				Log.i("zl","BaseFragment onActivityResult login");
				onLoginSueecced();
			} else {
				onLoginFailed();
			}
		}
	}

	protected void onLoginFailed() {
		Log.e(TAG, "onLoginFailed");
	}

	protected void onLoginSueecced() {
		Log.e(TAG, "onLoginSueecced");
	}

	protected boolean checkLogined() {
		return UserInfoUtil.isUserLogined(getActivity());
	}

	public void showErrorToast(String msg) {
		ToastHelper.showErrorToast(getActivity(), msg, Toast.LENGTH_SHORT);
	}

	public void showNomalToast(String msg) {
		ToastHelper.showToast(getActivity(), msg, Toast.LENGTH_SHORT);
	}

	public void showSuccessToast(String msg) {
		ToastHelper.showSuccessToast(getActivity(), msg, Toast.LENGTH_SHORT);
	}

	protected void goToActivity(Class<? extends Activity> clazz) {
		Intent intent = new Intent(getActivity(), clazz);
		startActivity(intent);
	}

	protected void goToActivity(Intent intent) {
		startActivity(intent);
	}

	/**
	 * getView() is null before onCreateView and after the view is destroyed, so callers must stay
	 * inside the view's lifetime.
	 */
	protected View findViewById(int resId) {
		return getView().findViewById(resId);
	}


	/**
	 * All three callbacks just dismiss the dialog. The listener is set after show(), so a subclass
	 * that wants other actions has to build its own dialog.
	 */
	public void showWarningDialog(String title,String content) {
		final WarningDialog warningDialog = new WarningDialog(getActivity(),title,content,"确定","取消");
		warningDialog.show();
		warningDialog.setClicklistener(new WarningDialog.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				warningDialog.dismiss();
			}
			@Override
			public void doCancel() {
				warningDialog.dismiss();
			}
			@Override
			public void doOperate() {
				warningDialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * The wait dialog belongs to the host activity. These helpers act only when that activity
	 * implements IDialog; otherwise hideDialog does nothing and the showDialog overloads return
	 * null.
	 */
	protected void hideDialog() {
		FragmentActivity activity = getActivity();
		if (activity instanceof IDialog) {
			((IDialog) activity).hideWaitDialog();
		}
	}

	protected WaitDialog showDialog() {
		// Uses the default R.string.loading text.
		return showDialog(R.string.loading);
	}

	protected WaitDialog showDialog(int resid) {
		FragmentActivity activity = getActivity();
		if (activity instanceof IDialog) {
			return ((IDialog) activity).showWaitDialog(resid);
		}
		return null;
	}

	protected WaitDialog showDialog(String text) {
		FragmentActivity activity = getActivity();
		return activity instanceof IDialog ? ((IDialog) activity).showWaitDialog(text) : null;
	}

	/**
	 * Returns false by default; subclasses override this to report that they handled a back press.
	 */
	public boolean onBackPressed() {
		return false;
	}
}
