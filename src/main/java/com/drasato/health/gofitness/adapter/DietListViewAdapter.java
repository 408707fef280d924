/*
 * Renders ListItemInfo entries as list rows of a recipe name in the diet_list_item layout, each
 * row with the diet selector background. It keeps the caller's list by reference.
 */
package com.drasato.health.gofitness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallevo.health.bnht.R;
import com.drasato.health.gofitness.data.ListItemInfo;

import java.util.ArrayList;

public class DietListViewAdapter extends BaseAdapter {

	private final LayoutInflater mLayoutInflater;
	/**
	 * getCount, getItem and getView all index into this list on every call, so a position past its
	 * current size throws IndexOutOfBoundsException.
	 */
	private final ArrayList<ListItemInfo> infos;

	public DietListViewAdapter(Context context, ArrayList<ListItemInfo> listData) {
		infos = listData;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever the list is reordered
		// or an earlier item is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a new row is inflated only when convertView is null, and otherwise
		// the old row is rewritten below so that it shows this position.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.diet_list_item,
					null);
		}

		// Set on every call, recycled rows included, so each row ends up with the selector
		// background whatever it held before.
		convertView.findViewById(R.id.diet_list_item_RelativeLayout)
				.setBackgroundResource(R.drawable.diet_list_item_selector);

		TextView descTextView = (TextView) convertView
				.findViewById(R.id.descTextView);
		descTextView.setText(infos.get(position).getName());

		return convertView;
	}
}
