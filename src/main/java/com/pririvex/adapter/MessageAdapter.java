/*
 * Lists message categories in item_msg rows: each row shows the category name, its content text
 * and mid-size icon. Tapping a row opens the system or activity message screen, chosen by the
 * category id. The content line is hidden when empty, so the name stands alone.
 */
package com.pririvex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.app.activity.MessageActActivity;
import com.pririvex.app.activity.MessageSystemActivity;
import com.pririvex.beans.MsgTypeBean;
import com.pririvex.utils.ImageOptions;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.List;

/**
 * 消息分类列表，点击分类后跳转到对应的消息展示页面
 */
public class MessageAdapter extends HolderBaseAdapter<MsgTypeBean.DataEntity.ListEntity> {

    private BaseActivity mContext;


    public MessageAdapter(BaseActivity mContext, List<MsgTypeBean.DataEntity.ListEntity> BeansList) {
        this.mContext = mContext;
        this.data = BeansList;
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        ViewHolder mViewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_msg);
        ImageView image = mViewHolder.findViewById(R.id.image);
        TextView msg_subject = mViewHolder.findViewById(R.id.msg_subject);
        TextView msg_content = mViewHolder.findViewById(R.id.msg_content);
        final MsgTypeBean.DataEntity.ListEntity bean = data.get(position);
        msg_subject.setText(bean.getClassify_name());
        msg_content.setText(bean.getmsg_content());


        //内容为空时不显示
        if (Utils.strIsNull(msg_content.getText().toString().trim())) {
            msg_content.setVisibility(View.GONE);
        } else {
            msg_content.setVisibility(View.VISIBLE);
        }
        mContext.getImageLoader().displayImage(bean.getmid_icon_url(), image,ImageOptions.getSquareDefault());

        //根据分类的id跳转：1 为系统消息，2 为活动消息
        mViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Ids are compared as strings. Any id other than "1" or "2" makes the click do
                 // nothing, and neither intent carries extras.
                 if (bean.getId().equals("1")) {
                     Intent intent = new Intent(mContext, MessageSystemActivity.class);
                     mContext.startActivity(intent);
                 }

                //这边是跳转  MessageActActivity界面
                else if(bean.getId().equals("2")){
                     Intent intent = new Intent(mContext, MessageActActivity.class);
                     mContext.startActivity(intent);
                 }

            }
        });

        return mViewHolder;
    }
}
