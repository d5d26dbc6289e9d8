/*
 * Shows the account login dialog for the redpacket skin and runs the login request from it. On
 * setup, accounts saved under the old preference key are moved into the SD-card history. The
 * account and password fields are then filled either from that local history or from a "getuuid"
 * server response, and the same list (mList) feeds the drop-down popup and its adapter. Clicks are
 * routed through one onClick that compares the clicked view by identity. A successful "login"
 * response stores the session, starts the float view service, closes the dialog and may open a web
 * page chosen by next_step. EventBus registration in initView(View) is paired with unregistering
 * in onDestroyView.
 */
package com.zennolio.skin.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.dialog.ForgetPsdDialog;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GetUuidBean;
import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.mobile.eventbus.EventString;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;
import com.zennolio.skin.redpacket.constant.MethodConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描述：登录弹窗（皮肤）
 */
public class XxLoginDialog_redpacket extends BaseDialogFragment implements View.OnClickListener {

    public ImageView mIV_ShowPassWord;  //显示/隐藏密码
    public ImageView mIV_DeleteAccount; //删除账号
    public ImageView mIV_AccountMore;  //账号下拉框
    public Button mLogin;

    public CustomEditText mET_PassWord;
    public CustomEditText mET_Account;

    /**
     * Created lazily on the first clickLoginMore call and reused after that; closePopWindow sets
     * it back to null so the next call builds a new one.
     */
    public PopupWindow pop;  //账号下拉框
    /**
     * Filled by getHistoryAccount (the local list, reversed) or by the getuuid response. The
     * adapter reads this field on every call, so a new list takes effect at its next refresh.
     */
    public List<LoginInfo> mList;  //账号列表 数据源

    public LoginHistoryAdapter mAdapter;
    public ListView mListView;
    public LinearLayout mLayout;
    /**
     * Tracks whether this class last showed or hid the popup; clickLoginMore uses it to decide
     * between dismiss and show.
     */
    public boolean isShow = false;
    /**
     * Last getuuid response; its data list is the same object that is assigned to mList.
     */
    public GetUuidBean getUuidBean;

    /**
     * Same object as mContext, copied in initView(View) before any lookups that use it.
     */
    public Activity mActivity;

    /**
     * 密码是否处于可见状态
     */
    public boolean isOpenPsd;

    public TextView tvRegisterPhone; //手机号快速注册

    public TextView tvRegisterAccount;  //账号注册

    public TextView tvAgreement; //注册协议

    public TextView tvRegisterQuick; //游客体验

    public TextView xinxin_login_forget_password; //忘记密码

    public CheckBox xinxin_cb_register_agreement; //注册协议

    /**
     * Read from the optional string resource "is_yyb_guide". It chooses the server history over
     * the local one and hides the per-row delete button.
     */
    public Boolean isYybGuide = false;

    /**
     * Used only while migrating old-format accounts in getOldVersionAccount.
     */
    public List<LoginInfo> mLoginInfoList;

    //容器
    public View mView;

    /**
     * 获取"login_account"布局文件
     *
     * @return
     */
    @Override
    public String getLayoutId() {
        return "redpacket_xinxin_login_account";
    }

    @Override
    public void initView(View view) {
        // initView() looks up every widget from mView, so it must be set before that call.
        mView = view;
        mActivity = mContext;
        // Registers before the widgets are built, so a close event can reach onEvent for as long
        // as the view exists.
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Acts only on the "close_login_dialog" tag. dismissAllowingStateLoss does not throw if the
     * event arrives after the host has saved its state.
     */
    public void onEvent(EventString event) {
        if (event != null && "close_login_dialog".equals(event.getTag())) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * 旧版本账号解析成新版本保存本地的格式
     */
    private void getOldVersionAccount() {
        // Starts as an empty list, so the field is non-null even when no old data exists.
        mLoginInfoList = new ArrayList<>();
        String jsonString = XxUtils
                .getStringKeyForValue(mActivity, "xinxin_info");

        // Runs only while the old key still holds data. Each entry is written to the SD-card
        // history with the flag true. The key is then set to null, so the move happens at most
        // once.
        if (!TextUtils.isEmpty(jsonString)) {
            mLoginInfoList = XxUtils.getLoginInfo(mActivity, jsonString);

            if (mLoginInfoList != null && mLoginInfoList.size() > 0) {
                for (int i = 0; i < mLoginInfoList.size(); i++) {
                    LogUtil.i(mLoginInfoList.get(i).getU());
                    LoginInfoUtils.addLoginInfoToSDCard(mActivity,
                            mLoginInfoList.get(i).getU(), mLoginInfoList.get(i).getP(), true);
                }
            }

            //清空本地旧版数据
            XxUtils.setSharePreferences(mActivity,
                    "xinxin_info", null);
        }
    }

    /**
     * 初始化页面
     */
    private void initView() {
        // The migration must come before initsetAccount reads the SD-card list, or migrated
        // accounts would be missing on the first display.
        getOldVersionAccount();
        xinxin_cb_register_agreement = mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
        // A value of 0 unchecks the box. Any other value keeps the checked state from the layout,
        // and login is refused while the box is unchecked.
        if (XxBaseInfo.gAgreementChecked == 0) {
            xinxin_cb_register_agreement.setChecked(false);
        }
        mET_Account = mView.findViewById(XxUtils.addRInfo(
                "id", "xinxin_account_login_account")); //用户名
        mET_PassWord = mView.findViewById(XxUtils.addRInfo(
                "id", "xinxin_account_login_password")); // 密码

        tvRegisterPhone = mView.findViewById(XxUtils.addRInfo("id", "tv_phone_register"));
        tvRegisterAccount = mView.findViewById(XxUtils.addRInfo("id", "tv_account_register"));
        tvRegisterQuick = mView.findViewById(XxUtils.addRInfo("id", "tv_register_quick"));
        tvRegisterAccount.setOnClickListener(this);
        tvRegisterPhone.setOnClickListener(this);
        tvRegisterQuick.setOnClickListener(this);

        tvAgreement = mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("xinxin", "url:" + BaseService.USER_AGREEMENTURL);
                // Opens the shared web activity with the agreement URL passed as the "url" extra.
                mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class)
                        .putExtra("url", BaseService.USER_AGREEMENTURL));
            }
        });

        mLayout = mView.findViewById(XxUtils.addRInfo(
                "id", "xinxin_linearlayout_account")); //获取历史帐号的LinearLayout
        mLogin = mView.findViewById(XxUtils.addRInfo(
                "id", "xinxin_btn_login_account")); // 登录按钮

        mIV_ShowPassWord = mView.findViewById(XxUtils.addRInfo(
                "id", "xinxin_login_del_password"));
        mIV_AccountMore = mView.findViewById(XxUtils.addRInfo(
                "id", "xinxin_account_login_more")); //账号下拉框
        xinxin_login_forget_password = mView.findViewById(XxUtils.addRInfo(
                "id", "xinxin_login_forget_password")); // 忘记密码

        // 设置监听
        mLogin.setOnClickListener(this);
        mIV_ShowPassWord.setOnClickListener(this);
        mIV_AccountMore.setOnClickListener(this);
        xinxin_login_forget_password.setOnClickListener(this);

        // getIdentifier returns 0 when the resource is absent, so the lookup is skipped instead of
        // throwing. Boolean.valueOf gives true only for "true" (any case); "yes" would give false.
        try {
            int yybId = mActivity.getResources().getIdentifier("is_yyb_guide", "string", mActivity.getPackageName());
            if (yybId > 0) {
                isYybGuide = Boolean.valueOf(mActivity.getString(XxUtils.addRInfo("string", "is_yyb_guide")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            isYybGuide = false;
        }

        Log.i("xinxin", "is_yyb_guide:" + isYybGuide);

        // The local, synchronous history is used only when isXinXin() is true and isYybGuide is
        // false. Every other combination, for example isXinXin() false, loads the history from the
        // server.
        if (XxConnectSDK.getInstance().isXinXin()) {
            if (isYybGuide) {
                getHistortyFromServer();
            } else {
                LoginInfo account = initsetAccount();
                // With no local accounts, both fields are left as they are in the layout.
                if (mList == null || mList.size() == 0) {

                } else {
                    mET_Account.setText(account.getU());
                    mET_PassWord.setText(account.getP());
                }
            }
        } else {
            getHistortyFromServer();
        }

        addViewInflateFinishReport(mView,"30");
    }

    /**
     * 从服务器获取历史账号列表
     */
    private void getHistortyFromServer() {
        // The request is asynchronous, so mList stays null until onNext runs, and clickLoginMore
        // returns early until then.
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("getuuid")
                .build()
                .execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {
                    @Override
                    public void onNext(GetUuidBean bean) {
                        getUuidBean = bean;
                        // The data is reversed in place before the last-login lookup, so
                        // getLastLoginInfo receives the list in reversed order. Yyb-guide data
                        // keeps the server's order.
                        if (!isYybGuide && getUuidBean.getData() != null) {
                            Collections.reverse(getUuidBean.getData());
                        }
                        LoginInfo lastLoginInfo = LoginInfoUtils
                                .getLastLoginInfo(XxBaseInfo.gContext, getUuidBean.getData());
                        mList = bean.getData();
                        // The fields are filled only for a non-empty list, so an empty response
                        // leaves them unchanged.
                        if (mList != null && mList.size() != 0) {
                            mET_Account.setText(lastLoginInfo.getU());
                            mET_PassWord.setText(lastLoginInfo.getP());
                        }
                    }
                });
    }


    /**
     * 获取主页面显示的账号
     * 即上一个登录成功的帐号(或第一条帐号信息)
     *
     * @return
     */
    private LoginInfo getHistoryAccount() {
        // 从本地sdcard卡上获取保存的帐号信息
        mList = LoginInfoUtils.getLoginInfoFormSDCard();
        // 从帐号列表中 获取上一个登录成功的帐号(或第一条帐号信息)
        LoginInfo loginInfo = LoginInfoUtils
                .getLastLoginInfo(XxBaseInfo.gContext, mList);

        // 把列表反转, 使最新登录的帐号排在最上面
        Collections.reverse(mList);

        // loginInfo was picked before the reversal, so reversing changes only the order of mList
        // that the popup shows.
        return loginInfo;
    }

    /**
     * 为"登录布局"的 用户名和密码EditText 赋值
     *
     * @return
     */
    private LoginInfo initsetAccount() {
        // Besides returning the account to show, this reloads mList from the SD card. The
        // adapter's click handlers call it again after every save or delete so the popup reflects
        // storage.
        LoginInfo ret = getHistoryAccount();
        LogUtil.i("ret : " + ret);
        return ret;

    }

    /**
     * 显示登录账号列表
     */
    public void clickLoginMore() {
        // 没有账号时, 点击账号下拉框直接返回不显示下拉listview
        if (mList == null || mList.size() < 1) {
            return;
        }
        // The first call builds the list view and the popup and shows it. Later calls only hide or
        // show that same popup.
        if (pop == null) {
            if (mAdapter == null) {
                mAdapter = new LoginHistoryAdapter();
                mListView = new ListView(mActivity);
                mListView.setFooterDividersEnabled(true);
                mListView.setHeaderDividersEnabled(true);
                // Empty header and footer views with dividers enabled draw a divider above the
                // first row and below the last row.
                mListView.addHeaderView(new View(mActivity));
                mListView.addFooterView(new View(mActivity));
                mListView.setAdapter(mAdapter);
            }
            // The size is fixed when the popup is created: for example, a 600x100 px account row
            // gives a 600x350 px popup showing about three and a half rows.
            pop = new PopupWindow(mListView, mLayout.getWidth(),
                    (int) (mLayout.getHeight() * 3.5));
            pop.setOutsideTouchable(true);

            pop.showAsDropDown(mLayout);
            isShow = true;

        } else {
            if (isShow) { //点击下拉框就隐藏popupwindow框
                pop.dismiss();
                isShow = false;
            } else {
                if (!isShow) { //如果popupwindow框没有显示就显示
                    pop.showAsDropDown(mLayout);
                    isShow = true;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch matches one widget field by reference, so a view that was never assigned to
        // a field never matches.
        if (v == mLogin) { //登录按钮
            // 当用户不同意协议的时候，弹出提示
            if (!xinxin_cb_register_agreement.isChecked()) {
                ToastUtils.toastShow(mContext, "请先同意协议");
                return;
            }


            // 统计登录点击
            DataReportUtils.getDefault().onIntervalReport("90");
            PointUtils.reportPoint("Login_click", "");
            // The loading dialog is shown before the request and closed in onError.
            XxLoadingDialog.showDialogForLoading(mActivity, "登录中...", true);
            final String uname = mET_Account.getText().toString();
            final String psd = mET_PassWord.getText().toString();
            // The type is chosen by length alone. A 32-character password is sent as type 2, and
            // any other length, for example an 8-character one, stays type 1.
            int type = 1;
            if (psd.length() == 32) {
                type = 2;
            }

            // Besides the credentials, the request carries the XX_WX_APPID value read from the
            // manifest meta-data.
            XxHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("login")
                    .addParams("wx_app_id", XXHttpUtils.getStringFromMateData(mActivity, "XX_WX_APPID"))
                    .addParams("uname", uname)
                    .addParams("pwd", psd)
                    .addParams("type", type + "") // 1是明文 2是密文
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                        @Override
                        public void onError(int code, String msg) {
                            // Closes the loading dialog and shows the server's message as a toast.
                            XxLoadingDialog.cancelDialogForLoading();
                            ToastUtils.toastShow(mContext, msg);
                        }

                        @Override
                        public void onErrorBySm(LoginReturn r) {
                            // The anti-addiction dialog is shown only when is_sm_pop is 1, with
                            // the buttons and message the server sent.
                            if (r.getIs_sm_pop() == 1) { // 是否需要弹窗防沉迷规定（1是 0否）
                                DialogManager.getDefault().showPreventIndulgenceTipsDialog(mActivity, r.getSm_buttons(), r.getSm_message());
                            }
                        }

                        @Override
                        public void onFailWithTip(int code, String msg) {
                            super.onFailWithTip(code, msg);
                            // No dialog is shown once the activity is gone or finishing, because a
                            // dialog cannot attach to a finishing window.
                            if (mActivity == null || mActivity.isFinishing()) {
                                return;
                            }
                            // For example, code 1002 with msg "x" produces the fixed greeting,
                            // then "错误码：1002", then "x" on separate lines.
                            String message = "亲爱的玩家，您好！登录异常，如有需要请联系客服" + "\n错误码：" + code + "\n" + msg;
                            // Both button callbacks are empty, so either button only closes the
                            // dialog.
                            DialogManager.getDefault().showCommonDialog(mActivity, "登录提示", message, true, true, true, new ClickCallback() {
                                @Override
                                public void onLeftClick() {

                                }

                                @Override
                                public void onRightClick() {

                                }
                            });
                        }

                        @Override
                        public void onNext(final LoginReturn loginReturn) {

                            // The session is stored globally before anything else reads it, and
                            // auto-login and password saving are both switched on.
                            XxBaseInfo.gSessionObj = loginReturn;
                            SPUtils.put(mActivity, "isautologin", true);
                            SPUtils.put(mActivity, "savepsd", true);
                            // 悬浮窗初始化
                            LoginControl.getInstance().startFloatViewService(mActivity, uname, psd, true);
                            // The dialog is closed before any follow-up page opens. The state-loss
                            // variant avoids a crash if the callback runs after the host saved its
                            // state.
                            dismissAllowingStateLoss();

                            // 根据登录返回值中的next_step跳转到红包、公告或礼包页面
                            if (("redpacket".equals(XxBaseInfo.gXinxinLogo) || MethodConstant.MORI_SDK_URL())
                                    && !TextUtils.isEmpty(loginReturn.getNext_step())) {
                                String next_step = loginReturn.getNext_step();
                                switch (next_step) {
                                    case "red_packet":
                                        XxWebActivity_redpacket.startAct(mActivity, XxBaseInfo.MIXED_SDK_URL, MethodConstant.REDPACKET);
                                        break;
                                    case "gift_bag":
                                        XxWebActivity_redpacket.startAct(mActivity, XxBaseInfo.MIXED_SDK_URL, MethodConstant.GIFTBAG);
                                        break;
                                    case "announcement":
                                        XxWebActivity_redpacket.startAct(mActivity, XxBaseInfo.MIXED_SDK_URL, MethodConstant.NOTIC);
                                        break;
                                }
                            }
                        }
                    });


        } else if (v == mIV_DeleteAccount) {
            mET_Account.setText(""); //清空EditText中的账号内容
            mET_PassWord.setText("");//清空EditText中的密码内容
        } else if (v == mIV_AccountMore) { //当点击帐号下拉框时
            clickLoginMore();
        } else if (v == xinxin_login_forget_password) {
            // 统计忘记密码点击
            DataReportUtils.getDefault().onIntervalReport("110");
            // Uses the activity's framework fragment manager, the same one used by the
            // registration dialogs below.
            new ForgetPsdDialog().show(mActivity.getFragmentManager(), "xxForgetPsdDialog");
        } else if (v == tvRegisterAccount) {
            // Account and phone registration use the same dialog class and tag, and differ only in
            // the "position" argument (0 or 1).
            XxRegisterAccountDialog_redpacket dialogFragment = new XxRegisterAccountDialog_redpacket();
            Bundle bundle = new Bundle();
            //账号注册
            bundle.putInt("position", 0);
            dialogFragment.setArguments(bundle);
            dialogFragment.show(mActivity.getFragmentManager(), "XxRegisterAccountDialog_slg");
        } else if (v == tvRegisterPhone) {
            XxRegisterAccountDialog_redpacket dialogFragment = new XxRegisterAccountDialog_redpacket();
            Bundle bundle = new Bundle();
            //手机注册
            bundle.putInt("position", 1);
            dialogFragment.setArguments(bundle);
            dialogFragment.show(mActivity.getFragmentManager(), "XxRegisterAccountDialog_slg");
        } else if (v == tvRegisterQuick) {
            XxRegisterQuickDialog_redpacket dialogFragment = new XxRegisterQuickDialog_redpacket();
            dialogFragment.show(mActivity.getFragmentManager(), "XxRegisterQuickDialog_slg");
        } else if (v == mIV_ShowPassWord) {
            //open close password to show
            if (!isOpenPsd) {
                mET_PassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mIV_ShowPassWord.setImageResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_eye_open_icon"));

            } else {
                mET_PassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mIV_ShowPassWord.setImageResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_eye_close_icon"));
            }
            isOpenPsd = !isOpenPsd;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register call in initView(View); without it the bus would keep a reference
        // to the dismissed dialog.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reports on every dismissal, including the one after a successful login.
        DataReportUtils.getDefault().onIntervalReport("40");
    }

    /**
     * 关闭PopWindow框
     */
    private void closePopWindow() {
        // Does nothing unless the popup is showing. Clearing pop makes the next clickLoginMore
        // build a new popup sized to the current layout.
        if (isShow && pop != null) {
            pop.dismiss();
            pop = null;
            isShow = false;
        }
    }

    /**
     * 防止返回键取消当前登录窗口
     */
    private void disallowcancelbyBackKey() {
        // Acts only once the dialog exists. Returning true for BACK consumes that key, so it
        // neither cancels nor dismisses; other keys return false and are handled normally.
        if (null != getDialog()) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    /**
     * Reads the outer mList directly, and writes the chosen account into the dialog's fields and
     * storage.
     */
    public class LoginHistoryAdapter extends BaseAdapter {

        public LayoutInflater mInflater;

        public LoginHistoryAdapter() {
            mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Closes the showing popup when the list has become empty, for example after its last
            // account is deleted and notifyDataSetChanged runs.
            if (mList.size() == 0 && null != pop && pop.isShowing()) {
                pop.dismiss();
            }

            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Copied into final locals so the click listeners created below keep this row's
            // account.
            final String name = mList.get(position).getU();
            final String password = mList.get(position).getP();

            Holder holder;
            // A recycled row reuses the Holder in its tag, so findViewById runs only when a row is
            // first inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(XxUtils.addRInfo("layout",
                        "redpacket_xinxin_login_history_popup"), null);
                holder = new Holder();

                holder.accountTextView = convertView.findViewById(XxUtils.addRInfo("id",
                        "xinxin_history_account"));
                holder.image = convertView.findViewById(XxUtils.addRInfo("id",
                        "xinxin_account_is_select"));
                holder.iv_del_account = convertView.findViewById(XxUtils.addRInfo("id",
                        "xinxin_iv_del_account"));
                holder.xinxin_iv_account = convertView.findViewById(XxUtils.addRInfo("id",
                        "xinxin_iv_account"));
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            if (null != holder) {
                convertView.setId(position);//线性布局设置id
                holder.setId(position);
                // 将列表对应Item变成用户名
                holder.accountTextView.setText(mList.get(position).getU());
                // The selection mark appears only on the row whose name equals the current account
                // text.
                if (name.equals(mET_Account.getText().toString())) {
                    holder.image.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.GONE);
                }

                // 设置单击 获取字符切换到输入框
                holder.accountTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For the local source, the chosen account is deleted and re-added so it
                        // becomes the last login. initsetAccount then reloads mList, so after the
                        // refresh that account moves to the top.
                        pop.dismiss();
                        mET_Account.setText(name);
                        mET_PassWord.setText(password);
                        if (XxConnectSDK.getInstance().isXinXin()) {
                            if (!isYybGuide) {
                                // 把当前选择的帐户重新写入sdcard卡中
                                LoginInfoUtils.delAccountFormSDCard(name);
                                LoginInfoUtils.addLoginInfoToSDCard(mContext,
                                        name, password, true);
                                initsetAccount();
                            }
                        }
                        isShow = false;//重新设置为false 否则点击两次才可弹出下拉框
                        mAdapter.notifyDataSetChanged();
                    }


                });

                // 应用宝或服务器账号不能删除
                if (isYybGuide || !XxConnectSDK.getInstance().isXinXin()) {
                    holder.iv_del_account.setVisibility(View.GONE);
                } else {
                    holder.iv_del_account.setVisibility(View.VISIBLE);
                }


                // 点击x后删除用户列表中对应条目
                holder.iv_del_account.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Storage changes only for the local source, followed by a reload of
                        // mList. If the removed name is the one in the fields, both fields are
                        // cleared. The refresh then lets getCount close the popup when nothing is
                        // left.
                        if (XxConnectSDK.getInstance().isXinXin()) {
                            if (!isYybGuide) {
                                LoginInfoUtils.delAccountFormSDCard(name);
                                initsetAccount();
                            }
                        }

                        String accountText = mET_Account.getText().toString().trim();
                        if (name.equals(accountText)) {
                            mET_Account.setText("");
                            mET_PassWord.setText("");
                        }
                        notifyDataSetChanged();
                    }
                });

                // The account icon view is optional in the row layout. When present, it shows the
                // yyb icon when getIs_yyb() is 1 and the normal account icon otherwise.
                if (null != holder.xinxin_iv_account) {
                    if (1 == mList.get(position).getIs_yyb()) {
                        holder.xinxin_iv_account.setImageResource(XxUtils.addRInfo("drawable", "xinxin_ic_account_yyb"));
                    } else {
                        holder.xinxin_iv_account.setImageResource(XxUtils.addRInfo("drawable", "slg_xinxin_account_icon"));
                    }

                }
            }


            return convertView;
        }

        public class Holder {
            public ImageView xinxin_iv_account;

            public TextView accountTextView;
            public ImageView image;
            public ImageView iv_del_account;

            /**
             * Gives the row's three child views the row position as their id, matching the id set
             * on the row itself.
             */
            public void setId(int id) {
                accountTextView.setId(id);
                image.setId(id);
                iv_del_account.setId(id);
            }
        }

    }



    /**
     * 对窗口参数进行设置
     */
    @Override
    public void onStart() {
        // The back-key and touch-outside guards are set on every start, so together the dialog can
        // be closed only from its own controls or by code.
        super.onStart();
        try {

            // 防止返回键销毁对话框
            disallowcancelbyBackKey();
            // 防止点击屏幕取消对话框
            getDialog().setCanceledOnTouchOutside(false);

            DisplayMetrics metrics = new DisplayMetrics();
            getActivity()
                    .getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(metrics);

            if (this.getDialog() == null || this.getDialog().getWindow() == null) {
                return;
            }

            // The size is based on the shorter screen side. A 1920x1080 landscape screen gives
            // 918x972 px, and a 1080x1920 portrait screen gives the same, so the dialog keeps one
            // size in both orientations.
            if (metrics.widthPixels > metrics.heightPixels) {
                int widthPixels = (int) (metrics.heightPixels * 0.85);
                int heightPixels = (int) (metrics.heightPixels * 0.9);
                this.getDialog().getWindow().setLayout(widthPixels, heightPixels);
            } else {
                int widthPixels = (int) (metrics.widthPixels * 0.85);
                int heightPixels = (int) (metrics.widthPixels * 0.9);
                this
                        .getDialog()
                        .getWindow().setLayout(widthPixels, heightPixels);
            }
        } catch (Exception ex) {
            // Any failure here, for example no host activity, is only logged, and the dialog keeps
            // its default window size.
            ex.printStackTrace();
        }
    }

}
