/*
 * City code plus status, posted by CityInfoJob around its fetch of one city.
 */
package com.calrelix.nmefc.events;

public class EventCityInfoJob extends EventBaseJob{

    public final String cityCode;

    public EventCityInfoJob(String cityCode, int status) {
        this.cityCode = cityCode;
        this.status = status;
    }
}
