package com.lorleren.weddinginvitation;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.lorleren.weddinginvitation";
    public static final String BASE64_ENCODED_PUBLIC_KEY = "[BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER]";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 9;
    public static final String VERSION_NAME = "1.8";
}
