/*
 * Stand-in for the ironSource MobileCore callback (the ad service is not rebuilt): told when the
 * offer wall is done.
 */
package com.ironsource.mobilcore;

public interface CallbackResponse {

    enum TYPE {
        WALL_CLOSED
    }

    void onConfirmation(TYPE type);
}
