/*
 * Holds one month and year's meter readings as text: start, closing and single values for the main
 * series and for the dg series. Getters return the fields unchanged.
 */
package com.cymevo.revamp.dashboard.elMeasure.models;

public class ConsumptionHistory {
    /**
     * All readings are Strings, so any arithmetic needs parsing first, and an unset reading is
     * null rather than zero.
     */
    public String
            consumption_month,
            consumption_year,
            starting_main_reading,
            closing_main_reading,
            start_dg_reading,
            closing_dg_reading,
            main_reading,
            dg_reading;

    public String getConsumption_month() {
        return consumption_month;
    }

    public String getConsumption_year() {
        return consumption_year;
    }

    public String getStarting_main_reading() {
        return starting_main_reading;
    }

    public String getClosing_main_reading() {
        return closing_main_reading;
    }

    public String getStart_dg_reading() {
        return start_dg_reading;
    }

    public String getClosing_dg_reading() {
        return closing_dg_reading;
    }

    public String getMain_reading() {
        return main_reading;
    }

    public String getDg_reading() {
        return dg_reading;
    }
}
