package com.android.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Part of the crop library's stand-in: a step that shows a picture taken from the intent's data,
 * lets the user change it, and writes it as JPEG to the "output" Uri with RESULT_OK. The source is
 * read whole before the output is written, so both may be the same file.
 */
abstract class ImageStep extends Activity {

	protected int outputX;
	protected int outputY;
	protected Bitmap bitmap;
	private ImageView image;

	/** The step's first look at the loaded picture. */
	protected abstract Bitmap prepare(Bitmap source);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		outputX = getIntent().getIntExtra(CropImageIntentBuilder.EXTRA_OUTPUT_X, 300);
		outputY = getIntent().getIntExtra(CropImageIntentBuilder.EXTRA_OUTPUT_Y, 300);
		Bitmap source = load(getIntent().getData());
		if (source == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		bitmap = prepare(source);
	}

	/** Shows the picture in the layout's image view, framed in the outline colour. */
	protected void show(ImageView view) {
		image = view;
		int border = Math.max(2, Math.round(getResources().getDisplayMetrics().density * 2));
		image.setPadding(border, border, border, border);
		image.setBackgroundColor(getIntent().getIntExtra(CropImageIntentBuilder.EXTRA_OUTLINE_COLOR, 0xFF03A9F4));
		image.setImageBitmap(bitmap);
	}

	protected void update(Bitmap changed) {
		bitmap = changed;
		image.setImageBitmap(bitmap);
	}

	/** Writes the picture to the output Uri and ends with RESULT_OK, or RESULT_CANCELED if it can't. */
	protected void saveAndFinish() {
		Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try {
			OutputStream out = getContentResolver().openOutputStream(output);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			setResult(RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** Reads the picture, sampled down to about twice the output size. */
	private Bitmap load(Uri uri) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			while (bounds.outWidth / (options.inSampleSize * 2) >= outputX * 2
					&& bounds.outHeight / (options.inSampleSize * 2) >= outputY * 2)
				options.inSampleSize *= 2;
			in = getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
