/*
 * Tests Mi tarjeta against the card server: each test builds an account with cuenta and addCard,
 * logs in, and opens the screen the way the tabs start it. addCard creates an empty card, then
 * fills three fields whose properties read x share, y share, size and text colour, with background
 * "#336699" and bar property "1". open waits for the loading dialog to close before giving focus,
 * so the card is drawn when tests read it. The server and login persist only within a single test.
 */
package com.torronex.myidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torronex.myidapp.Activities.ActivityLogin;
import com.torronex.myidapp.Activities.ActivityMiTarjeta;
import com.torronex.myidapp.Activities.ActivityMiTarjetaSeleccionarPerfil;
import com.torronex.myidapp.Activities.ActivityTabs;
import com.torronex.myidapp.Activities.ActivityUpgrade;
import com.torronex.myidapp.Activities.ActivityVerQrcode;
import com.torronex.myidapp.Models.Mobileuser;
import com.torronex.myidapp.Utilities.Utils;
import com.torronex.myidapp.Utilities.WebHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Mi tarjeta, started from the tabs, against the card service stand-in: the cards, their tools and the trial check. */
@RunWith(RobolectricTestRunner.class)
public class MiTarjetaTest {

	/** The user's card of this profile on the stand-in, laid out as the design screens save it: name, Facebook, photo, bar. */
	static String addCard(Mobileuser mu, String profile, String isdefault) {
		// The card is created with every field empty, and its id is read from the response so the
		// edit can name it.
		String id = WebHelper.parseCard(WebHelper.postTarjeta(mu.card_data_id, profile, mu.id, "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", isdefault)).id;
		// Name, Facebook and the image fill slots 1 to 3; the property strings use the same layout
		// the design screens save.
		assertTrue(WebHelper.editTarjeta(mu.id, id, mu.card_data_id, profile, mu.id,
				"nombre1", "0.05/0.1/18/#FFFFFF", "facebook1", "0.05/0.4/14/#FFFF00", "imagen1", "0.6/0.1/4/#000000",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "#336699", isdefault, "1").success);
		return id;
	}

	/** A new account on the stand-in with a name, e-mail and Facebook in its card data and a photo as imagen1. */
	static Mobileuser cuenta() throws Exception {
		TestServer.useCardServer();
		Mobileuser mu = Ui.cuenta("Ana Pérez");
		// Only the name, Facebook and e-mail keys get values; all keys end in 1, the suffix of the
		// first profile.
		assertTrue(WebHelper.postDatos(mu.id, mu.card_data_id, "nombre1", "Ana Pérez", "facebook1", "ana.perez", "email1",
				"ana@example.org", "celular1", "", "telefono1", "", "cargo1", "", "empresa1", "", "direccion1", "", "ciudad1", "",
				"pais1", "", "sitioweb1", "", "instagram1", "", "skype1", "").success);
		subirFoto(mu);
		return mu;
	}

	/** Uploads a red JPEG as the account's imagen1. */
	static void subirFoto(Mobileuser mu) throws Exception {
		// A 40 × 40 red bitmap is compressed to JPEG, encoded and posted as imagen1.
		File jpeg = File.createTempFile("foto", ".jpg");
		Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(jpeg)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		assertTrue(WebHelper.postFile(mu.id, mu.card_data_id, "imagen", "imagen1", Utils.encodeFileToSend(jpeg.getPath())).success);
	}

	/** Mi tarjeta as the tabs open it, once its window has focus and the metadata call is over. */
	static ActivityMiTarjeta open() {
		Activity tabs = Robolectric.buildActivity(ActivityTabs.class).setup().get();
		ActivityController<ActivityMiTarjeta> c = Robolectric.buildActivity(ActivityMiTarjeta.class,
				shadowOf(tabs).getNextStartedActivity()).setup();
		// Waits until the latest dialog is no loading dialog or no longer shows, meaning the
		// metadata call has ended.
		Ui.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				|| !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		c.windowFocusChanged(true);
		return c.get();
	}

	static Intent click(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
		Ui.waitFor(() -> true);
		// Returns the next started intent, or null when the click started none.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void showsTheCardsWithTheirDataAndMovesBetweenThem() throws Exception {
		Mobileuser mu = cuenta();
		addCard(mu, "1", "N");
		// Profile 2 is the default and comes first, so the count starts at 1 / 2 with its name.
		addCard(mu, "2", "S");
		Ui.logIn(mu);
		ActivityMiTarjeta act = open();
		// The latest dialog is still the closed loading one, so no other dialog opened while
		// loading.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);

		assertEquals("Mi tarjeta : Empresa", Ui.text(act, R.id.tv_perfil_nombre));
		assertEquals("1 / 2", Ui.text(act, R.id.tv_perfil_conteo));
		RelativeLayout card = (RelativeLayout) act.findViewById(R.id.ll_mi_tarjeta);
		assertEquals(0xFF336699, ((ColorDrawable) card.getBackground()).getColor());
		assertTrue(card.getWidth() > 0);
		// Four children: bar, name, Facebook and image, in slot order.
		assertEquals(4, card.getChildCount());
		assertEquals(card.getHeight() / 3, card.getChildAt(0).getHeight());
		assertEquals("Ana Pérez", ((TextView) card.getChildAt(1)).getText().toString());
		assertEquals(card.getHeight() * 0.1f, card.getChildAt(1).getY(), 1);
		assertEquals("Face: ana.perez", ((TextView) card.getChildAt(2)).getText().toString());
		// The Facebook property "#FFFF00" is drawn with full alpha added.
		assertEquals(0xFFFFFF00, ((TextView) card.getChildAt(2)).getCurrentTextColor());
		assertNotNull(((BitmapDrawable) ((ImageView) card.getChildAt(3)).getDrawable()).getBitmap());
		// The second new-card button is hidden once cards exist.
		assertEquals(View.GONE, act.findViewById(R.id.btn_nueva_tarjeta_b).getVisibility());

		click(act, R.id.btn_siguiente);
		assertEquals("Mi tarjeta : Personal", Ui.text(act, R.id.tv_perfil_nombre));
		assertEquals("2 / 2", Ui.text(act, R.id.tv_perfil_conteo));
		click(act, R.id.btn_anterior);
		assertEquals("1 / 2", Ui.text(act, R.id.tv_perfil_conteo));
		View container = act.findViewById(R.id.ll_tarjeta_container);
		long t = SystemClock.uptimeMillis();
		// A leftward swipe from x 300 to 20 within 40 ms moves to the next card, as the next
		// button does.
		container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		container.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 100, 0));
		container.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 20, 100, 0));
		assertEquals("2 / 2", Ui.text(act, R.id.tv_perfil_conteo));
	}

	@Test
	public void sharesTheLinkSavesTheImageAndShowsTheQrOfTheCard() throws Exception {
		Mobileuser mu = cuenta();
		String id = addCard(mu, "3", "S");
		Ui.logIn(mu);
		ActivityMiTarjeta act = open();

		// Sharing starts a chooser whose EXTRA_INTENT holds the ACTION_SEND.
		Intent send = click(act, R.id.btn_compartir).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String msg = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(msg, msg.startsWith("Ana Pérez "));
		assertTrue(msg, msg.endsWith("/card.php?id=" + id));

		// The gallery (MediaStore) stores the image as its first one.
		Uri image = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// Fixing the next insert id makes the image URI known in advance, so its output stream can
		// be registered before the click.
		shadowOf(act.getContentResolver()).setNextDatabaseIdForInserts(0);
		shadowOf(act.getContentResolver()).registerOutputStream(image, jpeg);
		Intent gallery = click(act, R.id.btn_descargar);
		assertEquals(Intent.ACTION_VIEW, gallery.getAction());
		assertEquals(image, gallery.getData());
		// The card image is written as bytes to that stream, and the view intent opens the same
		// URI.
		assertTrue(jpeg.size() > 0);
		assertEquals("La imagen de la tarjeta se guardó", ShadowToast.getTextOfLatestToast());
		ContentValues saved = shadowOf(act.getContentResolver()).getInsertStatements().get(0).getContentValues();
		assertEquals("MY-ID_Tarjeta_Profesional", saved.getAsString("title"));

		Intent qr = click(act, R.id.btn_qr);
		Activity ver = Robolectric.buildActivity(ActivityVerQrcode.class, qr).setup().get();
		assertEquals("Mi tarjeta : Profesional", Ui.text(ver, R.id.tv_perfil_nombre));
		assertEquals("1 / 1", Ui.text(ver, R.id.tv_perfil_conteo));
		assertEquals("Tarjeta n.º " + id, Ui.text(ver, R.id.tv_qrcode_id));
		Bitmap bmp = ((BitmapDrawable) ((ImageView) ver.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
		// Copies the QR bitmap's ARGB pixels so ZXing can decode them and compare the text to the
		// card id.
		int[] px = new int[bmp.getWidth() * bmp.getHeight()];
		bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		assertEquals(id, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px)))).getText());
		ver.findViewById(R.id.btn_cerrar_qrcode).performClick();
		assertTrue(ver.isFinishing());
	}

	@Test
	public void editAndNewCardOpenTheProfileScreen() throws Exception {
		Mobileuser mu = cuenta();
		String id = addCard(mu, "4", "S");
		Ui.logIn(mu);
		ActivityMiTarjeta act = open();

		// Edit passes the profile number, card id, background as a colour int, edit flag, default
		// flag and bar property.
		Intent edit = click(act, R.id.btn_editar);
		assertEquals(ActivityMiTarjetaSeleccionarPerfil.class.getName(), edit.getComponent().getClassName());
		assertEquals(4, edit.getIntExtra("iddelnombredelperfil", 0));
		assertEquals(id, edit.getStringExtra("iddelatarjeta"));
		assertEquals(0xFF336699, edit.getIntExtra("patronseleccionado", 0));
		assertTrue(edit.getBooleanExtra("modoedicionactivado", false));
		assertEquals("S", edit.getStringExtra("eselperfilpredeterminado"));
		assertEquals("1", edit.getStringExtra("propiedadesdelasbarras"));

		Intent nueva = click(act, R.id.btn_nueva_tarjeta);
		assertEquals(ActivityMiTarjetaSeleccionarPerfil.class.getName(), nueva.getComponent().getClassName());
		// A new card carries no edit flag.
		assertFalse(nueva.hasExtra("modoedicionactivado"));

		// Turned while the metadata call still waits for the server, the screen takes its loading dialog with it.
		TestServer.answerNever(() -> {
			ActivityController<ActivityMiTarjeta> girada = Robolectric.buildActivity(ActivityMiTarjeta.class).setup();
			ProgressDialog cargando = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(cargando.isShowing());
			// Destroying the screen must also close its dialog, or it would outlive the activity.
			girada.pause().stop().destroy();
			assertFalse(cargando.isShowing());
		});
	}

	@Test
	public void newCardNeedsALoginAndAtMostFourCards() throws Exception {
		TestServer.useCardServer();
		// Opened with no login, Mi tarjeta shows no profile and hides the QR button.
		ActivityMiTarjeta act = open();
		assertEquals("Mi tarjeta : ninguno", Ui.text(act, R.id.tv_perfil_nombre));
		assertEquals("0 / 0", Ui.text(act, R.id.tv_perfil_conteo));
		assertEquals(View.GONE, act.findViewById(R.id.btn_qr).getVisibility());
		assertEquals(null, click(act, R.id.btn_nueva_tarjeta_b));
		AlertDialog login = Ui.waitForAlert();
		assertEquals("Inicia sesión", Ui.title(login));
		// The positive button of the login dialog starts ActivityLogin.
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.waitFor(() -> true);
		assertEquals(ActivityLogin.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		Mobileuser mu = cuenta();
		// Four cards, only the first default, reach the limit.
		for (int p = 1; p <= 4; p++) addCard(mu, "" + p, p == 1 ? "S" : "N");
		Ui.logIn(mu);
		act = open();
		assertEquals("1 / 4", Ui.text(act, R.id.tv_perfil_conteo));
		// At the limit, a new card starts no screen, and the dialog message names the limit of 4.
		assertEquals(null, click(act, R.id.btn_nueva_tarjeta));
		AlertDialog max = Ui.waitForAlert();
		assertEquals("Máximo de tarjetas", Ui.title(max));
		assertTrue(Ui.message(max), Ui.message(max).contains(" 4 "));
	}

	@Test
	public void trialCheckShowsTheUpdateNoticeAndOnceExpiredLeadsToUpgrade() throws Exception {
		Mobileuser mu = Ui.loggedInUser();
		// The property is cleared in finally so it does not leak into later tests in the same JVM.
		System.setProperty("server.versionapp", "2");
		try {
			open();
			assertEquals("Actualización disponible", Ui.title(Ui.waitForAlert()));
		} finally {
			System.clearProperty("server.versionapp");
		}

		// Stores an expiry computed from a fixed start in the past, so the trial counts as over on
		// the next open.
		RuntimeEnvironment.getApplication().getSharedPreferences("myidapp", 0).edit()
				.putString("fechaenlaquevenceelapp", Utils.calcularFechaVence("2020-01-01 00:00:00")).commit();
		ActivityMiTarjeta act = open();
		AlertDialog expired = Ui.waitForAlert();
		assertEquals("Periodo de prueba vencido", Ui.title(expired));
		// The expired notice cannot be cancelled, leaving the upgrade button as the only way on.
		assertFalse(shadowOf(expired).isCancelable());
		expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.waitFor(() -> true);
		assertEquals(ActivityUpgrade.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		// Mi tarjeta finishes once it starts the upgrade screen.
		assertTrue(act.isFinishing());
	}
}
