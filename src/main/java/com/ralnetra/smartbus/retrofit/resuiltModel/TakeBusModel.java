/*
 * Ride record with the bus plate and usage time, filled by Gson and Serializable so it can be put
 * in an Intent.
 */
package com.ralnetra.smartbus.retrofit.resuiltModel;

import java.io.Serializable;

public class TakeBusModel implements Serializable {

    private String numberPalte;
    private String useTime;

    public String getNumberPalte() {
        return numberPalte;
    }

    public String getUseTime() {
        return useTime;
    }
}
