// Stand-in for the Baidu map SDK: a reverse geocoding result, the asked point with its address;
// with no place near it, an error and no location, address or address parts.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private final LatLng location;
    private final PlaceList.Place place;

    ReverseGeoCodeResult(LatLng location, PlaceList.Place place) {
        super(place == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR);
        this.location = location;
        this.place = place;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return place == null ? null : place.address();
    }

    public AddressComponent getAddressDetail() {
        return place == null ? null : new AddressComponent(place);
    }

    public static class AddressComponent {
        public final String province, city, district, street;

        AddressComponent(PlaceList.Place place) {
            province = place.province;
            city = place.city;
            district = place.district;
            street = place.street;
        }
    }
}
