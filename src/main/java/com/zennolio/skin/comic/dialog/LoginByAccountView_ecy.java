/*
 * Shows an account-and-password login form and fills it from one of two sources: local saved-login
 * storage (after copying any legacy "xinxin_info" entries into it) or the server's "getuuid" list.
 * The shared list mList feeds an inner adapter, and that adapter drives a dropdown popup. The
 * fields pop and isShow track the popup's state. Pressing login posts uname, pwd and type, and on
 * success saves the checkbox choices and starts the float view service. The callback constructor
 * runs initView, which migrates legacy data, finds the views, loads accounts and only then
 * attaches listeners.
 */
package com.zennolio.skin.comic.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.dialog.ForgetPsdDialog;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GetUuidBean;
import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.DisplayUtil;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Only the IClickCallback constructor calls initView, so an instance built from the AttributeSet
 * constructor keeps every view field and listener unset.
 */
public class LoginByAccountView_ecy extends FrameLayout implements View.OnClickListener {

    public Activity mActivity;
    public View mView;

    public ImageView mIV_DeleteAccount;
    public ImageView mIV_DeletePassWord;
    public Button mLogin;
    public EditText mET_Account;
    public EditText mET_PassWord;
    public CheckBox xinxin_cb_remember_psd;
    public CheckBox xinxin_cb_auto_login;
    public ImageView mIV_AccountMore;
    public LinearLayout mLayout;
    /**
     * Meant to mirror whether pop is on screen; clickLoginMore, closePopWindow and the row tap
     * listener update it together with pop.
     */
    public boolean isShow = false;
    /**
     * Holds the accounts the adapter shows, replaced wholesale by getHistoryAccount or by the
     * getuuid response; it stays null until one of them runs, which clickLoginMore checks for.
     */
    public List<LoginInfo> mList;
    /**
     * Used only while migrating the legacy "xinxin_info" value.
     */
    public List<LoginInfo> mLoginInfoList;
    public LoginHistoryAdapter mAdapter;
    public ListView mListView;
    public PopupWindow pop;
    public GetUuidBean getUuidBean;
    public TextView xinxin_login_forget_password;
    public ImageView mXinxin_phone_login;
    public ImageView mXinxin_account_register;
    /**
     * Read from manifest metadata in initView. When true, accounts come from the server in their
     * original order, rows show a per-account icon, and row delete buttons are hidden.
     */
    public boolean isYybGuide = false;
    public IClickCallback mIClickCallback;

    /**
     * Inflates with a null root, so the layout is not attached to this view and initView is not
     * called.
     */
    public LoginByAccountView_ecy(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.mActivity = context;
        mView = FrameLayout.inflate(context, XxUtils.addRInfo("layout", "ecy_xinxin_login_account"), null);

    }

    /**
     * Inflating with this as root attaches the layout and returns this, so mView.findViewById
     * searches the view itself.
     */
    public LoginByAccountView_ecy(Activity context, IClickCallback iClickCallback) {
        super(context);
        this.mActivity = context;
        mView = FrameLayout.inflate(context, XxUtils.addRInfo("layout", "ecy_xinxin_login_account"), this);
        mIClickCallback = iClickCallback;
        initView();
    }

    //老包获取账号密码
    private void getOldVersionAccount() {
        // Starts as an empty list so the field is non-null even when no legacy value exists.
        mLoginInfoList = new ArrayList<>();
        String xinxin_info = XxUtils.getStringKeyForValue(mActivity, "xinxin_info");

        LogUtil.i("getOldVersionAccount--" + xinxin_info);
        if (!TextUtils.isEmpty(xinxin_info)) {
            mLoginInfoList = XxUtils.getLoginInfo(mActivity, xinxin_info);
            if (mLoginInfoList != null && mLoginInfoList.size() > 0) {
                for (int i = 0; i < mLoginInfoList.size(); i++) {
                    // Each migrated entry passes its getU and getP values to storage with the flag
                    // set to true.
                    LoginInfoUtils.addLoginInfoToSDCard(mActivity, mLoginInfoList.get(i).getU(), mLoginInfoList.get(i).getP(), true);
                }
            }
            // The legacy key is overwritten with null only after every entry has been copied, so a
            // failure mid-loop leaves the original value in place.
            XxUtils.setSharePreferences(mActivity, "xinxin_info", null);
        }
    }

    private void initFindId() {
        mET_Account = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
        mET_PassWord = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
        mXinxin_phone_login = mView.findViewById(XxUtils.addRInfo("id", "iv_phone_login"));
        mXinxin_phone_login.setOnClickListener(this);
        mXinxin_account_register = mView.findViewById(XxUtils.addRInfo("id", "iv_register"));
        mXinxin_account_register.setOnClickListener(this);
        xinxin_cb_remember_psd = mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_remember_pad"));
        xinxin_cb_auto_login = mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_auto_login"));
        // Restores the auto-login choice that onNext saves under "isautologin" after a successful
        // login; defaults to unchecked.
        xinxin_cb_auto_login.setChecked((Boolean) SPUtils.get(mActivity, "isautologin", false));
        mLayout = mView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_account"));
        mLogin = mView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_account"));
        mIV_DeleteAccount = mView.findViewById(XxUtils.addRInfo("id", "xinxin_login_del_account"));
        mIV_DeletePassWord = mView.findViewById(XxUtils.addRInfo("id", "xinxin_login_del_password"));
        mIV_AccountMore = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_more"));
        xinxin_login_forget_password = mView.findViewById(XxUtils.addRInfo("id", "xinxin_login_forget_password"));
    }

    private void initListener() {
        mLogin.setOnClickListener(this);
        mIV_DeleteAccount.setOnClickListener(this);
        mIV_DeletePassWord.setOnClickListener(this);
        mIV_AccountMore.setOnClickListener(this);
        xinxin_login_forget_password.setOnClickListener(this);
        // A clear icon appears only when its field gains focus while holding text, and disappears
        // when focus leaves. Any focus change on either field also closes an open dropdown.
        mET_Account.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String account = mET_Account.getText().toString();
                closePopWindow();
                if (hasFocus) {
                    if (account != null && !account.equals("")) {
                        mIV_DeleteAccount.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIV_DeleteAccount.setVisibility(View.GONE);
                }
            }
        });
        mET_PassWord.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String password = mET_PassWord.getText().toString();
                closePopWindow();
                if (hasFocus) {
                    if (password != null && !password.equals("")) {
                        mIV_DeletePassWord.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIV_DeletePassWord.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Lists the outer mList directly. getItem returns null, so every lookup here indexes mList by
     * position.
     */
    public class LoginHistoryAdapter extends BaseAdapter {

        public LayoutInflater mInflater;

        public LoginHistoryAdapter() {
            mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // When the last account is deleted while the popup is showing, the next row count
            // dismisses the popup instead of leaving an empty dropdown.
            if (mList.size() == 0 && pop != null && pop.isShowing()) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Captured as finals so the listeners attached below act on this position's account,
            // even though a recycled row view gets new listeners each time.
            final String name = mList.get(position).getU();
            final String password = mList.get(position).getP();

            if (convertView == null) {
                convertView = mInflater.inflate(XxUtils.addRInfo("layout", "ecy_xinxin_login_history_popup"), null);
                holder = new Holder();
                holder.accountTextView = convertView.findViewById(XxUtils.addRInfo("id", "xinxin_history_account"));
                holder.image = convertView.findViewById(XxUtils.addRInfo("id", "xinxin_account_is_select"));
                holder.iv_del_account = convertView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_del_account"));
                holder.xinxin_iv_account = convertView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_account"));
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            if (null != holder) {
                // The row and its three views all take the position as their id.
                convertView.setId(position);
                holder.setId(position);
                holder.accountTextView.setText(mList.get(position).getU());
                // The tick appears only on the row whose name exactly matches the current account
                // field text.
                if (name.equals(mET_Account.getText().toString())) {
                    holder.image.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.GONE);
                }
                // Picking a row fills both fields and hides the popup without nulling it, so
                // clickLoginMore can show the same popup again. Outside guide mode it also deletes
                // and re-adds the account in storage, then reloads and reverses mList before the
                // list refreshes.
                holder.accountTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        mET_Account.setText(name);
                        mET_PassWord.setText(password);
                        if (XxConnectSDK.getInstance().isXinXin() && !isYybGuide) {
                            //设置最后一条数据
                            LoginInfoUtils.delAccountFormSDCard(name);
                            LoginInfoUtils.addLoginInfoToSDCard(getContext(), name, password, true);
                            //获取最后一条数据
                            initsetAccount();
                        }
                        isShow = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });
                // Runs only from a visible button, which requires isXinXin and no guide mode (see
                // below), so the storage branch is the one that applies. Clearing both fields when
                // the deleted name matches the trimmed account text keeps a removed account out of
                // the form.
                holder.iv_del_account.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XxConnectSDK.getInstance().isXinXin()) {
                            LoginInfoUtils.delAccountFormSDCard(name);
                            initsetAccount();
                        }
                        if (name.equals(mET_Account.getText().toString().trim())) {
                            mET_Account.setText("");
                            mET_PassWord.setText("");
                        }
                        notifyDataSetChanged();
                    }
                });
                // In guide mode, an entry with getIs_yyb() equal to 1 gets one icon and any other
                // value gets the channel icon. Rows whose layout lacks this view are skipped.
                if (isYybGuide && holder.xinxin_iv_account != null) {
                    LoginInfo loginInfo = mList.get(position);
                    if (1 == loginInfo.getIs_yyb()) {
                        holder.xinxin_iv_account.setImageResource(XxUtils.addRInfo("drawable", "xinxin_ic_account_yyb"));
                    } else {
                        holder.xinxin_iv_account.setImageResource(XxUtils.addRInfo("drawable", "xinxin_user_qudao"));
                    }
                }
                if (XxConnectSDK.getInstance().isXinXin() && !isYybGuide) {
                    holder.iv_del_account.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_del_account.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        public class Holder {
            public TextView accountTextView;
            public ImageView image;
            public ImageView iv_del_account;
            public ImageView xinxin_iv_account;

            /**
             * xinxin_iv_account is not given the position id.
             */
            public void setId(int id) {
                accountTextView.setId(id);
                image.setId(id);
                iv_del_account.setId(id);
            }
        }
    }

    private void initView() {
        // Must be read before initFindId and the account loading below, since both branches depend
        // on it.
        isYybGuide = XXHttpUtils.getBooleanFromMateData(mActivity, XXCode.XINXIN_IS_YYB_GUIDE);
        LogUtil.i("XINXIN_IS_YYB_GUIDE:" + isYybGuide);
        // Runs before initsetAccount, so migrated legacy accounts are already in storage when the
        // history is read.
        getOldVersionAccount();
        initFindId();
        if (XxConnectSDK.getInstance().isXinXin()) {
            if (isYybGuide) {
                //引导期间，显示应用宝列表
                initServerAccount();
            } else {
                // 新包获取账号密码
                LoginInfo loginInfo = initsetAccount();
                // mList is set inside initsetAccount, so this check sees the freshly loaded list;
                // an empty history leaves both fields blank.
                if (mList != null && mList.size() != 0) {
                    mET_Account.setText(loginInfo.getU());
                    mET_PassWord.setText(loginInfo.getP());
                }
            }
        } else {
            // 从服务器获取账号列表
            initServerAccount();
        }
        // On the server path the fields are filled later, when the response arrives, and may
        // overwrite whatever the user typed in the meantime.
        initListener();
    }

    private LoginInfo initsetAccount() {
        return getHistoryAccount();
    }

    /**
     * Asynchronous: until onNext runs, mList stays as it was (null on first load), so the account
     * dropdown does nothing.
     */
    private void initServerAccount() {
        XxHttpUtils.getInstance().postBASE_URL().addDo("getuuid").build().execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {
            @Override
            public void onNext(GetUuidBean getuuidBean) {
                getUuidBean = getuuidBean;
                if (!isYybGuide && getUuidBean.getData() != null) {
                    // The reversal is in place, and mList below references the same list, so
                    // outside guide mode both getLastLoginInfo and the dropdown see the reversed
                    // order.
                    Collections.reverse(getUuidBean.getData());
                }
                LoginInfo newLog = LoginInfoUtils.getLastLoginInfo(XxBaseInfo.gContext, getUuidBean.getData());
                mList = getuuidBean.getData();
                if (mList != null && mList.size() != 0) {
                    mET_Account.setText(newLog.getU());
                    mET_PassWord.setText(newLog.getP());
                }
            }
        });
    }

    /**
     * getLastLoginInfo sees the stored order, because mList is reversed only afterwards. The
     * in-place reverse then shows the dropdown in the opposite order. For example, storage [a, b,
     * c] yields the list [c, b, a].
     */
    private LoginInfo getHistoryAccount() {
        mList = LoginInfoUtils.getLoginInfoFormSDCard();
        LoginInfo loginInfo = LoginInfoUtils.getLastLoginInfo(XxBaseInfo.gContext, mList);
        Collections.reverse(mList);
        return loginInfo;
    }

    /**
     * Nulls pop, so the next clickLoginMore builds a new popup and ListView and reuses the
     * existing mAdapter. The dropdown toggle only dismisses, keeping pop for reuse.
     */
    private void closePopWindow() {
        if (isShow) {
            if (pop != null) {
                pop.dismiss();
                pop = null;
                isShow = false;
            }
        }
    }

    /**
     * Returns without doing anything while no accounts are loaded. Otherwise it builds the popup
     * on first use, or toggles an existing one between hidden and shown below mLayout.
     */
    public void clickLoginMore() {
        if (mList == null || mList.size() < 1) {
            return;
        }
        if (pop == null) {
            View popView = LayoutInflater.from(mActivity).inflate(XxUtils.addRInfo("layout", "xinxin_account_pop_bg"), null,
                    false);

            // 每次新建的弹窗都有自己的列表，都要设置
            mListView = popView.findViewById(XxUtils.addRInfo("id", "lv_account"));
            if (null == mAdapter) {
                mAdapter = new LoginHistoryAdapter();
            }
            mListView.setFooterDividersEnabled(true);
            mListView.setCacheColorHint(0xffffffff);
            mListView.setVerticalFadingEdgeEnabled(false);
            mListView.setHorizontalFadingEdgeEnabled(false);
            mListView.setDivider(mActivity.getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_divider_qudao")));
            mListView.setDividerHeight(DisplayUtil.dip2px(mActivity, 1.0F));
            mListView.setAdapter(mAdapter);
            // The popup matches mLayout's width and is three times its height. For example, a 40
            // px container gives a 120 px dropdown.
            pop = new PopupWindow(popView, mLayout.getWidth(), mLayout.getHeight() * 3);
            pop.setContentView(popView);
            pop.setOutsideTouchable(true);
            pop.showAsDropDown(mLayout);
            isShow = true;
        } else {
            if (isShow) {
                pop.dismiss();
                isShow = false;
            } else {
                if (!isShow) {
                    pop.showAsDropDown(mLayout);
                    isShow = true;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mLogin) {
            // Reports interval code "90" before the request starts.
            DataReportUtils.getDefault().onIntervalReport("90");
            XxLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
            final String username = mET_Account.getText().toString();
            final String password = mET_PassWord.getText().toString();

            // A password exactly 32 characters long is sent as type 2, and any other length as
            // type 1. For example, "abc123" (6 characters) is sent as "1".
            int type = password.length() == 32 ? 2 : 1;
            XxHttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname", username).addParams("pwd", password).addParams("type", type + "").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                // Closes the loading dialog opened above and shows the server message as a toast.
                @Override
                public void onError(int errorCode, String msg) {
                    // 隐藏"正在登录中"的dialog
                    XxLoadingDialog.cancelDialogForLoading();
                    // 错误信息通过吐丝形式传出
                    ToastUtils.toastShow(LoginByAccountView_ecy.this.getContext(), msg);
                }

                @Override
                public void onErrorBySm(LoginReturn loginReturn) {
                    // The anti-addiction dialog appears only when getIs_sm_pop() returns 1, using
                    // the server's buttons and message.
                    if (1 == loginReturn.getIs_sm_pop()) {
                        DialogManager.getDefault().showPreventIndulgenceTipsDialog(mActivity, loginReturn.getSm_buttons(), loginReturn.getSm_message());
                    }
                }

                @Override
                public void onFailWithTip(int errorCode, String msg) {
                    super.onFailWithTip(errorCode, msg);
                    // Skips the dialog when the activity is missing or finishing, so no dialog is
                    // attached to a closing screen.
                    if ((null != mActivity) && (!mActivity.isFinishing())) {
                        // Joins the fixed text, the error code and the server message on separate
                        // lines.
                        String message = "亲爱的玩家，您好！登录异常，如有需要请联系客服" + "\n" + "错误码：" + errorCode + "\n" + msg;
                        DialogManager.getDefault().showCommonDialog(mActivity, "登录提示", message, true, true, true, new ClickCallback() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {

                            }
                        });
                    }
                }

                // Stores the session globally before anything else. It then saves both checkbox
                // states, which initFindId reads back as "isautologin", and passes the typed
                // credentials and the remember flag to the float view service before reporting.
                @Override
                public void onNext(LoginReturn loginReturn) {
                    //保存全局变量
                    XxBaseInfo.gSessionObj = loginReturn;
                    SPUtils.put(mActivity, "isautologin", xinxin_cb_auto_login.isChecked());
                    SPUtils.put(mActivity, "savepsd", xinxin_cb_remember_psd.isChecked());
                    LoginControl.getInstance().startFloatViewService(mActivity, username, password, xinxin_cb_remember_psd.isChecked());
                    //登录上报
                    LogReportUtils.getDefault().onLoginReport(loginReturn);
                    //统计上报
                    DataReportUtils.getDefault().onLoginReport(loginReturn);
                }
            });
        } else if (v == mIV_DeleteAccount) {
            // Clearing the account also clears the password, since the password belongs to that
            // account.
            mET_Account.setText("");
            mET_PassWord.setText("");
            mIV_DeleteAccount.setVisibility(View.GONE);
        } else if (v == mIV_AccountMore) {

            clickLoginMore();
        } else if (v == mIV_DeletePassWord) {
            mET_PassWord.setText("");
            mIV_DeletePassWord.setVisibility(View.GONE);
        } else if (v == xinxin_login_forget_password) {
            // Reports interval code "110" before showing the dialog.
            DataReportUtils.getDefault().onIntervalReport("110");
            ForgetPsdDialog forgetPsdDialog = new ForgetPsdDialog();
            forgetPsdDialog.show(mActivity.getFragmentManager(), "xxForgetPsdDialog");
        } else if (v == mXinxin_phone_login) {
            // mIClickCallback is set only by the callback constructor, which is also the only path
            // that registers these click listeners.
            mIClickCallback.onClickPhoneLogin();
        } else if (v == mXinxin_account_register) {
            mIClickCallback.onClickRegister();
        }
    }
}
