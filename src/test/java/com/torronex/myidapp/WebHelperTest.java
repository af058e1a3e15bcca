/*
 * Tests WebHelper directly, with no screen involved. The first test works against the shared card
 * server: event paging, listing by month, booking, profiles and account versions. The others each
 * run under a fixed answer from TestServer.answerAlways, checking how WebHelper parses a body and
 * what it gives back on bodies it does not expect. setUp points the app at the card server before
 * every test, so a fixed answer never outlives its block. The last test combines refusals from the
 * real server with failures against a body that is not JSON.
 */
package com.torronex.myidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torronex.myidapp.Models.AccountVersion;
import com.torronex.myidapp.Models.Card;
import com.torronex.myidapp.Models.CardProfile;
import com.torronex.myidapp.Models.Event;
import com.torronex.myidapp.Models.Mobileuser;
import com.torronex.myidapp.Models.Respuesta;
import com.torronex.myidapp.Models.Status;
import com.torronex.myidapp.Utilities.WebHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WebHelper's calls that no screen makes, against the card service stand-in, then the parse rules and error paths. */
@RunWith(RobolectricTestRunner.class)
public class WebHelperTest {

	@Before
	public void setUp() throws Exception {
		// Resets serverUrl, which an answerAlways block in an earlier test leaves pointing at a
		// stopped server.
		TestServer.useCardServer();
	}

	private static Respuesta addCard(Mobileuser mu, String profile, String nombredato1, String isdefault) {
		// Creates a card whose first data field ends with nombredato1, with all other fields
		// empty, a background of "#336699" and the given default flag.
		return WebHelper.postTarjeta(mu.card_data_id, profile, mu.id, nombredato1, "0.1/0.2/15/#000000/" + nombredato1,
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "#336699", isdefault);
	}

	@Test
	public void eventsBookingsCardProfilesAndAccountVersions() {
		Mobileuser mu = Ui.cuenta("Ana Pérez");
		// commit() writes synchronously, unlike apply(), so the user id is stored before the
		// booking calls below, which take no user id argument.
		RuntimeEnvironment.getApplication().getSharedPreferences("myidapp", 0).edit().putString("usuarioid", mu.id).commit();

		// The card server's event list holds five events, so pages of 3 give 3 and then 2, and the
		// two pages start with different events.
		ArrayList<Event> first = WebHelper.getEvents(0, 3), second = WebHelper.getEvents(1, 3);
		assertEquals(3, first.size());
		assertEquals(2, second.size());
		assertFalse(first.get(0).getId().equals(second.get(0).getId()));
		// February 2027 gives events 101 and 102 in that order; a month with no events gives an
		// empty list, not null.
		ArrayList<Event> february = WebHelper.getEventsByMonth("2", "2027");
		assertEquals(Arrays.asList("101", "102"), Arrays.asList(february.get(0).getId(), february.get(1).getId()));
		assertEquals(0, WebHelper.getEventsByMonth("1", "1999").size());

		Event e = february.get(0);
		assertFalse(WebHelper.isBooked(e));
		// Books 2 places with a note; the returned data holds a link containing "/pay/", and the
		// event then counts as booked.
		Status booked = WebHelper.bookTkt(e.getId(), "2", "dos personas");
		assertTrue(booked.getMessage(), booked.isSuccess());
		assertTrue(booked.getData().contains("/pay/"));
		assertTrue(WebHelper.isBooked(e));
		// A seat count of 100000 is refused.
		assertFalse(WebHelper.bookTkt(e.getId(), "100000", "").isSuccess());
		ArrayList<Event> mine = WebHelper.getBookedEvents(0, 10);
		assertEquals(1, mine.size());
		assertEquals(e.getId(), mine.get(0).getId());
		// The account has one booking, so the second page of 10 is empty.
		assertEquals(0, WebHelper.getBookedEvents(1, 10).size());

		// With "en" the profile names come back in English; the second one is Business.
		assertEquals("Business", WebHelper.parseCardProfiles(WebHelper.getCardProfiles("en", mu.id)).get(1).nombre);
		ArrayList<AccountVersion> versions = WebHelper.parseCuentasDeUsuario(WebHelper.getCuentasDeUsuario(mu.id));
		assertEquals(2, versions.size());
		assertEquals("2", versions.get(1).id);
	}

	// ---- parse rules, each against a fixed answer

	private static final String EVENT = "{\"event_id\":\"%s\",\"event_name\":\"%s\",\"event_start_date\":\"%s\","
			+ "\"event_start_time\":\"10:00:00\",\"event_end_date\":\"\",\"event_end_time\":\"\",\"event_image_url\":\"\","
			+ "\"event_content\":\"\",\"location_address\":\"A\",\"location_town\":null,\"location_state\":\"B\","
			+ "\"location_region\":null,\"location_country\":\"C\",\"location_postcode\":null,"
			+ "\"location_latitude\":\"1.5\",\"location_longitude\":\"x\"}";

	@Test
	public void eventsSortByStartThenTitleDescendingDropTwinsAndCleanTheLocation() throws Exception {
		// Five events: 3 starts on 05-01, while 2 (B), 1 (A) and 4 (A) all start on 05-02, and id
		// 1 appears twice. The expected order 3, 2, 1, 4 puts the earlier start first, then the
		// later title first, and keeps 1 ahead of 4. The second id 1 is dropped, which leaves four
		// events.
		TestServer.answerAlways("[" + String.format(EVENT, "1", "A", "2027-05-02") + ","
				+ String.format(EVENT, "2", "B", "2027-05-02") + "," + String.format(EVENT, "3", "Z", "2027-05-01") + ","
				+ String.format(EVENT, "4", "A", "2027-05-02") + "," + String.format(EVENT, "1", "A", "2027-05-02") + "]", () -> {
			ArrayList<Event> events = WebHelper.getEvents(0, 10);
			assertEquals(Arrays.asList("3", "2", "1", "4"), Arrays.asList(events.get(0).getId(), events.get(1).getId(), events.get(2).getId(), events.get(3).getId()));
			assertEquals(4, events.size());
			// Town, region and postcode are null, so the location joins only the address, state
			// and country: "A, B, C".
			assertEquals("A, B, C", events.get(0).getLocation());
		});
	}

	@Test
	public void aStatusAnswerIsAnEmptyListOnlyWhenAlone() throws Exception {
		// A status object on its own means no events and gives an empty list; next to an event,
		// the same kind of object makes the whole answer null.
		TestServer.answerAlways("[{\"status\":0,\"message\":\"No events\"}]", () -> {
			assertEquals(0, WebHelper.getEvents(0, 10).size());
		});
		TestServer.answerAlways("[{\"status\":0,\"message\":\"x\"}," + String.format(EVENT, "1", "A", "2027-05-02") + "]", () -> {
			assertNull(WebHelper.getEvents(0, 10));
		});
	}

	@Test
	public void responseWrapperFailures() throws Exception {
		// With no "response" wrapper, doRecordarPassword gives success false with a null message,
		// and doLogin still returns a Mobileuser, with success false and a null id.
		TestServer.answerAlways("{\"otro\":1}", () -> {
			Respuesta res = WebHelper.doRecordarPassword("a@example.org");
			assertFalse(res.success);
			assertNull(res.message);
			Mobileuser mu = WebHelper.doLogin("a@example.org", "x");
			assertFalse(mu.success);
			assertNull(mu.id);
		});
		// A wrapper with success true but no data counts as a failure; the server's message "hola"
		// is replaced by "Error Inesperado".
		TestServer.answerAlways("{\"response\":{\"message\":\"hola\",\"success\":true}}", () -> {
			Respuesta res = WebHelper.doRecordarPassword("a@example.org");
			assertFalse(res.success);
			assertEquals("Error Inesperado", res.message);
		});
	}

	@Test
	public void listsSkipForeignEntriesAndKeepBrokenCardsAsNull() throws Exception {
		// The data list holds an entry of an unknown kind, a Card with only mobile_user_id, and a
		// CardProfile with only an id. parseCards keeps one slot, null, for the incomplete card
		// and skips the unknown entry. parseCardProfiles keeps only profile 7. descargarDatos and
		// parseMetadata give null for this body.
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
	public void refusalsAndFailuresGiveNullFalseOrADefaultStatus() throws Exception {
		Mobileuser mu = Ui.cuenta("Ana Pérez");
		// The server refuses a second registration with the same email, a file body that is not
		// base64, and an edit of the card sent with another account's id.
		assertFalse(WebHelper.doRegistro("Otra", mu.email, "x", "1", "es").success);
		assertFalse(WebHelper.postFile(mu.id, mu.card_data_id, "imagen", "imagen1", "no es base64!").success);
		String card = WebHelper.parseCard(addCard(mu, "1", "nombre1", "S")).id;
		assertFalse(WebHelper.editTarjeta(Ui.cuenta("Ana Pérez").id, card, "", "1", "", "", "#000000", "N").success);

		// Against a body that is not JSON, getTarjeta and doLogin give null, and isBooked gives
		// false while the event's own booked flag stays true. bookTkt still returns a Status, with
		// success false and null data.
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
