/*
 * Builds the account-and-password login form, fills it with a remembered account and sends the
 * login request. The starting data takes one of two paths. One path moves accounts still kept in
 * shared preferences into the SD-card account store, then reads that store. The other path asks
 * the server's getuuid endpoint for the account list. Either way the list ends up in mList, which
 * the drop-down history popup and its adapter read for every row. Login first checks the agreement
 * box and, when required, a verification step, then posts the login request; the phone-login and
 * register links are passed to the IClickCallback given to the constructor.
 */
package com.zennolio.gamesdk.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.zennolio.logreport.PointUtils;
import com.zennolio.verify.listener.VerifyAfterListern;
import com.zennolio.verify.manager.VerificationCodeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginByAccountView extends FrameLayout implements View.OnClickListener {

	private Activity mActivity;
	/**
	 * Created on the first history-list toggle and set back to null by closePopWindow, so the next
	 * toggle builds a new one.
	 */
	private PopupWindow pop;
	private EditText mET_Account, mET_PassWord;
	private ImageView mIV_AccountMore, mIV_DeleteAccount, mIV_DeletePassWord;
	private LinearLayout mLayout;
	private Button mLogin;
	/**
	 * Tracks whether this class last showed or hid the popup, kept apart from the PopupWindow's
	 * own state; clickLoginMore uses it to choose between dismissing and showing again.
	 */
	private boolean isShow = false;
	private LoginHistoryAdapter mAdapter;
	private ListView mListView;
	/**
	 * Holds only the accounts read from the legacy shared-preference entry during
	 * getOldVersionAccount.
	 */
	private List<LoginInfo> mLoginInfoList;
	/**
	 * The accounts the popup lists and the adapter indexes by position; it comes from the SD-card
	 * store or from the server response, depending on which path initView takes.
	 */
	private List<LoginInfo> mList;
	private LinearLayout mXinxin_phone_login , mXinxin_account_register;
	/**
	 * Stays null unless the logo check in initFindId matches, and the login click skips the
	 * agreement check when it is null.
	 */
	private CheckBox xinxin_cb_register_agreement;//同意协议
	private CheckBox xinxin_cb_remember_psd;
	private CheckBox xinxin_cb_auto_login;//自动登陆

	private View mView;
	private IClickCallback mIClickCallback;
	private TextView tvAgreement;
	private TextView xinxin_login_forget_password;//忘记密码
	private boolean isYybGuide = false;
	private GetUuidBean getUuidBean;//服务器返回的用户列表

	public LoginByAccountView(Activity context , IClickCallback iClickCallback) {
		super(context);
		mActivity = context;
		// The layout is inflated with this view as its root, so every later findViewById on mView
		// looks inside this view.
		mView = inflate(mActivity, XxUtils.addRInfo("layout", "xinxin_login_account"), this);
		mIClickCallback = iClickCallback;
		initView();
	}

	/**
	 * Does nothing unless the popup exists and is marked shown; the focus listeners call it so a
	 * focus change on either field closes the list.
	 */
	private void closePopWindow() {
		if (isShow && pop != null) {
			pop.dismiss();
			pop = null;
			isShow = false;
		}
	}

	/**
	 * 从服务器获取账号列表
	 */
	private void initServerAccount(){
      XxHttpUtils.getInstance().postBASE_URL().addDo("getuuid").build().execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {
          @Override
          public void onNext(GetUuidBean bean) {
              // Kept in a field, while the account list is also copied into mList below for the
              // popup.
              getUuidBean = bean;
			  // Reverses the server order only when isYybGuide is false, so the two paths present
			  // the list in different orders.
			  if(!isYybGuide && getUuidBean.getData() != null){
                  Collections.reverse(getUuidBean.getData());
              }
			  // 设置用户名和密码
			  LoginInfo loginInfo = LoginInfoUtils.getLastLoginInfo(mActivity,getUuidBean.getData());
			  mList = bean.getData();
			  // An empty or missing list leaves both fields untouched.
			  if (mList == null || mList.size() == 0) {
				  return;
			  }
			  mET_Account.setText(loginInfo.getU());
			  mET_PassWord.setText(loginInfo.getP());
          }
      });
    }

	/**
	 * Must run before any field is filled or any listener is added, because every view reference
	 * used later is set here.
	 */
	private void initFindId() {
		mET_Account = mView.findViewById(XxUtils.addRInfo("id","xinxin_account_login_account"));
		mET_PassWord = mView.findViewById(XxUtils.addRInfo("id","xinxin_account_login_password"));
		mXinxin_phone_login = mView.findViewById(XxUtils.addRInfo("id", "xinxin_phone_login"));//手机登录
		mXinxin_phone_login.setOnClickListener(this);
		mXinxin_account_register = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_register"));//注册
		mXinxin_account_register.setOnClickListener(this);
		xinxin_cb_remember_psd = mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_remember_pad"));//记住密码
		xinxin_cb_auto_login = mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_auto_login"));//自动登陆
		xinxin_cb_auto_login.setChecked(true);
		mLayout = mView.findViewById(XxUtils.addRInfo("id","xinxin_linearlayout_account"));
		mLogin = mView.findViewById(XxUtils.addRInfo("id","xinxin_btn_login_account"));
		mIV_DeleteAccount = mView.findViewById(XxUtils.addRInfo("id","xinxin_login_del_account"));
		mIV_DeletePassWord = mView.findViewById(XxUtils.addRInfo("id","xinxin_login_del_password"));
		mIV_AccountMore = mView.findViewById(XxUtils.addRInfo("id","xinxin_account_login_more"));
		xinxin_login_forget_password = mView.findViewById(XxUtils.addRInfo("id","xinxin_login_forget_password"));//忘记密码
		// The agreement text and checkbox are looked up only for these three logo values, so for
		// any other value both stay null.
		if("mori".equals(XxBaseInfo.gXinxinLogo) || "rural".equals(XxBaseInfo.gXinxinLogo)|| "qiji".equals(XxBaseInfo.gXinxinLogo)){
			tvAgreement = mView.findViewById(XxUtils.addRInfo("id","tvAgreement"));//用户协议
			tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tvAgreement.getPaint().setAntiAlias(true);
			tvAgreement.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					DialogManager.getDefault().showNoticeDialog(mActivity);
				}
			});
			xinxin_cb_register_agreement = mView.findViewById(XxUtils.addRInfo("id","xinxin_cb_register_agreement"));//同意协议
			// A value of 0 starts the agreement box unchecked, and login is then blocked until the
			// user ticks it.
			if(XxBaseInfo.gAgreementChecked == 0){
				xinxin_cb_register_agreement.setChecked(false);
			}
		}
	}

	private void initListener() {
		mLogin.setOnClickListener(this);
		mIV_DeleteAccount.setOnClickListener(this);
		mIV_DeletePassWord.setOnClickListener(this);
		mIV_AccountMore.setOnClickListener(this);
		xinxin_login_forget_password.setOnClickListener(this);
		mET_Account.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String account = mET_Account.getText().toString();
				closePopWindow();
				// The clear icon shows only while the field has focus and holds text; losing focus
				// always hides it.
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
		mET_Account.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps the clear icon in step with the text while the user types: empty hides it,
				// anything else shows it.
				if (TextUtils.isEmpty(s)) {
					mIV_DeleteAccount.setVisibility(View.GONE);
				} else {
					mIV_DeleteAccount.setVisibility(View.VISIBLE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mET_PassWord.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {
					mIV_DeletePassWord.setVisibility(View.GONE);
				} else {
					mIV_DeletePassWord.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}


	/**
	 * Runs the migration once per stored value. Every legacy account is copied to the SD-card
	 * store marked true, and the preference is then cleared, so a later call finds it empty and
	 * moves nothing.
	 */
	private void getOldVersionAccount(){
		mLoginInfoList = new ArrayList<LoginInfo>();
		String string_info = XxUtils.getStringKeyForValue(mActivity,"xinxin_info");
		LogUtil.i("getOldVersionAccount--"+string_info);
		if (!TextUtils.isEmpty(string_info)) {
			mLoginInfoList = XxUtils.getLoginInfo(mActivity, string_info);
			if (mLoginInfoList != null && mLoginInfoList.size() > 0) {
				for (int i = 0; i < mLoginInfoList.size(); i++) {
					LoginInfoUtils.addLoginInfoToSDCard(mActivity,mLoginInfoList.get(i).getU(), mLoginInfoList.get(i).getP(),true);
				}
			}
			//将sp中的账号密码信息置空
			XxUtils.setSharePreferences(mActivity,"xinxin_info", null);
		}
	}

	/**
	 * 初始化视图
	 */

	private void initView() {
		isYybGuide = XXHttpUtils.getBooleanFromMateData(mActivity,XXCode.XINXIN_IS_YYB_GUIDE);
		LogUtil.i("XINXIN_IS_YYB_GUIDE:"+isYybGuide);
		// Runs before the history is read, so accounts just migrated appear in mList on the local
		// path.
		getOldVersionAccount();//获取老帐号
		initFindId();
		// On the XinXin connect mode, isYybGuide picks server accounts or local SD-card history.
		// The other connect mode always loads from the server.
		if(XxConnectSDK.getInstance().isXinXin()){
			if(isYybGuide){
				initServerAccount();
			}else {
				//设置用户和密码
				LoginInfo loginInfo = initsetAccount();
				// The last-login entry is written into the fields only when the history holds at
				// least one account.
				if (mList != null && mList.size() != 0) {
					mET_Account.setText(loginInfo.getU());
					mET_PassWord.setText(loginInfo.getP());
				}
			}
		}else {
			initServerAccount();
		}

		// Listeners are added after the synchronous fill, so that fill does not pass through the
		// TextWatchers.
		initListener();
		PointUtils.reportPoint("XxLoginByAccountView_show","");
	}

	private LoginInfo initsetAccount() {
		return getHistoryAccount();
	}


	/**
	 * 查询sdcard中未删除的历史账号集合
	 */
	private LoginInfo getHistoryAccount() {
		// The last-login entry is picked before the list is reversed, then mList is reversed in
		// place for display.
		mList = LoginInfoUtils.getLoginInfoFormSDCard();
		LoginInfo loginInfo = LoginInfoUtils.getLastLoginInfo(mActivity, mList);
		Collections.reverse(mList);
		return loginInfo;
	}


	/**
	 * 显示或隐藏历史账号列表
	 */
	public void clickLoginMore() {

		// Does nothing while there are no accounts. Otherwise the first call builds the list and
		// popup, and later calls switch between dismiss and showDropDown through isShow.
		if (mList != null && mList.size() >= 1) {
			if (pop == null) {
				// The adapter and ListView are built once and kept, so a popup rebuilt after
				// closePopWindow reuses them.
				if (mAdapter == null) {
					mAdapter = new LoginHistoryAdapter();
					mListView = new ListView(mActivity);
					mListView.setFooterDividersEnabled(true);
					mListView.setHeaderDividersEnabled(true);
					// The empty header and footer views, together with the enabled header and
					// footer dividers, draw a divider line above the first row and below the last
					// one.
					mListView.addHeaderView(new View(mActivity));
					mListView.addFooterView(new View(mActivity));
					mListView.setVerticalFadingEdgeEnabled(false);
					mListView.setHorizontalFadingEdgeEnabled(false);
					mListView.setDivider(mActivity.getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_divider")));
					mListView.setDividerHeight(DisplayUtil.dip2px(mActivity, 0.5f));
					
					mListView.setAdapter(mAdapter);
				}
				// The popup matches the input row's width and is 3.5 rows tall, with the fraction
				// cut off: a 100 px row gives a 350 px popup.
				pop = new PopupWindow(mListView, mLayout.getWidth(), (int) (mLayout.getHeight() * 3.5));
				pop.setOutsideTouchable(true);
				/**设置在输入下方**/
				pop.showAsDropDown(mLayout);
				isShow = true;
			} else if (isShow) {
				pop.dismiss();
				isShow = false;
			} else if (!isShow) {
				pop.showAsDropDown(mLayout);
				isShow = true;
			}
		}
	}


	@Override
	public void onClick(View v) {
		if (v == mLogin) {
			//同意协议不等于空，并没有同意，直接返回
			if(xinxin_cb_register_agreement != null && !xinxin_cb_register_agreement.isChecked()){
				ToastUtils.toastShow(mActivity,"请先同意协议");
				return;
			}
			// When verification is required, startLogin runs only from the success callback, and a
			// failed verification leaves the form as it is.
			if(VerificationCodeManager.getDefault().needVerifyByLogin()){
				VerificationCodeManager.getDefault().initVerification(mActivity, new VerifyAfterListern() {
					@Override
					public void verifySuccessfully() {
						startLogin();
					}

					@Override
					public void verificationFailed() {}
				});
			}else {
				startLogin();
			}
		}else if (v == mIV_DeleteAccount) {
			// Clearing the account also clears the password, because the password belongs to that
			// account.
			mET_Account.setText("");
			mET_PassWord.setText("");
			mIV_DeleteAccount.setVisibility(View.GONE);
		}else if (v == mIV_AccountMore) {
			clickLoginMore();
		}else if (v == mIV_DeletePassWord) {
			mET_PassWord.setText("");
			mIV_DeletePassWord.setVisibility(View.GONE);
		}else if (v == xinxin_login_forget_password){
			//忘记密码
			DataReportUtils.getDefault().onIntervalReport("110");
			new ForgetPsdDialog().show(mActivity.getFragmentManager(), "xxForgetPsdDialog");

		}else if(v == mXinxin_phone_login){
			mIClickCallback.onClickPhoneLogin();//手机登录
		}else if(v == mXinxin_account_register){
			mIClickCallback.onClickRegister();//注册
		}
	}

	/**
	 * The login type comes from the password length: a 32-character entry is sent as type 2, and
	 * anything else, such as an 8-character password, as type 1.
	 */
	private void startLogin() {
		//上报登录信息
		DataReportUtils.getDefault().onIntervalReport("90");
		XxLoadingDialog.showDialogForLoading(mActivity,"登陆中...",true);
		final String uname = mET_Account.getText().toString();
		final String psd = mET_PassWord.getText().toString();
		int type = 1;
		if(psd.length() == 32){
			//密码长度等于32位时使用类型2
			type = 2;
		}
		XxHttpUtils.getInstance().postBASE_URL().addDo("login")
				.addParams("uname", uname)
				.addParams("pwd",psd)
				.addParams("type",""+type)
				.build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
			@Override
			public void onNext(LoginReturn loginReturn) {
				// The session is stored in a global before the checkbox choices are saved and the
				// float-view service starts with the entered credentials.
				XxBaseInfo.gSessionObj = loginReturn;
				SPUtils.put(mActivity,"isautologin", xinxin_cb_auto_login.isChecked());
				SPUtils.put(mActivity,"savepsd", xinxin_cb_remember_psd.isChecked());
				LoginControl.getInstance().startFloatViewService(mActivity,uname,psd, xinxin_cb_remember_psd.isChecked());
				LogReportUtils.getDefault().onLoginReport(loginReturn);
				DataReportUtils.getDefault().onLoginReport(loginReturn);
			}

			@Override
			public void onError(int code, String msg) {
				// Closes the loading dialog and shows the server's message as a toast.
				XxLoadingDialog.cancelDialogForLoading();
				ToastUtils.toastShow(getContext(), msg);
			}

			@Override
			public void onFailWithTip(int code, String tip) {
				// Runs the base handling first, then shows the support dialog only while the
				// activity is still alive; both buttons only close it.
				super.onFailWithTip(code, tip);
				if (mActivity != null && !mActivity.isFinishing()) {
					String content = "亲爱的玩家，您好！登录异常，如有需要请联系客服\n错误码：" + code + "\n" + tip;
					DialogManager.getDefault().showCommonDialog(mActivity, "登录提示", content, true, true, true, new ClickCallback() {
						@Override
						public void onLeftClick() {}

						@Override
						public void onRightClick() {}
					});
				}
			}

			@Override
			public void onErrorBySm(LoginReturn loginReturn) {
				//未成年人返回验参
				if(loginReturn.getIs_sm_pop() ==1){
					DialogManager.getDefault().showPreventIndulgenceTipsDialog(mActivity,loginReturn.getSm_buttons(),loginReturn.getSm_message());//防沉迷通用提示
				}
			}
		});
	}

	/** 账号弹出列表设配器 **/
	class LoginHistoryAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public LoginHistoryAdapter() {
			mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		/**
		 * Called whenever the list is laid out or refreshed, so when deletions empty mList, a
		 * showing popup is dismissed here.
		 */
		@Override
		public int getCount() {
			//如果没有账号 就关闭pop
			if (0 == mList.size() && pop!=null&&pop.isShowing()) {
				pop.dismiss();
			}
			return mList.size();
		}
		
		@Override
		public Object getItem(int position) {
			// Rows read mList directly by position, so no item object is returned.
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder holder = null;
			final String name = mList.get(position).getU();
			final String password = mList.get(position).getP();
			// Rows are recycled: a new row is inflated and its Holder stored as its tag, and a
			// recycled row gets its Holder back from the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(XxUtils.addRInfo("layout", "xinxin_login_history_popup"), null);
				holder = new Holder();
				holder.accountTextView = convertView.findViewById(XxUtils.addRInfo("id","xinxin_history_account"));
				holder.image = convertView.findViewById(XxUtils.addRInfo("id","xinxin_account_is_select"));
				holder.iv_del_account = convertView.findViewById(XxUtils.addRInfo("id","xinxin_iv_del_account"));
				holder.xinxin_iv_account = convertView.findViewById(XxUtils.addRInfo("id","xinxin_iv_account"));
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			if (holder != null) {
				// The row and its child views take the position as their id, so the ids change
				// when a recycled row moves to another position.
				convertView.setId(position);
				holder.setId(position);
				holder.accountTextView.setText(mList.get(position).getU());
				// The check mark appears only on the row whose account equals the text currently
				// in the account field.
				if (name.equals(mET_Account.getText().toString())) {
					holder.image.setVisibility(View.VISIBLE);
				} else {
					holder.image.setVisibility(View.GONE);
				}

				//点击账号文本
				holder.accountTextView.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {
						// Dismisses the popup without setting it to null, and isShow is set to
						// false below, so the next clickLoginMore shows this same popup again.
						pop.dismiss();
						mET_Account.setText(name);
						mET_PassWord.setText(password);
						//删除原历史账户,再存入新的账号密码，更新信息
						if(XxConnectSDK.getInstance().isXinXin()){
							if(!isYybGuide){
								LoginInfoUtils.delAccountFormSDCard(name);
								LoginInfoUtils.addLoginInfoToSDCard(getContext(),name,password,true);
								initsetAccount();
							}
						}
						isShow = false;
						mAdapter.notifyDataSetChanged();
					}
				});

				//从sdcard中删除历史账户
				holder.iv_del_account.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Removes the account from the SD-card store and reloads mList. The button
						// is visible only under the same isXinXin check, and only when isYybGuide
						// is false.
						if(XxConnectSDK.getInstance().isXinXin()){
							LoginInfoUtils.delAccountFormSDCard(name);
							initsetAccount();
						}
						// If the deleted account is the one in the form, both fields are cleared
						// so they don't keep a removed account.
						if(name.equals(mET_Account.getText().toString().trim())){
							mET_Account.setText("");
							mET_PassWord.setText("");
						}
						notifyDataSetChanged();
					}
				});

				// Account icons depend on the per-entry flag only when isYybGuide is true: 1 shows
				// the yyb icon, any other value the plain user icon.
				if(isYybGuide && holder.xinxin_iv_account != null){
					if(1==mList.get(position).getIs_yyb()){
						holder.xinxin_iv_account.setImageResource(XxUtils.addRInfo("drawable","xinxin_ic_account_yyb"));
					}else {
						holder.xinxin_iv_account.setImageResource(XxUtils.addRInfo("drawable","xinxin_user"));//普通
					}
				}

				if(XxConnectSDK.getInstance().isXinXin() && !isYybGuide){
					holder.iv_del_account.setVisibility(View.VISIBLE);//显示删除按钮
				}else {
					holder.iv_del_account.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		class Holder {
			TextView accountTextView;
			ImageView image,iv_del_account,xinxin_iv_account;

			/**
			 * Sets the position id on the account text, the check mark and the delete button, but
			 * not on the account icon.
			 */
			public void setId(int id) {
				this.accountTextView.setId(id);
				this.image.setId(id);
				iv_del_account.setId(id);
			}

		}
	}
}
