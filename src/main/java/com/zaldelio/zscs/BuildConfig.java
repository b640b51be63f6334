package com.zaldelio.zscs;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
