/*
 * Stand-in for the YouTube Android Player API, which is served by no registry and hands playback
 * to the YouTube app. Only the members this app calls.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {
	void cuePlaylist(String playlistId);
	void setFullscreen(boolean fullscreen);
	void setOnFullscreenListener(OnFullscreenListener listener);

	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);
		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	interface OnFullscreenListener {
		void onFullscreen(boolean fullscreen);
	}
}
