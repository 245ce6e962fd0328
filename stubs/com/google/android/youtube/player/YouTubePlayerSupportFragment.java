/*
 * Stand-in for the YouTube Android Player API's fragment: a plain view shows what was cued, a tap
 * toggles fullscreen; it fails, as the real one does, without the YouTube app.
 */
package com.google.android.youtube.player;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
	private YouTubePlayer.OnInitializedListener listener;
	private TextView view;

	@Override
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return view = new TextView(getActivity());
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		try {
			getActivity().getPackageManager().getPackageInfo("com.google.android.youtube", 0);
		} catch (PackageManager.NameNotFoundException e) {
			listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
			return;
		}
		// Success is reported at once, with wasRestored fixed at false; the real fragment reports
		// it later, once the YouTube service connects, and can pass true for a restored player.
		listener.onInitializationSuccess(this, new Player(), false);
	}

	private class Player implements YouTubePlayer, View.OnClickListener {
		private boolean fullscreen;
		private OnFullscreenListener fullscreenListener;

		Player() {
			view.setOnClickListener(this);
		}

		public void cuePlaylist(String playlistId) {
			view.setText(playlistId);
		}

		public void setFullscreen(boolean fullscreen) {
			this.fullscreen = fullscreen;
			if (fullscreenListener != null)
				fullscreenListener.onFullscreen(fullscreen);
		}

		public void setOnFullscreenListener(OnFullscreenListener listener) {
			fullscreenListener = listener;
		}

		public void onClick(View v) {
			setFullscreen(!fullscreen);
		}
	}
}
