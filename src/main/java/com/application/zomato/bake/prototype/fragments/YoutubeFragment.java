/*
 * Embeds a YouTube player as a child YouTubePlayerSupportFragment and plays a video chosen by the
 * hosting activity. onAttach keeps the host activity. onCreateView initializes the player with the
 * API key from resources and places it in the youtube_fragment container. When initialization
 * succeeds, the video id comes from AboutUsActivity or RichIndividualEventOfferActivity.
 */
package com.application.zomato.bake.prototype.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.application.zomato.bake.prototype.activities.AboutUsActivity;
import com.application.zomato.bake.prototype.activities.RichIndividualEventOfferActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.restwla.z29ad40aa.R;

public class YoutubeFragment extends Fragment implements YouTubePlayer.OnInitializedListener {

    private YouTubePlayer player;
    private Activity activity;

    @Override
    public void onAttach(Context context) {
        // The cast throws if the context is not an Activity. The stored reference is read only
        // once the player reports it is ready.
        activity = (Activity) context;
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.youtube_api_fragment, container, false);

        YouTubePlayerSupportFragment youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
        youTubePlayerFragment.initialize(getResources().getString(R.string.youtube_api_key), this);
        getChildFragmentManager().beginTransaction().add(R.id.youtube_fragment, youTubePlayerFragment).commit();

        return v;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // A restored player is left as it is; only a fresh initialization loads and starts a
        // video.
        if (!wasRestored) {
            player = youTubePlayer;
            player.setFullscreen(false);
            if(activity instanceof AboutUsActivity)
                player.loadVideo(((AboutUsActivity) activity).getYoutubeUrl());
            else if(activity instanceof RichIndividualEventOfferActivity)
                player.loadVideo(((RichIndividualEventOfferActivity)activity).getVideoId());

            // play runs even when neither host type matched and no video was loaded.
            player.play();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

    }

}
