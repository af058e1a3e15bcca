package com.android.camera;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torronex.myidapp.R;

/**
 * Stand-in for the crop library's crop screen (not served by any registry): crops the centre of
 * the picture to the output's aspect ratio, scales it to outputX x outputY and shows it; save
 * writes it to the "output" Uri, discard cancels.
 */
public class CropImage extends ImageStep {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing()) return;
		setContentView(R.layout.cropimage);
		show((ImageView) findViewById(R.id.image));
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAndFinish();
			}
		});
		findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	protected Bitmap prepare(Bitmap source) {
		int aspectX = getIntent().getIntExtra(CropImageIntentBuilder.EXTRA_ASPECT_X, outputX);
		int aspectY = getIntent().getIntExtra(CropImageIntentBuilder.EXTRA_ASPECT_Y, outputY);
		int width = source.getWidth(), height = source.getHeight();
		if ((long) width * aspectY > (long) height * aspectX)
			width = (int) ((long) height * aspectX / aspectY);
		else
			height = (int) ((long) width * aspectY / aspectX);
		Bitmap crop = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
		return Bitmap.createScaledBitmap(crop, outputX, outputY, true);
	}
}
