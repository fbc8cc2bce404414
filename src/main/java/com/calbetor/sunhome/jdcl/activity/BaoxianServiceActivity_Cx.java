/*
 * Builds the insurance service screen: a grid of three publicity entries and a list of five
 * insurance services, each filled by getApplyData from paired icon and label arrays through
 * SimpleAdapter. Item clicks are dispatched by position. The publicity entries, project
 * introduction and common questions write a service type into the application-wide orderInfo and
 * open the item list screen. Reporting and claim queries first require a login, and the
 * consultation entry opens its own screen. Navigation from the first three list rows is recorded
 * with Utils.menuLog under pid.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaoxianServiceActivity_Cx extends BaseActivity
{
    /**
     * This static constant hides BaseActivity's instance TAG field, so the menuLog calls here get
     * this fixed string rather than the runtime class name.
     */
    private static final String TAG = "BaoxianServiceActivity_Cx";
    private GridView gridview;
    private ListView lvAffairsGuid_2;
    
    /**
     * Labels and icons are paired by index, and the click switches below depend on this order:
     * reordering an array means updating the matching case numbers.
     */
    private String[] itemNames_1 =
    { "文字宣传", "图片宣传", "视频宣传" };
    private String[] itemNames_2 =
    { "我要报案", "理赔查询", "保险咨询", "项目介绍", "常见问题" };
    // 服务id 157 158 159
    private int[] itemIconIds_1 =
    { R.drawable.wenzi_xuanchuan, R.drawable.tupian_xuanchuan, R.drawable.shipin_xuanchuan };
    /**
     * Needs at least as many entries as itemNames_2, since getApplyData indexes icons by the label
     * count.
     */
    private int[] itemIconIds_2 =
    { R.drawable.woyao_baoan, R.drawable.lipei_chaxun, R.drawable.baoxian_zixun, R.drawable.xiangmu_jiaoshao,
            R.drawable.changjian_wenti };
	/**
	 * Menu id passed to Utils.menuLog on each logged navigation from the service list.
	 */
	private final String pid="145"; 
	
    /**
     * 保险服务页面：上方为宣传网格，下方为保险服务列表。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoxian_service);
        // inittopview must run after setContentView so the header views can be found, and before
        // setTitleText, which does nothing while the title view is null.
        inittopview();
        setTitleText("保险服务");
        
        gridview = (GridView) findViewById(R.id.gvPolicyCases);
        lvAffairsGuid_2 = (ListView) findViewById(R.id.lvApplay);
        
        // The from keys must match the keys written by getApplyData; SimpleAdapter binds the
        // Integer under "picture" as an image resource and the String under "title" as text.
        SimpleAdapter saImageItems = new SimpleAdapter(this,
        // 数据源
                getApplyData(itemIconIds_1, itemNames_1)
                // 显示布局
                , R.layout.item_policy
                // 动态数组中的数据源的键对应到定义布局的View中
                , new String[]
                { "picture", "title" },
                // hashmap中的视图ID。访问在视图中的项目的视图ID
                new int[]
                { R.id.picture, R.id.title });
    
        gridview.setAdapter(saImageItems);
        
        SimpleAdapter saApply_2 = new SimpleAdapter(this, getApplyData(itemIconIds_2, itemNames_2),
                R.layout.item_affairs_guid, new String[]
                { "picture", "title" }, new int[]
                { R.id.picture, R.id.title });
        
        lvAffairsGuid_2.setAdapter(saApply_2);
        
        // 点击宣传项
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position is the index into itemNames_1, so 0 to 2 match the three publicity
                // entries; any other value is ignored.
                switch (position)
                {
                    case 0: // 文字宣传
                    {
                        // Each publicity entry passes cataType 2, the same category used by every
                        // startItemListActivity call in this class.
                        startItemListActivity(157,"文字宣传", 2);
                        break;
                    }
                    case 1: // 图片宣传
                    {
                    	startItemListActivity(158,"图片宣传", 2);
                        break;
                    }
                    case 2: // 视频宣传
                    {
                    	startItemListActivity(159, "视频宣传",2);
                        break;
                    }
                    
                    default:
                        break;
                }
            }
        });
        
        // 点击保险服务项
        lvAffairsGuid_2.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Rows 0 to 2 go through login-checked or dedicated screens; rows 3 and 4 reuse
                // the item list flow with their own service type ids.
                switch (position)
                {
                    case 0:
                    {   
                    	startWoyaobaoanActivity(position);      	
                    	break;
                    }
                    case 1:
                    {
                    	startLipeichaxunActivity(position);      	
                        break;
                    }
                    case 2:
                    {
                    	startBaoxianZixunActivity(position);
                    	
                        break;
                    }
                    case 3:// 项目介绍
                    {
                    	startItemListActivity(172, "项目介绍",2);

                        break;
                    }
                    case 4:
                    {
                    	startItemListActivity(147, "常见问题", 2);
                        break;
                    }
                    
                    default:
                        break;
                }
                
            }
            
        });
        
    }
    
    /*
     * 开启内容列表界面
     */
    private void startItemListActivity(int serviceTypeId, String serviceTypeName, int cataType)
    {   	
        // The selection travels through the shared sunHomeApplication.orderInfo, not intent
        // extras, so these setters must run before startActivity; each call overwrites the
        // previous choice. No menuLog call is made on this path.
        sunHomeApplication.orderInfo.setServiceTypeId(serviceTypeId);
        sunHomeApplication.orderInfo.setServiceTypeName(serviceTypeName);
        sunHomeApplication.orderInfo.setCataType(cataType);
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), ItemListActivity_Cx.class);
        startActivity(intent);
    }
    
    private void startWoyaobaoanActivity(int position)
    {
    	// When not logged in, only the login dialog is shown and nothing is logged; after logging
    	// in the user must tap the row again, since nothing in this class resumes the navigation.
    	if(!checkLogined())
    	{
    		showLoginDailog(this);
    	}
    	else
    	{
    		Intent baoxianBaoanIntent = new Intent();
	        baoxianBaoanIntent.setClass(getApplicationContext(), BaoxianBaoanActivity.class);
	        startActivity(baoxianBaoanIntent);
	        
			Utils.menuLog(this, pid, TAG);
    	}
    }
    
    private void startLipeichaxunActivity(int position)
    {
    	// Same login gate as startWoyaobaoanActivity, leading to the claim query screen.
    	if(!checkLogined())
    	{
    		showLoginDailog(this);
    	}
    	else
    	{
    		Intent lipeiChaxunIntent = new Intent();
    		lipeiChaxunIntent.setClass(getApplicationContext(), LipeiChaxunActivity.class);
    		startActivity(lipeiChaxunIntent);
	        
			Utils.menuLog(this, pid, TAG);
    	}
    }
    
    private void startBaoxianZixunActivity(int position)
    {
        // Unlike the other rows this one needs no login, sets only id and name in orderInfo, and
        // also passes the id as the "typeId" extra; menuLog runs every time.
        sunHomeApplication.orderInfo.setServiceTypeId(159);
        sunHomeApplication.orderInfo.setServiceTypeName("保险咨询");

        Intent intent = new Intent();
        intent.putExtra("typeId", 159);
        intent.setClass(this.getApplicationContext(),HealthDirectorSetActivity.class);
        this.startActivity(intent);

		Utils.menuLog(this, pid, TAG);
    }
    
    /**
     * 得到功能显示列表
     */
    private List<Map<String, Object>> getApplyData(int[] itemIconIds, String[] itemNames)
    {
        // Builds one map per label; with empty arrays the adapter gets an empty list. Example:
        // index 1 of the grid arrays yields "picture" mapped to R.drawable.tupian_xuanchuan and
        // "title" mapped to the second label.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        
        for (int i = 0; i < itemNames.length; i++)
        {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("picture", itemIconIds[i]);
            map.put("title", itemNames[i]);
            list.add(map);
        }
        
        return list;
    }
}
