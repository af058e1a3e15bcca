/*
 * Builds and shows every alert from one place. crear sets the title and message on a builder for
 * the given activity, and each public method adds the button that fits its case: simply closing,
 * finishing the activity, or opening the home tabs, the login or the upgrade screen. The
 * non-cancelable variants make the button the only way out, so its action always runs.
 */
package com.torronex.myidapp.Utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.torronex.myidapp.Activities.ActivityLogin;
import com.torronex.myidapp.Activities.ActivityTabs;
import com.torronex.myidapp.Activities.ActivityUpgrade;
import com.torronex.myidapp.R;

/**
 * Alertas de la aplicación: un título, un mensaje y lo que hace el botón.
 */
public class DialogManager {

	private AlertDialog.Builder crear(Activity act, String titulo, String mensaje) {
		return new AlertDialog.Builder(act).setTitle(titulo).setMessage(mensaje);
	}

	/**
	 * Descripción: alerta con un botón que solo la cierra
	 * */
	public void showAlertOk(Activity act, String titulo, String mensaje) {
		crear(act, titulo, mensaje).setPositiveButton(act.getString(R.string.dialog_ok), null).show();
	}

	/**
	 * Descripción: alerta cuyo botón cierra también la actividad
	 * */
	public void showAlertOkFinish(final Activity act, String titulo, String mensaje) {
		crear(act, titulo, mensaje).setCancelable(false)
				.setPositiveButton(act.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						act.finish();
					}
				}).show();
	}

	/**
	 * Descripción: alerta de inicio de sesión requerido, que ofrece ir a iniciar sesión
	 * */
	public void showAlertLogin(final Activity act, String titulo, String mensaje) {
		// The login screen opens on top while the current activity stays, so the user returns to
		// it after logging in. Cancel only closes the alert.
		crear(act, titulo, mensaje)
				.setPositiveButton(act.getString(R.string.dialog_login), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						act.startActivity(new Intent(act, ActivityLogin.class));
					}
				})
				.setNegativeButton(act.getString(R.string.dialog_cancelar), null).show();
	}

	/**
	 * Descripción: alerta cuyo botón vuelve al inicio (las pestañas) y cierra la actividad
	 * */
	public void showAlertOkGoHome(final Activity act, final Context ctx, String titulo, String mensaje) {
		crear(act, titulo, mensaje).setCancelable(false)
				.setPositiveButton(act.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// FLAG_ACTIVITY_CLEAR_TOP reuses an ActivityTabs already in the task and
						// closes the activities above it, rather than stacking a new one.
						Intent intent = new Intent(ctx, ActivityTabs.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						act.startActivity(intent);
						act.finish();
					}
				}).show();
	}

	/**
	 * Descripción: alerta cuyo botón lleva a la compra de la versión completa y cierra la actividad
	 * */
	public void showAlertOkGoUpgrade(final Activity act, final Context ctx, String titulo, String mensaje) {
		crear(act, titulo, mensaje).setCancelable(false)
				.setPositiveButton(act.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The upgrade screen is started first, then the current activity finishes,
						// so going back does not return to it.
						act.startActivity(new Intent(ctx, ActivityUpgrade.class));
						act.finish();
					}
				}).show();
	}
}
