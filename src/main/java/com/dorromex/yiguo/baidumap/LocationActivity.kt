/*
 * Lists the places near the stored coordinates and, while the search box holds non-blank text, the
 * places of the stored city that match it, then returns the tapped place to the caller. One
 * PoiSearch serves both lists: start fires a nearby search, each text change fires a city search,
 * and onGetPoiResult picks the list to refill by whether the box is blank when the result arrives.
 * The listener set in initData must be in place before any result comes back, and onDestroy
 * releases the searcher.
 */
package com.dorromex.yiguo.baidumap

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.baidumap.adapter.NearAddressAdapter
import com.dorromex.yiguo.baidumap.adapter.SearchAddressAdapter
import com.dorromex.yiguo.bean.SeachBean
import com.dorromex.yiguo.utils.PreferenceUtils
import kotlinx.android.synthetic.main.activity_location.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Picks the place a post shows: the places near the stored location, or those of its city that
 * match a search. The result carries "city" and "address", or city "-1" for no place.
 */
class LocationActivity : BaseActivity(), OnGetPoiSearchResultListener {
    private val poiSearch = PoiSearch.newInstance()
    /**
     * Row clicks index straight into near and found, so each list must be the same list its
     * adapter shows, in the same order.
     */
    private val near = ArrayList<PoiInfo>()
    private val found = ArrayList<PoiInfo>()
    /**
     * Parallel to found, row for row, rebuilt from it on every search result.
     */
    private val foundRows = ArrayList<SeachBean>()
    private val nearAdapter by lazy { NearAddressAdapter(this, R.layout.item_address, near) }
    private val searchAdapter by lazy { SearchAddressAdapter(this, R.layout.item_address, foundRows) }

    override fun layoutId() = R.layout.activity_location

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "所在位置"
        lv_near.adapter = nearAdapter
        lv_search.adapter = searchAdapter
        lv_near.setOnItemClickListener { _, _, position, _ -> pick(near[position].city, near[position].name) }
        lv_search.setOnItemClickListener { _, _, position, _ -> pick(found[position].city, found[position].name) }
        // A city of "-1" with an empty address tells the caller that no place was chosen.
        tv_no_location.onClick { pick("-1", "") }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val searching = s.isNotBlank()
                lv_search.visibility = if (searching) View.VISIBLE else View.GONE
                lv_near.visibility = if (searching) View.GONE else View.VISIBLE
                // Blank text only swaps the lists back and starts no search, and the keyword is
                // trimmed before it is sent.
                if (searching) poiSearch.searchInCity(PoiCitySearchOption().city(PreferenceUtils.getString("location_city")).keyword(s.toString().trim()))
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun initData() {
        poiSearch.setOnGetPoiSearchResultListener(this)
    }

    override fun start() {
        val lat = PreferenceUtils.getString("lat").toDoubleOrNull()
        val lng = PreferenceUtils.getString("lng").toDoubleOrNull()
        if (lat != null && lng != null) poiSearch.searchNearby(PoiNearbySearchOption().location(LatLng(lat, lng)))
    }

    override fun onGetPoiResult(result: PoiResult) {
        // A result is routed by the state of the box when it arrives, not by which search produced
        // it.
        if (et_search.text.isBlank()) {
            near.clear()
            // orEmpty turns a result with no places into an empty list, so the old rows are
            // cleared rather than kept.
            near.addAll(result.allPoi.orEmpty())
            nearAdapter.notifyDataSetChanged()
        } else {
            found.clear()
            found.addAll(result.allPoi.orEmpty())
            foundRows.clear()
            // Only name and address are copied, so foundRows[i] always describes found[i].
            found.forEach { foundRows.add(SeachBean(it.name, 0, it.address)) }
            searchAdapter.notifyDataSetChanged()
        }
    }

    private fun pick(city: String, address: String) {
        setResult(Activity.RESULT_OK, Intent().putExtra("city", city).putExtra("address", address))
        finish()
    }

    override fun onDestroy() {
        // Releases the searcher before the activity finishes tearing down, so no later result
        // reaches this listener.
        poiSearch.destroy()
        super.onDestroy()
    }
}
