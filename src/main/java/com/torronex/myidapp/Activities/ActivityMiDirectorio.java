/*
 * Shows the cards saved in the local SQLite table directorio one at a time inside a card panel,
 * and lets the user browse, search, share, refresh and export them. cargarTarjeta loads each row's
 * id, name, background, audio, reminder and bar properties into responseIDs and sorts them by
 * name. It then calls cargarPerfil, which rereads that card's twelve parametro and twelve
 * propiedades columns and draws a text or image view for each field, placed in proportion to the
 * panel size. indexPerfil and numerodePerfiles are shared by swipes, the previous/next buttons and
 * search, and navigation wraps around at both ends. clickEvent handles the buttons; refresh
 * fetches the card from a web service on a worker thread, writes it back with almacenarInfoDB and
 * redraws it.
 */
package com.torronex.myidapp.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torronex.myidapp.Controllers.BaseDeDatos;
import com.torronex.myidapp.Models.Card;
import com.torronex.myidapp.Models.Respuesta;
import com.torronex.myidapp.R;
import com.torronex.myidapp.Utilities.DialogManager;
import com.torronex.myidapp.Utilities.Utils;
import com.torronex.myidapp.Utilities.WebHelper;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;

public class ActivityMiDirectorio extends Activity {
	
	private TextView tv_perfil_nombre, tv_perfil_conteo, tv_sin_tarjeta;
	private RelativeLayout ll_tarjeta;

	/**
	 * Reassigned and reopened at the start of every database method and closed before that method
	 * returns, so no connection is held between calls.
	 */
	SQLiteDatabase BDD;
	private BaseDeDatos miBD;
	/**
	 * Cards currently being browsed: either every row sorted by name or the rows from the last
	 * search. indexPerfil points into this list.
	 */
	private List<String[]> responseIDs;
	/**
	 * Multiplier from Utils.devolverFactorEscala that cargarPerfil applies to text sizes; it stays
	 * 1 until the first card is drawn.
	 */
	private float factorEscala = 1;
	private String audioPath = "";
	private String propiedadesBarras;
	private static String selectedAudioPath1 = "";
	private static String selectedAudioPath2 = "";
	private String idTarjeta, stringCampos, recordatorioPath = "";
	private int idPerfil;
	private Context ctx;
	private Activity act;
	private SharedPreferences pref;
	private int idPatron;
	private String nombreUsuario = "Test user";
	/**
	 * Filled only when the shown card has a field whose id contains "celular" or "email".
	 * cargarPerfil clears both before each card, and an empty string makes the call and email
	 * actions do nothing.
	 */
	private String celNumber = "";
	private String email = "";
	private String recordatorioTxt = "";
	/**
	 * Number of cards in responseIDs, used to bound indexPerfil and to build the "n / total"
	 * counter. Zero means there are no cards, and most buttons then only show a toast.
	 */
	private int numerodePerfiles = 0;
	private int indexPerfil = 0;
	

	private LinearLayout btn_play_audio, btn_show_recordatorio, btn_email, btn_llamar, btn_refresh, btn_compartir, btn_qr, btn_descargar, btn_nueva_tarjeta_b;
	private Button btn_search, btn_reset;
	private EditText et_search;
	private ImageView iv_btn_audio;
	private ImageView iv_btn_recordatorio;
	
	
	private ProgressDialog pd;

	
	/**
	 * Shows the simple OK dialogs for the reminder text and for refresh results.
	 */
	private DialogManager alertas = new DialogManager();
	private String TAG = "myid-app";
	private String msg = "myidapp.midirectorio ";

	
	private Timer timerPlaying;
	private int durationAudio1 = 0;
	private int audioSelected = 1;
	private int durationAudio2 = 0;
	private int AUDIO_DURATION = 0;
	private boolean mStartPlaying = true;
	private MediaRecorder mRecorder = null;
	private MediaPlayer mPlayer = null;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_midirectorio);
		
		// Private preferences file; descargarTarjeta reads the stored "usuarioid" from it.
		pref = getSharedPreferences("myidapp", Context.MODE_PRIVATE);
		
		tv_sin_tarjeta = (TextView) findViewById(R.id.tv_mitarjeta_no_tarjeta);
		tv_perfil_nombre = (TextView) findViewById(R.id.tv_perfil_nombre);
		tv_perfil_conteo = (TextView) findViewById(R.id.tv_perfil_conteo);
		ll_tarjeta = (RelativeLayout) findViewById(R.id.ll_mi_tarjeta);
		iv_btn_audio = (ImageView) findViewById(R.id.iv_btn_audio);       
		iv_btn_recordatorio = (ImageView) findViewById(R.id.iv_btn_recordatorio);
		et_search = (EditText) findViewById(R.id.et_midirectorio_search);
		btn_search = (Button) findViewById(R.id.btn_midirectorio_search);
		btn_reset = (Button) findViewById(R.id.btn_reset);
		btn_show_recordatorio = (LinearLayout) findViewById(R.id.btn_show_recordatorio);
		btn_llamar = (LinearLayout) findViewById(R.id.btn_llamar);
		btn_email = (LinearLayout) findViewById(R.id.btn_email);
		btn_refresh = (LinearLayout) findViewById(R.id.btn_refresh);
		btn_qr = (LinearLayout) findViewById(R.id.btn_qr);
		btn_compartir = (LinearLayout) findViewById(R.id.btn_compartir);
		btn_descargar = (LinearLayout) findViewById(R.id.btn_descargar);
		btn_nueva_tarjeta_b = (LinearLayout) findViewById(R.id.btn_nueva_tarjeta_b);
		
		// Sizes the card panel to the screen width with a 3:2 ratio, for example 1080 px wide
		// gives a 1080 x 720 panel.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		
		ll_tarjeta.setLayoutParams(new LinearLayout.LayoutParams(width, width*2/3) );
		
		// These start hidden. cargarPerfil hides the email and call buttons again for every card
		// and hides the reminder button when the card has no reminder text.
		btn_show_recordatorio.setVisibility(View.GONE);
		btn_reset.setVisibility(View.GONE);
		btn_email.setVisibility(View.GONE);
		btn_llamar.setVisibility(View.GONE);
		
		
		ctx = this;
		act = this;
		
		// Swiping left moves to the next card and swiping right to the previous one, both wrapping
		// at the ends.
		ll_tarjeta.setOnTouchListener(new OnSwipeTouchListener(ctx) {
			
			@Override
			public void onSwipeLeft() {
				nextCard();
			}
			
			@Override
			public void onSwipeRight() {
				prevCard();
			}
			
		});

		
		// cargarPerfil positions fields using the panel's measured width and height, which are
		// still zero before the first layout pass. Waiting for this callback makes the first draw
		// use real sizes, and removing the listener at once keeps it from redrawing on every later
		// layout.
		ViewTreeObserver vto = ll_tarjeta.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ll_tarjeta.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				
				
            	cargarTarjeta();
				
			}
		});
	
        
	}
	
	
	@Override
	public void onResume() {
		// Reloads the list each time the screen returns, so cards added or changed elsewhere
		// appear. indexPerfil is kept, so the same position is shown again.
		super.onResume();
		
		cargarTarjeta();
	}
	

	/**
	 * Turns Arrays.toString output into a comma list, e.g. ["a", "b c"] gives "[a, b c]" and then
	 * "a,b c". A null element becomes "null". String.replace
	 * is literal, so the last call removes only the two characters ",$".
	 */
	public String procesarArray(String[] arrayTemp) {
		String tempString = Arrays.toString(arrayTemp);
		tempString = tempString.replace(", ", ",");
		tempString = tempString.replace("[", "");
		tempString = tempString.replace("]", "");
		tempString = tempString.replace(",$", "");
		return tempString;
	}

	// Funcion para cambiar Background de un Image View desde un hilo
	private void cambiarFondo(final ImageView iv, final int recurso) {

		// Views may only be changed on the main thread; posting the change there lets a background
		// thread call this method.
		runOnUiThread(new Runnable() {
			public void run() {
				
				iv.setBackgroundResource(recurso);
			}
		});
	}
	
	
	/**
	 * Searches the directorio table by passing the typed text to getAllDataByKeysWhere. Matches
	 * replace responseIDs without the name sort cargarTarjeta applies, and the first match is
	 * shown. With no match, the full list is reloaded and the search box is restored.
	 */
	public void buscarTarjeta(String textoAbuscar){
		
		BDD = this.openOrCreateDatabase("myidappdb", Context.MODE_PRIVATE, null);
		miBD = new BaseDeDatos(BDD);
		
		// The same create-if-missing statement runs in every database method, so whichever runs
		// first on a fresh install creates the table.
		miBD.setTable("create table if not exists directorio (id varchar(10) not null,id_nombre varchar(30) not null,nombre_usuario varchar(50) not null,parametro1 varchar(30) not null,propiedades1 varchar(40) not null,parametro2 varchar(30) not null,propiedades2 varchar(40) not null,parametro3 varchar(30) not null,propiedades3 varchar(40) not null,parametro4 varchar(30) not null,propiedades4 varchar(40) not null,parametro5 varchar(30) not null,propiedades5 varchar(40) not null,parametro6 varchar(30) not null,propiedades6 varchar(40) not null,parametro7 varchar(30) not null,propiedades7 varchar(40) not null,parametro8 varchar(30) not null,propiedades8 varchar(40) not null,parametro9 varchar(30) not null,propiedades9 varchar(40) not null,parametro10 varchar(30) not null,propiedades10 varchar(40) not null,parametro11 varchar(30) not null,propiedades11 varchar(40) not null,parametro12 varchar(30) not null,propiedades12 varchar(40) not null,audio varchar(60),recordatorio varchar(60),fondo varchar(40) not null,propiedadesbarras varchar(100) not null);");
		
		numerodePerfiles = miBD.getNumOfRecords("directorio");
		
		if (numerodePerfiles > 0) {
			
			responseIDs = miBD.getAllDataByKeysWhere("directorio", "id,nombre_usuario,fondo,audio,recordatorio,propiedadesbarras", textoAbuscar);
			// The array Contain: 0 id, 1 nombre, 2 color, 3 path audio 4 recordatorio  5 propiedadesbarras
			miBD.closeDB();
			
			if(responseIDs != null && responseIDs.size() > 0){
				// From here navigation wraps only within the matches; for example, 3 matches out
				// of 10 cards shows "1 / 3".
				numerodePerfiles = responseIDs.size();
				indexPerfil = 0;
				
				cargarPerfil(indexPerfil);
				btn_reset.setVisibility(View.VISIBLE);
				btn_search.setVisibility(View.GONE);
				et_search.setVisibility(View.GONE);
			}
			else{
				Toast.makeText(ctx, getResources().getString(R.string.directorio_buscar_no_resultado), Toast.LENGTH_LONG).show();
				cargarTarjeta();
				btn_reset.setVisibility(View.GONE);
				btn_search.setVisibility(View.VISIBLE);
				et_search.setVisibility(View.VISIBLE);
				et_search.setText("");
			}
			
		} else {

			tv_sin_tarjeta.setVisibility(View.GONE);
			btn_nueva_tarjeta_b.setVisibility(View.VISIBLE);
			Toast.makeText(ctx, getResources().getString(R.string.directorio_buscar_no_resultado), Toast.LENGTH_SHORT).show();
			miBD.closeDB();
		}
		
	}
	
	
	/**
	 * Loads every card, sorts them and draws the one at indexPerfil. With an empty table it hides
	 * the QR, share, refresh and download buttons and shows a "none" title with a "0 / 0" counter.
	 */
	public void cargarTarjeta(){
		
		BDD = this.openOrCreateDatabase("myidappdb", Context.MODE_PRIVATE, null);
		miBD = new BaseDeDatos(BDD);
		miBD.setTable("create table if not exists directorio (id varchar(10) not null,id_nombre varchar(30) not null,nombre_usuario varchar(50) not null,parametro1 varchar(30) not null,propiedades1 varchar(40) not null,parametro2 varchar(30) not null,propiedades2 varchar(40) not null,parametro3 varchar(30) not null,propiedades3 varchar(40) not null,parametro4 varchar(30) not null,propiedades4 varchar(40) not null,parametro5 varchar(30) not null,propiedades5 varchar(40) not null,parametro6 varchar(30) not null,propiedades6 varchar(40) not null,parametro7 varchar(30) not null,propiedades7 varchar(40) not null,parametro8 varchar(30) not null,propiedades8 varchar(40) not null,parametro9 varchar(30) not null,propiedades9 varchar(40) not null,parametro10 varchar(30) not null,propiedades10 varchar(40) not null,parametro11 varchar(30) not null,propiedades11 varchar(40) not null,parametro12 varchar(30) not null,propiedades12 varchar(40) not null,audio varchar(60),recordatorio varchar(60),fondo varchar(40) not null,propiedadesbarras varchar(100) not null);");
		
		numerodePerfiles = miBD.getNumOfRecords("directorio");
		

		if (numerodePerfiles > 0) {
			
			btn_qr.setVisibility(View.VISIBLE);
			btn_compartir.setVisibility(View.VISIBLE);
			btn_refresh.setVisibility(View.VISIBLE);
			btn_nueva_tarjeta_b.setVisibility(View.GONE);
			
			responseIDs = miBD.getAllDataByKeys("directorio", "id,nombre_usuario,fondo,audio,recordatorio,propiedadesbarras");
			// The array Contain: 0 id, 1 nombre, 2 color, 3 path audio 4 recordatorio  5 propiedadesbarras
			miBD.closeDB();
			
			// Sorts case-insensitively by the name at index 1, so "ana", "Beto", "carla" stay in
			// that order. Plain "B" would otherwise sort before "a".
			Collections.sort(responseIDs, new Comparator<Object>() {
		        public int compare(Object o1, Object o2) {
		            String[] p1 = (String[]) o1;
		            String[] p2 = (String[]) o2;
		            return p1[1].compareToIgnoreCase(p2[1]);
		        }
		    });
			
			// indexPerfil is not reset here, so a reload keeps the current position.
			cargarPerfil(indexPerfil);
			
		} else {

			tv_sin_tarjeta.setVisibility(View.GONE);
			btn_nueva_tarjeta_b.setVisibility(View.VISIBLE);
			
			btn_qr.setVisibility(View.GONE);
			btn_compartir.setVisibility(View.GONE);
			btn_refresh.setVisibility(View.GONE);
			btn_descargar.setVisibility(View.GONE);
			
			tv_perfil_nombre.setText(getResources().getString(R.string.title_section2)+ " : " +getResources().getString(R.string.txt_perfil_ninguno) );
			tv_perfil_conteo.setText("0 / 0");
			
			miBD.closeDB();
		}

	}
	
	
	/**
	 * Draws card number index from responseIDs, which must already hold that entry. The list gives
	 * the id, name, background, audio, reminder and bar settings; the field names and layouts are
	 * reread from the table by id.
	 */
	public void cargarPerfil(int index){

		BDD = this.openOrCreateDatabase("myidappdb", Context.MODE_PRIVATE, null);
		miBD = new BaseDeDatos(BDD);
		miBD.setTable("create table if not exists directorio (id varchar(10) not null,id_nombre varchar(30) not null,nombre_usuario varchar(50) not null,parametro1 varchar(30) not null,propiedades1 varchar(40) not null,parametro2 varchar(30) not null,propiedades2 varchar(40) not null,parametro3 varchar(30) not null,propiedades3 varchar(40) not null,parametro4 varchar(30) not null,propiedades4 varchar(40) not null,parametro5 varchar(30) not null,propiedades5 varchar(40) not null,parametro6 varchar(30) not null,propiedades6 varchar(40) not null,parametro7 varchar(30) not null,propiedades7 varchar(40) not null,parametro8 varchar(30) not null,propiedades8 varchar(40) not null,parametro9 varchar(30) not null,propiedades9 varchar(40) not null,parametro10 varchar(30) not null,propiedades10 varchar(40) not null,parametro11 varchar(30) not null,propiedades11 varchar(40) not null,parametro12 varchar(30) not null,propiedades12 varchar(40) not null,audio varchar(60),recordatorio varchar(60),fondo varchar(40) not null,propiedadesbarras varchar(100) not null);");

		String[] arrayIDsDefaultFondos = responseIDs.get(index);
		idTarjeta = arrayIDsDefaultFondos[0];
		nombreUsuario = arrayIDsDefaultFondos[1];
		// Color.parseColor throws IllegalArgumentException for text it cannot read. This happens
		// outside the try below, so the whole draw stops before anything is cleared.
		idPatron = Color.parseColor(arrayIDsDefaultFondos[2]);
		audioPath = arrayIDsDefaultFondos[3];
		recordatorioTxt = arrayIDsDefaultFondos[4];
		propiedadesBarras = arrayIDsDefaultFondos[5];

		if(recordatorioTxt.length()>0){

		}
		else{
			btn_show_recordatorio.setVisibility(View.GONE);
		}

		

		//ID y Campos
		String[] arrayCampos, arrayPropiedades;
		// Only the first returned row is used. procesarArray and split(",") turn it into one entry
		// per column, so a stored value must not contain a comma, or it would split into two
		// entries and shift every later index.
		List<String[]> responseCampos = miBD.getAllDataByValueNotBlank("directorio","parametro1,parametro2,parametro3,parametro4,parametro5,parametro6,parametro7,parametro8,parametro9,parametro10,parametro11,parametro12", "id", idTarjeta+"");
		String stringCamposTemp = procesarArray(responseCampos.get(0));
		arrayCampos = stringCamposTemp.split(",");

		//ID y Propiedades
		List<String[]> responsePropiedades = miBD.getAllDataByValueNotBlank("directorio","propiedades1,propiedades2,propiedades3,propiedades4,propiedades5,propiedades6,propiedades7,propiedades8,propiedades9,propiedades10,propiedades11,propiedades12", "id", idTarjeta+"");
		String stringPropiedadesTemp = procesarArray(responsePropiedades.get(0));
		arrayPropiedades = stringPropiedadesTemp.split(",");
		
		

		//ID y Datos
		List<String[]> responseDatos = responseCampos;

		miBD.closeDB();
		
		
		tv_perfil_nombre.setText(nombreUsuario);
		tv_perfil_conteo.setText((index+1)+" / "+numerodePerfiles);

		// Zero before the first layout pass, which would place every field at 0,0 with zero-sized
		// images.
		int llWidth = ll_tarjeta.getWidth();
		int llHeight = ll_tarjeta.getHeight();

		factorEscala = Utils.devolverFactorEscala(act);
		
		tv_sin_tarjeta.setVisibility(View.GONE);
		btn_email.setVisibility(View.GONE);
		btn_llamar.setVisibility(View.GONE);
		email = ""; celNumber = "";

		ll_tarjeta.removeAllViews();
		ll_tarjeta.setBackgroundColor(idPatron);
		
		// Adds a band over the bottom third of the panel; for a 720 px panel, 720/3 gives 240 px.
		// It is added before the fields so that views added later draw on top of it.
		if(Utils.notNull(propiedadesBarras)){
			float tamanoBarra1 =  llHeight/3;
			View newBarra = new View(this);
			
			newBarra.setBackgroundColor(0xbfbfbf99);
        	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(tamanoBarra1));
        	lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        	newBarra.setLayoutParams(lp);
        	
        	ll_tarjeta.addView(newBarra);
			
		}
		

		// **** Recorrer campos
		try {
			
			// Stops at the first entry that Utils.notNull rejects or when the twelve columns run
			// out. Field i uses entry i of both arrays.
			for (int i = 0; i < arrayCampos.length && Utils.notNull(arrayCampos[i]); i++) {
				// El mapeo para los arreglos es el mismo porque los tres arreglos estan sincronizados,
				// es decir (todos los campos, propiedades, datos) deben estar en el mismo indice del array.
				
				String[] propiedades = arrayPropiedades[i].split("/");
				// Each property string is x/y/size/color/id separated by "/". For example
				// "0.1/0.5/2/#000000/email" on a 1080 x 720 panel gives x=108 and y=360, an image
				// side of 2*720/10 = 144 px, and a text size of 2 times factorEscala.
				final String idCampo = propiedades[4];
				final float campoX = Float.parseFloat(propiedades[0]) * llWidth;
				final float campoY = Float.parseFloat(propiedades[1]) * llHeight;
				final float campoSizeIma = Float.parseFloat(propiedades[2]) * llHeight / 10;
				final float campoSizeTxt = Float.parseFloat(propiedades[2]) * factorEscala;
				
				
				// Ids containing "imagen" or "foto" are treated as an image, and the field value
				// is used as the URL to download it from.
				if (idCampo.contains("imagen") || idCampo.contains("foto")) {

					ImageView newIv = new ImageView(this);
					int campoSize = Math.round(campoSizeIma);
					
					newIv.setLayoutParams(new LinearLayout.LayoutParams(campoSize, campoSize));

					// The download runs asynchronously, so the view is added empty and gets its
					// bitmap when ImageDownloader finishes.
					new ImageDownloader(newIv).execute(responseDatos.get(0)[i]);

					newIv.setX(campoX);
					newIv.setY(campoY);
					ll_tarjeta.addView(newIv);
				

				} else {

					// Parsed inside the try, so a bad color here stops the remaining fields while
					// keeping the ones already drawn.
					final int campoColor = Color.parseColor(propiedades[3]);
					TextView newView = new TextView(this);
					newView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					String prefix = "";

					// The first matching substring wins, so the order of these checks matters.
					// email and celNumber hold only this card's values (cleared above); the call and
					// email actions use them.
					if (idCampo.contains("facebook")) {
						prefix = "Face: ";
					} else if (idCampo.contains("instagram")) {
						prefix = "Inst: ";
					} else if (idCampo.contains("twitter")) {
						prefix = "Twit: ";
					} else if (idCampo.contains("skype")) {
						prefix = "Skype: ";
					} else if (idCampo.contains("email")) {						
						email = responseDatos.get(0)[i];						
					} else if (idCampo.contains("celular")) {
						celNumber = responseDatos.get(0)[i];	
					}

					// Email and phone values keep an empty prefix and are shown as they are.
					newView.setText(prefix + responseDatos.get(0)[i]);
					newView.setTextSize(campoSizeTxt);
					
					newView.setX(campoX);
					newView.setY(campoY);

					newView.setTextColor(campoColor);
					ll_tarjeta.addView(newView);

				}

			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		
	}
		
	
	/**
	 * Sends shareBody as plain text through the system app chooser, whose heading comes from a
	 * string resource.
	 */
	public void compartirMensaje(String title, String shareBody) {

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.btn_tarjeta_compartir)));
		
	}
	
	
	/**
	 * Goes back one card, wrapping from the first to the last; with 5 cards, index 0 becomes 4.
	 * With one card or none it does nothing.
	 */
	public void prevCard(){

		if(numerodePerfiles>1){
			
			if(indexPerfil==0){
				indexPerfil = numerodePerfiles-1;
			}
			else if(numerodePerfiles>0){
				indexPerfil--;
			}
			
			cargarPerfil(indexPerfil);
		}
	}
	
	/**
	 * Goes forward one card, wrapping from the last to the first; with 5 cards, index 4 becomes 0.
	 */
	public void nextCard(){
		
		if(numerodePerfiles>1){
			
			if(indexPerfil==numerodePerfiles-1){
				indexPerfil = 0;
			}
			else{
				indexPerfil++;
			}
			
			cargarPerfil(indexPerfil);
		}
	}

	public void clickEvent(View v) {
		// Acts on the id of the clicked view. Most actions first check that at least one card
		// exists.
		switch (v.getId()) {
		

		// Same wrap-around as nextCard, repeated inline.
		case R.id.btn_siguiente:
			
			if(numerodePerfiles>1){
				
				if(indexPerfil==numerodePerfiles-1){
					indexPerfil = 0;
				}
				else{
					indexPerfil++;
				}
				cargarPerfil(indexPerfil);
				
			}
			
			break;
		// Same as prevCard, but shows a toast when there are fewer than two cards.
		case R.id.btn_anterior:
			
			
			if(numerodePerfiles>1){
				
				if(indexPerfil==0){
					indexPerfil = numerodePerfiles-1;
				}
				else if(numerodePerfiles>0){
					indexPerfil--;
				}
				
				cargarPerfil(indexPerfil);
				
			}	
			else{
				Toast.makeText(ctx, getResources().getString(R.string.toast_sin_tarjetas).toString(), Toast.LENGTH_SHORT).show();
			}
			
			break;
		
			
				case R.id.btn_nueva_tarjeta: 
				{
		
					Intent intent = new Intent(ctx, ActivityPreviewTarjeta.class);
					// Request code 2 makes onActivityResult reload the list when the new card
					// screen returns RESULT_OK.
					startActivityForResult(intent, 2);
				
				}	
		
					break;
		        
		        case R.id.btn_midirectorio_search:
		        	if(numerodePerfiles>0){			
						String busqueda = et_search.getText().toString();						
						buscarTarjeta(busqueda);

					}
					else{
						Toast.makeText(ctx, getResources().getString(R.string.toast_sin_tarjetas).toString(), Toast.LENGTH_SHORT).show();
					}
		        break;
		        
				// Leaves search mode by reloading the full sorted list and showing the search box
				// again.
				case R.id.btn_reset: 
					if(numerodePerfiles>0){
						
	        			cargarTarjeta();
	        			btn_reset.setVisibility(View.GONE);
	    				btn_search.setVisibility(View.VISIBLE);
	    				et_search.setVisibility(View.VISIBLE);
	    				et_search.setText("");
					}
					else{
						Toast.makeText(ctx, getResources().getString(R.string.toast_sin_tarjetas).toString(), Toast.LENGTH_SHORT).show();
					}
        			break;
		        
		        case R.id.btn_nueva_tarjeta_b: 
				{
		
					Intent intent = new Intent(ctx, ActivityPreviewTarjeta.class);
					startActivityForResult(intent, 2);
				
				}	
		
					break;
				
		        // Passes the shown name, the counter text and the card id to the QR screen.
		        case R.id.btn_qr:
		        	
		        	if(numerodePerfiles>0){			
		                // Generamos el QR usando el idtarjeta para reconocimiento
		                Intent intent = new Intent(ctx, ActivityVerQrcode.class);
		                
		                intent.putExtra("perfil", tv_perfil_nombre.getText().toString());
		                intent.putExtra("conteo", tv_perfil_conteo.getText().toString());
		                intent.putExtra("idtarjeta", idTarjeta);
		                startActivity(intent);
					}
					else{
						Toast.makeText(ctx, getResources().getString(R.string.toast_sin_tarjetas).toString(), Toast.LENGTH_SHORT).show();
					}
					
					
		        break;
		        case R.id.btn_compartir:
		        	
		        	if(numerodePerfiles>0){
		        		
		        		// The message holds the user name, a site link and a second link whose id
		        		// parameter is the current card id.
		        		String cuerpoEmail =  nombreUsuario + " " + getResources().getString(R.string.compartir_txt_msj1) +" "+"http://www.cards.example"+"\n\n" + 
		        		                getResources().getString(R.string.compartir_txt_msj2)+" "+"http://www.cards.example/card.php?id="+ idTarjeta;
		        		String titulo = nombreUsuario + " "+ getResources().getString(R.string.compartir_title);
		        		
		        		compartirMensaje(titulo, cuerpoEmail);

					}
					else{
						Toast.makeText(ctx, getResources().getString(R.string.toast_sin_tarjetas).toString(), Toast.LENGTH_SHORT).show();
					}
					
		        break;
		        case R.id.btn_refresh:
					
		        	if(numerodePerfiles>0){
		        		// Consultar los datos de esta tarjeta al WS		        		
		        		descargarTarjeta();		

					}
					else{
						Toast.makeText(ctx, getResources().getString(R.string.toast_sin_tarjetas).toString(), Toast.LENGTH_SHORT).show();
					}
		        break;
				// Opens a single-choice list whose actions depend on position: 1 calls, 2 sends an
				// email, 3 shows the reminder text, 4 saves the panel as an image. Position 0 is
				// preselected and has no action, so reordering the array resource changes what
				// each item does.
				case R.id.btn_otros:
					
					if(numerodePerfiles>0){
					
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
			            builder.setTitle(getResources().getString(R.string.dialog_otros).toString())
			                   .setSingleChoiceItems(R.array.array_midirectorio_otros, 0, new DialogInterface.OnClickListener() {
			                       public void onClick(DialogInterface dialog, int whichButton) {
			                           
			                           if (whichButton == 1) {
			                        	   
			                        	   if(celNumber.length() > 0){
			                        		   Utils.makeCall(act, celNumber);
			                        	   }
			                        	   
			                           }

			                           if (whichButton == 2) {
			                        	   if(email.length()>0){
			                        		   Utils.sendEmail(act, email);
			                        	   }

			                           }
			                           
			                           if (whichButton == 3) {
			                        	   if(numerodePerfiles>0){		                        		   			                           
			   						       alertas.showAlertOk(act,
			   								getResources().getString(R.string.txt_directorio_palabras_clave)
			   										.toString(),
			   								recordatorioTxt);
			                        	   }
			   					       else{
			   								Toast.makeText(ctx, getResources().getString(R.string.toast_sin_tarjetas).toString(), Toast.LENGTH_SHORT).show();
			   							}
			                        	   
			                           }
			                           
			                           if (whichButton == 4) {
			                        	   // descargar
			                    			Uri tarjetaDescargada = Utils.savePhoto(ll_tarjeta, "MY-ID_" + nombreUsuario + ".jpg" , "cards");
			                    			if (tarjetaDescargada != null) {
			                    				
			                    				Toast.makeText(ctx, getResources().getString(R.string.toast_tarjeta_descargada).toString(), Toast.LENGTH_LONG).show();
			                    				try {
													Utils.openImagenIngallery(tarjetaDescargada, act);
												} catch (Exception e) {
													e.printStackTrace();
												}
			                    				
			                    			}
			                    			else{
			                    				Toast.makeText(ctx, getResources().getString(R.string.toast_tarjeta_no_descargada).toString(), Toast.LENGTH_SHORT).show();
			                    			}			                        	   
			                           }
			                           // Closes the list after any choice, including ones that did
			                           // nothing.
			                           dialog.cancel();
			                       }
			                   })
			                   .setNegativeButton(getResources().getString(R.string.dialog_cancelar).toString(), new DialogInterface.OnClickListener() {
			                       public void onClick(DialogInterface dialog, int id) {
			                           dialog.cancel();
			                       }
			                   })
			               .create();
						
						
						builder.show();
		                
					}
					else{
						Toast.makeText(ctx, getResources().getString(R.string.toast_sin_tarjetas).toString(), Toast.LENGTH_SHORT).show();
					}
					
					break;
				case R.id.btn_llamar:
					
					// Does nothing when the shown card has no phone field.
					if(celNumber.length() > 0){
	                	 Utils.makeCall(act, celNumber);
	                }
					
					break;
				case R.id.btn_email:
					if(email.length()>0){
						Utils.sendEmail(act, email);
					}
					
					break;
				case R.id.btn_show_recordatorio:
				{
					if(numerodePerfiles>0){
						
						alertas.showAlertOk(act,
								getResources().getString(R.string.txt_directorio_palabras_clave)
										.toString(),
										recordatorioTxt);

					}
					else{
						Toast.makeText(ctx, getResources().getString(R.string.toast_sin_tarjetas).toString(), Toast.LENGTH_SHORT).show();
					}
				}
					break;
		        default:
			
		break;

		}

	}

	
	public void descargarTarjeta(){
		
		// Shows a cancelable progress dialog while the request runs.
		pd = ProgressDialog.show(ctx, "", getResources().getString(R.string.preview_loading), true, true);
		
		// Android does not allow network calls on the main thread, so the fetch runs on a new
		// thread and the result is handled back on the UI thread.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {				
				// The user id comes from preferences and defaults to an empty string when none is
				// stored.
				final Respuesta res = WebHelper.getTarjeta(idTarjeta,pref.getString("usuarioid", ""));				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();
						
						// A null response, a response without success, or a card that cannot be
						// parsed all show the same failure title; the message includes res.message
						// when there is a response.
						if (res != null) {
							if (res.success) {
								
								Card ca = WebHelper.parseCard(res);
								
								if (ca != null) {
									almacenarInfoDB(ca);
								} else {
									alertas.showAlertOk(act,
											getResources()
													.getString(
															R.string.preview_dialog_titulo_cargar_tarjeta_nok),
											getResources().getString(R.string.preview_dialog_msj_cargar_tarjeta_nok)
													+ " Error: " + res.message);
								}
							} else {
								alertas.showAlertOk(
										act,
										getResources()
												.getString(
														R.string.preview_dialog_titulo_cargar_tarjeta_nok),
										getResources().getString(R.string.preview_dialog_msj_cargar_tarjeta_nok)
												+ " Error: " + res.message);
							}
						} else {
							alertas.showAlertOk(
									act,
									getResources()
											.getString(
													R.string.preview_dialog_titulo_cargar_tarjeta_nok),
									getResources().getString(R.string.preview_dialog_msj_cargar_tarjeta_nok));
						}						
						
					}
				});
			}
		});
		
		t.start();
	}
	
	
	// Duplica las comillas simples para usar el valor dentro de un literal SQL
	private String escaparSql(Object valor) {
		// String.valueOf turns null into the text "null"; for example O'Neil becomes O''Neil, so
		// the quote does not end the literal.
		return String.valueOf(valor).replace("'", "''");
	}
	
	
	/**
	 * Overwrites the directorio row whose id equals idTarjeta with the downloaded card. The audio,
	 * bar, background, name, profile id and all twelve field and property columns are updated, but
	 * the recordatorio column is not. Each value is escaped with escaparSql because it is placed
	 * inside a quoted SQL literal.
	 */
	public void almacenarInfoDB(Card card) {
		
		BDD = this.openOrCreateDatabase("myidappdb", Context.MODE_PRIVATE, null);
		miBD = new BaseDeDatos(BDD);
		miBD.setTable("create table if not exists directorio (id varchar(10) not null,id_nombre varchar(30) not null,nombre_usuario varchar(50) not null,parametro1 varchar(30) not null,propiedades1 varchar(40) not null,parametro2 varchar(30) not null,propiedades2 varchar(40) not null,parametro3 varchar(30) not null,propiedades3 varchar(40) not null,parametro4 varchar(30) not null,propiedades4 varchar(40) not null,parametro5 varchar(30) not null,propiedades5 varchar(40) not null,parametro6 varchar(30) not null,propiedades6 varchar(40) not null,parametro7 varchar(30) not null,propiedades7 varchar(40) not null,parametro8 varchar(30) not null,propiedades8 varchar(40) not null,parametro9 varchar(30) not null,propiedades9 varchar(40) not null,parametro10 varchar(30) not null,propiedades10 varchar(40) not null,parametro11 varchar(30) not null,propiedades11 varchar(40) not null,parametro12 varchar(30) not null,propiedades12 varchar(40) not null,audio varchar(60),recordatorio varchar(60),fondo varchar(40) not null,propiedadesbarras varchar(100) not null);");
		
		
		String dbResponse = miBD.updateDataFromDB("directorio",
								"audio='" + escaparSql(card.audio) + 
								"',propiedadesbarras='" + escaparSql(card.propiedadesbarras) + 
								"',fondo='" + escaparSql(card.bgcolor) + 
								"',nombre_usuario='" + escaparSql(card.nombre_user) + 
								"',id_nombre='" + escaparSql(card.card_profile_id) + 
								"',parametro1='" + escaparSql(card.nombredato1)+ 
								"',propiedades1='" + escaparSql(card.propiedadesdato1) + 								
								"',parametro2='" + escaparSql(card.nombredato2) + 
								"',propiedades2='" + escaparSql(card.propiedadesdato2) + 
								"',parametro3='" + escaparSql(card.nombredato3) + 
								"',propiedades3='" + escaparSql(card.propiedadesdato3) + 								
								"',parametro4='" + escaparSql(card.nombredato4) + 
								"',propiedades4='" + escaparSql(card.propiedadesdato4) +
								"',parametro5='" + escaparSql(card.nombredato5) + 
								"',propiedades5='" + escaparSql(card.propiedadesdato5) +
								"',parametro6='" + escaparSql(card.nombredato6) + 
								"',propiedades6='" + escaparSql(card.propiedadesdato6) +
								"',parametro7='" + escaparSql(card.nombredato7) + 
								"',propiedades7='" + escaparSql(card.propiedadesdato7) +
								"',parametro8='" + escaparSql(card.nombredato8) + 
								"',propiedades8='" + escaparSql(card.propiedadesdato8) +
								"',parametro9='" + escaparSql(card.nombredato9) + 
								"',propiedades9='" + escaparSql(card.propiedadesdato9) +
								"',parametro10='" + escaparSql(card.nombredato10) + 
								"',propiedades10='" + escaparSql(card.propiedadesdato10) +
								"',parametro11='" + escaparSql(card.nombredato11) + 
								"',propiedades11='" + escaparSql(card.propiedadesdato11) +						
								"',parametro12='" + escaparSql(card.nombredato12) + 
								"',propiedades12='" + escaparSql(card.propiedadesdato12) + "'",			
								"id='" + escaparSql(idTarjeta) + "'");//WHERE

		
		miBD.closeDB();
		
		if(dbResponse=="OK"){
			// Marks RESULT_OK for any screen that started this one, then redraws the current card,
			// whose fields are reread from the table.
			setResult(RESULT_OK);
			cargarPerfil(indexPerfil);
			Toast.makeText(ctx, getResources().getString(R.string.dialog_msj_guardar_perfil_ok), Toast.LENGTH_SHORT).show();
			
		}
		else{
			Toast.makeText(ctx, getResources().getString(R.string.dialog_msj_guardar_perfil_nok), Toast.LENGTH_SHORT).show();
		}
		
	}
	
	
	/********************************************************************
	 *                         Descargar imagen desde URL                *
	 ********************************************************************/
	class ImageDownloader extends AsyncTask<String, Void, Bitmap> {
	    ImageView bmImage;

	    public ImageDownloader(ImageView bmImage) {
	        this.bmImage = bmImage;
	    }

	    protected Bitmap doInBackground(String... urls) {
	        String url = urls[0];
	        Bitmap mIcon = null;
	        // Any error, such as a bad URL, a failed connection or data that is not an image,
	        // leaves mIcon null. The view then gets a null bitmap and shows no image.
	        try {
	            InputStream in = new URL(url).openStream();
	            mIcon = BitmapFactory.decodeStream(in);
	            in.close();
	        } catch (Exception e) {
	        }

	        return mIcon;
	    }

	    protected void onPostExecute(Bitmap result) {
	        bmImage.setImageBitmap(result);
	    }
	}

	
    /********************************************************************
     *                        onActivityResult                           *
     ********************************************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
         
        super.onActivityResult(requestCode, resultCode, data);
        
        // Both new-card buttons use request code 2; the list is reloaded only when that screen
        // reports RESULT_OK.
        switch (requestCode) {
        case 2:
            if (resultCode == RESULT_OK) {
            	cargarTarjeta();
            }
        }
    } 
    
    
    /**
     * Sorts String arrays by their first element in descending string order, since it compares
     * other to this. For example "9" comes before "10" because the comparison is character by
     * character.
     */
    public class DefaultComparator implements Comparator<String[]> {
    	public int compare(String[] pairThis, String[] pairOther) {
    		    return pairOther[0].compareTo(pairThis[0]);
    	}

    }
    
    /********************************************************************
    *                         Swipe Card                        *
    ********************************************************************/
   public class OnSwipeTouchListener implements View.OnTouchListener {

	   /**
	    * Turns raw touch events on the card panel into fling gestures, which call onSwipeLeft or
	    * onSwipeRight.
	    */
	   private final GestureDetector gestureDetector;

	   public OnSwipeTouchListener(Context ctx) {
	       gestureDetector = new GestureDetector(ctx, new GestureListener());
	   }

	   @Override
	   public boolean onTouch(View v, MotionEvent event) {
	       // Returning the detector's result tells the view whether the event was used.
	       return gestureDetector.onTouchEvent(event);
	   }

	   private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

	       /**
	        * Both limits are compared against raw MotionEvent values: pixels for the distance and
	        * pixels per second for the velocity.
	        */
	       private static final int SWIPE_DISTANCE_THRESHOLD = 100;
	       private static final int SWIPE_VELOCITY_THRESHOLD = 100;

	       @Override
	       public boolean onDown(MotionEvent e) {
	           // Returning true for the initial press lets the detector keep receiving the rest of
	           // the gesture, without which onFling is never called.
	           return true;
	       }

	       @Override
	       public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	           boolean result = false;
	           float distanceX = e2.getX() - e1.getX();
	           float distanceY = e2.getY() - e1.getY();
	           // The horizontal move must be larger than the vertical one and exceed both limits.
	           // For example, dx=-150, dy=40 and vx=-800 counts as a left swipe, while dx=-80 is
	           // too short whatever the speed.
	           if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
	               if (distanceX > 0)
	                   onSwipeRight();
	               else
	                   onSwipeLeft();
	               result = true;
	           }
	           return result;
	       }
	   }

	   /**
	    * Empty hooks that onCreate's anonymous subclass overrides to change cards.
	    */
	   public void onSwipeRight() {
	   }

	   public void onSwipeLeft() {
	   }

	}
	
}
