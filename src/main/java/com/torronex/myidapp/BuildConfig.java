package com.torronex.myidapp;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
