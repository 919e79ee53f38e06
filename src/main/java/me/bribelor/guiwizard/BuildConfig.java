package me.bribelor.guiwizard;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
