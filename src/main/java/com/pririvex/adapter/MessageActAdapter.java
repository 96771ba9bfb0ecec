/*
 * Lists activity messages: each item_msg_events row shows the send time, subject, content and
 * image of one MsgBean list entry. Tapping the row passes that entry's jump page to UrlJump.jumpTo
 * with the hosting activity. Images are loaded through the activity's own loader rather than
 * ImageLoader.getInstance().
 */
package com.pririvex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.beans.MsgBean;
import com.pririvex.utils.ImageOptions;
import com.pririvex.utils.UrlJump;
import com.v210.frame.BaseActivity;

import java.util.List;

/**
 * 活动消息列表的Adapter，点击条目按消息中的跳转地址跳转
 */
public class MessageActAdapter extends HolderBaseAdapter<MsgBean.DataEntity.ListEntity> {

    private BaseActivity mContext;


    public MessageActAdapter(BaseActivity mContext, List<MsgBean.DataEntity.ListEntity> BeansList) {
        this.mContext = mContext;
        this.data = BeansList;


    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        ViewHolder mViewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_msg_events);

        TextView time = mViewHolder.findViewById(R.id.time);
        TextView title = mViewHolder.findViewById(R.id.title);
        TextView content = mViewHolder.findViewById(R.id.content);
        ImageView imageView = mViewHolder.findViewById(R.id.image);

        MsgBean.DataEntity.ListEntity bean = data.get(position);
        time.setText(bean.getSend_time());
        title.setText(bean.getMsg_subject());
        content.setText(bean.getMsg_content());
        // The display options are the same default active ones the big-image adapter uses.
        mContext.getImageLoader().displayImage(bean.getImg_url(), imageView,ImageOptions.getActiveDefault());

        // The listener is set again on every bind, so a click always uses the bean bound last to
        // this row.
        mViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJump.jumpTo(mContext, bean.getJumpPage());
            }
        });

        return mViewHolder;
    }
}
