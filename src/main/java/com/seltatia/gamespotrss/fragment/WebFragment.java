package com.seltatia.gamespotrss.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of its "url" argument. Links open inside webkit, so back can walk its history.
 */
public class WebFragment extends Fragment {
	public WebView webkit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		webkit = new WebView(getActivity());
		webkit.setWebViewClient(new WebViewClient());
		webkit.loadUrl(getArguments().getString("url"));
		return webkit;
	}
}
