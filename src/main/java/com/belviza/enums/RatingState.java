/*
 * Enumerates rating states, each tied to a fixed int code that fromValue maps back to a constant
 * and toString turns into a display label; any unknown code reads back as NOT_YET.
 */
package com.belviza.enums;

public enum RatingState {
    /**Not rated yet*/
    NOT_YET(0),
    /**Rated*/
    RATED(1),
    /**Declined rating*/
    LATER(2),
    /**Never need to rate*/
    NEVER(3);

    RatingState(int value)
    {
        this.value = value;
    }

    private final int value;

    public int getValue() {
        return value;
    }

    public static RatingState fromValue(int x) {
        switch(x) {
            case 0:
                return NOT_YET;
            case 1:
                return RATED;
            case 2:
                return LATER;
            case 3:
                return NEVER;
        }
        // Codes outside 0–3, such as 7 or -1, fall back to NOT_YET.
        return NOT_YET;
    }

    @Override
    public String toString() {
        switch (value) {
            case 0:
                return "NOT YET";
            case 1:
                return "RATED";
            case 2:
                return "LATER";
            case 3:
                return "NEVER";
        }
        return "NOT_YET";
    }
}
