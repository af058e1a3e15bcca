/*
 * Reads the card id, profile name and count from the launching intent, shows them as text and
 * renders the id as a square QR image with zxing. If encoding fails, the error is only logged and
 * the image view stays empty.
 */
package com.torronex.myidapp.Activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torronex.myidapp.R;

/**
 * Muestra el código QR de una tarjeta: el id de la tarjeta ("idtarjeta"), que el lector devuelve
 * tal cual como id; arriba, el perfil ("perfil") y su posición ("conteo").
 */
public class ActivityVerQrcode extends Activity {

	private static final int TAMANO_QR = 600;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verqrcode);
		String idTarjeta = getIntent().getStringExtra("idtarjeta");
		((TextView) findViewById(R.id.tv_perfil_nombre)).setText(getIntent().getStringExtra("perfil"));
		((TextView) findViewById(R.id.tv_perfil_conteo)).setText(getIntent().getStringExtra("conteo"));
		((TextView) findViewById(R.id.tv_qrcode_id)).setText(getString(R.string.txt_mitarjeta_id_qrcode) + " " + idTarjeta);
		try {
			((ImageView) findViewById(R.id.iv_qrcode)).setImageBitmap(generarQr(idTarjeta));
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Descripción: dibuja el código QR del texto, negro sobre blanco
	 * */
	private Bitmap generarQr(String texto) throws WriterException {
		// The requested size is 600 by 600 pixels, and the writer scales the modules and margin to
		// fill that size.
		BitMatrix matriz = new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, TAMANO_QR, TAMANO_QR);
		// The BitMatrix is copied row by row into an ARGB array at index y * width + x. For a
		// 600-wide matrix, the pixel at x 5, y 2 lands at index 1205.
		int[] pixeles = new int[matriz.getWidth() * matriz.getHeight()];
		for (int y = 0; y < matriz.getHeight(); y++)
			for (int x = 0; x < matriz.getWidth(); x++)
				pixeles[y * matriz.getWidth() + x] = matriz.get(x, y) ? Color.BLACK : Color.WHITE;
		return Bitmap.createBitmap(pixeles, matriz.getWidth(), matriz.getHeight(), Bitmap.Config.ARGB_8888);
	}

	public void clickEvent(View v) {
		switch (v.getId()) {
			case R.id.btn_cerrar_qrcode:
			case R.id.btn_anterior:
				finish();
				break;
		}
	}
}
