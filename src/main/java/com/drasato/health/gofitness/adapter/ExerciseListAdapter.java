/*
 * Renders a list of GridItemInfo as rows of an image and a name, with light and dark stripes by
 * position. The constructor keeps the caller's list by reference, so changes to it need
 * notifyDataSetChanged or refreshData.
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

public class ExerciseListAdapter extends BaseAdapter {

	private final String TAG = "ExerciseListAdapter";
	private final Context mContext;
	private final LayoutInflater mLayoutInflater;
	private ArrayList<GridItemInfo> infos = new ArrayList<GridItemInfo>();
	private RelativeLayout mRelativeLayout;

	public ExerciseListAdapter(Context context,
			ArrayList<GridItemInfo> listData) {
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
		// The position doubles as the row id, so ids do not stay stable when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the ListView supplies one and inflates only when there is
		// none.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.exercise_list_item,
					null);
		}

		mRelativeLayout = (RelativeLayout) convertView
				.findViewById(R.id.ExerciseListItemLayout);
		// Set on every bind because a recycled row may carry the other stripe; positions 0, 1 and
		// 2 get light, dark and light.
		if (position % 2 == 0) {
			mRelativeLayout
					.setBackgroundResource(R.drawable.exercise_list_light_selector);
		} else {
			mRelativeLayout
					.setBackgroundResource(R.drawable.exercise_list_dark_selector);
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
		// to the new one, unless the caller passes that same list again.
		if (infos != listData) {
			infos.clear();
		}
		infos = listData;
		this.notifyDataSetChanged();
	}
}
