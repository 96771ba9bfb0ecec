/*
 * Shows one picture full-screen in a zoomable pager and lets the user share it, or collect and
 * uncollect it. onInitVariable reads the PictureBean from the "pictrue" extra and the share flag
 * from the "share" extra. initView builds the pager over imagesList, which starts empty.
 * onRequestData then adds a single URL and sets the collect checkbox from the bean. Tapping the
 * checkbox posts an add or delete request, tagged with a result code, and postCallback toasts the
 * server's reply for either code. Share opens ShareActivity with the picture id and type.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.BaseBean;
import com.pririvex.beans.PictureBean;
import com.pririvex.utils.Constants;
import com.pririvex.utils.ImageOptions;
import com.pririvex.widgets.TitleBar;
import com.pririvex.widgets.photoview.HackyViewPager;
import com.pririvex.widgets.photoview.PhotoView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;

public class PictrueViewActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {

    /**
     * Tags set on each request so postCallback can tell add responses from delete responses.
     */
    static final int ADD_COLLECTION_CODE = 1;
    static final int DEL_COLLECTION_CODE = 2;

    private TitleBar titleBar;
    private ViewPager mViewPager;
    private PhotoPagerAdapter adapter = null;
    private ImageView share;
    private CheckBox collect;
    private PictureBean bean;
    /**
     * Controls whether the collect and share buttons appear; it defaults to true when the extra is
     * absent.
     */
    private boolean isShare;
    /**
     * The adapter holds this same list instance, so URLs added later show once
     * notifyDataSetChanged is called.
     */
    private ArrayList<String> imagesList = new ArrayList<String>();


    @Override
    protected void onInitVariable() {
        // getExtras() returns null for an intent with no extras, so this screen must be started
        // with at least the picture extra.
        bean = (PictureBean) getIntent().getExtras().getParcelable("pictrue");
        isShare = getIntent().getExtras().getBoolean("share", true);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_pictrue_view);
        initView();
        initEvent();
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.topbar_back);
        titleBar.setTitleText("查看大图");
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        adapter = new PhotoPagerAdapter(this, imagesList);
        mViewPager.setAdapter(adapter);
        collect = (CheckBox) findViewById(R.id.collect);
        share = (ImageView) findViewById(R.id.share);
        // GONE rather than INVISIBLE, so the hidden buttons take no space in the layout.
        if (isShare) {
            collect.setVisibility(View.VISIBLE);
            share.setVisibility(View.VISIBLE);
        } else {
            collect.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        titleBar.getLeftImg().setOnClickListener(myClick);
        share.setOnClickListener(myClick);
        collect.setOnClickListener(myClick);
    }

    /**
     * 点击事件
     */
    View.OnClickListener myClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.leftImg:
                    PictrueViewActivity.this.finish();
                    break;
                case R.id.collect:
                    // A CheckBox toggles itself before its click listener runs, so this reads the
                    // new state: checked means add, unchecked means delete.
                    boolean isChecked = collect.isChecked();
                    if (isChecked) {
                        addCollection();
                    } else {
                        delCollection();
                    }
                    break;
                case R.id.share:
                    Intent intent = new Intent(PictrueViewActivity.this, ShareActivity.class);
                    // The numeric id is turned into a string by concatenating it with an empty
                    // string.
                    intent.putExtra("obj_id", bean.getId() + "");
                    intent.putExtra("obj_type", Constants.SHARE_PICTURE);
                    startActivity(intent);
                    break;
            }
        }
    };

    CompoundButton.OnCheckedChangeListener checkedChangelistener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (isChecked) {
                addCollection();

            } else {
                delCollection();
            }
        }
    };

    private void addCollection() {
        HttpPost post = new HttpPost(this, this) {
            @Override
            public void onPreExecute() {

            }
        };
        // Sends the picture id and the collect type, then tags the request with
        // ADD_COLLECTION_CODE for postCallback.
        post.execute(RequestHttp.ADD_COLLECTION, bean.getId() + "", Constants.COLLECT_PICTURE);
        post.setResultCode(ADD_COLLECTION_CODE);
    }

    private void delCollection() {
        HttpPost post = new HttpPost(this, this) {
            @Override
            public void onPreExecute() {

            }
        };
        // Same request shape as addCollection, but to the delete endpoint and tagged with
        // DEL_COLLECTION_CODE.
        post.execute(RequestHttp.DEL_COLLECTION, bean.getId() + "", Constants.COLLECT_PICTURE);
        post.setResultCode(DEL_COLLECTION_CODE);
    }

    @Override
    public void postCallback(int resultCode, String result) {
        // A null or empty response is ignored, so no toast appears.
        if (!TextUtils.isEmpty(result)) {
            if (resultCode == ADD_COLLECTION_CODE) {
                Gson gson = new Gson();
                BaseBean resultBean = gson.fromJson(result, BaseBean.class);
                // Code 1000 and every other code both toast the server's message, so the user sees
                // whatever text the server returns.
                if (resultBean.getCode() == 1000) {
                    Utils.makeToast(this, resultBean.getMsg());
                } else {
                    Utils.makeToast(this, resultBean.getMsg());
                }
            } else if (resultCode == DEL_COLLECTION_CODE) {
                Gson gson = new Gson();
                BaseBean resultBean = gson.fromJson(result, BaseBean.class);
                if (resultBean.getCode() == 1000) {
                    Utils.makeToast(this, resultBean.getMsg());
                } else {
                    Utils.makeToast(this, resultBean.getMsg());
                }
            }
        }
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onRequestData() {
        // Uses the mid-size URL unless Utils.strIsNull flags it, in which case it falls back to
        // the original image URL.
        imagesList.add(Utils.strIsNull(bean.getMid_img_url()) ? bean.getOriginal_img_url() : bean.getMid_img_url());
        adapter.notifyDataSetChanged();
        // setChecked does not fire the OnClickListener, so restoring the saved collect state sends
        // no request.
        collect.setChecked(bean.getIsCollect() == 1 ? true : false);
    }

    @Override
    protected void onUnLoadData() {

    }

    /**
     * Builds one zoomable PhotoView per URL, loading it asynchronously through ImageLoader with
     * the shared display options.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        ArrayList<String> imagesList = null;
        private BaseActivity context;

        public PhotoPagerAdapter(BaseActivity context, ArrayList<String> data) {
            this.context = context;
            imagesList = data;
        }

        @Override
        public int getCount() {
            return imagesList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A fresh view is created, added to the container and returned as the page key, which
            // isViewFromObject matches by identity.
            PhotoView photoView = new PhotoView(context);
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageLoader.getInstance().displayImage(imagesList.get(position), photoView, ImageOptions.getActiveRoundDefault());
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view object that instantiateItem returned for this page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * initView always assigns a HackyViewPager here, so this returns true from then on and false
     * before it.
     */
    private boolean isViewPagerActive() {
        return (mViewPager != null && mViewPager instanceof HackyViewPager);
    }
}
