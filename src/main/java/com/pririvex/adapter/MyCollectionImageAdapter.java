/*
 * Lists collected pictures in item_my_collect_image rows with product name, experience date and a
 * rounded thumbnail. Tapping a row opens PictureInfoActivity with that one picture. Because every
 * entry here is a collected item, the picture is marked as collected before it is sent.
 */
package com.pririvex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.app.activity.PictureInfoActivity;
import com.pririvex.beans.MyCollection;
import com.pririvex.beans.PictureBean;
import com.pririvex.utils.ImageOptions;
import com.v210.frame.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏中的图片
 */
public class MyCollectionImageAdapter extends HolderBaseAdapter<MyCollection.DataBean.ImgBean> {

    private BaseActivity mContext;


    public MyCollectionImageAdapter(BaseActivity mContext, List<MyCollection.DataBean.ImgBean> BeansList) {
        this.mContext = mContext;
        this.data = BeansList;

    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        ViewHolder mViewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_my_collect_image);
        ImageView image = mViewHolder.findViewById(R.id.image);
        TextView name = mViewHolder.findViewById(R.id.name);
        TextView content = mViewHolder.findViewById(R.id.content);


        final MyCollection.DataBean.ImgBean bean = data.get(position);
        name.setText(bean.getProductName());
        content.setText(bean.getExpericeDate());


        mContext.getImageLoader().displayImage(bean.getMini_img_url(), image, ImageOptions.getActiveRoundDefault());


        mViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //这边需要跳转到PictureInfoActivity界面
                Intent intent = new Intent(mContext, PictureInfoActivity.class);
                // ImgBean can be added to an ArrayList<PictureBean>, so it is a PictureBean. The
                // detail screen receives a one-element list under the "picture" key.
                ArrayList<PictureBean> pic= new ArrayList<>();
                //收藏列表中的图片都已被收藏
                bean.setIsCollect(1);
                // setIsCollect changes the bean inside data itself, so the flag stays set in this
                // list after the screen opens.
                pic.add(bean);
                intent.putExtra("picture",pic);
                mContext.startActivity(intent);
            }
        });


        return mViewHolder;
    }

}
