package app.settings;

// Selectable download rate limits in bytes per second.
public abstract class RateLimitOptions {
    /**
     * Dialog positions index this array directly. 1048576 is 1 MiB/s, the default when nothing is
     * stored.
     */
    public static final long[] rateLimits = {0, 262144, 524288, 1048576, 2097152, 4194304};
}
