package com.obrodor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
