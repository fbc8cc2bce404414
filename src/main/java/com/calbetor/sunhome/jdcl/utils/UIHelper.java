/*
 * Starts the app's screens and shows confirm dialogs for callers holding an Activity or Context.
 * Screen switches build an Intent with string extras and go through one private routine that
 * starts the activity and then sets a slide animation. The phone helper dials a number directly.
 * The confirm dialog overloads all end in one builder that inflates a custom layout and runs the
 * caller's callback on OK.
 */
package com.calbetor.sunhome.jdcl.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.activity.HealthDirectorSetActivity;
import com.calbetor.sunhome.jdcl.activity.VendorYelpsActivity;

public class UIHelper {
    /**
     * 切换供应商
     *
     * @param activity
     * @param supId
     * @param supName
     */
    public static void showVendorList(Activity activity, String supId, String supName) {
        // Carries the vendor id as vendor_id, the vendor name as title and a fixed specialInfo
        // text; these keys must match what the receiving activity reads.
        Intent intent = new Intent(activity, HealthDirectorSetActivity.class);
        intent.putExtra("vendor_id", supId);
        intent.putExtra("title", supName);
        intent.putExtra("specialInfo", "五一折扣 88元");
        startUIByAnimation(activity, intent);
    }

    public static void showCallPhone(Context activity, String phone) {
        if (activity != null) {
            // A null or empty number returns without starting anything, and so does a null
            // context.
            if (phone == null || phone.isEmpty()) {
                return;
            }

            // 用intent启动拨打电话
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            // ACTION_CALL places the call with no dialer step, which Android allows only with the
            // CALL_PHONE permission; the number is appended to tel: as given, so 12345 becomes
            // tel:12345.
            activity.startActivity(intent);
        }
    }

    /**
     * 显示评论列表
     *
     * @param activity
     * @param supplId
     */
    public static void showVendorYelps(Activity activity, String supplId) {

        Intent intent = new Intent(activity, VendorYelpsActivity.class);
        // The id travels under the key supId, unlike vendor_id used by showVendorList.
        intent.putExtra("supId", supplId);
        startUIByAnimation(activity, intent);
    }


    /**
     * 动画切换 Activity
     *
     * @param activity Activity
     * @param intent Intent
     */
    private static void startUIByAnimation(Activity activity, Intent intent) {
        activity.startActivity(intent);
        // overridePendingTransition must come right after startActivity to apply to that switch;
        // the new screen slides in from the left while the old one slides out to the right.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public static void showConformDialog(Context context, String title, UIHelper.dialogCallback callback){
        // Uses an empty message and, through the four-argument overload, shows a cancel button.
        showConformDialog(context, title, "", callback);
    }

    public static void showConformDialog(Context context, String title, String msg, boolean isShowCancel, final UIHelper.dialogCallback callback ){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout must contain dialog_title and dialog_txt text views, which are filled with
        // the title and message below.
        View dialog_view = inflater.inflate(R.layout.xx_confirm_dialog, null);

        TextView textText = (TextView) (dialog_view.findViewById(R.id.dialog_title));
        textText.setText(title);

        TextView textMsg = (TextView) (dialog_view.findViewById(R.id.dialog_txt));
        textMsg.setText(msg);

        builder.setView(dialog_view);
        // Back presses and outside touches do not close the dialog, so the user has to pick a
        // button.
        builder.setCancelable(false);

        builder.setPositiveButton(context.getString(R.string.confirm_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                        // Runs on each OK tap before the dialog closes; callback must not be null,
                        // since it is called without a check.
                        callback.callback();
                dialog.dismiss();
            }
        });

        // Cancel only closes the dialog and never calls the callback.
        if(isShowCancel) {
            builder.setNegativeButton(context.getString(R.string.confirm_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        }

        builder.show();
    }
    public static void showConformDialog(Context context, String title, String msg, final UIHelper.dialogCallback callback ){
       // Sets isShowCancel to true.
       showConformDialog(context,title,msg,true,callback);
    }

    /**
     * Single-method listener the dialog calls when the user confirms.
     */
    public interface  dialogCallback{
        void callback();
    }
}
