/*
 * Renders GridItemInfo entries as list rows of an image and a name, with light and dark yoga
 * selectors alternating by position. It shares its row layout and view ids with the exercise list
 * adapters and keeps the caller's list by reference.
 */
package com.drasato.health.gofitness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallevo.health.bnht.R;
import com.drasato.health.gofitness.data.GridItemInfo;
import com.drasato.health.gofitness.provider.AppUtil;
import com.drasato.health.gofitness.util.LogUtil;

import java.util.ArrayList;

public class YogaListAdapter extends BaseAdapter {

	private final String TAG = "YogaListAdapter";
	private final Context mContext;
	private final LayoutInflater mLayoutInflater;
	private ArrayList<GridItemInfo> infos = new ArrayList<GridItemInfo>();
	private RelativeLayout mRelativeLayout;

	public YogaListAdapter(Context context, ArrayList<GridItemInfo> listData) {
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
		if (convertView == null) {
			convertView = mLayoutInflater
					.inflate(R.layout.exercise_list_item, null);
		}

		mRelativeLayout = (RelativeLayout) convertView
				.findViewById(R.id.ExerciseListItemLayout);
		// Even positions get the light selector and odd ones the dark, so rows 0, 1 and 2 go
		// light, dark and light; it is reset on every bind because recycled rows keep their old
		// background.
		if (position % 2 == 0) {
			mRelativeLayout
					.setBackgroundResource(R.drawable.yoga_pose_list_light_selector);
		} else {
			mRelativeLayout
					.setBackgroundResource(R.drawable.yoga_pose_list_dark_selector);
		}

		ImageView descImageView = (ImageView) convertView
				.findViewById(R.id.descImageView);

		TextView descTextView = (TextView) convertView
				.findViewById(R.id.descTextView);

		// AppUtil.findIdByName maps the item's thumbnail string to the id passed to
		// setImageResource.
		int id = AppUtil.findIdByName(mContext, infos.get(position)
				.getThumbnail());
		LogUtil.e(TAG, "id=" + id);

		descImageView.setImageResource(id);
		descTextView.setText(infos.get(position).getName());

		return convertView;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void refreshData(ArrayList<GridItemInfo> listData) {
		// Clears the list held so far, which is the caller's earlier list object, before switching
		// to the new one.
		infos.clear();
		infos = listData;
		this.notifyDataSetChanged();
	}
}
