/*
 * Static launch hook; calling start currently has no effect.
 */
package app.util;

/**
 * 启动时的其他任务
 */
public class StartupTasks {

    public static void start() {
        // Nothing else needs to run at startup yet.
    }
}
