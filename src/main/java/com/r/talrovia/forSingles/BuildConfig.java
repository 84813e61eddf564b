package com.r.talrovia.forSingles;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
