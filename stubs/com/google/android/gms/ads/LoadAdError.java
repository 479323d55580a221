// Stand-in for the AdMob SDK's load error (not served; no ad service is rebuilt here).
package com.google.android.gms.ads;

public class LoadAdError {
    /** Code of a request that can't be served, such as one without an ad unit id. */
    public static final int INVALID_REQUEST = 1;

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error code. */
    public int getCode() {
        return code;
    }

    /** The error text. */
    public String getMessage() {
        return message;
    }
}
