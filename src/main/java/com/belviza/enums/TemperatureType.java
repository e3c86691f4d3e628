/*
 * Enumerates temperature units, each with an int code used for storage; fromValue maps a code back
 * to its constant and toString renders the unit symbol shown next to a value.
 */
package com.belviza.enums;

public enum TemperatureType {
    /**Temperature in Degree (Default)*/
    DEGREE(1),
    /**Temperature in Kelvin*/
    KELVIN(2),
    /**Temperature in Fehrenheit*/
    FEHRENHEIT(3);

    TemperatureType(int value) {
    this.value = value;
}

    private final int value;

    public int getValue() {
        return value;
    }

    public static TemperatureType fromValue(int x) {
    switch(x) {
        case 1:
            return DEGREE;
        case 2:
            return KELVIN;
        case 3:
            return FEHRENHEIT;
    }
    // Any code other than 1–3, for example 0, yields DEGREE.
    return DEGREE;
    }

    @Override
    public String toString() {
        switch (value) {
            case 1:
                return "°C";
            case 2:
                return "°K";
            case 3:
                return "°F";
        }
        return "";
    }
}
