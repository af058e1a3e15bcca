package com.android.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torronex.myidapp.R;

/**
 * Stand-in for the crop library's rotate screen (not served by any registry): shows the picture,
 * rotate turns it a quarter turn clockwise, next writes it, no larger than outputX x outputY, to
 * the "output" Uri.
 */
public class RotaImage extends ImageStep {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing()) return;
		setContentView(R.layout.rotateimage);
		show((ImageView) findViewById(R.id.image));
		findViewById(R.id.rotate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Matrix quarter = new Matrix();
				quarter.postRotate(90);
				update(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), quarter, true));
			}
		});
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAndFinish();
			}
		});
	}

	@Override
	protected Bitmap prepare(Bitmap source) {
		float scale = Math.min(1f, Math.min((float) outputX / source.getWidth(), (float) outputY / source.getHeight()));
		if (scale == 1f) return source;
		return Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale), Math.round(source.getHeight() * scale), true);
	}
}
