/*
 * Shows an insurance's claim reasons as a four-tab strip over a ViewPager, with one page per
 * matched reason, padded to at least four. onCreate sizes the window, reads the risk code and a
 * comma-separated reason list from the Intent, and starts startRequest with preId "0". Each
 * response passes through checkRet. A top-level list (first preId "0") yields the id of the entry
 * named after the risk code, which is then requested as the next preId; a list whose first preId
 * is "24" is filtered down to the requested reasons. Once no further id is found, initView must
 * run before initViewpager, because selectTabView relies on the tab views and preSelectView that
 * initView sets. The tab clicks, the arrow clicks and the page listener share offset,
 * selectedIndex and reasonCount to keep the visible tab window and the current page in step.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.entity.InsurenceInfoEntity;
import com.calbetor.sunhome.jdcl.fragment.InsurenceInfoFragment;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.Utils;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.views.WarningDialog;

import java.util.ArrayList;
import java.util.List;

public class InsurenceInfoActivity extends FragmentActivity {

    ViewPager mViewPager;
    private ArrayList<Fragment> fragmentList;
    private LinearLayout LinearLayout_Left;
    private LinearLayout LinearLayout_Right;
    private LinearLayout LinearLayout_1;
    private LinearLayout LinearLayout_2;
    private LinearLayout LinearLayout_3;
    private LinearLayout LinearLayout_4;
    private TextView textview_1;
    private TextView textview_2;
    private TextView textview_3;
    private TextView textview_4;

    private View view_1;
    private View view_2;
    private View view_3;
    private View view_4;

    /**
     * Tab currently highlighted. selectTabView clears it before picking the next one, so initView
     * has to set it (to the first tab) before any selection is made.
     */
    private View preSelectView;
    /**
     * Read in onCreate and read again at each startRequest, so every level's URL uses the values
     * stored at that moment.
     */
    private int customerId;
    private String authMark;
    /**
     * Pager page of the selected tab. With five or more reasons it equals offset plus the tab's
     * slot (0 to 3).
     */
    private int selectedIndex = 0;
    private final String TAG = "InsurenceInfoActivity";

    private VolleyHelper volleyHelper;
    ProgressDialog progressDialog;
    /**
     * Mapped through Utils.getInsuranceRiskCode and compared with entry names in the top-level
     * response.
     */
    private String riskCode;
    private String[] reasons;//赔付原因
    /**
     * Entries behind both the pages and the tab labels. They are set once the request chain ends,
     * padded to four when one to three reasons matched, and set to null on ret -2.
     */
    private List<InsurenceInfoEntity> listType;
    private int reasonCount;//匹配到的赔付原因数

    private String[] itemNames = {"意外身故", "住院医疗", "重大疾病", "意外医疗",
                                "丧葬补贴", "失业保险", "意外伤残"};

    private ImageView mIvBack;
    private LinearLayout mLlBack;
    private TextView mTitle;
    private Button cailiao_button;

    /**
     * Sizes the window slightly below the display, shows the loading dialog and starts the request
     * chain at the top level.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurence_info);
        customerId = UserInfoUtil.getCurUserCustomerId(this);
        authMark = UserInfoUtil.getCurUserAuthMark(this);

        Window window = this.getWindow();

        WindowManager wm = this.getWindowManager();

        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();


        // Example: a 1080 by 1920 display gives a 1070 by 1860 window.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width - 10;
        layoutParams.height = height - 60;


        window.setAttributes(layoutParams);

        volleyHelper = VolleyHelper.getInstance(this);

        // The dialog stays up through every chained request. It is dismissed when the chain ends
        // or a request fails.
        progressDialog = ProgressDialog.show(this, "", "正在努力加载中");

        Intent intent = getIntent();
        riskCode = intent.getStringExtra("riskCode");
        // The "reason" extra is a comma-separated list; for example, "A,B,C" gives three reasons.
        // The count of those the server matches drives all tab enabling and selection below.
        reasons = intent.getStringExtra("reason").split(",");

        // preId "0" asks for the top-level list, whose entries the response handler matches
        // against the risk code.
        startRequest("0");
    }

    /**
     * Requests the entries whose parent is pid. From the response it either requests the next
     * level or builds the view; the recursion stops once nowId stays empty.
     */
    private void startRequest(String pid) {
        customerId = UserInfoUtil.getCurUserCustomerId(this);
        authMark = UserInfoUtil.getCurUserAuthMark(this);
        String url = WorldData.BaseHttp + "/MyService/queryInsurenceDocInfo?authMark=" + authMark + "&customerId=" + customerId + "&preId=" + pid;
        Log.i(TAG, "url1:" + url);

        // The response is parsed into InsurenceInfoListEntity. Caching is turned off below so each
        // level is fetched fresh.
        GsonRequest<InsurenceInfoListEntity> rawDataRequest = new GsonRequest<InsurenceInfoListEntity>
                (Request.Method.GET, url, InsurenceInfoListEntity.class, "cookie-token",
                        new Response.Listener<InsurenceInfoListEntity>() {
                            @Override
                            public void onResponse(InsurenceInfoListEntity response) {
                                Log.i(TAG, "onResponse");
                                // checkRet returns false for -1 and -2, which ends the chain here
                                // after its own dialog handling.
                                if (checkRet(response.ret, InsurenceInfoActivity.this)) {
                                    List<InsurenceInfoEntity> list = response.data;
                                    Log.i(TAG, "listCoupon.size:" + list.size());
                                    String nowId = "";
                                    int chooseNum = list.size();
                                    boolean[] chosen = new boolean[chooseNum];

                                    List<InsurenceInfoEntity> nowReasonList = new ArrayList<InsurenceInfoEntity>();

                                    //遍历第一层
                                    if (!list.isEmpty() && "0".equals(list.get(0).preId)) {
                                        for (int index = 0; index < chooseNum; index++) {

                                            // The first entry whose name equals the mapped risk
                                            // code wins, and its id becomes the preId of the next
                                            // request. No match leaves nowId empty, so the error
                                            // dialog follows.
                                            if (Utils.getInsuranceRiskCode(riskCode).equals(list.get(index).name)) {
                                                nowId = String.valueOf(list.get(index).id);
                                                break;
                                            }
                                        }
                                    } else if (!list.isEmpty() && "24".equals(list.get(0).preId)) {//如果是第二层，循环比较来获取符合险种赔付原因
                                        Log.i(TAG, "reasons.length:" + reasons.length);
                                        Log.i(TAG, "reasons:" + reasons[0]);
                                        int reasonIndex = 0;
                                        // Reasons are matched in the Intent's order, and each
                                        // takes only the first entry with the same name, so the
                                        // tabs follow the Intent's order. Reasons with no entry
                                        // are skipped, and a reason listed twice adds its entry
                                        // twice.
                                        for (reasonIndex = 0; reasonIndex < reasons.length; reasonIndex++) {
                                            for (int j = 0; j < list.size(); j++) {
                                                if (reasons[reasonIndex].equals(list.get(j).name)) {
                                                    nowReasonList.add(list.get(j));
                                                    break;
                                                }
                                            }
                                        }
                                        Log.i(TAG, "nowReasonList:" + nowReasonList.size());
                                        // Counted before padding, so tab enabling and the arrow
                                        // logic use the real number of reasons.
                                        reasonCount = nowReasonList.size();
                                        // Pads the list to at least four entries, because initView
                                        // and the arrow handlers always read indices offset+0 to
                                        // offset+3. For example, two matched reasons get two
                                        // blank-named entries, both carrying the second reason's
                                        // id. No matched reason leaves the list empty.
                                        int nullSize = 4 - nowReasonList.size();
                                        // A single object is added for every padding slot.
                                        InsurenceInfoEntity nullReason = new InsurenceInfoEntity();
                                        nullReason.name = "";
                                        if (nullSize > 0 && nullSize < 4) {
                                            nullReason.id = nowReasonList.get(nowReasonList.size() - 1).id;
                                            for (reasonIndex = 0; reasonIndex < nullSize; reasonIndex++) {
                                                nowReasonList.add(nullReason);
                                            }
                                        }

                                    }

                                    // An empty nowId means no further level is requested. The view
                                    // is then built from nowReasonList; when that is empty (no
                                    // entries, no matching risk type or reason) the error dialog
                                    // shows instead.
                                    if ("".equals(nowId)) {
                                        listType = nowReasonList;
                                        if (progressDialog.isShowing() && progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        if (listType.isEmpty()) {
                                            showWaringDialog(InsurenceInfoActivity.this);
                                            return;
                                        }
                                        initView();
                                        initViewpager();
                                    } else {
                                        // Chains the next level while the progress dialog stays
                                        // up.
                                        startRequest(nowId);
                                    }

                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog.isShowing()
                                && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Log.i(TAG, "onErrorResponse:" + error.toString());
                        showWaringDialog(InsurenceInfoActivity.this);
                    }
                }
                );
        // The tag groups this activity's requests, so they can be cancelled together with
        // cancelAll(TAG).
        rawDataRequest.setTag(TAG);
        rawDataRequest.setShouldCache(false);
        volleyHelper.getAPIRequestQueue().add(rawDataRequest);
    }

    /**
     * Shows a fixed error message. Each of its three buttons only closes the dialog and leaves the
     * activity open.
     */
    protected void showWaringDialog(Context context) {
        final WarningDialog warningDialog = new WarningDialog(
                context, "警告", "获取数据错误",
                "确定", "取消");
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

    /**
     * Returns true for every code except -1 and -2. -1 closes the progress dialog and shows the
     * error dialog. -2 clears the stored user data and asks the user to log in again.
     */
    protected boolean checkRet(int ret, Context context) {
        boolean result = false;

        Log.i(TAG, "ret:" + ret);
        switch (ret) {
            case -1:
                progressDialog.dismiss();
                showWaringDialog(context);
                break;
            case -2:
                Log.i("sunhome", "the ret is -2");
                listType = null;
                clearPrefence();
                SunHomeApplication.Instance.showLoginDailog(context);
                break;
            default:
                result = true;
        }

        return result;
    }

    public void clearPrefence() {
        UserInfoUtil.clearAll(this);
    }


    /**
     * Builds one fragment per listType entry, padding entries included, and wires the page
     * listener that keeps the tab window in step with swipes.
     */
    public void initViewpager() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        // Fragments are built only on the first call. A later call reuses the existing list even
        // if listType has changed.
        if (fragmentList == null || fragmentList.size() == 0) {
            fragmentList = new ArrayList<Fragment>();
            for (int i = 0; i < listType.size(); i++) {
                InsurenceInfoFragment fragment = new InsurenceInfoFragment();
                // Padding pages get the last matched reason's id, so they carry the same id as the
                // last real page.
                fragment.setId(listType.get(i).id);
                fragmentList.add(fragment);
            }
        }

        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(myFragmentPagerAdapter);


        mViewPager.setCurrentItem(0);
        // Highlights the first tab directly to match page 0.
        selectTabView(0);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Slides the window only when more than four reasons exist, and only by one step,
                // since a swipe moves one page past an edge. Example with six reasons: at offset
                // 0, a swipe to page 4 gives position minus offset of 4, so offset becomes 1 and
                // the tabs show entries 1 to 4. A further swipe to page 5 makes offset 2, equal to
                // 6 minus 4, which disables the right arrow.
                int size = reasonCount;

                if (4 < size) {

                    if ((position - offset) == 4) {
                        offset++;
                        textview_1.setText(listType.get(offset + 0).name);
                        textview_2.setText(listType.get(offset + 1).name);
                        textview_3.setText(listType.get(offset + 2).name);
                        textview_4.setText(listType.get(offset + 3).name);

                        if (offset == (listType.size() - 4)) {
                            LinearLayout_Right.setEnabled(false);
                        }

                        LinearLayout_Left.setEnabled(true);

                    } else if ((position - offset) == -1) {
                        offset--;
                        textview_1.setText(listType.get(offset + 0).name);
                        textview_2.setText(listType.get(offset + 1).name);
                        textview_3.setText(listType.get(offset + 2).name);
                        textview_4.setText(listType.get(offset + 3).name);

                        if (offset == 0) {
                            LinearLayout_Left.setEnabled(false);
                        }

                        LinearLayout_Right.setEnabled(true);
                    }
                }
                // Runs after any shift, so position minus offset lies between 0 and 3 when
                // selectTabView reads the tab array.
                selectTabView(position);
            }
        });
    }

    /**
     * Index in listType of the entry shown on the first tab; the four tabs show offset to
     * offset+3. It changes only when more than four reasons matched, through the arrows or the
     * page listener.
     */
    private int offset = 0;

    /**
     * Binds the four tabs and both arrows, fills the tab labels from listType starting at offset,
     * and disables whatever the matched count cannot use.
     */
    public void initView() {

        int size = reasonCount;

        LinearLayout_Left = (LinearLayout) findViewById(R.id.ll_left);
        LinearLayout_Right = (LinearLayout) findViewById(R.id.ll_right);

        // Four or fewer reasons fit in the strip, so both arrows stay off.
        if(4 >= size){
            LinearLayout_Left.setEnabled(false);
            LinearLayout_Right.setEnabled(false);
        }

        LinearLayout_1 = (LinearLayout) findViewById(R.id.ll_1);
        view_1 = (View) findViewById(R.id.view1);
        LinearLayout_1.setOnClickListener(mOnClickListener);
        // Tags hold each tab's slot, 0 to 3. The click handler adds this slot to offset to get the
        // page index.
        LinearLayout_1.setTag(0);
        textview_1 = (TextView) findViewById(R.id.textview_1);
        textview_1.setText(listType.get(offset + 0).name);
        view_1.setVisibility(View.VISIBLE);

        LinearLayout_2 = (LinearLayout) findViewById(R.id.ll_2);
        view_2 = (View) findViewById(R.id.view2);
        LinearLayout_2.setOnClickListener(mOnClickListener);
        LinearLayout_2.setTag(1);
        textview_2 = (TextView) findViewById(R.id.textview_2);
        textview_2.setText(listType.get(offset + 1).name);
        view_2.setVisibility(View.INVISIBLE);

        LinearLayout_3 = (LinearLayout) findViewById(R.id.ll_3);
        view_3 = (View) findViewById(R.id.view3);
        LinearLayout_3.setOnClickListener(mOnClickListener);
        LinearLayout_3.setTag(2);
        textview_3 = (TextView) findViewById(R.id.textview_3);
        textview_3.setText(listType.get(offset + 2).name);
        view_3.setVisibility(View.INVISIBLE);

        LinearLayout_4 = (LinearLayout) findViewById(R.id.ll_4);
        view_4 = (View) findViewById(R.id.view4);
        LinearLayout_4.setOnClickListener(mOnClickListener);
        LinearLayout_4.setTag(3);
        textview_4 = (TextView) findViewById(R.id.textview_4);
        textview_4.setText(listType.get(offset + 3).name);
        view_4.setVisibility(View.INVISIBLE);

        // Tabs past the real reason count are disabled, so padding entries cannot be clicked. For
        // example, two reasons disable tabs 3 and 4.
        if(size <= 3){
            LinearLayout_4.setEnabled(false);
            textview_4.setEnabled(false);
            view_4.setEnabled(false);
        }

        if(size <= 2){
            LinearLayout_3.setEnabled(false);
            textview_3.setEnabled(false);
            view_3.setEnabled(false);
        }

        if(size <= 1){
            LinearLayout_2.setEnabled(false);
            textview_2.setEnabled(false);
            view_2.setEnabled(false);
        }

        LinearLayout_Left.setOnClickListener(mOnClickListener);
        LinearLayout_Right.setOnClickListener(mOnClickListener);
        // offset is 0 on the first build, so the left arrow also starts disabled when more than
        // four reasons exist.
        if(offset == 0){
            LinearLayout_Left.setEnabled(false);

        }else if(offset == 3){
            LinearLayout_Right.setEnabled(false);
        }
        // The first tab starts selected, matching page 0.
        selectedIndex = offset + 0;
        preSelectView = LinearLayout_1;
        LinearLayout_1.setSelected(true);
    }

    /**
     * Handles the four tabs, both back views and both arrows. Every branch that moves the pager
     * does so through setCurrentItem, which lets onPageSelected update the highlight.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_1:
                case R.id.ll_2:
                case R.id.ll_3:
                case R.id.ll_4:
                    // Example: offset 2 and the third tab (tag 2) give page 4.
                    int index = offset + (Integer) v.getTag();
                    selectedIndex = index;
                    selectTabView(index);
                    // selectTabView may clamp selectedIndex
                    mViewPager.setCurrentItem(selectedIndex);
                    break;
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.img_top_back_back:
                    finish();
                    break;
                case R.id.ll_left:
                    // Shifts the window and the selected page together by one, so the highlighted
                    // slot stays the same. Example: offset 1 with page 3 selected (slot 2) becomes
                    // offset 0 with page 2, still slot 2, and the page listener then sees position
                    // minus offset of 2, so it does not shift again.
                    offset = offset - 1;
                    textview_1.setText(listType.get(offset + 0).name);
                    textview_2.setText(listType.get(offset + 1).name);
                    textview_3.setText(listType.get(offset + 2).name);
                    textview_4.setText(listType.get(offset + 3).name);

                    selectedIndex = selectedIndex - 1;
                    Log.i(TAG, "selectedIndex:" + selectedIndex);
                    Log.i(TAG, "offset:" + offset);
                    mViewPager.setCurrentItem(selectedIndex);

                    if (offset == 0) {
                        LinearLayout_Left.setEnabled(false);
                    }

                    LinearLayout_Right.setEnabled(true);
                    break;
                case R.id.ll_right:
                    // Mirror of the left arrow. The right arrow turns off once the window shows
                    // the last four entries, where offset equals the listType size minus four.
                    offset = offset + 1;
                    textview_1.setText(listType.get(offset + 0).name);
                    textview_2.setText(listType.get(offset + 1).name);
                    textview_3.setText(listType.get(offset + 2).name);
                    textview_4.setText(listType.get(offset + 3).name);

                    selectedIndex = selectedIndex + 1;
                    Log.i(TAG, "selectedIndex:" + selectedIndex);
                    Log.i(TAG, "offset:" + offset);
                    mViewPager.setCurrentItem(selectedIndex);

                    if (offset == (listType.size() - 4)) {
                        LinearLayout_Right.setEnabled(false);
                    }

                    LinearLayout_Left.setEnabled(true);
                    break;
            }
        }
    };

    /**
     * Moves the highlight and the underline indicator to the tab for position, and stores the
     * page, capped when there are fewer than four reasons, in selectedIndex.
     */
    private void selectTabView(int position) {
        // preSelectView must already be set, which initView does.
        preSelectView.setSelected(false);
        View[] array = {LinearLayout_1, LinearLayout_2, LinearLayout_3, LinearLayout_4};

        int size = reasonCount;

        // With four or more reasons, position must lie between offset and offset+3; the page
        // listener's window shift keeps it there.
        if (size >= 4) {
            preSelectView = array[position - offset];
            preSelectView.setSelected(true);
            selectedIndex = position;
            if ((position - offset) == 0) {
                view_1.setVisibility(View.VISIBLE);
                view_2.setVisibility(View.INVISIBLE);
                view_3.setVisibility(View.INVISIBLE);
                view_4.setVisibility(View.INVISIBLE);
            } else if ((position - offset) == 1) {
                view_2.setVisibility(View.VISIBLE);
                view_1.setVisibility(View.INVISIBLE);
                view_3.setVisibility(View.INVISIBLE);
                view_4.setVisibility(View.INVISIBLE);
            } else if ((position - offset) == 2) {
                view_3.setVisibility(View.VISIBLE);
                view_1.setVisibility(View.INVISIBLE);
                view_2.setVisibility(View.INVISIBLE);
                view_4.setVisibility(View.INVISIBLE);
            } else if ((position - offset) == 3) {
                view_4.setVisibility(View.VISIBLE);
                view_1.setVisibility(View.INVISIBLE);
                view_3.setVisibility(View.INVISIBLE);
                view_2.setVisibility(View.INVISIBLE);
            }
        } else if (size == 3) {
            // With three reasons, position is capped at the third page, and the highlight goes to
            // its tab.
            if (position >= 2) {
                position = 2;
            }
            preSelectView = array[position];
            preSelectView.setSelected(true);
            selectedIndex = position;
            // offset stays 0 with fewer than five reasons, because the arrows are disabled and the
            // page listener shifts only above four, so position minus offset is position itself.
            if ((position - offset) == 0) {
                view_1.setVisibility(View.VISIBLE);
                view_2.setVisibility(View.INVISIBLE);
                view_3.setVisibility(View.INVISIBLE);
                view_4.setVisibility(View.INVISIBLE);
            } else if ((position - offset) == 1) {
                view_2.setVisibility(View.VISIBLE);
                view_1.setVisibility(View.INVISIBLE);
                view_3.setVisibility(View.INVISIBLE);
                view_4.setVisibility(View.INVISIBLE);
            } else if ((position - offset) >= 2) {
                view_3.setVisibility(View.VISIBLE);
                view_1.setVisibility(View.INVISIBLE);
                view_2.setVisibility(View.INVISIBLE);
                view_4.setVisibility(View.INVISIBLE);
            }
        } else if (size == 2) {
            // With two reasons, position is capped at the second page, and the highlight goes to
            // its tab.
            if (position >= 1) {
                position = 1;
            }
            preSelectView = array[position];
            preSelectView.setSelected(true);
            selectedIndex = position;
            if ((position - offset) == 0) {
                view_1.setVisibility(View.VISIBLE);
                view_2.setVisibility(View.INVISIBLE);
                view_3.setVisibility(View.INVISIBLE);
                view_4.setVisibility(View.INVISIBLE);
            } else if ((position - offset) >= 1) {
                view_2.setVisibility(View.VISIBLE);
                view_1.setVisibility(View.INVISIBLE);
                view_3.setVisibility(View.INVISIBLE);
                view_4.setVisibility(View.INVISIBLE);
            }

        } else {//(size == 1)
            // With one reason, position is capped at 0, so the highlight and the indicator stay on
            // the first tab.
            if (position >= 1) {
                position = 0;
            }
            preSelectView = array[position];
            preSelectView.setSelected(true);
            selectedIndex = position;

            view_1.setVisibility(View.VISIBLE);
            view_2.setVisibility(View.INVISIBLE);
            view_3.setVisibility(View.INVISIBLE);
            view_4.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Gson target of each request: ret is the status code passed to checkRet, and data holds the
     * entries of the requested level.
     */
    public class InsurenceInfoListEntity {
        public List<InsurenceInfoEntity> data;
        public int ret;
    }

}
