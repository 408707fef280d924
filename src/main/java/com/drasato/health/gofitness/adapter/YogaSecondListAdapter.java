/*
 * Renders GridItemInfo entries as list rows of an image and a name with one selector background
 * for every row. YogaSecondActivity builds it over the same list that it later indexes on taps. It
 * logs under the YogaListAdapter tag and keeps the caller's list by reference.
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

public class YogaSecondListAdapter extends BaseAdapter {

	private final String TAG = "YogaListAdapter";
	private final Context mContext;
	private final LayoutInflater mLayoutInflater;
	private ArrayList<GridItemInfo> infos = new ArrayList<GridItemInfo>();
	private RelativeLayout mRelativeLayout;

	public YogaSecondListAdapter(Context context, ArrayList<GridItemInfo> listData) {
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
		// Returns the position, so YogaSecondActivity.onItemClick receives the position twice and
		// reads the real id from its own list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when supplied; inflation happens only when there is none.
		if (convertView == null) {
			convertView = mLayoutInflater
					.inflate(R.layout.exercise_list_item, null);
		}


		mRelativeLayout = (RelativeLayout) convertView
				.findViewById(R.id.ExerciseListItemLayout);
		
		mRelativeLayout
			.setBackgroundResource(R.drawable.yoga_second_list_selector);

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
