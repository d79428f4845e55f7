/*
 * Holds one holiday row as four strings for the calendar list to show.
 */
package com.jalrovex.sandeep.MMMhlJunior;

/**
 * One school holiday, as GetAllHolidays lists it.
 */
public class Holidayclass {
    /**
     * Values are kept exactly as passed, nulls included, with no parsing, and they cannot change
     * after construction because there are no setters.
     */
    private String HolidayMonth, HolidayDay, HolidayDate, Description;

    public Holidayclass(String HolidayMonth, String HolidayDay, String HolidayDate, String Description) {
        this.HolidayMonth = HolidayMonth;
        this.HolidayDay = HolidayDay;
        this.HolidayDate = HolidayDate;
        this.Description = Description;
    }

    public String getHolidayMonth() {
        return HolidayMonth;
    }

    public String getHolidayDay() {
        return HolidayDay;
    }

    public String getHolidayDate() {
        return HolidayDate;
    }

    public String getDescription() {
        return Description;
    }
}
