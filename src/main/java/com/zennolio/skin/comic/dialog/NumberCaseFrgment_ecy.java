/*
 * Fragment listing the gift codes the current user already holds. The view is inflated once and
 * reused across onCreateView calls. Each call rebuilds the adapter and fetches the list from the
 * server with the user's token, id and name, then keeps only the entries marked as held. Each row
 * shows the gift with a copy button for its code, and tapping a row opens a dialog with that code.
 * A GiftDatas event posted on EventBus triggers a fresh fetch, which is why the fragment registers
 * in onCreateView and unregisters in onDestroy.
 */
package com.zennolio.skin.comic.dialog;

import android.app.Activity;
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
import com.zennolio.gamesdk.dialog.GetGiftCodeDialog;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.net.model.GiftFragmentJBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;

import com.bumptech.glide.Glide;

public class NumberCaseFrgment_ecy extends Fragment {

    public ListView xinxin_lv_number_case;
    public CommonAdapter<GiftDatas> commonAdapter ;
    public Context mContext ;
    public View mConvertView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept as the context for the adapter and Glide, and initData casts
        // mContext back to Activity for the request.
        this.mContext = activity ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering here lets onEventMainThread receive GiftDatas events while the fragment is
        // alive; it pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // The inflated view is cached, so returning to this fragment reuses it instead of
        // inflating again.
        if (null == mConvertView) {
            mConvertView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_number_case"), null);
        }
        ViewGroup parent = (ViewGroup)mConvertView.getParent();
        // A view can have only one parent, so a cached view still attached from an earlier display
        // is detached before it is returned to be added again.
        if (null != parent) {
            parent.removeView(mConvertView);
        }
        // This runs on every onCreateView, so the adapter is rebuilt and the data fetched again
        // each time the view is created.
        initView();
        return mConvertView;
    }
    /**
     * 初始化view
     */
    private void initView() {
        xinxin_lv_number_case = mConvertView.findViewById(XxUtils.addRInfo("id", "xinxin_lv_number_case"));
         commonAdapter = new CommonAdapter<GiftDatas>
                (mContext, XxUtils.addRInfo("layout", "ecy_xinxin_item_number_case")) {
            @Override
            public void convert(ViewHolder holder, final GiftDatas t, int position, View view) {
                // Glide loads the gift image from its address into the icon asynchronously, tied
                // to the lifecycle of mContext.
                Glide
                        .with(mContext).load(t.getImg())
                        .into((ImageView) holder.getView(XxUtils.addRInfo("id",
                                "xinxin_gift_gameicon")));
                holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_name"), t.getName());
                holder.setText(XxUtils.addRInfo("id", "xinxin_tv_end_time"), t.getE_date());
                holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_content"), t.getContent());
                holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_code"), t.getCode());
                // The code text fills two views of the row layout.
                holder.setText(XxUtils.addRInfo("id", "xinxin_tv_dhm"),t.getCode());
                holder.setOnClickListener(XxUtils.addRInfo("id", "tv_get_dhm"), new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The copy button puts the row's code on the system clipboard as plain
                        // text and confirms with a toast. getActivity must be non-null here, so
                        // this relies on the fragment still being attached.
                        ClipboardManager cm = (ClipboardManager) getActivity()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("kkk", t.getCode());
                        cm.setPrimaryClip(mClipData);
                        ToastUtils.toastShow(getActivity(), "复制成功！");
                    }
                });
            }
        };
        xinxin_lv_number_case.setAdapter(commonAdapter);
        xinxin_lv_number_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read back from the adapter by position, and its code is passed to the
                // dialog, which is shown through the fragment manager under a fixed tag.
                GiftDatas giftDatas = (GiftDatas) parent.getAdapter().getItem(position);
                GetGiftCodeDialog giftCodeDialog = new GetGiftCodeDialog(giftDatas.getCode());
                giftCodeDialog.show(getFragmentManager(), "xxGetGiftCodeDialog");
        }
        });
        initData();

        DataReportUtils.getDefault().onIntervalReport("450");
    }

    /**
     * 初始化数据
     */
    private void initData() {
        String token = "";
        // Each value falls back to an empty string when the user or session is missing or the
        // field is empty, so the request is always sent, possibly with blank parameters.
        if(XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())){
            token = XXSDK.getInstance().getUser().getToken();
        }
        String uid = "";
        if(XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())){
            uid = XxBaseInfo.gSessionObj.getUid();
        }

        String uname = "";
        if(XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname())){
            uname = XxBaseInfo.gSessionObj.getUname();
        }
        // Posts to the data endpoint with action my and no progress dialog. The login token goes
        // as phpsessid, while uid and uname come from the stored login session.
        XxHttpUtils.getInstance()
                .postDATAS_URL()
                .addDo("gamecode")
                .addParams("uname", uname)
                .isShowprogressDia(false, (Activity) mContext)
                .addParams("phpsessid", token)
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("action", "my")
                .addParams("userid", uid)
                .build().execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
            @Override
            public void onError(int code, String msg) {
                // Failures only show the server message, and the list keeps whatever it showed
                // before.
                ToastUtils.toastShow(getActivity(), msg);

            }

            @Override
            public void onNext(GiftFragmentJBean giftFragmentJBean) {
                // Walking backwards lets entries be removed without shifting the ones still to
                // check. With had values 1, 0, 1, index 2 stays, index 1 is removed and index 0
                // stays, leaving two items.
                for (int i = giftFragmentJBean.getData().size()-1; i >= 0; i--) {
                    if(giftFragmentJBean.getData().get(i).getHad()!=1){
                        giftFragmentJBean.getData().remove(i);
                    }
                }
                // The filtered list replaces the adapter's data, so only entries with had equal to
                // 1 are listed.
                commonAdapter.setDatas(giftFragmentJBean.getData());
            }
        });
    }

    /**
     * EventBus calls this on the main thread for each posted GiftDatas event. The event's contents
     * are ignored and the whole list is fetched again.
     */
    public void onEventMainThread(final GiftDatas giftDatas) {
        //刷新列表
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
