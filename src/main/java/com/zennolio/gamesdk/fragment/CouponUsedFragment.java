/*
 * Lists the coupons that are no longer usable and lets the user claim a replacement for the ones
 * the server marks with one_more set to 1. onCreateView reuses a cached root view, builds the
 * adapter in initView and loads the inactive list from "couponList" in initData. A claim goes
 * through receiveCoupon. After a successful claim, it reloads this list and posts a GiftDatas
 * event so CouponUnUsedFragment refetches its active coupons. Registration on EventBus in initView
 * is undone in onDestroyView.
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
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.CouponBean;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import de.greenrobot.event.EventBus;

import androidx.core.content.ContextCompat;

public class CouponUsedFragment extends Fragment implements View.OnClickListener {
    public Context mContext;
    public View mConvertView;
    public ListView couponListView;
    public CommonAdapter commonAdapter;

    /**
     * Uses the same request as CouponUnUsedFragment, but takes the inactive part of the response.
     * mContext is cast to Activity, so the fragment must already be attached.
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
                        // Replaces the whole data set each time, so a reload after a claim drops
                        // stale rows.
                        commonAdapter.setDatas(couponBean.getData().getList().getInactive());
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
        commonAdapter = new CommonAdapter<CouponBean.DataBean.ListBean.InactiveBean>(mContext,
                addRInfo("layout", "xinxin_item_coupon_used")) {
            @Override
            public void convert(ViewHolder holder, CouponBean.DataBean.ListBean.InactiveBean t, int position, View convertView) {
                // one_more equal to 1 shows the claim button with black text. Any other value
                // hides it and uses the input text color. Both branches set all five colors, so
                // the look depends only on the row's own item.
                if (t.getOne_more()==1){
                    holder.setVisible(addRInfo("id", "tv_coupon_use"), true);
                    holder.setTextColor(addRInfo("id","tv_coupon_name"), ContextCompat.getColor(mContext,addRInfo("color", "xinxin_black")));
                    holder.setTextColor(addRInfo("id","tv_coupon_description"), ContextCompat.getColor(mContext,addRInfo("color", "xinxin_black")));
                    holder.setTextColor(addRInfo("id","tv_coupon_price"), ContextCompat.getColor(mContext,addRInfo("color", "xinxin_black")));
                    holder.setTextColor(addRInfo("id","tv_coupon_max_price"), ContextCompat.getColor(mContext,addRInfo("color", "xinxin_black")));
                    holder.setTextColor(addRInfo("id","tv_price_unit"), ContextCompat.getColor(mContext,addRInfo("color", "xinxin_black")));

                }else {
                    holder.setVisible(addRInfo("id", "tv_coupon_use"), false);
                    holder.setTextColor(addRInfo("id","tv_coupon_name"), ContextCompat.getColor(mContext,addRInfo("color", "xinxin_input_text_color")));
                    holder.setTextColor(addRInfo("id","tv_coupon_description"), ContextCompat.getColor(mContext,addRInfo("color", "xinxin_input_text_color")));
                    holder.setTextColor(addRInfo("id","tv_coupon_price"), ContextCompat.getColor(mContext,addRInfo("color", "xinxin_input_text_color")));
                    holder.setTextColor(addRInfo("id","tv_coupon_max_price"), ContextCompat.getColor(mContext,addRInfo("color", "xinxin_input_text_color")));
                    holder.setTextColor(addRInfo("id","tv_price_unit"), ContextCompat.getColor(mContext,addRInfo("color", "xinxin_input_text_color")));
                }

                // The listener is attached to every row, but the button is visible only in the
                // one_more branch.
                holder.setOnClickListener(addRInfo("id", "tv_coupon_use"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The coupon's id and code are sent so the server can issue the
                        // replacement.
                        receiveCoupon(t.getCoupon_id(), t.getCoupon_code());
                    }
                });

                holder.setText(addRInfo("id", "tv_coupon_name"), t.getTitle());
                holder.setText(addRInfo("id", "tv_coupon_description"), t.getDescription());
                holder.setText(addRInfo("id", "tv_coupon_price"), t.getCoupon_money() + "");
                // Builds the minimum-spend label from min_order_money with the same helper as the
                // unused list.
                holder.setText(addRInfo("id", "tv_coupon_max_price"), quatalor.jalronia.jalronia.jalronia.StringBuilderUtil.newBuilder("满").append(t.getMin_order_money())
                        .append("元可用").toString());
                holder.setText(addRInfo("id", "tv_coupon_end_time"), quatalor.jalronia.jalronia.jalronia.StringBuilderUtil.newBuilder("有效期至")
                        .append(t.getExpire_date()).toString());
                holder.setText(addRInfo("id", "tv_coupon_time"), t.getExpire_date_text());

            }
        };
        couponListView.setAdapter(commonAdapter);
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Shows a progress dialog while claiming, and sends the coupon id plus the old coupon code as
     * "old_coupon_code".
     */
    private void receiveCoupon(String coupon_id, String coupon_code) {
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("receiveCoupon")
                .isShowprogressDia(true, (Activity) mContext, "领取中...")
                .addParams("coupon_id", coupon_id)
                .addParams("old_coupon_code", coupon_code)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    public void onError(int code, String message) {
                        ToastUtils.toastShow(mContext, message);
                    }

                    @Override
                    public void onNext(BaseData baseData) {
                        ToastUtils.toastShow(mContext, "领取成功");
                        // Reloading here refreshes this list. The GiftDatas post on the next line
                        // refreshes the unused list in any registered CouponUnUsedFragment.
                        initData();
                        EventBus.getDefault().post(new GiftDatas());
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root is reused across view recreation and detached from any old parent below,
        // since a view cannot have two parents.
        if (mConvertView == null) {
            mConvertView = inflater.inflate(addRInfo("layout", "xinxin_fragment_coupon"), null);
        }
        couponListView = mConvertView.findViewById(addRInfo("id", "rlv_notice"));

        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }
        // initView registers on EventBus on every view creation; onDestroyView unregisters each
        // time the view goes away.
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
     * This handler receives this fragment's own post after a claim and does nothing, because
     * receiveCoupon already reloads. It also gives the class the onEvent-style method that this
     * EventBus needs before register in initView will accept the subscriber.
     */
    public void onEventMainThread(GiftDatas datas) {
    }


}
