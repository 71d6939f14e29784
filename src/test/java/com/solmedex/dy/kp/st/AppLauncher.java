/*
 * Walks the app from its launcher activity to the first screen that opens nothing further, then
 * saves a PNG of that screen and prints its visible texts.
 */
package com.solmedex.dy.kp.st;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start of the app (no test: the test command does not pick it up). Does under Robolectric what
 * Android does on a fresh install: STApp from the manifest, then the launcher StartupActivity; answers
 * the permission request as a tap on Allow, lets the clock run and follows each activity the app
 * starts; prints the screen it reached and saves its picture as target/screen.png.
 * Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        Activity screen = AppDriver.start(StartupActivity.class, null);
        // The launcher asks for permissions on start; allowing them lets routing go on instead of
        // the app quitting.
        AppDriver.answerPermissions(screen, true);
        // Routing happens one second after the answer, as LaunchTest shows, so the clock must run
        // at least that long.
        AppDriver.idle(1000);
        // follow always reads from the current screen, because screen has already moved to next
        // when the loop condition calls follow again; the loop stops at the first screen that
        // opens no activity with a component.
        for (Activity next = AppDriver.follow(screen); next != null; next = AppDriver.follow(screen)) {
            screen = next;
            AppDriver.idle(1000);
        }
        File png = new File("target/screen.png");
        AppDriver.saveScreen(screen, png);
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppDriver.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
