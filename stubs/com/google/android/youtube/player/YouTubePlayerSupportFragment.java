// Stand-in for the YouTube Android player API's com.google.android.youtube.player.YouTubePlayerSupportFragment:
// initialize always succeeds once the view exists; the player records the video it is given and
// whether it plays, and shows both as text.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider, YouTubePlayer {

    private OnInitializedListener listener;
    private TextView screen;
    private String videoId;
    private boolean playing, fullscreen;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    /**
     * Ignores the developer key and only stores the listener for onViewCreated, unlike the
     * library, which uses the key to initialize a real player.
     */
    public void initialize(String developerKey, OnInitializedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(inflater.getContext());
        screen.setGravity(Gravity.CENTER);
        screen.setBackgroundColor(Color.BLACK);
        screen.setTextColor(Color.WHITE);
        screen.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return screen;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Always reports success with this fragment as the player; the library hands over its own
        // player and can call onInitializationFailure.
        if (listener != null) listener.onInitializationSuccess(this, this, savedInstanceState != null);
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        playing = false;
        show();
    }

    @Override
    public void play() {
        playing = videoId != null;
        show();
    }

    private void show() {
        screen.setText(videoId == null ? "No video" : (playing ? "Playing video " : "Video ") + videoId + (fullscreen ? " (full screen)" : ""));
    }
}
