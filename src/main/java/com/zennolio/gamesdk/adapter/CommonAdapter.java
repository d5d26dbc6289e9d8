/*
 * Base list adapter that keeps its own list of items and builds rows through ViewHolder. getView
 * inflates the layout only when no recycled row is offered; the new ViewHolder tags the row with
 * itself, and a reused row gives its holder back through that tag. The subclass's convert then
 * fills the row for every position. setDatas replaces the items and addDatas appends them, and
 * both notify the list to redraw.
 */
package com.zennolio.gamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：子类只需在 convert 中填充一行
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected int mLayoutId;
    /**
     * The adapter's own list: setDatas and addDatas copy elements in, so later changes to the
     * caller's list are not seen here.
     */
    protected List<T> mDatas = new ArrayList<>();

    public CommonAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.mLayoutId = layoutId;
    }

    /**
     * 替换全部数据
     */
    public void setDatas(List<T> datas) {
        // A null argument just empties the list, and the list is still told to redraw.
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void addDatas(List<T> datas) {
        // A null argument adds nothing but still triggers a redraw.
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // An out-of-range position throws IndexOutOfBoundsException from the backing ArrayList.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false so the parent's layout params apply without adding the row to
            // the parent; ListView adds it itself.
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            // Relies on every recycled row having come from this getView, whose ViewHolder
            // constructor set the tag.
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs on every call, new or recycled, so convert must set every view state it changes, or
        // values from an earlier item stay visible.
        convert(holder, getItem(position), position, convertView);
        return convertView;
    }

    public abstract void convert(ViewHolder holder, T item, int position, View convertView);
}
