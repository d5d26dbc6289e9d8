/*
 * Loads the customer-service contacts from the server and shows one row for each contact that is
 * filled in. initView finds every view by name through XxUtils.addRInfo, wires all five clicks to
 * this dialog and then calls initData, which posts getGameCss; onNext keeps the returned data in
 * mCss and sets each row's text and visibility. Row clicks rely on mCss, so they do nothing until
 * that response arrives, while the close button works at once. Phone, QQ and group rows try to
 * open a link and otherwise copy the value; the online row opens the in-app web page.
 */
package com.zennolio.gamesdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GetGameCssBean;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;

/**
 * 联系客服：客服电话、客服QQ、玩家群、在线客服（由服务器 getGameCss 下发，空的不显示）
 */
public class ContactCustomerServicesDialog extends BaseDialogFragment implements View.OnClickListener {

    public TextView tv_service_phone, tv_service_qq, tv_service_group, tv_service_online;
    public ImageView xinxin_iv_close_dia;
    /**
     * Null until a getGameCss response with data arrives; while it is null, every click other than
     * close is ignored.
     */
    public GetGameCssBean.DataBean mCss;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_contact_customer_services";
    }

    @Override
    public void initView(View view) {
        tv_service_phone = view.findViewById(XxUtils.addRInfo("id", "tv_service_phone"));
        tv_service_qq = view.findViewById(XxUtils.addRInfo("id", "tv_service_qq"));
        tv_service_group = view.findViewById(XxUtils.addRInfo("id", "tv_service_group"));
        tv_service_online = view.findViewById(XxUtils.addRInfo("id", "tv_service_online"));
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        tv_service_phone.setOnClickListener(this);
        tv_service_qq.setOnClickListener(this);
        tv_service_group.setOnClickListener(this);
        tv_service_online.setOnClickListener(this);
        xinxin_iv_close_dia.setOnClickListener(this);
        addViewInflateFinishReport(view, "540");
        // Called after the views are found because the response callback writes into them.
        initData();
    }

    private void initData() {
        XxHttpUtils.getInstance().postBASE_URL().addDo("getGameCss").build()
                .execute(new Callback<GetGameCssBean>(GetGameCssBean.class) {
                    @Override
                    public void onError(int errorCode, String msg) {
                        ToastUtils.toastShow(mContext, msg);
                    }

                    @Override
                    public void onNext(GetGameCssBean bean) {
                        // The response may arrive after the dialog has gone; isAdded() then skips
                        // all view updates. With no data the rows keep their layout visibility and
                        // mCss stays null.
                        if (bean.getData() == null || !isAdded()) {
                            return;
                        }
                        mCss = bean.getData();
                        showRow(tv_service_phone, "客服电话：", mCss.getKft());
                        showRow(tv_service_qq, "客服QQ：", mCss.getKfq());
                        showRow(tv_service_group, "玩家群：", mCss.getPyq());
                        // The online row has no value to show, so only its visibility depends on
                        // whether a contact URL was sent.
                        tv_service_online.setVisibility(TextUtils.isEmpty(mCss.getContactURL()) ? View.GONE : View.VISIBLE);
                    }
                });
    }

    /**
     * Hides the row when value is null or empty; otherwise it writes label followed by value, so
     * value "123" gives label + "123", and makes the row visible.
     */
    private void showRow(TextView row, String label, String value) {
        if (TextUtils.isEmpty(value)) {
            row.setVisibility(View.GONE);
        } else {
            row.setText(label + value);
            row.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_iv_close_dia) {
            dismiss();
        } else if (mCss == null) {
            return;
        } else if (v == tv_service_phone) {
            DataReportUtils.getDefault().onIntervalReport("550");
            // The tel: scheme lets ACTION_VIEW open a dialer with the number; without one, openUri
            // copies the number instead.
            openUri("tel:" + mCss.getKft(), mCss.getKft());
        } else if (v == tv_service_qq) {
            DataReportUtils.getDefault().onIntervalReport("570");
            // The QQ and group rows open their own link field and fall back to copying the
            // displayed value when that link is empty.
            openUri(mCss.getKfq_url(), mCss.getKfq());
        } else if (v == tv_service_group) {
            DataReportUtils.getDefault().onIntervalReport("590");
            openUri(mCss.getPyq_url(), mCss.getPyq());
        } else if (v == tv_service_online) {
            DataReportUtils.getDefault().onIntervalReport("610");
            // Opens the web activity with the contact URL and the action code "620" as extras.
            startActivity(new Intent(mContext, XxCommonWebActivity.class).putExtra("url", mCss.getContactURL()).putExtra("action", "620"));
        }
    }

    /**
     * Opens the link in the app that handles it; without a link or such an app the number is
     * copied instead.
     */
    private void openUri(String uri, String copyText) {
        if (!TextUtils.isEmpty(uri)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                // Returning here skips the copy, so the clipboard is touched only when no link was
                // given or starting the activity threw.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is labelled "service", and the toast shows the copied text after a prefix.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("service", copyText));
        ToastUtils.toastShow(mContext, "已复制：" + copyText);
    }
}
