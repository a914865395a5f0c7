package com.beltenor.app42.paas.sdk.android;

import android.content.Context;

/**
 * Stand-in for the App42 SDK's App42API: only the static fields that App42Preferences reads and
 * writes. The SDK's caller sets appContext.
 */
public class App42API {

    public static Context appContext;
    public static String appApiKey;
    public static String appSecretKey;
    public static boolean isEventServiceEnable;
    public static boolean isUnInstallTrackEnable;
}
