package com.milatia.passwordwallet;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
