/*
 * Gives the SDK's dialog fragments a shared base. Each subclass supplies a layout name and binds
 * its views in initView. The base inflates that layout, removes the title and background, sizes
 * the window from the screen's shorter side and a global style key, and guards show and dismiss
 * against saved state. onAttach stores the activity in mContext before onCreateView needs it for
 * resource lookups. show and dismiss both ask isStateSaved, which uses the FragmentManager API on
 * Android O and later and reflection before that. addViewInflateFinishReport registers a layout
 * listener that reports the given actions on the first layout pass after the dialog becomes
 * visible.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;

import java.lang.reflect.Field;

/**
 * 基础的dialog
 */

public abstract class BaseDialogFragment extends DialogFragment {

    public static final float ALPHA = 1.0f;
    /**
     * Set in onAttach and used by this class and by subclasses for resource lookups and toasts.
     */
    public Activity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // With no dialog, showsDialog is turned off so the base implementation skips its dialog
        // setup instead of working on a null dialog.
        if (getDialog() == null) {
            setShowsDialog(false);
        }
        // Any exception from the base call is printed instead of crashing the host activity.
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // The custom window animation is applied only on Android 10 (Q) and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    window.setWindowAnimations(XxUtils.addRInfo(mContext, "style", "xinxin_sec_dialog_animations"));
                }
                // A transparent window background lets the layout's own background and shape show.
                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            // This runs before the view is returned, because a window feature must be requested
            // before the dialog's content is set.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // The two-argument inflate attaches to the container when it is non-null and then returns
        // the container rather than the inflated view.
        View view = inflater.inflate(XxUtils.addRInfo(mContext, "layout", getLayoutId()), container);
        initView(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            //按屏幕较短边适配对话框大小
            int width = dm.widthPixels <= dm.heightPixels ? dm.widthPixels : dm.heightPixels;
            double w = width * 0.8;
            double high = width * 0.8;
            // gXinxinLogo must not be null, since a switch on a null String throws
            // NullPointerException; unknown values keep the 80% square.
            switch (XxBaseInfo.gXinxinLogo) {
                case "female":
                    high = width * 0.9;
                    w = high;
                    break;
                case "mori":
                    w = width * 0.9;
                    high = width * 0.85;
                    break;
                case "rural":
                    // WRAP_CONTENT is -2, and casting it to int keeps -2, so the height follows
                    // the content. With width 1080 the dialog is 972 wide.
                    high = WindowManager.LayoutParams.WRAP_CONTENT;
                    w = width * 0.9;
                    break;
                case "qiji":
                    // With width 1080 this gives 1317x1080 after truncation, which is wider than
                    // the shorter side.
                    w = width * 1.22;
                    high = width;
                    break;
            }
            getDialog().getWindow().setLayout((int) w, (int) high);
        }
    }

    /**
     * 得到布局文件
     */
    public abstract String getLayoutId();

    /**
     * 初始化控件
     */
    public abstract void initView(View view);

    @Override
    public void show(FragmentManager manager, String tag) {
        // After state is saved, super.show would throw IllegalStateException, so the fragment is
        // added with a commit that tolerates state loss.
        if (isStateSaved(manager)) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } else {
            super.show(manager, tag);
        }
    }

    @Override
    public void dismiss() {
        if (isStateSaved(getFragmentManager())) {
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    private boolean isStateSaved(FragmentManager manager) {
        // Stays true if reflection fails, so failure falls back to the state-loss-tolerant paths.
        boolean stateSaved = true;
        // A null manager counts as saved.
        if (manager == null) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return manager.isStateSaved();
        }
//反射获取属性
        try {
            Class managerClass = manager.getClass();
            // getDeclaredField searches only the runtime class itself, not its superclasses.
            Field stateSavedField = managerClass.getDeclaredField("mStateSaved");
//设置属性可访问（私有）
            stateSavedField.setAccessible(true);
            stateSaved = stateSavedField.getBoolean(manager);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return stateSaved;
    }

    public void addViewInflateFinishReport(View view, String... xinxinAction) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewGlobalLayoutListener(view, xinxinAction));
    }


    public class ViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        public String[] mAction;
        public View mView;
        public boolean mIsReport;

        public ViewGlobalLayoutListener(View view, String... xinxinAction) {
            this.mView = view;
            mAction = xinxinAction;
        }

        @Override
        public void onGlobalLayout() {
            // Layout passes that happen while the fragment is not visible are ignored, and the
            // listener stays registered for a later pass.
            if (!isVisible()) {
                return;
            }
            // Each action string is reported once, in the order given.
            for (String action : mAction) {
                DataReportUtils.getDefault().onIntervalReport(action);
            }
            if (mView != null) {
                // The listener is removed after the first report so later layout passes send
                // nothing.
                mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            mIsReport = true;
        }
    }
}
