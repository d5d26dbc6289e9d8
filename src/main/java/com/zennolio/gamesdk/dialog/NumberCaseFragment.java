/*
 * Lists the gift codes the signed-in user already holds and lets them copy or view each one.
 * onCreateView registers with EventBus, reuses one inflated root view and calls initView. initView
 * builds a skin-dependent CommonAdapter, sets up item clicks and calls initData. initData posts a
 * "gamecode"/"my" request and feeds the reply, filtered to entries whose had equals 1, into the
 * adapter. Any GiftDatas event posted while registered triggers the same reload on the main
 * thread, and the registration made in onCreateView is undone in onDestroyView.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.net.model.GiftFragmentJBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.ss.dialog.GetGiftCodeDialog_qudao_ss;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.rural.dialog.GetGiftCodeDialog_ty;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

public class NumberCaseFragment extends Fragment {
    public ListView xinxin_lv_number_case;
    public CommonAdapter<GiftDatas> commonAdapter;
    public View mConvertView;
    public DialogFragment detailDialog;
    /**
     * Set in onAttach and later cast to Activity for the request's progress dialog option, so it
     * must be the hosting activity.
     */
    public Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroyView keeps one registration per view
        // lifetime; EventBus rejects registering the same subscriber twice, so moving either call
        // would break when the view is recreated.
        EventBus.getDefault().register(this);
        // The inflated root is kept across view recreations; if it is still attached to a previous
        // container it is detached below, since a view cannot have two parents.
        if (mConvertView == null) {
            mConvertView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_number_case"), null);
        }
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (null != parent) {
            parent.removeView(mConvertView);
        }
        // initView runs on every view creation, so the adapter, listeners and data request are
        // rebuilt each time even though the root view is reused.
        initView();
        return mConvertView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread for each posted GiftDatas; the event's content is
     * ignored and the whole list is fetched again.
     */
    public void onEventMainThread(GiftDatas datas) {
        initData();
    }

    private void initView() {
        xinxin_lv_number_case = mConvertView.findViewById(XxUtils.addRInfo("id", "xinxin_lv_number_case"));
        int layoutId=XxUtils.addRInfo("layout", "xinxin_item_number_case");
        switch (XxBaseInfo.gXinxinLogo) {
            case "mori":
                xinxin_lv_number_case.setDivider(ContextCompat.getDrawable(mContext, XxUtils.addRInfo("drawable", "ss_xinxin_dashed_line")));
                // Divider height is given in pixels, not dp.
                xinxin_lv_number_case.setDividerHeight(12);
                break;
            default:
                break;
        }
        commonAdapter = new CommonAdapter<GiftDatas>(mContext, layoutId) {
            @Override
            public void convert(ViewHolder holder, final GiftDatas item, int position, View convertView) {
                // These three skins show a game icon, a copy button and an end date prefixed with
                // "有效期:"; other skins show only the raw end date.
                if ("mori".equals(XxBaseInfo.gXinxinLogo)
                        ||"rural".equals(XxBaseInfo.gXinxinLogo)
                        ||"qiji".equals(XxBaseInfo.gXinxinLogo)){
                    Glide.with(mContext)
                            .load(item.getImg())
                            .into((ImageView) holder.getView(XxUtils.addRInfo("id", "xinxin_gift_gameicon")));
                    holder.setOnClickListener(XxUtils.addRInfo("id", "tv_get_dhm"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the gift code is copied, as plain text.
                            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData mClipData = ClipData.newPlainText("kkk", item.getCode());
                            clipboardManager.setPrimaryClip(mClipData);
                            ToastUtils.toastShow(getActivity(), "复制成功！");
                        }
                    });
                    holder.setText(XxUtils.addRInfo("id","xinxin_tv_end_time"), quatalor.jalronia.jalronia.jalronia.StringBuilderUtil.newBuilder("有效期:").append(item.getE_date()).toString());
                }else {
                    holder.setText(XxUtils.addRInfo("id", "xinxin_tv_end_time"), item.getE_date());
                }
                holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_name"), item.getName());
                holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_content"), item.getContent());
                holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_code"), item.getCode());
            }
        };
        xinxin_lv_number_case.setAdapter(commonAdapter);
        xinxin_lv_number_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so it is one of the filtered entries set in
                // onNext.
                GiftDatas giftDatas = (GiftDatas) parent.getAdapter().getItem(position);
                // Each skin opens its own detail dialog; the first two receive code, name and
                // usage through arguments, while the default dialog receives only the code through
                // its constructor.
                switch (XxBaseInfo.gXinxinLogo) {
                    case "mori":
                        detailDialog = new GetGiftCodeDialog_qudao_ss();
                        Bundle bundle01 = new Bundle();
                        bundle01.putString("code", giftDatas.getCode());
                        bundle01.putString("gift_name", giftDatas.getName());
                        bundle01.putString("usage", giftDatas.getUsage());
                        detailDialog.setArguments(bundle01);
                        detailDialog.show(getFragmentManager(), "xxGetGiftCodeDialog");
                        break;
                    case "rural":
                    case "qiji":
                        detailDialog = new GetGiftCodeDialog_ty();
                        Bundle bundle = new Bundle();
                        bundle.putString("code", giftDatas.getCode());
                        bundle.putString("gift_name", giftDatas.getName());
                        bundle.putString("usage", giftDatas.getUsage());
                        detailDialog.setArguments(bundle);
                        detailDialog.show(getFragmentManager(), "xxGetGiftCodeDialog");
                        break;
                    default:
                        new GetGiftCodeDialog(giftDatas.getCode()).show(getFragmentManager(), "xxGetGiftCodeDialog");
                        break;
                }
            }
        });
        initData();
        // Sent every time initView runs, that is on each view creation.
        DataReportUtils.getDefault().onIntervalReport("450");
    }

    private void initData() {
        // A missing token, user id or name is sent as an empty string rather than left out, so the
        // request always carries every parameter.
        String token = "";
        String uid = "";
        String uname = "";
        if (null != XXSDK.getInstance().getUser() && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            token = XXSDK.getInstance().getUser().getToken();
        }
        if (null != XxBaseInfo.gSessionObj && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())) {
            uid = XxBaseInfo.gSessionObj.getUid();
        }
        if (null != XxBaseInfo.gSessionObj && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname())) {
            uname = XxBaseInfo.gSessionObj.getUname();
        }
        XxHttpUtils.getInstance().postDATAS_URL().addDo("gamecode")
                .addParams("uname", uname)
                .isShowprogressDia(false, (Activity) mContext)
                .addParams("phpsessid", token)
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("action", "my")
                .addParams("userid", uid)
                .build().execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
            @Override
            public void onError(int code, String msg) {
                // On failure the server message is shown and the current list is left as it was.
                ToastUtils.toastShow(mContext, msg);

            }

            @Override
            public void onNext(GiftFragmentJBean giftBaseBean) {
                // Walking from the last index down means remove(i) shifts only entries already
                // checked; for had values [1, 0, 0], i=2 and i=1 are removed and i=0 is kept,
                // while a forward loop would skip the entry after each removal.
                for (int i=giftBaseBean.getData().size()-1;i>=0;i--){
                    if (giftBaseBean.getData().get(i).getHad()!=1){
                        giftBaseBean.getData().remove(i);
                    }
                }
                commonAdapter.setDatas(giftBaseBean.getData());
            }
        });
    }


}
