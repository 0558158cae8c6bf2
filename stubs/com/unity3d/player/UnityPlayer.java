package com.unity3d.player;

import android.app.Activity;

/** Stand-in for Unity's UnityPlayer, which the game supplies: only the running activity. */
public class UnityPlayer
{
    public static Activity currentActivity;
}
