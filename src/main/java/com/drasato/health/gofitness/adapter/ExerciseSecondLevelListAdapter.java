/*
 * Renders GridItemInfo rows of an image and a name in the same row layout as ExerciseListAdapter,
 * but gives every row one selector background instead of alternating stripes. It keeps the
 * caller's list by reference and logs under the ExerciseListAdapter tag.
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

public class ExerciseSecondLevelListAdapter extends BaseAdapter {

	private final String TAG = "ExerciseListAdapter";
	private final Context mContext;
	private final LayoutInflater mLayoutInflater;
	private ArrayList<GridItemInfo> infos = new ArrayList<GridItemInfo>();
	private RelativeLayout mRelativeLayout;

	public ExerciseSecondLevelListAdapter(Context context,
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
		// Returns the position, not the item's stored id; callers that need the database id read
		// it from the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when supplied; inflation happens only when there is none.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.exercise_list_item,
					null);
		}

		mRelativeLayout = (RelativeLayout) convertView
				.findViewById(R.id.ExerciseListItemLayout);

		mRelativeLayout
				.setBackgroundResource(R.drawable.exercise_second_level_list_selector);

		ImageView descImageView = (ImageView) convertView
				.findViewById(R.id.descImageView);

		TextView descTextView = (TextView) convertView
				.findViewById(R.id.descTextView);

		// Each bind maps the thumbnail string to a resource id through AppUtil.findIdByName and
		// logs that id.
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
		// Clears the list held so far, which is the caller's earlier list object, before pointing
		// at the new one, unless the caller passes that same list again.
		if (infos != listData) {
			infos.clear();
		}
		infos = listData;
		this.notifyDataSetChanged();
	}
}
