/*
 * Lists the user's experiences in item_my_experience rows with product name, diamond count,
 * formatted date and image. The row offers two taps: the evaluate button opens EvaluateActivity
 * for the product, and the rest of the row opens MyExperienceInfoActivity with the whole bean.
 * Both intents use the bean captured at bind time.
 */
package com.pririvex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.app.activity.EvaluateActivity;
import com.pririvex.app.activity.MyExperienceInfoActivity;
import com.pririvex.beans.MyExperience;
import com.pririvex.utils.DateUtils;
import com.pririvex.utils.ImageOptions;
import com.v210.frame.BaseActivity;

import java.util.List;

public class MyExperienceAdapter extends HolderBaseAdapter<MyExperience.DataBean.ListBean> {

    private BaseActivity mContext;

    public MyExperienceAdapter(BaseActivity mContext, List<MyExperience.DataBean.ListBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        ViewHolder mViewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_my_experience);
        ImageView indexImgPath = mViewHolder.findViewById(R.id.indexImgPath);
        TextView ProductName = mViewHolder.findViewById(R.id.ProductName);
        TextView diamonds = mViewHolder.findViewById(R.id.diamonds);
        TextView expericeDate = mViewHolder.findViewById(R.id.expericeDate);
        TextView evaluate = mViewHolder.findViewById(R.id.evaluate);


        final MyExperience.DataBean.ListBean bean = data.get(position);

        ProductName.setText(bean.getProductName());
        diamonds.setText(bean.getDiamonds() + "");
        // getExpericeDate is passed through Long.valueOf before DateUtils formats it. The evaluate
        // intent sends the raw value as a string, not this formatted text.
        expericeDate.setText(DateUtils.getDateStr(Long.valueOf(bean.getExpericeDate())));

        mContext.getImageLoader().displayImage(bean.getIndexImgPath(), indexImgPath, ImageOptions.getActiveRoundDefault());

        evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到填写评价的界面
                Intent intent = new Intent(mContext, EvaluateActivity.class);
                intent.putExtra("obj_id", bean.getProductID() + "");
                // obj_type is always "1" from this screen. Every extra here is a string, with
                // productID turned into text by concatenation.
                intent.putExtra("obj_type", "1");
                intent.putExtra("experice_data", bean.getExpericeDate() + "");
                mContext.startActivity(intent);
            }
        });

        mViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到体验详情
                Intent intent = new Intent(mContext, MyExperienceInfoActivity.class);
                // Putting the bean itself as an extra compiles only because ListBean is
                // Serializable or Parcelable. The detail screen gets it under "experience".
                intent.putExtra("experience", bean);
                mContext.startActivity(intent);
            }
        });


        return mViewHolder;
    }


}
