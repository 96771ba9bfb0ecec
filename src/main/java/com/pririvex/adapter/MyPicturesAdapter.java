/*
 * Binds each MyPictureBean to an item_my_pictures row showing the product name and experience
 * date, plus a horizontal strip of its pictures. The strip is a nested RecyclerView fed by an
 * ImageScrollAdapter that is given the row position. Tapping the row opens PictureDetailActivity
 * with that position and the whole bean.
 */
package com.pririvex.adapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririvex.adapter.recycle.ImageScrollAdapter;
import com.pririvex.app.R;
import com.pririvex.app.activity.PictureDetailActivity;
import com.pririvex.beans.MyPictureBean;
import com.pririvex.views.recycle.FullyLinearLayoutManager;
import com.v210.frame.BaseActivity;

import java.util.List;

public class MyPicturesAdapter extends HolderBaseAdapter<MyPictureBean>{

	private BaseActivity mContext;
	public MyPicturesAdapter(BaseActivity mContext, List<MyPictureBean> data) {
	    this.mContext = mContext;
	    this.data = data;
	}

	@Override
	public ViewHolder getViewHolder(View convertView, ViewGroup parent, final int position) {
		final ViewHolder mViewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_my_pictures);
		TextView title = mViewHolder.findViewById(R.id.title);
		TextView time = mViewHolder.findViewById(R.id.time);
		RecyclerView recyclerView  = mViewHolder.findViewById(R.id.recyclerview);
		
		final MyPictureBean bean = data.get(position);
		time.setText("体验时间 ："+bean.getExpericeDate());
		title.setText("体验项目 ："+bean.getProductName());

		// An empty picture list hides the strip. Otherwise a new layout manager and adapter are
		// built on every bind, so a recycled row never keeps the previous row's pictures.
		if (bean.getPictureList().size() == 0){
			recyclerView.setVisibility(View.GONE);
		}else{
			recyclerView.setVisibility(View.VISIBLE);
			FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
			recyclerView.setLayoutManager(layoutManager);
			ImageScrollAdapter adapter = new ImageScrollAdapter(mContext,bean.getPictureList());
			adapter.setCanBuy(true);
			adapter.setImageType(0);
			// Image type 0 and the row position match the extras sent by the row click below.
			adapter.setP_position(position);
			recyclerView.setAdapter(adapter);
		}
		
		mViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PictureDetailActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("imageType", 0);
				// The bean itself goes into the intent, which requires MyPictureBean to be
				// Serializable or Parcelable.
				intent.putExtra("Bean",bean);
				mContext.startActivity(intent);
			}
		});

		return mViewHolder;
	}

}
