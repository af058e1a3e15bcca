/*
 * Exercises the directory tab. Cards are created on the server for fresh accounts, brought into
 * the preview screen by a scanned QR code or a browsable link, and saved with keywords. They are
 * then browsed, searched, shared, refreshed and acted on from the directory. tarjeta creates a
 * card and returns its id, guardar saves it through the preview screen as a user would, and
 * directorio opens the tab through the tab bar. A directory only shows what was saved before it
 * was built. escanear runs the real scanner activity on a generated camera frame that holds a QR
 * code.
 */
package com.torronex.myidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torronex.myidapp.Activities.ActivityMiDirectorio;
import com.torronex.myidapp.Activities.ActivityPreviewTarjeta;
import com.torronex.myidapp.Activities.ActivityTabs;
import com.torronex.myidapp.Activities.ActivityVerQrcode;
import com.torronex.myidapp.Models.Mobileuser;
import com.torronex.myidapp.Utilities.CaptureActivity;
import com.torronex.myidapp.Utilities.StaticData;
import com.torronex.myidapp.Utilities.WebHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The directory tab: adding a card by its QR code or a link, browsing, searching and acting on it. */
@RunWith(RobolectricTestRunner.class)
public class DirectorioTest {

	@Before
	public void setUp() throws Exception {
		// Saving into the directory needs a logged-in user, so every test starts with one.
		Ui.loggedInUser();
	}

	// ---- set-up on the stand-in and the app's own paths

	private static void datos(Mobileuser mu, String email, String celular) {
		// Posts the account's name, e-mail and mobile as card data. Every other field is sent
		// empty, and the call must succeed.
		assertTrue(WebHelper.postDatos(mu.id, mu.card_data_id, "nombre1", mu.nombre, "email1", email, "celular1", celular,
				"telefono1", "", "direccion1", "", "ciudad1", "", "pais1", "", "cargo1", "", "empresa1", "", "sitioweb1", "",
				"facebook1", "", "instagram1", "", "skype1", "").success);
	}

	/** A card of the account on the stand-in showing its name, then its e-mail and mobile if given; returns the card id. */
	private static String tarjeta(Mobileuser mu, String email, String celular) {
		datos(mu, email, celular);
		// An empty e-mail gives a name-only card: both the e-mail and the mobile fields are left
		// off the card layout, even if a mobile was given.
		boolean todo = !email.isEmpty();
		// The JSON the server answers with is parsed only to take the new card's id.
		return WebHelper.parseCard(WebHelper.postTarjeta(mu.card_data_id, "1", mu.id,
				"nombre1", "0.05/0.1/12/#000000/nombre1", todo ? "email1" : "", todo ? "0.05/0.4/8/#000000/email1" : "",
				todo ? "celular1" : "", todo ? "0.05/0.6/8/#000000/celular1" : "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "#FFCC00", "S")).id;
	}

	/** Start → Directorio tab. */
	private static ActivityMiDirectorio directorio() {
		Activity tabs = Robolectric.buildActivity(ActivityTabs.class).setup().get();
		// Discards the activity the tab screen starts on its own, so the next one read is the tab
		// that was tapped.
		shadowOf(tabs).getNextStartedActivity();
		((LinearLayout) tabs.findViewById(R.id.tabsLayout)).getChildAt(1).performClick();
		// Child 1 of the tab bar is the directory tab.
		return Robolectric.buildActivity(ActivityMiDirectorio.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
	}

	private static Intent enlace(String path) {
		// ACTION_VIEW with CATEGORY_BROWSABLE, the form a browser link takes. The path decides
		// whether the preview's filter matches.
		return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.sample-cards.example" + path)).addCategory(Intent.CATEGORY_BROWSABLE);
	}

	private static ActivityPreviewTarjeta preview(Intent intent) {
		return Robolectric.buildActivity(ActivityPreviewTarjeta.class, intent).setup().get();
	}

	/** Saves the linked card with its keywords into the directory, as the preview's save button does. */
	private static void guardar(String id, String palabras) {
		ActivityPreviewTarjeta p = preview(enlace("/card/" + id));
		// The card arrives asynchronously. Waiting until its fields are drawn makes sure the save
		// below has a card to store.
		Ui.waitFor(() -> !campos(p).isEmpty());
		((EditText) p.findViewById(R.id.et_recordatorio)).setText(palabras);
		p.findViewById(R.id.btn_guardar_tarjeta).performClick();
		// Accepts the save-result alert.
		Ui.ok(Ui.waitForAlert());
	}

	/** The scanner that the preview started reads a camera frame holding a QR code of the text. */
	private static void escanear(ActivityPreviewTarjeta p, String texto) throws Exception {
		// The preview starts the scanner for a result as soon as it is created. That intent is
		// replayed into CaptureActivity.
		Intent scan = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		// The scanner's private camera field gives both the preview size and the way to feed it a
		// frame.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The QR code is square with a side of the frame height minus 40 px. For a 640x480 preview
		// that is 440x440, leaving 20 px above and below.
		BitMatrix qr = new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, size.height - 40, size.height - 40);
		// An NV21 frame is a full-size luminance plane followed by half as many chroma bytes, so
		// width*height*3/2 bytes in total. For example, 640x480 gives 460800.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		// A value of 128 leaves the chroma neutral. The loop below overwrites only the first
		// width*height luminance bytes.
		Arrays.fill(nv21, (byte) 128);
		// These offsets centre the code. With 640x480 and a 440 code, dx is 100 and dy is 20.
		int dx = (size.width - qr.getWidth()) / 2, dy = (size.height - qr.getHeight()) / 2;
		for (int y = 0; y < size.height; y++)
			for (int x = 0; x < size.width; x++) {
				int qx = x - dx, qy = y - dy;
				boolean negro = qx >= 0 && qy >= 0 && qx < qr.getWidth() && qy < qr.getHeight() && qr.get(qx, qy);
				// Dark modules get luminance 0 and every other pixel 255, so the decoder sees a
				// high-contrast black-on-white code.
				nv21[y * size.width + x] = negro ? 0 : (byte) 255;
			}
		// Hands the frame to the camera's preview callback. The decode must finish the scanner
		// with RESULT_OK.
		shadowOf(camera).invokePreviewCallback(nv21);
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		// Returns the scanner's result intent to the preview, which then loads the card whose id
		// is the decoded text.
		shadowOf(p).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
	}

	/** Taps the alert's OK, as the user does. */
	private static List<String> campos(Activity a) {
		// Collects, in order, the text of every TextView directly under the card layout. Nested
		// views are not visited, and an empty list means the card is not drawn yet.
		ViewGroup card = (ViewGroup) a.findViewById(R.id.ll_mi_tarjeta);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < card.getChildCount(); i++)
			if (card.getChildAt(i) instanceof TextView) out.add(((TextView) card.getChildAt(i)).getText().toString());
		return out;
	}

	private static String s(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static void deslizar(View v, float desde, float hasta) {
		// DOWN, MOVE to the midpoint and UP are sent 20 ms apart, all at y 50, which makes a
		// horizontal swipe from desde to hasta.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, desde, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (desde + hasta) / 2, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, hasta, 50, 0));
	}

	// ---- the jobs

	@Test
	public void aScannedCardIsPreviewedSavedWithItsKeywordsAndListed() throws Exception {
		String id = tarjeta(Ui.cuenta("Carla Ruiz"), "carla@example.org", "555123");
		ActivityMiDirectorio dir = directorio();
		// An empty directory shows "0 / 0" and offers the new-card button.
		assertEquals("0 / 0", Ui.text(dir, R.id.tv_perfil_conteo));
		assertEquals(View.VISIBLE, dir.findViewById(R.id.btn_nueva_tarjeta_b).getVisibility());

		dir.findViewById(R.id.btn_nueva_tarjeta_b).performClick();
		Intent toPreview = shadowOf(dir).getNextStartedActivityForResult().intent;
		ActivityPreviewTarjeta p = preview(toPreview);
		// The scanned text is simply the card id.
		escanear(p, id);
		Ui.waitFor(() -> !campos(p).isEmpty());
		assertEquals("Carla Ruiz", Ui.text(p, R.id.tv_perfil_nombre));
		assertEquals(Arrays.asList("Carla Ruiz", "carla@example.org", "555123"), campos(p));

		((EditText) p.findViewById(R.id.et_recordatorio)).setText("congreso lima");
		p.findViewById(R.id.btn_guardar_tarjeta).performClick();
		AlertDialog saved = Ui.waitForAlert();
		assertEquals(s(R.string.dialog_titulo_guardar_perfil_ok), Ui.title(saved));
		Ui.ok(saved);
		assertTrue(p.isFinishing());

		// Passing the preview's result code back makes the directory reload and show the saved
		// card as "1 / 1".
		shadowOf(dir).receiveResult(toPreview, shadowOf(p).getResultCode(), null);
		assertEquals("Carla Ruiz", Ui.text(dir, R.id.tv_perfil_nombre));
		assertEquals("1 / 1", Ui.text(dir, R.id.tv_perfil_conteo));
		assertEquals(Arrays.asList("Carla Ruiz", "carla@example.org", "555123"), campos(dir));

		guardar(id, "otra vez");
		// Saving the same card a second time gives the already-exists alert.
		assertEquals(s(R.string.dialog_titulo_guardar_perfil_existe), Ui.title(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void aCancelledScanOrACardTheServerDoesNotKnowEndsInItsAlert() throws Exception {
		ActivityMiDirectorio dir = directorio();
		// This test uses the other new-card button, which also starts the preview for a result.
		dir.findViewById(R.id.btn_nueva_tarjeta).performClick();
		Intent toPreview = shadowOf(dir).getNextStartedActivityForResult().intent;
		ActivityPreviewTarjeta p = preview(toPreview);
		Intent scan = shadowOf(p).getNextStartedActivityForResult().intent;
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		// Pressing back in the scanner cancels it. The preview then shows the cancel alert and,
		// after OK, finishes with RESULT_CANCELED.
		capture.onBackPressed();
		assertTrue(capture.isFinishing());
		shadowOf(p).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		AlertDialog cancelled = Ui.waitForAlert();
		assertEquals(s(R.string.preview_dialog_titulo_cancel_scan), Ui.title(cancelled));
		Ui.ok(cancelled);
		assertTrue(p.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(p).getResultCode());

		// The same intent builds a fresh preview. An id the server does not know ends in the
		// load-failed alert, whose message adds the error after "Error: ".
		ActivityPreviewTarjeta unknown = preview(toPreview);
		escanear(unknown, "999999");
		AlertDialog failed = Ui.waitForAlert();
		assertEquals(s(R.string.preview_dialog_titulo_cargar_tarjeta_nok), Ui.title(failed));
		assertTrue(Ui.message(failed).startsWith(s(R.string.preview_dialog_msj_cargar_tarjeta_nok) + " Error: "));
		Ui.ok(failed);
		assertTrue(unknown.isFinishing());
	}

	@Test
	public void aLinkWhosePathsSecondSegmentIsACardIdOpensThePreview() throws Exception {
		String id = tarjeta(Ui.cuenta("Dario Paz"), "dario@example.org", "777");
		Intent link = enlace("/card/" + id);
		ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
		assertEquals(ActivityPreviewTarjeta.class.getName(), ri.activityInfo.name);
		// Only the /card/<id> path form is filtered. The card.php query form resolves to no
		// activity at all.
		assertNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(enlace("/card.php?id=" + id), 0));

		// Clearing the shared context shows that a preview opened from a link sets it itself, even
		// when no other screen has run first.
		StaticData.appContext = null;
		ActivityPreviewTarjeta p = preview(link);
		assertEquals(RuntimeEnvironment.getApplication(), StaticData.appContext);
		Ui.waitFor(() -> !campos(p).isEmpty());
		assertEquals("Dario Paz", Ui.text(p, R.id.tv_perfil_nombre));
		assertEquals(View.GONE, p.findViewById(R.id.tv_mitarjeta_no_tarjeta).getVisibility());

		// Saved while the card is still on its way, its loading dialog cancelled, the preview stays and stores nothing.
		TestServer.answerNever(() -> {
			ActivityPreviewTarjeta lenta = preview(link);
			ShadowAlertDialog.getLatestAlertDialog().cancel();
			lenta.findViewById(R.id.btn_guardar_tarjeta).performClick();
			assertFalse(lenta.isFinishing());
		});
	}

	@Test
	public void savedCardsAreBrowsedByNameWithTheButtonsAndBySwiping() {
		// The cards are saved as carla, Beto, Ana Luz but shown in name order: Ana Luz, Beto,
		// carla.
		guardar(tarjeta(Ui.cuenta("carla"), "c@example.org", "1"), "");
		guardar(tarjeta(Ui.cuenta("Beto"), "b@example.org", "2"), "");
		guardar(tarjeta(Ui.cuenta("Ana Luz"), "a@example.org", "3"), "");
		ActivityMiDirectorio dir = directorio();
		assertEquals("Ana Luz", Ui.text(dir, R.id.tv_perfil_nombre));
		assertEquals("1 / 3", Ui.text(dir, R.id.tv_perfil_conteo));

		dir.findViewById(R.id.btn_siguiente).performClick();
		assertEquals("Beto", Ui.text(dir, R.id.tv_perfil_nombre));
		assertEquals(Arrays.asList("Beto", "b@example.org", "2"), campos(dir));
		dir.findViewById(R.id.btn_anterior).performClick();
		// Going back from the first card wraps around to the last one, "3 / 3".
		dir.findViewById(R.id.btn_anterior).performClick();
		assertEquals("carla", Ui.text(dir, R.id.tv_perfil_nombre));
		assertEquals("3 / 3", Ui.text(dir, R.id.tv_perfil_conteo));

		View card = dir.findViewById(R.id.ll_mi_tarjeta);
		// A right-to-left swipe moves forward, wrapping from the last card (carla) to the first.
		// The opposite swipe goes back again.
		deslizar(card, 250, 20);
		assertEquals("Ana Luz", Ui.text(dir, R.id.tv_perfil_nombre));
		deslizar(card, 20, 250);
		assertEquals("carla", Ui.text(dir, R.id.tv_perfil_nombre));
	}

	@Test
	public void searchFindsKeywordsFieldsAndNamesResetShowsAllAndNoResultKeepsTheList() {
		guardar(tarjeta(Ui.cuenta("Ana Luz"), "a@example.org", "3"), "feria del libro");
		guardar(tarjeta(Ui.cuenta("Beto"), "beto@example.org", "2"), "");
		guardar(tarjeta(Ui.cuenta("carla"), "c@example.org", "1"), "");
		ActivityMiDirectorio dir = directorio();
		EditText box = (EditText) dir.findViewById(R.id.et_midirectorio_search);
		// Each pair is a query and the card it must find: a keyword, part of an e-mail, and part
		// of a name in a different case.
		String[][] busquedas = {{"libro", "Ana Luz"}, {"beto@", "Beto"}, {"CARL", "carla"}};
		for (String[] b : busquedas) {
			box.setText(b[0]);
			dir.findViewById(R.id.btn_midirectorio_search).performClick();
			assertEquals(b[0], b[1], Ui.text(dir, R.id.tv_perfil_nombre));
			assertEquals("1 / 1", Ui.text(dir, R.id.tv_perfil_conteo));
			// While a result is shown, the search box is hidden and reset is visible. Reset
			// reverses both and restores the full list at "1 / 3".
			assertEquals(View.GONE, box.getVisibility());
			dir.findViewById(R.id.btn_reset).performClick();
			assertEquals(View.VISIBLE, box.getVisibility());
			assertEquals(View.GONE, dir.findViewById(R.id.btn_reset).getVisibility());
			assertEquals("1 / 3", Ui.text(dir, R.id.tv_perfil_conteo));
		}

		// A query with no match only shows a toast. The full list stays, the box is emptied and
		// the search button stays visible.
		box.setText("zzz");
		dir.findViewById(R.id.btn_midirectorio_search).performClick();
		assertEquals(s(R.string.directorio_buscar_no_resultado), ShadowToast.getTextOfLatestToast());
		assertEquals("1 / 3", Ui.text(dir, R.id.tv_perfil_conteo));
		assertEquals("", box.getText().toString());
		assertEquals(View.VISIBLE, dir.findViewById(R.id.btn_midirectorio_search).getVisibility());
	}

	@Test
	public void theShownCardIsSharedByLinkAndShownAsQr() {
		String id = tarjeta(Ui.cuenta("Eva Sol"), "eva@example.org", "9");
		guardar(id, "");
		ActivityMiDirectorio dir = directorio();

		dir.findViewById(R.id.btn_compartir).performClick();
		Intent chooser = shadowOf(dir).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text starts with the card's name and ends with the card.php link carrying its
		// id. It is passed as the failure message.
		assertTrue(text, text.startsWith("Eva Sol ") && text.endsWith("card.php?id=" + id));

		dir.findViewById(R.id.btn_qr).performClick();
		Intent qr = shadowOf(dir).getNextStartedActivity();
		assertEquals(ActivityVerQrcode.class.getName(), qr.getComponent().getClassName());
		assertEquals(id, qr.getStringExtra("idtarjeta"));
		assertEquals("Eva Sol", qr.getStringExtra("perfil"));
		// The QR screen receives the card id, its name and the position text.
		assertEquals("1 / 1", qr.getStringExtra("conteo"));
	}

	@Test
	public void refreshFetchesTheShownCardAgainFromTheServer() {
		Mobileuser mu = Ui.cuenta("Flor Rey");
		guardar(tarjeta(mu, "flor@example.org", "111"), "");
		// The mobile number changes on the server after the card was saved. The directory still
		// shows 111 until refresh fetches 222.
		datos(mu, "flor@example.org", "222");
		ActivityMiDirectorio dir = directorio();
		assertTrue(campos(dir).contains("111"));

		dir.findViewById(R.id.btn_refresh).performClick();
		Ui.waitFor(() -> campos(dir).contains("222"));
		assertEquals(s(R.string.dialog_msj_guardar_perfil_ok), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherActionsCallMailShowTheKeywordsAndSaveTheCardImage() {
		guardar(tarjeta(Ui.cuenta("Gina"), "gina@example.org", "555987"), "vecina");
		guardar(tarjeta(Ui.cuenta("Hugo"), "", ""), "");
		ActivityMiDirectorio dir = directorio();
		// Expected action for each item of the list: 0 starts nothing, 1 dials the mobile, 2 opens
		// a mail chooser, 3 shows the keywords in an alert, and 4 views the saved card image.
		String[] expected = {null, Intent.ACTION_DIAL, Intent.ACTION_CHOOSER, null, Intent.ACTION_VIEW};
		for (int i = 0; i < expected.length; i++) {
			dir.findViewById(R.id.btn_otros).performClick();
			AlertDialog otros = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(s(R.string.dialog_otros), Ui.title(otros));
			assertEquals(5, otros.getListView().getCount());
			shadowOf(otros).clickOnItem(i);
			assertFalse(otros.isShowing());
			Intent started = shadowOf(dir).getNextStartedActivity();
			assertEquals("item " + i, expected[i], started == null ? null : started.getAction());
			if (i == 1) assertEquals(Uri.parse("tel:555987"), started.getData());
			if (i == 2) assertEquals(Uri.parse("mailto:gina@example.org"), ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
			if (i == 3) assertEquals("vecina", Ui.message(Ui.waitForAlert()));
			// The viewed image file must exist and be non-empty.
			if (i == 4) assertTrue(new File(started.getData().getPath()).getPath(), new File(started.getData().getPath()).length() > 0);
		}
		assertEquals(s(R.string.toast_tarjeta_descargada), ShadowToast.getTextOfLatestToast());

		// Hugo's card has no e-mail or mobile, so the call and mail items start nothing for it.
		dir.findViewById(R.id.btn_siguiente).performClick();
		assertEquals("Hugo", Ui.text(dir, R.id.tv_perfil_nombre));
		for (int i = 1; i <= 2; i++) {
			dir.findViewById(R.id.btn_otros).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
			assertNull("item " + i, shadowOf(dir).getNextStartedActivity());
		}
	}
}
