/*
 * Sends GET and form-encoded POST requests to paths under one server address and returns each
 * response body as trimmed UTF-8 text. Both request methods go through open, which resolves the
 * address and sets the timeouts, and then through read, which picks the body stream by status code
 * and always disconnects. The static serverUrl is shared by every call. Once it is non-null, open
 * never reads the string resource again, so a different address must be set before the first
 * request. getUserParams builds the parameter list holding the stored user id.
 */
package com.torronex.myidapp.Utilities;

import android.content.Context;

import com.torronex.myidapp.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acceso HTTP a los web services. La dirección del servidor es R.string.ws_url, leída al primer
 * uso; las pruebas pueden apuntar serverUrl a su propio servidor antes.
 */
public class WebAccess {

	/**
	 * Base address that every path is appended to. While it is null, the next open fills it from
	 * the string resource.
	 */
	public static String serverUrl;

	/**
	 * Used for both the connect and the read timeout, in milliseconds (15 s each).
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * Descripción: GET a una ruta del WS
	 * @param path ruta relativa a la dirección del WS
	 * @param arrayAnswer el llamador lee un arreglo JSON (la respuesta se entrega tal como llega)
	 * @return texto de la respuesta
	 * */
	protected static String executeGetRequest(String path, boolean arrayAnswer) throws IOException {
		HttpURLConnection con = open(path);
		con.setRequestMethod("GET");
		return read(con);
	}

	/**
	 * Descripción: POST con los parámetros en un formulario (application/x-www-form-urlencoded, UTF-8)
	 * @param path ruta relativa a la dirección del WS
	 * @param params parámetros del formulario
	 * @param arrayAnswer el llamador lee un arreglo JSON (la respuesta se entrega tal como llega)
	 * @return texto de la respuesta
	 * */
	protected static String executePostRequest(String path, ArrayList<NameValuePair> params, boolean arrayAnswer) throws IOException {
		StringBuilder form = new StringBuilder();
		for (NameValuePair p : params) {
			// The '&' goes in only after the first pair. For example, a=1 followed by b="x y"
			// gives "a=1&b=x+y", because URLEncoder encodes a space as '+'.
			if (form.length() > 0) form.append('&');
			form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
				.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
		}
		// The body length has to be measured in UTF-8 bytes, not characters, because the
		// fixed-length mode below announces exactly this count.
		byte[] body = form.toString().getBytes("UTF-8");
		HttpURLConnection con = open(path);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// Any mismatch between the announced length and the bytes actually written makes the
		// request fail.
		con.setFixedLengthStreamingMode(body.length);
		OutputStream out = con.getOutputStream();
		out.write(body);
		out.close();
		return read(con);
	}

	/**
	 * Descripción: parámetros que identifican al usuario con sesión iniciada
	 * @return lista con muser_id, tomado de las preferencias "myidapp"
	 * */
	protected static ArrayList<NameValuePair> getUserParams() {
		ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("muser_id",
				StaticData.appContext.getSharedPreferences("myidapp", Context.MODE_PRIVATE).getString("usuarioid", "")));
		return param;
	}

	private static HttpURLConnection open(String path) throws IOException {
		if (serverUrl == null)
			serverUrl = StaticData.appContext.getString(R.string.ws_url);
		HttpURLConnection con = (HttpURLConnection) new URL(serverUrl + path).openConnection();
		con.setConnectTimeout(TIMEOUT);
		con.setReadTimeout(TIMEOUT);
		return con;
	}

	private static String read(HttpURLConnection con) throws IOException {
		try {
			// A status of 400 or above reads the error stream, so a server error body comes back
			// as text instead of an exception. getErrorStream may give null, which the loop treats
			// as an empty body.
			InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// The loop stops at end of stream, when read returns -1.
			for (int n; in != null && (n = in.read(buffer)) > 0; )
				bytes.write(buffer, 0, n);
			return bytes.toString("UTF-8").trim();
		} finally {
			// Runs even when reading throws, so the connection is always released.
			con.disconnect();
		}
	}
}
