/*
 * Runs a scripted session: each semicolon-separated entry of the calls property is either a send
 * or a cancel with pipe-separated fields, and the one service start it queues is handled at once
 * through NotificationAlarm. It then prints every scheduled alarm, fires those due within the wait
 * property's seconds, and prints each active notification after tapping it. For example, calls
 * "send|1|Match|Kick-off|60;cancel|2" with wait 60 fires the alarm for id 1.
 */
package jp.co.obraria.barcodefootballer;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

/** The start: does the game's part with -Dcalls, lets -Dwait seconds pass and prints what happens. */
@RunWith(RobolectricTestRunner.class)
public class UnityExample
{
    @Test
    public void run() throws Exception
    {
        Application pApplication = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(UnityPlayerNativeActivity.class).create();

        for (String strCall : System.getProperty("calls").split(";"))
        {
            // String.split takes a regex, so the pipe is escaped; a bare "|" would split between
            // every character.
            String[] strArgs = strCall.split("\\|");
            // Any first field other than "send" is treated as a cancel, and only the id field is
            // read.
            if (strArgs[0].equals("send"))
            {
                LocalNotification.sendNotification(Integer.parseInt(strArgs[1]), strArgs[2], strArgs[3], Long.parseLong(strArgs[4]));
            }
            else
            {
                LocalNotification.cancelNotification(Integer.parseInt(strArgs[1]), "", "", 0);
            }
            // This takes the single service start that the current call queued and handles it
            // before the next call runs.
            Intent pIntent = shadowOf(pApplication).getNextStartedService();
            Robolectric.buildIntentService(NotificationAlarm.class, pIntent).create().get().onHandleIntent(pIntent);
        }

        ShadowAlarmManager pAlarmManager = shadowOf((AlarmManager) pApplication.getSystemService(Context.ALARM_SERVICE));
        for (ScheduledAlarm pAlarm : pAlarmManager.getScheduledAlarms())
        {
            // The remaining milliseconds are rounded to whole seconds; for example, 59998 ms
            // becomes 60 s, so with wait 60 that alarm still fires.
            long lTime = Math.round((pAlarm.triggerAtTime - System.currentTimeMillis()) / 1000.0);
            // The request code of the alarm's PendingIntent is printed as the alarm's id.
            System.out.println("alarm: id " + shadowOf(pAlarm.operation).getRequestCode() + " in " + lTime + " s");
            if (lTime <= Long.parseLong(System.getProperty("wait")))
            {
                pAlarmManager.fireAlarm(pAlarm);
            }
        }
        // Idling the looper delivers the broadcasts from the fired alarms, so their notifications
        // are posted before the listing.
        ShadowLooper.idleMainLooper();

        for (StatusBarNotification pStatus : ((NotificationManager) pApplication.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications())
        {
            Notification pNotification = pStatus.getNotification();
            // The tap is sent first so the activity start it queues can be read at the end of the
            // printed line.
            pNotification.contentIntent.send();
            System.out.println("notification: id " + pStatus.getId() + ", \"" + pNotification.extras.getString(Notification.EXTRA_TITLE)
                    + "\" / \"" + pNotification.extras.getString(Notification.EXTRA_TEXT) + "\", icon "
                    + pApplication.getResources().getResourceEntryName(pNotification.getSmallIcon().getResId())
                    + ", large icon " + (pNotification.getLargeIcon() != null) + ", tap opens "
                    + shadowOf(pApplication).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
