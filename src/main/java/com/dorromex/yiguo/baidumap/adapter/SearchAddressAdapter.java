/*
 * Fills each list row with one SeachBean: the address text, the city text, and a selection icon
 * driven by the bean's state. The base adapter supplies the row layout and data list and calls
 * setConvert for each item.
 */
package com.dorromex.yiguo.baidumap.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dorromex.yiguo.R;
import com.dorromex.yiguo.baidumap.adapter.base.BaseViewHolder;
import com.dorromex.yiguo.baidumap.adapter.base.MyBaseAdapter;
import com.dorromex.yiguo.bean.SeachBean;

import java.util.List;

public class SearchAddressAdapter extends MyBaseAdapter<SeachBean> {
    public SearchAddressAdapter(Context context, int layoutId, List<SeachBean> mData) {
        super(context, layoutId, mData);
    }

    @Override
    public void setConvert(BaseViewHolder holder, SeachBean seachBean) {
        holder.setTextView(R.id.item_address_name_tv, seachBean.getAdress());
        ImageView iv = (ImageView) holder.getView(R.id.item_address_select_iv);
        // A state of 0 hides the icon with GONE, which also frees its space; any other value, such
        // as 1, shows it. Visibility is set in both branches so that a reused row view does not
        // keep the previous item's icon.
        if (seachBean.getState() == 0) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
        }
        holder.setTextView(R.id.item_address_detail_tv, seachBean.getCity());
    }
}
