package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the image chooser library's manager (not served by any registry). It picks a
 * picture from the gallery (request 291) and copies it into a folder of external storage, then
 * hands the copy to the listener on a worker thread.
 */
public class ImageChooserManager {

	/** Request code of a pick from the gallery. */
	public static final int REQUEST_PICK_PICTURE = 291;

	private final Activity activity;
	private final int type;
	private final String folderName;
	private ImageChooserListener listener;
	private String filePath;

	/**
	 * @param folderName folder under external storage that receives the copies
	 * @param shouldCreateThumbnails kept for the library's signature; the app reads only the original
	 */
	public ImageChooserManager(Activity activity, int type, String folderName, boolean shouldCreateThumbnails) {
		this.activity = activity;
		this.type = type;
		this.folderName = folderName;
	}

	public void setImageChooserListener(ImageChooserListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts the gallery for a result with this manager's request code.
	 * @return the path a capture would write to; null for a pick
	 */
	public String choose() throws Exception {
		if (listener == null)
			throw new IllegalArgumentException("ImageChooserListener not set");
		// Only the gallery pick is served here, while the library also takes its capture request
		// type.
		if (type != REQUEST_PICK_PICTURE)
			throw new IllegalArgumentException("Unsupported chooser type " + type);
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, type);
		return filePath;
	}

	/** Restores the pending path after the activity was recreated. */
	public void reinitialize(String path) {
		this.filePath = path;
	}

	/** Processes the gallery's result: copies the picture and calls the listener. */
	public void submit(int requestCode, final Intent data) {
		if (requestCode != type) return;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri uri = data == null ? null : data.getData();
				if (uri == null) {
					listener.onError("No image was chosen");
					return;
				}
				try {
					File dir = new File(Environment.getExternalStorageDirectory(), folderName);
					dir.mkdirs();
					File copy = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
					InputStream in = activity.getContentResolver().openInputStream(uri);
					OutputStream out = new FileOutputStream(copy);
					try {
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) > 0; )
							out.write(buffer, 0, n);
					} finally {
						in.close();
						out.close();
					}
					// No thumbnails are made here, whatever the constructor was given, while the
					// library makes them when asked.
					listener.onImageChosen(new ChosenImage(copy.getAbsolutePath()));
				} catch (Exception e) {
					listener.onError(e.getMessage());
				}
			}
		}).start();
	}
}
