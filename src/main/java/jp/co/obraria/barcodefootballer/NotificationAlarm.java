/*
 * Turns a LocalNotification request into an alarm that broadcasts to NotificationReceiver, or
 * removes that alarm. The notification id is also the PendingIntent request code, so each id has
 * one pending alarm.
 */
package jp.co.obraria.barcodefootballer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;

@SuppressLint("NewApi")
@TargetApi(3)
public class NotificationAlarm extends IntentService{

    public NotificationAlarm() {
        super("NotificationAlarm");
    }

    @Override
    public void onHandleIntent(Intent pIntent)
    {
        // アラームで通知

        int nID = pIntent.getIntExtra("id", 1);
        String strTitle = pIntent.getStringExtra("title");
        String strMessage = pIntent.getStringExtra("message");
        long lTime = pIntent.getLongExtra("time",0);
        // Defaults to 1, so an intent without this extra cancels rather than schedules.
        int nCancel = pIntent.getIntExtra("cancel",1);

        Intent pReceiverIntent = new Intent(this, NotificationReceiver.class);
        pReceiverIntent.putExtra("id",nID);
        pReceiverIntent.putExtra("title",strTitle);
        pReceiverIntent.putExtra("message",strMessage);

        // With FLAG_UPDATE_CURRENT, a second request for the same id reuses this PendingIntent
        // with the new title and message.
        PendingIntent pPendingIntent = PendingIntent.getBroadcast(this, nID, pReceiverIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager pAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        if (pPendingIntent != null)
        {
            if (nCancel == 1)
            {
                pAlarmManager.cancel(pPendingIntent);
                pPendingIntent.cancel();
            }
            else
            {
                // The delay is in seconds: a time of 60 fires 60000 ms after now, waking the
                // device, and replaces any earlier alarm for this PendingIntent.
                pAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + lTime * 1000, pPendingIntent);
            }
        }
    }
}
