/*
 * Map helpers that share no state. One gives the great-circle distance in metres between two
 * coordinates and another the plain average of a list of coordinates. A third gives the clockwise
 * bearing in degrees from one planar point to another. The last maps a bearing onto one of sixteen
 * Chinese compass names, and its input range matches the bearing's [0, 360) output.
 */
package com.ralmefen.star.utils;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class AmapUtils {

    /**
     * 计算两点之间的实际距离，米制
     */
    public static double calculateLineDistance(LatLng point1, LatLng point2) {
        // Either null point fails here with IllegalArgumentException before any arithmetic runs.
        if (point1 == null || point2 == null) {
            throw new IllegalArgumentException("非法坐标值，不能为null");
        }
        // Factor for converting degrees to radians, equal to π/180.
        double d1 = 0.01745329251994329;
        double d2 = point1.longitude;
        double d3 = point1.latitude;
        double d4 = point2.longitude;
        double d5 = point2.latitude;
        d2 *= d1;
        d3 *= d1;
        d4 *= d1;
        d5 *= d1;
        double sin1 = Math.sin(d2);
        double sin2 = Math.sin(d3);
        double cos1 = Math.cos(d2);
        double cos2 = Math.cos(d3);
        double sin3 = Math.sin(d4);
        double sin4 = Math.sin(d5);
        double cos3 = Math.cos(d4);
        double cos4 = Math.cos(d5);
        // Each point becomes a unit vector on the sphere: x = cos(lon)·cos(lat), y =
        // sin(lon)·cos(lat), z = sin(lat). The return takes the straight chord between the two
        // vectors and converts it to an arc. E.g. two equator points 1° apart give a chord of
        // about 0.017453, half of it 0.0087265, asin about 0.0087266, and times 12742001.58 about
        // 111195 m.
        double[] arrayOfDouble1 = new double[3];
        double[] arrayOfDouble2 = new double[3];
        arrayOfDouble1[0] = (cos1 * cos2);
        arrayOfDouble1[1] = (sin1 * cos2);
        arrayOfDouble1[2] = sin2;
        arrayOfDouble2[0] = (cos3 * cos4);
        arrayOfDouble2[1] = (sin3 * cos4);
        arrayOfDouble2[2] = sin4;
        // 弦长换算为弧长，乘以地球直径
        return Math.asin(Math.sqrt((arrayOfDouble1[0] - arrayOfDouble2[0]) * (arrayOfDouble1[0] - arrayOfDouble2[0]) + (arrayOfDouble1[1] - arrayOfDouble2[1]) * (arrayOfDouble1[1] - arrayOfDouble2[1]) + (arrayOfDouble1[2] - arrayOfDouble2[2]) * (arrayOfDouble1[2] - arrayOfDouble2[2])) / 2.0D) * 12742001.5798544D;
    }

    /**
     * 通过多个坐标点获取中心点（经纬度取平均值）
     */
    public static LatLng getCenterLatlng(List<LatLng> latlngs) {
        // An empty list makes count zero, so both averages are 0.0/0.0 = NaN, and a null list
        // throws NullPointerException at size().
        int totalNum = latlngs.size();
        double lat = 0.0;
        double lon = 0.0;
        for (LatLng d : latlngs) {
            // Converting to radians and back cancels out, so the result is the plain mean of the
            // degree values, e.g. longitudes 179 and -179 average to 0.
            lat += d.latitude * Math.PI / 180.0;
            lon += d.longitude * Math.PI / 180.0;
        }
        double count = totalNum;
        return new LatLng(lat / count * 180.0 / Math.PI, lon / count * 180.0 / Math.PI);
    }


    /**
     * 给定起始点A和终点B的坐标，计算AB直线的角度
     *
     * @return 角度（度）
     */
    public static double calDirectionByCoords(double xA, double yA,
                                              double xB, double yB) {
        // The angle is measured clockwise from the +y axis: B straight up gives 0, right gives 90,
        // down gives 180, and left-up gives 315. Due left (equal y, smaller x) returns 270, so
        // results are within [0, 360). Identical points return 90.
        double angel;
        // 在Y轴上
        if (yB == yA) {
            // B在X轴的正半轴上
            if (xB >= xA) {
                angel = Math.PI / 2;
            } else {
                angel = Math.PI * 3 / 2;
            }
        } else {
            // Dividing the absolute x offset by the signed y offset puts the angle in [0, π/2)
            // when B is above A and in (-π/2, 0] when B is below A.
            angel = Math.atan(Math.abs(xB - xA) / (yB - yA));
        }

        // The quadrant branches turn the atan result into a clockwise bearing. With B one unit
        // right and down, atan(1/-1) = -π/4 and adding π gives 135°. With B left and down, π -
        // (-π/4) gives 225°. With B left and up, 2π - π/4 gives 315°.
        if ((xB >= xA) && (yB >= yA)) {
            // top-right
        } else if ((xB >= xA) && (yB < yA)) {
            angel += Math.PI;
        } else if ((xB < xA) && (yB < yA)) {
            angel = Math.PI - angel;
        } else if ((xB < xA) && (yB > yA)) {
            angel = Math.PI * 2 - angel;
        }
        return angel * 180 / Math.PI;
    }

    /**
     * 给定角度，计算风向文字描述
     */
    public static String despWindDirection(double angleDir) {
        // The empty string is returned only for NaN, because every comparison with NaN is false.
        String result = "";
        // 北风 （北）
        if ((angleDir > 348.75) || (angleDir <= 11.25)) {
            result = "北";
        } else if ((angleDir > 11.25) && (angleDir <= 33.75)) {
            result = "东北偏北";
        } else if ((angleDir > 33.75) && (angleDir <= 56.25)) {
            result = "东北";
        } else if ((angleDir > 56.25) && (angleDir <= 78.75)) {
            result = "东北偏东";
        } else if ((angleDir > 78.75) && (angleDir <= 101.25)) {
            result = "东";
        } else if ((angleDir > 101.25) && (angleDir <= 123.75)) {
            result = "东南偏东";
        } else if ((angleDir > 123.75) && (angleDir <= 146.25)) {
            result = "东南";
        } else if ((angleDir > 146.25) && (angleDir <= 168.75)) {
            result = "东南偏南";
        } else if ((angleDir > 168.75) && (angleDir <= 191.25)) {
            result = "南";
        } else if ((angleDir > 191.25) && (angleDir <= 213.75)) {
            result = "西南偏南";
        } else if ((angleDir > 213.75) && (angleDir <= 236.25)) {
            result = "西南";
        } else if ((angleDir > 236.25) && (angleDir <= 258.75)) {
            result = "西南偏西";
        } else if ((angleDir > 258.75) && (angleDir <= 281.25)) {
            result = "西";
        } else if ((angleDir > 281.25) && (angleDir <= 303.75)) {
            result = "西北偏西";
        } else if ((angleDir > 303.75) && (angleDir <= 326.25)) {
            result = "西北";
        } else if ((angleDir > 326.25) && (angleDir <= 348.75)) {
            result = "西北偏北";
        }
        return result;
    }

}
