/*
 * Binds each feedback type to a row and sets only its name text. No click handling is added here,
 * so any selection must be handled outside this adapter.
 */
package com.pririvex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.beans.FeedBackType;
import com.v210.frame.BaseActivity;

import java.util.List;

public class TextSelectAdapter extends HolderBaseAdapter<FeedBackType.DataBean>{

	private BaseActivity mContext;
	public TextSelectAdapter(BaseActivity mContext, List<FeedBackType.DataBean> data) {
		   this.mContext = mContext;
		   this.data = data;
	}

	@Override
	public ViewHolder getViewHolder(View convertView, ViewGroup parent, final int position) {
		// The item_gender layout is reused for these rows, and only its name view is read.
		final ViewHolder mViewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_gender);
		TextView name = mViewHolder.findViewById(R.id.name);

		final FeedBackType.DataBean bean = data.get(position);

		name.setText(bean.getFeedbackType());

		return mViewHolder;
	}

}
