/*
 * Shows the details of one experience visit passed in the intent under "experience". onRequestData
 * sends its product ID, diamonds and visit date with the saved token, and getCallback parses the
 * reply with Gson. It fills the title, name, formatted date and diamond count, then hands the
 * picture list to a horizontal ImageScrollAdapter through setValue. The reply is kept in dataBean,
 * which the photo row reads when tapped; the evaluate row uses only the intent's experience.
 */
package com.pririvex.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririvex.adapter.recycle.ImageScrollAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.MyExperience;
import com.pririvex.beans.MyExperienceInfor;
import com.pririvex.beans.MyPictureBean;
import com.pririvex.utils.Constants;
import com.pririvex.utils.DateUtils;
import com.pririvex.views.recycle.FullyLinearLayoutManager;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;

public class MyExperienceInfoActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {
    private TitleBar titleBar;
    /**
     * Read in onInitVariable and needed by onRequestData and the evaluate tap; if the extra is
     * missing, both throw a NullPointerException on it.
     */
    private MyExperience.DataBean.ListBean experience;
    private TextView ProductName,expericeDate,biru_stone,emptyView;
    private ImageView moreRight;
    private RecyclerView recyclerView;
    private ImageScrollAdapter adapter;
    /**
     * Null until a reply with the success code arrives; setValue and the photo tap both read it,
     * which is why the photo row stays disabled until then.
     */
    private MyExperienceInfor.DataBean dataBean;
    private RelativeLayout toEvaluate,toPicture;
    @Override
    protected void onInitVariable() {
        experience = (MyExperience.DataBean.ListBean) getIntent().getSerializableExtra("experience");

    }

    @SuppressLint("NewApi")
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_my_experience_infor);
        titleBar= (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.topbar_back);
        titleBar.getLeftImg().setOnClickListener(myClick);
        ProductName= (TextView) findViewById(R.id.ProductName);
        expericeDate= (TextView) findViewById(R.id.expericeDate);
        biru_stone= (TextView) findViewById(R.id.biru_stone);
        toEvaluate= (RelativeLayout) findViewById(R.id.to_evaluate);
        toEvaluate.setOnClickListener(myClick);
        toPicture= (RelativeLayout) findViewById(R.id.to_picture);
        toPicture.setOnClickListener(myClick);
        // Off until setValue has the photos to open.
        toPicture.setEnabled(false);
        moreRight= (ImageView) findViewById(R.id.more_right);
        recyclerView= (RecyclerView) findViewById(R.id.recyclerview);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        emptyView= (TextView) findViewById(R.id.emptyView);

    }
    /**
     * Needs dataBean set; it is called only from getCallback after the fields are filled. The row
     * is enabled only when the list has at least one picture, so an empty list shows emptyView and
     * the tap never fires for it.
     */
    private void setValue(){
        adapter=new ImageScrollAdapter(this,dataBean.getPictureList());

        adapter.setCanBuy(true);
        adapter.setImageType(1);
        recyclerView.setAdapter(adapter);
        if (dataBean.getPictureList().size()==0){
            emptyView.setVisibility(View.VISIBLE);
            moreRight.setVisibility(View.GONE);
            toPicture.setEnabled(false);
        }else {
            emptyView.setVisibility(View.GONE);
            moreRight.setVisibility(View.VISIBLE);
            toPicture.setEnabled(true);
        }
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onRequestData() {
        // The empty onPreExecute override does not call super, so no pre-execution step of HttpGet
        // runs for this request.
        HttpGet get =new HttpGet(MyExperienceInfoActivity.this ,MyExperienceInfoActivity.this){
            @Override
            public void onPreExecute() {

            }
        };
        String token= FrameApplication.REQUEST_HEADER.get(Constants.TOKEN);
        // The three values are turned into strings with +"", e.g. a product ID of 12 is sent as
        // "12"; the reply comes back in getCallback.
        get.execute(RequestHttp.API_MY_EXPERIENCECONT,token,experience.getProductID()+"",experience.getDiamonds()+"",experience.getExpericeDate()+"");

    }


    @Override
    protected void onUnLoadData() {

    }
    View.OnClickListener myClick =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent=new Intent();
            switch (v.getId()){
                case R.id.leftImg:
                    finish();
                    break;
                case R.id.to_evaluate:
                    intent.setClass(MyExperienceInfoActivity.this,EvaluateActivity.class);
                    intent.putExtra("obj_id",experience.getProductID()+"");
                    // obj_type "1" and the visit date go with the product ID to EvaluateActivity.
                    intent.putExtra("obj_type","1");
                    intent.putExtra("experice_data",experience.getExpericeDate()+"");
                    startActivity(intent);
                    break;
                case R.id.to_picture:
                    //进入照片列表
                    MyPictureBean myPictureBean=new MyPictureBean();
                    // Copies the reply's date, product and pictures into a MyPictureBean so
                    // PictureDetailActivity gets them as one extra; imageType 1 matches the type
                    // set on the adapter.
                    myPictureBean.setExpericeDate(dataBean.getExpericeDate());
                    myPictureBean.setProductID(dataBean.getProductID()+"");
                    myPictureBean.setProductName(dataBean.getProductName());
                    myPictureBean.setPictureList(dataBean.getPictureList());
                    intent.setClass(MyExperienceInfoActivity.this,PictureDetailActivity.class);
                    intent.putExtra("imageType",1);
                    intent.putExtra("Bean",myPictureBean);
                    startActivity(intent);

                    break;
            }
        }
    };

    @Override
    public void getCallback(int resultCode, String result) {
        try{
            MyExperienceInfor bean=new Gson().fromJson(result,MyExperienceInfor.class);
            // Any other code leaves the screen as first drawn, with the photo row still disabled.
            if (bean.getCode()==Constants.SucessCode){
                dataBean=bean.getData();
                titleBar.setTitleText(dataBean.getProductName());
                ProductName.setText(dataBean.getProductName());
                // The date comes as the string of a long; if Long.valueOf cannot parse it, the
                // catch ends the update here, leaving the diamond count unset and setValue
                // uncalled, though dataBean is already assigned.
                expericeDate.setText(DateUtils.getDateTimeString(Long.valueOf(dataBean.getExpericeDate())));
                biru_stone.setText(dataBean.getDiamonds()+"");
                setValue();


            }
        }catch (Exception e){

        }
    }
}
