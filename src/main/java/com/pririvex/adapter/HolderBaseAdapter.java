/*
 * Adapts a list to a ListView-style widget while reusing row views. getView asks the subclass's
 * getViewHolder for a holder and returns that holder's row. A subclass can call ViewHolder.get,
 * which inflates a new row only when no recycled row is offered and otherwise takes the holder
 * back from the row's tag. findViewById then looks up each child id once per row and caches it.
 * The data list must be assigned before the adapter is asked for a count or a row.
 */
package com.pririvex.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A BaseAdapter over the list in data. Subclasses only build a row in getViewHolder.
 */
public abstract class HolderBaseAdapter<T> extends BaseAdapter {

	protected List<T> data;

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names the same item only while the list order
		// stays the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getViewHolder(convertView, parent, position).getConvertView();
	}

	public abstract ViewHolder getViewHolder(View convertView, ViewGroup parent, int position);

	/**
	 * Keeps a row's views by id. It is stored as the row's tag, so a recycled row reuses it.
	 */
	public static class ViewHolder {
		/**
		 * Child views keyed by resource id, filled lazily so that each id is searched once per row
		 * and later calls read the cache.
		 */
		private final SparseArray<View> views = new SparseArray<View>();
		private final View convertView;

		private ViewHolder(View convertView) {
			this.convertView = convertView;
			convertView.setTag(this);
		}

		public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
			if (convertView == null) {
				return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
			}
			return (ViewHolder) convertView.getTag();
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V findViewById(int viewId) {
			View view = views.get(viewId);
			if (view == null) {
				view = convertView.findViewById(viewId);
				views.put(viewId, view);
			}
			return (V) view;
		}

		public View getConvertView() {
			return convertView;
		}
	}
}
