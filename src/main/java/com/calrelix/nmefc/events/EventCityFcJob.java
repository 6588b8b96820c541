/*
 * City code plus status, posted by CityFcJob around each city sync.
 */
package com.calrelix.nmefc.events;

public class EventCityFcJob extends EventBaseJob{

    public final String cityCode;

    public EventCityFcJob(String cityCode, int status) {
        this.cityCode = cityCode;
        this.status = status;
    }
}
