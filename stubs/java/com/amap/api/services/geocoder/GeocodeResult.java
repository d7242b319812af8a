/** Stand-in for AMap search's GeocodeResult: a listener parameter type (forward geocoding is not used). */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
