/*
 * Caches a row's child views by id in a SparseArray, so each findViewById runs only on that id's
 * first lookup. MyBaseAdapter keeps one holder in each inflated row's tag and passes it to
 * setConvert.
 */
package com.dorromex.yiguo.baidumap.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * The views of one MyBaseAdapter row, looked up once by id.
 */
public class BaseViewHolder {
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public void setTextView(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }
}
