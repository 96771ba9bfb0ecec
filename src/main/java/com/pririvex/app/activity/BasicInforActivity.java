/*
 * Shows the member's basic profile, taken from the intent, and lets each field be edited. Nickname
 * and gender open other activities for a result and copy the returned value into their rows. Birth
 * date, living area, arrival time and transport use pickers built in initPick. A selection first
 * writes the row text, and then a modify method posts that field with the stored token.
 * postCallback handles every reply with a success or failure toast. The Back key closes an open
 * picker before it leaves the screen.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.MemberInfor;
import com.pririvex.utils.CityUtils;
import com.pririvex.utils.Constants;
import com.pririvex.widgets.TitleBar;
import com.pririvex.widgets.pickview.OptionsPickerView;
import com.pririvex.widgets.pickview.TimePickerView;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.LogWriter;
import com.v210.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class BasicInforActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {
	private TitleBar titleBar;

	private RelativeLayout nickname;
	private TextView nicknameTxt;
	private RelativeLayout gender;
	private TextView genderTxt;
	private RelativeLayout birthDate;
	private TextView birthDateTxt;
	private RelativeLayout livingArea;
	private TextView livingAreaTxt;
	private RelativeLayout arrivalTime;
	private TextView arrivalTimeTxt;
	private RelativeLayout trafficMode;
	private TextView trafficModeTxt;

	private TimePickerView datePicker;
	private OptionsPickerView<String> areaPicker;
	private OptionsPickerView<String> trafficPicker;
	private OptionsPickerView<String> timePicker;

	/**
	 * Profile record read from the "basicInfo" extra. It must already be set when onInitView fills
	 * the rows, so the intent has to carry it.
	 */
	private MemberInfor.DataBean.ListBean basic;


	@Override
	protected void onInitVariable() {
		basic = (MemberInfor.DataBean.ListBean) getIntent().getExtras().getSerializable("basicInfo");
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_basic_infor);

		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("基本信息");
		titleBar.setLeftImg(R.drawable.topbar_back);
		titleBar.getLeftImg().setOnClickListener(myClick);

		nicknameTxt = (TextView) findViewById(R.id.nick_name_txt);
		nicknameTxt.setText(basic.getUsername());
		nickname  = (RelativeLayout) findViewById(R.id.nick_name);
		nickname.setOnClickListener(myClick);


		genderTxt = (TextView) findViewById(R.id.gender_txt);
		if (Utils.strNotNull(basic.getSex())){
			genderTxt.setText(basic.getSex());
		} else {
			// An empty sex value shows this fallback label, which the gender click handler later
			// maps to choice 3.
			genderTxt.setText("保密");
		}

		gender  = (RelativeLayout) findViewById(R.id.gender);
		gender.setOnClickListener(myClick);


		birthDateTxt = (TextView) findViewById(R.id.birth_date_txt);
		// The date is shown only when year, month and day are all present. It is joined with "-",
		// the form that initPick parses and modifyBirthDate splits.
		if (Utils.strNotNull(basic.getBirthyear()) && Utils.strNotNull(basic.getBirthmonth()) && Utils.strNotNull(basic.getBirthdate())){
			birthDateTxt.setText(basic.getBirthyear() + "-" + basic.getBirthmonth() + "-" + basic.getBirthdate());
		}

		birthDate  = (RelativeLayout) findViewById(R.id.birth_date);
		birthDate.setOnClickListener(myClick);


		livingAreaTxt = (TextView) findViewById(R.id.living_area_txt);
		// Province and city are joined with "-", the form modifyLiveArea splits back into its two
		// parts.
		if (Utils.strNotNull(basic.getProvinces()) && Utils.strNotNull(basic.getCity())){
			livingAreaTxt.setText(basic.getProvinces() + "-" + basic.getCity());
		}

		livingArea  = (RelativeLayout) findViewById(R.id.living_area);
		livingArea.setOnClickListener(myClick);


		arrivalTimeTxt = (TextView) findViewById(R.id.arrival_time_txt);
		arrivalTimeTxt.setText(basic.getArrive_time());

		arrivalTime = (RelativeLayout) findViewById(R.id.arrival_time);
		arrivalTime.setOnClickListener(myClick);


		trafficModeTxt = (TextView) findViewById(R.id.traffic_mode_txt);
		trafficModeTxt.setText(basic.getTransport());

		trafficMode = (RelativeLayout) findViewById(R.id.traffic_mode);
		trafficMode.setOnClickListener(myClick);


		initPick();
	}

	private void initPick() {
		datePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		// 控制时间范围
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Allows the past hundred years up to the current one. In year Y the range is Y-100 to Y.
		datePicker.setRange(year - 100 , year);
		datePicker.setTitle("选择日期");
		if (Utils.strIsNull(birthDateTxt.getText().toString())){
			datePicker.setTime(new Date());
		} else {
			// SimpleDateFormat is lenient by default, so a stored "1990-5-3" parses as 3 May 1990.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date date = null;
			try {
				date = format.parse(birthDateTxt.getText().toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			datePicker.setTime(date);
		}
		datePicker.setCancelable(true);
		datePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				LogWriter.d(date.getTime() + " -- " + System.currentTimeMillis());
				// Dates at or after the current instant are rejected with a toast, and nothing is
				// saved.
				if (date.getTime() >= System.currentTimeMillis()){
					Utils.makeToast(BasicInforActivity.this, "出生时间必须小于当前时间");
				} else {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					// The row text is set before the request because modifyBirthDate reads the
					// date back from it.
					birthDateTxt.setText(format.format(date));
					modifyBirthDate();
				}
			}});

		final ArrayList<String> timesItems = new ArrayList<>();
		timesItems.add("15分钟");
		timesItems.add("30分钟");
		timesItems.add("45分钟");
		timesItems.add("1小时");
		timesItems.add("1小时以上");

		timePicker = new OptionsPickerView<>(this);
		timePicker.setPicker(timesItems);
		timePicker.setCyclic(false);
		timePicker.setCancelable(true);
		// Preselects the third entry, index 2.
		timePicker.setSelectOptions(2);
		timePicker.setTitle("到店时间");
		timePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// modifyarrivalTime sends the chosen label text itself, not its index.
				arrivalTimeTxt.setText(timesItems.get(options1));
				modifyarrivalTime();
			}
		});

		final ArrayList<String> trafficItems = new ArrayList<>();
		trafficItems.add("驾车");
		trafficItems.add("地铁");
		trafficItems.add("公交");
		trafficItems.add("步行");

		trafficPicker = new OptionsPickerView<>(this);
		trafficPicker.setPicker(trafficItems);
		trafficPicker.setCyclic(false);
		trafficPicker.setCancelable(true);
		trafficPicker.setSelectOptions(2);
		trafficPicker.setTitle("交通方式");
		trafficPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				trafficModeTxt.setText(trafficItems.get(options1));
				// The server gets a one-based code: the first item sends 1 and the fourth sends 4.
				modifyTransport(options1 + 1);
			}
		});


		areaPicker = new OptionsPickerView<>(this);
		final ArrayList<String> pros = CityUtils.getInstance(this).getPro();
		// cities holds one city list per province in the same order as pros, so
		// cities.get(options1) is the list for the chosen province.
		final ArrayList<ArrayList<String>> cities = CityUtils.getInstance(this).getCity();
		areaPicker.setPicker(pros, cities, true);
		areaPicker.setCancelable(true);
		areaPicker.setSelectOptions(0,0);
		areaPicker.setTitle("居住区域");
		areaPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				livingAreaTxt.setText(pros.get(options1) + "-" + cities.get(options1).get(option2));
				modifyLiveArea();
			}
		});

	}

	private void modifyBirthDate() {
		HttpPost post = new HttpPost(this, this) {
			@Override
			public void onPreExecute() {
			}
		};

		final String token = FrameApplication.REQUEST_HEADER.get(Constants.TOKEN);
		// Example: "1990-05-03" splits into "1990", "05" and "03", which are sent as year, month
		// and day.
		String[] birth = birthDateTxt.getText().toString().split("-");
		post.execute(RequestHttp.API_UPDATE_BIRTHDATE,token, birth[0], birth[1], birth[2]);
	}

	private void modifyLiveArea() {
		HttpPost post = new HttpPost(this, this) {
			@Override
			public void onPreExecute() {
			}
		};

		final String token = FrameApplication.REQUEST_HEADER.get(Constants.TOKEN);
		String[] area = livingAreaTxt.getText().toString().split("-");
		// Sends province then city, taken from the text written by the area picker or by
		// onInitView.
		post.execute(RequestHttp.API_UPDATE_LIVINGAREA,token, area[0], area[1]);
	}

	private void modifyarrivalTime() {
		HttpPost post = new HttpPost(this, this) {
			@Override
			public void onPreExecute() {
			}
		};

		final String token = FrameApplication.REQUEST_HEADER.get(Constants.TOKEN);
		post.execute(RequestHttp.API_UPDATE_ARRIVALDATE,token, arrivalTimeTxt.getText().toString());
	}

	private void modifyTransport(int transport) {
		HttpPost post = new HttpPost(this, this) {
			@Override
			public void onPreExecute() {
			}
		};

		final String token = FrameApplication.REQUEST_HEADER.get(Constants.TOKEN);
		post.execute(RequestHttp.API_UPDATE_TRANSPORT,token, transport + "");
	}


	View.OnClickListener myClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.nick_name:
					// Request code 100 pairs with the branch in onActivityResult that reads the
					// "username" extra.
					startActivityForResult(new Intent(BasicInforActivity.this, NicknameModifyActivity.class).putExtra("username", nicknameTxt.getText().toString()), 100);
					break;
				case R.id.gender:
					Bundle b = new Bundle();
					// Maps the current label to the "select" extra. Text containing 男 gives 1 and
					// text containing 女 gives 2. Anything else, including the fallback label,
					// gives 3.
					if(genderTxt.getText().toString().contains("男")){
						b.putInt("select", 1);
					} else if (genderTxt.getText().toString().contains("女")){
						b.putInt("select", 2);
					} else {
						b.putInt("select", 3);
					}

					// Request code 101 pairs with the branch in onActivityResult that reads the
					// "sex" extra.
					startActivityForResult(new Intent(BasicInforActivity.this, GenderModifyActivity.class).putExtras(b), 101);
					break;
				case R.id.birth_date:
					datePicker.show();
					break;
				case R.id.living_area:
					areaPicker.show();
					break;
				case R.id.arrival_time:
					timePicker.show();
					break;
				case R.id.traffic_mode:
					trafficPicker.show();
					break;


				case R.id.leftImg:
					finish();
					break;
			}
		}
	};

	@Override
	protected void onLoadData() {

	}

	@Override
	protected void onUnLoadData() {

	}

	@Override
	protected void onRequestData() {

	}

	/**
	 * All four field updates share this callback, so the toast does not say which field it refers
	 * to. The row already shows the new value whether or not the update succeeded.
	 */
	@Override
	public void postCallback(int resultCode, String result) {
		try {
			JSONObject object = new JSONObject(result);
			int code = object.getInt("code");
			if (code == Constants.SucessCode) {
				Utils.makeToast(this, "信息修改成功");
			} else {
				Utils.makeToast(BasicInforActivity.this, "信息修改失败");
			}
		} catch (Exception e) {
			Utils.makeToast(BasicInforActivity.this, "信息修改失败");
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK changes a row. The extra names read here must match what the child
		// activities put back.
		if (resultCode == RESULT_OK){
			if(requestCode==100){
				nicknameTxt.setText(data.getExtras().getString("username"));
			} else if (requestCode == 101){
				genderTxt.setText(data.getExtras().getString("sex"));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Checks the pickers in a fixed order and closes the first whose isDismissing() is
			// false, consuming the key. Back reaches the default handling only when none qualify.
			if (!datePicker.isDismissing()){
				datePicker.dismiss();
				return true;
			}
			if (!areaPicker.isDismissing()){
				areaPicker.dismiss();
				return true;
			}
			if (!timePicker.isDismissing()){
				timePicker.dismiss();
				return true;
			}
			if (!trafficPicker.isDismissing()){
				trafficPicker.dismiss();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
