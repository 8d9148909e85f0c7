// Stand-in for Baidu's PoiInfo (the Baidu POI search is a service that is not served): one place.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
