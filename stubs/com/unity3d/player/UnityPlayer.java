// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer): a plain view that keeps
// and prints every message the game would receive through UnitySendMessage.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /**
     * Every message sent to the game, in order, as {object, method, message}.
     */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    private boolean paused = true;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        messages.add(new String[]{obj, method, msg});
        System.out.println("UnitySendMessage " + obj + " " + method + " " + msg);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void quit() {
        paused = true;
        removeAllViews();
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    /**
     * The game takes every input event it is given.
     */
    public boolean injectEvent(InputEvent event) {
        return true;
    }
}
