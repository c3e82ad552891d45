package com.norretro.caller.name.and.sms.annoucne;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
