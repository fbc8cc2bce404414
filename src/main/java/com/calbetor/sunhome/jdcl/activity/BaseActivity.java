/*
 * Common base for the app's screens. It registers each instance in SunHomeApplication.specAcMap by
 * class name on create and clears it on destroy, tracks visibility through the lifecycle to gate
 * the wait dialog, and forwards pause and resume to JPush and Umeng analytics. It also supplies
 * the shared header bar, bound by inittopview, whose setters assume that call has already
 * happened, plus loading and wait dialogs, toasts and warning dialogs. Server return codes go
 * through checkRet: a -2 clears the cookie and raises the login prompt, whose result comes back
 * through onActivityResult to overridable login hooks. Drawable ids are looked up by service id in
 * a name map built once by reflection.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.LocationClient;
import com.umeng.analytics.MobclickAgent;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.fragment.mainpage.dialog.DialogHelper;
import com.calbetor.sunhome.jdcl.fragment.mainpage.dialog.IDialog;
import com.calbetor.sunhome.jdcl.fragment.mainpage.dialog.WaitDialog;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.LogUtils;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.ZHDensityUtil;
import com.calbetor.sunhome.jdcl.views.WarningDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BaseActivity extends AppCompatActivity implements IDialog {

	/**
	 * Request code used both to start the login screen and, in onActivityResult, as the result
	 * code that counts as a successful login.
	 */
	public static final int REQ_LOGIN = 101;
    public static final int REQ_LOGIN_DUIBA = 102;

	/**
	 * Created lazily by showLoadingDlg; closeLoadingDlg only hides it, while endLoadingWait also
	 * drops it so the next show builds a new one.
	 */
	protected Dialog mLoadingDialog;
	/**
	 * Instance field computed per object, so each subclass gets its own simple class name; a
	 * subclass field with the same name hides it.
	 */
	public String TAG = getClass().getSimpleName();
	LocationClient mLocClient;
	public SunHomeApplication sunHomeApplication;

	/**
	 * JPush 设置别名和标签的结果回调
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		// Maps the JPush result code to a log line: 0 is success, 6002 a timeout, and any other
		// code is logged with its number.
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				break;
			default:
				logs = "Failed with errorCode = " + code;
				break;
			}
			Log.i("hb", logs);
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the application object to be a SunHomeApplication; subclasses use this
		// field, so they must call super.onCreate before touching it.
		sunHomeApplication = (SunHomeApplication) getApplication();
		String acName = this.getClass().getName();
		// Keyed by class name, so a second instance of the same screen replaces the first entry.
		SunHomeApplication.specAcMap.put(acName, this);
        // Set here as well as in onResume, so a wait dialog can be shown before the first resume.
        mIsVisible=true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		String acName = this.getClass().getName();
		Log.i("hb","ac destory:"+acName);
		// The key stays in the map with a null value rather than being removed, and destroying any
		// instance of a class clears the entry even if another instance registered later.
		SunHomeApplication.specAcMap.put(acName, null);
	}

	public void showLoadingDlg(){
		// The first call builds and shows the dialog; later calls reuse it and only show it if it
		// is hidden.
		if (mLoadingDialog == null){
			mLoadingDialog = new Dialog(this, R.style.loading_dlg_bg);
			mLoadingDialog.setContentView(R.layout.loading_dialog_layout);
			mLoadingDialog.show();
		}else{
			if (!mLoadingDialog.isShowing()) {
				mLoadingDialog.setTitle("");
				mLoadingDialog.show();
			}
		}
	}
	public void closeLoadingDlg(){
		if (mLoadingDialog != null){
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		}
	}


	/**
	 * 清除登陆信息
	 */
	public void clearPrefence(){
		UserInfoUtil.clearAll(this);
	}

	/**
	 * 清除Cookie
	 */
	public void clearCookie() {
		UserInfoUtil.clearCookie(this);
		LogUtil.e(TAG, "clearCookie");
	}

	/**
	 * Returns false for -1 and -2 and true for any other code; -2 also clears the cookie and
	 * prompts for login. Example: checkRet(0, ctx) returns true with no side effect.
	 */
	protected boolean checkRet(int ret, Context context) {
		boolean ok = true;
		switch (ret) {
		case -1:
			ok = false;
			break;
		case -2:
			ok = false;
			Log.i("sunhome", "the ret is -2");
			clearCookie();
			showLoginDailog(context);
			break;
		}
		return ok;
	}

	/**
	 * Same as the two-argument form, except that -1 also shows desc as a short toast; a null desc
	 * appears as the text "null" through string concatenation.
	 */
	protected boolean checkRet(int ret, Context context, String desc) {
		boolean ok = true;
		switch (ret) {
		case -1:
			ok = false;
			Toast.makeText(getApplicationContext(), "" + desc,
					Toast.LENGTH_SHORT).show();
			break;
		case -2:
			ok = false;
			Log.i("sunhome", "the ret is -2");
			clearCookie();
			showLoginDailog(context);
			break;
		}
		return ok;
	}

	protected boolean checkLogined() {
		return UserInfoUtil.isUserLogined(this);
	}

	/**
	 * 登录失效，重新登录
	 * @param context 不是getApplicationContext
	 */
	protected void showLoginDailog(final Context context) {
		Log.i("sunhome", "the  ret is -2  showLoginDailog ");
		// The dialog is built on this activity, not on the context argument.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("登录失效，请登陆后再继续");
		builder.setPositiveButton("登陆", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent it = new Intent();
				it.setClass(getApplicationContext(), LoginWithPasswordActivity.class);
				// The result comes back through onActivityResult with requestCode REQ_LOGIN.
				startActivityForResult(it, REQ_LOGIN);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();

						// The default handler closes the loading dialog so a pending wait does not
						// stay on screen after the user declines.
						onUserCancelLoginBtnClicked();
					}
				});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only REQ_LOGIN requests are handled: result REQ_LOGIN calls onLoginSueecced, and any
		// other result code, such as RESULT_CANCELED, calls onLoginFailed.
		if(requestCode == REQ_LOGIN){
			if(resultCode == REQ_LOGIN){
				onLoginSueecced();
			} else {
				onLoginFailed();
			}
		}
	}

	/**
	 * Hook for subclasses; the default only logs.
	 */
	protected  void onLoginFailed(){
		LogUtil.e(TAG,"onLoginFailed");
	}

	protected  void onLoginSueecced(){
		LogUtil.e(TAG,"onLoginSueecced");
	}

    public void onUserCancelLoginBtnClicked(){
        LogUtil.e(TAG, "onUserCancelLoginBtnClicked");
        closeLoadingDlg();
    }

	public void showErrorToast(String msg){
		ToastHelper.showErrorToast(this,msg, Toast.LENGTH_SHORT);
	}

	public void showNomalToast(String msg){
		ToastHelper.showToast(this, msg, Toast.LENGTH_SHORT);
	}

	public void showSuccessToast(String msg){
		ToastHelper.showSuccessToast(this, msg, Toast.LENGTH_SHORT);
	}

	public void showWarningDialog(Context context){
		// Confirm closes the dialog and finishes the activity; cancel and the third action only
		// close it.
		final WarningDialog warningDialog = new WarningDialog(context, "警告", "当前网络不给力，请稍后再试", "确定", "取消");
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
			}

			@Override
			public void doOperate() {
				warningDialog.dismiss();
			}
		});

	}

	/**
	 * 头部后退，刷新视图
	 */
	LinearLayout mLlBack;
	ImageView mIvBack;
	TextView mTvTitle;
	FrameLayout mLlRight;
	TextView mTvRight;
	ImageView mRightIv;
	private View mTopView;
	/**
	 * Must run after setContentView with a layout containing these ids; the default title and
	 * right text stay unless setTitleText or setRightTvText replaces them, and most header setters
	 * use these fields without a null check.
	 */
	public void inittopview() {
		mTopView = findViewById(R.id.top);
		mTvTitle = (TextView) findViewById(R.id.tv_top_title);
		mTvTitle.setText("添加服务地址");
		mTvRight= (TextView) findViewById(R.id.tv_refresh);
		mTvRight.setText("取消");
		mLlRight = (FrameLayout) findViewById(R.id.ll_refresh);
		mRightIv= (ImageView) findViewById(R.id.id_top_right_iv);
		mLlRight.setOnClickListener(mOnClickListener);
		mLlBack = (LinearLayout) findViewById(R.id.ll_back);
		mLlBack.setOnClickListener(mOnClickListener);
		mIvBack = (ImageView) findViewById(R.id.img_top_back_back);
	}

	public View getTopView() {
		return mTopView;
	}

	/**
	 * Hides view_top, a different id from the top view bound in inittopview.
	 */
	public void hideTopView() {
		findViewById(R.id.view_top).setVisibility(View.GONE);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Both back ids lead to onLeftClicked, so overriding that method changes either path;
			// ll_refresh leads to onRightClicked.
			switch (view.getId()) {
			case R.id.ll_back:
				Log.i("zl","BaseActivity llback");
				onLeftClicked();
				break;
			case R.id.img_top_back_back:
				Log.i("zl","BaseActivity img_top_back_back finish");
				onLeftClicked();
				break;
			case R.id.ll_refresh:
				onRightClicked();
				break;
			}
		}
	};

	/**
	 * Replaces the shared right-area listener, so onRightClicked is no longer called for that
	 * view.
	 */
	public void setLlRightClickListener(View.OnClickListener onClickListener) {
		if (mLlRight.getVisibility() == View.GONE) {
			mLlRight.setVisibility(View.VISIBLE);
		}
		mLlRight.setOnClickListener(onClickListener);
	}

	public void setTitleText(String title) {
		if(mTvTitle!=null){
			// Compares the title length against how many characters of the current font fit in the
			// system_wh_46x width, with both measured in dp.
			if(shouldUseMarqueeStyle(title, ZHDensityUtil.px2dip(this, getResources().getDimensionPixelSize(R.dimen.system_wh_46x)))){
				userMarqueeStyle(mTvTitle);
			}
			Log.i("zl","setTitleText");
			mTvTitle.setText(title);
		}
	}

	/**
	 * Worked example: tvWidth 200 dp with a 20 dp font gives maxLen 10, so an 11-character title
	 * returns true and a 10-character one false; integer division rounds the fit down.
	 */
	public boolean shouldUseMarqueeStyle(String title,int tvWidth){
		int fontPx= (int) mTvTitle.getTextSize();
		int fontDp= ZHDensityUtil.px2dip(this,fontPx);
		int titleLen=title.length();
        int maxLen=tvWidth/fontDp;
		return titleLen>maxLen;
	}

	/**
	 * Marquee scrolling needs single line, focus and horizontal scrolling together; the repeat
	 * limit makes it loop without end.
	 */
	public void userMarqueeStyle(TextView textView){
		textView.setMarqueeRepeatLimit(Integer.MAX_VALUE);
		textView.setFocusable(true);
		textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textView.setSingleLine();
		textView.setFocusableInTouchMode(true);
		textView.setHorizontallyScrolling(true);

    }

	public void setTitleClickListener(View.OnClickListener onClickListener) {
		mTvTitle.setOnClickListener(onClickListener);
	}


	public TextView getRightTv(){
		return mTvRight;
	}

	public void setRightTvText(String titel) {
		// An empty or null title hides the whole right area instead of showing blank text;
		// otherwise the text replaces the right icon.
		if(TextUtils.isEmpty(titel)){
			setLlRightVisibility(false);
		}else if(mTvRight!=null){
			mTvRight.setText(titel);
			mLlRight.setVisibility(View.VISIBLE);
			mRightIv.setVisibility(View.GONE);
		}
	}

	public void setRightImg(int imgId){
		// Shows the right area with the icon only; mLlRight and mTvRight must already be bound.
		setLlRightVisibility(true);
		mTvRight.setVisibility(View.GONE);
		if(mRightIv!=null){
			mRightIv.setImageResource(imgId);
		}
	}

	public void setRightTvTextClickListener(View.OnClickListener onClickListener) {
		mTvRight.setOnClickListener(onClickListener);
	}

	public void setLlRightVisibility(boolean visibility){
		// Showing also makes the area clickable, while hiding leaves the clickable flag as it was.
		if(true==visibility){
			mLlRight.setVisibility(View.VISIBLE);
			mLlRight.setClickable(true);
		}else{
			mLlRight.setVisibility(View.GONE);
		}
	}

	public void setLlBackVisibility(boolean visibility) {
		// The area is made clickable whichever visibility is requested.
		mLlBack.setClickable(true);
		if (true == visibility) {
			mLlBack.setVisibility(View.VISIBLE);
		} else {
			mLlBack.setVisibility(View.GONE);
		}
	}

	protected void goToActivity(Class<? extends Activity> targetActivity) {
		startActivity(new Intent(this, targetActivity));
	}

	protected void goToActivity(Intent intent) {
		startActivity(intent);
	}

	protected void goToActivityWithDelay(final Class<? extends Activity> targetActivity, long delay) {
		// The Handler binds to the calling thread's Looper, so this must run on a thread that has
		// one, normally the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				goToActivity(targetActivity);
			}
		}, delay);
	}

	/** Closes the screen after the delay without holding up the calling thread, which needs a Looper. */
	protected void finishWithDelay(long delay) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, delay);
	}

	protected void Log(Object info) {
		// Logs at error level; a null argument is replaced by a fixed message so toString has an
		// object to call.
		if (info == null) {
			info = "日志内容为空";
		}
		LogUtil.e(TAG, info.toString());
	}
	/**
	 * 点击返回/左边按钮
	 */
	protected void onLeftClicked() {
		Log.i("zl","BaseActivity onLeftClicked");
		// Default back behaviour closes the screen; subclasses override it to intercept the header
		// back press.
		finish();
	}

	/**
	 * 点击右边按钮
	 */
	protected void onRightClicked() {
	}

	protected void startLoadingWait() {
		startLoadingWait("Loading...");
	}
	protected void startLoadingWait(String msg) {
		showLoadingDlg();
	}
	/**
	 * Unlike closeLoadingDlg, this releases the dialog, so the next showLoadingDlg builds a new
	 * one.
	 */
	protected void endLoadingWait() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		mLoadingDialog = null;
	}

	/**
	 * 设置服务图标，格式"id_jdcl_"+id。
	 */
	private static Map<String, Integer> iconsMap = new HashMap<>();
	/**
	 * Tries the "id_jdcl_" key first, then the "id_" key, and falls back to ic_launcher. Example:
	 * serviceId 157 tries id_jdcl_157, then id_157.
	 */
	public static int getIconRes(int serviceId) {
		int res = R.drawable.ic_launcher;
		Integer obj = iconsMap.get("id_jdcl_"+serviceId);
		if(obj!=null) {
			res = obj;
		}
		else{
			obj = iconsMap.get("id_"+serviceId);
			if(obj!=null){
				res = obj;
			}
		}
		return res;
	}

	static {
		// Runs once when the class loads, mapping every public field name of R.drawable to its
		// resource id; a field whose value cannot be read as an int is stored with ic_launcher.
		Class<R.drawable> classOfDrawable = R.drawable.class;
		Field[] allIcons = classOfDrawable.getFields();
		for (Field field : allIcons) {
			int iconId = R.drawable.ic_launcher;
			try {
				iconId = field.getInt(null);
			} catch (Exception e) {
			}
			iconsMap.put(field.getName(), iconId);
		}
	}

	/**
	 * 显示提示信息及更新地址的Dialog
	 * @param context	上下文
	 * @param desc		提示信息
	 */
	protected void showWaringDialog(final Context context, String desc) {
		final WarningDialog warningDialog = new WarningDialog(context, "提示", desc, "确定", "取消");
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
				// The third action opens a fixed download address in whichever app handles
				// ACTION_VIEW.
				Uri uri = Uri.parse("https://update.vendor.example/client.location.apk");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});
	}
	/**
	 * 标记当前Activity的可见状态
	 */
	private boolean mIsVisible=false;

	@Override
	protected void onPause() {
		super.onPause();
        // Cleared before the SDK calls, so showWaitDialog stops creating dialogs once the screen
        // leaves the foreground.
        mIsVisible=false;
		JPushInterface.onPause(getApplicationContext());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
        mIsVisible=true;
		MobclickAgent.onResume(this);
		JPushInterface.onResume(getApplicationContext());
	}

	/**
	 * Reports portrait; subclasses can override it.
	 */
	protected int getScreenOrientation() {
		return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a down press outside the focused EditText, the soft keyboard is hidden before normal
		// dispatch, and the press still reaches its target.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// Other actions go straight to the window and then to onTouchEvent, the same order
		// Activity.dispatchTouchEvent uses apart from onUserInteraction, which it calls only for
		// down events.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}


	public  boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			// Bounds are in window coordinates: a press strictly inside them keeps the keyboard,
			// and one on the border or outside hides it. The method returns false when nothing is
			// focused or the focus is not an EditText.
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shared by the showWaitDialog overloads; it is reused while non-null and released by
	 * hideWaitDialog.
	 */
	private WaitDialog mDialog;

	@Override
	public WaitDialog showWaitDialog() {
		return showWaitDialog(R.string.loading);
	}

	@Override
	public WaitDialog showWaitDialog(int resid) {
		return showWaitDialog(getString(resid));
	}

	@Override
	public WaitDialog showWaitDialog(String message) {
		// Returns null without showing anything while the screen is paused, so callers must handle
		// a null result; the first visible call creates the dialog, and later calls only update
		// its message.
		if (mIsVisible) {
			if (mDialog == null) {
				mDialog = DialogHelper.getWaitDialog(this, message);
			}
			if (mDialog != null) {
				mDialog.setMessage(message);
				mDialog.show();
			}
			return mDialog;
		}
		return null;
	}

	@Override
	public void hideWaitDialog() {
		LogUtils.i("zl","BaseActivity hideWaitDialog");
		// Clearing mDialog makes the next show create a fresh one.
		if (null != mDialog) {
			try {
				// If dismiss throws, the exception is printed and mDialog keeps its reference.
				mDialog.dismiss();
				mDialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
