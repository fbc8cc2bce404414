package com.calbetor.sunhome.jdcl.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.entity.ChatInfoEntity;
import com.calbetor.sunhome.jdcl.entity.VendorProfile;
import com.calbetor.sunhome.jdcl.utils.IntentHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.List;

/**
 * Shows one VendorProfile passed as the "data" parcelable extra: avatar, name, speciality and
 * phone. If the extra is missing, the activity shows an error toast and finishes straight away.
 * The call button passes the profile's phone number to IntentHelper.startCallIntent. The chat
 * button asks the server for the supplier's chat accounts and opens a chat with the first one
 * returned, through CCPAppManager. A loading dialog covers that request and is closed in all three
 * callbacks.
 */
public class ProfessorDetailActivity extends BaseActivity implements View.OnClickListener {

    private VendorProfile mVendorProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professor_detail);
        initView();

    }

    private void initView() {
        // finish does not end this method, so the return is what stops the code below from
        // dereferencing a null profile.
        mVendorProfile = getIntent().getParcelableExtra("data");
        if (mVendorProfile == null) {
            showErrorToast("获取数据失败");
            finish();
            return;
        }
        inittopview();
        setTitleText(mVendorProfile.getSupplier_name());
        ImageView avatarIv = (ImageView) findViewById(R.id.id_avatar_iv);
        TextView nameTv = (TextView) findViewById(R.id.id_name_tv);
        TextView skillTv = (TextView) findViewById(R.id.id_skill_tv);
        TextView phoneTv = (TextView) findViewById(R.id.id_phone_tv);

        String avatar = mVendorProfile.headPic;
        // A null or empty headPic leaves the avatar view with the visibility set in the layout.
        // Otherwise Glide shows gray while loading and net_fail on error.
        if (!TextUtils.isEmpty(avatar)) {
            avatarIv.setVisibility(View.VISIBLE);
            //拿到保存好的头像路径,用glide框架加载图片
            Glide.with(this)
                    .load(mVendorProfile.headPic)
                    .placeholder(R.color.gray)
                    .error(R.drawable.net_fail)
                    .crossFade()
                    .into(avatarIv);
        }
        // Each field is concatenated directly after its label, so a null field appears as the text
        // "null".
        nameTv.setText("姓名:" + mVendorProfile.supplier_name);
        skillTv.setText("特长:" + mVendorProfile.serviceScope);
        phoneTv.setText("电话:" + mVendorProfile.link_phone);

        findViewById(R.id.id_chat_tv).setOnClickListener(this);
        findViewById(R.id.id_call_tv).setOnClickListener(this);

    }

    /**
     * Requests the chat accounts for the supplier, using the profile's id as supId appended to
     * WorldData.BaseHttp.
     */
    private void queryChatAccountBySupId(VendorProfile vendorProfile) {
        showLoadingDlg();
        String url = WorldData.BaseHttp + "/MyRegistion/queryChatAccountBySupId?supId=" + vendorProfile.id;

        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<List<ChatInfoEntity>>() {
            @Override
            public void onSuccess(ZHHttpResult result, List<ChatInfoEntity> data) {
                closeLoadingDlg();

                // A null or empty list only closes the dialog, with no message. When several
                // accounts come back, only the first is used for the chat.
                if (data != null && data.size() > 0) {
                    ChatInfoEntity chatInfoEntity = data.get(0);
                    CCPAppManager.startChattingAction(ProfessorDetailActivity.this, chatInfoEntity.getCustId(), chatInfoEntity.getCustName());
                }

            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                closeLoadingDlg();
                showErrorToast(msg);
            }

            @Override
            public void onReloginAsked() {
                // On a re-login request the dialog is closed without any message.
                closeLoadingDlg();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Call goes straight to the phone intent; chat first needs the network query above.
        int id = v.getId();
        switch (id) {
            case R.id.id_call_tv:
                IntentHelper.startCallIntent(this, mVendorProfile.getLink_phone());
                break;
            case R.id.id_chat_tv:
                queryChatAccountBySupId(mVendorProfile);
                break;

            default:
                break;
        }
    }
}
