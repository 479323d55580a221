package com.jalvodex.videocall;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

/** What the tests share. */
final class Helpers {
    private Helpers() {
    }

    /** Robolectric creates a manifest provider only when first asked for: Picasso needs its own. */
    static void allowPicasso() {
        Application app = RuntimeEnvironment.getApplication();
        app.getContentResolver().acquireContentProviderClient("com.jalvodex.videocall.com.squareup.picasso").close();
    }
}
