/*
 * Lists the gifts the server offers the current user and lets them claim a gift code. onAttach
 * keeps the activity, and onCreateView registers on EventBus, inflates the view once and reuses
 * it, then initView binds the adapter and row clicks and loads the "gamecode" list. A claim button
 * calls getGiftCode, which posts "get_gamecode" with the gift's hd. On success it posts the gift
 * on EventBus, so onEventMainThread reloads the list quietly, and it shows the code in a dialog
 * picked by XxBaseInfo.gXinxinLogo. Server refusals come back through onErrorData as pay,
 * phone-binding or ID-card prompts.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GiftCodeJBean;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.net.model.GiftFragmentJBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.ss.dialog.GetGiftCodeDialog_qudao_ss;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.comic.dialog.GiftContentDialog_ecy;
import com.zennolio.skin.rural.dialog.GetGiftCodeDialog_ty;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

/**
 * 礼包
 */
public class GiftBagFragment extends Fragment {
    /**
     * Kept across view re-creation. It is inflated only the first time onCreateView runs and is
     * returned again afterwards.
     */
    public View mConvertView;
    public ListView xinxin_lv_gift_bag;
    public CommonAdapter<GiftDatas> commonAdapter;
    /**
     * Set in onAttach and used as the context for the adapter, Glide, progress dialogs, toasts and
     * prompts.
     */
    public Activity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subscribes to the GiftDatas events posted after a successful claim. The matching
        // unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        if (null == mConvertView) {
            mConvertView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_gift_bag"), null);
        }
        // A view returned earlier may still sit in the previous container, and Android throws
        // IllegalStateException when a view that already has a parent is added to another, so it
        // is detached first.
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }
        initView();
        return mConvertView;
    }

    private void initView() {
        xinxin_lv_gift_bag = mConvertView.findViewById(XxUtils.addRInfo("id", "xinxin_lv_gift_bag"));
        int itemLayout = XxUtils.addRInfo("layout", "xinxin_item_gift_bag");
        // Only the "mori" skin swaps in the dashed divider with a 12-pixel height. Every other
        // skin keeps the list's own divider.
        switch (XxBaseInfo.gXinxinLogo) {
            case "mori":
                xinxin_lv_gift_bag.setDivider(ContextCompat.getDrawable(mContext, XxUtils.addRInfo("drawable", "ss_xinxin_dashed_line")));
                xinxin_lv_gift_bag.setDividerHeight(12);
                break;
            default:
                break;
        }

        commonAdapter = new CommonAdapter<GiftDatas>(mContext, itemLayout) {
            @Override
            public void convert(ViewHolder helper, final GiftDatas gift, int position, View convertView) {
                helper.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_name"), gift.getName());
                helper.setText(XxUtils.addRInfo("id", "xinxin_main_text_content"), gift.getContent());
                // The "mori", "rural" and "qiji" skins show only a validity date. The rest show
                // the remaining count and the deadline in two separate fields.
                if ("mori".equals(XxBaseInfo.gXinxinLogo) || "rural".equals(XxBaseInfo.gXinxinLogo) || "qiji".equals(XxBaseInfo.gXinxinLogo)) {
                    helper.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_deadline"), quatalor.jalronia.jalronia.jalronia.StringBuilderUtil.newBuilder("有效期:").append(gift.getE_date()).toString());
                } else {
                    helper.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_surplus"), quatalor.jalronia.jalronia.jalronia.StringBuilderUtil.newBuilder("剩余量:").append(gift.getNum()).toString());
                    helper.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_deadline"), quatalor.jalronia.jalronia.jalronia.StringBuilderUtil.newBuilder("截止日期:").append(gift.getE_date()).toString());
                }
                Glide.with(mContext).load(gift.getImg()).into((ImageView) helper.getView(XxUtils.addRInfo("id", "xinxin_gift_gameicon")));
                // The claimed state wins over stock. For example, had == 1 gives "已领取" even when
                // num is "5". had == 0 with num "0" gives "已领完", and had == 0 with num "5" enables
                // "领取". getNum is compared as the text "0", not as a number.
                if (gift.getHad() == 1) {
                    helper.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"), "已领取");
                    helper.setEnable(XxUtils.addRInfo("id", "xinxin_btn_getgift"), false);
                } else {
                    if (gift.getNum().equals("0")) {
                        helper.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"), "已领完");
                        helper.setEnable(XxUtils.addRInfo("id", "xinxin_btn_getgift"), false);
                    } else {
                        helper.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"), "领取");
                        helper.setEnable(XxUtils.addRInfo("id", "xinxin_btn_getgift"), true);
                    }
                }
                // The listener is set again on each bind because rows are recycled. This way the
                // button always claims the gift of the row it now shows.
                helper.setOnClickListener(XxUtils.addRInfo("id", "xinxin_btn_getgift"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataReportUtils.getDefault().onIntervalReport("430");//领取礼包点击
                        getGiftCode(gift);
                    }
                });
            }
        };
        xinxin_lv_gift_bag.setAdapter(commonAdapter);
        // A row tap opens the detail dialog for the skin. "mori", "rural" and "qiji" open nothing,
        // but the "420" report is still sent.
        xinxin_lv_gift_bag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DataReportUtils.getDefault().onIntervalReport("420");//礼包详情
                GiftDatas item = (GiftDatas) parent.getAdapter().getItem(position);
                switch (XxBaseInfo.gXinxinLogo) {
                    case "ecy":
                        new GiftContentDialog_ecy(item).show(getFragmentManager(), "xxGiftContentDialog");
                        break;
                    case "mori":
                    case "rural":
                    case "qiji":
                        break;
                    default:
                        new GiftContentDialog(item).show(getFragmentManager(), "xxGiftContentDialog");
                        break;
                }
            }
        });
        // The first load shows a progress dialog. The reload after a claim passes false to skip
        // it.
        initData(true);
        DataReportUtils.getDefault().onIntervalReport("410");//礼包列表
    }

    private void initData(boolean isShowDia) {
        // Token, user id and name stay empty strings when there is no user or session, and the
        // request is still sent with those blanks.
        String token = "";
        if (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            token = XXSDK.getInstance().getUser().getToken();
        }
        String userid = "";
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid()))
            userid = XxBaseInfo.gSessionObj.getUid();

        String uname = "";
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname()))
            uname = XxBaseInfo.gSessionObj.getUname();

        // onNext replaces the adapter's whole data set with the returned list rather than
        // appending to it.
        XxHttpUtils.getInstance().postDATAS_URL().addDo("gamecode").addParams("uname", uname)
                .isShowprogressDia(isShowDia, mContext)
                .addParams("phpsessid", token)
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", userid).build().execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
            @Override
            public void onNext(GiftFragmentJBean giftFragmentJBean) {
                commonAdapter.setDatas(giftFragmentJBean.getData());
            }

            @Override
            public void onError(int code, String msg) {
                // Any request error is only shown as a toast with the server's message. The list
                // keeps its current rows.
                ToastUtils.toastShow(mContext, msg);
            }
        });
    }

    /**
     * 获取礼品码
     */
    private void getGiftCode(final GiftDatas giftDatas) {
        // The identity fields are built the same way as in initData, so both requests send
        // matching credentials.
        String token = "";
        if (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            token = XXSDK.getInstance().getUser().getToken();
        }
        String userid = "";
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid()))
            userid = XxBaseInfo.gSessionObj.getUid();
        String uname = "";
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname()))
            uname = XxBaseInfo.gSessionObj.getUname();
        // The gift's hd value is what tells the server which gift is being claimed.
        XxHttpUtils.getInstance().postDATAS_URL().addDo("get_gamecode").addParams("uname", uname).isShowprogressDia(true, getActivity())
                .addParams("phpsessid", token).addParams("hd", giftDatas.getHd())
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", userid).build().execute(new Callback<GiftCodeJBean>(GiftCodeJBean.class) {
            @Override
            public void onNext(GiftCodeJBean bean) {
                Log.i("giftDatas", bean.getCode());
                // The post comes before the fragment-manager check below, so the list refresh is
                // requested even when no code dialog can be shown.
                EventBus.getDefault().post(giftDatas);//领取完毕后，刷新列表
                // The page was left before the answer: no fragment manager to show the code on.
                if (getFragmentManager() == null) {
                    return;
                }

                // "rural"/"qiji" and "mori" get the code, gift name and usage text through a
                // Bundle. The default dialog receives only the code, through its constructor.
                switch (XxBaseInfo.gXinxinLogo) {
                    case "rural":
                    case "qiji":
                        GetGiftCodeDialog_ty code_ty = new GetGiftCodeDialog_ty();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("code", bean.getCode());
                        bundle1.putString("gift_name", giftDatas.getName());
                        bundle1.putString("usage", giftDatas.getUsage());
                        code_ty.setArguments(bundle1);
                        code_ty.show(getFragmentManager(), "xxGetGiftCodeDialog");
                        break;
                    case "mori":
                        GetGiftCodeDialog_qudao_ss code_qudao_ss=new GetGiftCodeDialog_qudao_ss ();
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("code", bean.getCode());
                        bundle2.putString("gift_name", giftDatas.getName());
                        bundle2.putString("usage", giftDatas.getUsage());
                        code_qudao_ss.setArguments(bundle2);
                        code_qudao_ss.show(getFragmentManager(), "xxGetGiftCodeDialog");
                        break;
                    default:
                        new GetGiftCodeDialog(bean.getCode()).show(getFragmentManager(), "xxGetGiftCodeDialog");
                        break;
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.toastShow(mContext, msg);
            }

            @Override
            public void onErrorData(GiftCodeJBean giftCodeJBean) {
                // Only the first true flag is acted on, checked in the order pay-more, bind-phone,
                // ID card. A null body or null data shows nothing at all.
                if (giftCodeJBean != null && giftCodeJBean.getData() != null) {
                    if (giftCodeJBean.getData().isNeedPayMore()) {
                        // Neither button of the pay-more prompt runs any code of its own.
                        DialogManager.getDefault().showCommonDialog(mContext, "温馨提示", giftCodeJBean.getMsg(), true, true,true,new ClickCallback() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {

                            }
                        });
                    } else if (giftCodeJBean.getData().isNeedBindPhone()) {
                        DialogManager.getDefault().showCommonDialog(mContext, "温馨提示", giftCodeJBean.getMsg(), false, true,true, new ClickCallback() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {
                                // The right button moves straight on to phone binding.
                                DialogManager.getDefault().showBindPhone(mContext, null);
                            }
                        });
                    } else if (giftCodeJBean.getData().isNeedBindIdCard()) {
                        DialogManager.getDefault().showCommonDialog(mContext, "温馨提示", giftCodeJBean.getMsg(), false, true, true,new ClickCallback() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {
                                // The right button moves straight on to the real-name verification
                                // dialog.
                                DialogManager.getDefault().showVerifyDialog(mContext);//弹出实名认证框
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * greenrobot EventBus calls onEventMainThread methods on the main thread for each posted
     * GiftDatas. Any such post reloads the list without a progress dialog.
     */
    public void onEventMainThread(GiftDatas giftDatas) {
        initData(false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the register in onCreateView, so events posted after the view is gone no
        // longer reach this fragment.
        EventBus.getDefault().unregister(this);
    }
}
