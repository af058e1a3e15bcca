package com.torronex.myidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torronex.myidapp.Models.AccountVersion;
import com.torronex.myidapp.Models.Card;
import com.torronex.myidapp.Models.CardProfile;
import com.torronex.myidapp.Models.Data;
import com.torronex.myidapp.Models.Event;
import com.torronex.myidapp.Models.Metadata;
import com.torronex.myidapp.Models.Mobileuser;
import com.torronex.myidapp.Models.Respuesta;
import com.torronex.myidapp.Models.Status;
import com.torronex.myidapp.Utilities.Utils;
import com.torronex.myidapp.Utilities.WebHelper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WebHelper's public calls against the card service stand-in, then the parse rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class WebHelperTest {

	private static int users;

	@Before
	public void setUp() throws Exception {
		TestServer.useCardServer();
	}

	private static Mobileuser newUser() {
		String email = "user" + (++users) + "." + System.nanoTime() + "@example.org";
		return WebHelper.doRegistro("Ana Pérez", email, "secreto", "1", "es");
	}

	private static Respuesta addCard(Mobileuser mu, String profile, String nombredato1, String isdefault) {
		return WebHelper.postTarjeta(mu.card_data_id, profile, mu.id, nombredato1, "0.1/0.2/15/#000000/" + nombredato1,
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "#336699", isdefault);
	}

	@Test
	public void accountRegisterLoginEditAndRememberPassword() {
		Mobileuser mu = newUser();
		assertTrue(mu.message, mu.success);
		assertNotNull(mu.id);
		assertEquals("1", mu.account_version_id);

		Mobileuser taken = WebHelper.doRegistro("Otra", mu.email, "x", "1", "es");
		assertFalse(taken.success);
		assertNotNull(taken.message);

		Mobileuser in = WebHelper.doLogin(mu.email, "secreto");
		assertTrue(in.success);
		assertEquals(mu.id, in.id);
		assertEquals(mu.card_data_id, in.card_data_id);
		Mobileuser refused = WebHelper.doLogin(mu.email, "otra");
		assertFalse(refused.success);

		assertTrue(WebHelper.doEdit(mu.email, mu.id, "nuevo", "2", "Ana P.", "it").success);
		Mobileuser edited = WebHelper.doLogin(mu.email, "nuevo");
		assertEquals("Ana P.", edited.nombre);
		assertEquals("2", edited.account_version_id);
		assertEquals("it", edited.locale);

		assertTrue(WebHelper.doRecordarPassword(mu.email).success);
		assertFalse(WebHelper.doRecordarPassword("nadie@example.org").success);
	}

	@Test
	public void cardDataIsEditedAndFilesAreUploaded() throws Exception {
		Mobileuser mu = newUser();
		Data empty = WebHelper.descargarDatos(mu.id);
		assertTrue(empty.success);
		assertEquals(mu.card_data_id, empty.id);
		assertEquals("", empty.nombre1);

		String[] f = {"nombre1", "Ana", "email1", "ana@example.org", "celular1", "555", "telefono1", "", "direccion1", "",
				"ciudad1", "Lima", "pais1", "", "cargo1", "", "empresa1", "", "sitioweb1", "", "facebook1", "", "instagram1", ""};
		Respuesta res = WebHelper.postDatos(mu.id, mu.card_data_id, f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9],
				f[10], f[11], f[12], f[13], f[14], f[15], f[16], f[17], f[18], f[19], f[20], f[21], f[22], f[23], "skype1", "ana.p");
		assertTrue(res.message, res.success);

		File picture = File.createTempFile("imagen", ".jpg");
		byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
		Files.write(picture.toPath(), bytes);
		assertTrue(WebHelper.postFile(mu.id, mu.card_data_id, "imagen", "imagen1", Utils.encodeFileToSend(picture.getPath())).success);

		Data da = WebHelper.descargarDatos(mu.id);
		assertEquals("Ana", da.nombre1);
		assertEquals("Lima", da.ciudad1);
		assertEquals("ana.p", da.skype1);
		try (InputStream in = new URL(da.imagen1).openStream()) {
			assertTrue(Arrays.equals(bytes, in.readAllBytes()));
		}
		assertFalse(WebHelper.postFile(mu.id, mu.card_data_id, "imagen", "imagen1", "no es base64!").success);
	}

	@Test
	public void cardsAreAddedListedViewedAndEdited() {
		Mobileuser mu = newUser();
		WebHelper.postDatos(mu.id, mu.card_data_id, "nombre2", "Ana Empresa", "email2", "", "celular2", "", "telefono2", "",
				"direccion2", "", "ciudad2", "", "pais2", "", "cargo2", "", "empresa2", "", "sitioweb2", "", "facebook2", "",
				"instagram2", "", "skype2", "");
		Card first = WebHelper.parseCard(addCard(mu, "1", "nombre1", "S"));
		Card second = WebHelper.parseCard(addCard(mu, "2", "nombre2", "S"));
		assertNotNull(second.id);
		assertEquals("2", second.card_profile_id);

		ArrayList<Card> mine = WebHelper.parseCards(WebHelper.descargarTarjetas(mu.id));
		assertEquals(2, mine.size());
		assertEquals("N", mine.get(0).isdefault);
		assertEquals("nombre2", mine.get(1).nombredato1);

		Card viewed = WebHelper.parseCard(WebHelper.getTarjeta(second.id, ""));
		assertEquals("Ana Empresa", viewed.nombredato1);
		assertEquals("Ana Pérez", viewed.nombre_user);
		assertEquals("0.1/0.2/15/#000000/nombre2", viewed.propiedadesdato1);

		Respuesta edited = WebHelper.editTarjeta(mu.id, first.id, mu.card_data_id, "1", mu.id,
				"email1", "0.5/0.5/20/#FF0000/email1",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "#FFFFFF", "S", "bar");
		assertTrue(edited.message, edited.success);
		Card afterEdit = WebHelper.parseCard(edited);
		assertEquals("email1", afterEdit.nombredato1);
		assertEquals("bar", afterEdit.propiedadesbarras);
		assertTrue(WebHelper.editTarjeta(mu.id, first.id, mu.card_data_id, "1", mu.id, "", "#000000", "N").success);
		assertEquals("#000000", WebHelper.parseCard(WebHelper.getTarjeta(first.id, mu.id)).bgcolor);

		assertFalse(WebHelper.getTarjeta("999999", "").success);
		assertFalse(WebHelper.editTarjeta(newUser().id, first.id, "", "1", "", "", "#000000", "N").success);
	}

	@Test
	public void profilesAndAccountVersions() {
		Mobileuser mu = newUser();
		ArrayList<CardProfile> es = WebHelper.parseCardProfiles(WebHelper.getCardProfiles("es", mu.id));
		assertEquals(4, es.size());
		assertEquals("1", es.get(0).id);
		assertEquals("Empresa", es.get(1).nombre);
		assertEquals("Business", WebHelper.parseCardProfiles(WebHelper.getCardProfiles("en", mu.id)).get(1).nombre);

		ArrayList<AccountVersion> versions = WebHelper.parseCuentasDeUsuario(WebHelper.getCuentasDeUsuario(mu.id));
		assertEquals(2, versions.size());
		assertEquals("2", versions.get(1).id);
	}

	@Test
	public void metadataGivesVersionAndTheServersDateInTheTrialsFormat() {
		Metadata md = WebHelper.parseMetadata(WebHelper.getMetadata(newUser().id));
		assertEquals(1, Integer.parseInt(md.versionapp));
		Activity act = Robolectric.setupActivity(Activity.class);
		assertTrue(Utils.notNull(Utils.diferenciaFechas(act, md.fecha, Utils.calcularFechaVence(md.fecha))));
		assertEquals("", Utils.diferenciaFechas(act, Utils.calcularFechaVence(md.fecha), md.fecha));
	}

	@Test
	public void eventsListByMonthCheckBookAndBookedList() {
		Mobileuser mu = newUser();
		RuntimeEnvironment.getApplication().getSharedPreferences("myidapp", 0).edit().putString("usuarioid", mu.id).commit();

		ArrayList<Event> all = WebHelper.getEvents(0, 10);
		assertTrue(all.size() >= 3);
		for (int i = 1; i < all.size(); i++)
			assertTrue(all.get(i - 1).getStartDateTime() <= all.get(i).getStartDateTime());
		ArrayList<Event> february = WebHelper.getEventsByMonth("2", "2027");
		assertEquals(Arrays.asList("101", "102"), Arrays.asList(february.get(0).getId(), february.get(1).getId()));
		assertEquals(0, WebHelper.getEventsByMonth("1", "1999").size());

		Event e = february.get(0);
		assertFalse(WebHelper.isBooked(e));
		Status booked = WebHelper.bookTkt(e.getId(), "2", "dos personas");
		assertTrue(booked.getMessage(), booked.isSuccess());
		assertTrue(booked.getData().contains("/pay/"));
		assertTrue(WebHelper.isBooked(e));
		assertTrue(e.isBooked());
		assertFalse(WebHelper.bookTkt(e.getId(), "100000", "").isSuccess());

		ArrayList<Event> mine = WebHelper.getBookedEvents(0, 10);
		assertEquals(1, mine.size());
		assertEquals(e.getId(), mine.get(0).getId());
		assertEquals(0, WebHelper.getBookedEvents(1, 10).size());
	}

	// ---- parse rules, each against a fixed answer

	private static final String EVENT = "{\"event_id\":\"%s\",\"event_name\":\"%s\",\"event_start_date\":\"%s\","
			+ "\"event_start_time\":\"10:00:00\",\"event_end_date\":\"\",\"event_end_time\":\"\",\"event_image_url\":\"\","
			+ "\"event_content\":\"\",\"location_address\":\"A\",\"location_town\":null,\"location_state\":\"B\","
			+ "\"location_region\":null,\"location_country\":\"C\",\"location_postcode\":null,"
			+ "\"location_latitude\":\"1.5\",\"location_longitude\":\"x\"}";

	@Test
	public void eventsSortByStartThenTitleDescendingDropTwinsAndCleanTheLocation() throws Exception {
		TestServer.answerAlways("[" + String.format(EVENT, "1", "A", "2027-05-02") + ","
				+ String.format(EVENT, "2", "B", "2027-05-02") + "," + String.format(EVENT, "3", "Z", "2027-05-01") + ","
				+ String.format(EVENT, "4", "A", "2027-05-02") + "]", () -> {
			ArrayList<Event> events = WebHelper.getEvents(0, 10);
			assertEquals(Arrays.asList("3", "2", "1"), Arrays.asList(events.get(0).getId(), events.get(1).getId(), events.get(2).getId()));
			assertEquals(3, events.size());
			assertEquals("A, B, C", events.get(0).getLocation());
		});
	}

	@Test
	public void aStatusAnswerIsAnEmptyListOnlyWhenAlone() throws Exception {
		TestServer.answerAlways("{\"status\":0,\"message\":\"No events\"}", () -> {
			assertEquals(0, WebHelper.getEvents(0, 10).size());
		});
		TestServer.answerAlways("[{\"status\":0,\"message\":\"x\"}," + String.format(EVENT, "1", "A", "2027-05-02") + "]", () -> {
			assertNull(WebHelper.getEvents(0, 10));
		});
	}

	@Test
	public void responseWrapperFailures() throws Exception {
		TestServer.answerAlways("{\"otro\":1}", () -> {
			Respuesta res = WebHelper.doRecordarPassword("a@example.org");
			assertFalse(res.success);
			assertNull(res.message);
			Mobileuser mu = WebHelper.doLogin("a@example.org", "x");
			assertFalse(mu.success);
			assertNull(mu.id);
		});
		TestServer.answerAlways("{\"response\":{\"message\":\"hola\",\"success\":true}}", () -> {
			Respuesta res = WebHelper.doRecordarPassword("a@example.org");
			assertFalse(res.success);
			assertEquals("Error Inesperado", res.message);
		});
	}

	@Test
	public void listsSkipForeignEntriesAndKeepBrokenCardsAsNull() throws Exception {
		TestServer.answerAlways("{\"response\":{\"message\":\"\",\"success\":true,\"data\":"
				+ "[{\"Otro\":{}},{\"Card\":{\"mobile_user_id\":\"1\"}},{\"CardProfile\":{\"id\":\"7\"}}]}}", () -> {
			ArrayList<Card> cards = WebHelper.parseCards(WebHelper.descargarTarjetas("1"));
			assertEquals(1, cards.size());
			assertNull(cards.get(0));
			ArrayList<CardProfile> profiles = WebHelper.parseCardProfiles(WebHelper.getCardProfiles("es", "1"));
			assertEquals(1, profiles.size());
			assertEquals("7", profiles.get(0).id);
			assertNull(WebHelper.descargarDatos("1"));
			assertNull(WebHelper.parseMetadata(WebHelper.getMetadata("1")));
		});
	}

	@Test
	public void failuresGiveNullFalseOrADefaultStatus() throws Exception {
		TestServer.answerAlways("no es json", () -> {
			assertNull(WebHelper.getTarjeta(null, ""));
			assertNull(WebHelper.doLogin("a@example.org", "x"));
			Event e = new Event();
			e.setId("1");
			e.setBooked(true);
			assertFalse(WebHelper.isBooked(e));
			assertTrue(e.isBooked());
			Status st = WebHelper.bookTkt("1", "1", "");
			assertFalse(st.isSuccess());
			assertNull(st.getData());
		});
	}
}
