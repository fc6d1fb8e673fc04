package com.calrizo.config;

/**
 * Supplies a position as separate latitude and longitude doubles.
 */
public interface LocationInfo {

    double getLatitude();

    double getLongitude();
}
