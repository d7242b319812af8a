/**
 * Part of the AMap search stand-in (the SDK asks AMap's servers): the places of
 * /amap/places.json on the class path, searched by great-circle (haversine) distance.
 */
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {
    private static List<PoiItem> places;

    private Places() {
    }

    private static synchronized List<PoiItem> all() {
        if (places == null) {
            places = new ArrayList<>();
            try (InputStream in = Places.class.getResourceAsStream("/amap/places.json")) {
                JSONArray array = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    places.add(new PoiItem(o.getString("name"), o.getString("type"), o.getString("address"),
                            o.getString("province"), o.getString("city"), o.getString("district"),
                            new LatLonPoint(o.getDouble("lat"), o.getDouble("lng")), 0));
                }
            } catch (Exception e) {
                // Missing or broken file: no places.
            }
        }
        return places;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Address of the place nearest to the point, e.g. "北京市东城区景山前街4号"; null without places. */
    public static String nearestAddress(LatLonPoint point) {
        PoiItem nearest = null;
        double best = Double.MAX_VALUE;
        for (PoiItem p : point == null ? Collections.<PoiItem>emptyList() : all()) {
            double d = distance(point, p.point);
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        if (nearest == null) {
            return null;
        }
        String city = nearest.city.equals(nearest.province) ? "" : nearest.city;
        return nearest.province + city + nearest.district + nearest.address;
    }

    /**
     * Places within {@code radius} metres of {@code center} (all places without a centre), nearest
     * first, whose name contains {@code keyword} and whose type is one of the "|"-separated
     * {@code categories} (empty keyword or categories match all).
     */
    public static ArrayList<PoiItem> search(LatLonPoint center, int radius, String keyword, String categories) {
        List<String> types = categories == null || categories.isEmpty() ? null : Arrays.asList(categories.split("\\|"));
        ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem p : all()) {
            int d = center == null ? 0 : (int) Math.round(distance(center, p.point));
            if ((center == null || d <= radius)
                    && (keyword == null || p.title.contains(keyword))
                    && (types == null || types.contains(p.type))) {
                found.add(new PoiItem(p.title, p.type, p.address, p.province, p.city, p.district, p.point, d));
            }
        }
        found.sort(Comparator.comparingInt(PoiItem::getDistance));
        return found;
    }
}
