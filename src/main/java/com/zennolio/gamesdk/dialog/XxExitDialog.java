/*
 * Asks the player to confirm leaving the game or to stay, sends a report code for each choice, and
 * sizes the window from the screen's shorter side. Leaving is passed on only through the listener
 * given to the constructor.
 */
package com.zennolio.gamesdk.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.callback.XxExitListener;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;

public class XxExitDialog extends BaseDialogFragment {
    public TextView tvExit;
    public TextView tvContinue;
    public XxExitListener xxExitListener;

    /**
     * A public no-argument constructor lets the system re-create the fragment; a dialog made this
     * way has no listener, so the exit button does nothing.
     */
    public XxExitDialog() {

    }

    public XxExitDialog(XxExitListener xxExitListener) {
        this.xxExitListener = xxExitListener;
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_exit";
    }

    @Override
    public void initView(View view) {
       tvExit = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_lift"));
       tvContinue = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_right"));
       tvExit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // With no listener the exit click is ignored and the dialog stays open.
               if(xxExitListener!=null){
                   //退出游戏
                   DataReportUtils.getDefault().onIntervalReport("660");

                   xxExitListener.exitSuccess(54);
                   dismiss();
               }
           }
       });
       tvContinue.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               //关闭退出页面
               DataReportUtils.getDefault().onIntervalReport("650");

               dismiss();
           }
       });

        addViewInflateFinishReport(view, "640");
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Height scales from the same short side as the width; the "female" variant uses 0.5 for a
        // shorter window.
        double heightRatio=0.8;
        if("female".equals(XxBaseInfo.gXinxinLogo)){
            heightRatio=0.5;
        }
        if(getDialog()!=null&&getDialog().getWindow()!=null) {
            // Example landscape 1920x1080: 864 by 864, or 864 by 540 for "female"; portrait
            // 1080x1920 gives 864 by 864.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8), (int) (dm.heightPixels * heightRatio));
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.widthPixels * heightRatio));
            }
        }
    }
}
