/*
 * Shows a non-cancelable agreement prompt whose message turns each occurrence of the agreement
 * text, and of the optional privacy text, into a link that opens XxCommonWebActivity with the
 * matching url. setAgreement and setAgreementCallback must be called before the view is built,
 * because initView reads their fields. Agree stores INSTALL_TREATY in SPUtils, calls the callback
 * and dismisses. Not agree finishes the host activity and ends the process.
 */
package com.zennolio.gamesdk.dialog;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.callback.AgreementCheckCallBack;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import java.util.Arrays;
import java.util.regex.Pattern;

public class AgreementDialog extends BaseDialogFragment implements View.OnClickListener {
    public TextView mTextViewTitle;
    public TextView mTextViewMessage;
    public TextView mTextViewNotAgree;
    public TextView mTextViewAgree;
    public String mTitle;
    public String mMessage;
    public String gametextpriv, gamepriv;
    public String mAgreement;
    public String mUrl;
    public AgreementCheckCallBack checkCallBack;


    @Override
    public String getLayoutId() {
        return "xinxin_dialog_agreement";
    }

    @Override
    public void initView(View v) {
        setCancelable(false);
        mTextViewTitle = v.findViewById(XxUtils.addRInfo("id", "xinxin_agreement_tv_title"));
        mTextViewMessage = v.findViewById(XxUtils.addRInfo("id", "xinxin_agreement_tv_message"));
        mTextViewNotAgree = v.findViewById(XxUtils.addRInfo("id", "xinxin_agreement_tv_not_agree"));
        mTextViewNotAgree.setOnClickListener(this);
        mTextViewAgree = v.findViewById(XxUtils.addRInfo("id", "xinxin_agreement_tv_agree"));
        mTextViewAgree.setOnClickListener(this);
        mTextViewTitle.setText(mTitle);
        mTextViewMessage.setText(getSpannableString(mMessage, mAgreement, mUrl, gametextpriv, gamepriv));
        mTextViewMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        if (view == mTextViewAgree) {
            SPUtils.put(mContext, "INSTALL_TREATY", "install");
            if (checkCallBack != null) {
                checkCallBack.agreeClick();
            }
            dismissAllowingStateLoss();
        } else if (view == mTextViewNotAgree) {
            // Declining finishes the host activity and then exits the process, so the game cannot
            // continue without agreement.
            mContext.finish();
            System.exit(0);
        }

    }

    public void setAgreement(String title, String message, String agreement, String url, String gamepriv, String gametextpriv) {
        mTitle = title;
        mMessage = message;
        mAgreement = agreement;
        mUrl = url;
        this.gamepriv = gamepriv;
        this.gametextpriv = gametextpriv;
    }

    public void setAgreementCallback(AgreementCheckCallBack callback) {
        checkCallBack = callback;
    }

    private SpannableString getSpannableString(String message, String agreement, final String url, String gametextpriv, final String gamepriv) {
        SpannableString mSpannableString = new SpannableString(message);
        String[] split;
        int index = 0;
        try {
            // Pattern.quote makes the agreement text match literally, and limit -1 keeps trailing
            // empty parts, so a match at the very end still counts. Example: "Read A and A." with
            // "A" splits into ["Read ", " and ", "."]; index becomes 6, then 12, giving spans 5..6
            // and 11..12.
            split = message.split(Pattern.quote(agreement), -1);
            Log.e("xinxin", Arrays.toString(split));
            // A single part means the text does not occur, so no span is added.
            if (split.length > 1) {
                for (int i = 0; i < split.length - 1; i++) {
                    index += split[i].length() + agreement.length();
                    ClickableSpan mClickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            getActivity().startActivity(new Intent(getActivity(), XxCommonWebActivity.class).putExtra("url", url));
                        }
                    };
                    mSpannableString.setSpan(mClickableSpan, index - agreement.length(), index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The privacy pass counts positions from the start of the message again, so index is
        // reset.
        index = 0;
        // The privacy pass runs only for non-empty text, so the search never uses an empty
        // pattern.
        if (!TextUtils.isEmpty(gametextpriv)) {
            try {
                split = message.split(Pattern.quote(gametextpriv), -1);
                Log.e("xinxin", Arrays.toString(split));
                if (split.length > 1) {
                    for (int i = 0; i < split.length - 1; i++) {
                        index += split[i].length() + gametextpriv.length();
                        ClickableSpan mClickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                getActivity().startActivity(new Intent(getActivity(), XxCommonWebActivity.class).putExtra("url", gamepriv));
                            }
                        };
                        mSpannableString.setSpan(mClickableSpan, index - gametextpriv.length(), index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mSpannableString;
    }
}
