/*
 * Lists the coupons that can still be used. Data comes from the "couponList" request and is shown
 * in a ListView through a CommonAdapter. onAttach keeps the activity. onCreateView reuses a cached
 * root view and then calls initView, which registers on EventBus and builds the adapter, and
 * initData, which loads the active list. When the arguments mark the fragment as opened from
 * payment, each row shows a use button. That button checks the pay price against the coupon's
 * minimum and passes the coupon to the CouponCallback. A GiftDatas event, posted by
 * CouponUsedFragment after a claim, reloads the list.
 */
package com.zennolio.gamesdk.fragment;

import static com.zennolio.gamesdk.utils.XxUtils.addRInfo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.callback.CouponCallback;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CouponBean;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import de.greenrobot.event.EventBus;

import quatalor.jalronia.jalronia.jalronia.StringBuilderUtil;

public class CouponUnUsedFragment extends Fragment implements View.OnClickListener {
    public Context mContext;
    public View mConvertView;
    public ListView couponListView;
    public CommonAdapter commonAdapter;
    public boolean isFromPay;
    /**
     * May stay null; a valid use click then does nothing after the price check.
     */
    public CouponCallback couponCallback;
    /**
     * Taken from the "payPrice" argument, and 0 when no arguments were given.
     */
    public float payPrice;//购买价格


    /**
     * Runs without a progress dialog. mContext is cast to Activity, so it is called only after
     * onAttach.
     */
    private void initData() {
        XxHttpUtils.getInstance().postBASE_URL().
                addDo("couponList")
                .isShowprogressDia(false, (Activity) mContext)
                .build()
                .execute(new Callback<CouponBean>(CouponBean.class) {
                    @Override
                    public void onError(int code, String message) {
                        ToastUtils.toastShow(mContext, message);
                    }

                    @Override
                    public void onNext(CouponBean couponBean) {
                        // Replaces the whole adapter data set with the active list from the
                        // response.
                        commonAdapter.setDatas(couponBean.getData().getList().getActive());
                    }
                });
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    private void initView() {
        EventBus.getDefault().register(this);
        // Without arguments, isFromPay stays false and no row shows a use button.
        if (getArguments() != null) {
            isFromPay = getArguments().getBoolean("isFromPay");
            payPrice = getArguments().getFloat("payPrice");
        }
        commonAdapter = new CommonAdapter<CouponBean.DataBean.ListBean.ActiveBean>(mContext,
                addRInfo("layout", "xinxin_item_coupon_unused")) {
            @Override
            public void convert(ViewHolder holder, CouponBean.DataBean.ListBean.ActiveBean t, int position, View convertView) {
                holder.setText(addRInfo("id", "tv_coupon_name"), t.getTitle());
                holder.setText(addRInfo("id", "tv_coupon_description"), t.getDescription());
                holder.setText(addRInfo("id", "tv_coupon_price"), t.getCoupon_money() + "");
                holder.setText(addRInfo("id", "tv_coupon_max_price"), StringBuilderUtil.newBuilder("满")
                        .append(t.getMin_order_money()).append("元可用").toString());
                holder.setText(addRInfo("id", "tv_coupon_end_time"), StringBuilderUtil.newBuilder("有效期至")
                        .append(t.getExpire_date()).toString());
                holder.setText(addRInfo("id", "tv_coupon_time"), t.getExpire_date_text());
                // Both branches set the use button's visibility, so a row always reflects its own
                // mode.
                if (isFromPay) {
                    holder.setVisible(addRInfo("id", "tv_coupon_use"), true);
                    holder.setOnClickListener(addRInfo("id", "tv_coupon_use"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For example, with payPrice 30 and a 50 minimum, the minimum-spend
                            // toast is shown and the callback is skipped. With payPrice 50 or
                            // more, the callback receives the coupon code and money.
                            if (payPrice < t.getMin_order_money()) {
                                ToastUtils.toastShow(mContext, StringBuilderUtil.newBuilder("该代金券满")
                                        .append(t.getMin_order_money()).append("元可用").toString());
                                return;
                            }
                            if (null != couponCallback) {
                                couponCallback.finish(t.getCoupon_code(), t.getCoupon_money());
                            }

                        }
                    });
                } else {
                    holder.setVisible(addRInfo("id", "tv_coupon_use"), false);
                }
            }
        };
        couponListView.setAdapter(commonAdapter);
    }


    @Override
    public void onClick(View v) {

    }

    public void setCouponCallback(CouponCallback couponCallback) {
        this.couponCallback = couponCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused, but it is detached from any old parent below,
        // because a view cannot be added to a second parent.
        if (mConvertView == null) {
            mConvertView = inflater.inflate(addRInfo("layout", "xinxin_fragment_coupon"), null);
        }
        couponListView = mConvertView.findViewById(addRInfo("id", "rlv_notice"));

        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }
        // Registration happens on each view creation and is balanced by the unregister in
        // onDestroyView.
        initView();
        initData();
        return mConvertView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any GiftDatas event refetches the full list, whatever its contents.
     */
    public void onEventMainThread(GiftDatas datas) {
        initData();
    }


}
