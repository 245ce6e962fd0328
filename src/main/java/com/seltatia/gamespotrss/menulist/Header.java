/*
 * A drawer row that only shows a section name; its HEADER_ITEM view type lets TwoTextArrayAdapter
 * disable the row and recycle only header views into it.
 */
package com.seltatia.gamespotrss.menulist;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seltatia.gamespotrss.R;

public class Header implements Item {
	private final String name;

	public Header(String name) {
		this.name = name;
	}

	@Override
	public int getViewType() {
		return TwoTextArrayAdapter.RowType.HEADER_ITEM.ordinal();
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		TextView view = (TextView) (convertView != null ? convertView
				: inflater.inflate(R.layout.header, null));
		view.setText(name);
		return view;
	}
}
