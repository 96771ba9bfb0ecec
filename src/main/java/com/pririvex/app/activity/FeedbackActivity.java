/*
 * Collects a feedback text and a category and posts them to the server. Tapping the category row
 * opens FeedBackTypeActivity for a result, and onActivityResult stores the chosen key in type and
 * shows its label. The submit text in the title bar checks that a category was picked and some
 * text entered before addFeedBack posts both. postCallback toasts the server message and closes
 * the screen on code 1000.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.BaseBean;
import com.pririvex.beans.FeedBackType;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

/**
 * 描述:反馈意见
 */
public class FeedbackActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {

    private TitleBar titleBar;
    private EditText edit ;
    private RelativeLayout layoutType ;
    private TextView typeText ;
    /**
     * Category key as text; the empty string set in onInitView means no category has been chosen
     * yet.
     */
    private String type ;


 View.OnClickListener myClick=new View.OnClickListener() {
     @Override
     public void onClick(View v) {
         switch (v.getId()) {
             case R.id.leftImg:
                 finish();
                 break;
             case R.id.layout_type:
                 // onActivityResult does not check request code 100.
                 startActivityForResult(new Intent(FeedbackActivity.this, FeedBackTypeActivity.class), 100);
                 break;
             case R.id.rightText:
                 if (Utils.strIsNull(type)){
                     Utils.makeToast(FeedbackActivity.this , "请选择反馈类型");
                 }else if (Utils.strIsNull(edit.getText().toString().trim())){
                     Utils.makeToast(FeedbackActivity.this , "请输入反馈内容");
                 }else{
                     addFeedBack();
                 }
                 break ;
             default:
                 break;
         }
     }
 };




    @Override
    protected void onInitVariable() {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {

        setContentView(R.layout.act_feedback) ;

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText("意见反馈");
        titleBar.setLeftImg(R.drawable.topbar_back);
        titleBar.setRightText("提交");
        titleBar.getLeftImg().setOnClickListener(myClick);
        titleBar.getRightText().setOnClickListener(myClick);

        edit=(EditText)findViewById(R.id.edit) ;
        layoutType = (RelativeLayout) findViewById(R.id.layout_type) ;
        layoutType.setOnClickListener(myClick);
        typeText = (TextView)findViewById(R.id.type_text) ;
        type ="" ;

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any returned intent is read as a category pick, whatever the request and result codes. A
        // picker closed without a tap returns no intent, so data is null and the previous choice
        // stays.
        if (data!=null) {
            FeedBackType.DataBean bean = (FeedBackType.DataBean) data.getExtras().getSerializable("Type");
            // Concatenation with an empty string gives the key's text form.
            type = bean.getFeedbackKey() + "";
            typeText.setText(bean.getFeedbackType());
        }
    }

    private void addFeedBack() {

        HttpPost httpPost = new HttpPost(this, this) {
            @Override
            public void onPreExecute() {
            }
        };
        // Arguments: endpoint, feedback text, category key.
        httpPost.execute(new String[]{RequestHttp.ADD_FEEDBACK,edit.getText().toString() ,type});
    }


    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onRequestData() {

    }

    @Override
    protected void onUnLoadData() {

    }

    @Override
    public void postCallback(int resultCode, String result) {
        if (!TextUtils.isEmpty(result)){
            BaseBean resultBean = new Gson().fromJson(result, BaseBean.class);
            // The message is shown for both success and failure.
            Utils.makeToast(this, resultBean.getMsg());
            if (resultBean.getCode() == 1000) {
                finish();
            }
        }
    }
}
