/*
 * Renders the cart as groups: each row is one CartInfoNewBean, labelled by order type, holding one
 * inflated item_my_cart view per CartInfoBean. Check state lives in the beans: the group box
 * copies its flag to its children, a child box recomputes every group flag, and updateCheck sets
 * them all at once. Each change redraws the list and, except in updateCheck, calls
 * MyCartActivity.updateView. Quantity steps are sent to the server, and the bean changes when the
 * server accepts them. A long press hands both positions to the CartDetele callback.
 */
package com.pririvex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.app.activity.MyCartActivity;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.BaseBean;
import com.pririvex.beans.CartInfoBean;
import com.pririvex.beans.CartInfoNewBean;
import com.pririvex.utils.FormatUtils;
import com.pririvex.utils.ImageOptions;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.List;

public class MyCartAdapter extends HolderBaseAdapter<CartInfoNewBean> {


    private BaseActivity mContext;
    /**
     * Receives long-press deletions. It must be set through setDetele before any child row is
     * long-pressed, because the handler calls it without a check.
     */
    private CartDetele detele;

    public MyCartAdapter(BaseActivity mContext, List<CartInfoNewBean> data) {
        this.mContext = mContext;

        this.data = data;
    }

    public void setDetele(CartDetele detele) {
        this.detele = detele;
    }


    public interface CartDetele {
        void delete(int groupPosition,int childPosition);
    }


    /**
     * Select-all switch: sets every group to isCheck, copies each group's flag to its children,
     * and redraws once at the end. It does not call updateView itself.
     */
    public void updateCheck(Boolean isCheck) {
        for (CartInfoNewBean bean : data) {
            bean.setIsCheck(isCheck);
            for (CartInfoBean childBean : bean.getData()) {
                childBean.setIsCheck(bean.getCheck());
            }
        }

        notifyDataSetChanged();

    }

    /**
     * 判断所有的子项是不是被选中  修改type的状态
     */
    private void typeCheck() {
        // A group counts as checked only when the scan reaches the end. With children [checked,
        // checked, unchecked], i stops at 2, which is not the size 3, so the group is cleared. An
        // empty group gives i == 0 == size and is marked checked.
        for (CartInfoNewBean bean : data) {
            int i = 0;
            while (i < bean.getData().size()) {
                if (bean.getData().get(i).getIsCheck()) {
                    i++;
                } else
                    break;
            }
            if (i == bean.getData().size()) {
                bean.setIsCheck(true);
            } else {
                bean.setIsCheck(false);
            }
        }

    }

    /**
     * type选中了  给所有的子类赋值
     */
    private void childCheck(CartInfoNewBean bean) {
        for (CartInfoBean childBean : bean.getData()) {
            childBean.setIsCheck(bean.getCheck());
        }
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {

        ViewHolder mViewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_my_cart_new);

        final CheckBox typeBox = mViewHolder.findViewById(R.id.ticketCheck);
        TextView typeName = mViewHolder.findViewById(R.id.typeName);
        final LinearLayout childItem = mViewHolder.findViewById(R.id.ticketItem);
        // Clears child rows already in the container, so this bind ends with exactly one child
        // view per item of the group.
        childItem.removeAllViewsInLayout();

        final CartInfoNewBean newBean = data.get(position);

        if (newBean.getOrdertype() == 1) {
            typeName.setText("门票");
        } else {
            typeName.setText("照片");
        }


        // The group box reacts through an OnClickListener, so setting its state here fires no
        // callback.
        typeBox.setChecked(newBean.getCheck());


        for (int i = 0; i < newBean.getData().size(); i++) {
            final CartInfoBean bean = newBean.getData().get(i);
            View childView = LayoutInflater.from(mContext).inflate(R.layout.item_my_cart, null);
            ImageView image = childView.findViewById(R.id.image);
            TextView title = childView.findViewById(R.id.title);
            TextView time = childView.findViewById(R.id.time);
            TextView price = childView.findViewById(R.id.price);
            LinearLayout ticket_num = childView.findViewById(R.id.ticket_num);
            TextView picture_num = childView.findViewById(R.id.picture_num);
            TextView edit_reduce = childView.findViewById(R.id.edit_reduce);
            final TextView edit_num = childView.findViewById(R.id.edit_num);
            TextView edit_add = childView.findViewById(R.id.edit_add);
            CheckBox checkBox = childView.findViewById(R.id.checkBox);
            // Type 1 shows the quantity stepper. Type 2 hides both the stepper and the picture
            // count. Any other type keeps the visibility from the inflated layout.
            if (newBean.getOrdertype() == 1) {
                ticket_num.setVisibility(View.VISIBLE);
                picture_num.setVisibility(View.GONE);
            } else if (newBean.getOrdertype() == 2) {
                ticket_num.setVisibility(View.GONE);
                picture_num.setVisibility(View.GONE);
            }

            title.setText(bean.getName());
            time.setText(bean.getDate() + "");
            price.setText("¥" + FormatUtils.format(bean.getSellingPrice()));
            edit_num.setText(bean.getNumber() + "");

            picture_num.setText("x" + bean.getNumber());

            mContext.getImageLoader().displayImage(bean.getMiniImgUrl(), image, ImageOptions.getActiveDefault());

            // The state is restored before the listener is attached, so binding does not fire
            // onCheckedChanged.
            checkBox.setChecked(bean.getIsCheck());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The change flows bean first, then typeCheck recomputes all group flags, then
                    // the list redraws and the activity refreshes. The cast requires the host to
                    // be a MyCartActivity.
                    bean.setIsCheck(isChecked);
                    typeCheck();
                    notifyDataSetChanged();
                    ((MyCartActivity) mContext).updateView();
                }
            });

            final int childPosition = i;
            edit_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is kept as a string and parsed with Integer.valueOf, so it must
                    // hold digits. Decreasing stops at 1: a count of 1 sends no request.
                    if (Integer.valueOf(bean.getNumber()) > 1)
                        updateCartNum(bean, Integer.valueOf(bean.getNumber()) - 1);
                }
            });
            edit_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From 98, a request for 99 is sent. From 99, 100 fails the check, so the bean
                    // is simply set to "99" with no request and no redraw.
                    if (Integer.valueOf(bean.getNumber()) + 1 < 100) {
                        updateCartNum(bean, Integer.valueOf(bean.getNumber()) + 1);
                    } else {
                        bean.setNumber("99");
                    }
                }
            });
            childView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // position and childPosition are captured per child, so the callback gets this
                    // view's indexes. Returning false reports the long click as not consumed.
                    detele.delete(position,childPosition);
                    return false;
                }
            });
            childItem.addView(childView);
        }

        typeBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked is read in the click handler, after the box has toggled, so flag is
                // the new state that childCheck then copies to every child.
                boolean flag = typeBox.isChecked();
                newBean.setIsCheck(flag);
                childCheck(newBean);
                notifyDataSetChanged();
                ((MyCartActivity) mContext).updateView();
            }
        });


        return mViewHolder;
    }

    /**
     * Sends the new quantity for one cart entry and updates the bean only when the Gson-parsed
     * BaseBean has code 1000. Otherwise the bean keeps its old number and only the server's
     * message is shown.
     */
    private void updateCartNum(final CartInfoBean bean, final int number) {
        HttpGet get = new HttpGet(mContext, new HttpGet.InterfaceHttpGet() {
            @Override
            public void getCallback(int resultCode, String result) {
                BaseBean resultBean = new Gson().fromJson(result, BaseBean.class);
                if (resultBean.getCode() == 1000) {
                    Utils.makeToast(mContext, resultBean.getMsg());
                    bean.setNumber("" + number);
                    //数量变化后刷新总价等显示
                    ((MyCartActivity) mContext).updateView();
                    notifyDataSetChanged();
                } else {
                    Utils.makeToast(mContext, resultBean.getMsg());
                }
            }
        }) {
            @Override
            public void onPreExecute() {

            }
        };
        // The arguments go in order: the endpoint constant, the cart id, then the new number as a
        // string.
        get.execute(RequestHttp.UPDATE_CART_NUM, bean.getCartid(), number + "");
    }
}
