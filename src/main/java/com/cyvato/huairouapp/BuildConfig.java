package com.cyvato.huairouapp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
