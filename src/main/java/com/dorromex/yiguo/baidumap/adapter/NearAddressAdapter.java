/*
 * Fills each list row with one Baidu map point of interest (PoiInfo). The shared base adapter
 * takes the row layout and the data list, and calls setConvert for every item so that only the
 * binding lives here.
 */
package com.dorromex.yiguo.baidumap.adapter;

import android.content.Context;

import com.baidu.mapapi.search.core.PoiInfo;
import com.dorromex.yiguo.R;
import com.dorromex.yiguo.baidumap.adapter.base.BaseViewHolder;
import com.dorromex.yiguo.baidumap.adapter.base.MyBaseAdapter;

import java.util.List;

/**
 * 现在的位置
 */

public class NearAddressAdapter extends MyBaseAdapter<PoiInfo> {
    public NearAddressAdapter(Context context, int layoutId, List<PoiInfo> mData) {
        super(context, layoutId, mData);
    }

    @Override
    public void setConvert(BaseViewHolder holder, PoiInfo poiInfo) {
        // Name and address are read straight from the public PoiInfo fields, with no null or empty
        // check before setTextView.
        holder.setTextView(R.id.item_address_name_tv, poiInfo.name);
        holder.setTextView(R.id.item_address_detail_tv, poiInfo.address);
    }
}
