/*
 * Caches child views of one list row by id, so each view costs one findViewById call once it is
 * found. The constructor tags the row view with the holder, which is how CommonAdapter gets it
 * back on reuse. Setters return the holder so calls can be chained.
 */
package com.zennolio.gamesdk.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 列表行的控件缓存，按 id 查找一次后复用
 */
public class ViewHolder {
    /**
     * SparseArray keys are the int view ids, so the cache avoids boxing the keys.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public ViewHolder(View convertView) {
        this.mConvertView = convertView;
        // Without this tag, CommonAdapter's cast of getTag on a reused row would get null.
        convertView.setTag(this);
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // A null result is stored too, but a null entry reads like a miss, so an id not in the
            // row is looked up again on every call.
            mViews.put(viewId, view);
        }
        return view;
    }

    /**
     * The view must be a TextView or the cast throws ClassCastException; setTextColor below has
     * the same rule.
     */
    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // Hidden views use GONE, so they take no space in the row layout; INVISIBLE would keep the
        // gap.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setEnable(int viewId, boolean enable) {
        getView(viewId).setEnabled(enable);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
