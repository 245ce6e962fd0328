/*
 * Lists the titles of an RSS feed and opens a tapped entry's link in a web page. onActivityCreated
 * starts a background task that streams the XML from the "url" argument and fills two parallel
 * lists, one title and one link per item element. onPostExecute then hands the titles to a simple
 * list adapter. A tap uses the same position in links to build a WebFragment, which MainActivity
 * shows with the title cleared and the drawer indicator turned off.
 */
package com.seltatia.gamespotrss.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Xml;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.seltatia.gamespotrss.R;
import com.seltatia.gamespotrss.main.MainActivity;

import org.xmlpull.v1.XmlPullParser;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ElementFragment extends ListFragment {
	private final List<String> titles = new ArrayList<String>();
	private final List<String> links = new ArrayList<String>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		new FeedTask().execute(getArguments().getString("url"));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		MainActivity main = (MainActivity) getActivity();
		WebFragment web = new WebFragment();
		Bundle args = new Bundle();
		args.putString("url", links.get(position));
		web.setArguments(args);
		main.showFragment(R.id.container, web, getString(R.string.extended),
				main.mTitle.toString(), false);
		main.setTitle("");
		if (main.mDrawerToggle != null)
			main.mDrawerToggle.setDrawerIndicatorEnabled(false);
	}

	private class FeedTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... urls) {
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new URL(urls[0]).openStream(), null);
				String title = null, link = null;
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					String name = parser.getName();
					if (event == XmlPullParser.START_TAG && name.equals("item")) {
						// Both are reset at each item start, so a missing title or link is added
						// as null rather than the previous value; the channel's own title and
						// link, read before any item, are dropped this way.
						title = link = null;
					} else if (event == XmlPullParser.START_TAG && name.equals("title")) {
						title = parser.nextText();
					} else if (event == XmlPullParser.START_TAG && name.equals("link")) {
						link = parser.nextText();
					} else if (event == XmlPullParser.END_TAG && name.equals("item")) {
						titles.add(title);
						links.add(link);
					}
				}
			} catch (Exception e) {
				// the message shows instead
				titles.clear();
				links.clear();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The empty text is always set, but the list shows it only when titles is empty, that
			// is after a failed download or a feed without items.
			setEmptyText(getString(R.string.feed_error));
			setListAdapter(new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1, titles));
		}
	}
}
