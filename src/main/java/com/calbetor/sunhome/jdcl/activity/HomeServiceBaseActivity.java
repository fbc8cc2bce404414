/*
 * Abstract base for second-level service screens that show a title, a list and dynamically added
 * sections for one parent category id. onCreate sets the layout, reads and checks the pid, and
 * runs initView, where subclasses supply setupNavBar and may override the other hooks.
 * qryCDPFCateclass fetches the child categories for a pid. It passes them, with a caller tag, to
 * showServiceType_Cx, which does nothing unless a subclass overrides it.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.views.ListViewForScrollView;

import java.util.List;

/**
 * 生活服务二级目录基类
 * 该类提供显示数据的控件有：
 * 		navigation
 * 		title
 * 		ListView
 */
public abstract class HomeServiceBaseActivity extends BaseActivity {
	
	public static final int REQ_BIG_CLASS_DATA_TAG = 0x00000064;
	public static final String INTENT_EXTRA_PID = "pid";

	private TextView		mTitle;
	private ListViewForScrollView mListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		initView(initPidFromIntent());
	}
	
	
	protected int getLayoutId(){
		return R.layout.activity_home_service_base;
	}
	
	protected int initPidFromIntent(){
		// The -1 default means a missing extra is rejected along with any negative id.
		int pid = getIntent().getIntExtra(INTENT_EXTRA_PID, -1);
		if(pid < 0){
			throw new IllegalArgumentException("pid 有错，请检查");
		}
		
		return pid;
	}
	
	/**
	 * 基本控件初始化，该方法执行完，标题栏已准备好，
	 * 子类执行完该方法可以只是简单修改相应控件内容
	 */
	protected void initView(int pid){
		// setupNavBar runs before initCtrls, so on the first pass getParItemTitleTv and
		// getListView still return null inside setupNavBar.
		inittopview();
		setupNavBar();
		initCtrls();
	}
	
	protected void initCtrls(){
		mTitle = (TextView)findViewById(R.id.id_title_tv);
		mListView = (ListViewForScrollView)findViewById(R.id.id_lv);
	}
	
	public TextView getParItemTitleTv(){
		return mTitle;
	}
	
	public ListViewForScrollView getListView(){
		return mListView;
	}
	
	/**
	 * 设置导航信息
	 */
	protected abstract void setupNavBar();

	/**
	 * Empty hook. The tag given to qryCDPFCateclass arrives here unchanged, so an override can
	 * tell separate queries apart.
	 */
	protected void showServiceType_Cx(List<ServiceType_Cx> data,int tag){
		
	}

	/**
	 * Each call inflates a new part_home_service view and appends it to id_container_ll, so
	 * repeated calls stack the sections one after another.
	 */
	protected View createPartDaynamic() {
		LinearLayout parentView = (LinearLayout)findViewById(R.id.id_container_ll);
		View view = LayoutInflater.from(this).inflate(R.layout.part_home_service, null);
		parentView.addView(view);
		return view;
	}
	protected void qryCDPFCateclass(int pid,final int tag){
		String url = WorldData.BaseHttp +"/Supplier/qryCDPFCateclass?pid="+pid;
		LogUtil.e(TAG, url);
		showLoadingDlg();
		
		ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<List<ServiceType_Cx>>() {
			
			@Override
			public void onSuccess(ZHHttpResult result, List<ServiceType_Cx> data) {
				closeLoadingDlg();
				showServiceType_Cx(data,tag);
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
	
}
