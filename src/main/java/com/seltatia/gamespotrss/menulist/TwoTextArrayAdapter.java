/*
 * Adapts a mixed list of Item rows, each drawing its own view. View types are RowType ordinals, so
 * a row is recycled only into a row of the same kind, and header rows report themselves disabled
 * so they cannot be picked.
 */
package com.seltatia.gamespotrss.menulist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class TwoTextArrayAdapter extends ArrayAdapter<Item> {
	private LayoutInflater mInflater;

	public enum RowType {
		LIST_ITEM, HEADER_ITEM
	}

	public TwoTextArrayAdapter(Context context, List<Item> items) {
		// Resource id 0 is passed because getView is overridden and leaves inflating to each Item,
		// so ArrayAdapter's own layout is not used there.
		super(context, 0, items);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getViewTypeCount() {
		return RowType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getViewType();
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != RowType.HEADER_ITEM.ordinal();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItem(position).getView(mInflater, convertView);
	}
}
