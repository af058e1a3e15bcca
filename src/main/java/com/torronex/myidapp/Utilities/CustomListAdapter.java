/*
 * Feeds the menu list: each ListItem fills one row_menu_list row with an optional image, a title
 * and a subtitle, and its position doubles as its id.
 */
package com.torronex.myidapp.Utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torronex.myidapp.Models.ListItem;
import com.torronex.myidapp.R;

import java.util.ArrayList;

/**
 * Adaptador del listado del menú: cada opción con su imagen, título y subtítulo (row_menu_list).
 */
public class CustomListAdapter extends BaseAdapter {

	private final ArrayList<ListItem> items;
	private final LayoutInflater inflater;

	public CustomListAdapter(Context ctx, ArrayList<ListItem> items) {
		this.items = items;
		this.inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every field below is set on each call. Otherwise a reused row
		// would keep the previous item's image or texts.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.row_menu_list, parent, false);
		ListItem item = items.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_list_image);
		// 0 is never a valid resource id, so it marks an item without an image, and the image
		// container is hidden.
		if (item.getImage() != 0) {
			image.setImageResource(item.getImage());
			convertView.findViewById(R.id.llimagelist).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.llimagelist).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.tv_list_label)).setText(item.getLabel());
		((TextView) convertView.findViewById(R.id.tv_list_sublabel)).setText(item.getSublabel());
		return convertView;
	}
}
