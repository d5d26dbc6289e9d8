package com.zeda.crash;

/**
 * Stand-in for the ZDCrash crash reporter's CrashConfig (outside SDK, not in the tree): the
 * settings CrashUtil builds.
 */
public class CrashConfig {
    public boolean showLog;
    public int platform;
    public String sdkVersion;

    public static class Builder {
        private final CrashConfig config = new CrashConfig();

        public Builder showLog(boolean showLog) {
            config.showLog = showLog;
            return this;
        }

        public Builder setPlatform(int platform) {
            config.platform = platform;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            config.sdkVersion = sdkVersion;
            return this;
        }

        public CrashConfig build() {
            return config;
        }
    }
}
