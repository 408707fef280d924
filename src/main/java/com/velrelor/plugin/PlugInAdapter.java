/*
 * Shows PlugInProxy items in a list, one row per entry, with the plug-in name and its icon. Rows
 * come from ArrayAdapter's inflation and are then rebound either in a default mode, where the icon
 * is a compound drawable on text1 at a configured side, or in a custom-layout mode driven by
 * caller-supplied view IDs. As a listener of an ObservableArrayList, every add, insert, change,
 * remove or clear event triggers notifyDataSetChanged so the list redraws. The icon pixel size is
 * computed once and shared by all instances.
 */
package com.velrelor.plugin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallevo.health.bnht.R;
import com.velrelor.old.util.ObservableArrayList;

import java.util.ArrayList;
import java.util.Collection;

public final class PlugInAdapter extends ArrayAdapter<PlugInProxy> implements
		ObservableArrayList.ListListener<PlugInProxy> {

	/** Specifies that the image is left of the text */
	public static final int POSITION_LEFT = 0;

	/** Specifies that the image is above of the text */
	public static final int POSITION_TOP = 1;

	/** Specifies that the image is right of the text */
	public static final int POSITION_RIGHT = 2;

	/** Specifies that the image is below of the text */
	public static final int POSITION_BOTTOM = 3;

	/** Specifies that no image is to show */
	public static final int POSITION_NONE = -1;

	/**
	 * Icon size in density-independent units; converted to pixels in ensureIconSize.
	 */
	private static final int ICON_WIDTH = 48;
	private static final int ICON_HEIGHT = 48;

	/** The serial UID */
	private static final long serialVersionUID = -7036108041020864900L;

	/**
	 * Static pixel sizes shared by all adapters; 0 means not yet computed.
	 */
	private static int sIconWidth;
	private static int sIconHeight;

	/**
	 * Set by the constructor: true routes getView to bindCustomViews, false to bindViews.
	 */
	private final boolean mUseCustomLayout;

	private int mVersionResId;
	private int mTitleResId;
	private int mIconResId;
	private int mImagePosition;
	private int mTextColor;

	private void ensureIconSize() {
		if (sIconWidth == 0) {
			DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
			// Scales by the system screen density and truncates, e.g. density 1.5 gives 72 pixels
			// and density 2.75 gives 132.
			sIconWidth = (int) (ICON_WIDTH * dm.density);
		}
		if (sIconHeight == 0) {
			DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
			sIconHeight = (int) (ICON_HEIGHT * dm.density);
		}
	}

	/**
	 * Default mode using R.layout.plug_in_item; imagePosition takes one of the POSITION_ constants
	 * and textColor is applied to every title.
	 */
	public PlugInAdapter(Context context, ArrayList<PlugInProxy> plugIns, int textColor, int imagePosition) {
		super(context, R.layout.plug_in_item, android.R.id.text1, plugIns);
		ensureIconSize();
		mImagePosition = imagePosition;
		mTextColor = textColor;
		mUseCustomLayout = false;
	}

	/**
	 * Custom mode: lblVersion and imgIcon may name views absent from the layout, which
	 * bindCustomViews handles by skipping the version or drawing the icon on the title.
	 */
	public PlugInAdapter(Context context, ArrayList<PlugInProxy> plugIns, int layoutResId, int lblTitle,
			int lblVersion, int imgIcon) {
		// A title ID of 0 falls back to text1, here and in bindCustomViews.
		super(context, layoutResId, lblTitle != 0 ? lblTitle : android.R.id.text1, plugIns);
		ensureIconSize();
		mTitleResId = lblTitle != 0 ? lblTitle : android.R.id.text1;
		mVersionResId = lblVersion;
		mIconResId = imgIcon;
		mUseCustomLayout = true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass inflates or reuses the row and sets the title view to the item's
		// toString, which the bind methods then overwrite with the plug-in name.
		View view = super.getView(position, convertView, parent);
		PlugInProxy plugIn = getItem(position);
		if (mUseCustomLayout) {
			bindCustomViews(view, plugIn);
		} else {
			bindViews(view, plugIn);
		}
		return view;
	}

	private void bindCustomViews(View convertView, PlugInProxy plugIn) {
		TextView title = (TextView) convertView.findViewById(mTitleResId);
		title.setText(plugIn.getPlugInName());
		TextView version = (TextView) convertView.findViewById(mVersionResId);
		// The version line is optional; a layout without a view of that ID simply shows no
		// version.
		if (version != null) {
			String text = getContext().getResources().getString(R.string.version_format, plugIn.getPlugInVersion());
			version.setText(text);
		}
		ImageView iconView = (ImageView) convertView.findViewById(mIconResId);
		Drawable icon = plugIn.getPlugInIcon();
		// With no ImageView found, mIconResId itself serves as the side: 0 left, 1 top, 2 right, 3
		// bottom, and any other value shows no icon.
		if (iconView == null) {
			// setCompoundDrawables draws each drawable using its own bounds, so they must be set
			// before the call.
			icon.setBounds(0, 0, sIconWidth, sIconHeight);
			int position = mIconResId;
			Drawable[] array = new Drawable[4];
			// Ugly, but better than using a switch()
			for (int idx = 0; idx < array.length; idx ++) {
				// Only the slot whose index equals the position gets the icon; the other three
				// stay null.
				array[idx] = position == idx ? icon : null;
			}
			title.setCompoundDrawables(array[0], array[1], array[2], array[3]);
		} else {
			iconView.setImageDrawable(icon);
		}
	}

	private void bindViews(View convertView, PlugInProxy plugIn) {
		TextView title = (TextView) convertView.findViewById(android.R.id.text1);
		title.setText(plugIn.getPlugInName());
		// Text color is applied only in default mode; custom layouts keep their own styling.
		title.setTextColor(mTextColor);
		Drawable icon = plugIn.getPlugInIcon();
		// Same bounds rule as in bindCustomViews: without them the compound drawable would not
		// show at the intended size.
		icon.setBounds(0, 0, sIconWidth, sIconHeight);
		int position = mImagePosition;
		Drawable[] array = new Drawable[4];
		// Ugly, but better than using a switch()
		for (int idx = 0; idx < array.length; idx ++) {
			// E.g. POSITION_TOP (1) yields null, icon, null, null for left, top, right, bottom;
			// POSITION_NONE (-1) matches no slot, so no icon is drawn.
			array[idx] = position == idx ? icon : null;
		}
		title.setCompoundDrawables(array[0], array[1], array[2], array[3]);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.velrelor.old.util.ObservableArrayList.ListListener#onChange(java.util.Collection,
	 * int, java.lang.Object, java.lang.Object)
	 */
	@Override
	public void onChange(Collection<PlugInProxy> list, int idx, PlugInProxy newObject, PlugInProxy oldObject) {
		// Each list event just redraws the whole list; the index and objects passed in are not
		// used.
		notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.velrelor.old.util.ObservableArrayList.ListListener#onInsert(java.util.Collection,
	 * int, java.lang.Object)
	 */
	@Override
	public void onInsert(Collection<PlugInProxy> list, int idx, PlugInProxy newObject) {
		notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.velrelor.old.util.ObservableArrayList.ListListener#onInsertAll(java.util.Collection,
	 * int, java.util.Collection)
	 */
	@Override
	public void onInsertAll(Collection<PlugInProxy> list, int idx, Collection<? extends PlugInProxy> newObjects) {
		// A bulk insert is handled like a single one, with one full refresh.
		notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.velrelor.old.util.ObservableArrayList.ListListener#onAdd(java.util
	 * .Collection, java.lang.Object)
	 */
	@Override
	public void onAdd(Collection<PlugInProxy> collection, PlugInProxy object) {
		notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.velrelor.old.util.ObservableArrayList.ListListener#onAddAll(java.util
	 * .Collection, java.util.Collection)
	 */
	@Override
	public void onAddAll(Collection<PlugInProxy> collection, Collection<? extends PlugInProxy> objects) {
		notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.velrelor.old.util.ObservableArrayList.ListListener#onClear()
	 */
	@Override
	public void onClear() {
		// Clearing the backing list leaves the adapter empty after this refresh.
		notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.velrelor.old.util.ObservableArrayList.ListListener#onRemove(java
	 * .util.Collection, java.lang.Object)
	 */
	@Override
	public void onRemove(Collection<PlugInProxy> collection, PlugInProxy object) {
		notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.velrelor.old.util.ObservableArrayList.ListListener#onRemoveAll(java
	 * .util.Collection, java.util.Collection)
	 */
	@Override
	public void onRemoveAll(Collection<PlugInProxy> collection, Collection<?> objects) {
		// Same as the other callbacks: a full refresh regardless of which items were removed.
		notifyDataSetChanged();
	}

}
