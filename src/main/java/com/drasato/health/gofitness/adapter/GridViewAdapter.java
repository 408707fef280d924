/*
 * Renders GridItemInfo entries as grid cells of an image over a name, with black backgrounds
 * behind both. The adapter keeps the caller's list by reference, and refreshData clears that
 * earlier list before replacing it, unless it is passed the same list again.
 */
package com.drasato.health.gofitness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevo.health.bnht.R;
import com.drasato.health.gofitness.data.GridItemInfo;
import com.drasato.health.gofitness.provider.AppUtil;
import com.drasato.health.gofitness.util.LogUtil;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {

	private final String TAG = "GridViewAdapter";
	private final Context mContext;
	private final LayoutInflater mLayoutInflater;
	private ArrayList<GridItemInfo> infos = new ArrayList<GridItemInfo>();
	private LinearLayout mLinearLayout;

	public GridViewAdapter(Context context, ArrayList<GridItemInfo> listData) {
		mContext = context;
		infos = listData;
		mLayoutInflater = LayoutInflater.from(mContext);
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
		// The position serves as the item id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused when supplied; grid_item is inflated only when there is none.
		if (convertView == null) {
			convertView = mLayoutInflater
					.inflate(R.layout.grid_item, null);
		}
		
		mLinearLayout = (LinearLayout) convertView
				.findViewById(R.id.GridItemLayout);
		ImageView descImageView = (ImageView) convertView
				.findViewById(R.id.descImageView);

		TextView descTextView = (TextView) convertView
				.findViewById(R.id.descTextView);
		
		// AppUtil.findIdByName maps the item's thumbnail string to the id passed to
		// setImageResource.
		int id = AppUtil.findIdByName(mContext, infos.get(position)
				.getThumbnail());
		LogUtil.e(TAG, "id=" + id);
		
		// The colours are set on every bind, so newly inflated and recycled cells look the same.
		descImageView.setBackgroundColor(Color.BLACK);
		descImageView.setImageResource(id);
		descTextView.setText(infos.get(position).getName());
		descTextView.setBackgroundColor(Color.BLACK);

		return convertView;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void refreshData(ArrayList<GridItemInfo> listData) {
		// Clears the list held so far, which is the caller's earlier list object, before switching
		// to the new one, unless the caller passes that same list again.
		if (infos != listData) {
			infos.clear();
		}
		infos = listData;
		this.notifyDataSetChanged();
	}
}
