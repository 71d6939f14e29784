/*
 * Tests the push flow under Robolectric, with the app's saved state in PushPrefs shared between
 * the app and the tests. After launch the app registers and stores a regId, and MainActivity with
 * a saved login binds that regId to the user on a server, which the tests query through
 * boundRegId. The tests check three cases: a bind the server refuses is retried after an hour, and
 * a cleared regId leads to a new registration with the bind five seconds later. A broadcast
 * notification click must open MainActivity carrying the message bundle. Each test first idles
 * briefly so the registration begun at launch has finished before the regId is read.
 */
package com.solmedex.dy.kp.st.mipush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solmedex.dy.kp.st.AppDriver;
import com.solmedex.dy.kp.st.MainActivity;
import com.solmedex.dy.kp.st.utils.PushBindAccountManager;
import com.solmedex.dy.kp.st.utils.PushPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Push registration, binding of the regId to the account, a clicked notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** The regId the stand-in server holds for the user (its class is on the system class path). */
    private static String boundRegId(String userId) {
        // The class is loaded through the system class loader instead of this class's own, and
        // called by reflection, so the static state read is the one held by that loader's copy of
        // the class.
        try {
            return (String) ClassLoader.getSystemClassLoader().loadClass("stubs.server.BackendServer")
                    .getMethod("boundRegId", String.class).invoke(null, userId);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure, including an exception thrown inside boundRegId and wrapped
            // as InvocationTargetException, fails the test here instead of yielding null.
            throw new AssertionError(e);
        }
    }

    /** The saved login of a user of school xmhb (site 1001), as a login leaves it. */
    private void saveUser(String userType, String userId, String siteId) {
        // Writes the fields a login leaves, so MainActivity finds a user to bind; only userType,
        // userId and siteId vary between the tests, and a wrong siteId is what makes the server
        // refuse.
        PushPrefs.saveAccountInfo(app, "user", "123456", userType, userId, siteId, "xmhb", "https://pj.campus.example/xmhb/");
        PushPrefs.setLoggedOut(app, false);
    }

    @Test
    public void registrationSavesRegIdAndMainBindsItOnServer() {
        // Gives the registration started at app launch time to reach the receiver before the regId
        // is read.
        AppDriver.idle(10);
        String regId = PushPrefs.getRegId(app);
        assertNotNull("STApp's registration reached the receiver", regId);

        saveUser("1", "20001", "1001");
        AppDriver.start(MainActivity.class, null);
        AppDriver.waitFor(() -> regId.equals(boundRegId("20001")));
    }

    @Test
    public void failedBindIsRetriedAfterAnHour() {
        AppDriver.idle(10);
        String regId = PushPrefs.getRegId(app);
        // the count of retries (at most 10) is kept for the process; other tests' failed binds add to it
        ReflectionHelpers.setStaticField(PushBindAccountManager.class, "retryCount", 0);
        saveUser("2", "20002", "1002"); // wrong site: the server refuses the bind
        AppDriver.start(MainActivity.class, null);
        AppDriver.waitFor(() -> ShadowLog.getLogsForTag("LogUtils").stream()
                .anyMatch(l -> l.msg.equals("PushBindAccountManager bind account onNext bindImBean.code:1001")));
        // The refused bind must not have put this regId on the server for user 20002.
        assertNotEquals(regId, boundRegId("20002"));

        // Corrects the site without starting MainActivity again, so a later successful bind can
        // only come from the retry.
        saveUser("2", "20002", "1001");
        // 3_599_000 is one second short of an hour (3_600_000) in milliseconds, so no retry may
        // have run yet; the idle(1000) below completes the hour.
        AppDriver.idle(3_599_000);
        assertNotEquals("no retry before the hour", regId, boundRegId("20002"));
        AppDriver.idle(1000);
        AppDriver.waitFor(() -> regId.equals(boundRegId("20002")));
    }

    @Test
    public void missingRegIdRegistersAgainAndBindsFiveSecondsLater() {
        AppDriver.idle(10);
        // With the regId cleared, MainActivity finds none and must register again before binding.
        PushPrefs.saveRegId(app, null);
        saveUser("5", "20003", "1001");
        AppDriver.start(MainActivity.class, null);
        // At 4,900 the new registration has landed but the bind has not; the idle(100) below
        // brings the total to 5,000, the five seconds after which the bind must follow.
        AppDriver.idle(4900);
        String regId = PushPrefs.getRegId(app);
        assertNotNull("registered again", regId);
        assertNotEquals(regId, boundRegId("20003"));
        AppDriver.idle(100);
        AppDriver.waitFor(() -> regId.equals(boundRegId("20003")));
    }

    @Test
    public void clickedNotificationOpensMainWithTheMessage() {
        Bundle extra = new Bundle();
        extra.putString("url", "https://pj.campus.example/xmhb/notice/1");
        Bundle message = new Bundle();
        message.putString("topic", "notice");
        message.putString("content", "new notice");
        message.putBundle("extra", extra);
        // setPackage limits the broadcast to this app's own receivers.
        Intent click = new Intent("com.xiaomi.mipush.NOTIFICATION_CLICKED").setPackage(app.getPackageName());
        app.sendBroadcast(click.putExtra("mipush_message", message));
        AppDriver.idle(10);

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("isMiPush", false));
        // The message is forwarded whole under "MiPush", with its "extra" bundle still nested
        // inside it.
        Bundle sent = opened.getBundleExtra("MiPush");
        assertEquals("notice", sent.getString("topic"));
        assertEquals("new notice", sent.getString("content"));
        assertEquals("https://pj.campus.example/xmhb/notice/1", sent.getBundle("extra").getString("url"));
    }
}
