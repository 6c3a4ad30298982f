package com.game.good.germanwhist;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
