package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for Unity's player activity, which the game supplies: it only makes itself the current activity. */
public class UnityPlayerNativeActivity extends Activity
{
    @Override
    protected void onCreate(Bundle pBundle)
    {
        super.onCreate(pBundle);
        // Unlike Unity's activity, this creates no player and sets no view.
        UnityPlayer.currentActivity = this;
    }
}
