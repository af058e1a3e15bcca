package com.torronex.myidapp.Utilities;

import com.torronex.myidapp.Models.AccountVersion;
import com.torronex.myidapp.Models.Card;
import com.torronex.myidapp.Models.CardProfile;
import com.torronex.myidapp.Models.Data;
import com.torronex.myidapp.Models.Event;
import com.torronex.myidapp.Models.Metadata;
import com.torronex.myidapp.Models.Mobileuser;
import com.torronex.myidapp.Models.Respuesta;
import com.torronex.myidapp.Models.Status;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import java.util.TreeSet;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static calls to two web services, built on WebAccess. The public request methods catch every
 * exception, print it and return null, except isBooked, which returns false, and bookTkt, which
 * returns a default Status. The "api/" paths feed the event parsers. The ".json" paths answer with
 * the "response" wrapper that parseRespuesta reads.
 */
public class WebHelper extends WebAccess {

	/**
	 * Descripción: método que busca en el WS todos los eventos
	 * @param page número de página de resultados (empieza en 0)
	 * @param pageSize cantidad resultados por página 
	 * @return ArrayList con los eventos de la página
	 * */
	public static ArrayList<Event> getEvents(int page, int pageSize) {
		try {
			// page starts at 0 here but is sent 1-based, as in getBookedEvents.
			String res = executeGetRequest("api/getEvents/?page=" + (page+1) + "&page_size=" + pageSize, true);
			return parseEvents(res);
		} catch (Exception e)  {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Descripción: método que convierte los eventos recibidos desde el WS a un ArrayList
	 * @param result string JSON con los eventos
	 * @return ArrayList con todos los eventos
	 * */
	private static ArrayList<Event> parseEvents(String result) throws Exception {
		// result must be a JSON array. An object, null or malformed text throws, and the public
		// callers return null.
		JSONArray obj = new JSONArray(result);
		TreeSet<Event> al = new TreeSet<Event>(new Comparator<Event>() {
			public int compare(Event lhs, Event rhs) {
				// Sorts by start time, earliest first. Events with equal start times are ordered
				// by title in reverse, so "B" comes before "A", then by id. Only the same event
				// sent twice compares as 0, and the TreeSet keeps the first one parsed.
				return (lhs.getStartDateTime() == rhs.getStartDateTime()) ? (rhs.getTitle().equals(lhs.getTitle()) ? lhs.getId().compareTo(rhs.getId()) : rhs.getTitle().compareTo(lhs.getTitle())) : (rhs.getStartDateTime() > lhs.getStartDateTime() ? -1 : 1);
			}
		});
		for (int i = 0; i < obj.length(); i++) 	{
			JSONObject js = obj.getJSONObject(i);
			// An object with "status" and "message" counts as the server's empty answer only when
			// it is the sole element of the array. Then it yields an empty list. Next to other
			// elements it goes to parseEvent like any event.
			if (js.has("status") && js.has("message"))
				if (obj.length() == 1)
					return new ArrayList<Event>();
			al.add(parseEvent(js));
		}
		// The copy keeps the comparator's order, not the order the server sent.
		return new ArrayList<Event>(al);
	}
	
	/**
	 * Descripción: método que convierte un evento JSON a un objeto Java
	 * @param js json con los datos del evento
	 * @return evento en objeto Java
	 * */
	private static Event parseEvent(JSONObject js) throws Exception {
		Event e = new Event();
		e.setTitle(js.getString("event_name"));
		e.setId(js.getString("event_id"));
		e.setStartDate(js.getString("event_start_date"));
		e.setStartTime(js.getString("event_start_time"));
		e.setImage(js.getString("event_image_url"));
		e.setDesc(js.getString("event_content"));
		e.setEndDate(js.getString("event_end_date"));
		e.setEndTime(js.getString("event_end_time"));
		// On Android's org.json, getString turns a JSON null into the text "null", so missing
		// parts first show up as ", null" or "- null". Example: address "A", town null, state "B",
		// region null, country "C" and postcode null give "A, null, B, null, C- null". The next
		// two lines reduce that to "A, B, C".
		e.setLocation(js.getString("location_address") + ", " + js.getString("location_town") + ", " + js.getString("location_state") + ", " + js.getString("location_region") + ", " + js.getString("location_country") + "- " + js.getString("location_postcode"));
		e.setLocation(e.getLocation().replaceAll(", null", ""));
		e.setLocation(e.getLocation().replaceAll("- null", ""));
		e.setLatitude(Commons.strToDouble(js.getString("location_latitude")));
		e.setLongitude(Commons.strToDouble(js.getString("location_longitude")));
		// This has its own try so that an event with no "ticket" object, or with an unreadable
		// price or space count, is still returned. The price is set before avail_spaces is read,
		// so a failure on the second keeps the first.
		try {
			e.setPrice(Commons.strToDouble(js.getJSONObject("ticket").getString("ticket_price")));
			e.setAvailSpace(Commons.strToInt(js.getJSONObject("ticket").getString("avail_spaces")));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return e;
	}

	/**
	 * Descripción: convierte una fecha en texto a milisegundos; si no se puede leer devuelve la hora actual
	 * @param tw indica si la fecha viene en formato "EEE MMM dd kk:mm:ss Z yyyy"
	 * @param str fecha en texto
	 * @return fecha en milisegundos
	 * */
	private static long parseDate(boolean tw, String str) {
		// Both patterns use kk, hours 1 to 24, and Z, a numeric offset written without a colon.
		// The first pattern starts with English day and month names.
		String format = tw ? "EEE MMM dd kk:mm:ss Z yyyy" : "yyyy-MM-dd'T'kk:mm:ssZ";
		try {
			// Locale.US lets the English names parse whatever the device language is. A new
			// SimpleDateFormat is built on each call because instances are not thread-safe.
			return new SimpleDateFormat(format, Locale.US).parse(str).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			// An unreadable date gives the current time, so callers cannot tell it apart from a
			// real date.
			return System.currentTimeMillis();
		}
	}

	/**
	 * Descripción: método para traer los eventos que tienen lugar durante del mes dado
	 * @param month	número del mes
	 * @param year	número del año
	 * @return ArrayList con todos los eventos
	 * */
	public static ArrayList<Event> getEventsByMonth(String month, String year) {
		try {
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("month", month));
			param.add(new BasicNameValuePair("year", year));
			// month and year are sent exactly as given, with no checks.
			String res = executePostRequest("api/getEventsByMonth",param,true);
			return parseEvents(res);
		} catch (Exception e)  {
			e.printStackTrace();
			return null;
		} 
	}

	/**
	 * Descripción: método que verifica si un usuario está registrado en un evento
	 * @param e evento donde se verificará si el usuario está registrado
	 * @return indica si el usuario está registrado en el evento recibido por parámetro.
	 * */
	public static boolean isBooked(Event e) {
		try {
			ArrayList<NameValuePair> param = getUserParams();
			param.add(new BasicNameValuePair("event_id", e.getId()));
			String res = executePostRequest("api/getUserTickets/checkBook",param,true);
			// Only the first element of the answer is read. The result is stored on the event as
			// well as returned. On failure the event's flag is left as it was and false is
			// returned.
			e.setBooked( new Status((new JSONArray(res)).getJSONObject(0)).isSuccess() );
			return e.isBooked();
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
	
	//--------------------------------------------------------------------------------
	// Llamadas a ws de myidapp
	//--------------------------------------------------------------------------------
	
	/**
	 * Descripción: método que permite subir un archivo de los datos de tarjeta vía web service de Cards
	 * @param id id del usuario
	 * @param card_data_id id de los datos
	 * @param tipo tipo de archivo
	 * @param nombredato nombre del dato
	 * @param file archivo
	 * @return respuesta con el resultado de la transacción
	 * */
	public static Respuesta postFile(String id, String card_data_id, String tipo, String nombredato, String file)
	{
		try {
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("card_data_id", card_data_id));
			param.add(new BasicNameValuePair("muser_id", id));
			param.add(new BasicNameValuePair("tipo", tipo));
			param.add(new BasicNameValuePair("nombredato", nombredato));
			param.add(new BasicNameValuePair("file", file));
			String res = executePostRequest("card_uploadfile.json", param, false);
			return parseRespuesta(new JSONObject(res));
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Descripción: método que permite descargar una tarjeta vía web service de Cards
	 * @param id_card Id de la tarjeta
	 * @param id Id del usuario
	 * @return respuesta con los datos de la tarjeta
	 * */
	public static Respuesta getTarjeta(String id_card, String id)
	{
		try {
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("card_id", id_card));
			// muser_id is left out when id is empty. A null id throws, and the method returns
			// null.
			if(id.length()>0)
				param.add(new BasicNameValuePair("muser_id", id));
			String res = executePostRequest("card_view.json", param, false);
			return parseRespuesta(new JSONObject(res));
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Descripción: método que permite registrar un usuario vía web service de Cards
	 * @param nombre Nombre
	 * @param email Email
	 * @param pwd Password
	 * @param account_id id de la versión de cuenta
	 * @param locale Idioma
	 * @return usuario móvil con todos los datos de la respuesta del webservice
	 * */
	public static Mobileuser doRegistro(String nombre, String email, String pwd, String account_id, String locale) 
	{
		try {
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("nombre", nombre));
			param.add(new BasicNameValuePair("email", email));
			param.add(new BasicNameValuePair("password", pwd));
			param.add(new BasicNameValuePair("locale", locale));
			param.add(new BasicNameValuePair("account_version_id", account_id));
			
			String res = executePostRequest("muser_add.json",param,false);
			
			// Returns null only when the request or the outer JSON fails. A rejected registration
			// still gives a Mobileuser, with success false.
			return parseMuser(parseRespuesta(new JSONObject(res)));
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Descripción: método que permite modificar un usuario vía web service de Cards
	 * @param email Email
	 * @param id id 
	 * @param pwd Password
	 * @param account_id id de la versión de cuenta
	 * @param nombre Nombre
	 * @param locale Idioma
	 * @return respuesta con el resultado de la transacción
	 * */
	public static Respuesta doEdit(String email, String id,String pwd,String account_id,String nombre,String locale)
	{
		try {
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("muser_id", id));
			param.add(new BasicNameValuePair("email", email));
			
			// muser_id and email are always sent. The other fields are sent only when
			// Utils.notNull accepts them.
			if(Utils.notNull(account_id))
			{	param.add(new BasicNameValuePair("account_version_id", account_id));
			}
			
			if(Utils.notNull(pwd))
			{	param.add(new BasicNameValuePair("password", pwd));
			}
			if(Utils.notNull(nombre))
			{	param.add(new BasicNameValuePair("nombre", nombre));
			}
			
			if(Utils.notNull(locale))
			{	param.add(new BasicNameValuePair("locale", locale));
			}
			
			String res = executePostRequest("muser_edit.json", param, false);
			return parseRespuesta(new JSONObject(res));
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Descripción: método que permite loguear a un usuario por web service de Cards
	 * @param email Email
	 * @param pwd Password
	 * @return usuario movil con los datos de id y mensaje del respuesta del WS
	 * */
	public static Mobileuser doLogin(String email, String pwd) {
		try {
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("email", email));
			param.add(new BasicNameValuePair("password", pwd));
			String res = executePostRequest("muser_login.json",param,false);
			// Same rule as doRegistro: a refused login gives a Mobileuser with success false, not
			// null.
			return parseMuser(parseRespuesta(new JSONObject(res)));
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Descripción: método que permite descargar los datos del usuario dado
	 * @param idusuario id del usuario
	 * @return datos con los datos del usuario retornados por el webservice 
	 * */
	public static Data descargarDatos(String idusuario) 
	{
		try {
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("muser_id", idusuario));
			String res = executePostRequest("muser_carddata.json",param,false);
			return parseData(parseRespuesta(new JSONObject(res)));
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Descripción: el método convierte la respuesta del WS(data:(id,nombres,emails, etc)) en un usuario Java
	 * @param res respuesta del WS
	 * @return datos con la información del usuario
	 * */
	private static Data parseData(Respuesta res) 
	{
		Data da = new Data();
		da.success = res.success;
		da.message = res.message;
		
		try
		{	
			// Null data, or data that is not a JSON object, throws here and the method returns
			// null. Every key read below must be present. One missing key also gives null, and the
			// caller then loses success and message.
			JSONObject obj = new JSONObject(res.data);
			
			if (obj != null && res.data.length() > 0)
			{	
				// A response that reports success but has no "CardData" still gives null.
				if(obj.has("CardData"))
				{
					obj = obj.getJSONObject("CardData");
					da.id = obj.getString("id");
					da.nombre1 = obj.getString("nombre1");
					da.email1 = obj.getString("email1");
					da.celular1 = obj.getString("celular1");
					da.telefono1 = obj.getString("telefono1");
					da.direccion1 = obj.getString("direccion1");
					da.ciudad1 = obj.getString("ciudad1");
					da.pais1 = obj.getString("pais1");
					da.cargo1 = obj.getString("cargo1");
					da.empresa1 = obj.getString("empresa1");
					da.sitioweb1 = obj.getString("sitioweb1");
					da.facebook1 = obj.getString("facebook1");
					da.instagram1 = obj.getString("instagram1");
					da.skype1 = obj.getString("skype1");
					da.imagen1 = obj.getString("imagen1");
					da.foto1 = obj.getString("foto1");
					
					// The same fifteen keys repeat for groups 2, 3 and 4, with the group number as
					// part of each key name.
					da.nombre2 = obj.getString("nombre2");
					da.email2 = obj.getString("email2");
					da.celular2 = obj.getString("celular2");
					da.telefono2 = obj.getString("telefono2");
					da.direccion2 = obj.getString("direccion2");
					da.ciudad2 = obj.getString("ciudad2");
					da.pais2 = obj.getString("pais2");
					da.cargo2 = obj.getString("cargo2");
					da.empresa2 = obj.getString("empresa2");
					da.sitioweb2 = obj.getString("sitioweb2");
					da.facebook2 = obj.getString("facebook2");
					da.instagram2 = obj.getString("instagram2");
					da.skype2 = obj.getString("skype2");
					da.imagen2 = obj.getString("imagen2");
					da.foto2 = obj.getString("foto2");
					
					da.nombre3 = obj.getString("nombre3");
					da.email3 = obj.getString("email3");
					da.celular3 = obj.getString("celular3");
					da.telefono3 = obj.getString("telefono3");
					da.direccion3 = obj.getString("direccion3");
					da.ciudad3 = obj.getString("ciudad3");
					da.pais3 = obj.getString("pais3");
					da.cargo3 = obj.getString("cargo3");
					da.empresa3 = obj.getString("empresa3");
					da.sitioweb3 = obj.getString("sitioweb3");
					da.facebook3 = obj.getString("facebook3");
					da.instagram3 = obj.getString("instagram3");
					da.skype3 = obj.getString("skype3");
					da.imagen3 = obj.getString("imagen3");
					da.foto3 = obj.getString("foto3");
					
					da.nombre4 = obj.getString("nombre4");
					da.email4 = obj.getString("email4");
					da.celular4 = obj.getString("celular4");
					da.telefono4 = obj.getString("telefono4");
					da.direccion4 = obj.getString("direccion4");
					da.ciudad4 = obj.getString("ciudad4");
					da.pais4 = obj.getString("pais4");
					da.cargo4 = obj.getString("cargo4");
					da.empresa4 = obj.getString("empresa4");
					da.sitioweb4 = obj.getString("sitioweb4");
					da.facebook4 = obj.getString("facebook4");
					da.instagram4 = obj.getString("instagram4");
					da.skype4 = obj.getString("skype4");
					da.imagen4 = obj.getString("imagen4");
					da.foto4 = obj.getString("foto4");
					return da;				
				}
				else
				{	return null;
				}
			}
			else
			{	return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Descripción: método que permite obtener las tarjetas vía web service de Cards
	 * @param idusuario Id del usuario
	 * @return respuesta con los datos de las tarjetas
	 * */
	public static Respuesta descargarTarjetas(String idusuario) 
	{
		try {
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("muser_id", idusuario));
			String res = executePostRequest("muser_mycards.json",param,false);
			// The Respuesta still needs parseCards to become a list of cards.
			return parseRespuesta(new JSONObject(res));
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Descripción: método que recibe la respuesta del WS y lista las tarjetas
	 * @param res respuesta del WS
	 * @return lista de tarjetas
	 * */
	public static ArrayList<Card> parseCards(Respuesta res) 
	{

		JSONArray obj;
		try {
			// Null or non-array data gives null rather than an empty list.
			obj = new JSONArray(res.data);
			ArrayList<Card> list = new ArrayList<Card>();
			for (int i = 0; i < obj.length(); i++) 	{
				JSONObject js = obj.getJSONObject(i);
				// Entries without "Card" are skipped. parseCard returns null for an entry without
				// "id" or with a missing key, and that null is still added, so the list can hold
				// null elements.
				if(js.has("Card"))
				{
					list.add(parseCard(js.getJSONObject("Card")));
				}
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}	
	}
	
	/**
	 * Descripción: método que recibe los datos de la tarjeta en objeto JSON y los convierte en objeto Java
	 * @param obj objeto JSON 
	 * @return tarjeta
	 * */
	public static Card parseCard(JSONObject obj) 
	{	
		Card ca = new Card();
		
		if (obj != null)
		{	
			try
			{	
				// Returns null, not the partly filled card, when "id" is absent or any key read
				// below is missing. Only "muser" is optional.
				if (obj.has("id"))
				{
					ca.id=obj.getString("id");
					ca.mobile_user_id=obj.getString("mobile_user_id");
					ca.card_profile_id=obj.getString("card_profile_id");
					// When "muser" is absent, nombre_user keeps its default.
					if(obj.has("muser"))
						if(obj.getString("muser")!=null)
							ca.nombre_user=obj.getString("muser");
					
					ca.propiedadesbarras=obj.getString("propiedadesbarras");
					
					ca.nombredato1=obj.getString("nombredato1");
					ca.propiedadesdato1=obj.getString("propiedadesdato1");
					ca.nombredato2=obj.getString("nombredato2");
					ca.propiedadesdato2=obj.getString("propiedadesdato2");
					ca.nombredato3=obj.getString("nombredato3");
					ca.propiedadesdato3=obj.getString("propiedadesdato3");
					ca.nombredato4=obj.getString("nombredato4");
					ca.propiedadesdato4=obj.getString("propiedadesdato4");
					ca.nombredato5=obj.getString("nombredato5");
					ca.propiedadesdato5=obj.getString("propiedadesdato5");
					ca.nombredato6=obj.getString("nombredato6");
					ca.propiedadesdato6=obj.getString("propiedadesdato6");
					ca.nombredato7=obj.getString("nombredato7");
					ca.propiedadesdato7=obj.getString("propiedadesdato7");
					ca.nombredato8=obj.getString("nombredato8");
					ca.propiedadesdato8=obj.getString("propiedadesdato8");
					ca.nombredato9=obj.getString("nombredato9");
					ca.propiedadesdato9=obj.getString("propiedadesdato9");
					ca.nombredato10=obj.getString("nombredato10");
					ca.propiedadesdato10=obj.getString("propiedadesdato10");
					ca.nombredato11=obj.getString("nombredato11");
					ca.propiedadesdato11=obj.getString("propiedadesdato11");
					ca.nombredato12=obj.getString("nombredato12");
					ca.propiedadesdato12=obj.getString("propiedadesdato12");
					
					ca.audio=obj.getString("audio");
					ca.bgcolor=obj.getString("bgcolor");
					ca.isdefault=obj.getString("isdefault");
					
					return ca;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;	
	}

	/**
	 * Descripción: método que convierte la respuesta del WS en una tarjeta
	 * @param res respuesta del WS
	 * @return tarjeta en objeto Java
	 * */
	public static Card parseCard(Respuesta res) 
	{
		Card ca = new Card();
		
		try
		{	
			// Reads the same keys as the JSONObject overload, but here the card sits under a
			// "Card" key inside res.data. Null or non-object data ends in null.
			JSONObject obj = new JSONObject(res.data);
			if (obj != null && res.data.length() > 0)
			{	
				if(obj.has("Card"))
				{
					obj = obj.getJSONObject("Card");
					
					ca.id=obj.getString("id");
					ca.mobile_user_id=obj.getString("mobile_user_id");
					ca.card_profile_id=obj.getString("card_profile_id");
					if(obj.has("muser"))
						if(obj.getString("muser")!=null)
							ca.nombre_user=obj.getString("muser");
					ca.propiedadesbarras=obj.getString("propiedadesbarras");
					
					ca.nombredato1=obj.getString("nombredato1");
					ca.propiedadesdato1=obj.getString("propiedadesdato1");
					ca.nombredato2=obj.getString("nombredato2");
					ca.propiedadesdato2=obj.getString("propiedadesdato2");
					ca.nombredato3=obj.getString("nombredato3");
					ca.propiedadesdato3=obj.getString("propiedadesdato3");
					ca.nombredato4=obj.getString("nombredato4");
					ca.propiedadesdato4=obj.getString("propiedadesdato4");
					ca.nombredato5=obj.getString("nombredato5");
					ca.propiedadesdato5=obj.getString("propiedadesdato5");
					ca.nombredato6=obj.getString("nombredato6");
					ca.propiedadesdato6=obj.getString("propiedadesdato6");
					ca.nombredato7=obj.getString("nombredato7");
					ca.propiedadesdato7=obj.getString("propiedadesdato7");
					ca.nombredato8=obj.getString("nombredato8");
					ca.propiedadesdato8=obj.getString("propiedadesdato8");
					ca.nombredato9=obj.getString("nombredato9");
					ca.propiedadesdato9=obj.getString("propiedadesdato9");
					ca.nombredato10=obj.getString("nombredato10");
					ca.propiedadesdato10=obj.getString("propiedadesdato10");
					ca.nombredato11=obj.getString("nombredato11");
					ca.propiedadesdato11=obj.getString("propiedadesdato11");
					ca.nombredato12=obj.getString("nombredato12");
					ca.propiedadesdato12=obj.getString("propiedadesdato12");
					
					ca.audio=obj.getString("audio");
					ca.bgcolor=obj.getString("bgcolor");
					ca.isdefault=obj.getString("isdefault");
					
					return ca;	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Descripción: método que permite agregar una nueva tarjeta vía web service de Cards
	 * @param nombredato1 nombre dato 1
	 * @param nombredato2 nombre dato 2
	 * @param nombredato3 nombre dato 3
	 * @param nombredato4 nombre dato 4
	 * @param nombredato5 nombre dato 5
	 * @param nombredato6 nombre dato 6
	 * @param nombredato7 nombre dato 7
	 * @param nombredato8 nombre dato 8
	 * @param nombredato9 nombre dato 9
	 * @param nombredato10 nombre dato 10
	 * @param nombredato11 nombre dato 11
	 * @param nombredato12 nombre dato 12
	 * @param propiedadesdato1 propiedades dato 1
	 * @param propiedadesdato2 propiedades dato 2
	 * @param propiedadesdato3 propiedades dato 3
	 * @param propiedadesdato4 propiedades dato 4
	 * @param propiedadesdato5 propiedades dato 5
	 * @param propiedadesdato6 propiedades dato 6
	 * @param propiedadesdato7 propiedades dato 7
	 * @param propiedadesdato8 propiedades dato 8
	 * @param propiedadesdato9 propiedades dato 9
	 * @param propiedadesdato10 propiedades dato 10
	 * @param propiedadesdato11 propiedades dato 11
	 * @param propiedadesdato12 propiedades dato 12
	 * @param audio audio
	 * @param bgcolor fondo
	 * @param isdefault si es o no predeterminada
	 * @param data_id id de los datos (no se envía)
	 * @param card_profile_id id del profile de la tarjeta
	 * @param mobile_user_id id movil del usuario
	 * @return respuesta con el resultado de la transacción
	 * */
	public static Respuesta postTarjeta(
			String data_id,
			String card_profile_id,
			String mobile_user_id,
			String nombredato1,	String propiedadesdato1,
			String nombredato2,	String propiedadesdato2,
			String nombredato3,	String propiedadesdato3,
			String nombredato4,	String propiedadesdato4,
			String nombredato5,	String propiedadesdato5,	
			String nombredato6,	String propiedadesdato6,
			String nombredato7,	String propiedadesdato7,
			String nombredato8,	String propiedadesdato8,
			String nombredato9,	String propiedadesdato9,
			String nombredato10,String propiedadesdato10,
			String nombredato11,String propiedadesdato11,
			String nombredato12,String propiedadesdato12
			,String audio,String bgcolor
			,String isdefault) 
	{
		try {
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			
			param.add(new BasicNameValuePair("card_profile_id",card_profile_id));
			param.add(new BasicNameValuePair("muser_id",mobile_user_id));
			
			// Empty strings are left out of the request. A null in any of these checks throws, and
			// the method returns null. data_id is never sent.
			if(nombredato1.length()>0)
				param.add(new BasicNameValuePair("nombredato1",nombredato1));
			
			if(nombredato2.length()>0)
				param.add(new BasicNameValuePair("nombredato2",nombredato2));
			
			if(nombredato3.length()>0)
				param.add(new BasicNameValuePair("nombredato3",nombredato3));
			
			if(nombredato4.length()>0)
				param.add(new BasicNameValuePair("nombredato4",nombredato4));
			
			if(nombredato5.length()>0)
				param.add(new BasicNameValuePair("nombredato5",nombredato5));
			
			if(nombredato6.length()>0)
				param.add(new BasicNameValuePair("nombredato6",nombredato6));
			
			if(nombredato7.length()>0)
				param.add(new BasicNameValuePair("nombredato7",nombredato7));
			
			if(nombredato8.length()>0)
				param.add(new BasicNameValuePair("nombredato8",nombredato8));
			
			if(nombredato9.length()>0)
				param.add(new BasicNameValuePair("nombredato9",nombredato9));
			
			if(nombredato10.length()>0)
				param.add(new BasicNameValuePair("nombredato10",nombredato10));
			
			if(nombredato11.length()>0)
				param.add(new BasicNameValuePair("nombredato11",nombredato11));
			
			if(nombredato12.length()>0)
				param.add(new BasicNameValuePair("nombredato12",nombredato12));
			
			if(propiedadesdato1.length()>0)
				param.add(new BasicNameValuePair("propiedadesdato1",propiedadesdato1));
			
			if(propiedadesdato2.length()>0)
				param.add(new BasicNameValuePair("propiedadesdato2",propiedadesdato2));
			
			if(propiedadesdato3.length()>0)
				param.add(new BasicNameValuePair("propiedadesdato3",propiedadesdato3));
			
			if(propiedadesdato4.length()>0)
				param.add(new BasicNameValuePair("propiedadesdato4",propiedadesdato4));
			
			if(propiedadesdato5.length()>0)
				param.add(new BasicNameValuePair("propiedadesdato5",propiedadesdato5));
			
			if(propiedadesdato6.length()>0)
				param.add(new BasicNameValuePair("propiedadesdato6",propiedadesdato6));
			
			if(propiedadesdato7.length()>0)
				param.add(new BasicNameValuePair("propiedadesdato7",propiedadesdato7));
			
			if(propiedadesdato8.length()>0)
				param.add(new BasicNameValuePair("propiedadesdato8",propiedadesdato8));
			
			if(propiedadesdato9.length()>0)
				param.add(new BasicNameValuePair("propiedadesdato9",propiedadesdato9));
			
			if(propiedadesdato10.length()>0)
				param.add(new BasicNameValuePair("propiedadesdato10",propiedadesdato10));
			
			if(propiedadesdato11.length()>0)
				param.add(new BasicNameValuePair("propiedadesdato11",propiedadesdato11));
			
			if(propiedadesdato12.length()>0)
				param.add(new BasicNameValuePair("propiedadesdato12",propiedadesdato12));
			
			if(bgcolor.length()>0)
				param.add(new BasicNameValuePair("bgcolor",bgcolor));
			// isdefault is always sent, even when empty.
			param.add(new BasicNameValuePair("isdefault",isdefault));
			
			if(audio.length()>0)
				param.add(new BasicNameValuePair("audio",audio));
			
			
			String res = executePostRequest("card_add.json", param, false);
			return parseRespuesta(new JSONObject(res));
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Descripción: método que permite modificar una tarjeta vía web service de Cards
	 * @param id id muser
	 * @param id_card id de la tarjeta
	 * @param data_id id de los datos
	 * @param card_profile_id id del profile de la tarjeta
	 * @param mobile_user_id id del usuario
	 * @param nombredato1 nombre dato 1
	 * @param nombredato2 nombre dato 2
	 * @param nombredato3 nombre dato 3
	 * @param nombredato4 nombre dato 4
	 * @param nombredato5 nombre dato 5
	 * @param nombredato6 nombre dato 6
	 * @param nombredato7 nombre dato 7
	 * @param nombredato8 nombre dato 8
	 * @param nombredato9 nombre dato 9
	 * @param nombredato10 nombre dato 10
	 * @param nombredato11 nombre dato 11
	 * @param nombredato12 nombre dato 12
	 * @param propiedadesdato1 propiedades dato 1
	 * @param propiedadesdato2 propiedades dato 2
	 * @param propiedadesdato3 propiedades dato 3
	 * @param propiedadesdato4 propiedades dato 4
	 * @param propiedadesdato5 propiedades dato 5
	 * @param propiedadesdato6 propiedades dato 6
	 * @param propiedadesdato7 propiedades dato 7
	 * @param propiedadesdato8 propiedades dato 8
	 * @param propiedadesdato9 propiedades dato 9
	 * @param propiedadesdato10 propiedades dato 10
	 * @param propiedadesdato11 propiedades dato 11
	 * @param propiedadesdato12 propiedades dato 12
	 * @param audio audio
	 * @param bgcolor fondo
	 * @param isdefault si es o no predeterminada
	 * @param propiedadesbarras propiedades de las barras
	 * @return respuesta con el resultado de la transacción
	 * */
	public static Respuesta editTarjeta(
			String id,
			String id_card,
			String data_id,
			String card_profile_id,
			String mobile_user_id,
			
			String nombredato1,
			String propiedadesdato1,
			String nombredato2,
			String propiedadesdato2,
			String nombredato3,
			String propiedadesdato3,
			String nombredato4,
			String propiedadesdato4,
			String nombredato5,
			String propiedadesdato5,	
			String nombredato6,
			String propiedadesdato6,
			String nombredato7,
			String propiedadesdato7,
			String nombredato8,
			String propiedadesdato8,
			String nombredato9,	
			String propiedadesdato9,
			String nombredato10,
			String propiedadesdato10,
			String nombredato11,
			String propiedadesdato11,
			String nombredato12,	
			String propiedadesdato12,
			
			String audio,String bgcolor
			,String isdefault
			,String propiedadesbarras)
	{
		
		try {
			
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			
			param.add(new BasicNameValuePair("card_id",id_card));
			param.add(new BasicNameValuePair("muser_id",id));
			param.add(new BasicNameValuePair("card_data_id",data_id));
			param.add(new BasicNameValuePair("card_profile_id",card_profile_id));
			param.add(new BasicNameValuePair("mobile_user_id",mobile_user_id));
			
			
			// Unlike postTarjeta, every field is sent here, empty ones included.
			param.add(new BasicNameValuePair("nombredato1",nombredato1));
			param.add(new BasicNameValuePair("nombredato2",nombredato2));
			param.add(new BasicNameValuePair("nombredato3",nombredato3));
			param.add(new BasicNameValuePair("nombredato4",nombredato4));
			param.add(new BasicNameValuePair("nombredato5",nombredato5));
			param.add(new BasicNameValuePair("nombredato6",nombredato6));
			param.add(new BasicNameValuePair("nombredato7",nombredato7));
			param.add(new BasicNameValuePair("nombredato8",nombredato8));
			param.add(new BasicNameValuePair("nombredato9",nombredato9));
			param.add(new BasicNameValuePair("nombredato10",nombredato10));
			param.add(new BasicNameValuePair("nombredato11",nombredato11));
			param.add(new BasicNameValuePair("nombredato12",nombredato12));
			
			param.add(new BasicNameValuePair("propiedadesdato1",propiedadesdato1));
			param.add(new BasicNameValuePair("propiedadesdato2",propiedadesdato2));
			param.add(new BasicNameValuePair("propiedadesdato3",propiedadesdato3));
			param.add(new BasicNameValuePair("propiedadesdato4",propiedadesdato4));
			param.add(new BasicNameValuePair("propiedadesdato5",propiedadesdato5));
			param.add(new BasicNameValuePair("propiedadesdato6",propiedadesdato6));
			param.add(new BasicNameValuePair("propiedadesdato7",propiedadesdato7));
			param.add(new BasicNameValuePair("propiedadesdato8",propiedadesdato8));
			param.add(new BasicNameValuePair("propiedadesdato9",propiedadesdato9));
			param.add(new BasicNameValuePair("propiedadesdato10",propiedadesdato10));
			param.add(new BasicNameValuePair("propiedadesdato11",propiedadesdato11));
			param.add(new BasicNameValuePair("propiedadesdato12",propiedadesdato12));
			
			param.add(new BasicNameValuePair("propiedadesbarras",propiedadesbarras));
			
			param.add(new BasicNameValuePair("audio",audio));
			param.add(new BasicNameValuePair("bgcolor",bgcolor));
			param.add(new BasicNameValuePair("isdefault",isdefault));
			
			
			String res = executePostRequest("card_edit.json", param, false);
			return parseRespuesta(new JSONObject(res));
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Descripción: método que permite modificar una tarjeta vía web service de Cards
	 * @param id id muser
	 * @param id_card id de la tarjeta
	 * @param data_id id de los datos
	 * @param card_profile_id id del profile de la tarjeta
	 * @param mobile_user_id id del usuario
	 * @param audio audio
	 * @param bgcolor fondo
	 * @param isdefault si es o no predeterminada
	 * @return respuesta con el resultado de la transacción
	 * */
	public static Respuesta editTarjeta(String id,String id_card,String data_id,
			String card_profile_id, String mobile_user_id,
			String audio,String bgcolor,String isdefault)
	{
		try {
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			
			param.add(new BasicNameValuePair("card_id",id_card));
			param.add(new BasicNameValuePair("muser_id",id));
			param.add(new BasicNameValuePair("card_data_id",data_id));
			param.add(new BasicNameValuePair("card_profile_id",card_profile_id));
			param.add(new BasicNameValuePair("mobile_user_id",mobile_user_id));
			
			// Uses the same endpoint as the long overload, but sends no nombredato,
			// propiedadesdato or propiedadesbarras keys.
			param.add(new BasicNameValuePair("audio",audio));
			param.add(new BasicNameValuePair("bgcolor",bgcolor));
			param.add(new BasicNameValuePair("isdefault",isdefault));
			
			String res = executePostRequest("card_edit.json", param, false);
			return parseRespuesta(new JSONObject(res));
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Descripción: método que permite modificar datos vía web service de Cards
	 * @param id id del usuario
	 * @param id_data id de los datos
	 * @param nombre1 nombre 1
	 * @param valor1 valor 1
	 * @param nombre2 nombre 2
	 * @param valor2 valor 2
	 * @param nombre3 nombre 3
	 * @param valor3 valor 3
	 * @param nombre4 nombre 4
	 * @param valor4 valor 4
	 * @param nombre5 nombre 5
	 * @param valor5 valor 5
	 * @param nombre6 nombre 6
	 * @param valor6 valor 6
	 * @param nombre7 nombre 7
	 * @param valor7 valor 7
	 * @param nombre8 nombre 8
	 * @param valor8 valor 8
	 * @param nombre9 nombre 9
	 * @param valor9 valor 9
	 * @param nombre10 nombre 10
	 * @param valor10 valor 10
	 * @param nombre11 nombre 11
	 * @param valor11 valor 11
	 * @param nombre12 nombre 12
	 * @param valor12 valor 12
	 * @param nombreid nombre 13
	 * @param id_muser valor 13
	 * @return respuesta con el resultado de la transacción
	 * */
	public static Respuesta postDatos(String id,String id_data,String nombre1, String valor1, String nombre2,
			String valor2, String nombre3, String valor3, String nombre4,
			String valor4, String nombre5, String valor5, String nombre6,
			String valor6, String nombre7, String valor7, String nombre8,
			String valor8, String nombre9, String valor9, String nombre10,
			String valor10, String nombre11, String valor11, String nombre12,
			String valor12,String nombreid,String id_muser)
	{
		try {
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("card_data_id", id_data));
			param.add(new BasicNameValuePair("muser_id", id));
			// The key names come from the caller. A null name makes BasicNameValuePair throw, and
			// the method returns null. A repeated name sends that key twice.
			param.add(new BasicNameValuePair(nombre1, valor1));
			param.add(new BasicNameValuePair(nombre2, valor2));
			param.add(new BasicNameValuePair(nombre3, valor3));
			param.add(new BasicNameValuePair(nombre4, valor4));
			param.add(new BasicNameValuePair(nombre5, valor5));
			param.add(new BasicNameValuePair(nombre6, valor6));
			param.add(new BasicNameValuePair(nombre7, valor7));
			param.add(new BasicNameValuePair(nombre8, valor8));
			param.add(new BasicNameValuePair(nombre9, valor9));
			param.add(new BasicNameValuePair(nombre10, valor10));
			param.add(new BasicNameValuePair(nombre11, valor11));
			param.add(new BasicNameValuePair(nombre12, valor12));
			param.add(new BasicNameValuePair(nombreid, id_muser));
			String res = executePostRequest("cardData_edit.json", param, false);
			return parseRespuesta(new JSONObject(res));
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Descripción: método que permite recordar la contraseña vía web service de Cards
	 * @param email correo
	 * @return respuesta con el resultado de la transacción
	 * */
	public static Respuesta doRecordarPassword(String email)
	{
		try {
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("email", email));
			String res = executePostRequest("muser_rememberpwd.json",param,false);
			return parseRespuesta(new JSONObject(res));
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Descripción: método que convierte la respuesta del WS a objeto Java 
	 * @param obj respuesta del WS en JSON
	 * @return respuesta
	 * */
	private static Respuesta parseRespuesta(JSONObject obj) 
	{
		// { "response":{"message":" <message>", "success":<success>, "data":"<data>"} }
		String data = null, message = null;
		boolean success = false;
		
		try
		{
			// Never returns null. Without a "response" key the result has success false and null
			// message and data. If a key inside "response" is missing or has the wrong type,
			// success becomes false. message becomes "Error Inesperado", replacing any message
			// already read.
			if (obj.has("response"))
			{
				JSONObject jsonObject = obj.getJSONObject("response");
				message = jsonObject.getString("message");
				success = jsonObject.getBoolean("success");
				// data is kept as text. parseData, parseMuser, parseCard and the list parsers
				// parse it again into an object or array.
				data = jsonObject.getString("data");
			}
		}
		catch (Exception e) {
			success = false;
			message = "Error Inesperado";
		}
		
		Respuesta res = new Respuesta();
		res.data = data;
		res.message = message;
		res.success = success; 
		
		return res; 
	}
	
	
	/**
	 * Descripción: método que obtiene los datos del usuario
	 * @param res respuesta del WS
	 * @return usuario movil
	 * */
	private static Mobileuser parseMuser(Respuesta res) 
	{
		// Always returns a user object. When data is null, is not an object or has no
		// "MobileUser", only success and message are set.
		Mobileuser mu = new Mobileuser();
		
		mu.success = res.success;
		mu.message = res.message;
		
		try
		{	JSONObject obj = new JSONObject(res.data);
			if (obj != null && res.data.length() > 0)
			{	
				if(obj.has("MobileUser"))
				{	
					// Fields are set one by one. A missing key stops the rest, and the partly
					// filled user is still returned with success and message.
					obj = obj.getJSONObject("MobileUser");
					mu.id = obj.getString("id");
					mu.nombre = obj.getString("nombre");
					mu.email = obj.getString("email");
					mu.locale = obj.getString("locale");
					mu.card_data_id = obj.getString("card_data_id");
					mu.account_version_id = obj.getString("account_version_id");
					mu.fecha_creacion = obj.getString("fecha_creacion");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mu;
	}
		
	/**
	 * Descripción: método que obtiene los perfiles de las tarjetas
	 * @param locale idioma
	 * @param id id del usuario
	 * @return respuesta
	 * */
	public static Respuesta getCardProfiles(String locale,String id)
	{
		try {
			String url = "cardprofile_list.json";
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("locale", locale));
			param.add(new BasicNameValuePair("muser_id", id));
			String res = executePostRequest(url,param,false);
			// The Respuesta still needs parseCardProfiles to become a list, and that returns null
			// on unreadable data.
			return parseRespuesta(new JSONObject(res));
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Descripción: método que convierte la respuesta del WS en una lista de perfiles de tarjeta
	 * @param res respuesta del WS
	 * */
	public static ArrayList<CardProfile> parseCardProfiles(Respuesta res) {
		JSONArray obj;
		try
		{	
			// Null or non-array data gives null. Entries without "CardProfile" are skipped.
			obj = new JSONArray(res.data);
			ArrayList<CardProfile> list = new ArrayList<CardProfile>();
			for (int i = 0; i < obj.length(); i++) {
				JSONObject js = obj.getJSONObject(i);
				if(js.has("CardProfile"))
				{
					CardProfile cp = parseCardProfile(js.getJSONObject("CardProfile"));
					list.add(cp);
				}
			}
			return list; 
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Descripción: método que obtiene los datos del perfil de tarjeta en JSON y lo convierte en objeto Java
	 * @param obj perfil de tarjeta en JSON
	 * @return perfil de tarjeta
	 * */
	private static CardProfile parseCardProfile(JSONObject obj) 
	{
		CardProfile cp = new CardProfile();
		if(obj!=null)
		{
			try
			{	
				// Returns an empty profile, never null, when obj is null or has no "id". A missing
				// "nombre" leaves id set and nombre at its default.
				if(obj.has("id"))
				{
					cp.id = obj.getString("id");
					cp.nombre = obj.getString("nombre");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cp;	
	}
	
	/**
	 * Descripción: método que permite obtener las cuentas por usuario del WS
	 * @param id id del usuario
	 * @return respuesta con las cuentas por usuario
	 * */
	public static Respuesta getCuentasDeUsuario(String id)
	{
		try {
			String url = "accountversion_list.json";
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("muser_id", id));
			String res = executePostRequest(url,param,false);
			// The Respuesta still needs parseCuentasDeUsuario to become a list.
			return parseRespuesta(new JSONObject(res));
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Descripción: método que convierte la respuesta del WS en una lista de cuentas por usuario
	 * @param res respuesta del WS
	 * */
	public static ArrayList<AccountVersion> parseCuentasDeUsuario(Respuesta res) {
		JSONArray obj;
		try
		{	
			// Null or non-array data gives null. Entries without "AccountVersion" are skipped.
			obj = new JSONArray(res.data);
			ArrayList<AccountVersion> list = new ArrayList<AccountVersion>();
			for (int i = 0; i < obj.length(); i++) {
				JSONObject js = obj.getJSONObject(i);
				if(js.has("AccountVersion"))
				{
					AccountVersion av = parseCuentaDeUsuario(js.getJSONObject("AccountVersion"));
					list.add(av);
				}
			}
			return list; 
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Descripción: método que obtiene los datos de la cuenta por usuario en JSON y lo convierte en objeto Java
	 * @param obj cuenta de usuario en JSON
	 * @return cuenta por usuario
	 * */
	private static AccountVersion parseCuentaDeUsuario(JSONObject obj) 
	{
		AccountVersion av = new AccountVersion();
		if(obj!=null)
		{
			try
			{	
				// Same rule as parseCardProfile: never null, and id can be set while nombre keeps
				// its default.
				if(obj.has("id"))
				{
					av.id = obj.getString("id");
					av.nombre = obj.getString("nombre");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return av;	
	}
	
	/**
	 * Descripción: método que permite obtener los metadatos del WS
	 * @param parametros id del usuario
	 * @return respuesta
	 * */
	public static Respuesta getMetadata(String parametros)
	{	
		Respuesta rp = null;
		try {
			String url = "ws_metadata.json";
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("muser_id", parametros));
			String res = executePostRequest(url,param,false);
			rp = parseRespuesta(new JSONObject(res)); 
			return rp;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Descripción: método que convierte la respuesta del WS en un objeto Java con metadatos
	 * @param res respuesta
	 * @return metadatos
	 * */
	public static Metadata parseMetadata(Respuesta res) 
	{
		Metadata av=null;
		
		try
		{	
			// Null or non-object data gives null. An object without "Metadata" gives an empty
			// Metadata. A missing "versionapp" or "fecha" gives null.
			JSONObject obj = new JSONObject(res.data);
			av = new Metadata();
			if(obj.has("Metadata"))
			{
				obj = obj.getJSONObject("Metadata");
				av.versionapp = obj.getString("versionapp");
				av.fecha = obj.getString("fecha");
			}

		} catch (Exception e) {
			e.printStackTrace();
			av = null;
		} 
		return av;	
	}
	
	// WS myId
	
	/**
	 * Descripción: método que reserva entradas para un evento
	 * @param event_id id del evento
	 * @param space cantidad de espacios
	 * @param comment comentario de la reserva
	 * @return estado de la reserva
	 * */
	public static Status bookTkt(String event_id, String space, String comment) 
	{
		try {
			ArrayList<NameValuePair> param = getUserParams();
			param.add(new BasicNameValuePair("event_id", event_id));
			param.add(new BasicNameValuePair("booking_spaces", space));
			param.add(new BasicNameValuePair("booking_comment", comment));
			String res = executePostRequest("api/getUserTickets/bookTicket", param, false);
			// Never returns null; any failure gives a default Status.
			return new Status(res, "payment_page_link");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return new Status();
	}
	
	/**
	 * Descripción: método que recibe del WS los eventos a los que el usuario está registrado
	 * @param page número de página (empieza en 0)
	 * @param pageSize cantidad resultados por página
	 * @return lista de eventos por usuario
	 * */
	public static ArrayList<Event> getBookedEvents(int page, int pageSize) {
		try {
			ArrayList<NameValuePair> param = WebAccess.getUserParams();
			// page starts at 0 here but is sent 1-based, so page 0 goes out as "1". pageSize is
			// sent as given.
			param.add(new BasicNameValuePair("page", (page+1) + ""));
			param.add(new BasicNameValuePair("page_size", pageSize+ ""));
			String res = executePostRequest("api/getUserTickets",param,true); 
			return WebHelper.parseEvents(res);
		} catch (Exception e)  {
			e.printStackTrace();
			return null;
		} 
	}
}
