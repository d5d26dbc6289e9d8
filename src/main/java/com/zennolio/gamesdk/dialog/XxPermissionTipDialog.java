/*
 * Lists the permissions the app requests, each with its display name and reason, and closes on one
 * button press. initData keeps only the server-supplied entries whose permission string matches
 * one declared in the manifest, then fills a ListView through a CommonAdapter. The server list
 * arrives as a Serializable under the "permission" argument key, which must be set before the
 * dialog is shown.
 */
package com.zennolio.gamesdk.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.model.LoginType;
import com.zennolio.gamesdk.net.model.PermissionTipBean;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.utils.permissions.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class XxPermissionTipDialog extends BaseDialogFragment implements View.OnClickListener {
    public Button xinxin_btn_submit;
    public ListView lvPermission;
    public List<LoginType.ListsBean> listsBeans;
    public TextView tv_text;
    public CommonAdapter<PermissionTipBean> commonAdapter;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_permission_tip";
    }

    @Override
    public void initView(View view) {
        // The user cannot close the dialog by tapping outside it, only with the button.
        getDialog().setCanceledOnTouchOutside(false);
        xinxin_btn_submit = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_ok"));
        tv_text = view.findViewById(XxUtils.addRInfo("id", "tv_text"));
        // The app name is read inside try, so if that fails the text keeps its layout default.
        try {
            tv_text.setText(String.format("为了保证您正常的游戏体验，%s向您申请以下权限，可通过手机系统的隐私设置关闭授权，但会影响部分功能。", CommonFunctionUtils.getAppName(mContext)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        xinxin_btn_submit.setOnClickListener(this);
        lvPermission = view.findViewById(XxUtils.addRInfo("id", "lv_permission"));
        initData();
    }

    private void initData() {
        List<String> list = PermissionUtil.getManifestPermissions(mContext);
        // Requires arguments with a "permission" entry; if it is null or empty, the list shows no
        // rows.
        listsBeans=(List<LoginType.ListsBean>)getArguments().getSerializable("permission");

        List<PermissionTipBean> mData = new ArrayList<>();
        if (listsBeans != null && listsBeans.size() > 0) {
            if (list != null && list.size() > 0) {
                // Rows follow manifest order, and a manifest permission matched by two server
                // entries gives two rows.
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < listsBeans.size(); j++) {
                        if (listsBeans.get(j).getPermission().equals(list.get(i))) {
                            PermissionTipBean permissionTipBean = new PermissionTipBean();
                            permissionTipBean.setPermissionCn(listsBeans.get(j).getTitle());
                            permissionTipBean.setPermissionEn(listsBeans.get(j).getPermission());
                            permissionTipBean.setPermissionDesc(listsBeans.get(j).getDec());
                            mData.add(permissionTipBean);
                        }
                    }
                }
            }
        }
        // Each row shows only the display name and the reason; the raw permission string is stored
        // but not shown.
        commonAdapter = new CommonAdapter<PermissionTipBean>(mContext, XxUtils.addRInfo("layout", "xinxin_item_dialog_permission_tip")) {
            @Override
            public void convert(ViewHolder holder, PermissionTipBean permissionTipBean, int position, View convertView) {
                holder.setText(XxUtils.addRInfo("id", "tv_permission_name"), permissionTipBean.getPermissionCn());
                holder.setText(XxUtils.addRInfo("id", "tv_permission_desc"), permissionTipBean.getPermissionDesc());
            }
        };
        lvPermission.setAdapter(commonAdapter);
        // Data is added after the adapter is attached, so the list fills in through the adapter.
        commonAdapter.addDatas(mData);
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_btn_submit) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if(getDialog()!=null&&getDialog().getWindow()!=null) {
            // A nearly square window: landscape 1920x1080 gives 864x864, while portrait 1080x1920
            // gives 918x918.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8), (int) (dm.heightPixels * 0.8));
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.85), (int) (dm.widthPixels * 0.85));
            }
        }
    }
}
