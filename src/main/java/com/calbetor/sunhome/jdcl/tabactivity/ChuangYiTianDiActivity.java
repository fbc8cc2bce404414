package com.calbetor.sunhome.jdcl.tabactivity;

/**
 * 创意天地: the same list as 宣传资料, for its own home category.
 */
public class ChuangYiTianDiActivity extends XuanChuanZiLiaoActivity {

    @Override
    protected int getPid() {
        return 7;
    }

    @Override
    protected String getTitleStr() {
        return "创意天地";
    }
}
