// Stand-in for the Unity engine (not rebuilt): the player activity is a plain Activity.
package com.unity3d.player;

public class UnityPlayerActivity extends android.app.Activity {
}
