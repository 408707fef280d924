/*
 * Renders a grid of folders, each showing its name and a full or empty folder icon. For every
 * bound cell it asks CustomTableManager how many entries are added in the named folder, so the
 * icon reflects the database at draw time, and each scroll or refresh repeats the query.
 */
package com.drasato.health.gofitness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevo.health.bnht.R;
import com.drasato.health.gofitness.data.GridItemInfo;
import com.drasato.health.gofitness.provider.CustomTableManager;
import com.drasato.health.gofitness.util.LogUtil;

import java.util.ArrayList;

public class FolderGridViewAdapter extends BaseAdapter {

	private final String TAG = "ListViewAdapter";

	private final Context mContext;

	private LinearLayout mParantLayout;

	private final LayoutInflater mLayoutInflater;

	private ArrayList<GridItemInfo> folders = new ArrayList<GridItemInfo>();

	public FolderGridViewAdapter(Context context,
			ArrayList<GridItemInfo> folderList) {
		mContext = context;
		folders = folderList;
		LogUtil.e(TAG, "infos.size=" + folders.size());
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return folders.size();
	}

	@Override
	public Object getItem(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the item id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused when supplied; inflation happens only when there is none.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.favorite_folder_gird_item, null);
		}

		mParantLayout = (LinearLayout) convertView
				.findViewById(R.id.folderGridItemLayout);

		TextView folderNameTextView = (TextView) convertView
				.findViewById(R.id.folderNameTextView);

		String folderName = folders.get(position).getName();

		LogUtil.e(TAG, "folder name=" + folderName);

		folderNameTextView.setText(folderName);

		ImageView folderTypeImageView = (ImageView) convertView
				.findViewById(R.id.folderImageView);

		int count = CustomTableManager.getInstance(mContext)
				.queryAddedCountInFolder(folderName);
		// Any positive count picks the full icon, and zero or a negative count picks the empty
		// one; it is set as the view's background, not its image.
		if (count > 0) {
			folderTypeImageView
					.setBackgroundResource(R.drawable.favorite_folder_full);
		} else {
			folderTypeImageView
					.setBackgroundResource(R.drawable.favorite_folder_empty);
		}

		return convertView;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void refreshData(ArrayList<GridItemInfo> folderList) {
		// Unlike the other adapters, the previous list is left untouched here; only the reference
		// changes.
		folders = folderList;
		this.notifyDataSetChanged();
	}
}
