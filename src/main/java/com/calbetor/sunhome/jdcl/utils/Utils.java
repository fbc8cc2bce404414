/*
 * Static helpers used across the app: null-safe emptiness checks, small UI and window adjustments
 * (keyboard, toast, spinner, full screen, orientation, bold text), opening a file by a MIME type
 * derived from its extension, some geometry and easing math, and mappers that turn server status
 * codes into display labels. The methods keep no shared state and can be called in any order. open
 * relies on getExtension. menuLog sends a one-off GET through the shared Volley queue to record a
 * menu click.
 */
package com.calbetor.sunhome.jdcl.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.activity.BaseActivity;
import com.calbetor.sunhome.jdcl.entity.ServiceTypeWrapper;

import java.io.File;
import java.util.Collection;

public final class Utils {
	private static final String TAG = "Utils";

	/**
	 * 检查给定的collection对象是否为空
	 * 
	 * @param col
	 * @return
	 */
	public static boolean isEmpty(Collection<?> col) {
		// A null collection and one of size zero both count as empty, so callers need no separate
		// null check.
		return col == null || col.size() == 0;
	}

	/**
	 * 检查给定的字符串是否为空（null也包括）
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		// The match against "" succeeds only for the empty string, so whitespace-only text such as
		// " " is not treated as empty.
		return str == null || str.equalsIgnoreCase("");
	}

	/**
	 * 弹出软件盘隐藏掉
	 * 
	 * @param context
	 * @param editText
	 */
	public static void hideKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden for the window that editText is attached to, found through its
		// window token.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 产生数据加载和网络请求过程中的提示菊花
	 * 
	 * @param context
	 * @return
	 */
	public static ProgressBar createProgress(Context context) {

		ProgressBar p = new ProgressBar(context);
		p.setIndeterminate(true);

		// The 40 by 40 size is in raw pixels, not dp, so the spinner looks physically smaller on
		// denser screens. CENTER_IN_PARENT takes effect only when the bar is added to a
		// RelativeLayout.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(40, 40);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		p.setLayoutParams(lp);
		return p;
	}

	/**
	 * 提示信息
	 * 
	 * @param context
	 * @param text
	 */
	public static void notify(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 提示信息
	 * 
	 * @param context
	 * @param id
	 */
	public static void notify(Context context, int id) {
		Toast.makeText(context, context.getText(id), Toast.LENGTH_SHORT).show();
	}

	/**
	 * 打开指定文件
	 **/
	public static void open(Context mContext, String fileName) {
		String extension = Utils.getExtension(fileName);
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

		// An unknown extension gives a null MIME type, and the method then returns without
		// starting anything.
		if (mimeType != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(new File(fileName));
			intent.setDataAndType(uri, mimeType);
			// NEW_TASK lets the view activity start from a context that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			mContext.startActivity(intent);
		}
	}

	/**
	 * 根据文件全路径名得到文件扩展名
	 * 
	 * @param filename
	 * @return
	 */
	public static String getExtension(String filename) {
		// split drops trailing empty strings, and the last piece is taken. "report.PDF" gives
		// "pdf", "README" with no dot gives "readme", and "file." gives "file".
		String[] filenameArray = filename.split("\\.");
		return filenameArray[filenameArray.length - 1].toLowerCase();
	}

	/**
	 * 输出某过程耗费时间
	 * 
	 * @param desc
	 * @param time
	 */
	public static void logTime(String desc, long time) {
		// The time value is printed exactly as passed, with no unit attached, so the caller
		// decides what unit it is in.
		Log.e("Timer", desc + " use time: " + time);
	}

	/**
	 * Cubic easing out function
	 * 
	 * @param time
	 * @param start
	 * @param distance
	 * @param overTime
	 * @return
	 */
	public static float easeOut(float time, float start, float distance, float overTime) {

		// Worked example for this cubic ease-out: start 0, distance 100, overTime 10 and time 5
		// give t = -0.5 and t³ = -0.125, so the result is 100 × 0.875 = 87.5. Time 0 returns
		// start, time overTime returns start + distance, and times outside that range are not
		// clamped.
		float t = time / overTime - 1;
		return distance * (t * t * t + 1) + start;

	}

	// 切换全屏显示
	public static void setFullScreen(Activity a, boolean fullscreen) {
		// Each branch adds one flag and clears the opposite one, so the window never carries both
		// fullscreen requests at once.
		if (fullscreen) {
			// 隐藏状态栏
			a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			// 显示状态栏
			a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	// 设置屏幕方向
	public static void setPortraitOrientation(Activity a, boolean portrait) {
		if (portrait) {
			// 竖屏
			a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			// 不指定方向
			a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	// 锁定当前屏幕方向
	public static void lockScreenOrientation(Activity context) {
		final boolean isPortrait = false;
		if (isPortrait) {
			context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			// The lock copies whatever orientation the current configuration reports. If that is
			// neither landscape nor portrait, no orientation is requested.
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	// 解除屏幕方向锁定
	public static void unlockScreenOrientation(Activity context) {
		final boolean isPortrait = false;
		if (!isPortrait) {
			// UNSPECIFIED hands the orientation choice back to the system, undoing a lock set by
			// lockScreenOrientation.
			context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	public static void setBoldText(TextView tv) {
		// Fake bold thickens the strokes of the current typeface instead of switching to a bold
		// font.
		tv.getPaint().setFakeBoldText(true);
	}

	public static boolean isServiceRunning(Context ctx, Class<?> cls) {
		ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for the running services with no limit. Their fully qualified
		// class names are compared with cls, and the first match returns true.
		for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (service.service.getClassName().equals(cls.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * dp转换成px
	 * 
	 * @param context
	 * @param dipValue
	 * @return
	 */
	public static int dip2px(Context context, int dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
		// 15 dp at density 1.5 is 22.5 + 0.5 = 23 px.
		return (int) (dipValue * scale + 0.5f);
	}

	public static String getInsuranceState(String state) {
		String result = "";
		// state must not be null, because equals is called on it. Both the two-digit and one-digit
		// forms are accepted, so "01" and "1" give the same label. Unknown codes return "".
		if (state.equals("00") || state.equals("0")) {
			result = "已报案";
		} else if (state.equals("01") || state.equals("1")) {
			result = "已受理";
		} else if (state.equals("02") || state.equals("2")) {
			result = "已完结";
		} else if (state.equals("03") || state.equals("3")) {
			result = "已注销";
		}
		return result;
	}

	public static String getMyApplyState(String state) {
		String result = "";
		// Only the single-digit codes "1" to "7" match. Any other string, including "01", returns
		// "".
		if (state.equals("1")) {
			result = "未处理";
		} else if (state.equals("2")) {
			result = "已处理";
		} else if (state.equals("3")) {
			result = "本人放弃";
		} else if (state.equals("4")) {
			result = "已申请";
		}else if (state.equals("5")) {
			result = "未入职";
		}else if (state.equals("6")) {
			result = "已联系";
		}else if (state.equals("7")) {
			result = "已入职";
		}
		return result;
	}

	public static String getAidsApplyState(String state) {
		String result = "";
		// Only "0", "1" and "2" are recognised. Any other code returns "", and a null state throws
		// like the other string mappers.
		if (state.equals("0")) {
			result = "待市残联处理";
		} else if (state.equals("1")) {
			result = "已配发";
		} else if (state.equals("2")) {
			result = "未配发";
		}
		return result;
	}

	public static String getAidsApplyName(String state) {
		String result = "";
		// The four ids "753" to "756" are compared as exact strings, so padded or spaced values
		// fall through to "".
		if (state.equals("753")) {
			result = "全额类适配";
		} else if (state.equals("754")) {
			result = "补贴类适配";
		} else if (state.equals("755")) {
			result = "家庭类适配";
		}else if (state.equals("756")) {
			result = "电动类适配";
		}
		return result;
	}

	public static String getAidsAdpatState(String state) {
		String result = "";
		// The codes "0" to "4" map to review stages. Unmatched codes return "".
		if (state.equals("0")) {
			result = "待街道残联预审";
		} else if (state.equals("1")) {
			result = "区残联复审通过";
		} else if (state.equals("2")) {
			result = "区残联复审未通过";
		} else if (state.equals("3")) {
			result = "待区残联复审";
		}else if (state.equals("4")) {
			result = "街道残联预审未通过";
		}
		return result;
	}
	
	
	public static String getInsuranceComeFrom(int num) {
		String result = "";
		// Unlike the string mappers, this one labels any unmatched number, such as 0 or 5, as
		// unknown instead of returning "".
		if (num == 1) {
			result = "管理平台";
		} else if (num == 2) {
			result = "IPTV 终端";
		} else if (num == 3) {
			result = "残联APP Android 手机";
		} else if (num == 4) {
			result = "残联APP IOS";
		} else if (num == 6) {
			result = "残联APP Android 平板";
		} else if (num == 7) {
			result = "残联APP IPad";
		} else {
			result = "未知";
		}
		return result;
	}

	public static String getInsuranceRiskCode(String code) {
		String result = "";
		// The leading zero is significant, so "3" does not match "03" and returns "".
		if (code.equals("03")) {
			result = "家财险";
		} else if (code.equals("27")) {
			result = "意外险";
		}
		return result;
	}
	
	public static String getInsuranceAplay(String code) {
		String result = "";
		// This is the only status mapper here that accepts null; it returns "" for it.
		if (code!=null) {
			if (code.equals("0")) {
				result = "长期有效";
			} else if (code.equals("1")) {
				result = "半年有效";
			}
		}
		return result;
	}
	
	public static String getInsuranceCaiLiaoBeiZhu(int code) {
		String result = "";
		// Only 12, 13 and 14 are recognised. The label for 14 contains a CR LF, so it shows on two
		// lines in a TextView.
		switch (code) {
		case 12:
			result = "原件";
			break;
		case 13:
			result = "复印件";
			break;
		case 14:
			result = "原件或\r\n复印件";
			break;

		default:
			break;
		}
		return result;
	}
	
	public static boolean isPad(WindowManager wm) {
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		double x = Math.pow(size.x, 2);
		double y = Math.pow(size.y, 2);
		double diagonal = Math.sqrt(x + y);
		// 屏幕对角线英寸数
		double screenInches = diagonal / (160.0f * displayMetrics.density);
		// The threshold is 6 inches of physical diagonal, which differs from ZHDeviceUtil.isPad's
		// check on the screen-size class.
		if (screenInches >= 6.0d) {
			return true;
		}
		return false;
	}
	
	public static void menuLog(final BaseActivity ac, String pid, String tag){
        int customerId = UserInfoUtil.getCurUserCustomerId(ac);
        // customerId comes from UserInfoUtil for the current user, pid is inserted as passed, and
        // visitChannel is fixed at 1.
        String url = WorldData.BaseHttp + "/Supplier/qryCDPFCateclass?pid=" + pid + "&visitChannel=1&customerId=" + customerId;
        GsonRequest<ServiceTypeWrapper> serviceTypeWrapperQuest = new GsonRequest<ServiceTypeWrapper>(Request.Method.GET, url, ServiceTypeWrapper.class,"",
                new Response.Listener<ServiceTypeWrapper>() {
                    @Override
                    public void onResponse(ServiceTypeWrapper serviceTypeWraper) {
                        // The parsed ServiceTypeWrapper is not used. Success and failure each only
                        // write a log line, so the caller gets no result back.
                        Log.i("logSuccess","菜单点击次数统计成功！");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.i("logError","菜单点击次数统计失败！");
            }
        });
        // The tag lets a caller cancel this pending request through the queue's cancelAll(tag).
        serviceTypeWrapperQuest.setTag(tag);
        VolleyHelper.getInstance(ac).getAPIRequestQueue().add(serviceTypeWrapperQuest);
    }

}
