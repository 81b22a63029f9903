package com.qiyukf.unicorn.api;

/**
 * Options given to Unicorn.init.
 */
public class YSFOptions {

    /**
     * Null when not set. A zero field in it keeps that default.
     */
    public UICustomization uiCustomization;

    /** Web API server address that request paths are joined to, e.g. "http://127.0.0.1:8080". */
    public String serverAddress;

    /** Link server address as "host:port". */
    public String linkAddress;

    /** The app's secret key, which the CRM info key is encrypted with. */
    public String appSecretKey;
}
