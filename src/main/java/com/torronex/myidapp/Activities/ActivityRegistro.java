/*
 * Collects name, email, password and a language, checks them locally and then registers the
 * account on a background thread through WebHelper.doRegistro. The spinner's positions map
 * one-to-one onto ID_IDIOMAS, so the selected position yields the language code sent. On a
 * successful reply the user is stored in the shared "myidapp" preferences together with the typed
 * password, and the screen closes with RESULT_OK. Any other outcome shows an alert and keeps the
 * form open.
 */
package com.torronex.myidapp.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.torronex.myidapp.Models.Mobileuser;
import com.torronex.myidapp.R;
import com.torronex.myidapp.Utilities.DialogManager;
import com.torronex.myidapp.Utilities.Utils;
import com.torronex.myidapp.Utilities.WebHelper;

import java.util.Arrays;
import java.util.Locale;

/**
 * Registro de un usuario nuevo: nombre, correo, contraseña e idioma. Con éxito guarda el usuario
 * como lo hace el inicio de sesión y devuelve RESULT_OK.
 */
public class ActivityRegistro extends Activity {

	/** Versión de cuenta con la que se registra un usuario: la de prueba */
	private static final String CUENTA_PRUEBA = "1";
	/**
	 * Language codes are indexed by spinner position, so this order must match
	 * R.array.array_idiomas, or the code sent will not be the language shown.
	 */
	private static final String[] ID_IDIOMAS = {"en", "es", "it"};
	private static final String URL_TERMINOS = "http://www.app-one.example/terminos.php";

	private Context ctx;
	private Activity act;
	private DialogManager alertas = new DialogManager();
	private SharedPreferences pref;
	private ProgressDialog pd;
	private Spinner sp_idioma_nombre;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registro);
		ctx = this;
		act = this;
		pref = getSharedPreferences("myidapp", Context.MODE_PRIVATE);

		sp_idioma_nombre = (Spinner) findViewById(R.id.sp_idioma_nombre);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(act, R.array.array_idiomas,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_idioma_nombre.setAdapter(adapter);
		// Preselects the device language. indexOf gives -1 for a language not in the list, such as
		// German, and Math.max turns that into 0, the first entry.
		sp_idioma_nombre.setSelection(Math.max(0, Arrays.asList(ID_IDIOMAS).indexOf(Locale.getDefault().getLanguage())));
	}

	public void clickEvent(View v) {
		switch (v.getId()) {
			case R.id.btn_anterior:
				finish();
				break;
			case R.id.btn_registro_terminos:
				Intent i = new Intent(ctx, ActivityWebview.class);
				i.putExtra("url", URL_TERMINOS);
				startActivity(i);
				break;
			case R.id.btn_guardar:
				final String nombre = ((EditText) findViewById(R.id.et_registro_nombre)).getText().toString();
				final String email = ((EditText) findViewById(R.id.et_registro_email)).getText().toString();
				final String pwd = ((EditText) findViewById(R.id.et_registro_password)).getText().toString();
				// Empty fields are checked before the email format, so a blank email reports
				// missing fields. notNull also treats blanks and the text "null" as empty.
				if (!Utils.notNull(nombre) || !Utils.notNull(email) || !Utils.notNull(pwd)) {
					alertas.showAlertOk(act, getString(R.string.registro_dialog_campos_vacio_titulo),
							getString(R.string.registro_dialog_campos_vacio_msj));
				} else if (!Utils.isValidEmail(email)) {
					alertas.showAlertOk(act, getString(R.string.registro_dialog_email_error_titulo),
							getString(R.string.registro_dialog_email_error_msj));
				} else {
					registrar(nombre, email, pwd, ID_IDIOMAS[sp_idioma_nombre.getSelectedItemPosition()]);
				}
				break;
		}
	}

	private void registrar(final String nombre, final String email, final String pwd, final String locale) {
		// The dialog is cancelable, so the user may hide it, but the request keeps running and its
		// result still arrives.
		pd = ProgressDialog.show(ctx, "", getString(R.string.loading_registro), true, true);
		// The network call runs off the main thread, where Android forbids network access. The
		// result comes back through runOnUiThread because dialogs and views may only be touched
		// there.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Mobileuser mu = WebHelper.doRegistro(nombre, email, pwd, CUENTA_PRUEBA, locale);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();
						// A null reply means no usable answer came back. A reply with success
						// false carries the server's message, which is appended to the alert.
						if (mu != null && mu.success) {
							ActivityLogin.guardarUsuario(pref, mu, pwd);
							Toast.makeText(ctx, getString(R.string.registro_toast_exito), Toast.LENGTH_LONG).show();
							setResult(RESULT_OK);
							finish();
						} else {
							alertas.showAlertOk(act, getString(R.string.registro_dialog_error_titulo),
									getString(R.string.registro_dialog_error_msj) + (mu != null ? " Error: " + mu.message : ""));
						}
					}
				});
			}
		}).start();
	}
}
