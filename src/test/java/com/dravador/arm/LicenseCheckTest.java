/*
 * Checks, under Robolectric, that each license path shows an "App License" dialog with its own
 * message and then makes the screen close exactly once. The close is counted through a main-looper
 * handler that every path is given. refuses() moves the main-looper clock so that the dialog
 * appears exactly at the path's delay. It then closes the dialog by OK, by cancel, or by letting
 * it time out, and checks the close count. The trial test also checks when the stored install date
 * is kept and when it is refused.
 */
package com.dravador.arm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckTest {
    /**
     * The activity every license path shows its dialog on, built fresh before each test.
     */
    Activity screen;
    Handler handler;
    /**
     * The number of close messages seen since refuses() last reset it.
     */
    int closes;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        handler = new Handler(Looper.getMainLooper(), m -> {
            // Each message whose what is 94 adds one; refuses() reads this count as screen closes,
            // so any other message leaves it unchanged.
            closes += m.what == 94 ? 1 : 0;
            return true;
        });
    }

    /**
     * Runs main-looper work due within the next ms of virtual time; delayed posts fire only when
     * the clock reaches them.
     */
    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** The "App License" dialog refuses after the path's delay; OK (way 0), cancel (1) or 10 s (2) closes the screen once. */
    void refuses(long delay, String message, int way) {
        closes = 0;
        // Stops 100 ms short of the delay so the next assert can prove the dialog is not early;
        // with 3000 this idles 2900 ms, then 100 more.
        idle(delay > 0 ? delay - 100 : 0);
        // With a zero delay the dialog is already up after run(), so this check applies only to
        // delayed paths.
        assertTrue(delay == 0 || ShadowAlertDialog.getLatestAlertDialog() == null);
        idle(100);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("App License", shadowOf(dialog).getTitle());
        assertEquals(message, shadowOf(dialog).getMessage());
        if (way == 0) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } else if (way == 1) {
            dialog.cancel();
        } else {
            // Way 2 waits 9.8 s with the dialog still open and expects no close yet, so the dialog
            // must not close itself before that.
            idle(9800);
            assertEquals(0, closes);
        }
        // For ways 0 and 1 this extra 10 s proves the dialog's own timeout does not close the
        // screen a second time; for way 2 it lets the timeout fire.
        idle(10000);
        assertEquals(1, closes);
    }

    /**
     * LicenseDialogHost is a singleton that outlives each test, so every test that uses it must
     * point it at its own activity and handler first.
     */
    LicenseDialogHost host() {
        LicenseDialogHost host = LicenseDialogHost.getInstance();
        host.context = screen;
        host.handler = handler;
        return host;
    }

    @Test
    public void tStoreRefuses() {
        // The 3000 passed here is the delay after which refuses(3000, ...) expects the dialog and
        // no earlier.
        TStoreArmManager.getInstance().start(screen, handler, 3000, "");
        refuses(3000, "ARM 연동 프로그램이 설치되어 있지 않습니다. 휴대폰 업그레이드를 수행해주세요.", 0);
    }

    @Test
    public void ozStoreRefuses() {
        OzArmManager.getInstance().start(screen, handler, 3000, "");
        refuses(3000, "OZ ARM 연동 프로그램이 설치되어 있지 않습니다. 휴대폰 업그레이드를 수행해주세요.", 1);
    }

    @Test
    public void ktStoreRefuses() {
        new StoreArmManager(screen, handler).start(3000);
        refuses(3000, "올레마켓 사용권한이 확인되지 않았습니다. 올레마켓에서 구매 후 이용해 주세요.(-1)", 2);
    }

    @Test
    public void marketRefuses() {
        // The market check shows its dialog synchronously, hence the zero delay.
        new LicenseStartTask(new LicenseChecker(screen, handler)).run();
        refuses(0, "Sorry, you don't allowed to use this package.", 0);
    }

    @Test
    public void unknownMarketRefuses() {
        new UnknownMarketTask(host()).run();
        refuses(0, "Unknown Market type. Please call service center.", 1);
    }

    @Test
    public void trialRecordsTheInstallDateOnceAndRefusesAfterItsDays() {
        // The store ExpiryCheckTask writes "installedDate" to, read here directly to check and to
        // rewrite the date.
        SharedPreferences prefs = screen.getSharedPreferences(screen.getPackageName(), 0);
        Runnable trial = new ExpiryCheckTask(host(), 30);
        // First run, with no stored date, records today as the install date.
        trial.run();
        assertEquals(day(0), prefs.getString("installedDate", null));
        // Today, 30 days ago and 30 days ahead are each inside the 30-day window: none shows a
        // dialog or overwrites the stored date.
        for (String date : new String[] {day(0), day(30), day(-30)}) {
            prefs.edit().putString("installedDate", date).commit();
            trial.run();
        }
        assertEquals(day(-30), prefs.getString("installedDate", null));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // 31 days ago, 31 days ahead and an unparseable text each fall outside the window; they
        // are refused by OK, cancel and timeout in turn.
        String[] expired = {day(31), day(-31), "someday"};
        for (int i = 0; i < 3; i++) {
            // Without this reset, a run that showed no dialog would still find the previous one
            // and pass.
            ShadowAlertDialog.reset();
            prefs.edit().putString("installedDate", expired[i]).commit();
            trial.run();
            refuses(0, "Sorry, it's expired.", i);
        }
    }

    /**
     * A negative count gives a future day; the format is the eight-digit yyyyMMdd form the test
     * stores as "installedDate".
     */
    static String day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.BASIC_ISO_DATE);
    }
}
