/*
 * Shows the details of a single gift in a dialog: icon, name, remaining count, deadline, content
 * and usage text. getLayoutId names the layout, and initView fills the given view from giftDatas
 * and wires the close icon to dismiss.
 */
package com.zennolio.gamesdk.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.defineview.XxRoundCornerImageView;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.utils.XxUtils;

import com.bumptech.glide.Glide;

/**
 * 礼品详情
 */
public class GiftContentDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Set through the constructor, which also keeps it in the arguments; a dialog the framework
     * makes again reads it back from there in initView.
     */
    public GiftDatas giftDatas;
    public TextView xinxin_tv_gift_name_detail;
    public TextView xinxin_tv_gift_surplus_detail;
    public TextView xinxin_tv_gift_deadline_detail;
    public TextView xinxin_tv_gift_content_detail;
    public TextView xinxin_tv_gift_getgift_detail;
    public XxRoundCornerImageView xinxin_gift_gameicon_detail;
    public ImageView xinxin_iv_close_dia;

    /**
     * The framework needs a public no-argument constructor to rebuild the dialog. That path gets
     * its gift from the arguments.
     */
    public GiftContentDialog() {
    }

    /**
     * 礼品详情
     */
    public GiftContentDialog(GiftDatas giftDatas) {
        super();
        this.giftDatas = giftDatas;
        Bundle bundle = new Bundle();
        bundle.putSerializable("giftDatas", giftDatas);
        setArguments(bundle);
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_gift_content";
    }

    @Override
    public void initView(View view) {
        // After a re-creation the field is null, so the gift is read back from the "giftDatas"
        // argument saved by the other constructor.
        if (giftDatas == null && getArguments() != null) {
            giftDatas = (GiftDatas) getArguments().getSerializable("giftDatas");
        }
        xinxin_gift_gameicon_detail = view.findViewById(XxUtils.addRInfo("id", "xinxin_gift_gameicon_detail"));
        Glide.with(mContext).load(giftDatas.getImg()).into(xinxin_gift_gameicon_detail);
        xinxin_tv_gift_name_detail = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_name_detail"));
        xinxin_tv_gift_name_detail.setText(giftDatas.getName());
        xinxin_tv_gift_surplus_detail = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_surplus_detail"));
        // Appending "" turns the count into text for setText.
        xinxin_tv_gift_surplus_detail.setText(giftDatas.getNum() + "");
        xinxin_tv_gift_deadline_detail = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_deadline_detail"));
        xinxin_tv_gift_deadline_detail.setText(giftDatas.getE_date());
        xinxin_tv_gift_content_detail = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_content_detail"));
        xinxin_tv_gift_content_detail.setText(giftDatas.getContent());
        xinxin_tv_gift_getgift_detail = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_getgift_detail"));
        xinxin_tv_gift_getgift_detail.setText(giftDatas.getUsage());
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled, even though this class is the click listener.
        if (v == xinxin_iv_close_dia) {
            dismiss();
        }
    }
}
