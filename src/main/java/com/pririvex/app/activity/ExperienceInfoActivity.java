/*
 * Shows the detail page of one experience entry whose id arrives in the launching intent under
 * "ID". onInitView binds the views and fires two independent GET requests, one for the entry
 * itself and one for its comments, each tagged with its own result code. Both answers come back
 * through getCallback, which routes by that code to inintInfo or inintComment. A response with
 * code 1000 fills the header, rating and horizontal picture strip, or the comment list; any other
 * code shows the server message as a toast. The share icon and the comments label open further
 * screens for the same id.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pririvex.adapter.ExperienceInfoCommentsAdapter;
import com.pririvex.adapter.recycle.ImageScrollAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.ExperienceCommentBean;
import com.pririvex.beans.ExperienceCommentResult;
import com.pririvex.beans.ExperienceInfo;
import com.pririvex.beans.ExperienceInfoResult;
import com.pririvex.utils.Constants;
import com.pririvex.utils.ImageOptions;
import com.pririvex.views.recycle.FullyLinearLayoutManager;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:从业经验详情
 */
public class ExperienceInfoActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {

    private TitleBar titleBar;
    private RatingBar ratingBar ;
    private ImageView image ;
    private TextView name;
    private TextView introduce;
    private TextView describe;
    private TextView price ;
    private TextView reward ;
    private TextView pictures ;
    private RecyclerView recyclerView ;
    private TextView comments ;
    private ListView listView;
    private TextView emptyImage ;
    private TextView emptyCommet ;


    /**
     * Tags given to each HttpGet so getCallback can tell the entry response from the comments
     * response.
     */
    private static final int INFO_CODE = 1;
    private static final int COMMENTS_CODE = 2;
    /**
     * Entry id read once in onInitVariable and reused for both requests, for sharing and for the
     * full comments screen.
     */
    private String ID;
    /**
     * Set to 1 in onInitView and not changed anywhere in this class, so every comments response
     * replaces the list rather than appending to it.
     */
    private int pageIndex;
    private int  totalPage ;
    /**
     * Backing list for the comment adapter; it is changed in place with clear and addAll, followed
     * by notifyDataSetChanged, rather than replaced.
     */
    private List<ExperienceCommentBean> data;
    private ExperienceInfoCommentsAdapter adapter ;




    View.OnClickListener myClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.leftImg:
                    finish();
                    break;
                case R.id.rightImg:
                    Intent i = new Intent(ExperienceInfoActivity.this, ShareActivity.class);
                    i.putExtra("obj_id", ID);
                    i.putExtra("obj_type", Constants.SHARE_PROFESSION);
                    startActivity(i);
                    break;

                case R.id.comments:
                    Intent intent = new Intent(ExperienceInfoActivity.this, ExperienceCommentsActivity.class);
                    // String concatenation turns a null id into the text "null" instead of a null
                    // extra.
                    intent.putExtra("ID",""+ID);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onInitVariable() {
        ID = getIntent().getStringExtra("ID");
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_experience_info);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.topbar_back) ;
        titleBar.getLeftImg().setOnClickListener(myClick);
        titleBar.setRightImg(R.drawable.ic_tab_share);
        titleBar.getRightImg().setOnClickListener(myClick);
        ratingBar= (RatingBar) findViewById(R.id.rating_bar) ;
        image = (ImageView) findViewById(R.id.image) ;
        name = (TextView) findViewById(R.id.name) ;
        introduce= (TextView)findViewById(R.id.introduce) ;
        describe = (TextView) findViewById(R.id.describe) ;
        price = (TextView)findViewById(R.id.price) ;
        reward = (TextView) findViewById(R.id.reward) ;
        pictures=(TextView) findViewById(R.id.pictures) ;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview) ;
        // Horizontal layout for the picture strip that inintInfo fills.
        FullyLinearLayoutManager layoutManager=new FullyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false) ;
        recyclerView.setLayoutManager(layoutManager);
        comments = (TextView)findViewById(R.id.comments) ;
        listView= (ListView) findViewById(R.id.listView) ;
        pictures.setOnClickListener(myClick);
        comments.setOnClickListener(myClick);
        emptyImage=(TextView)findViewById(R.id.emptyImage) ;
        emptyCommet = (TextView) findViewById(R.id.emptyCommet) ;


        pageIndex = 1;
        data = new ArrayList<>();
        adapter = new ExperienceInfoCommentsAdapter(this, data) ;
        // The adapter is attached to the still-empty list before any request runs, so the response
        // only has to fill data and notify.
        listView.setAdapter(adapter);

        getProfessionCont();
        getProfessionComment();
        click();

    }


    private void click (){
    }

    private void getProfessionCont() {

        HttpGet httpGet = new HttpGet(this, this) {
            @Override
            public void onPreExecute() {

            }
        };
        // Arguments are the endpoint followed by the entry id.
        httpGet.execute(new String[]{RequestHttp.GET_PROFESSION_INFO, ID});
        httpGet.setResultCode(INFO_CODE);

    }

    private void getProfessionComment() {

        HttpGet httpGet = new HttpGet(this, this) {
            @Override
            public void onPreExecute() {

            }
        };
        // Endpoint, entry id and two fixed values; this request is sent only once, from
        // onInitView.
        httpGet.execute(new String[]{RequestHttp.GET_PROFESSION_COMMENT, ID,"1","2"});
        httpGet.setResultCode(COMMENTS_CODE);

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
    public void getCallback(int resultCode, String result) {
        // A null or empty body is dropped silently, leaving the views in their initial state.
        if (!TextUtils.isEmpty(result)){
            if (resultCode == INFO_CODE){
                inintInfo(result) ;
            }else{
                // Any code other than INFO_CODE is treated as a comments response.
                inintComment(result) ;
            }
        }
    }

    private void inintComment(String result) {
        ExperienceCommentResult resultBean = new Gson().fromJson(result, ExperienceCommentResult.class);
        // 1000 is the success code; any other code shows the server message and leaves the list as
        // it was.
        if (resultBean.getCode()==1000) {
            totalPage = resultBean.getData().getTotalPage() ;
            // A missing or empty list only reveals the empty label; rows already shown are not
            // cleared.
            if (resultBean.getData().getList()==null||resultBean.getData().getList().size()==0){
                emptyCommet.setVisibility(View.VISIBLE);
            }else{
                // Page 1 replaces the old rows; any other page value would append to them.
                if (pageIndex == 1) {
                    data.clear();
                }
                data.addAll(resultBean.getData().getList());
                adapter.notifyDataSetChanged();
                emptyCommet.setVisibility(View.GONE);
            }
        } else {
            Utils.makeToast(this, resultBean.getMsg());
        }
    }

    private void inintInfo(String result) {
        ExperienceInfoResult resultBean = new Gson().fromJson(result, ExperienceInfoResult.class);
        if (resultBean.getCode()==1000) {
           ExperienceInfo info = resultBean.getData() ;
            ImageLoader.getInstance().displayImage(info.getListImgPath(), image, ImageOptions.getActiveDefault());
            name.setText(info.getCatename());
            titleBar.getTitleText().setText(info.getCatename());
            // The description carries line breaks as literal backslash-r backslash-n characters;
            // replacing them gives real breaks, so the six characters a\r\nb become a, CR, LF, b.
            introduce.setText(info.getDescribe().replace("\\r\\n","\r\n"));
            ratingBar.setRating(info.getProfessionStarlevel());
            // The strip gets a new adapter on every successful response, replacing any previous
            // one.
            ImageScrollAdapter imageScrollAdapter = new ImageScrollAdapter( this , info.getPiclist()) ;
            imageScrollAdapter.setShare(false);
            imageScrollAdapter.setPage_size(4);
            recyclerView.setAdapter(imageScrollAdapter) ;
            // The empty label depends only on whether the picture list has entries.
            if (info.getPiclist().size()==0){
                emptyImage.setVisibility(View.VISIBLE);
            }else{
                emptyImage.setVisibility(View.GONE);
            }
        } else {
            Utils.makeToast(this, resultBean.getMsg());
        }
    }
}
