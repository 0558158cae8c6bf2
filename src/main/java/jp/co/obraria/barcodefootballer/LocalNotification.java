/*
 * Forwards notification requests from Unity to the NotificationAlarm service, which sets or
 * cancels the alarm that later shows them. Both methods send the same extras and differ only in
 * the cancel flag, and both need UnityPlayer.currentActivity to be set.
 */
package jp.co.obraria.barcodefootballer;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class LocalNotification
{
    public static void sendNotification(int nID,String strTitle,String strMessage,long lTime)
    {
        // 通知のセットはサービスで処理

        Intent pIntent = new Intent(UnityPlayer.currentActivity, NotificationAlarm.class);

        pIntent.putExtra("id",nID);
        pIntent.putExtra("title",strTitle);
        pIntent.putExtra("message",strMessage);
        pIntent.putExtra("time",lTime);
        // Zero means schedule; the service reads a missing value as a cancel.
        pIntent.putExtra("cancel",0);
        pIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        UnityPlayer.currentActivity.startService(pIntent);
    }
    public static void cancelNotification(int nID,String strTitle,String strMessage,long lTime)
    {
        Intent pIntent = new Intent(UnityPlayer.currentActivity, NotificationAlarm.class);

        pIntent.putExtra("id",nID);
        pIntent.putExtra("title",strTitle);
        pIntent.putExtra("message",strMessage);
        pIntent.putExtra("time",lTime);
        pIntent.putExtra("cancel",1);
        pIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        UnityPlayer.currentActivity.startService(pIntent);
    }
}
