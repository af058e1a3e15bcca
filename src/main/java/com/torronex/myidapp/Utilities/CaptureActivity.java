/*
 * Scans QR codes from the camera preview. onResume opens the camera and adds a fresh SurfaceView,
 * surfaceCreated starts the preview once that surface exists, and each preview frame reaches
 * onPreviewFrame to be decoded by a QRCodeReader. The first decoded frame stops further callbacks
 * and returns the text, format and raw bytes as the result. onPause removes the preview view and
 * releases the camera, so each resume starts from scratch.
 */
package com.torronex.myidapp.Utilities;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torronex.myidapp.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * Lector de códigos QR: muestra la cámara y decodifica cada cuadro de la vista previa con zxing.
 * Devuelve el texto leído en el extra "result" con RESULT_OK; atrás devuelve RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {

	private Camera camera;
	private final QRCodeReader reader = new QRCodeReader();
	/**
	 * TRY_HARDER trades speed for accuracy, and these hints are passed with every frame decoded.
	 */
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the camera cannot be opened, for example because another app holds it, the screen
		// returns RESULT_CANCELED at once.
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		camera.setPreviewCallback(this);
		SurfaceView preview = new SurfaceView(this);
		preview.getHolder().addCallback(this);
		((FrameLayout) findViewById(R.id.camera_preview)).addView(preview);
	}

	@Override
	protected void onPause() {
		super.onPause();
		((FrameLayout) findViewById(R.id.camera_preview)).removeAllViews();
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// The preview can only start once the surface exists, which is why it starts here and
			// not in onResume.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Descripción: decodifica un cuadro de la vista previa (NV21: su primer plano es la luminancia)
	 * */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		Result result;
		try {
			// The whole frame is the crop area, unmirrored. The luminance plane alone is enough
			// for decoding.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
					0, 0, size.width, size.height, false);
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
		} catch (Exception e) {
			return; // sin código en este cuadro: se espera el siguiente
		}
		// The callback is cleared first so that frames still queued cannot decode again and finish
		// the activity twice.
		cam.setPreviewCallback(null);
		Intent intent = new Intent();
		intent.putExtra("result", result.getText());
		intent.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString());
		intent.putExtra("SCAN_RESULT_BYTES", result.getRawBytes());
		setResult(RESULT_OK, intent);
		finish();
	}
}
