/*
 * Shows a vendor's bookable time slots as a grid that pages by week, with one row per time section
 * and seven day columns starting tomorrow, and lets the user pick slots and go on to order
 * confirmation. onCreate reads the vendor, date and schedule from sunHomeApplication.orderInfo,
 * builds the date header with createHead, wires the page arrows and the submit bar, and then calls
 * downGameInfo to fetch the schedule over Volley. The response is folded into timeSectionMap (time
 * section, then day index, then slot) and into endweek. createBody then lays out page 0 and
 * updateArrows sets the arrows. Each page change rebuilds the header and body for the new week and
 * passes the current selection in selectCells to the new DetailAdapter, while a customer id of 0
 * shows a login dialog whose result reloads the schedule.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.adapter.DayTitleAdapter;
import com.calbetor.sunhome.jdcl.adapter.DetailAdapter;
import com.calbetor.sunhome.jdcl.entity.VendorSchedulingDetail;
import com.calbetor.sunhome.jdcl.entity.VendorSchedulingDetailOfDay;
import com.calbetor.sunhome.jdcl.entity.VendorSchedulingDetailWrapper;
import com.calbetor.sunhome.jdcl.fragment.HomeFragment;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/***
 * 预约按钮的界面
 */

public class WeekInfoActivityPro extends BaseActivity {
    /**
     * Indexed directly by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7, so slot 0 is
     * never used for a day and holds a blank.
     */
    private static String[] weekName = {"", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private Button bt_topleft;
    private Button bt_topright;
    /**
     * Holds the cells the user has picked. It is replaced by the adapter's selection before paging
     * or submitting, and each new DetailAdapter receives it, so picks survive page changes.
     */
    private List<Map<String, Object>> selectCells = new ArrayList<Map<String, Object>>();
    List<List<Map<String, Object>>> gameInfoList = new ArrayList<List<Map<String, Object>>>();
    List<Map<String, Object>> lstDayTitle;
    DayTitleAdapter saDayTitle;
    ProgressDialog pdDialog;
    GsonRequest<VendorSchedulingDetailWrapper> vendorSchedulingSummaryWrapperQuest;

    /**
     * Holds one flag per schedule position, indexed by sel. downGameInfo sends a request only
     * while the flag for sel is false.
     */
    boolean bDownloaded[] = new boolean[]{false, false, false, false, false, false, false};
    String title = "某机构";
    String cautionDate = "2015-05-17";
    private GridView gvDay;
    private GridView gvDetail;
    List<String> schedule;
    int sel;
    List<Calendar> dates = new ArrayList<Calendar>();
    DetailAdapter mDetailAdapter = null;
    int week=0;//需要显示的页数
    /**
     * Raised in downGameInfo to the largest page that any loaded slot falls on, and never lowered.
     */
    int endweek=0;//最后一页的页数，从0开始
    List<VendorSchedulingDetail> mListVendorSchedulingDetail = new ArrayList<VendorSchedulingDetail>();
    int supId;
    int customerId;
    int typeId;
    /**
     * Keys are "HH:mm-HH:mm" sections. Because the hours are zero-padded, TreeMap's string order
     * runs the rows from the earliest start time. Each inner TreeMap maps a day's position in the
     * response to its slot and iterates in ascending order.
     */
    Map<String, Map<Integer, VendorSchedulingDetail>> timeSectionMap = new TreeMap<String, Map<Integer, VendorSchedulingDetail>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekinfo_pro);
        for (int i = 0; i < 7; i++) {
            gameInfoList.add(createEmptyGameInfo());
        }
        inittopview();
        title = sunHomeApplication.orderInfo.getVendorName();
        cautionDate = sunHomeApplication.orderInfo.getDate();
        supId = sunHomeApplication.orderInfo.getVendorId();//机构
        typeId = sunHomeApplication.orderInfo.getServiceTypeId();//预约分类
        String authMark = UserInfoUtil.getCurUserAuthMark(this);
        Log.e(TAG, WorldData.GeSupServiceDetailURL(supId + "", authMark, typeId + ""));
        schedule = sunHomeApplication.orderInfo.getSchedule();
        // An absent or empty schedule ends the activity before any view is wired, so the code
        // below can assume at least one date.
        if(schedule!=null && schedule.size()>0){

        }else{
            Toast.makeText(this,"没有活动信息。",Toast.LENGTH_SHORT).show();
            WeekInfoActivityPro.this.finish();
            return;
        }
        setTitleText(title);
        Calendar ca = Calendar.getInstance();
        Calendar caDate = Calendar.getInstance();
        // cautionDate must have three dash-separated numeric parts, otherwise parseInt throws. The
        // month is zero-based in Calendar, hence the minus one.
        String strDate[] = cautionDate.split("-");
        caDate.set(Integer.parseInt(strDate[0]), Integer.parseInt(strDate[1]) - 1, Integer.parseInt(strDate[2]));
        // sel is the position of the chosen date in the schedule, and downGameInfo later uses it
        // to index the seven-entry bDownloaded array.
        sel = schedule.indexOf(cautionDate);
        gvDay = (GridView) findViewById(R.id.gvDay);
        // Eight columns: one label column plus seven days, matching the eight entries that
        // createHead produces.
        gvDay.setNumColumns(8);
        lstDayTitle = new ArrayList<Map<String, Object>>();
        // week is still 0 here, so the header starts with tomorrow.
        createHead(week);
        //显示上下周
        bt_topleft = (Button) findViewById(R.id.bt_topleft);
        bt_topright = (Button) findViewById(R.id.bt_topright);
        bt_topleft.setVisibility(View.GONE);
        bt_topright.setVisibility(View.VISIBLE);
        bt_topleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's picks are copied only when there are some, so an empty selection
                // on this page does not wipe picks made on other pages.
                week--;
                if (mDetailAdapter.getSelectedCells() != null && mDetailAdapter.getSelectedCells().size() > 0) {
                     selectCells = mDetailAdapter.getSelectedCells();
                }
                createHead(week);
                createBody(week);
                // The left arrow shows past page 0, and the right arrow shows before endweek.
                updateArrows();
            }
        });
        bt_topright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                week++;
                if (mDetailAdapter != null && mDetailAdapter.getSelectedCells() != null&&mDetailAdapter.getSelectedCells().size()>0) {
                    selectCells=mDetailAdapter.getSelectedCells();
                }
                createHead(week);
                createBody(week);
                updateArrows();
            }
        });

        // week is 0 at this point, so the first branch applies. updateArrows sets the final state
        // once the data arrives and endweek is known.
        if (week==0) {
            bt_topleft.setVisibility(View.GONE);
            bt_topright.setVisibility(View.VISIBLE);
        }else if (endweek==week){
            bt_topleft.setVisibility(View.VISIBLE);
            bt_topright.setVisibility(View.GONE);
        } else {
            bt_topright.setVisibility(View.VISIBLE);
            bt_topleft.setVisibility(View.VISIBLE);
        }

        // The submit bar is shown and wired only when HomeActivity_Cx.isQuery is false. Otherwise
        // the grid can only be viewed.
        if (!HomeActivity_Cx.isQuery) {
            LinearLayout ll_sumit = (LinearLayout) findViewById(R.id.ll_sumit);
            ll_sumit.setVisibility(View.VISIBLE);
            ll_sumit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter's selection is read just before the checks, so the decision uses
                    // what is on screen now.
                    if (mDetailAdapter != null) {
                        selectCells=mDetailAdapter.getSelectedCells();
                    }
                    if (mDetailAdapter==null){
                        Toast.makeText(WeekInfoActivityPro.this, "排班表为空，无法提交！", Toast.LENGTH_SHORT).show();
                    }else if (selectCells.size()==0){
                        Toast.makeText(WeekInfoActivityPro.this, "请选择后提交！", Toast.LENGTH_SHORT).show();
                    }else{
                        boolean isChecked=false;
                        // With HomeFragment.isQuery set, only one pick per day is allowed. The
                        // date part of each startTime (the text before the first space) is joined
                        // into a string with ";", and each later date is searched for in that
                        // string. For example, with three picks where the third starts on the same
                        // day as the first, the third pass finds the match and the order screen is
                        // not opened.
                        if (HomeFragment.isQuery&&selectCells.size()>1){
                            String time=((String) selectCells.get(0).get("startTime")).split(" ")[0];
                            for (int i=1;i<selectCells.size();i++){
                                String nowTime=((String) selectCells.get(i).get("startTime")).split(" ")[0];
                                if (time.indexOf(nowTime)>=0){
                                    isChecked=true;
                                    Toast.makeText(WeekInfoActivityPro.this,"同一天只能预约一次咨询类服务！",Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                time=time+";"+nowTime;
                            }
                        }
                        if (!isChecked){
                            goOrderActivity(selectCells);
                        }


                    }
                }
            });
        }
        // The response handler fills the body and sets the arrows. Until then the detail grid has
        // no adapter.
        downGameInfo(this, cautionDate, sel);


    }

    /**
     * Rebuilds the eight header cells: a fixed label cell, then seven days starting the day after
     * today plus week*7 days. For example, on week 1 the calendar is moved to today+7 and the
     * first column shows today+8. A new DayTitleAdapter is created on each call.
     */
    private void createHead(int week) {
        lstDayTitle.clear();
        HashMap<String, Object> map00 = new HashMap<String, Object>();
        map00.put("monthDay", "");
        map00.put("weekDay", "");
        map00.put("monthWeekDay", "时间/日期");
        lstDayTitle.add(map00);

        Calendar cax = Calendar.getInstance();
        // Calendar.set with an out-of-range DATE rolls over into the next month in lenient mode,
        // so adding week*7 crosses month ends correctly.
        cax.set(Calendar.DATE, cax.get(Calendar.DATE) + week * 7);
        for (int i = week * 7; i < (week + 1) * 7; i++) {
            // The date is moved forward before it is formatted, so the first column is one day
            // after the page start.
            cax.set(Calendar.DATE, cax.get(Calendar.DATE) + 1);
            HashMap<String, Object> map = new HashMap<String, Object>();
            String monthDay = String.format("%02d月%02d日", cax.get(Calendar.MONTH) + 1, cax.get(Calendar.DAY_OF_MONTH));
            String weekDay = weekName[cax.get(Calendar.DAY_OF_WEEK)];
            map.put("monthDay", monthDay);
            map.put("weekDay", weekDay);
            map.put("monthWeekDay", monthDay + "\r\n" + weekDay);
            lstDayTitle.add(map);
        }
        saDayTitle = new DayTitleAdapter(this, lstDayTitle);
        gvDay.setAdapter(saDayTitle);
        saDayTitle.notifyDataSetChanged();
    }

    /**
     * @param week 当前页数
     */
    private void createBody(int week) {
        gvDetail = (GridView) findViewById(R.id.gvDetail);
        // Cells are laid out row by row: a label cell for each time section, followed by exactly
        // seven day cells (a map or null). This keeps the flat list aligned with the eight-column
        // header.
        List<Map<String, Object>> cells = new ArrayList<Map<String, Object>>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println("00:00 day0 day1 day2 day3 day4 day5 day6");
        for (String key : timeSectionMap.keySet()) {
            Map<Integer, VendorSchedulingDetail> slotsByDay = timeSectionMap.get(key);
            Map<String, Object> mapTs = new TreeMap<String, Object>();
            mapTs.put("timeSection", key);
            cells.add(mapTs);
            // line collects each day's remaining count for the console trace printed after the
            // row.
            String line = "";
            // offset counts the day columns already filled in this row (0 to 7). step counts the
            // slots processed, so the last one can pad the row.
            int offset= 0;
            int step=1;

            for (int dayIndex : slotsByDay.keySet()) {
                Log.i("当前长度",String.valueOf(slotsByDay.size()));
                line += "   ";
                //排班的每一场的具体内容
                VendorSchedulingDetail cell = slotsByDay.get(dayIndex);
                if (cell == null) {
                    line += "**";
                    cells.add(null);
                } else {
                    try {
                        Date nowDay = sdf.parse(sdf.format(new Date()));//此刻时间
                        // day is the number of whole days from today's midnight to the slot's
                        // date. A slot belongs in column day - week*7 - 1, so null_cell - 1 blanks
                        // are needed before it. For example, on week 0 with offset 0, a slot three
                        // days ahead gives null_cell 3: two nulls, then the slot in column 2,
                        // which the header shows as today+3.
                        long day = (sdf.parse(cell.getStartTime().split(" ")[0]).getTime() - nowDay.getTime()) / (24 * 60 * 60 * 1000);
                        long null_cell=day-offset-week*7;
                        // A null_cell of zero or less means the slot is today, on an earlier page,
                        // or in a column already filled, so it is not placed.
                        if (null_cell>0){
                                // A slot beyond the page's last column ends the row and blanks the
                                // remaining columns. For example, on week 0 with offset 0, a slot
                                // eight days ahead gives 8 > 7, while a slot seven days ahead
                                // gives exactly 7 and lands in column 6.
                                if ((offset+null_cell)> 7){
                                for (;offset<7;offset++){//如果当前位置之后本场空缺为空的的大于第八天之内，那么剩下的就显示为空
                                    cells.add(null);
                                }
                                break;
                            }
                            for (int i=0;i<null_cell-1;i++){
                                // Keeps offset from passing 7, so a row never gets more than seven
                                // day cells.
                                if (offset < 7) {
                                    cells.add(null);
                                    offset++;
                                }
                            }

                            offset++;
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("count", cell.getTotalNum());
                            map.put("remain", cell.getRemainNum());
                            // The price is divided by 100, so 2500 becomes 25.0.
                            map.put("price", cell.getPrice() / 100.00);
                            map.put("id", cell.getId());
                            map.put("startTime", cell.getStartTime());
                            map.put("endTime", cell.getEndTime());
                            map.put("isOrder",cell.IsOrder());
                            cells.add(map);
                        }
                        // After the section's last slot, placed or not, the rest of the row is
                        // padded to seven columns.
                        if (step==slotsByDay.size()){//最后一场之后的位置补空
                            for (;offset<7;offset++){
                                cells.add(null);
                            }
                            break;
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    line += slotsByDay.get(dayIndex).getRemainNum();
                    // Once all seven columns are filled, the section's remaining slots belong to
                    // later pages.
                    if (offset>6) {
                        break;
                    }
                }
                step++;
            }
            System.out.println(key + line);
        }
        // Grids with fewer than 40 cells (five rows of eight) are padded with nulls up to 40.
        if (cells.size() < 40) {
            int nullline = 40 - cells.size();
            for (int u = 0; u < nullline; u++) {
                cells.add(null);
            }
        }
        // The selection list is passed in, so picks made on other pages show as selected here.
        mDetailAdapter = new DetailAdapter(sunHomeApplication, this, cells, selectCells);
        gvDetail.setAdapter(mDetailAdapter);
        mDetailAdapter.notifyDataSetChanged();
        // createBody also closes the loading spinner that downGameInfo opened.
        if (pdDialog != null && pdDialog.isShowing()) {
            pdDialog.dismiss();
        }
    }

    /**
     * Called after each page change and after the schedule loads, once endweek reflects every
     * slot.
     */
    private void updateArrows() {
        bt_topleft.setVisibility(week > 0 ? View.VISIBLE : View.GONE);
        bt_topright.setVisibility(week < endweek ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs when the login screen started from showLoginDailog returns. The request code is not
        // checked, and the reload reads the customer id again.
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult");
        downGameInfo(this, cautionDate, sel);
    }

    private void goOrderActivity(List<Map<String, Object>> selectCells) {//选中物体
        // The selection reaches CheckOrderActivity through the application object. The intent
        // carries only "pid", which defaults to 0.
        sunHomeApplication.selectCells = selectCells;

        //下面是带选中的service的服务
        Intent intent = new Intent();
        intent.putExtra("pid", getIntent().getIntExtra("pid", 0));
        intent.setClass(this, CheckOrderActivity.class);
        startActivity(intent);

    }

    List<Map<String, Object>> createEmptyGameInfo() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < 0; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("hour", String.format("%02d:00-%02d:00", i, i + 1));
            map.put("count", null);
            map.put("remain", null);
            map.put("price", null);
            map.put("id", null);
            map.put("supplierId", null);
            map.put("serviceListId", null);
            map.put("startTime", null);
            map.put("endTime", null);
            list.add(map);
        }
        return list;
    }

    /**
     * 根据列表取出预约数据
     */
    private void downGameInfo(Context context, String strDate, int sel)
    {
        // When the flag for sel is set, no request is sent and the current grid stays as it is.
        if (!bDownloaded[sel])
        {
            customerId = UserInfoUtil.getCurUserCustomerId(this);
            // A customer id of 0 means no user is logged in. The login dialog is shown instead of
            // sending a request, and the reload happens later in onActivityResult.
            if (customerId == 0) {
                showLoginDailog(this);
            }else {

            String reqUrl = String.format(WorldData.BaseHttp +"/BaseData/qrySupServiceList?groupId=60&serviceListId=%d",
                    sunHomeApplication.orderInfo.getVendorServiceListId());//根据serviceListId 查询排班表
            // customerId, supId and typeId are appended as query parameters after the
            // serviceListId taken from the order info.
            reqUrl += "&customerId=" + customerId + "&supId=" + supId + "&typeId=" + typeId;
            Log.e(TAG, reqUrl);
            pdDialog = new ProgressDialog(this);
            pdDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pdDialog.setMessage("正在努力加载中");
            pdDialog.setProgress(100);
            pdDialog.setIndeterminate(false);
            pdDialog.setCancelable(true);
            // Cancelling the spinner cancels the pending request, so the response listener does
            // not run and createBody is not called.
            pdDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    vendorSchedulingSummaryWrapperQuest.cancel();

                }
            });
            pdDialog.show();
            vendorSchedulingSummaryWrapperQuest = new GsonRequest<VendorSchedulingDetailWrapper>(
                    Request.Method.GET,
                    reqUrl,
                    VendorSchedulingDetailWrapper.class,
                    "",
                    new Response.Listener<VendorSchedulingDetailWrapper>() {
                        @Override
                        public void onResponse(VendorSchedulingDetailWrapper vendorSchedulingDetailWrapper) {
                            int ret = vendorSchedulingDetailWrapper.getRet();
                            // The data is folded in and the grid built only when the base class's
                            // checkRet accepts ret.
                            if (checkRet(ret, WeekInfoActivityPro.this)) {

                                // i is the day's position in the response. It becomes the inner
                                // map key that orders the slots within a row in createBody.
                                int days = vendorSchedulingDetailWrapper.getData().size();
                                for (int i = 0; i < days; i++) {
                                    VendorSchedulingDetailOfDay detailOfDay = vendorSchedulingDetailWrapper.getData().get(i);
                                    for (int j = 0; j < detailOfDay.list.size(); j++) {
                                        VendorSchedulingDetail vsdX = detailOfDay.list.get(j);
                                        // Start and end times are split at the first space into
                                        // date and time. The section label keeps the hours and
                                        // minutes, so a slot from 09:30:00 to 10:30:00 becomes
                                        // "09:30-10:30".
                                        String strStartTimeArray[] = vsdX.getStartTime().split(" ")[1].split(":");//因为GSON返回的时间是带有天的时间，而我们只需要时间
                                        String strEndTimeArray[] = vsdX.getEndTime().split(" ")[1].split(":");
                                        String strTimeSection = String.format("%s:%s-%s:%s", strStartTimeArray[0], strStartTimeArray[1], strEndTimeArray[0], strEndTimeArray[1]);
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        try {
                                            Date nowDay = sdf.parse(sdf.format(new Date()));//此刻时间
                                            // Days ahead minus one is the slot's zero-based column
                                            // across all pages, so day/7 is its page. For example,
                                            // a slot 15 days ahead gives 14 and page 2, whose
                                            // first header column is today+15. A slot today gives
                                            // -1, and -1/7 is 0 in Java, so endweek is unchanged.
                                            long day = (sdf.parse(vsdX.getStartTime().split(" ")[0]).getTime() - nowDay.getTime()) / (24 * 60 * 60 * 1000) - 1;
                                            if (endweek < day / 7) {
                                                endweek = (int) day / 7;
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        // Slots that share a section and day index overwrite one
                                        // another. Entries from earlier loads stay in the map.
                                        Map<Integer, VendorSchedulingDetail> mp = timeSectionMap.get(strTimeSection);
                                        if (mp == null) {
                                            Map<Integer, VendorSchedulingDetail> vendorSchedulingDetailMap = new TreeMap<Integer, VendorSchedulingDetail>();
                                            vendorSchedulingDetailMap.put(i, vsdX);
                                            timeSectionMap.put(strTimeSection, vendorSchedulingDetailMap);
                                        }else {
                                            mp.put(i,detailOfDay.list.get(j));
                                        }

                                    }
                                }
                                // Lays out page 0 now that timeSectionMap and endweek are
                                // complete. updateArrows then applies the new endweek.
                                createBody(0);//默认计算第一页
                                updateArrows();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            // On failure the spinner is closed, a toast is shown, and the activity
                            // finishes, returning to the previous screen.
                            if (pdDialog.isShowing() && pdDialog != null) {
                                pdDialog.dismiss();
                            }
                            // 加载排班数据失败，提示后关闭页面
                            Toast.makeText(WeekInfoActivityPro.this, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
                            WeekInfoActivityPro.this.finish();
                        }
                    });

            // The request is tagged with TAG, so it can be cancelled by that tag in the shared
            // Volley queue.
            vendorSchedulingSummaryWrapperQuest.setTag(TAG);
            VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue().add(vendorSchedulingSummaryWrapperQuest);
        }

        }
    }

    /**
     * Overrides the base dialog. Confirming opens LoginWithPasswordActivity for a result with code
     * 99, which leads onActivityResult to reload the schedule. Cancelling only closes the dialog
     * and leaves the screen without schedule data.
     */
    @Override
    protected void showLoginDailog(Context context) {
        Log.i("sunhome", "the  ret is -2  showLoginDailog ");

        // 登录超时
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("登录失效，请登陆后再继续");
        builder.setPositiveButton("登陆", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent it = new Intent(getApplicationContext(), LoginWithPasswordActivity.class);
                startActivityForResult( it , 99);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }

        });
        builder.create().show();
    }
}
