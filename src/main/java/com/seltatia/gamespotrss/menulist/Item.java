/*
 * List entries report a view type and supply their own row View.
 */
package com.seltatia.gamespotrss.menulist;

import android.view.LayoutInflater;
import android.view.View;

public interface Item {
  public int getViewType();
  public View getView(LayoutInflater inflater, View convertView);
}
