/*
 * Collects a comment for one object (a star rating, text of at least 10 characters, up to five
 * photos and an anonymous flag) and posts it through HttpPost, then opens EvaluateResultActivity
 * with the returned diamond count. The text watcher and the rating listener switch the title bar's
 * right-hand submit text on and off. Tapping the camera tile or a photo slot sets currImg and
 * opens an action sheet. The camera or gallery result returns in onActivityResult, which sets
 * path; getImageToView shows that file in slot currImg and records it in imgs. evaluateClick sends
 * the recorded paths with the form fields, and postCallback parses the JSON reply.
 */
package com.pririvex.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.EvaluateResult;
import com.pririvex.utils.Constants;
import com.pririvex.utils.ImageOptions;
import com.pririvex.utils.StorageUtils;
import com.pririvex.widgets.ActionSheetDialog;
import com.pririvex.widgets.TitleBar;
import com.pririvex.widgets.ratingbar.StarLayoutParams;
import com.pririvex.widgets.ratingbar.StarLinearLayout;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EvaluateActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {

	private TitleBar titleBar;
	private EditText evaluateEdit;
	private LinearLayout textLengthLy;
	private CheckBox evaluateBox;
	private StarLinearLayout ratingBar;
	private TextView evaluateHint;
	/**
	 * Read from the launching intent's extras and passed unchanged as arguments of the comment
	 * request.
	 */
	private String obj_id,obj_type,experice_data;
	/**
	 * Five photo slots indexed 0 to 4; the same index is used by currImg and as the key in imgs.
	 */
	private RelativeLayout cameraLayout, photoLayout0, photoLayout1,
			photoLayout2, photoLayout3, photoLayout4;
	private ImageView photoImage0, photoImage1, photoImage2, photoImage3,
			photoImage4, photoClear0, photoClear1, photoClear2, photoClear3,
			photoClear4;
	/**
	 * Request codes given to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int SELECT_CAMER = 0;
	private static final int SELECT_PICTURE = 1;
	private static final int SELECT_RESULT = 2;
	/**
	 * File path of the latest image: for the camera it is set before launch as the output target,
	 * for the gallery only after the pick resolves.
	 */
	private String path = "";
	/**
	 * Slot, 0 to 4, that the next returned image is written into.
	 */
	private int currImg = 0;
	/**
	 * Slot index to file path. SparseArray keeps keys sorted, so picking slot 3 and then slot 0
	 * gives keys [0, 3], and evaluateClick sends the paths in slot order. Putting into an existing
	 * slot replaces its path, so each slot holds at most one image.
	 */
	private SparseArray<String> imgs = new SparseArray<String>();

	@Override
	protected void onInitVariable() {
		// getStringExtra yields null for any extra the caller did not supply.
		obj_id = getIntent().getStringExtra("obj_id");
		obj_type = getIntent().getStringExtra("obj_type");
		experice_data = getIntent().getStringExtra("experice_data");
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_evaluate);
		// Back after the system killed the screen while the camera was open.
		if (savedInstanceState != null) {
			path = savedInstanceState.getString("path");
			currImg = savedInstanceState.getInt("currImg");
		}
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("评价");
		titleBar.setLeftImg(R.drawable.topbar_back);
		titleBar.getLeftImg().setOnClickListener(myClick);
		titleBar.setRightText("提交");
		// Submit starts disabled; it becomes enabled only once the text has at least 10 characters
		// and a star has been chosen.
		titleBar.getRightText().setEnabled(false);
		titleBar.getRightText().setTextColor(
				getResources().getColor(R.color.fontLightBlack));
		titleBar.getRightText().setOnClickListener(myClick);
		textLengthLy = (LinearLayout) findViewById(R.id.textLengthLy);
		ratingBar = (StarLinearLayout) findViewById(R.id.rating_bar);
		// 设置属性
		StarLayoutParams params = new StarLayoutParams();
		// Five selectable stars with none selected, so a current star count of 0 means "not rated
		// yet" and blocks submission.
		params.setNormalStar(getResources().getDrawable(R.drawable.ic_rating_empty))
			  .setSelectedStar(getResources().getDrawable(R.drawable.ic_rating_full))
			  .setSelectable(true)
			  .setSelectedStarNum(0)
		      .setTotalStarNum(5);
		ratingBar.setStarParams(params);
		
		evaluateEdit = (EditText) findViewById(R.id.evaluate_edit);
		evaluateHint = (TextView) findViewById(R.id.evaluate_hint);
		cameraLayout = (RelativeLayout) findViewById(R.id.camera);
		cameraLayout.setOnClickListener(myClick);
		photoLayout0 = (RelativeLayout) findViewById(R.id.photo_layout_00);
		photoLayout0.setOnClickListener(myClick);
		photoLayout1 = (RelativeLayout) findViewById(R.id.photo_layout_01);
		photoLayout1.setOnClickListener(myClick);
		photoLayout2 = (RelativeLayout) findViewById(R.id.photo_layout_02);
		photoLayout2.setOnClickListener(myClick);
		photoLayout3 = (RelativeLayout) findViewById(R.id.photo_layout_03);
		photoLayout3.setOnClickListener(myClick);
		photoLayout4 = (RelativeLayout) findViewById(R.id.photo_layout_04);
		photoLayout4.setOnClickListener(myClick);
		photoImage0 = (ImageView) findViewById(R.id.photo_image_00);
		photoImage1 = (ImageView) findViewById(R.id.photo_image_01);
		photoImage2 = (ImageView) findViewById(R.id.photo_image_02);
		photoImage3 = (ImageView) findViewById(R.id.photo_image_03);
		photoImage4 = (ImageView) findViewById(R.id.photo_image_04);
		photoClear0 = (ImageView) findViewById(R.id.photo_clear_00);
		photoClear0.setVisibility(View.GONE);
		photoClear1 = (ImageView) findViewById(R.id.photo_clear_01);
		photoClear1.setVisibility(View.GONE);
		photoClear2 = (ImageView) findViewById(R.id.photo_clear_02);
		photoClear2.setVisibility(View.GONE);
		photoClear3 = (ImageView) findViewById(R.id.photo_clear_03);
		photoClear3.setVisibility(View.GONE);
		photoClear4 = (ImageView) findViewById(R.id.photo_clear_04);
		photoClear4.setVisibility(View.GONE);
		evaluateBox = (CheckBox)findViewById(R.id.anonymous_box);
		
		evaluateEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s != null) {
					// Below 10 characters the hint shows how many are still needed, e.g. 7 typed
					// gives "3".
					if (s.length() < 10) {
						titleBar.getRightText().setEnabled(false);
						titleBar.getRightText().setTextColor(getResources().getColor(R.color.fontLightBlack));
						textLengthLy.setVisibility(View.VISIBLE);
						evaluateHint.setText(""+(10 - s.length()));
					} else {
						// Enough text but no star still keeps submit disabled.
						if(ratingBar.getLogic().getCurStarNum() == 0){
							titleBar.getRightText().setEnabled(false);
							titleBar.getRightText().setTextColor(getResources().getColor(R.color.fontLightBlack));
						}else{
							titleBar.getRightText().setEnabled(true);
							titleBar.getRightText().setTextColor(getResources().getColor(R.color.white));
						}
						textLengthLy.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		ratingBar.setOnChangeListener(new StarLinearLayout.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(float rating) {
				// This listener only ever enables submit, and only when the text is long enough;
				// the click handler still rejects a zero star count.
				if(evaluateEdit.getText().length()>=10){
					titleBar.getRightText().setEnabled(true);
					titleBar.getRightText().setTextColor(getResources().getColor(R.color.white));
				}
			}
		});
	}

	View.OnClickListener myClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.camera:
				// The camera tile targets the first empty slot, e.g. with slots 0 and 1 filled it
				// picks 2.
				currImg = getCurrIndex();
				showDialog();
				break;
			case R.id.photo_layout_00:
				// Tapping an existing slot reselects it, so the new image replaces the old one
				// there.
				currImg = 0;
				showDialog();
				break;
			case R.id.photo_layout_01:
				currImg = 1;
				showDialog();
				break;
			case R.id.photo_layout_02:
				currImg = 2;
				showDialog();
				break;
			case R.id.photo_layout_03:
				currImg = 3;
				showDialog();
				break;
			case R.id.photo_layout_04:
				currImg = 4;
				showDialog();
				break;
			case R.id.leftImg:
				finish();
				break;
			case R.id.rightText:
				// Checked again at click time in this order: stars, empty text, then length, each
				// with its own toast before anything is sent.
				if(ratingBar.getLogic().getCurStarNum() == 0){
					Utils.makeToast(EvaluateActivity.this, "请评星");
				}else{
					if (Utils.strIsNull(evaluateEdit.getText().toString())) {
						Utils.makeToast(EvaluateActivity.this, "请输入评价内容");
					}else if(evaluateEdit.getText().toString().length() < 10){
						Utils.makeToast(EvaluateActivity.this, "内容长度至少为10");
					}else{
						evaluateClick();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	// First slot 0..4 without an image; the last slot if all are taken
	private int getCurrIndex(){
		int[] keys = {0, 1, 2, 3, 4};
		int key = 0;
		// For each candidate key the inner loop scans all stored keys; reaching imgs.size() means
		// the key is absent, so it is returned. With imgs holding {0, 1, 3} it returns 2; with all
		// five taken the loop ends with key 4.
		for(int i=0;i<keys.length;i++){
			key = keys[i];
			int position;
			for(position=0;position<imgs.size() && key != imgs.keyAt(position);position++){
			}
			if(position == imgs.size()){
				break;
			}
		}
		return key;
	}

	private void showDialog() {
		ActionSheetDialog dialog = new ActionSheetDialog(EvaluateActivity.this).builder();
		dialog.setCancelable(true);
		dialog.setCancelItemColor(ActionSheetDialog.SheetItemColor.Blue);
		dialog
				.addSheetItem("拍照上传", ActionSheetDialog.SheetItemColor.Red,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
							try{
								// Set before launch because the camera writes to this file and
								// onActivityResult reads path back; it is also saved in the
								// instance state.
								path = StorageUtils.UP
										+ "/"
										+ StorageUtils.getInstance()
												.getPhotoName();
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// EXTRA_OUTPUT makes the camera app write the full image to that
								// file, so the camera branch of onActivityResult does not read the
								// returned intent.
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(path)));
								startActivityForResult(intent, SELECT_CAMER);
							}catch (ActivityNotFoundException e){
								Utils.makeToast(EvaluateActivity.this, "抱歉，您手机暂未安装相机");
							}catch (Exception e){
								Utils.makeToast(EvaluateActivity.this, "抱歉，相机打开出错，请稍后重试");
							}
							}
						})
				.addSheetItem("从相册中选择", ActionSheetDialog.SheetItemColor.Red,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent(
										Intent.ACTION_GET_CONTENT);
								// Only openable image content is offered, and the chooser lets the
								// user pick which app supplies it.
								intent.addCategory(Intent.CATEGORY_OPENABLE);
								intent.setType("image/*");
								startActivityForResult(Intent.createChooser(intent,
										"选择图片"), SELECT_PICTURE);
							}
						});
		dialog.show();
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
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored in onInitView, so a recreated screen still knows the camera's target file and
		// the slot it belongs to.
		outState.putString("path", path);
		outState.putInt("currImg", currImg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than a cancel is handled.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case SELECT_CAMER:
				// Shows the file at path set before launch, but only while external storage is
				// mounted.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					getImageToView();
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_LONG).show();
				}
				break;
			case SELECT_PICTURE:
				// Resolves the content URI through the DATA column. When that column is null, it
				// falls back to the zxing Utils.getPath helper; with no path the slot is left as is.
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(data.getData(), proj,
						null, null, null);
				// Cleared first, so a failed lookup cannot reuse the previous image's path.
				path = null;
				if (cursor.moveToFirst()) {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					path = cursor.getString(column_index);
					if(path == null){
						path = com.zxing.utils.Utils.getPath(getApplicationContext(), data.getData());
					}
				}
				cursor.close();
				if (path != null) {
					getImageToView();
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getImageToView() {
		switch (currImg) {
		case 0:
			getImageLoader().displayImage("file://" + path, photoImage0, ImageOptions.getSquareRoundDefault());
			break;
		case 1:
			getImageLoader().displayImage("file://" + path, photoImage1, ImageOptions.getSquareRoundDefault());
			break;
		case 2:
			getImageLoader().displayImage("file://" + path, photoImage2, ImageOptions.getSquareRoundDefault());
			break;
		case 3:
			getImageLoader().displayImage("file://" + path, photoImage3, ImageOptions.getSquareRoundDefault());
			break;
		case 4:
			getImageLoader().displayImage("file://" + path, photoImage4, ImageOptions.getSquareRoundDefault());
			break;
		default:
			break;
		}
		imgs.put(currImg, path);
	}

    private void evaluateClick() {
		// Values are taken in ascending slot order.
		List<String> arrayList = new ArrayList<String>();
		for (int i = 0; i < imgs.size(); i++) {
			arrayList.add(imgs.valueAt(i));
		}
		// This activity is the callback, so the server reply arrives in postCallback.
		HttpPost post = new HttpPost(this, EvaluateActivity.this,
				arrayList) {
			@Override
			public void onPreExecute() {

			}
		};
		// The anonymous checkbox is sent as 1 or 0.
		int isNiming = evaluateBox.isChecked() ? 1 : 0;
		// Positional string arguments; the float star count is truncated to an int, e.g. 4.0
		// becomes "4".
		post.execute(new String[] { 
				RequestHttp.API_ADD_COMMENT,
				obj_id,
				obj_type,
				evaluateEdit.getText().toString(),
				(int)ratingBar.getLogic().getCurStarNum() + "",
				experice_data,
				isNiming+""});
	}

	@Override
	public void postCallback(int resultCode, String result) {
		// Any exception while parsing or reading the reply drops to the catch, which shows a
		// message only for a missing network or an empty reply.
		try {
			Gson gson = new Gson();
			EvaluateResult bean = gson.fromJson(result, EvaluateResult.class);
			Utils.makeToast(this, bean.getMsg());
			// On success the diamond count goes to the result screen and this form is finished, so
			// back does not return to it.
			if(bean.getCode() == Constants.SucessCode){
				Intent intent = new Intent(this, EvaluateResultActivity.class);
				intent.putExtra("diamonds", bean.getData().getDiamonds_nums());
				startActivity(intent);
				finish();
			}
		} catch (Exception ex) {
			NetworkInfo networkInfo = Utils.getNetworkInfo(this);
			if (networkInfo == null) {
				Utils.makeToast(this, "当前网络不可用，请检查网络设置");
			} else if (Utils.strIsNull(result)) {
				Utils.makeToast(this, "链接超时");
			}
		}
	}
}
