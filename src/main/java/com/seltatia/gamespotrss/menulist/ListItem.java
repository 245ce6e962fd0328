/*
 * A pickable drawer row whose two strings fill the list_content1 and list_content2 views of the
 * list_item layout. Its LIST_ITEM view type makes the adapter pass only recycled rows of that same
 * layout, so convertView is reused unchecked.
 */
package com.seltatia.gamespotrss.menulist;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seltatia.gamespotrss.R;

public class ListItem implements Item {
	private final String str1;
	private final String str2;

	public ListItem(String text1, String text2) {
		this.str1 = text1;
		this.str2 = text2;
	}

	@Override
	public int getViewType() {
		return TwoTextArrayAdapter.RowType.LIST_ITEM.ordinal();
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		View view = convertView != null ? convertView
				: inflater.inflate(R.layout.list_item, null);
		((TextView) view.findViewById(R.id.list_content1)).setText(str1);
		((TextView) view.findViewById(R.id.list_content2)).setText(str2);
		return view;
	}
}
