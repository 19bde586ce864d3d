// Plain stand-in for the Unity engine's player view; no engine is rebuilt. It fills the game
// screen with one solid colour.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
        // Unlike Unity's player, only paints a colour.
        setBackgroundColor(Color.rgb(21, 101, 192));
    }
}
