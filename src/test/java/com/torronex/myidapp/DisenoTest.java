/*
 * Drives the card-design flow in Robolectric from field selection through design and colour to the
 * layout editor, then checks the widgets and what the card server stored. The static helpers chain
 * the screens: each one clicks a button, waits for the intent that click starts, and builds the
 * next activity from it, so tests must call them in screen order. Image picking is answered with a
 * generated JPEG, and the rotate and crop screens' results are fed back by hand. The "es"
 * qualifier makes every asserted text a Spanish resource.
 */
package com.torronex.myidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.camera.CropImage;
import com.android.camera.RotaImage;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.torronex.myidapp.Activities.ActivityMiTarjeta;
import com.torronex.myidapp.Activities.ActivityMiTarjetaPersonalizarDiseno;
import com.torronex.myidapp.Activities.ActivityMiTarjetaSeleccionarCampos;
import com.torronex.myidapp.Activities.ActivityMiTarjetaSeleccionarDiseno;
import com.torronex.myidapp.Activities.ActivityTabs;
import com.torronex.myidapp.Models.Card;
import com.torronex.myidapp.Models.Data;
import com.torronex.myidapp.Models.Mobileuser;
import com.torronex.myidapp.Utilities.Utils;
import com.torronex.myidapp.Utilities.WebHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Designing a card: fields and images, colour and bar, then the layout, from the profile screen to Mi tarjeta, against the card service stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
public class DisenoTest {

	/** Field selection as the profile screen opens it from this Mi tarjeta button. */
	static Activity campos(int button, boolean predeterminada) {
		// Opens the profile screen from Mi tarjeta through the given button and builds the field
		// screen from the intent PerfilTarjetaTest.save returns.
		Activity sp = PerfilTarjetaTest.openFrom(MiTarjetaTest.open(), button);
		// Ticking the default box is why the first test later expects isdefault "S" on the server.
		if (predeterminada) sp.findViewById(R.id.cb_perfil_default).performClick();
		return Robolectric.buildActivity(ActivityMiTarjetaSeleccionarCampos.class, PerfilTarjetaTest.save(sp)).setup().get();
	}

	/** Clicks the button, then opens the screen it starts once its work is done. */
	static Activity next(Activity a, int button, Class<? extends Activity> cls) {
		// performClick returns false when no click listener is set, so a button without one fails
		// here rather than in a later wait.
		assertTrue(a.findViewById(button).performClick());
		Intent i = started(a, cls, false);
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, i).setup();
		// Window focus is delivered explicitly because setup() does not report it, and code that
		// runs on focus must finish before the test reads the views.
		c.windowFocusChanged(true);
		return c.get();
	}

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now, and the event has a single pointer; the assertion
		// fails if no handler consumes it.
		assertTrue(v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0)));
		Ui.waitFor(() -> true);
	}

	/** Lifts the finger from the slider at this share of its length. */
	static void slide(Activity a, int id, float share) {
		SeekBar sb = (SeekBar) a.findViewById(id);
		// Maps the share onto the track without its padding; with width 400 and padding 20 on each
		// side, share 0.5 gives 20 + 0.5 × 360 = 200, and share 1 gives the far end.
		float x = sb.getPaddingLeft() + share * (sb.getWidth() - sb.getPaddingLeft() - sb.getPaddingRight());
		// Down and up fall on the same point at half the height, so the bar sees a tap at x with
		// no drag between.
		touch(sb, MotionEvent.ACTION_DOWN, x, sb.getHeight() / 2f);
		touch(sb, MotionEvent.ACTION_UP, x, sb.getHeight() / 2f);
	}

	/** Waits until the activity has started one of this class, and takes it. */
	static Intent started(Activity a, Class<? extends Activity> cls, boolean forResult) {
		// Peeking leaves the queue untouched, so this waits only on the next intent; an earlier
		// intent for another class keeps it waiting.
		Ui.waitFor(() -> {
			// peekNextStartedActivityForResult returns null when nothing is queued, hence the
			// check before reading its intent.
			Intent i = forResult ? (shadowOf(a).peekNextStartedActivityForResult() == null ? null
					: shadowOf(a).peekNextStartedActivityForResult().intent) : shadowOf(a).peekNextStartedActivity();
			return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName());
		});
		// The get call consumes the intent, so a later call sees the one after it.
		return forResult ? shadowOf(a).getNextStartedActivityForResult().intent : shadowOf(a).getNextStartedActivity();
	}

	static int color(View v) {
		// Fails with a ClassCastException unless the background is a ColorDrawable.
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	static boolean checked(Activity a, int id) {
		return ((CompoundButton) a.findViewById(id)).isChecked();
	}

	/** Answers the pick with a real 60 x 40 JPEG, then turns it in RotaImage and crops it in CropImage. */
	static void pickImage(Activity sc, int button) throws Exception {
		// A blue 60 × 40 bitmap is written as a JPEG in the cache directory so the pick result can
		// point at a real file URI.
		File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "galeria.jpg");
		Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		try (OutputStream out = new FileOutputStream(jpg)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		sc.findViewById(button).performClick();
		Intent gallery = shadowOf(sc).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// Delivers the pick result with the request code of the intent just started, as the
		// gallery would.
		shadowOf(sc).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
		step(sc, RotaImage.class, R.id.rotate, R.id.next);
		step(sc, CropImage.class, R.id.save);
	}

	/**
	 * Builds the child screen from its for-result intent, clicks the buttons in order and checks
	 * the child set RESULT_OK.
	 */
	static void step(Activity sc, Class<? extends Activity> cls, int... buttons) {
		Intent i = started(sc, cls, true);
		Activity a = Robolectric.buildActivity(cls, i).setup().get();
		for (int id : buttons) a.findViewById(id).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The parent receives RESULT_OK with no data intent, so it has to find the outcome
		// elsewhere, such as the image file the second test reads.
		shadowOf(sc).receiveResult(i, Activity.RESULT_OK, null);
	}

	/** Saves the layout, answers the saved notice and checks it goes home. */
	static void save(Activity pd) {
		pd.findViewById(R.id.btn_siguiente).performClick();
		AlertDialog ok = Ui.waitForAlert();
		assertEquals("Tarjeta guardada", Ui.title(ok));
		Ui.ok(ok);
		// The home screen must be started with FLAG_ACTIVITY_CLEAR_TOP, and the layout screen must
		// finish.
		assertTrue((started(pd, ActivityTabs.class, false).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(pd.isFinishing());
	}

	static Card serverCard(Mobileuser mu, String profile) {
		// Linear search by profile id; returns null when no card of the user has that profile.
		for (Card c : PerfilTarjetaTest.serverCards(mu)) if (c.card_profile_id.equals(profile)) return c;
		return null;
	}

	/** Dismisses the help shown the first time the layout screen opens. */
	static RelativeLayout card(Activity pd) {
		// The help dialog has to be closed before the card container is read.
		AlertDialog help = Ui.waitForAlert();
		assertEquals("Personaliza tu tarjeta", Ui.title(help));
		help.dismiss();
		return (RelativeLayout) pd.findViewById(R.id.ll_mi_tarjeta);
	}

	@Test
	public void aNewCardGetsItsFieldsColourBarAndLayoutAndShowsInMiTarjeta() throws Exception {
		Mobileuser mu = MiTarjetaTest.cuenta();
		// The existing card for profile 1 is not the default, so the new one can take that role.
		MiTarjetaTest.addCard(mu, "1", "N");
		Ui.logIn(mu);
		Activity sc = campos(R.id.btn_nueva_tarjeta, true);
		assertEquals("Empresa · Campos", Ui.text(sc, R.id.tv_barra_superior_titulo));
		((EditText) sc.findViewById(R.id.et_campo_1)).setText("Luis Gómez");
		((EditText) sc.findViewById(R.id.et_campo_9)).setText("Gómez y Cía");
		// Typing into a field ticks its box without a click.
		assertTrue(checked(sc, R.id.cb_campo_1));
		assertTrue(checked(sc, R.id.cb_campo_9));

		Activity sd = next(sc, R.id.btn_siguiente, ActivityMiTarjetaSeleccionarDiseno.class);
		Data da = WebHelper.descargarDatos(mu.id);
		// The typed values come back under keys ending in 2, the number of the profile this card
		// belongs to.
		assertEquals("Luis Gómez", da.nombre2);
		assertEquals("Gómez y Cía", da.empresa2);
		RelativeLayout fondo = (RelativeLayout) sd.findViewById(R.id.ll_tarjeta_fondo);
		// A new card starts with this background before any pattern or colour is chosen.
		assertEquals(0xFFFFFF00, color(fondo));
		sd.findViewById(R.id.radio_patron_2).performClick();
		Bundle girada = new Bundle();
		((ActivityMiTarjetaSeleccionarDiseno) sd).onSaveInstanceState(girada);
		sd = Robolectric.buildActivity(ActivityMiTarjetaSeleccionarDiseno.class, sd.getIntent()).setup(girada).get();
		fondo = (RelativeLayout) sd.findViewById(R.id.ll_tarjeta_fondo);
		assertEquals(1, fondo.getChildCount());
		sd.findViewById(R.id.btn_cambiar_color).performClick();
		assertEquals(View.VISIBLE, sd.findViewById(R.id.ll_color_module).getVisibility());
		((ColorPicker) sd.findViewById(R.id.colorPicker)).setColor(0xFF1565C0);
		int fondoColor = color(fondo);
		// Only inequality is checked, and the background read here becomes the reference for every
		// later colour check.
		assertFalse(fondoColor == 0xFFFFFF00);

		Activity pd = next(sd, R.id.btn_siguiente, ActivityMiTarjetaPersonalizarDiseno.class);
		RelativeLayout card = card(pd);
		assertEquals(fondoColor, color(card));
		// Three children: the bar first, at a third of the card height, then the name and company
		// fields.
		assertEquals(3, card.getChildCount());
		assertEquals(card.getHeight() / 3, card.getChildAt(0).getHeight());
		TextView nombre = (TextView) card.getChildAt(1);
		assertEquals("Luis Gómez", nombre.getText().toString());
		touch(nombre, MotionEvent.ACTION_DOWN, 100, 100);
		assertEquals("Editando: Nombre", Ui.text(pd, R.id.tv_campos_nombre));
		assertEquals(View.GONE, pd.findViewById(R.id.ll_tools_size_image).getVisibility());
		float x = nombre.getX();
		touch(nombre, MotionEvent.ACTION_MOVE, 140, 120);
		// The move goes from x 100 to 140, so the view shifts 40 pixels to the right, within one
		// pixel.
		assertEquals(x + 40, nombre.getX(), 1);
		slide(pd, R.id.sb_size, 1);
		assertEquals("40", Ui.text(pd, R.id.tv_sb_text_size));
		// A share of 1 gives size 40, applied to the text scaled by the screen's factor and
		// rounded.
		assertEquals(Math.round(40 * Utils.devolverFactorEscala(pd)), nombre.getTextSize(), 1);
		MiTarjetaTest.click(pd, R.id.btn_cambiar_color);
		AlertDialog colores = ShadowAlertDialog.getLatestAlertDialog();
		View satVal = colores.findViewById(R.id.ambilwarna_viewSatBri);
		// The top-right corner of the saturation and brightness square picks full saturation and
		// brightness, giving the colour asserted on the text and swatch.
		touch(satVal, MotionEvent.ACTION_DOWN, satVal.getWidth(), 0);
		Ui.ok(colores);
		assertEquals(0xFFFF0000, nombre.getCurrentTextColor());
		assertEquals(0xFFFF0000, color(pd.findViewById(R.id.v_color_seleccionado)));
		save(pd);

		Card c = serverCard(mu, "2");
		// Slots follow field order: slot 1 holds the name key and slot 2 the company key, both
		// with the profile suffix.
		assertEquals("nombre2", c.nombredato1);
		assertEquals("empresa2", c.nombredato2);
		String[] p = c.propiedadesdato1.split("/");
		// The first property is x as a share of card width, so with x + 40 = 100 and width 1000 it
		// reads 0.1.
		assertEquals((x + 40) / card.getWidth(), Float.parseFloat(p[0]), 0.01);
		assertEquals("40", p[2]);
		assertEquals("#FF0000", p[3]);
		// bgcolor keeps only the RGB part, so 0xFF1565C0 would be stored as "#1565C0".
		assertEquals(String.format("#%06X", 0xFFFFFF & fondoColor), c.bgcolor);
		assertEquals("1/150/-1077952615", c.propiedadesbarras);
		assertEquals("S", c.isdefault);

		ActivityMiTarjeta mt = MiTarjetaTest.open();
		assertEquals("Mi tarjeta : Empresa", Ui.text(mt, R.id.tv_perfil_nombre));
		RelativeLayout shown = (RelativeLayout) mt.findViewById(R.id.ll_mi_tarjeta);
		// The stored colour has no alpha, so Mi tarjeta draws it fully opaque.
		assertEquals(0xFF000000 | fondoColor, color(shown));
		assertEquals(3, shown.getChildCount());
		assertEquals(shown.getHeight() / 3, shown.getChildAt(0).getHeight());
		assertEquals("Luis Gómez", ((TextView) shown.getChildAt(1)).getText().toString());
		assertEquals(0xFFFF0000, ((TextView) shown.getChildAt(1)).getCurrentTextColor());
		assertEquals("Gómez y Cía", ((TextView) shown.getChildAt(2)).getText().toString());
	}

	@Test
	public void editingACardAddsAPictureThatIsUploadedAndDrawnBesideTheSavedLayout() throws Exception {
		Mobileuser mu = MiTarjetaTest.cuenta();
		// This card is the default and comes from addCard with name, Facebook and image fields.
		MiTarjetaTest.addCard(mu, "1", "S");
		Ui.logIn(mu);
		Activity sc = campos(R.id.btn_editar, false);
		assertEquals("Ana Pérez", Ui.text(sc, R.id.et_campo_1));
		// In edit mode the fields of the saved layout come back ticked and the rest stay unticked.
		assertTrue(checked(sc, R.id.cb_campo_1) && checked(sc, R.id.cb_campo_11) && checked(sc, R.id.cb_imagen_1));
		assertFalse(checked(sc, R.id.cb_campo_2));
		pickImage(sc, R.id.btn_cargar_imagen_2);
		Bitmap foto = BitmapFactory.decodeFile(Utils.getImagePath("foto1.jpg", "imgs"));
		// The crop step leaves a 300 × 300 file whatever the 60 × 40 source size was.
		assertEquals(300, foto.getWidth());
		assertEquals(300, foto.getHeight());
		assertNotNull(((ImageView) sc.findViewById(R.id.iv_imagen_2)).getDrawable());
		sc.findViewById(R.id.cb_imagen_2).performClick();
		assertTrue(checked(sc, R.id.cb_imagen_2));

		Activity sd = next(sc, R.id.btn_siguiente_down, ActivityMiTarjetaSeleccionarDiseno.class);
		Data da = WebHelper.descargarDatos(mu.id);
		// Moving on uploads both pictures, after which the data holds links to them rather than
		// file paths.
		assertTrue(da.foto1, da.foto1.startsWith("http://"));
		assertTrue(da.imagen1, da.imagen1.startsWith("http://"));
		// Editing keeps the saved background "#336699" and preselects pattern 2.
		assertEquals(0xFF336699, color(sd.findViewById(R.id.ll_tarjeta_fondo)));
		assertTrue(checked(sd, R.id.radio_patron_2));

		Activity pd = next(sd, R.id.btn_siguiente, ActivityMiTarjetaPersonalizarDiseno.class);
		RelativeLayout card = card(pd);
		int h = card.getHeight();
		assertEquals(5, card.getChildCount());
		// Five children: bar, name, Facebook, the stored image and the new picture; the name's y
		// of 0.1 lands at a tenth of the card height.
		assertEquals(h * 0.1f, card.getChildAt(1).getY(), 1);
		// Image width is size × height / 10: with h 300, size 4 gives 120 and the new image's size
		// 3 gives 90.
		assertEquals(Math.round(4f * h / 10), card.getChildAt(3).getWidth());
		ImageView nueva = (ImageView) card.getChildAt(4);
		assertEquals(3 * h / 10, nueva.getWidth());
		touch(nueva, MotionEvent.ACTION_DOWN, 10, 10);
		// Selecting an image hides the text-size tools and shows the image size, 3.
		assertEquals(View.GONE, pd.findViewById(R.id.ll_tools_size).getVisibility());
		assertEquals("3", Ui.text(pd, R.id.tv_sb_text_size_image));
		slide(pd, R.id.sb_size_image, 0.5f);
		// Half the bar gives size 5, so the width becomes half the height.
		assertEquals(5 * h / 10, nueva.getWidth());
		// Child 2 is the Facebook field, which the delete button removes once confirmed.
		touch(card.getChildAt(2), MotionEvent.ACTION_DOWN, 10, 10);
		pd.findViewById(R.id.btn_delete).performClick();
		AlertDialog borrar = Ui.waitForAlert();
		assertEquals("Eliminar campo", Ui.title(borrar));
		Ui.ok(borrar);
		assertEquals(4, card.getChildCount());
		pd.findViewById(R.id.btn_cambiar_color).performClick();
		// No field is selected after the delete, so the colour button opens no new dialog.
		assertSame(borrar, ShadowAlertDialog.getLatestAlertDialog());
		save(pd);

		Card c = serverCard(mu, "1");
		// Slots close up after the removed field, so slot 4 is empty and the concatenation ends in
		// a comma.
		assertEquals("nombre1,imagen1,foto1,", c.nombredato1 + "," + c.nombredato2 + "," + c.nombredato3 + "," + c.nombredato4);
		// Slot 3 now holds the new picture, with its size of 5.
		assertEquals("5", c.propiedadesdato3.split("/")[2]);
		RelativeLayout shown = (RelativeLayout) MiTarjetaTest.open().findViewById(R.id.ll_mi_tarjeta);
		assertEquals(4, shown.getChildCount());
		assertEquals("Ana Pérez", ((TextView) shown.getChildAt(1)).getText().toString());
		assertEquals(shown.getHeight() / 2, shown.getChildAt(3).getWidth(), 1);
		assertNotNull(((ImageView) shown.getChildAt(3)).getDrawable());
	}

	@Test
	public void fieldsNeedTextAtMostTwelveGoAndNextNeedsOneThenDeleteAllEmptiesTheCard() throws Exception {
		Mobileuser mu = MiTarjetaTest.cuenta();
		MiTarjetaTest.addCard(mu, "1", "S");
		Ui.logIn(mu);
		Activity sc = campos(R.id.btn_editar, false);
		// Unticks the three saved fields; campo 3 has no text, so clicking it leaves it unticked.
		for (int id : new int[] {R.id.cb_campo_1, R.id.cb_campo_11, R.id.cb_imagen_1, R.id.cb_campo_3})
			sc.findViewById(id).performClick();
		assertFalse(checked(sc, R.id.cb_campo_3));
		// With nothing ticked, next starts no screen and shows a dialog instead.
		assertNull(MiTarjetaTest.click(sc, R.id.btn_siguiente));
		AlertDialog none = Ui.waitForAlert();
		assertEquals("Ningún campo", Ui.title(none));
		none.dismiss();

		int[] et = {R.id.et_campo_1, R.id.et_campo_2, R.id.et_campo_3, R.id.et_campo_4, R.id.et_campo_5, R.id.et_campo_6,
				R.id.et_campo_7, R.id.et_campo_8, R.id.et_campo_9, R.id.et_campo_10, R.id.et_campo_11, R.id.et_campo_12, R.id.et_campo_13};
		// Fills all thirteen fields; auto-ticking stops at twelve, so the thirteenth stays
		// unticked.
		for (int i = 0; i < et.length; i++) ((EditText) sc.findViewById(et[i])).setText("dato " + i);
		assertTrue(checked(sc, R.id.cb_campo_12));
		assertFalse(checked(sc, R.id.cb_campo_13));
		sc.findViewById(R.id.cb_campo_13).performClick();
		assertFalse(checked(sc, R.id.cb_campo_13));
		// Ticking a thirteenth by hand is refused with this toast.
		assertEquals("Puedes seleccionar como máximo 12 campos.", ShadowToast.getTextOfLatestToast());
		((EditText) sc.findViewById(R.id.et_campo_12)).setText("");
		sc.findViewById(R.id.cb_campo_12).performClick();
		sc.findViewById(R.id.cb_campo_13).performClick();
		assertTrue(checked(sc, R.id.cb_campo_13));

		Activity pd = next(next(sc, R.id.btn_siguiente, ActivityMiTarjetaSeleccionarDiseno.class), R.id.btn_siguiente,
				ActivityMiTarjetaPersonalizarDiseno.class);
		// Twelve field views plus the bar.
		assertEquals(12, card(pd).getChildCount() - 1);
		pd.findViewById(R.id.btn_delete_all).performClick();
		// The first dialog confirms the delete, and the second reports the emptied card.
		Ui.ok(Ui.waitForAlert());
		AlertDialog vaciada = Ui.waitForAlert();
		assertEquals("Tarjeta vaciada", Ui.title(vaciada));
		Ui.ok(vaciada);
		assertTrue(pd.isFinishing());
		ActivityMiTarjeta mt = MiTarjetaTest.open();
		assertEquals(mt.getString(R.string.txt_tarjeta_en_creacion), Ui.text(mt, R.id.tv_mitarjeta_no_tarjeta));
	}
}
