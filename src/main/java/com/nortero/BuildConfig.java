package com.nortero;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
