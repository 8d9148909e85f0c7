// Stand-in for Baidu's POI search listener (the Baidu POI search is a service that is not served).
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);
}
