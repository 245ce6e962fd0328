/*
 * Hosts the YouTube player page and keeps MainActivity in step with it. initialize in onCreate
 * registers this fragment as listener; on success the player goes to MainActivity, fullscreen
 * changes are watched and the playlist from R.string.youtube_playlist is cued. Entering fullscreen
 * clears the title and hides the drawer indicator, while leaving it restores the option8 title and
 * the indicator. On failure a dialog shows the result, and its retry button calls
 * MainActivity.refreshYoutube.
 */
package com.seltatia.gamespotrss.youtube;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.seltatia.gamespotrss.R;
import com.seltatia.gamespotrss.main.MainActivity;

public class YouTubeFragment extends YouTubePlayerSupportFragment implements
		YouTubePlayer.OnInitializedListener, YouTubePlayer.OnFullscreenListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize(ApiKey.YOUTUBE_API_KEY, this);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
			YouTubePlayer player, boolean wasRestored) {
		((MainActivity) getActivity()).setPlayer(player);
		player.setOnFullscreenListener(this);
		player.cuePlaylist(getString(R.string.youtube_playlist));
	}

	@Override
	public void onFullscreen(boolean isFullscreen) {
		MainActivity main = (MainActivity) getActivity();
		main.setIsFullScreen(isFullscreen);
		main.setTitle(isFullscreen ? "" : getString(R.string.option8));
		if (main.mDrawerToggle != null)
			main.mDrawerToggle.setDrawerIndicatorEnabled(!isFullscreen);
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult result) {
		final MainActivity main = (MainActivity) getActivity();
		new AlertDialog.Builder(main)
				.setMessage(getString(R.string.youtube_error, result.toString()))
				.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						main.refreshYoutube();
					}
				}).show();
	}
}
