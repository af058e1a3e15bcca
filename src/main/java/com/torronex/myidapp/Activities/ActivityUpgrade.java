/*
 * Shows the account's trial or purchase status from the shared "myidapp" preferences and sells the
 * full version. A purchase needs a stored user id and goes through Billing.purchase. Only when it
 * is paid does actualizarCuenta ask the server, on a background thread, to switch the account to
 * CUENTA_PREMIUM. Once the server accepts, the preferences are updated and mostrarEstado redraws
 * the screen from them, so the view reflects what is stored.
 */
package com.torronex.myidapp.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torronex.myidapp.Models.Respuesta;
import com.torronex.myidapp.R;
import com.torronex.myidapp.Utilities.DialogManager;
import com.torronex.myidapp.Utilities.Utils;
import com.torronex.myidapp.Utilities.WebHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import billing.Billing;

/**
 * Versión completa: muestra el tiempo de prueba que queda, o que ya se compró, y compra la
 * versión completa por la tienda; pagada, la cuenta pasa a la versión completa en el servidor.
 */
public class ActivityUpgrade extends Activity {

	/** Producto de la tienda que compra la versión completa */
	public static final String PRODUCTO_PREMIUM = "myidapp.premium";
	/** Versión de cuenta completa, sin vencimiento */
	private static final String CUENTA_PREMIUM = "2";

	private Context ctx;
	private Activity act;
	private DialogManager alertas = new DialogManager();
	private SharedPreferences pref;
	private ProgressDialog pd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade);
		ctx = this;
		act = this;
		pref = getSharedPreferences("myidapp", Context.MODE_PRIVATE);
		mostrarEstado();
	}

	/**
	 * Descripción: muestra si la versión completa está comprada o cuánto falta para que venza la prueba
	 * */
	private void mostrarEstado() {
		TextView tv_fecha_vence = (TextView) findViewById(R.id.tv_fecha_vence);
		TextView tv_premium_comprado = (TextView) findViewById(R.id.tv_premium_comprado);
		// Purchase is detected from the stored account id: any value containing CUENTA_PREMIUM
		// hides both buy buttons and the expiry text.
		boolean comprado = pref.getString("usuarioidcuenta", "").contains(CUENTA_PREMIUM);
		tv_premium_comprado.setVisibility(comprado ? View.VISIBLE : View.GONE);
		tv_fecha_vence.setVisibility(comprado ? View.GONE : View.VISIBLE);
		findViewById(R.id.btn_upgrade).setVisibility(comprado ? View.GONE : View.VISIBLE);
		findViewById(R.id.btn_upgrade_b).setVisibility(comprado ? View.GONE : View.VISIBLE);
		// An empty expiry date, which actualizarCuenta writes after a purchase, shows the
		// no-expiry text.
		String vence = pref.getString("fechaenlaquevenceelapp", "");
		if (!Utils.notNull(vence)) {
			tv_fecha_vence.setText(getString(R.string.upgrade_txt_vence_no));
		} else {
			// The current time comes from the device clock and is formatted in FORMATO_FECHA so
			// both strings parse the same way. diferenciaFechas returns "" once the date has
			// passed or cannot be read, and that selects the expired text.
			String ahora = new SimpleDateFormat(Utils.FORMATO_FECHA, Locale.US).format(new Date());
			String resto = Utils.diferenciaFechas(act, ahora, vence);
			tv_fecha_vence.setText(Utils.notNull(resto) ? getString(R.string.upgrade_txt_vence) + " " + resto
					: getString(R.string.upgrade_txt_vence_si));
		}
	}

	public void clickEvent(View v) {
		switch (v.getId()) {
			case R.id.btn_anterior:
				finish();
				break;
			case R.id.btn_upgrade:
			case R.id.btn_upgrade_b:
				// Without a stored user id there is no account to upgrade, so the user is offered
				// the login screen and no purchase starts.
				if (pref.getString("usuarioid", "").length() == 0) {
					alertas.showAlertLogin(act, getString(R.string.dialog_login_requerido_titulo),
							getString(R.string.dialog_login_requerido_msj));
					break;
				}
				// Both buy buttons share this path. An unpaid or cancelled purchase only shows a
				// message and leaves the account unchanged.
				Billing.purchase(act, PRODUCTO_PREMIUM, new Billing.PurchaseListener() {
					@Override
					public void onPurchaseFinished(boolean paid) {
						if (paid) actualizarCuenta();
						else alertas.showAlertOk(act, getString(R.string.titulo_upgrade), getString(R.string.upgrade_mensaje_comprar));
					}
				});
				break;
		}
	}

	/**
	 * Descripción: pasa la cuenta a la versión completa en el servidor y en las preferencias
	 * */
	private void actualizarCuenta() {
		pd = ProgressDialog.show(ctx, "", getString(R.string.upgrade_loading), true, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only CUENTA_PREMIUM is sent as a new value, alongside the stored email and user
				// id. The remaining arguments go as blanks.
				final Respuesta res = WebHelper.doEdit(pref.getString("usuarioemail", ""), pref.getString("usuarioid", ""),
						"", CUENTA_PREMIUM, "", "");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();
						if (res != null && res.success) {
							// Preferences change only after the server accepts. commit writes
							// synchronously, so mostrarEstado reads the new values right after.
							SharedPreferences.Editor editor = pref.edit();
							editor.putString("usuarioidcuenta", CUENTA_PREMIUM);
							editor.putString("fechaenlaquevenceelapp", "");
							editor.commit();
							mostrarEstado();
							alertas.showAlertOk(act, getString(R.string.titulo_upgrade), getString(R.string.upgrade_mensaje_ok));
						} else {
							alertas.showAlertOk(act, getString(R.string.titulo_upgrade),
									getString(R.string.upgrade_finished) + (res != null ? " Error: " + res.message : ""));
						}
					}
				});
			}
		}).start();
	}
}
