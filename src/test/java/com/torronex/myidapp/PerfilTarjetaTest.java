/*
 * Drives the card profile screen with Robolectric in both of its modes: creating a card from Mi
 * tarjeta's new-card button and editing the current card from its edit button. After each save,
 * the tests compare the intent that saving starts with what the server and the local database now
 * hold. openFrom builds the screen from the intent that a Mi tarjeta button started, then waits
 * until the profile spinner is filled. save clicks save and takes the started intent off the
 * activity's shadow. Each test starts from MiTarjetaTest.cuenta with one card added, so the
 * expected counts depend only on that account.
 */
package com.torronex.myidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.torronex.myidapp.Activities.ActivityMiTarjeta;
import com.torronex.myidapp.Activities.ActivityMiTarjetaSeleccionarCampos;
import com.torronex.myidapp.Activities.ActivityMiTarjetaSeleccionarPerfil;
import com.torronex.myidapp.Activities.ActivityTabs;
import com.torronex.myidapp.Controllers.BaseDeDatos;
import com.torronex.myidapp.Models.Card;
import com.torronex.myidapp.Models.Mobileuser;
import com.torronex.myidapp.Utilities.WebHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Choosing a card's profile (ActivityMiTarjetaSeleccionarPerfil), opened from Mi tarjeta, against the card service stand-in, on a phone in Spanish. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
public class PerfilTarjetaTest {

	/** The profile screen that this Mi tarjeta button opens, once the server's profiles fill the spinner. */
	static Activity openFrom(ActivityMiTarjeta mt, int button) {
		// The screen is built from the very intent the button started, so any extras Mi tarjeta
		// puts on it reach this activity; setup runs create, start and resume.
		Activity sp = Robolectric.buildActivity(ActivityMiTarjetaSeleccionarPerfil.class, MiTarjetaTest.click(mt, button))
				.setup().get();
		// The test takes a non-null adapter as the sign that the profiles have arrived from the
		// background download; reading the spinner earlier could see it empty.
		Ui.waitFor(() -> spinner(sp).getAdapter() != null);
		return sp;
	}

	/** Saves, then waits for the screen that saving opens. */
	static Intent save(Activity sp) {
		sp.findViewById(R.id.btn_guardar_perfil).performClick();
		// peekNextStartedActivity looks without removing, so it can be polled.
		// getNextStartedActivity then removes the intent, so a later click sees only its own.
		Ui.waitFor(() -> shadowOf(sp).peekNextStartedActivity() != null);
		return shadowOf(sp).getNextStartedActivity();
	}

	static Spinner spinner(Activity sp) {
		return (Spinner) sp.findViewById(R.id.sp_perfil_nombre);
	}

	/** Profile id and default flag of each stored card, as "id:S". */
	static List<String> localCards() {
		BaseDeDatos bd = new BaseDeDatos(RuntimeEnvironment.getApplication().openOrCreateDatabase("myidappdb", Context.MODE_PRIVATE, null));
		List<String> out = new ArrayList<>();
		for (String[] r : bd.getAllDataByKeys("perfiles", "id_nombre,predeterminado")) out.add(r[0] + ":" + r[1]);
		bd.closeDB();
		// Sorting by natural String order makes the result independent of row order; the order is
		// lexicographic, so "10:N" would come before "2:S".
		out.sort(null);
		return out;
	}

	static ArrayList<Card> serverCards(Mobileuser mu) {
		// Downloads the account's cards and parses them, so the checks see what the server stored
		// rather than what the screen showed.
		return WebHelper.parseCards(WebHelper.descargarTarjetas(mu.id));
	}

	@Test
	public void newCardIsCreatedOnTheServerAndStoredThenFieldSelectionOpens() throws Exception {
		Mobileuser mu = MiTarjetaTest.cuenta();
		// The account starts with one card of profile 1 marked as the default.
		MiTarjetaTest.addCard(mu, "1", "S");
		Ui.logIn(mu);
		Activity sp = openFrom(MiTarjetaTest.open(), R.id.btn_nueva_tarjeta);

		Spinner s = spinner(sp);
		// Five entries: the prompt at position 0 followed by four profiles, the last of which is
		// Social; the preselected entry is Empresa, not the prompt.
		assertEquals(5, s.getCount());
		assertEquals("Selecciona un perfil", s.getItemAtPosition(0).toString());
		assertEquals("Social", s.getItemAtPosition(4).toString());
		assertEquals("Empresa", s.getSelectedItem().toString());
		// The box starts unchecked in this mode; the extra "S" checked below shows that the click
		// checked it.
		sp.findViewById(R.id.cb_perfil_default).performClick();
		Intent next = save(sp);

		assertEquals(ActivityMiTarjetaSeleccionarCampos.class.getName(), next.getComponent().getClassName());
		// Empresa has profile id 2, which is also the card_profile_id the server stores below.
		assertEquals(2, next.getIntExtra("iddelnombredelperfil", 0));
		assertEquals("Empresa", next.getStringExtra("nombredelperfil"));
		assertEquals("S", next.getStringExtra("eselperfilpredeterminado"));
		assertFalse(next.getBooleanExtra("modoedicionactivado", true));
		ArrayList<Card> cards = serverCards(mu);
		// The new card is second on the server, and its id is the one handed to field selection.
		assertEquals(2, cards.size());
		assertEquals(cards.get(1).id, next.getStringExtra("iddelatarjeta"));
		assertEquals("2", cards.get(1).card_profile_id);
		assertEquals("S", cards.get(1).isdefault);
		// Making the new card the default turned the first card's flag from S to N in the local
		// store.
		assertEquals("[1:N, 2:S]", localCards().toString());

		// Reopening Mi tarjeta shows the new Empresa card as 1 of 2, with the in-creation message
		// in place of its fields.
		ActivityMiTarjeta mt = MiTarjetaTest.open();
		assertEquals("Mi tarjeta : Empresa", Ui.text(mt, R.id.tv_perfil_nombre));
		assertEquals("1 / 2", Ui.text(mt, R.id.tv_perfil_conteo));
		assertEquals(mt.getString(R.string.txt_tarjeta_en_creacion), Ui.text(mt, R.id.tv_mitarjeta_no_tarjeta));
	}

	@Test
	public void editSendsTheCardsChangesAndOpensFieldSelection() throws Exception {
		Mobileuser mu = MiTarjetaTest.cuenta();
		// addCard returns the id of the card it created, which edit mode must pass on unchanged.
		String id = MiTarjetaTest.addCard(mu, "4", "S");
		Ui.logIn(mu);
		Activity sp = openFrom(MiTarjetaTest.open(), R.id.btn_editar);

		// In edit mode the profile cannot be changed: the spinner is disabled and shows the card's
		// profile 4, Social.
		assertFalse(spinner(sp).isEnabled());
		assertEquals("Social", spinner(sp).getSelectedItem().toString());
		CheckBox cb = (CheckBox) sp.findViewById(R.id.cb_perfil_default);
		assertTrue(cb.isChecked());
		// Unchecking the box turns the card's default flag from S to N.
		cb.performClick();
		Intent next = save(sp);

		assertEquals(ActivityMiTarjetaSeleccionarCampos.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("modoedicionactivado", false));
		assertEquals(id, next.getStringExtra("iddelatarjeta"));
		assertEquals("N", next.getStringExtra("eselperfilpredeterminado"));
		// 0xFF336699 is the card's background colour "#336699" as an opaque ARGB int, the same
		// value the server returns below.
		assertEquals(0xFF336699, next.getIntExtra("patronseleccionado", 0));
		Card card = serverCards(mu).get(0);
		assertEquals("N", card.isdefault);
		assertEquals("#336699", card.bgcolor);
		// The local store now matches the server: profile 4 with flag N.
		assertEquals("[4:N]", localCards().toString());
	}

	@Test
	public void aProfileThatExistsIsRefusedAndSaveWithoutAProfileAsksForOne() throws Exception {
		Mobileuser mu = MiTarjetaTest.cuenta();
		MiTarjetaTest.addCard(mu, "3", "S");
		Ui.logIn(mu);
		Activity sp = openFrom(MiTarjetaTest.open(), R.id.btn_nueva_tarjeta);

		// Position 3 holds profile 3, which this account already has a card for.
		spinner(sp).setSelection(3);
		AlertDialog exists = Ui.waitForAlert();
		assertEquals("Perfil existente", Ui.title(exists));
		exists.dismiss();
		// After the refusal the selection is back on the prompt, so the earlier choice is not
		// kept.
		assertEquals(0, spinner(sp).getSelectedItemPosition());
		// Saving while the prompt is selected only shows the message; the server still has the
		// single original card.
		MiTarjetaTest.click(sp, R.id.btn_guardar_perfil);
		assertEquals("Selecciona el perfil de la tarjeta.", Ui.message(Ui.waitForAlert()));
		assertEquals(1, serverCards(mu).size());

		// Cancelling starts ActivityTabs and finishes the profile screen.
		Intent home = MiTarjetaTest.click(sp, R.id.btn_cancelar);
		assertEquals(ActivityTabs.class.getName(), home.getComponent().getClassName());
		assertTrue(sp.isFinishing());

		// A server that lists the profiles in another order: Empresa (2) is preselected at position 3, and the stored 3 sits at position 2.
		TestServer.answerAlways("{\"response\":{\"message\":\"\",\"success\":true,\"data\":[{\"CardProfile\":{\"id\":\"1\",\"nombre\":\"Personal\"}},"
				+ "{\"CardProfile\":{\"id\":\"3\",\"nombre\":\"Profesional\"}},{\"CardProfile\":{\"id\":\"2\",\"nombre\":\"Empresa\"}}]}}", () -> {
			// Built without an intent, so it opens in the new-card mode; its profile list comes
			// from the fixed answer above.
			Activity otra = Robolectric.buildActivity(ActivityMiTarjetaSeleccionarPerfil.class).setup().get();
			Ui.waitFor(() -> spinner(otra).getAdapter() != null);
			// Moves the main looper's clock one second ahead, so that posts delayed by up to a
			// second run before the selection is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals("Empresa", spinner(otra).getSelectedItem().toString());
			// The listener is called directly with position 2, which in this order is Profesional,
			// id 3. Position 3 now holds Empresa, so this refusal shows that the check compares
			// profile ids, not positions.
			spinner(otra).getOnItemSelectedListener().onItemSelected(spinner(otra), null, 2, 2);
			assertEquals("Perfil existente", Ui.title(Ui.waitForAlert()));
		});
	}
}
