// Stand-in for Firebase Remote Config settings and their builder (minified names; not served).
package gg;

public class f_2 {
    public final long minimumFetchIntervalInSeconds;

    public f_2(a_2 builder) {
        this.minimumFetchIntervalInSeconds = builder.minimumFetchInterval;
    }

    public static class a_2 {
        long minimumFetchInterval = 43200L;

        /** setMinimumFetchIntervalInSeconds */
        public a_2 a(long seconds) {
            minimumFetchInterval = seconds;
            return this;
        }
    }
}
