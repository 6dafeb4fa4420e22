// Stand-in for Baidu's place data (not an SDK class): the few places that the stand-in geocoder,
// reverse geocoder and suggestion search know, all in one city. Points are BD-09, as on the map.
package com.baidu.mapapi.search.core;

import java.util.Arrays;
import java.util.List;

public class PlaceList {

    public static final List<Place> PLACES = Arrays.asList(
            new Place("新街口", "玄武区", "中山路", 32.0478, 118.7851),
            new Place("南京站", "玄武区", "龙蟠路", 32.1063, 118.8041),
            new Place("鼓楼广场", "鼓楼区", "中山北路", 32.0652, 118.7898),
            new Place("夫子庙", "秦淮区", "贡院街", 32.0263, 118.7947),
            new Place("南京南站", "雨花台区", "玉兰路", 31.9756, 118.8042),
            new Place("万达广场", "建邺区", "江东中路", 32.0432, 118.7368),
            new Place("仙林大学城", "栖霞区", "文苑路", 32.1145, 118.9286));

    public static class Place {
        public final String province = "江苏省";
        public final String city = "南京市";
        public final String name, district, street;
        public final double latitude, longitude;

        Place(String name, String district, String street, double latitude, double longitude) {
            this.name = name;
            this.district = district;
            this.street = street;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /** The postal form, as Baidu's reverse geocoder gives it: province, city, district, street. */
        public String address() {
            return province + city + district + street;
        }
    }
}
