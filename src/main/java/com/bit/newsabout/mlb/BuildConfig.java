package com.bit.newsabout.mlb;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
