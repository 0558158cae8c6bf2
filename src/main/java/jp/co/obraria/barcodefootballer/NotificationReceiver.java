/*
 * Shows a notification when the alarm broadcast from NotificationAlarm arrives, using the id,
 * title and message carried in the intent. Icon resource IDs come from meta-data on this
 * receiver's manifest entry, and tapping the notification opens the Unity activity.
 */
package jp.co.obraria.barcodefootballer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;

import com.unity3d.player.UnityPlayerNativeActivity;

public class NotificationReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context pContext, Intent pIntent)
    {
        // 通知を表示

        String strTitle = pIntent.getStringExtra("title");
        String strMessage = pIntent.getStringExtra("message");

        int nID = pIntent.getIntExtra("id", 1);

        NotificationManager pNotificationManager = (NotificationManager) pContext.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent pActivityIntent = new Intent(pContext, UnityPlayerNativeActivity.class );
        // Request code 0 and no extras, so every notification shares one PendingIntent that just
        // brings up the activity.
        PendingIntent pPendingIntent = PendingIntent.getActivity(pContext, 0, pActivityIntent, 0);

        ActivityInfo pActivityInfo;
        int resIDNotificationIcon = 0;
        int resIDAppIcon = 0;

        try
        {
            // Reads the icon IDs from the meta-data of this receiver's own manifest entry; if that
            // entry can't be found, no notification is shown.
            pActivityInfo = pContext.getPackageManager().getReceiverInfo(pIntent.getComponent(), PackageManager.GET_META_DATA);
            resIDNotificationIcon = pActivityInfo.metaData.getInt("jp.co.obraria.barcodefootballer.R.drawable.ic_stat_notify");
            resIDAppIcon = pActivityInfo.metaData.getInt("jp.co.obraria.barcodefootballer.R.drawable.ic_launcher");
        }
        catch (PackageManager.NameNotFoundException e) { return;
        }

        Notification pNotification;

        pNotification = new Notification.Builder(pContext).setTicker(strMessage).setContentTitle(strTitle).setContentText(strMessage)
                .setLargeIcon(BitmapFactory.decodeResource(pContext.getResources(), resIDAppIcon))
                .setSmallIcon(resIDNotificationIcon).setAutoCancel(true).setContentIntent(pPendingIntent).build();

        // Posting with the same id replaces a notification already shown for that id.
        pNotificationManager.notify(nID, pNotification);
    }
}
