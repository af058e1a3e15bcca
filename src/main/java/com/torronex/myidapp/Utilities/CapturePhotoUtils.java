/*
 * Adds a bitmap to the shared image collection. It first inserts a MediaStore row with title,
 * description and type, then writes JPEG bytes into the stream opened for that row.
 */
package com.torronex.myidapp.Utilities;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.OutputStream;

/**
 * Guarda imágenes en la galería del teléfono (MediaStore).
 */
public class CapturePhotoUtils {

	/**
	 * Descripción: guarda el bitmap como JPEG en la galería
	 * @param cr content resolver
	 * @param source imagen
	 * @param title título de la imagen
	 * @param description descripción de la imagen
	 * @return Uri de la imagen en la galería, o null si no se pudo guardar
	 * */
	public static Uri insertImage(ContentResolver cr, Bitmap source, String title, String description) {
		if (source == null) return null;
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, title);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
		values.put(MediaStore.Images.Media.DESCRIPTION, description);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// DATE_ADDED is stored in seconds, hence the division of the millisecond clock by 1000.
		values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
		Uri url = null;
		try {
			url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			if (url == null) return null;
			OutputStream out = cr.openOutputStream(url);
			try {
				source.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			return url;
		} catch (Exception e) {
			e.printStackTrace();
			// If writing fails after the row exists, the row is deleted so the gallery keeps no
			// empty entry.
			if (url != null) cr.delete(url, null, null);
			return null;
		}
	}
}
