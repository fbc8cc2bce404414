/*
 * Shows the details of one insurance order. All of its data arrives as intent extras from the
 * screen that launched it. onCreate sets up the shared top bar, then fills the text fields, wires
 * the documents button and builds the process timeline. The trackInfo extra is parsed once into
 * allJsonArray, and the inner ServerActionAdapter reads that field for both its count and its
 * rows. The documents button either shows a toast or opens InsurenceInfoActivity, depending on
 * riskCode.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.utils.DateUtil;
import com.calbetor.sunhome.jdcl.utils.Utils;
import com.calbetor.sunhome.jdcl.views.ExpandListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceActivity extends BaseActivity {
    /**
     * riskCode and reason are kept in fields because the click listener reads them later, when the
     * button is pressed; reason actually holds the damageName extra.
     */
    String riskCode;
    String reason;
    ExpandListView listView;
    // 详情信息的成员变量们
    TextView tv_id;
    TextView tv_identifyNo;
    TextView tv_reportorName;
    TextView tv_phoneNumber;
    TextView tv_damageAddress;
    TextView tv_chuxianreason;
    TextView tv_damageStartDate;
    TextView tv_creattime;
    TextView tv_sumpaid;
    TextView tv_instate;
    TextView tv_reason;
    TextView tv_baoansource;
    Button bt_document;//如果check到是03 点击只提示没有资料
    String trackInfo;
    /**
     * Starts as an empty array so the adapter would count 0 rows; initialView replaces it with the
     * parsed timeline.
     */
    private JSONArray allJsonArray = new JSONArray();
    ServerActionAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);
        initialTopView();
        initialView();
    }

    private void initialTopView() {
        super.inittopview();
        super.setTitleText("保险订单详情");
    }

    private void initialView() {
        Intent intent = getIntent();

        //赋值的方式咱还是要用findviewbyId
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_id.setText(intent.getStringExtra("subScribeNo"));

        tv_identifyNo = (TextView) findViewById(R.id.tv_identifyNo);
        tv_identifyNo.setText(intent.getStringExtra("identifyNo"));

        tv_reportorName = (TextView) findViewById(R.id.tv_reportorName);
        tv_reportorName.setText(intent.getStringExtra("reportorName"));

        tv_phoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);
        tv_phoneNumber.setText(intent.getStringExtra("phoneNumber"));

        tv_damageAddress = (TextView) findViewById(R.id.tv_damageAddress);
        tv_damageAddress.setText(intent.getStringExtra("damageAddress"));

        tv_chuxianreason = (TextView) findViewById(R.id.tv_chuxianreason);
        tv_chuxianreason.setText(intent.getStringExtra("damageName"));

        tv_damageStartDate = (TextView) findViewById(R.id.tv_damageStartDate);
        tv_damageStartDate.setText(intent.getStringExtra("damageDate"));

        tv_creattime = (TextView) findViewById(R.id.tv_creattime);
        // createDate is passed through DateUtil to get the Chinese date text shown here.
        tv_creattime.setText(DateUtil.formatEndateToChStrDate(intent.getStringExtra("createDate")));

        tv_sumpaid = (TextView) findViewById(R.id.tv_sumpaid);
        tv_sumpaid.setText(intent.getStringExtra("sumpaid"));

        tv_instate = (TextView) findViewById(R.id.tv_instate);
        tv_instate.setText(Utils.getInsuranceState(intent.getStringExtra("inState")));//状态转换成显示文字

        tv_baoansource = (TextView) findViewById(R.id.tv_baoansource);
        // When comeFrom is absent it defaults to -1, and Utils.getInsuranceComeFrom receives that
        // value.
        tv_baoansource.setText(Utils.getInsuranceComeFrom(intent.getIntExtra("comeFrom",-1)));//来源转换成显示文字

        //保险资料button的点击事件
        bt_document = (Button) findViewById(R.id.bt_document);
        riskCode = intent.getStringExtra("riskCode");//识别什么保险
        reason = intent.getStringExtra("damageName");//保险名称
        // Calling equals on the literal means a missing riskCode does not throw; it just takes the
        // else branch.
        if ("03".equals(riskCode)) {//如果check到是03 点击只提示没有资料
            bt_document.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(InsuranceActivity.this, "没有当前保险类型资料情况，请咨询相关服务人员", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            bt_document.setOnClickListener(new View.OnClickListener() {//设置点击事件
                @Override
                public void onClick(View v) {
                    // This local intent hides the activity's launch intent; it carries only
                    // riskCode and the damage name to the info page.
                    Intent intent = new Intent();
                    intent.setClass(InsuranceActivity.this, InsurenceInfoActivity.class);
                    // 带参加到新的页面去
                    intent.putExtra("riskCode", riskCode);
                    intent.putExtra("reason", reason);
                    startActivity(intent);

                }
            });
        }
        //理赔原因
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        // This field shows the separate "reason" extra, not the damageName that is stored in the
        // reason field.
        tv_reason.setText(intent.getStringExtra("reason"));
        //流程信息
        trackInfo = intent.getStringExtra("trackInfo");
        listView = (ExpandListView) findViewById(R.id.liucheng);
        // The array is assigned before the adapter is set, so the list's first count already sees
        // the parsed steps.
        allJsonArray = getLiuChengJson(trackInfo);
        adapter = new ServerActionAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * 把字符串转成JSONArray
     *
     * @param info
     * @return
     */
    private JSONArray getLiuChengJson(String info) {
        JSONArray jsonNArray = new JSONArray();
        // An empty trackInfo gives an empty array, so the timeline shows no rows.
        if (!info.equals("")) {
            //分割每个字符行
            String[] actionList = info.split("\\|");
            Log.i(TAG, "info:" + info);
            Log.i(TAG, "actionList:" + actionList.length);
            for (int i = 0; i < actionList.length; i++) {

                Log.i(TAG, "actionList[i]:" + actionList[i]);
                //每个字符行再进行分割
                String[] action = actionList[i].split("#", -1);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("name", action[0]);
                    jsonObject.put("time", action.length > 1 ? action[1] : "");
                    jsonNArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonNArray;
    }

    //填充listView的数据提供适配
    public class ServerActionAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ServerActionAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // There is one row for each step parsed from trackInfo.
            return allJsonArray.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_liucheng_line, null);
                holder = new ViewHolder();

                holder.server_name = (TextView) convertView.findViewById(R.id.action_state);
                holder.yuan = (ImageView) convertView.findViewById(R.id.yuan_imageview);
                holder.huiyuan = (ImageView) convertView.findViewById(R.id.huiyuan_imageview);
                holder.order_time = (TextView) convertView.findViewById(R.id.action_time); //活动时间
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Row 0 is highlighted with the yuan icon and blue text, while later rows show huiyuan
            // and black text. Both branches set all four properties, so a recycled row never keeps
            // the styling of its old position.
            if (position == 0) {
                holder.yuan.setVisibility(View.VISIBLE);
                holder.huiyuan.setVisibility(View.GONE);
                holder.server_name.setTextColor(0xff0093d9);
                holder.order_time.setTextColor(0xff0093d9);
            } else {
                holder.huiyuan.setVisibility(View.VISIBLE);
                holder.yuan.setVisibility(View.GONE);
                holder.server_name.setTextColor(0xff000000);
                holder.order_time.setTextColor(0xff000000);
            }
            try {
                // Every object built by getLiuChengJson has both "name" and "time", so getString
                // finds them; the catch is there because JSONException is a checked exception.
                JSONObject json = allJsonArray.getJSONObject(position);
                holder.server_name.setText(json.getString("name"));
                holder.order_time.setText(json.getString("time"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Caches the four child views of a timeline row in its tag, so recycled rows skip
     * findViewById.
     */
    public class ViewHolder {
        public TextView server_name;
        public ImageView yuan;
        public ImageView huiyuan;
        public TextView order_time;
    }

}
