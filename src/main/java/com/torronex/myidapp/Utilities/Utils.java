/*
 * Groups stateless helpers used across the screens: text and email checks, password fingerprints,
 * connectivity, trial dates, screen scaling, saving views as JPEG files, and intents for viewing
 * images, dialing and email. The date helpers share FORMATO_FECHA: calcularFechaVence writes an
 * expiry in that pattern and diferenciaFechas parses such strings back, so both must keep it.
 * isOnline depends on StaticData having been initialised.
 */
package com.torronex.myidapp.Utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;

import com.torronex.myidapp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Funciones de uso general: validaciones, fechas de la licencia, imágenes, llamadas y correos.
 */
public class Utils {

	/** Formato de las fechas del WS (fecha_creacion, fecha de metadatos) y de la fecha de vencimiento */
	public static final String FORMATO_FECHA = "yyyy-MM-dd HH:mm:ss";
	/** Días de prueba de una cuenta sin versión paga, contados desde su creación */
	public static final int DIAS_PRUEBA = 30;
	/** Ancho de pantalla, en dp, en el que el factor de escala de la tarjeta es 1 */
	private static final float ANCHO_REFERENCIA_DP = 360f;

	/**
	 * Descripción: indica si el texto tiene un valor: no es null, ni vacío, ni el texto "null"
	 * */
	public static boolean notNull(String s) {
		// Both checks trim, so "  " and " NULL " count as empty. A null string stops at the first
		// test, before trim is called.
		return s != null && s.trim().length() > 0 && !s.trim().equalsIgnoreCase("null");
	}

	/**
	 * Descripción: huella de la contraseña, la que se guarda en las preferencias en lugar del texto
	 * (PBKDF2 con una sal al azar, como "sal:huella" en Base64)
	 * */
	public static String huellaPassword(String pwd) {
		// A fresh 16-byte salt on each call makes two fingerprints of the same password differ,
		// which is why checking must go through passwordCoincide and not a plain comparison.
		byte[] sal = new byte[16];
		new SecureRandom().nextBytes(sal);
		return huellaPassword(pwd, sal);
	}

	/**
	 * Descripción: indica si la contraseña es la de la huella guardada
	 * */
	public static boolean passwordCoincide(String pwd, String huella) {
		// The salt is recovered from the part before ':' and the fingerprint is recomputed with
		// it, and matching the whole "salt:hash" text confirms the password. A string without
		// exactly one separator gives false. Malformed Base64 throws IllegalArgumentException,
		// which also becomes false.
		String[] partes = huella.split(":");
		try {
			return partes.length == 2 && huellaPassword(pwd, Base64.decode(partes[0], Base64.NO_WRAP)).equals(huella);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	private static String huellaPassword(String pwd, byte[] sal) {
		try {
			// PBKDF2 runs 10000 iterations with a 256-bit output. The same password and salt
			// always give the same bytes, which passwordCoincide relies on.
			byte[] huella = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(pwd.toCharArray(), sal, 10000, 256)).getEncoded();
			return Base64.encodeToString(sal, Base64.NO_WRAP) + ":" + Base64.encodeToString(huella, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// A missing algorithm or rejected key spec is rethrown unchecked, so callers never
			// receive a fingerprint from a failed computation.
			throw new IllegalStateException(e);
		}
	}

	public static boolean isValidEmail(String email) {
		// The address is trimmed before matching Android's EMAIL_ADDRESS pattern, so surrounding
		// spaces do not fail the check, though the caller still holds the untrimmed text.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	/**
	 * Descripción: indica si hay una red conectada
	 * */
	public static boolean isOnline() {
		// Without StaticData.init there is no context to ask, and the answer is offline.
		if (StaticData.appContext == null) return false;
		ConnectivityManager cm = (ConnectivityManager) StaticData.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	/**
	 * Descripción: fecha en que vence la prueba de una cuenta, DIAS_PRUEBA días después de su creación
	 * @param fechaCreacion fecha de creación de la cuenta (FORMATO_FECHA)
	 * @return fecha de vencimiento (FORMATO_FECHA); si la fecha de creación no se puede leer, una fecha ya vencida
	 * */
	public static String calcularFechaVence(String fechaCreacion) {
		SimpleDateFormat formato = new SimpleDateFormat(FORMATO_FECHA, Locale.US);
		Calendar cal = Calendar.getInstance();
		try {
			// Calendar.add rolls over month and year ends, so an account created near a month's
			// end expires in the next month at the same time of day.
			cal.setTime(formato.parse(fechaCreacion));
			cal.add(Calendar.DAY_OF_MONTH, DIAS_PRUEBA);
		} catch (Exception e) {
			// An unreadable creation date falls back to the epoch, formatted in the device time
			// zone, which is already past.
			cal.setTimeInMillis(0);
		}
		return formato.format(cal.getTime());
	}

	/**
	 * Descripción: tiempo que falta desde la fecha actual del servidor hasta la fecha de vencimiento
	 * @param act actividad para los textos
	 * @param fechaActual fecha actual según el servidor (FORMATO_FECHA)
	 * @param fechaVence fecha de vencimiento (FORMATO_FECHA)
	 * @return texto con días, horas, minutos y segundos; "" si ya venció o alguna fecha no se puede leer
	 * */
	public static String diferenciaFechas(Activity act, String fechaActual, String fechaVence) {
		long resto;
		try {
			SimpleDateFormat formato = new SimpleDateFormat(FORMATO_FECHA, Locale.US);
			// Strict parsing rejects values such as month 13 instead of rolling them into the next
			// year, and such input returns "".
			formato.setLenient(false);
			Date actual = formato.parse(fechaActual);
			Date vence = formato.parse(fechaVence);
			// The difference is taken in whole seconds, and milliseconds below a second are
			// dropped.
			resto = (vence.getTime() - actual.getTime()) / 1000;
		} catch (Exception e) {
			return "";
		}
		if (resto <= 0) return "";
		// Example: 90061 seconds give 1 day, then 3661 / 3600 = 1 hour, 61 / 60 = 1 minute and 1
		// second. Singular labels exist only for days and hours and are used when the value is
		// exactly 1.
		long dias = resto / 86400, horas = resto % 86400 / 3600, min = resto % 3600 / 60, seg = resto % 60;
		return dias + " " + act.getString(dias == 1 ? R.string.upgrade_dia : R.string.upgrade_dias) + " "
				+ horas + " " + act.getString(horas == 1 ? R.string.upgrade_hora : R.string.upgrade_horas) + " "
				+ min + " " + act.getString(R.string.upgrade_min) + " "
				+ seg + " " + act.getString(R.string.upgrade_seg);
	}

	/**
	 * Descripción: factor de escala del texto de las tarjetas, el ancho de la pantalla en dp sobre ANCHO_REFERENCIA_DP
	 * */
	public static float devolverFactorEscala(Activity act) {
		DisplayMetrics metrics = act.getResources().getDisplayMetrics();
		// Pixels divided by density give the width in dp. For example, 1440 px at density 3.5 is
		// about 411 dp, a factor near 1.14, while a 360 dp screen gives exactly 1.
		return metrics.widthPixels / metrics.density / ANCHO_REFERENCIA_DP;
	}

	/**
	 * Descripción: dibuja la vista en un bitmap de su tamaño
	 * @return el bitmap, o null si la vista aún no tiene tamaño
	 * */
	public static Bitmap getBitmap(View v) {
		// Before layout a view has zero size and createBitmap would throw, so null is returned
		// instead.
		if (v.getWidth() <= 0 || v.getHeight() <= 0) return null;
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		return bmp;
	}

	/**
	 * Descripción: ruta del archivo en la carpeta de la aplicación
	 * @param nombre nombre del archivo
	 * @param carpeta carpeta dentro de MY-ID
	 * */
	public static String getImagePath(String nombre, String carpeta) {
		// The path sits under the external storage root as MY-ID/carpeta/nombre, and no folder or
		// file is created here.
		return new File(Environment.getExternalStorageDirectory(), "MY-ID" + File.separator + carpeta + File.separator + nombre).getAbsolutePath();
	}

	/**
	 * Descripción: guarda el bitmap como JPEG en getImagePath(nombre, carpeta)
	 * @return Uri del archivo guardado, o null si no se pudo guardar
	 * */
	public static Uri savePhoto(Bitmap bmp, String nombre, String carpeta) {
		if (bmp == null) return null;
		File file = new File(getImagePath(nombre, carpeta));
		// If the folders cannot be created, opening the file below throws and the method returns
		// null.
		file.getParentFile().mkdirs();
		try {
			// JPEG quality is 90, and the stream is closed even if compress throws.
			FileOutputStream out = new FileOutputStream(file);
			try {
				bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			return Uri.fromFile(file);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Descripción: guarda la vista tal como se ve como JPEG en getImagePath(nombre, carpeta)
	 * @return Uri del archivo guardado, o null si no se pudo guardar
	 * */
	public static Uri savePhoto(View v, String nombre, String carpeta) {
		return savePhoto(getBitmap(v), nombre, carpeta);
	}

	public static void openImagenIngallery(Uri uri, Activity act) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "image/*");
		// The viewer is granted read access to the uri, which it needs when the uri points at a
		// content provider.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		act.startActivity(intent);
	}

	public static void makeCall(Activity act, String numero) {
		// ACTION_DIAL only fills the dialer with the number, and the user still places the call.
		act.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numero)));
	}

	public static void sendEmail(Activity act, String para) {
		sendEmail(act, para, "", "");
	}

	public static void sendEmail(Activity act, String para, String asunto, String mensaje) {
		// The mailto uri limits the chooser to email apps, and the recipient is also given in
		// EXTRA_EMAIL for apps that read it there. The one-argument version sends an empty subject
		// and body.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + para));
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{para});
		intent.putExtra(Intent.EXTRA_SUBJECT, asunto);
		intent.putExtra(Intent.EXTRA_TEXT, mensaje);
		act.startActivity(Intent.createChooser(intent, null));
	}

	/**
	 * Descripción: contenido del archivo en Base64, como lo recibe card_uploadfile
	 * @return el texto, o null si la ruta está vacía o el archivo no se puede leer
	 * */
	public static String encodeFileToSend(String path) {
		if (!notNull(path)) return null;
		File file = new File(path);
		// The buffer is sized from the file length. A missing file has length 0 and opening it
		// throws, so null is returned.
		byte[] bytes = new byte[(int) file.length()];
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				int leidos = 0;
				// read can return fewer bytes than asked, so the loop continues until the buffer
				// is full or the stream ends.
				for (int n; leidos < bytes.length && (n = in.read(bytes, leidos, bytes.length - leidos)) > 0; )
					leidos += n;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	/**
	 * Descripción: une el arreglo en un texto separado por comas, sin espacios ni marcas "$" al final
	 * */
	public static String procesarArray(String[] array) {
		// Example: {"a","b","$"} becomes "[a, b, $]", then "[a,b,$]", then "a,b,$", and removing
		// ",$" gives "a,b". String.replace works on plain text, so "$" is not a pattern anchor
		// here, and spaces inside the elements are removed as well.
		return Arrays.toString(array).replace(" ", "").replace("[", "").replace("]", "").replace(",$", "");
	}
}
