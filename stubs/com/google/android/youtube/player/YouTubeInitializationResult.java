// Stand-in for the YouTube Android player API's com.google.android.youtube.player.YouTubeInitializationResult.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS
}
