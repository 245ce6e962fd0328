/*
 * Hosts a navigation drawer whose list positions map to fragments shown in one container. Startup
 * clears old cache files, builds the drawer list, then either shows position 1 or, after
 * recreation, finds the existing fragments again by tag. Choosing a position creates its fragment
 * once, hides the fragment tagged with the current title, shows or adds the new one, and sets the
 * title to that position's nav_options entry. Back and home handling branch on mTitle: an empty
 * title means an extended view is showing, and web section titles step back through page history
 * first.
 */
package com.seltatia.gamespotrss.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltatia.gamespotrss.R;
import com.seltatia.gamespotrss.fragment.ElementFragment;
import com.seltatia.gamespotrss.fragment.WebFragment;
import com.seltatia.gamespotrss.menulist.Header;
import com.seltatia.gamespotrss.menulist.Item;
import com.seltatia.gamespotrss.menulist.ListItem;
import com.seltatia.gamespotrss.menulist.TwoTextArrayAdapter;
import com.seltatia.gamespotrss.youtube.YouTubeFragment;
import com.google.android.youtube.player.YouTubePlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends ActionBarActivity {
	private DrawerLayout mDrawerLayout;
	private ListView navList;
	public CharSequence mTitle;
	private CharSequence mDrawerTitle;
	private String[] items;
	/**
	 * One cached fragment per selectable row; frag6 to frag8 belong to list positions 7, 8 and 10,
	 * because headers take positions 0, 6 and 9.
	 */
	private Fragment frag1 = null, frag2 = null, frag3 = null, frag4 = null,
			frag5 = null, frag6 = null, frag7 = null, frag8 = null;
	public ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Set from outside through setIsFullScreen and setPlayer; onBackPressed reads both only while
	 * the title is empty, to leave fullscreen instead of going back.
	 */
	private boolean isFullScreen = false;
	private YouTubePlayer exPlayer;

	public void setIsFullScreen(boolean value) {
		this.isFullScreen = value;
	}

	public void setPlayer(YouTubePlayer exPlayer) {
		this.exPlayer = exPlayer;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Clear cache older than 3 days
		MainActivity.clearCache(this, 3);

		setContentView(R.layout.activity_main);

		navList = (ListView) findViewById(R.id.navigation_drawer);
		// mDrawerTitle keeps the activity title for when the drawer is open, while mTitle then
		// follows the selected section.
		mTitle = mDrawerTitle = getTitle();
		items = getResources().getStringArray(R.array.nav_options);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		setList(navList);

		// The layout may have no drawer, in which case mDrawerToggle stays null; onPostCreate and
		// onOptionsItemSelected check mDrawerLayout for the same reason.
		if (mDrawerLayout != null)
			setDrawer();

		// After recreation the FragmentManager already holds the old fragments, so the fields are
		// looked up by tag instead of being recreated. This only finds them if the nav_options
		// entries at 1–5, 7, 8 and 10 equal the option strings used as tags in selectFragment.
		if (savedInstanceState == null) {
			selectFragment(1);
		} else {
			FragmentManager fm = getSupportFragmentManager();
			frag1 = fm.findFragmentByTag(items[1]);
			frag2 = fm.findFragmentByTag(items[2]);
			frag3 = fm.findFragmentByTag(items[3]);
			frag4 = fm.findFragmentByTag(items[4]);
			frag5 = fm.findFragmentByTag(items[5]);
			frag6 = fm.findFragmentByTag(items[7]);
			frag7 = fm.findFragmentByTag(items[8]);
			frag8 = fm.findFragmentByTag(items[10]);
			setTitle(savedInstanceState.getCharSequence("title"));
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putCharSequence("title", mTitle);
	}

	/**
	 * Row order fixes the positions that selectFragment switches on: header 0, feeds 1–5, header
	 * 6, web pages 7–8, header 9, video 10.
	 */
	public void setList(ListView lista) {

		List<Item> items = new ArrayList<Item>();

		items.add(new Header(getString(R.string.header1)));
		items.add(new ListItem("G",getString(R.string.option1)));
		items.add(new ListItem("N",getString(R.string.option2)));
		items.add(new ListItem("S",getString(R.string.option3)));
		items.add(new ListItem("V",getString(R.string.option4)));
		items.add(new ListItem("G",getString(R.string.option5)));

		items.add(new Header(getString(R.string.header2)));
		items.add(new ListItem("M",getString(R.string.option6)));
		items.add(new ListItem("F",getString(R.string.option7)));

		items.add(new Header(getString(R.string.header3)));
		items.add(new ListItem("U",getString(R.string.option8)));

		TwoTextArrayAdapter adapter = new TwoTextArrayAdapter(this, items);

		lista.setAdapter(adapter);

		// A click on a header (0, 6 or 9) matches no case in selectFragment, but it still checks
		// that row and sets the title from nav_options.
		navList.setOnItemClickListener(new ListView.OnItemClickListener() {

			@SuppressWarnings("rawtypes")
			@Override
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
				selectFragment(position);
			}
		});
	}

	/**
	 * On open the toggle shows mDrawerTitle, and on close it shows mTitle; both rebuild the
	 * options menu.
	 */
	public void setDrawer() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close) {
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(mTitle);
				supportInvalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(mDrawerTitle);
				supportInvalidateOptionsMenu();
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// syncState makes the drawer icon match the drawer state restored by the framework, and it
		// runs only when a toggle was created.
		if (mDrawerLayout != null)
			mDrawerToggle.syncState();
	}

	/**
	 * DrawerTag picks what leaves the screen. With null, nothing is hidden. With an empty string,
	 * the fragment tagged R.string.extended is removed. Any other value hides the fragment with
	 * that tag. Callers pass mTitle, so going from position 1 to 2 hides the fragment tagged with
	 * the current title and adds frag2 under option2.
	 */
	public void showFragment(int resource, Fragment frag, String selectedTag,
			String DrawerTag, boolean addToBackstack) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment lastFrag = null;
		
		if (DrawerTag != null) {
			if(DrawerTag.equals("")){
				lastFrag = fm.findFragmentByTag(getString(R.string.extended));
				ft.remove(lastFrag);
			}
			else{
			lastFrag = fm.findFragmentByTag(DrawerTag);
			if (lastFrag != null)
			ft.hide(lastFrag);
			}
		}
		// An already added fragment is only shown again, so its view and state survive switching
		// sections.
		if (frag.isAdded())
			ft.show(frag);
		else {
			ft.add(resource, frag, selectedTag).setBreadCrumbShortTitle(
					selectedTag);
		}
		// No caller here passes true, so section switches add nothing to the back stack.
		if(addToBackstack)
			ft.addToBackStack(selectedTag);
		ft.commit();
	}

	public void selectFragment(int position) {
		Bundle args = new Bundle();

		switch (position) {
		case 1:
			if (frag1 == null) {
				frag1 = new ElementFragment();
				args.putString("url", getString(R.string.url_rss1));
				frag1.setArguments(args);
			}
			showFragment(R.id.container, frag1, getString(R.string.option1), mTitle.toString(),false);

			break;
		case 2:
			if (frag2 == null) {
				frag2 = new ElementFragment();
				args.putString("url", getString(R.string.url_rss2));
				frag2.setArguments(args);

			}
			showFragment(R.id.container, frag2, getString(R.string.option2), mTitle.toString(),false);
			break;
		case 3:
			if (frag3 == null) {
				frag3 = new ElementFragment();
				args.putString("url", getString(R.string.url_rss3));
				frag3.setArguments(args);

			}
			showFragment(R.id.container, frag3, getString(R.string.option3), mTitle.toString(),false);

			break;
		case 4:

			if (frag4 == null) {
				frag4 = new ElementFragment();
				args.putString("url", getString(R.string.url_rss4));
				frag4.setArguments(args);

			}
			showFragment(R.id.container, frag4, getString(R.string.option4), mTitle.toString(),false);

			break;
		case 5:

			if (frag5 == null) {
				frag5 = new ElementFragment();
				args.putString("url", getString(R.string.url_rss5));
				frag5.setArguments(args);

			}
			showFragment(R.id.container, frag5, getString(R.string.option5), mTitle.toString(),false);

			break;
		case 7:

			if (frag6 == null) {
				frag6 = new WebFragment();
				args.putString("url", getString(R.string.url_site));
				frag6.setArguments(args);

			}
			showFragment(R.id.container, frag6, getString(R.string.option6), mTitle.toString(),false);

			break;
		case 8:

			if (frag7 == null) {
				frag7 = new WebFragment();
				args.putString("url", getString(R.string.url_forums));
				frag7.setArguments(args);

			}
			showFragment(R.id.container, frag7, getString(R.string.option7), mTitle.toString(),false);

			break;
		case 10:

			if (frag8 == null) {
				frag8 = new YouTubeFragment();
			}
			showFragment(R.id.container, frag8, getString(R.string.option8), mTitle.toString(),false);

			break;
		}

		// The row is checked whether or not a case matched, and onBackPressed later reads this
		// checked position to find the section to return to.
		navList.setItemChecked(position, true);
		setTitle(items[position]);
		if (mDrawerLayout != null)
			mDrawerLayout.closeDrawer(navList);
	}

	/**
	 * Drops the current video fragment and adds a new instance under the same option8 tag, which
	 * rebuilds the player from scratch.
	 */
	public void refreshYoutube() {
		getSupportFragmentManager().beginTransaction().remove(frag8).commit();
		frag8 = new YouTubeFragment();
		showFragment(R.id.container, frag8, getString(R.string.option8), mTitle.toString(),false);
	}

	/**
	 * mTitle does more than label the bar: showFragment hides by it and onBackPressed branches on
	 * it.
	 */
	public void setTitle(CharSequence title) {
		mTitle = title;
		getSupportActionBar().setTitle(mTitle);
	}

	/**
	 * The transaction removes the fragment tagged lastFrag and hides every fragment the manager
	 * holds, skipping null entries in that list. Because the show of frag is queued after those
	 * hides, frag ends up visible.
	 */
	public void replaceFragment(Fragment frag, String lastFrag) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment fragm = fm.findFragmentByTag(lastFrag);
		if (fragm != null)
			ft.remove(fragm);
		List<Fragment> fragments = fm.getFragments();
		for (Fragment fragment : fragments) {
			if (fragment != null)
				ft.hide(fragment);
		}
		ft.show(frag);
		ft.commit();
	}

	public void onBackPressed() {
		// An empty title marks an extended view. Back first leaves video fullscreen, or else
		// returns to the checked section and restores the drawer icon.
		if (mTitle.equals("")) {
			if (isFullScreen) {
				exPlayer.setFullscreen(false);
			} else {
				FragmentManager fm = getSupportFragmentManager();
				Fragment frag = fm.findFragmentByTag(items[navList
						.getCheckedItemPosition()]);
				if (frag != null) {
					replaceFragment(frag, getString(R.string.extended));
					setTitle(items[navList.getCheckedItemPosition()]);
				}
				if(mDrawerToggle!=null)
					mDrawerToggle.setDrawerIndicatorEnabled(true);
			}
		} else if (mTitle.equals("Main Site")) {
			// In the web sections, back walks through page history and closes the activity only
			// when there is none.
			if (((WebFragment) frag6).webkit.canGoBack()) {
				((WebFragment) frag6).webkit.goBack();
			} else
				finish();
		} else if (mTitle.equals("Forums")) {
			if (((WebFragment) frag7).webkit.canGoBack()) {
				((WebFragment) frag7).webkit.goBack();
			} else
				finish();
		} else
			super.onBackPressed();
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = true;
		int id = item.getItemId();
		// When the drawer icon is showing, home opens or closes the drawer. Otherwise the extended
		// view is up, and home returns to the checked section the same way back does.
		if (id == android.R.id.home) {
			if(mDrawerLayout!=null){
			if (mDrawerToggle.isDrawerIndicatorEnabled()){
				if (mDrawerLayout.isDrawerOpen(navList)) {
					mDrawerLayout.closeDrawer(navList);
				} else {
					mDrawerLayout.openDrawer(navList);
				}
			}
			else{
				FragmentManager fm = getSupportFragmentManager();
				Fragment frag = fm.findFragmentByTag(items[navList
						.getCheckedItemPosition()]);
				if (frag != null) {
					replaceFragment(frag, getString(R.string.extended));
					setTitle(items[navList.getCheckedItemPosition()]);
					mDrawerToggle.setDrawerIndicatorEnabled(true);
				}
			}
			}
		} else if (id == R.id.action_about) {
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.dialog_about_title))
					.setMessage(R.string.dialog_about_content)
					.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Nothing to do
						}
					}).show();
			// The about item is handled here, so super is skipped.
			return res;
		}
		res = super.onOptionsItemSelected(item);
		return res;
	}
	/**
	 * Walks the folder depth-first and counts the entries it deletes that were last modified more
	 * than numDays ago. With numDays 3 the cutoff is now minus 259,200,000 ms. A directory's time
	 * is read before its children are cleared, and it is removed only if it became empty, because
	 * delete fails on a non-empty directory and is then not counted. Any exception ends the walk
	 * and returns the count so far.
	 */
	static int clearCacheFolder(final File dir, final int numDays) {

	      int deletedFiles = 0;
	      if (dir!= null && dir.isDirectory()) {
	         try {
	            for (File child:dir.listFiles()) {
	               long modified = child.lastModified();

	               //first delete subdirectories recursively
	               if (child.isDirectory()) {
	                  deletedFiles += clearCacheFolder(child, numDays);
	               }

	               //then delete the files and subdirectories in this dir
	               //only empty directories can be deleted, so subdirs have been done first
	               if (modified < new Date().getTime() - numDays * DateUtils.DAY_IN_MILLIS) {
	                  if (child.delete()) {
	                     deletedFiles++;
	                  }
	               }
	            }
	         }
	         catch(Exception e) {
	            // cache cleanup is best effort
	         }
	      }
	      return deletedFiles;
	   }

	   /*
	    * Delete the files older than numDays days from the application cache
	    * 0 means all files.
	    */
	   public static void clearCache(final Context context, final int numDays) {
	      // The deleted count is not used by this caller.
	      clearCacheFolder(context.getCacheDir(), numDays);
	   }

}
