/*
 * Shows the user's passport screen. It reads the user_id value from
 * FrameApplication.REQUEST_HEADER, shows it as text and turns it into a QR code bitmap 160 dp
 * wide, converted to pixels by Utils.dip2px. The title bar's back image closes the activity
 * through myClick.
 */
package com.pririvex.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.widgets.TitleBar;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.Utils;
import com.zxing.encode.EncodingHandler;

/**
 * 比如护照
 *
 */
public class BiruPassportActivity extends BaseActivity
{
	private ImageView qrcodrImage;

	private TitleBar titleBar;

	private TextView passport_txt;

	@Override
	protected void onInitVariable()
	{

	}

	@Override
	protected void onInitView(Bundle savedInstanceState)
	{
		setContentView(R.layout.act_biru_passport);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("我的比如护照");
		titleBar.setLeftImg(R.drawable.topbar_back);
		titleBar.getLeftImg().setOnClickListener(myClick);
		qrcodrImage = (ImageView) findViewById(R.id.down_qrcode);
		passport_txt=(TextView)findViewById(R.id.passport_txt);
		// An exception while reading the id or building the QR code is only printed, so the screen
		// still opens, possibly without the image.
		try
		{
			String userId = FrameApplication.REQUEST_HEADER.get("user_id");
			passport_txt.setText(userId);
			Bitmap qrCodeBitmap = EncodingHandler.createQRCode(userId, Utils.dip2px(this, 160.0F));
			qrcodrImage.setImageBitmap(qrCodeBitmap);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	protected void onLoadData()
	{

	}

	@Override
	protected void onRequestData()
	{

	}

	View.OnClickListener myClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			// Only the back image is given this listener, so leftImg is the only case handled.
			case R.id.leftImg:
				finish();
				break;

			}
		}
	};

	@Override
	protected void onUnLoadData()
	{

	}
}
