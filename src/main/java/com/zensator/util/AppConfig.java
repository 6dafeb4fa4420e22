/*
 * Keeps the app's small settings in one SharedPreferences file named by LOAD: login name and
 * password, user type, and the first-login, voice, agreement, sign-confirmation, GPS-tip,
 * account-ID and brightness values. Every method first looks the file up again from the given
 * Context into the static preferences field. It then reads one key with a default, or writes one
 * key and calls commit. The password is stored only in the reversed Base64 form made by DESUtil
 * and is decoded on read. The account ID uses the same file, opened in multi-process mode.
 */
package com.zensator.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {

    /**
     * Every method overwrites this before using it, so it carries no state from one call to the
     * next.
     */
    private static SharedPreferences preferences;

    private static final String LOAD = "load";// 配置
    private static final String NAME = "username";// 账号
    private static final String PWD = "pwd";// 密码
    public static final int isAgree = 1;
    private static final String ACCOUNTID = "accountID"; // 记录账号ID

    /**
     * 保存账号和密码
     *
     * @param ctx
     * @param username
     * @param password
     */
    public static void saveNameAndPwd(Context ctx, String username, String password) {
        // 私有数据
        preferences = ctx.getSharedPreferences(LOAD, Context.MODE_PRIVATE);
        // 获取Editor
        SharedPreferences.Editor editor = preferences.edit();
        // 得到Editor后，写入需要保存的数据
        editor.putString(NAME, username);
        // Stored reversed and then Base64-encoded, so "abc" becomes "cba" and then "Y2Jh";
        // getNameAndPwd undoes both steps.
        editor.putString(PWD, DESUtil.encodeStr(password));
        // 提交
        editor.commit();
    }

    /**
     * get the string array that store the load
     *
     * @param context
     * @return 0: username, 1: password
     */
    public static String[] getNameAndPwd(Context context) {
        // Index 0 receives the name and index 1 the decoded password, both read from the same
        // file.
        String[] loadArray = {"", ""};
        preferences = context.getSharedPreferences(LOAD, Context.MODE_PRIVATE);
        loadArray[0] = preferences.getString(NAME, "");
        // decodeStr runs on whatever string is stored under PWD, so only a value written by
        // saveNameAndPwd comes back as it was given.
        loadArray[1] = DESUtil.decodeStr(preferences.getString(PWD, ""));
        return loadArray;
    }

    // --------- 身份类型 ------------

    private static final String USER_TYPE = "userType";

    /**
     * 保存身份类型
     *
     * @param ctx
     * @param userType 1：货主  2：车主
     */
    public static void saveUserType(Context ctx, int userType) {
        // 私有数据
        preferences = ctx.getSharedPreferences(LOAD, Context.MODE_PRIVATE);
        // 获取Editor
        SharedPreferences.Editor editor = preferences.edit();
        // 得到Editor后，写入需要保存的数据
        editor.putInt(USER_TYPE, userType);
        // commit writes synchronously before returning, so a read made right after sees the new
        // value; its success flag is not checked.
        editor.commit();
    }

    /**
     * 获取用户身份
     */
    public static int getUserType(Context context) {
        preferences = context.getSharedPreferences(LOAD, Context.MODE_PRIVATE);
        // Until saveUserType has been called, the user counts as USER_SHIPPER (1); the javadoc
        // gives 1 and 2 as the saved values.
        int userType = preferences.getInt(USER_TYPE, ConstantValue.USER_SHIPPER);
        return userType;
    }

    /**
     * 保存是否第一次登录
     *
     * @param ctx
     * @param isfirst 空：不是第一次登录
     */
    private static final String ISFIRST = "isFirst";

    /**
     * Stored as text; the javadoc above marks an empty value as meaning this is not the first
     * login.
     */
    public static void saveIsFirst(Context ctx, String isfirst) {
        // 私有数据
        preferences = ctx.getSharedPreferences(LOAD, Context.MODE_PRIVATE);
        // 获取Editor
        SharedPreferences.Editor editor = preferences.edit();
        // 得到Editor后，写入需要保存的数据
        editor.putString(ISFIRST, isfirst);
        editor.commit();

    }

    // 获取是否第一次登录
    public static String getIsFirst(Context context) {
        preferences = context.getSharedPreferences(LOAD, Context.MODE_PRIVATE);
        // Returns "0" when nothing has been saved, which is a different value from the empty one
        // saveIsFirst may store.
        String isfirst = preferences.getString(ISFIRST, "0"); // 可以在整个程序的生命周期内记录
        return isfirst;
    }

    private static final String ISVOICE = "isVoice";

    /**
     * 保存是否招手播放语音
     *
     * @param ctx
     * @param isVoice
     */
    public static void saveVoice(Context ctx, String isVoice) {
        // 私有数据
        preferences = ctx.getSharedPreferences(LOAD, Context.MODE_PRIVATE);
        // 获取Editor
        SharedPreferences.Editor editor = preferences.edit();
        // 得到Editor后，写入需要保存的数据
        editor.putString(ISVOICE, isVoice);
        editor.commit();

    }

    // 获取是否播放语音
    public static String getVoice(Context context) {
        preferences = context.getSharedPreferences(LOAD, Context.MODE_PRIVATE);
        // Voice, GPS tip and brightness all fall back to "0" when unset.
        String isVoice = preferences.getString(ISVOICE, "0"); // 可以在整个程序的生命周期内记录
        return isVoice;
    }

    private static final String ISAGREE = "isAgree";

    /**
     * 同意并接受
     *
     * @param ctx
     * @param isAgree
     */
    public static void saveAgree(Context ctx, String isAgree) {
        // 私有数据
        preferences = ctx.getSharedPreferences(LOAD, Context.MODE_PRIVATE);
        // 获取Editor
        SharedPreferences.Editor editor = preferences.edit();
        // 得到Editor后，写入需要保存的数据
        editor.putString(ISAGREE, isAgree);
        editor.commit();

    }

    // 获取是否同意
    public static String getAgree(Context context) {
        preferences = context.getSharedPreferences(LOAD, Context.MODE_PRIVATE);
        // Unlike the other string flags, an unset agreement reads as AUTO_CHECK, which is "1", not
        // "0".
        String isAgree = preferences.getString(ISAGREE, ConstantValue.AUTO_CHECK); // 可以在整个程序的生命周期内记录
        return isAgree;
    }

    // ------ 签收确认 -------

    private static final String NOSIGN = "noSign";

    /**
     * 保存签收确认
     *
     * @param ctx
     * @param noSign true 再也不提示
     */
    public static void saveNoSign(Context ctx, boolean noSign) {
        // 私有数据
        preferences = ctx.getSharedPreferences(LOAD, Context.MODE_PRIVATE);
        // 获取Editor
        SharedPreferences.Editor editor = preferences.edit();
        // 得到Editor后，写入需要保存的数据
        editor.putBoolean(NOSIGN, noSign);
        editor.commit();

    }

    /**
     * 获取签收确认
     */

    public static boolean getNoSign(Context context) {
        preferences = context.getSharedPreferences(LOAD, Context.MODE_PRIVATE);
        // Defaults to false, so the sign confirmation keeps being shown until saveNoSign is called
        // with true.
        boolean noSign = preferences.getBoolean(NOSIGN, false); // 可以在整个程序的生命周期内记录。
        return noSign;
    }

    private static final String GPS = "gps";

    /**
     * 保存GPS提示语
     *
     * @param ctx
     * @param open
     */
    public static void saveGPSTip(Context ctx, String open) {
        // 私有数据
        preferences = ctx.getSharedPreferences(LOAD, Context.MODE_PRIVATE);
        // 获取Editor
        SharedPreferences.Editor editor = preferences.edit();
        // 得到Editor后，写入需要保存的数据
        editor.putString(GPS, open);
        editor.commit();

    }

    /**
     * 获取GPS提示语
     */

    public static String getGPSTip(Context context) {
        preferences = context.getSharedPreferences(LOAD, Context.MODE_PRIVATE);
        String GPSTip = preferences.getString(GPS, "0"); // 可以在整个程序的生命周期内记录。
        return GPSTip;
    }


    /**
     * 保存账户ID
     */
    public static void saveAccountID(Context ctx, String accountID) {
        // 多进程共享数据
        preferences = ctx.getSharedPreferences(LOAD, Context.MODE_MULTI_PROCESS);
        // 获取Editor
        SharedPreferences.Editor editor = preferences.edit();
        // 得到Editor后，写入需要保存的数据
        editor.putString(ACCOUNTID, accountID);
        editor.commit();

    }

    /**
     * 获取账户ID
     */
    public static String getAccountID(Context context) {
        // Reads in the same mode, so an ID written by another process is picked up.
        preferences = context.getSharedPreferences(LOAD, Context.MODE_MULTI_PROCESS);
        String accountID = preferences.getString(ACCOUNTID, ""); // 可以在整个程序的生命周期内记录。
        return accountID;
    }

    private static final String ISBRIGHT = "isBright";

    /**
     * 保存亮度设置
     *
     * @param ctx
     * @param isBright
     */
    public static void saveBright(Context ctx, String isBright) {
        // 私有数据
        preferences = ctx.getSharedPreferences(LOAD, Context.MODE_PRIVATE);
        // 获取Editor
        SharedPreferences.Editor editor = preferences.edit();
        // 得到Editor后，写入需要保存的数据
        editor.putString(ISBRIGHT, isBright);
        editor.commit();

    }

    // 获取亮度设置
    public static String getBright(Context context) {
        preferences = context.getSharedPreferences(LOAD, Context.MODE_PRIVATE);
        String isVoice = preferences.getString(ISBRIGHT, "0"); // 可以在整个程序的生命周期内记录
        return isVoice;
    }
}
