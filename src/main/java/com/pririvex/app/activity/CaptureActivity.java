package com.pririvex.app.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.EmptyDataResult;
import com.pririvex.utils.Constants;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.Utils;

import java.io.IOException;

/**
 * 扫一扫: shows the camera preview and reads a QR code from its frames. The code's text is a member
 * card id, which is bound to the logged-in user (BIND_MYCARD). A successful bind returns RESULT_OK.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback, HttpGet.InterfaceHttpGet {

	private SurfaceView surfaceView;
	private Camera camera;
	private boolean hasSurface;
	/** The card id last sent, so the frames that keep showing the same code do not send it again. */
	private String cardId;

	@Override
	protected void onInitVariable() {

	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		FrameLayout layout = new FrameLayout(this);
		surfaceView = new SurfaceView(this);
		layout.addView(surfaceView);
		setContentView(layout);
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	protected void onLoadData() {
		camera = Camera.open();
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview(surfaceView.getHolder());
		}
	}

	@Override
	protected void onUnLoadData() {
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	@Override
	protected void onRequestData() {

	}

	private void startPreview(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		String text = decode(data, size.width, size.height);
		if (text != null && !text.equals(cardId)) {
			cardId = text;
			bindCard();
		}
	}

	/**
	 * Reads a QR code from a preview frame (NV21: its first width*height bytes are the
	 * luminance). Returns the code's text, or null when the frame holds none.
	 */
	String decode(byte[] data, int width, int height) {
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	private void bindCard() {
		HttpGet get = new HttpGet(this, this) {
			@Override
			public void onPreExecute() {

			}
		};
		get.execute(RequestHttp.BIND_MYCARD, cardId, FrameApplication.REQUEST_HEADER.get(Constants.TOKEN));
	}

	@Override
	public void getCallback(int resultCode, String result) {
		if (TextUtils.isEmpty(result))
			return;
		EmptyDataResult bean = new Gson().fromJson(result, EmptyDataResult.class);
		if (bean.getCode() == Constants.SucessCode) {
			setResult(RESULT_OK);
			finish();
		} else {
			Utils.makeToast(this, bean.getMsg());
		}
	}
}
