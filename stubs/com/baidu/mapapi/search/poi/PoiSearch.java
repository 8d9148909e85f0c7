// Stand-in for Baidu's PoiSearch (the Baidu POI search is a service that is not served): it answers
// from the places in the system property baidu.pois, "name|address|city|lat|lng" entries joined by
// ";", on the main thread as the service's answers arrive.
package com.baidu.mapapi.search.poi;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** The places within the radius of the location, nearest first. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo poi : places()) {
            if (distance(poi, option.location) <= option.radius) found.add(poi);
        }
        Collections.sort(found, (a, b) -> Float.compare(distance(a, option.location), distance(b, option.location)));
        answer(found);
        return true;
    }

    /** The places of the city whose name or address holds the keyword. */
    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo poi : places()) {
            if (poi.city.equals(option.city) && (poi.name.contains(option.keyword) || poi.address.contains(option.keyword))) {
                found.add(poi);
            }
        }
        answer(found);
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private void answer(List<PoiInfo> found) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onGetPoiResult(new PoiResult(found));
        });
    }

    private static float distance(PoiInfo poi, LatLng from) {
        float[] metres = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, poi.location.latitude, poi.location.longitude, metres);
        return metres[0];
    }

    private static List<PoiInfo> places() {
        List<PoiInfo> places = new ArrayList<>();
        for (String entry : System.getProperty("baidu.pois", "").split(";")) {
            String[] f = entry.split("\\|");
            if (f.length < 5) continue;
            PoiInfo poi = new PoiInfo();
            poi.name = f[0];
            poi.address = f[1];
            poi.city = f[2];
            poi.location = new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]));
            places.add(poi);
        }
        return places;
    }
}
