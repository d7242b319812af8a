package com.ralmefen.star;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app under Robolectric outside the tests: `mvn -q test-compile exec:exec` (see README).
 * Runs LaunchSession, which is named so that surefire does not take it for a test.
 */
public class RunApp {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        LaunchSession.outDir = args.length > 0 ? args[0] : "target";
        Result result = JUnitCore.runClasses(LaunchSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "app session finished OK" : "app session FAILED");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
