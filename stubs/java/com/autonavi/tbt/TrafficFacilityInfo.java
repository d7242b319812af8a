/** Stand-in for AMap navigation's TrafficFacilityInfo: a listener parameter type the stand-in never sends. */
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
