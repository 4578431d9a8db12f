/*
 * Holds a country's safety texts in five public string fields; fromCountry fills them from the
 * Country's corresponding getters.
 */
package com.cylatec.sdk.gui.utils;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.models.Country;

public class Safety {

    public String personal;
    public String emergencyNums;
    public String extremeViolence;
    public String politicalUnrest;
    public String areasToAvoid;

    public Safety(@NonNull String personal,
                  @NonNull String emergencyNums,
                  @NonNull String extremeViolence,
                  @NonNull String politicalUnrest,
                  @NonNull String areasToAvoid) {
        this.personal = personal;
        this.emergencyNums = emergencyNums;
        this.extremeViolence = extremeViolence;
        this.politicalUnrest = politicalUnrest;
        this.areasToAvoid = areasToAvoid;
    }

    public static Safety fromCountry(Country country) {
        return new Safety(
                country.getSecPersonal(),
                country.getSecEmerNum(),
                country.getSecExtViol(),
                country.getSecPolUnr(),
                country.getSecAreas()
        );
    }
}
