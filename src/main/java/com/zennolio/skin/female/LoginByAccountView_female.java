/*
 * Builds the account-and-password login panel: it inflates a layout into itself, fills the two
 * input fields with a remembered account, and posts the typed credentials to the "login" endpoint
 * when the login button is pressed. Saved accounts come either from local storage, after any
 * legacy preference entry is migrated into it, or from an asynchronous "getuuid" server request;
 * initView chooses between them using the isXinXin and isYybGuide flags. Both sources write the
 * shared mList, which the drop-down popup's adapter reads to show, pick or delete accounts.
 * Phone-login and register clicks are passed to the IClickCallback given to the constructor.
 */
package com.zennolio.skin.female;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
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
import com.zennolio.gamesdk.dialog.NoticeBeforeLoginDialog;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GetUuidBean;
import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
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
import com.zennolio.logreport.PointUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginByAccountView_female extends FrameLayout implements View.OnClickListener {
    /**
     * Accounts shown in the history popup. getHistoryAccount or the getuuid response replaces it,
     * and clickLoginMore and every adapter method read it, so it stays null until one of those has
     * run.
     */
    public List<LoginInfo> mList;

    public LoginHistoryAdapter mAdapter;

    public Activity mActivity;

    public EditText mET_Account;

    public EditText mET_PassWord;

    public Button mLogin;

    public ImageView mIV_AccountMore;

    public ListView mListView;

    public LinearLayout mLayout;

    /**
     * Created lazily by clickLoginMore and reused afterwards; isShow records whether this class
     * last showed or hid it.
     */
    public PopupWindow pop;

    public boolean isShow = false;

    /**
     * Read from manifest meta-data in initView. It decides whether accounts come from the server,
     * whether the server list is reversed, whether rows get a delete icon and which per-row icon
     * is used.
     */
    public boolean isYybGuide = false;

    public TextView xinxin_login_forget_password;

    public TextView tvAgreement;

    public CheckBox xinxin_cb_register_agreement;

    public ImageView mXinxin_phone_login;

    public ImageView mXinxin_account_register;

    public IClickCallback mIClickCallback;
    public View mView;
    public List<LoginInfo> mLoginInfoList;
    public GetUuidBean getUuidBean;

    /**
     * Only inflates the layout into mView without attaching it to this view. It does not find the
     * child views or set the click callback.
     */
    public LoginByAccountView_female(Activity context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = context;
        mView = inflate(context, XxUtils.addRInfo("layout", "female_xinxin_login_account"), null);
    }

    /**
     * Passing this as the root attaches the layout as a child before initView looks up views in
     * mView. The callback is stored before any click can reach onClick.
     */
    public LoginByAccountView_female(Activity context, IClickCallback iClickCallback) {
        super(context);
        mActivity = context;
        mView = inflate(context, XxUtils.addRInfo("layout", "female_xinxin_login_account"), LoginByAccountView_female.this);
        this.mIClickCallback = iClickCallback;
        initView();
    }

    /**
     * Dismisses the popup and drops it, so the next clickLoginMore builds a new one with the
     * current layout size. Does nothing unless the popup is marked as shown.
     */
    private void closePopWindow() {
        if (isShow && pop != null) {
            pop.dismiss();
            pop = null;
            isShow = false;
        }
    }

    /**
     * The last-login lookup runs before the in-place reverse, so it sees the list in stored order.
     * The popup then shows the same list reversed.
     */
    private LoginInfo getHistoryAccount() {
        mList = LoginInfoUtils.getLoginInfoFormSDCard();
        LoginInfo loginInfo = LoginInfoUtils.getLastLoginInfo(XxBaseInfo.gContext, mList);
        Collections.reverse(mList);
        return loginInfo;
    }

    /**
     * 获取旧版登录信息
     */
    private void getOldVersionAccount() {
        // Starts as an empty list, so it is never null when the legacy value is missing or empty.
        mLoginInfoList = new ArrayList<LoginInfo>();
        String oldVerAccount = XxUtils.getStringKeyForValue(mActivity,
                "xinxin_info");
        LogUtil.i("getOldVersionAccount--" + oldVerAccount);
        // Migration: each account parsed from the legacy "xinxin_info" preference is copied into
        // local storage. The preference is then cleared, so later calls find it empty and skip
        // this block.
        if (!TextUtils.isEmpty(oldVerAccount)) {
            mLoginInfoList = XxUtils.getLoginInfo(mActivity, oldVerAccount);
            if (mLoginInfoList != null && mLoginInfoList.size() > 0) {
                for (int i = 0; i < mLoginInfoList.size(); i++) {
                    LoginInfoUtils.addLoginInfoToSDCard(mActivity, mLoginInfoList.get(i).getU(), mLoginInfoList.get(i).getP(), true);
                }
            }
            // Sits inside the non-empty branch, so the legacy entry is cleared even when parsing
            // yields null or no accounts.
            XxUtils.setSharePreferences(mActivity, "xinxin_info", null);
        }

    }

    /**
     * Resource ids are resolved by name at runtime through XxUtils.addRInfo. This must run after
     * mView is inflated and before initListener or a getuuid response, because both use these
     * fields.
     */
    private void initFindId() {
        mET_Account = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
        mET_PassWord = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
        mXinxin_phone_login =
                mView.findViewById(XxUtils.addRInfo("id", "xinxin_phone_login"));
        mXinxin_phone_login.setOnClickListener(this);
        mXinxin_account_register =
                mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_register"));
        mXinxin_account_register.setOnClickListener(this);

        mLayout =
                mView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_account"));
        mLogin = mView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_account"));
        mIV_AccountMore =
                mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_more"));
        xinxin_login_forget_password =
                mView.findViewById(XxUtils.addRInfo("id", "xinxin_login_forget_password"));

        tvAgreement = mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvAgreement.getPaint().setAntiAlias(true);//抗锯齿
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeBeforeLoginDialog noticeBeforeLoginDialog = new NoticeBeforeLoginDialog();
                // Casts XxBaseInfo.gContext to Activity to get its fragment manager, so that
                // global context must hold an Activity when the agreement link is tapped.
                noticeBeforeLoginDialog.show(((Activity) XxBaseInfo.gContext).getFragmentManager(), BaseService.USER_AGREEMENTURL);
            }
        });

        xinxin_cb_register_agreement = mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));

        // The box is forced unchecked only when gAgreementChecked is 0; any other value keeps the
        // layout's default state. onClick refuses to log in while it is unchecked.
        if (XxBaseInfo.gAgreementChecked == 0) {
            xinxin_cb_register_agreement.setChecked(false);
        }
    }

    private void initListener() {
        mLogin.setOnClickListener(this);
        mIV_AccountMore.setOnClickListener(this);
        xinxin_login_forget_password.setOnClickListener(this);
    }

    /**
     * Asynchronous: the fields are filled later, in onNext. Until then mList keeps whatever the
     * local path set, which may be null.
     */
    private void initServerAccount() {
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("getuuid")
                .build()
                .execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {

                    @Override
                    public void onNext(GetUuidBean response) {
                        getUuidBean = response;
                        // The server list is reversed unless isYybGuide is set, and the last login
                        // is picked from the list in that order.
                        if (!isYybGuide && getUuidBean.getData() != null) {
                            // 不是应用宝
                            Collections.reverse(getUuidBean.getData());
                        }
                        LoginInfo loginInfo = LoginInfoUtils.getLastLoginInfo(XxBaseInfo.gContext, getUuidBean.getData());
                        // mList is the same list object as getUuidBean's data, so the reversal
                        // above is also the order the popup shows.
                        mList = response.getData();
                        // The fields are filled only when the list has entries, so an empty or
                        // missing list leaves them as typed.
                        if (mList != null && mList.size() != 0) {
                            mET_Account.setText(loginInfo.getU());
                            mET_PassWord.setText(loginInfo.getP());
                        }
                    }
                });
    }

    private void initView() {


        isYybGuide =
                XXHttpUtils.getBooleanFromMateData(mActivity, XXCode.XINXIN_IS_YYB_GUIDE);

        LogUtil.i("XINXIN_IS_YYB_GUIDE:" + isYybGuide);

        // Runs before the local history is read, so migrated legacy accounts already appear in it.
        getOldVersionAccount();
        initFindId();

        // Source choice: isXinXin without isYybGuide reads local history; isXinXin with
        // isYybGuide, or not isXinXin, requests the server list.
        if (XxConnectSDK.getInstance().isXinXin()) {
            if (isYybGuide) {
                // 应用宝 从服务器拉取账号
                initServerAccount();
            } else {
                // 其他 本地历史账号
                LoginInfo loginInfo = initsetAccount();
                // initsetAccount has just filled mList, so this check guards the use of loginInfo
                // for an empty history.
                if (mList != null && mList.size() != 0) {
                    mET_Account.setText(loginInfo.getU());
                    mET_PassWord.setText(loginInfo.getP());
                }
            }

        } else {
            // 从服务器拉取账号
            initServerAccount();
        }
        // Listeners are attached right after the views are found. The login button therefore works
        // before any server response arrives, using whatever text is in the fields.
        initListener();
        PointUtils.reportPoint("XxLoginByAccountView_show","");
    }

    private LoginInfo initsetAccount() {
        return getHistoryAccount();
    }

    /**
     * Toggles the history popup. With no accounts it does nothing. The first call builds the
     * ListView and adapter once, and later calls alternate dismiss and show based on isShow.
     */
    public void clickLoginMore() {

        if (mList == null || mList.size() < 1) {
            return;
        }
        if (pop == null) {
            if (mAdapter == null) {
                mAdapter = new LoginHistoryAdapter();
                mListView=new ListView(mActivity);
                mListView.setFooterDividersEnabled(true);
                mListView.setHeaderDividersEnabled(true);
                // Empty header and footer views, together with the enabled header and footer
                // dividers, draw a divider above the first row and below the last.
                mListView.addHeaderView(new View(mActivity));
                mListView.addFooterView(new View(mActivity));
                mListView.setBackgroundColor(0xFFFFFFFF);
                mListView.setCacheColorHint(0xFFFFFFFF);
                mListView.setVerticalFadingEdgeEnabled(false);
                mListView.setHorizontalFadingEdgeEnabled(false);
                mListView.setDivider(mActivity.getResources().getDrawable(XxUtils.addRInfo("drawable",
                        "xinxin_divider_qudao_w")));
                mListView.setDividerHeight(DisplayUtil.dip2px(mActivity, 0.5f));
                mListView.setAdapter(mAdapter);
            }

            // The popup is as wide as mLayout and 3.5 times its height; for example, a 100 px tall
            // layout gives a 350 px tall list.
            pop = new PopupWindow(mListView, mLayout.getWidth(),
                    (int) (mLayout.getHeight() * 3.5));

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

        // Dispatches by comparing the clicked view with the stored fields, so each branch needs
        // those fields set by initFindId.
        if (v == mLogin) {

            if (!xinxin_cb_register_agreement.isChecked()) {
                ToastUtils.toastShow(mActivity, "请先同意协议");
                return;
            }

            DataReportUtils.getDefault().onIntervalReport("90");
            PointUtils.reportPoint("Login_click","");
            // Of the callback overrides below, only onError cancels this loading dialog.
            XxLoadingDialog.showDialogForLoading(this.mActivity, "登陆中...", true);

            final String uname = mET_Account.getText().toString();
            final String psd = mET_PassWord.getText().toString();
            // The type is 1 unless the password is exactly 32 characters long. For example, "abc"
            // sends type 1, while any 32-character input sends type 2.
            int type = 1;
            if (psd.length() == 32) {
                type = 2;
            }
            XxHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("login")
                    .addParams("uname", uname)
                    .addParams("pwd", psd)
                    .addParams("type",  type + "")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                        @Override
                        public void onNext(LoginReturn response) {

                            // On success the response becomes the global session, the auto-login
                            // and save-password flags are stored, the same uname and psd go to
                            // LoginControl, and the login is then reported twice.
                            XxBaseInfo.gSessionObj = response;
                            SPUtils.put(mActivity, "isautologin", true);
                            SPUtils.put(mActivity, "savepsd", true);
                            LoginControl.getInstance().startFloatViewService(mActivity, uname, psd, true);

                            LogReportUtils.getDefault().onLoginReport(response);
                            DataReportUtils.getDefault().onLoginReport(response);
                        }

                        @Override
                        public void onErrorBySm(LoginReturn response) {

                            // The dialog appears only when is_sm_pop is 1; any other value ends
                            // the error silently here.
                            if (response.getIs_sm_pop() == 1){
                                DialogManager.getDefault().showPreventIndulgenceTipsDialog(mActivity,
                                        response.getSm_buttons(), response.getSm_message());
                            }
                        }

                        @Override
                        public void onFailWithTip(int code, String msg) {
                            // The base handling runs first. The dialog is skipped when the
                            // activity is gone or finishing, so it is never shown on a closing
                            // screen.
                            super.onFailWithTip(code, msg);

                            if (mActivity == null || mActivity.isFinishing()) {
                                return;
                            }

                            // For example, code 1001 with message "x" produces three lines: the
                            // greeting, "错误码：1001" and "x".
                            String tips = "亲爱的玩家，您好！登录异常，如有需要请联系客服\n错误码：" + code + "\n" + msg;
                            // Both button callbacks are empty, so the dialog only shows the
                            // message.
                            DialogManager.getDefault().showCommonDialog(mActivity, "登录提示", tips, true, true, true, new ClickCallback() {
                                @Override
                                public void onLeftClick() {

                                }

                                @Override
                                public void onRightClick() {

                                }
                            });
                        }

                        @Override
                        public void onError(int errorCode, String err) {
                            XxLoadingDialog.cancelDialogForLoading();
                            ToastUtils.toastShow(getContext(), err);
                        }
                    });

        } else if (v == mIV_AccountMore) {
            // Opening or closing the history list needs mList to hold at least one account.
            clickLoginMore();
        } else if (v == xinxin_login_forget_password) {
            DataReportUtils.getDefault().onIntervalReport("110");
            ForgetPsdDialog forgetPsdDialog = new ForgetPsdDialog();

            forgetPsdDialog.show(mActivity.getFragmentManager(), "xxForgetPsdDialog");

        } else if (v == mXinxin_phone_login) {
            // mIClickCallback is set only by the two-argument constructor.
            mIClickCallback.onClickPhoneLogin();
        } else if (v == mXinxin_account_register) {
            mIClickCallback.onClickRegister();
        }

    }

    /**
     * Reads the outer mList directly, so mList must be non-null whenever the list is shown. Each
     * row binds its own pick and delete listeners.
     */
    public class LoginHistoryAdapter extends BaseAdapter {

        public class Holder {
            public TextView accountTextView;
            public ImageView image;
            public ImageView iv_del_account;
            public ImageView xinxin_iv_account;

            /**
             * Gives the row's text, check mark and delete views the row position as their id; the
             * account icon is left out.
             */
            public void setId(int id) {
                accountTextView.setId(id);
                image.setId(id);
                iv_del_account.setId(id);
            }
        }

        public LayoutInflater mInflater;

        public LoginHistoryAdapter() {
            mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Once the list is empty, for example after the last row is deleted and
            // notifyDataSetChanged runs, asking for the count also dismisses a showing popup.
            if (mList.size() == 0) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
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
            final Holder holder;
            // Captured as finals for the row listeners, so a click acts on the account this row
            // held when it was bound.
            final String name = mList.get(position).getU();
            final String password = mList.get(position).getP();
            // View-holder reuse: views are looked up only when a row is first inflated, and
            // recycled rows fetch the holder from the tag.
            if (convertView == null) {
                convertView =
                        mInflater.inflate(XxUtils.addRInfo("layout",
                                "female_xinxin_login_history_popup"), null);
                holder = new Holder();
                holder.accountTextView =
                        convertView.findViewById(XxUtils.addRInfo("id",
                                "xinxin_history_account"));
                holder.image =
                        convertView.findViewById(XxUtils.addRInfo("id",
                                "xinxin_account_is_select"));

                holder.iv_del_account = convertView.findViewById(XxUtils.addRInfo("id",
                        "xinxin_iv_del_account"));

                holder.xinxin_iv_account =
                        convertView.findViewById(XxUtils.addRInfo("id",
                                "xinxin_iv_account"));

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            if (holder != null) {
                convertView.setId(position);
                holder.setId(position);
                holder.accountTextView.setText(mList.get(position).getU());

                // The check mark is shown only on the row whose account equals the untrimmed text
                // in the account field.
                if (name.equals(mET_Account.getText().toString())) {
                    holder.image.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.GONE);
                }


                // Picking a row dismisses the popup directly and fills both fields. It then resets
                // isShow and refreshes the list so the check mark moves to that row.
                holder.accountTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        mET_Account.setText(name);
                        mET_PassWord.setText(password);

                        // In local mode the account is deleted and re-added in storage, then mList
                        // is reloaded and reversed by initsetAccount. The server list is left as
                        // it is.
                        if (XxConnectSDK.getInstance().isXinXin() && !isYybGuide) {
                            // 渠道 单机 选中账号时删除后重新加在sdcard账号列表（服务器账号不移除）
                            LoginInfoUtils.delAccountFormSDCard(name);

                            LoginInfoUtils.addLoginInfoToSDCard(getContext(), name, password, true);

                            initsetAccount();
                        }
                        isShow = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });

                // Deleting removes the account from storage and reloads mList only when isXinXin
                // is true; otherwise mList is unchanged.
                holder.iv_del_account.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (XxConnectSDK.getInstance().isXinXin()) {
                            // 渠道 单机 移除账号
                            LoginInfoUtils.delAccountFormSDCard(name);
                            initsetAccount();
                        }

                        // 输入框账号没有清空
                        if (name.equals(mET_Account.getText().toString().trim())) {
                            mET_Account.setText("");
                            mET_PassWord.setText("");
                        }
                        notifyDataSetChanged();
                    }
                });

                // The per-row account icon is set only when isYybGuide is true: an entry with
                // getIs_yyb equal to 1 gets one drawable, and any other value gets the default
                // user drawable.
                if (isYybGuide) {
                    // 应用宝

                    if (holder.xinxin_iv_account != null) {
                        if (1 == mList.get(position).getIs_yyb()) {
                            holder.xinxin_iv_account.setImageResource(XxUtils.addRInfo("drawable",
                                    "xinxin_ic_account_yyb"));
                        } else {
                            holder.xinxin_iv_account.setImageResource(XxUtils.addRInfo("drawable",
                                    "xinxin_user"));
                        }
                    }

                }

                // The delete icon shows only in the local-history mode, the same condition under
                // which picking a row rewrites storage.
                if (XxConnectSDK.getInstance().isXinXin() && !isYybGuide) {
                    // 非应用宝
                    holder.iv_del_account.setVisibility(View.VISIBLE);
                } else {
                    // 应用宝 或 服务器账号
                    holder.iv_del_account.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }
}
