/*
 * Keeps a list of saved accounts in a JSON file under the app's files directory and mirrors the
 * latest login in shared preferences. The file holds an array of one-key objects mapping account
 * to password, such as [{"a":"x"},{"b":""}]. getStrFormSDCard reads it raw, getLoginInfo parses
 * it, listToJSon rebuilds it and addStrToSDCard overwrites it. Adding or deleting an account reads
 * the file, edits the list in memory, then rewrites the whole file. Every method shares the two
 * static File fields, so setPath must run before the first read or write to take effect.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ describe 登录账号存储 读取
 */
public class LoginInfoUtils {
    /**
     * Initialized when the class loads, so XXSDK must already hold its Application by then.
     */
    public static File mDirFile = new File(XXSDK.getInstance().getApplication().getFilesDir(), Constants.ACCOUNT_DIR_PATH);
    public static File mFileFile = new File(XXSDK.getInstance().getApplication().getFilesDir(), Constants.ACCOUNT_FILE_PATH);

    /**
     * set 存储path
     */
    public static void setPath(Context context){
        // Switches both files to the third-party paths when the logo flag is "female" or "mori" or
        // the XINXIN_ACCOUNT_PR meta-data is "hx". Otherwise the defaults stay.
        if ("female".equals(XxBaseInfo.gXinxinLogo) || "mori".equals(XxBaseInfo.gXinxinLogo) || "hx".equals(XXHttpUtils.getStringFromMateData(context,"XINXIN_ACCOUNT_PR"))){
            mDirFile = new File(context.getFilesDir(), Constants.THIRD_ACCOUNT_DIR_PATH);
            mFileFile = new File(context.getFilesDir(), Constants.THIRD_ACCOUNT_FILE_PATH);
        }
    }

    /**
     * 存储文件中添加一个账号
     */
    public static void addLoginInfoToSDCard(Context context, String account, String password, boolean isRemember) {
        LogUtil.i("addLoginInfoToSDCard account is " + account);
        String prefAcc = XxUtils.getStringKeyForValue(context, "xinxin_account");
        String prefPass = XxUtils.getStringKeyForValue(context, "xinxin_password");
        boolean prefIssave = XxUtils.getStringKeyForBoolValue(context, "xinxin_issave");
        //判断是否需要重新存储到sharepreference
        if (!account.equals(prefAcc)||!password.equals(prefPass)||isRemember!= prefIssave) {
            XxUtils.setSharePreferences(context, "xinxin_account", account);
            XxUtils.setSharePreferences(context, "xinxin_password", password);
            XxUtils.setSharePreferences(context, "xinxin_issave", isRemember);
        }else{
            return;
        }
        //存储文件
        String result = LoginInfoUtils.getStrFormSDCard();
        List<LoginInfo> resultLoginInfo;
        if (result != null) {
            resultLoginInfo = LoginInfoUtils.getLoginInfo(result);
        } else {
            resultLoginInfo = new ArrayList<LoginInfo>();
        }
        List<LoginInfo> add = new ArrayList<LoginInfo>();
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setU(account);
        loginInfo.setS(isRemember);
        // The password is written to the file only when isRemember is true; otherwise an empty
        // string is kept under the account.
        if (isRemember) {
            loginInfo.setP(password);
        } else {
            loginInfo.setP("");
        }
        add.add(loginInfo);
        // Drops the older entry for the same account, so after addAll this login sits last, where
        // getLastLoginInfo looks for its fallback.
        for (int i = 0; i < resultLoginInfo.size(); i++) {
            if (resultLoginInfo.get(i).getU().equals(account)) {
                resultLoginInfo.remove(i);
            }
        }
        resultLoginInfo.addAll(add);
        // listToJSon writes only account and password, so the remember flag set on loginInfo is
        // not kept in the file.
        String listToJSon = listToJSon(resultLoginInfo);
        addStrToSDCard(listToJSon);
    }

    /**
     * 将字符串写入文件
     */
    public static void addStrToSDCard(String content) {
        try {
            // The directory must exist before the stream opens, since FileOutputStream fails when
            // the parent directory is missing.
            if (!mDirFile.exists()) {
                mDirFile.mkdirs();
            }
            // Replaces the whole file rather than appending, using the platform default charset.
            FileOutputStream outStream = new FileOutputStream(mFileFile);
            outStream.write(content.getBytes());
            outStream.close();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 删除存储文件中的某个账号记录
     */
    public static void delAccountFormSDCard(String account) {
        List<LoginInfo> infos = null;
        String result = LoginInfoUtils.getStrFormSDCard();
        if (!TextUtils.isEmpty(result)) {
            infos = LoginInfoUtils.getLoginInfo(result);
        }
        if (infos == null) {
            return;
        }
        // Removes only the first matching entry. The file is rewritten even when nothing matched,
        // with the same content.
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).getU().equals(account)) {
                LogUtil.i("for account : " + account);
                LoginInfoUtils.deleLastAccount(account);
                infos.remove(i);
                break;
            }
        }
        String listToJSon = listToJSon(infos);
        LoginInfoUtils.addStrToSDCard(listToJSon);
    }

    /**
     * 从sharepreference中删除最后登录用户有关的字段
     */
    public static void deleLastAccount(String account) {
        String lastAccount = XxUtils.getStringKeyForValue(XxBaseInfo.gContext, "xinxin_account");
        if (account.equals(lastAccount)) {
            XxUtils.setSharePreferences(XxBaseInfo.gContext, "xinxin_account", "");
            XxUtils.setSharePreferences(XxBaseInfo.gContext, "xinxin_password", "");
        }
    }

    /**
     * 获取最后一次登录用户信息
     */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> infos) {
        // Preferences win when both account and password are non-empty. Otherwise the last entry
        // of infos is used, and with no entries an empty LoginInfo is returned. Because
        // deleLastAccount blanks the password, a deleted account falls through to the list.
        LoginInfo loginInfo = new LoginInfo();
        String account = XxUtils.getStringKeyForValue(context, "xinxin_account");
        String password = XxUtils.getStringKeyForValue(context, "xinxin_password");
        boolean isRemember = XxUtils.getStringKeyForBoolValue(context, "xinxin_issave");
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            loginInfo.setU(account);
            if (isRemember) {
                loginInfo.setP(password);
            } else {
                loginInfo.setP("");
            }
        } else {
            if (infos != null && infos.size() > 0) {
                loginInfo = infos.get(infos.size() - 1);
            }
        }
        return loginInfo;
    }

    public static List<LoginInfo> getLoginInfo(String json) {
        JSONArray allAccount;
        List<LoginInfo> list = new ArrayList<LoginInfo>();
        try {
            // Every name in an object becomes its own entry. A JSONException stops parsing and
            // returns the entries gathered so far, so unreadable text gives an empty list.
            allAccount = new JSONArray(json);
            for (int i = 0; i < allAccount.length(); i++) {
                JSONObject jsonObject = allAccount.getJSONObject(i);
                JSONArray account = jsonObject.names();
                if (account != null) {
                    for (int j = 0; j < account.length(); j++) {
                        LoginInfo loginInfo = new LoginInfo();
                        String name = account.getString(j);
                        String password = jsonObject.getString(name);
                        loginInfo.setU(name);
                        loginInfo.setP(password);
                        list.add(loginInfo);
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
        }
        return list;
    }

    /**
     * Unlike getStrFormSDCard, this creates the directory first and returns the parsed list, which
     * is empty when the file is missing or empty.
     */
    public static List<LoginInfo> getLoginInfoFormSDCard() {
        String result = "";
        if (!mDirFile.exists()) {
            mDirFile.mkdirs();
        }
        try {
            FileReader fileReader = new FileReader(mFileFile);
            BufferedReader bf = new BufferedReader(fileReader);
            StringBuffer sb = new StringBuffer();
            String line = null;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
            bf.close();
        } catch (Exception e) {
            LogUtil.e(e.getMessage().toString());
        }
        if (!TextUtils.isEmpty(result)) {
            return LoginInfoUtils.getLoginInfo(result);
        } else {
            return new ArrayList<LoginInfo>();
        }
    }

    /**
     * Returns "" rather than null when the file cannot be read. Lines are joined without
     * separators.
     */
    public static String getStrFormSDCard() {
        String result = "";
        try {
            FileReader fileReader = new FileReader(mFileFile);
            BufferedReader bf = new BufferedReader(fileReader);
            StringBuffer sb = new StringBuffer();
            String line = null;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
            bf.close();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return result;
    }

    /**
     * 判断某个账号是否存在
     */
    public static boolean isHaveAccountFormSDCard(String account) {
        List<LoginInfo> infos = null;
        String result = LoginInfoUtils.getStrFormSDCard();
        if (!TextUtils.isEmpty(result)) {
            infos = LoginInfoUtils.getLoginInfo(result);
        } else {
            return false;
        }
        // Linear search by exact, case-sensitive account match.
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).getU().equals(account)) {
                LogUtil.i("for account : " + account);
                return true;
            }
        }
        return false;
    }

    /**
     * List转换为json格式
     */
    public static String listToJSon(List<LoginInfo> list) {
        // Each entry becomes a one-key object in list order, so the latest login stays last in the
        // file.
        JSONArray jsonLits = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject jso = new JSONObject();
            try {
                jso.put(list.get(i).getU(), list.get(i).getP());
            } catch (JSONException e) {
                LogUtil.e(e.getMessage());
                e.printStackTrace();
            }
            jsonLits.put(jso);
        }
        return jsonLits.toString();
    }
}
