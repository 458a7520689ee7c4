// Stand-in for blankj utilcode's LogUtils: while its log switch is on, logs to android.util.Log, tagged with the caller's class, with a head line naming the caller.
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    public static final int V = Log.VERBOSE;

    private static final Config CONFIG = new Config();

    public static Config getConfig() {
        return CONFIG;
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, contents);
    }

    public static void i(Object... contents) {
        log(Log.INFO, contents);
    }

    public static void e(Object... contents) {
        log(Log.ERROR, contents);
    }

    private static void log(int level, Object... contents) {
        if (!CONFIG.logSwitch) {
            return;
        }
        // Only logSwitch is read. The global tag, console switch and filters, head switch, border,
        // file output, dir and stack depth are stored and shown by toString but never applied,
        // unlike the library.
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String className = caller.getClassName();
        // Always uses the caller's outer simple class name, so a.b.Main$1 gives Main. The library
        // takes a global tag in its place when one is set.
        String tag = className.substring(className.lastIndexOf('.') + 1).split("\\$")[0];
        StringBuilder msg = new StringBuilder();
        msg.append(caller.getMethodName()).append('(').append(caller.getFileName()).append(':')
                .append(caller.getLineNumber()).append(")\n");
        for (int i = 0; i < contents.length; i++) {
            msg.append(i == 0 ? "" : " ").append(contents[i]);
        }
        Log.println(level, tag, msg.toString());
    }

    /** The settings the app gives (console logging at every level, head line, no global tag), as the log shows them. */
    public static final class Config {
        private boolean logSwitch = true;
        private boolean consoleSwitch;
        private String globalTag;
        private boolean logHeadSwitch;
        private boolean log2FileSwitch;
        private String dir;
        private String filePrefix;
        private boolean borderSwitch;
        private boolean singleTagSwitch;
        private int consoleFilter;
        private int fileFilter;
        private int stackDeep;

        public Config setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }

        public Config setConsoleSwitch(boolean consoleSwitch) {
            this.consoleSwitch = consoleSwitch;
            return this;
        }

        public Config setGlobalTag(String globalTag) {
            this.globalTag = globalTag;
            return this;
        }

        public Config setLogHeadSwitch(boolean logHeadSwitch) {
            this.logHeadSwitch = logHeadSwitch;
            return this;
        }

        public Config setLog2FileSwitch(boolean log2FileSwitch) {
            this.log2FileSwitch = log2FileSwitch;
            return this;
        }

        public Config setDir(String dir) {
            this.dir = dir;
            return this;
        }

        public Config setFilePrefix(String filePrefix) {
            this.filePrefix = filePrefix;
            return this;
        }

        public Config setBorderSwitch(boolean borderSwitch) {
            this.borderSwitch = borderSwitch;
            return this;
        }

        public Config setSingleTagSwitch(boolean singleTagSwitch) {
            this.singleTagSwitch = singleTagSwitch;
            return this;
        }

        public Config setConsoleFilter(int consoleFilter) {
            this.consoleFilter = consoleFilter;
            return this;
        }

        public Config setFileFilter(int fileFilter) {
            this.fileFilter = fileFilter;
            return this;
        }

        public Config setStackDeep(int stackDeep) {
            this.stackDeep = stackDeep;
            return this;
        }

        @Override
        public String toString() {
            return "logSwitch: " + logSwitch + "\nconsoleSwitch: " + consoleSwitch + "\ntag: " + globalTag
                    + "\nheadSwitch: " + logHeadSwitch + "\nfileSwitch: " + log2FileSwitch + "\ndir: " + dir
                    + "\nfilePrefix: " + filePrefix + "\nborderSwitch: " + borderSwitch
                    + "\nsingleTagSwitch: " + singleTagSwitch + "\nconsoleFilter: " + consoleFilter
                    + "\nfileFilter: " + fileFilter + "\nstackDeep: " + stackDeep;
        }
    }
}
