/*
 * Robolectric tests that call LocalNotification's static send and cancel methods, replay the
 * service starts they queue through NotificationAlarm, and then inspect the shadow AlarmManager
 * and NotificationManager. Each test keeps the same order: it calls LocalNotification, runs the
 * started services with handleServices, and then asserts on the scheduled alarms or posted
 * notifications. The player activity is created for each test instance first, which sets
 * UnityPlayer.currentActivity before any LocalNotification call.
 */
package jp.co.obraria.barcodefootballer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayerNativeActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest
{
    Application pApplication = RuntimeEnvironment.getApplication();
    ShadowAlarmManager pAlarmManager = shadowOf((AlarmManager) pApplication.getSystemService(Context.ALARM_SERVICE));
    NotificationManager pNotificationManager = (NotificationManager) pApplication.getSystemService(Context.NOTIFICATION_SERVICE);

    {
        // This instance initializer runs before every test method because JUnit builds a fresh
        // instance for each test.
        Robolectric.buildActivity(UnityPlayerNativeActivity.class).create();
    }

    // Runs NotificationAlarm on each service start, as Android would; alarms come sorted by time.
    List<ScheduledAlarm> handleServices()
    {
        Intent pIntent;
        // The loop reads started services until none is left, so it runs every queued start in the
        // order the calls made them.
        while ((pIntent = shadowOf(pApplication).getNextStartedService()) != null)
        {
            // create() does not deliver the intent, so onHandleIntent is called by hand,
            // synchronously on the test thread.
            Robolectric.buildIntentService(NotificationAlarm.class, pIntent).create().get().onHandleIntent(pIntent);
        }
        return pAlarmManager.getScheduledAlarms();
    }

    void assertAlarm(ScheduledAlarm pAlarm, int nID, String strTitle, String strMessage, long lTime)
    {
        Intent pIntent = shadowOf(pAlarm.operation).getSavedIntent();
        assertEquals(AlarmManager.RTC_WAKEUP, pAlarm.type);
        // lTime is in seconds; for example, 90 expects now plus 90000 ms, with a 1000 ms tolerance
        // for time passing since the alarm was set.
        assertEquals(System.currentTimeMillis() + lTime * 1000, pAlarm.triggerAtTime, 1000);
        // Id, title and message are joined so one assertion checks all three; for example, 1,
        // "Energy" and "Really full" compare as "1EnergyReally full". A missing id reads as 0.
        assertEquals(nID + strTitle + strMessage, pIntent.getIntExtra("id", 0) + pIntent.getStringExtra("title") + pIntent.getStringExtra("message"));
    }

    @Test
    public void scheduleSetsOneAlarmPerIdAndALaterCallReplacesIt()
    {
        LocalNotification.sendNotification(1, "Stamina", "Full again", 60);
        LocalNotification.sendNotification(2, "Match", "Kick-off", 120);
        // This call reuses id 1, so the test expects only two alarms: id 1 carrying these later
        // values at 90 s, sorted before id 2 at 120 s.
        LocalNotification.sendNotification(1, "Energy", "Really full", 90);
        List<ScheduledAlarm> pAlarms = handleServices();

        assertEquals(2, pAlarms.size());
        assertAlarm(pAlarms.get(0), 1, "Energy", "Really full", 90);
        assertAlarm(pAlarms.get(1), 2, "Match", "Kick-off", 120);
    }

    @Test
    public void cancelRemovesOnlyThatIdAndIsTheDefault()
    {
        LocalNotification.sendNotification(1, "Stamina", "Full again", 60);
        LocalNotification.sendNotification(2, "Match", "Kick-off", 120);
        LocalNotification.cancelNotification(1, "", "", 0);
        // Id 3 was never sent, so this cancel must leave the other alarms untouched.
        LocalNotification.cancelNotification(3, "", "", 0);
        List<ScheduledAlarm> pAlarms = handleServices();

        assertEquals(1, pAlarms.size());
        assertAlarm(pAlarms.get(0), 2, "Match", "Kick-off", 120);

        // A bare service intent carrying only an id and no action must behave as a cancel, leaving
        // the schedule empty.
        pApplication.startService(new Intent(pApplication, NotificationAlarm.class).putExtra("id", 2));
        assertTrue(handleServices().isEmpty());
    }

    @Test
    public void firedAlarmShowsTheNotificationThatOpensUnity() throws Exception
    {
        LocalNotification.sendNotification(7, "Match", "Kick-off", 60);
        pAlarmManager.fireAlarm(handleServices().get(0));
        // Idling the main looper delivers the broadcast that fireAlarm sent, so the notification
        // is posted before it is read.
        ShadowLooper.idleMainLooper();

        Notification pNotification = shadowOf(pNotificationManager).getNotification(7);
        assertEquals("Match", pNotification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Kick-off", pNotification.extras.getString(Notification.EXTRA_TEXT));
        // The icon's resource id is mapped back to its entry name, so the check does not depend on
        // generated R values.
        assertEquals("ic_stat_notify", pApplication.getResources().getResourceEntryName(pNotification.getSmallIcon().getResId()));
        assertNotNull(pNotification.getLargeIcon());
        assertTrue((pNotification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // Sending the content intent records an activity start on the shadow application, which is
        // read back next.
        pNotification.contentIntent.send();
        assertEquals(UnityPlayerNativeActivity.class.getName(), shadowOf(pApplication).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void undeclaredReceiverPostsNothing()
    {
        // The receiver gets an intent aimed at the NotificationAlarm service class, and it must
        // post no notification.
        new NotificationReceiver().onReceive(pApplication, new Intent(pApplication, NotificationAlarm.class));
        assertEquals(0, shadowOf(pNotificationManager).size());
    }
}
