package com.ralnetra.smartbus.retrofit.resuiltModel;

import java.io.Serializable;

/**
 * One bus run as Gson reads it: route, stops, date, times, plate, seats and driver details,
 * Serializable so it can be put in an Intent. AllAdapter shows the route name, stops, times and
 * plate.
 */
public class TrainsModel implements Serializable {

    /**
     * The numeric fields are boxed Integers, so a value missing from the JSON stays null, and
     * unboxing it into an int would throw.
     */
    private Integer id;
    private String type;
    private String routeName;
    private String startSite;
    private String endSite;
    private String rideDate;
    private String beginTime;
    private String endTime;
    private String numberPalte;
    private Integer seating;
    private String driverName;
    private Integer drivingAge;
    private String phone;

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getStartSite() {
        return startSite;
    }

    public String getEndSite() {
        return endSite;
    }

    public String getRideDate() {
        return rideDate;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getNumberPalte() {
        return numberPalte;
    }

    public Integer getSeating() {
        return seating;
    }

    public String getDriverName() {
        return driverName;
    }

    public Integer getDrivingAge() {
        return drivingAge;
    }

    public String getPhone() {
        return phone;
    }
}
