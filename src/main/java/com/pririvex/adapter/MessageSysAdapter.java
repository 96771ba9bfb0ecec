/*
 * Lists system notices in item_msg_notice rows with send time, subject and content but no image. A
 * tap on a row goes through UrlJump.jumpTo with the message's jump page, the same way the
 * activity-message list does.
 */
package com.pririvex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.beans.MsgBean;
import com.pririvex.utils.UrlJump;
import com.v210.frame.BaseActivity;

import java.util.List;

/**
 * 系统消息列表的Adapter，点击条目按消息中的跳转地址跳转
 */
public class MessageSysAdapter extends HolderBaseAdapter<MsgBean.DataEntity.ListEntity> {

    private BaseActivity mContext;


    public MessageSysAdapter(BaseActivity mContext, List<MsgBean.DataEntity.ListEntity> BeansList) {
        this.mContext = mContext;
        this.data = BeansList;


    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {

        ViewHolder mViewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_msg_notice);

        TextView time = mViewHolder.findViewById(R.id.time);
        TextView title = mViewHolder.findViewById(R.id.title);
        TextView content = mViewHolder.findViewById(R.id.content);

        // bean is never reassigned, so the anonymous listener below can capture it without the
        // final keyword.
        MsgBean.DataEntity.ListEntity bean = data.get(position);

        time.setText(bean.getSend_time());
        title.setText(bean.getMsg_subject());
        content.setText(bean.getMsg_content());
        // The listener sits on the whole row view returned by getConvertView, so a tap on the row
        // triggers the jump for this row's bean.
        mViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJump.jumpTo(mContext, bean.getJumpPage());


            }
        });

        return mViewHolder;
    }
}
