/*
 * Renders experience comments in item_experience_info_comment: the author name or an anonymous
 * label, a star rating, the text, a round avatar and a nested grid of picture thumbnails. For each
 * row it collects the comment's picture URLs and hands them to a new ImageSmallAdapter set on that
 * row's grid.
 */
package com.pririvex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.beans.CommentPictureBean;
import com.pririvex.beans.ExperienceCommentBean;
import com.pririvex.utils.ImageOptions;
import com.pririvex.views.MyGridView;
import com.v210.frame.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ExperienceInfoCommentsAdapter extends HolderBaseAdapter<ExperienceCommentBean> {
    private BaseActivity mContext;

    public ExperienceInfoCommentsAdapter(BaseActivity mContext, List<ExperienceCommentBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public HolderBaseAdapter.ViewHolder getViewHolder(View convertView, ViewGroup parent, final int position) {
        HolderBaseAdapter.ViewHolder mViewHolder = HolderBaseAdapter.ViewHolder.get(mContext, convertView, parent, R.layout.item_experience_info_comment);
        TextView title = (TextView) mViewHolder.findViewById(R.id.title);
        RatingBar ratingBar = (RatingBar) mViewHolder.findViewById(R.id.rating_bar);
        TextView content = (TextView) mViewHolder.findViewById(R.id.content);
        ImageView head = (ImageView) mViewHolder.findViewById(R.id.head);
        MyGridView gridView = (MyGridView) mViewHolder.findViewById(R.id.gridView);


        final ExperienceCommentBean bean = data.get(position);
        // Only a value of 1 replaces the user name with the fixed "anonymous" label. Any other
        // value shows the user name.
        if (bean.getIsAnonymity() == 1) {
            title.setText("匿名");
        } else {
            title.setText(bean.getUsername());
        }
        ratingBar.setRating(bean.getStarLevel());
        content.setText(bean.getCommentContent());
        mContext.getImageLoader().displayImage(bean.getAvatar(), head, ImageOptions.getHeadRoundDefault());


        // A new URL list and grid adapter are built on every bind, so the grid shows only this
        // comment's pictures, in getPicturelist order. An empty picture list gives an empty grid.
        List<String> list = new ArrayList<>();
        for (CommentPictureBean s : bean.getPicturelist()) {
            list.add(s.getPicUrl());
        }
        ImageSmallAdapter adapter = new ImageSmallAdapter(mContext, list);
        gridView.setAdapter(adapter);

        return mViewHolder;
    }


}
