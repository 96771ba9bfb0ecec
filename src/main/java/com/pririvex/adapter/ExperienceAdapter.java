/*
 * Binds experience categories into item_experience, showing the category name, its notes and a
 * list image. Each bind reads the entry at that position from the inherited data field and
 * attaches a new click listener to the whole row.
 */
package com.pririvex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.app.activity.ExperienceInfoActivity;
import com.pririvex.beans.ExperienceBean;
import com.pririvex.utils.ImageOptions;
import com.v210.frame.BaseActivity;

import java.util.List;

/**
 * 体验分类页面
 * Experience category list. Tapping a row opens ExperienceInfoActivity for that category.
 */
public class ExperienceAdapter extends HolderBaseAdapter<ExperienceBean> {
    private BaseActivity mContext;

    public ExperienceAdapter(BaseActivity mContext, List<ExperienceBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public HolderBaseAdapter.ViewHolder getViewHolder(View convertView, ViewGroup parent, final int position) {
        HolderBaseAdapter.ViewHolder mViewHolder = HolderBaseAdapter.ViewHolder.get(mContext, convertView, parent, R.layout.item_experience);
        TextView title = (TextView) mViewHolder.findViewById(R.id.title);
        TextView introduce = (TextView) mViewHolder.findViewById(R.id.introduce);
        ImageView image = (ImageView) mViewHolder.findViewById(R.id.image);

        // Declared final so the listener captures this row's category. setOnClickListener replaces
        // any earlier listener on that view, so the view never keeps a handler from a previous
        // bind.
        final ExperienceBean bean = data.get(position);

        title.setText(bean.getCatename());
        introduce.setText(bean.getNotes());
        mContext.getImageLoader().displayImage(bean.getListImgPath(), image, ImageOptions.getWonderfulDefault());


        mViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ExperienceInfoActivity.class);
                // The category id goes in as a String extra under "ID", so cid 7 is sent as "7".
                intent.putExtra("ID", "" + bean.getCid());
                mContext.startActivity(intent);

            }
        });

        return mViewHolder;
    }


}
