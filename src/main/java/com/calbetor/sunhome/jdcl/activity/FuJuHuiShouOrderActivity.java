/*
 * Runs an order form where the user attaches photos and picks a fixed drop-off address, then
 * submits an order built from both. On load, requestData fetches the address list, and its first
 * entry becomes the current selection; the address row becomes clickable only once that list has
 * arrived. Photos live in mPhotos, which the photo picker, the preview and the delete callback all
 * replace or trim, and the grid adapter is refreshed after each change. On submit, each photo is
 * uploaded first; the order request is sent only after every upload has returned its result, with
 * the destination id and the joined upload results as parameters.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.adapter.AddPhotoAdapter;
import com.calbetor.sunhome.jdcl.dialog.FuJuOrderStableAddressPopWindow;
import com.calbetor.sunhome.jdcl.entity.StableAddressBean;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.utils.ZHStringUtil;
import com.calbetor.sunhome.jdcl.utils.upload.ZHUploadUtil;
import com.calbetor.sunhome.jdcl.views.UIGridViewForScrollVIew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

public class FuJuHuiShouOrderActivity extends FuJuFuWuOrderBaseActivity implements AdapterView.OnItemClickListener,
		AddPhotoAdapter.OnImageDeleteListener,FuJuOrderStableAddressPopWindow.OnStableAddressSeletectListener,View.OnClickListener {

	private UIGridViewForScrollVIew mPhotoGv;

	private ArrayList<String> mPhotos;
	private AddPhotoAdapter mAdapter;

	private ArrayList<String> mPhtotosUploadedResultList;


	private List<StableAddressBean> mStableAddressBeanList;

	private StableAddressBean mSeletectStableAddress;

	@Override
	public int getContentLayoutId() {
		return R.layout.content_fuju_huishou_order;
	}

	@Override
	protected void onSubmitBtnClicked() {
		// isParamsValid always returns true here, so every click goes on to queryAssistiveCount.
		if (isParamsValid()) {
			queryAssistiveCount();
		}
	}

	@Override
	protected void submitOrder() {
		super.submitOrder();
		// With no photos, the order is sent at once and the img parameter is left out.
		if (mPhotos != null && mPhotos.size() > 0) {
			uploadImgs();// 下单之前需要上传图片
		} else {
			submitOrder(initSubmitOrderParams(null));
		}
	}

	@Override
	public void initCtrls() {
		super.initCtrls();
		mPhotoGv = (UIGridViewForScrollVIew) findViewById(R.id.id_photo_gv);

		mAdapter = new AddPhotoAdapter(this, null, R.layout.item_photo);
		mPhotoGv.setAdapter(mAdapter);

		initPromptStr();
	}

	@Override
	public void initEvents() {
		super.initEvents();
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
		return 1;
	}

	/**
	 * Each key is added only when it has a value, so the map can be empty. For example, a selected
	 * address with id 7 and a null image list gives {destination="7"}.
	 */
	private Map<String, String> initSubmitOrderParams(List<String> imgs) {
		Map<String, String> params = new HashMap<>();
		if(mSeletectStableAddress != null){
			params.put("destination", mSeletectStableAddress.getId()+"");
		}
		if(imgs!=null && imgs.size()>0){
			params.put("img", ZHStringUtil.list2String(imgs));
		}

		return params;
	}

	/**
	 * 初始化温馨提示的文字
	 */
	private String initPromptStr() {
		TextView promptTv = (TextView) findViewById(R.id.id_propmt_tv);
		// The prompt is split on ';' and rebuilt one piece per line, so "a;b" becomes
		// "温馨提示:a\nb\n". The TextView itself is given the unsplit prompt.
		String[] propmts = mFuJuDetailIntroduceBean.getPrompt().split(";");
		String propmtStr = "温馨提示:";
		for (String string : propmts) {
			propmtStr += string + "";
			propmtStr += "\n";
		}

		promptTv.setText("温馨提示：" + mFuJuDetailIntroduceBean.getPrompt());
		return propmtStr;
	}

	/**
	 * 请求固定地址的列表
	 * */
	protected void requestStableAddressList() {
		ZHHttpUtil.getInstance().request(getStableAddressRequestUrl(), null,
				new ZHHttpCallBack<List<StableAddressBean>>() {

					@Override
					public void onSuccess(ZHHttpResult result, List<StableAddressBean> data) {
						closeLoadingDlg();
						// A null or empty list leaves no destination to choose from, so the screen
						// closes instead of showing an empty selection.
						if (data != null && !data.isEmpty()) {
							mStableAddressBeanList = data;
							showStableAddress(data.get(0));
						} else {
							showErrorToast("获取固定维修点失败");
							FuJuHuiShouOrderActivity.this.finish();
						}

					}

					@Override
					public void onFail(ZHHttpResult result, String msg) {
						LogUtil.e(TAG, "" + msg);
						closeLoadingDlg();
						showErrorToast("" + msg);
					}

					@Override
					public void onReloginAsked() {
						LogUtil.e(TAG, "onReloginAsked");
						closeLoadingDlgImmediately();
						showLoginDailog(FuJuHuiShouOrderActivity.this);
					}
				});
	}

	/**
	 * Stores the selection used by initSubmitOrderParams and fills the three address views. The
	 * row's click listener is attached here, so the picker can only open after a list has loaded.
	 */
	private void showStableAddress(StableAddressBean stableAddressBean){

		mSeletectStableAddress = stableAddressBean;
		LinearLayout stableAddressLl = (LinearLayout) findViewById(R.id.id_stable_address_ll);
		stableAddressLl.setOnClickListener(this);
		TextView addressNameTv = (TextView) findViewById(R.id.id_address_name_tv);
		TextView addressDetailTv = (TextView) findViewById(R.id.id_address_detail_tv);
		TextView addressWorkTv = (TextView) findViewById(R.id.id_work_time_tv);

		addressNameTv.setText(stableAddressBean.getName());
		addressDetailTv.setText(stableAddressBean.getAddress());
		addressWorkTv.setText("工作时间："+stableAddressBean.getWork_time());

	}

	private void showStableAddressListPopwindow(){
		OptionsPickerView<StableAddressBean> pickerView = new OptionsPickerView.Builder(this,
				new OptionsPickerView.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int options2, int options3, View v) {
						// options1 indexes the same list that was passed to setPicker below, so
						// the index maps straight to the chosen bean.
						StableAddressBean stableAddressBean = mStableAddressBeanList.get(options1);
						showStableAddress(stableAddressBean);
					}
				})
				.setOutSideCancelable(true)
				.setTitleText("请选择固定回收点")
				.setCancelText("取消")
				.setSubmitText("确定")
				.setDividerColor(getResources().getColor(R.color.gray)).build();

		pickerView.setPicker(mStableAddressBeanList);

		pickerView.show();
	}

	/**
	 * 上传图片
	 * */
	private void uploadImgs() {

		String url = WorldData.UPLOAD_FILE;
		// The result list is recreated on each submission, so results from an earlier attempt are
		// not counted again.
		mPhtotosUploadedResultList = new ArrayList<>();
		// One upload is started per photo. Results are appended in the order their callbacks
		// arrive.
		for (String photoPath : mPhotos) {
			ZHUploadUtil.uploadFile(this,url,photoPath,new ZHUploadUtil.OnFileUploadListener() {
				@Override
				public void onFileUploadStart() {
					showLoadingDlg();
					LogUtil.e(TAG,"onFileUploadStart");
				}

				@Override
				public void onFileUploadSuccees(List<String> results) {
					mPhtotosUploadedResultList.addAll(results);
					// The order is sent only when the count of collected results matches the photo
					// count. With 3 photos that each return one result, submission happens after
					// the third success.
					if(mPhtotosUploadedResultList.size() == mPhotos.size()){
						closeLoadingDlg();
						submitOrder(initSubmitOrderParams(mPhtotosUploadedResultList));
					}
				}

				@Override
				public void onFileUplaodFailed(String msg) {
					// A failed upload only closes the dialog and shows a toast; no order is sent
					// from this path.
					closeLoadingDlg();
					showErrorToast("onFileUplaodFailed  "+msg);
				}
			});
		}

	}


	private void uploadImgs2() {

		String url = WorldData.UPLOAD_FILE;
		// Uploads the whole list in a single call and submits with whatever results that call
		// returns. On failure it closes the screen.
		ZHUploadUtil.uploadFiles(this,url,mPhotos,new ZHUploadUtil.OnFileUploadListener() {
			@Override
			public void onFileUploadStart() {
				showLoadingDlg();
				LogUtil.e(TAG,"onFileUploadStart");
			}

			@Override
			public void onFileUploadSuccees(List<String> results) {
				LogUtil.e(TAG,"onFileUploadSuccees results  "+results.toString());
				LogUtil.e(TAG,"onFileUploadSuccees ---------------  ");
				for (String string:results) {
					LogUtil.e(TAG,"onFileUploadSuccees item  "+string);
				}
				submitOrder(initSubmitOrderParams(results));
			}

			@Override
			public void onFileUplaodFailed(String msg) {
				closeLoadingDlgImmediately();
				showErrorToast(""+msg);
				FuJuHuiShouOrderActivity.this.finish();
				LogUtil.e(TAG,"onFileUplaodFailed  "+msg);
			}
		});


	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list is created lazily so that the size check and the picker's setSelected both work
		// before any photo has been chosen.
		if(mPhotos == null){
			mPhotos = new ArrayList<>();
		}
		// The position just past the last photo opens the picker with the current selection. Any
		// other position opens a preview at that photo, where it can be deleted.
		if (position == mPhotos.size()) {
			PhotoPicker.builder()
					.setSelected(mPhotos)
					.setPhotoCount(PhotoPicker.DEFAULT_MAX_COUNT)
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

		// Positions outside the list are ignored, but the adapter is refreshed in either case.
		if (mPhotos != null && position < mPhotos.size()) {
			mPhotos.remove(position);
		}
		mAdapter.updateData(mPhotos);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Picker and preview both return the list under the same key, so one branch covers both
		// request codes. A null list keeps the current photos.
		if (resultCode == RESULT_OK) {
			ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
			if(photos!=null){
				mPhotos = photos;
				mAdapter.updateData(photos);
			}
			switch (requestCode) {
				case PhotoPicker.REQUEST_CODE:
					break;

				case PhotoPreview.REQUEST_CODE:

					break;
			}
		}
	}

	@Override
	protected boolean isParamsValid() {
		// No field checks are made, so submission never stops at this step.
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The address row is the only view registered with this listener.
		switch (id){
			case R.id.id_stable_address_ll:
				showStableAddressListPopwindow();
				break;
		}

	}

	@Override
	public void onStableAddressSelected(FuJuOrderStableAddressPopWindow popWindow, StableAddressBean stableAddressBean) {
		// The toast names the new address before the views and the stored selection are updated.
		showNomalToast("您已切换固定回收地点为 "+stableAddressBean.getName());
		showStableAddress(stableAddressBean);
	}
}
