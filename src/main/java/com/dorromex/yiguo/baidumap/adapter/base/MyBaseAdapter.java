/*
 * Supplies the list plumbing for the address lists. getView inflates layoutId only when no
 * recycled row is offered and hangs a new BaseViewHolder on that row's tag. For every position it
 * then hands the holder and the item to the subclass's setConvert.
 */
package com.dorromex.yiguo.baidumap.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over mData that inflates layoutId per row and lets setConvert bind the row
 * through its BaseViewHolder.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final int layoutId;
    protected List<T> mData;

    public MyBaseAdapter(Context context, int layoutId, List<T> mData) {
        this.context = context;
        this.layoutId = layoutId;
        this.mData = mData;
    }

    public abstract void setConvert(BaseViewHolder holder, T t);

    @Override
    public int getCount() {
        // A null list shows as no rows, so getItem and getView are never asked for a position.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent without attaching, so the layout's own params apply while
            // the list does the attaching.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            convertView.setTag(new BaseViewHolder(convertView));
        }
        // Runs on every bind, new or recycled, so setConvert must set each view it uses or the
        // previous row's content shows through.
        setConvert((BaseViewHolder) convertView.getTag(), getItem(position));
        return convertView;
    }
}
