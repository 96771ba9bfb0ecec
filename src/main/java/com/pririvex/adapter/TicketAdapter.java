/*
 * Binds each TicketBean to an item_ticket row with name, play date, quantity and image.
 */
package com.pririvex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.beans.TicketBean;
import com.pririvex.utils.ImageOptions;
import com.v210.frame.BaseActivity;

import java.util.List;

public class TicketAdapter extends HolderBaseAdapter<TicketBean>{

	private BaseActivity mContext;
	public TicketAdapter(BaseActivity mContext, List<TicketBean> data) {
	    this.mContext = mContext;
	    this.data = data;
	}

	@Override
	public ViewHolder getViewHolder(View convertView, ViewGroup parent, final int position) {
		final ViewHolder mViewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_ticket);
        TextView title = mViewHolder.findViewById(R.id.title);
        TextView time = mViewHolder.findViewById(R.id.time);
        TextView number = mViewHolder.findViewById(R.id.number);
        ImageView image = mViewHolder.findViewById(R.id.image);
        
        final TicketBean bean = data.get(position);

        title.setText(bean.getName());
        // The date gets a fixed label prefix and the quantity an x prefix, so a number of 3 shows
        // as x3.
        time.setText("游玩时间 : "+bean.getDate());
        number.setText("x"+bean.getNumber());
        mContext.getImageLoader().displayImage(bean.getMidImgUrl(), image,ImageOptions.getSquareRoundDefault());
        
        // Setting a listener, even an empty one, makes the row view clickable. The row then takes
        // taps itself instead of passing them to the list's item click handling.
        mViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		return mViewHolder;
	}

}
