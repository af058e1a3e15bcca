/*
 * Drives the account screens along the path a user takes: build the tab activity, tap the Menu
 * tab, then follow each menu row's intent into the activity it started. The helpers chain into one
 * another. menu builds the menu, list fills its ListView, pick clicks a row, and open or openLogin
 * build the screen the click started. Each test then checks alerts, the "myidapp" preferences, the
 * "myidappdb" database and what the server reports through WebHelper. setUp readies the card
 * server before any screen is built.
 */
package com.torronex.myidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torronex.myidapp.Activities.ActivityAbout;
import com.torronex.myidapp.Activities.ActivityConfiguracion;
import com.torronex.myidapp.Activities.ActivityLogin;
import com.torronex.myidapp.Activities.ActivityMenu;
import com.torronex.myidapp.Activities.ActivityRegistro;
import com.torronex.myidapp.Activities.ActivityTabs;
import com.torronex.myidapp.Activities.ActivityUpgrade;
import com.torronex.myidapp.Activities.ActivityWebview;
import com.torronex.myidapp.Models.Mobileuser;
import com.torronex.myidapp.Utilities.Utils;
import com.torronex.myidapp.Utilities.WebHelper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import billing.Billing;

/** The account screens, each opened as the app opens it (launcher, Menu tab), against the card service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CuentaTest {

	/**
	 * Counter shared by every test in the run. Together with nanoTime it keeps each generated
	 * e-mail unique, so new registrations never hit an existing account.
	 */
	private static int users;
	/**
	 * The same preferences file the app reads the user id from, so tests can see what login,
	 * settings and logout store.
	 */
	private SharedPreferences pref;

	@Before
	public void setUp() throws Exception {
		// Runs before any activity exists, so the first request a screen makes already finds the
		// card server ready.
		TestServer.useCardServer();
		pref = RuntimeEnvironment.getApplication().getSharedPreferences("myidapp", 0);
	}

	/** Launcher, then the Menu tab. */
	private static ActivityMenu menu() {
		ActivityTabs tabs = Robolectric.buildActivity(ActivityTabs.class).setup().get();
		// Discards the activity the tab screen starts on its own during setup. The next read then
		// returns only the one started by the tap.
		shadowOf(tabs).getNextStartedActivity();
		((LinearLayout) tabs.findViewById(R.id.tabsLayout)).getChildAt(2).performClick();
		// Child 2 of the tab bar is the Menu tab. The intent it started is replayed into a real
		// ActivityMenu.
		return Robolectric.buildActivity(ActivityMenu.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
	}

	private static ListView list(ActivityMenu menu) {
		ListView lv = (ListView) menu.findViewById(R.id.lv_menu);
		// Robolectric does not lay out list rows by itself. populateItems creates the row views so
		// that getChildAt and item clicks work.
		shadowOf(lv).populateItems();
		return lv;
	}

	private static String label(ListView lv, int position) {
		return ((TextView) lv.getChildAt(position).findViewById(R.id.tv_list_label)).getText().toString();
	}

	private static void pick(ActivityMenu menu, int position) {
		ListView lv = list(menu);
		// The same index is passed as the position and as the row id.
		lv.performItemClick(lv.getChildAt(position), position, position);
	}

	/** The menu item's screen, built from the intent the menu started. */
	private static <T extends Activity> T open(ActivityMenu menu, int position, Class<T> cls) {
		pick(menu, position);
		Intent next = shadowOf(menu).getNextStartedActivity();
		// Fails at once if the row opened a different screen than expected.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private static void type(Activity act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	private static void click(Activity act, int id) {
		act.findViewById(id).performClick();
	}

	private static void assertAlert(Activity act, int title) {
		// Waits for the alert the last action shows, compares its title with the string resource,
		// and dismisses it before the next step.
		AlertDialog d = Ui.waitForAlert();
		assertEquals(act.getString(title), Ui.title(d));
		d.dismiss();
	}

	private static String newEmail() {
		// For example, the third call gives cuenta3.<nanoTime>@example.org. The pre-increment
		// makes numbering start at 1.
		return "cuenta" + (++users) + "." + System.nanoTime() + "@example.org";
	}

	private ActivityLogin openLogin() {
		ActivityMenu menu = menu();
		// Row 4 is the login/logout row. With no stored user it starts login for a result with
		// request code 2.
		pick(menu, 4);
		ShadowActivity.IntentForResult next = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(2, next.requestCode);
		return Robolectric.buildActivity(ActivityLogin.class, next.intent).setup().get();
	}

	@Test
	public void loginFromTheMenuStoresUserCardDataImageAndCards() throws Exception {
		// The account gets card data, a photo and one profile card on the server first, so the
		// login has each of them to download.
		Mobileuser mu = Ui.cuenta("Ana");
		WebHelper.postDatos(mu.id, mu.card_data_id, "nombre1", "Ana O'Neil", "email1", "", "celular1", "", "telefono1", "",
				"direccion1", "", "ciudad1", "", "pais1", "", "cargo1", "", "empresa1", "", "sitioweb1", "", "facebook1", "",
				"instagram1", "", "skype1", "");
		MiTarjetaTest.subirFoto(mu);
		WebHelper.postTarjeta(mu.card_data_id, "1", mu.id, "nombre1", "0.1/0.2/15/#000000/nombre1", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "#336699", "S");

		ActivityMenu menu = menu();
		ListView lv = list(menu);
		// The menu has five rows. Row 4 shows the login label while no one is logged in.
		assertEquals(5, lv.getCount());
		assertEquals(menu.getString(R.string.menu_txt_login), label(lv, 4));
		pick(menu, 4);
		ShadowActivity.IntentForResult next = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(2, next.requestCode);
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, next.intent).setup().get();
		type(login, R.id.et_login_email, mu.email);
		type(login, R.id.et_login_password, "secreto");
		click(login, R.id.btn_login);
		// The login result arrives after the click returns, so waitFor keeps checking until the
		// activity finishes.
		Ui.waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

		assertEquals(mu.id, pref.getString("usuarioid", ""));
		assertEquals(mu.card_data_id, pref.getString("usuarioiddedatos", ""));
		// A password is stored, but never in the form it was typed.
		assertNotEquals("secreto", pref.getString("usuariopassword", ""));
		// The expiry is derived from the account's creation date by the same Utils method the app
		// uses.
		assertEquals(Utils.calcularFechaVence(mu.fecha_creacion), pref.getString("fechaenlaquevenceelapp", ""));
		String path = Utils.getImagePath("imagen1.jpg", "imgs");
		try (SQLiteDatabase db = login.openOrCreateDatabase("myidappdb", 0, null);
			 Cursor datos = db.rawQuery("select nombre1, imagen1, foto1 from datos", null);
			 Cursor perfiles = db.rawQuery("select id_nombre, predeterminado, parametro1, fondo from perfiles", null)) {
			assertTrue(datos.moveToFirst());
			assertEquals("Ana O'Neil", datos.getString(0));
			// The image column holds the local path built for imagen1.jpg under imgs. The file
			// itself may still be downloading, hence the wait below.
			assertEquals(path, datos.getString(1));
			assertEquals("", datos.getString(2));
			assertEquals(1, perfiles.getCount());
			assertTrue(perfiles.moveToFirst());
			// Expected: one profile with id 1, default flag S, first parameter nombre1 and
			// background #336699, exactly as posted above.
			assertEquals("1 S nombre1 #336699", perfiles.getString(0) + " " + perfiles.getString(1) + " "
					+ perfiles.getString(2) + " " + perfiles.getString(3));
		}
		Ui.waitFor(() -> new File(path).length() > 0);

		// Delivering the login result back to the menu makes it rebuild row 4, which now reads
		// logout.
		shadowOf(menu).receiveResult(next.intent, Activity.RESULT_OK, null);
		assertEquals(menu.getString(R.string.menu_txt_logout), label(list(menu), 4));
	}

	@Test
	public void loginAndRegistroRefuseEmptyFieldsBadEmailsAndWrongPasswords() {
		// Wrong input is tried in order: empty fields, a malformed e-mail, then an unknown
		// account. Each gives its own alert title.
		ActivityLogin login = openLogin();
		click(login, R.id.btn_login);
		assertAlert(login, R.string.login_dialog_campos_vacio_titulo);
		type(login, R.id.et_login_email, "ana@");
		type(login, R.id.et_login_password, "secreto");
		click(login, R.id.btn_login);
		assertAlert(login, R.string.login_dialog_email_error_titulo);
		type(login, R.id.et_login_email, newEmail());
		click(login, R.id.btn_login);
		assertAlert(login, R.string.login_dialog_error_titulo);
		// A failed login leaves no user id behind.
		assertEquals("", pref.getString("usuarioid", ""));

		click(login, R.id.btn_registrar);
		ActivityRegistro registro = Robolectric.buildActivity(ActivityRegistro.class,
				shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
		type(registro, R.id.et_registro_nombre, "Ana");
		type(registro, R.id.et_registro_email, "ana.example.org");
		type(registro, R.id.et_registro_password, "secreto");
		click(registro, R.id.btn_guardar);
		// An e-mail without '@' is refused. Clearing the name then gives the empty-field alert,
		// and the screen stays open through both.
		assertAlert(registro, R.string.registro_dialog_email_error_titulo);
		type(registro, R.id.et_registro_nombre, "");
		click(registro, R.id.btn_guardar);
		assertAlert(registro, R.string.registro_dialog_campos_vacio_titulo);
		assertFalse(registro.isFinishing());
	}

	@Test
	public void registroFromLoginCreatesTheAccountAndClosesLoginToo() {
		ActivityLogin login = openLogin();
		click(login, R.id.btn_registrar);
		ShadowActivity.IntentForResult next = shadowOf(login).getNextStartedActivityForResult();
		// Registration opened from login uses request code 1, distinct from the code 2 the menu
		// uses for login.
		assertEquals(1, next.requestCode);
		ActivityRegistro registro = Robolectric.buildActivity(ActivityRegistro.class, next.intent).setup().get();
		String email = newEmail();
		type(registro, R.id.et_registro_nombre, "Ana");
		type(registro, R.id.et_registro_email, email);
		type(registro, R.id.et_registro_password, "secreto");
		((Spinner) registro.findViewById(R.id.sp_idioma_nombre)).setSelection(2);
		click(registro, R.id.btn_registro_terminos);
		// The terms button opens the web view screen without leaving registration.
		assertEquals(ActivityWebview.class.getName(), shadowOf(registro).getNextStartedActivity().getComponent().getClassName());
		click(registro, R.id.btn_guardar);
		Ui.waitFor(registro::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(registro).getResultCode());

		// Logging in directly through WebHelper proves the account now exists on the server with
		// the typed password.
		Mobileuser mu = WebHelper.doLogin(email, "secreto");
		assertTrue(mu.success);
		assertEquals("it", mu.locale);
		assertEquals(mu.id, pref.getString("usuarioid", ""));
		assertEquals(Utils.calcularFechaVence(mu.fecha_creacion), pref.getString("fechaenlaquevenceelapp", ""));
		// Feeding RESULT_OK back to login makes it finish with RESULT_OK as well, so both screens
		// close.
		shadowOf(login).receiveResult(next.intent, Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void forgottenPasswordAsksTheServerForAReminder() {
		Mobileuser mu = Ui.cuenta("Ana");
		ActivityLogin login = openLogin();
		click(login, R.id.btn_recordar_pass);
		// The first alert's view is the EditText for the e-mail. After OK, a second alert reports
		// the outcome.
		AlertDialog ask = Ui.waitForAlert();
		((EditText) shadowOf(ask).getView()).setText(mu.email);
		Ui.ok(ask);
		AlertDialog d = Ui.waitForAlert();
		assertEquals(login.getString(R.string.login_dialog_recordar_pass_exito), Ui.message(d));
	}

	@Test
	public void menuWithoutUserAsksToLogInForSettingsAndPlaysTheVideo() {
		ActivityMenu menu = menu();
		// Row 2, settings, needs a user. With none stored it shows an alert, and OK opens login.
		pick(menu, 2);
		AlertDialog d = Ui.waitForAlert();
		assertEquals(menu.getString(R.string.dialog_login_requerido_titulo), Ui.title(d));
		Ui.ok(d);
		assertEquals(ActivityLogin.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		// Row 3 starts an ACTION_VIEW intent whose data carries the video id.
		pick(menu, 3);
		Intent video = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertTrue(video.getDataString().contains("IeMnCI5K2q4"));
	}

	@Test
	public void logoutClearsPreferencesAndTablesThenCloses() throws Exception {
		// When a user is logged in, row 4 is logout. Picking it clears the user's preferences and
		// drops the datos and perfiles tables before its alert shows.
		Ui.loggedInUser();
		ActivityMenu menu = menu();
		assertEquals(menu.getString(R.string.menu_txt_logout), label(list(menu), 4));
		pick(menu, 4);
		AlertDialog d = Ui.waitForAlert();
		assertEquals(menu.getString(R.string.menu_dialog_logout_ok_titulo), Ui.title(d));
		assertEquals("", pref.getString("usuarioid", ""));
		assertEquals("", pref.getString("usuarioemail", ""));
		try (SQLiteDatabase db = menu.openOrCreateDatabase("myidappdb", 0, null);
			 Cursor c = db.rawQuery("select name from sqlite_master where name in ('datos', 'perfiles')", null)) {
			assertEquals(0, c.getCount());
		}
		Ui.ok(d);
		// The menu closes only once the alert's OK is pressed.
		assertTrue(menu.isFinishing());
	}

	@Test
	public void aboutOpensTheTermsPageAndBothEmails() {
		ActivityAbout about = open(menu(), 1, ActivityAbout.class);
		click(about, R.id.btn_about_terminos);
		ActivityWebview web = Robolectric.buildActivity(ActivityWebview.class, shadowOf(about).getNextStartedActivity()).setup().get();
		assertEquals("http://www.app-one.example/terminos.php",
				shadowOf((WebView) web.findViewById(R.id.wbextras)).getLastLoadedUrl());

		click(about, R.id.btn_about_email);
		// Each e-mail button starts a chooser. The mailto intent sits inside its EXTRA_INTENT.
		Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:contact@app-one.example", mail.getDataString());
		click(about, R.id.btn_about_mobol);
		mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:contact@studio-two.example", mail.getDataString());
	}

	@Test
	public void settingsChangeTheLanguageAndThePassword() throws Exception {
		Mobileuser mu = Ui.loggedInUser();
		ActivityConfiguracion conf = open(menu(), 2, ActivityConfiguracion.class);
		assertEquals(mu.email, ((EditText) conf.findViewById(R.id.et_configuracion_email)).getText().toString());
		Spinner idioma = (Spinner) conf.findViewById(R.id.sp_idioma_nombre);
		// A new user starts at position 1. Choosing position 2 should give locale "it".
		assertEquals(1, idioma.getSelectedItemPosition());
		idioma.setSelection(2);
		// Runs the spinner's pending selection callback on the main looper, so the change button
		// reads the new choice.
		shadowOf(Looper.getMainLooper()).idle();
		click(conf, R.id.btn_configuracion_cambiar_locale);
		assertAlert(conf, R.string.configuracion_toast_operacion_exito);
		assertEquals("it", pref.getString("usuarioidioma", ""));
		// The new locale must reach both the preferences and the server account.
		assertEquals("it", WebHelper.doLogin(mu.email, "secreto").locale);

		type(conf, R.id.et_configuracion_pass_actual, "secreto");
		type(conf, R.id.et_configuracion_pass_nuevo, "nueva1");
		type(conf, R.id.et_configuracion_pass_nuevo_2, "nueva2");
		click(conf, R.id.btn_configuracion_cambiar_pass);
		// Two different new passwords are refused before anything is sent. With matching ones, the
		// change reaches the server and OK closes the screen.
		assertAlert(conf, R.string.configuracion_dialog_pass_nuevo_match_titulo);
		type(conf, R.id.et_configuracion_pass_nuevo_2, "nueva1");
		click(conf, R.id.btn_configuracion_cambiar_pass);
		AlertDialog d = Ui.waitForAlert();
		assertEquals(conf.getString(R.string.configuracion_toast_cambio_exito), Ui.message(d));
		Ui.ok(d);
		assertTrue(conf.isFinishing());
		// As at login, the stored password is never the typed text.
		assertNotEquals("nueva1", pref.getString("usuariopassword", ""));
		assertTrue(WebHelper.doLogin(mu.email, "nueva1").success);
	}

	@Test
	public void upgradeShowsTheTrialAndUpgradesOnlyOncePaid() throws Exception {
		Mobileuser mu = Ui.loggedInUser();
		ActivityUpgrade up = open(menu(), 0, ActivityUpgrade.class);
		String left = ((TextView) up.findViewById(R.id.tv_fecha_vence)).getText().toString();
		// The trial text begins with the expiry label and contains the days word. It is passed as
		// the failure message to show what was actually drawn.
		assertTrue(left, left.startsWith(up.getString(R.string.upgrade_txt_vence)) && left.contains(up.getString(R.string.upgrade_dias)));
		// The finally block resets Billing even if an assertion fails, so a paid state never
		// carries over to another test.
		try {
			click(up, R.id.btn_upgrade);
			// With no purchase, the upgrade button only shows an alert, and the account stays at
			// version 1 on the server.
			assertAlert(up, R.string.titulo_upgrade);
			assertEquals("1", WebHelper.doLogin(mu.email, "secreto").account_version_id);

			// Marks the premium product as paid, so the second button completes the upgrade.
			Billing.setPaid(ActivityUpgrade.PRODUCTO_PREMIUM);
			click(up, R.id.btn_upgrade_b);
			AlertDialog d = Ui.waitForAlert();
			assertEquals(up.getString(R.string.upgrade_mensaje_ok), Ui.message(d));
		} finally {
			Billing.reset();
		}
		// After payment the account is version 2 on the server and in preferences, and the expiry
		// date is cleared.
		assertEquals("2", WebHelper.doLogin(mu.email, "secreto").account_version_id);
		assertEquals("2", pref.getString("usuarioidcuenta", ""));
		assertEquals("", pref.getString("fechaenlaquevenceelapp", ""));
		assertEquals(View.VISIBLE, up.findViewById(R.id.tv_premium_comprado).getVisibility());
		assertEquals(View.GONE, up.findViewById(R.id.btn_upgrade).getVisibility());

		// Log out, confirm, and log in again.
		pick(menu(), 4);
		Ui.ok(Ui.waitForAlert());
		Ui.logIn(mu);
		assertEquals("2", pref.getString("usuarioidcuenta", ""));
		// A missing key would return the default "sin guardar". Getting "" therefore proves the
		// new login wrote an empty expiry for a version 2 account.
		assertEquals("", pref.getString("fechaenlaquevenceelapp", "sin guardar"));
	}

	@Test
	public void anExpiredTrialHasNothingLeft() throws Exception {
		Ui.loggedInUser();
		// A fixed expiry already in the past. The screen must then show the already-expired text
		// instead of days left.
		pref.edit().putString("fechaenlaquevenceelapp", "2020-01-31 10:00:00").commit();
		ActivityUpgrade up = open(menu(), 0, ActivityUpgrade.class);
		assertEquals(up.getString(R.string.upgrade_txt_vence_si), ((TextView) up.findViewById(R.id.tv_fecha_vence)).getText().toString());
	}
}
