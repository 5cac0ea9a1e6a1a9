/*
 * Constants holder for ad timing, with a private constructor that prevents instances.
 */
package config;

/** Ad timing settings. */
public final class AdConfig {
    /** Delay in milliseconds before the app-open ad of an outside launch is asked for. */
    public static final Integer APP_OPEN_DELAY = 1000;

    private AdConfig() {
    }
}
