/*
 * Persists the logged-in user's profile in the private SharedPreferences file sunhome, one key per
 * field, and reads it back with defaults of 0 or an empty string when a key is absent. The bulk
 * save methods copy fields from a login or profile object through the single-field savers, each of
 * which opens its own editor and commits. Login state comes from the stored customer id alone: a
 * non-zero id means logged in, and clearCookie or clearAll set it back to logged out.
 */
package com.calbetor.sunhome.jdcl.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbetor.sunhome.jdcl.entity.CertifyInfo;
import com.calbetor.sunhome.jdcl.entity.LoginResultEntity;
import com.calbetor.sunhome.jdcl.entity.UserInfoEntity;

/**
 * 用户信息保存
 * 用于保存用户的全部信息  包括customerId customerName cardId avatar phone  sex
 */
public class UserInfoUtil {

    /**
     * Log tag for the LogUtil calls, taken from the class's simple name.
     */
    private static String TAG=UserInfoUtil.class.getSimpleName();

    /**
     * These strings are the stored key names; renaming one makes values saved under the old name
     * unreadable.
     */
    private static final String USER_AUTH_MARK = "authMark";
    private static final String USER_CUSTOMER_ID = "customerId";
    private static final String USER_CARD_ID = "card_id";
    private static final String USER_PHONE = "phone";
    private static final String USER_NAME = "customerName";
    private static final String USER_SEX = "sex";
    private static final String USER_AVATAR = "avatar";
    private static final String USER_ADDRESS ="contact_address";
    private static final String USER_HOUSE_STREET_ID = "houseStreetId";


   /**
    * Every field lives in this one file, which clearAll wipes entirely.
    */
   private static final String SP_NAME="sunhome";
    public static boolean isUserLogined(Context context){

        // A missing key reads as 0, so a fresh install counts as logged out; a stored id of 1024
        // gives true, while 0 gives false.
        int custId=getCurUserCustomerId(context);
        return ((custId==0)?false:true);
    }

    /**
     * 保存用户登录信息
     * @param context
     * @param info
     */
    public static void saveCurUserLoginResultInfo( Context context,  CertifyInfo info) {
       // info must be non-null, as this overload has no null check; the nine fields are committed
       // one by one in this order.
       saveCurUserAvatar(context,info.getIcon());
       saveCurUserAuthMark(context,info.getAuthMark());
       saveCurUserCustomerId(context,info.getCustomerId());
       saveCurUserName(context,info.getConsumerName());
       saveCurUserSex(context,info.getSex());
       saveCurUserCardId(context,info.getIdNumber());
       saveCurUserMobliePhone(context,info.getMobilePhone1());
       saveCurUserContactAddress(context,info.getContactAddress());
       saveCurUserHouseStreetId(context,info.getHouseStreetId());
    }

    public static void saveCurUserLoginResultInfo( Context context,  LoginResultEntity info) {
        // A null info saves nothing and leaves the earlier stored values in place.
        if (info!=null) {
            LogUtil.e(TAG,"saveCurUserLoginResultInfo 调用了");
            saveCurUserAvatar(context, info.getIcon());
            saveCurUserAuthMark(context, info.getAuthMark());
            saveCurUserCustomerId(context, info.getCustomerId());
            saveCurUserName(context, info.getConsumerName());
            saveCurUserSex(context, info.getSex());
            saveCurUserCardId(context, info.getIdNumber());
            saveCurUserMobliePhone(context, info.getMobilePhone1());
            saveCurUserContactAddress(context, info.getContactAddress());
            // Concatenating with an empty string stores the street id as text, matching the String
            // that getCurUserHouseStreetId returns.
            saveCurUserHouseStreetId(context, info.getHouseStreetId()+"");
        }
    }

    public static void saveCurUserInfoDetail( Context context,  UserInfoEntity info) {
        // Refreshes only avatar, name, sex and id number; customer id, auth mark, phone, address
        // and street id keep their stored values.
        saveCurUserAvatar(context,info.getIcon());
        saveCurUserName(context,info.getConsumerName());
        saveCurUserSex(context,info.getSex());
        saveCurUserCardId(context,info.getIdNumber());
    }

    private static SharedPreferences getSharedPreferences( Context context){
        // MODE_PRIVATE limits the file to this app; all methods go through this one named file, so
        // they share its state.
        SharedPreferences settings=context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return settings;
    }

    public static int getCurUserCustomerId(Context context){
       // Returns 0 when no id has been saved or after clearCookie or clearAll.
       int customerId= getSharedPreferences(context).getInt(UserInfoUtil.USER_CUSTOMER_ID,0);
       return customerId;
    }
    public static String getCurUserAuthMark(Context context){
        // Empty when nothing was saved, or after clearCookie blanked it.
        String authMark= getSharedPreferences(context).getString(UserInfoUtil.USER_AUTH_MARK,"");
        return authMark;
    }
    public static String getCurUserName(Context context){
        String customerName= getSharedPreferences(context).getString(UserInfoUtil.USER_NAME,"");
        return customerName;
    }
    public static String getCurUseAvatar(Context context){
        String avatar= getSharedPreferences(context).getString(UserInfoUtil.USER_AVATAR,"");
        return avatar;
    }
    public static void saveCurUserCustomerId(Context context, int customerId){
        SharedPreferences settings=getSharedPreferences(context);

        // commit writes synchronously and blocks the calling thread until the value is stored; its
        // boolean result is not checked.
        settings.edit()
                .putInt(USER_CUSTOMER_ID, customerId)
                .commit();
    }

    public static void saveCurUserAuthMark(Context context, String authMark){
        SharedPreferences settings=getSharedPreferences(context);

        settings.edit()
                .putString(USER_AUTH_MARK, authMark)
                .commit();
    }
    public static void saveCurUserName(Context context, String customerName){
        SharedPreferences settings=getSharedPreferences(context);

        settings.edit()
                .putString(USER_NAME, customerName)
                .commit();
    }

    public static void saveCurUserSex(Context context, String sex) {
        SharedPreferences settings=getSharedPreferences(context);

        settings.edit()
                .putString(USER_SEX, sex)
                .commit();
    }

    public static String getCurUserSex(Context context) {
        String sexStr= getSharedPreferences(context).getString(UserInfoUtil.USER_SEX,"");
        return sexStr;
    }
    public static void saveCurUserCardId(Context context, String cardId) {
        SharedPreferences settings=getSharedPreferences(context);

        settings.edit()
                .putString(USER_CARD_ID, cardId)
                .commit();
    }

    /**
     * The phone, address and street id savers are private, so those fields change only through the
     * login saves.
     */
    private static void saveCurUserMobliePhone(Context context, String mobilePhone1) {
        SharedPreferences settings=getSharedPreferences(context);

        settings.edit()
                .putString(USER_PHONE, mobilePhone1)
                .commit();
    }
    public static String getCurUserMobliePhone(Context context){
        String phone= getSharedPreferences(context).getString(UserInfoUtil.USER_PHONE,"");
        return phone;
    }
    private static void saveCurUserContactAddress(Context context, String contactAddress) {
        SharedPreferences settings=getSharedPreferences(context);

        settings.edit()
                .putString(USER_ADDRESS, contactAddress)
                .commit();
    }

    public static String getCurUserContactAddress(Context context){
        String address= getSharedPreferences(context).getString(UserInfoUtil.USER_ADDRESS,"");
        return address;
    }
    private static void saveCurUserHouseStreetId(Context context, String houseStreetId) {
        SharedPreferences settings=getSharedPreferences(context);

        settings.edit()
                .putString(USER_HOUSE_STREET_ID, houseStreetId)
                .commit();
    }

    /**
     * Holds the text form written by the login saves; empty when it was never saved.
     */
    public static String getCurUserHouseStreetId(Context context){
        String houseStreetId= getSharedPreferences(context).getString(UserInfoUtil.USER_HOUSE_STREET_ID,"");
        return houseStreetId;
    }

    public static String getCurUserCardId(Context context){
        String idCardStr= getSharedPreferences(context).getString(UserInfoUtil.USER_CARD_ID,"");
        return idCardStr;
    }

    public static void saveCurUserAvatar(Context context, String avatar) {
        SharedPreferences settings=getSharedPreferences(context);

        settings.edit()
                .putString(USER_AVATAR, avatar)
                .commit();
    }

    public static void clearCookie(Context context){
        // Blanks the auth mark and sets the id back to 0, which isUserLogined reads as logged out;
        // the other profile fields stay stored.
        saveCurUserAuthMark(context,"");
        saveCurUserCustomerId(context,0);
            LogUtil.e(TAG,context.toString()+"     clearCookie 调用了 ");

    }
    public static void clearAll(Context context){
        LogUtil.e(TAG,context.toString()+"     clearAll 调用了");
        clearCookie(context);
        // After the clearCookie writes, clear removes every key in the file, so every getter falls
        // back to its default.
        SharedPreferences settings=context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

        settings.edit()
                .clear()
                .commit();
    }

    public static void test(Context context){
        // Writes each stored field to the log through LogUtil.e, one line per getter in the form
        // name : value.
        LogUtil.e(TAG,"getCurUserCustomerId"+" : "+getCurUserCustomerId(context));
        LogUtil.e(TAG,"getCurUseAvatar"+" : "+getCurUseAvatar(context));
        // the auth token itself is never written to the log
        LogUtil.e(TAG,"getCurUserAuthMark"+" : "+(getCurUserAuthMark(context).isEmpty()?"":"***"));
        LogUtil.e(TAG,"getCurUserName"+" : "+getCurUserName(context));
        LogUtil.e(TAG,"getCurUserCardId"+" : "+getCurUserCardId(context));
        LogUtil.e(TAG,"getCurUserContactAddress"+" : "+getCurUserContactAddress(context));
        LogUtil.e(TAG,"getCurUserHouseStreetId"+" : "+getCurUserHouseStreetId(context));
        LogUtil.e(TAG,"getCurUserMobliePhone"+" : "+getCurUserMobliePhone(context));
        LogUtil.e(TAG,"getCurUserSex"+" : "+getCurUserSex(context));


    }
}
