package com.android.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Stand-in for the crop library's intent builder (not served by any registry): builds the intent
 * that starts a crop step (CropImage or RotaImage) on a source picture, writing the result to the
 * save Uri at outputX x outputY.
 */
public class CropImageIntentBuilder {

	static final String EXTRA_ASPECT_X = "aspectX";
	static final String EXTRA_ASPECT_Y = "aspectY";
	static final String EXTRA_OUTPUT_X = "outputX";
	static final String EXTRA_OUTPUT_Y = "outputY";
	static final String EXTRA_OUTLINE_COLOR = "outlineColor";

	private final int outputX;
	private final int outputY;
	private final Uri saveUri;
	private int outlineColor = 0xFF03A9F4;
	private Uri sourceImage;

	public CropImageIntentBuilder(int outputX, int outputY, Uri saveUri) {
		this.outputX = outputX;
		this.outputY = outputY;
		this.saveUri = saveUri;
	}

	public CropImageIntentBuilder setOutlineColor(int color) {
		this.outlineColor = color;
		return this;
	}

	public CropImageIntentBuilder setSourceImage(Uri sourceImage) {
		this.sourceImage = sourceImage;
		return this;
	}

	/** The intent for the given step activity; the aspect ratio follows the output size. */
	public Intent getIntent(Context context, Class<?> target) {
		Intent intent = new Intent(context, target);
		intent.setData(sourceImage);
		intent.putExtra(EXTRA_ASPECT_X, outputX);
		intent.putExtra(EXTRA_ASPECT_Y, outputY);
		intent.putExtra(EXTRA_OUTPUT_X, outputX);
		intent.putExtra(EXTRA_OUTPUT_Y, outputY);
		intent.putExtra(EXTRA_OUTLINE_COLOR, outlineColor);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);
		return intent;
	}
}
