/*
 * Shows a card that is fetched by id and lets a signed-in user save it to a local SQLite table.
 * The id comes from the second path segment of the launching URI, or from a QR scan that
 * onActivityResult receives when there is no URI. descargarTarjeta fetches and parses the card off
 * the main thread, then hands it to cargarTarjeta on the UI thread. cargarTarjeta places its
 * fields on a card view sized to the screen. The fields idTarjeta, previewCard and pref are shared
 * across these steps, and clickEvent saves previewCard through almacenarInfoDB.
 */
package com.torronex.myidapp.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torronex.myidapp.Controllers.BaseDeDatos;
import com.torronex.myidapp.Models.Card;
import com.torronex.myidapp.Models.Respuesta;
import com.torronex.myidapp.R;
import com.torronex.myidapp.Utilities.CaptureActivity;
import com.torronex.myidapp.Utilities.DialogManager;
import com.torronex.myidapp.Utilities.Utils;
import com.torronex.myidapp.Utilities.WebHelper;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;

public class ActivityPreviewTarjetaB extends Activity {
	
	private DialogManager alertas = new DialogManager();
	private String tag="myid-app";
	private String msg=".myid.activitypreview ";
	private TextView tv_sin_tarjeta, tv_perfil_nombre, tv_perfil_conteo, tv_qrcode_id;
	/**
	 * Stays null until a download parses into a Card, so the save button has nothing to store
	 * before then.
	 */
	private Card previewCard;
	private RelativeLayout ll_tarjeta,ll_navegacion;
	private FrameLayout ll_topbar;
	private String stringCampos;
	/**
	 * Holds "usuarioid", which is sent with each card request and must be non-empty before saving
	 * is allowed.
	 */
	private SharedPreferences pref;
	private Context ctx;
	private Activity act;
	SQLiteDatabase BDD;
	private BaseDeDatos miBD;
	/**
	 * Set from the URI or the scan result before the download, then replaced by card.id in
	 * cargarTarjeta; almacenarInfoDB uses it as the row key.
	 */
	private String idTarjeta;
	private ImageView iv_btn_audio_play, iv_btn_audio_record;
	private LinearLayout btn_grabar_recordatorio, btn_play_recordatorio;
	private EditText et_recordatorio;
	private ProgressDialog pd;
	private List<String[]> responseIDs;
	private String recordatorioPath="";
	private int idPatron;
	private String selectedAudioPath="";
	private String nombreUsuario="Test User";
	private int numerodePerfiles=0;
	private int indexPerfil=0;
	private int MAX_PERFILES=4;
	private int durationAudio=0;
	
	private float factorEscala=1f;
	private boolean predeterminado=false;
	
	private boolean mStartRecording = true;
	private boolean mStartPlaying = true;
    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer = null;
    private long TIME_DELAY_RECORDING = 15000;
    private Timer timerRecording;
    private Timer timerPlaying;
    
    /**
     * Matched in onActivityResult to recognise the scanner's reply.
     */
    public int SCANNER_REQUEST_CODE = 123;
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_preview_tarjeta);
	    pref = getSharedPreferences("myidapp", MODE_PRIVATE);
	    
	    tv_sin_tarjeta=(TextView)findViewById(R.id.tv_mitarjeta_no_tarjeta);
	    tv_perfil_nombre=(TextView)findViewById(R.id.tv_perfil_nombre);
	    tv_perfil_conteo=(TextView)findViewById(R.id.tv_perfil_conteo);
	    ll_tarjeta=(RelativeLayout)findViewById(R.id.ll_mi_tarjeta);
	    ll_topbar=(FrameLayout)findViewById(R.id.ll_topbar);
	    ll_navegacion=(RelativeLayout)findViewById(R.id.ll_navegacion);
	    btn_play_recordatorio=(LinearLayout)findViewById(R.id.btn_play_recordatorio);
	    btn_grabar_recordatorio=(LinearLayout)findViewById(R.id.btn_grabar_recordatorio);
	    iv_btn_audio_play=(ImageView)findViewById(R.id.iv_btn_audio_play);
	    iv_btn_audio_record=(ImageView)findViewById(R.id.iv_btn_audio_record);
	    tv_qrcode_id=(TextView)findViewById(R.id.tv_qrcode_id);
	    et_recordatorio=(EditText)findViewById(R.id.et_recordatorio);
	    
	    btn_play_recordatorio.setVisibility(View.GONE);
	    
	    Display display = getWindowManager().getDefaultDisplay();
	    android.graphics.Point size = new android.graphics.Point();
		display.getSize(size);
		int screenWidth = size.x;
		// The card is two-thirds as tall as the screen is wide; the multiplication comes before
		// the integer division, so a width of 1080 gives 2160/3 = 720 and a width of 1000 gives
		// 666.
		ll_tarjeta.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth*2/3));//2/3=w/l
	    
		ctx=this;
		act=this;
	    
		// A launching URI must have at least two path segments; without a URI the scanner is
		// opened instead.
		Uri uri = getIntent().getData();

		if(uri!=null){
			String scheme = uri.getScheme();
			String host = uri.getHost();
			List<String> params = uri.getPathSegments();
			// For a path such as /p/ABC123, profile is "p" and idTarjeta becomes "ABC123".
			String profile = params.get(0);
			idTarjeta = params.get(1);
			
			descargarTarjeta();
			
		} else {
			escanearQR();
		}
		
    }
	
	@Override
    public void onResume() {
         super.onResume();
    }
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
    }
	
	public void escanearQR(){
		Intent intent = new Intent(ctx, CaptureActivity.class);
		intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
		startActivityForResult(intent, SCANNER_REQUEST_CODE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A different request code shows the same cancel alert as a cancelled scan; result codes
		// other than OK and CANCELED do nothing.
		if (requestCode == SCANNER_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// The "result" extra is taken as the card id and is also shown in a toast.
				String contents = intent.getStringExtra("result");
				String formatName = intent.getStringExtra("SCAN_RESULT_FORMAT");
				byte[] rawBytes = intent.getByteArrayExtra("SCAN_RESULT_BYTES");
				int intentOrientation = intent.getIntExtra("SCAN_RESULT_ORIENTATION",Integer.MIN_VALUE);
				Integer orientation = (intentOrientation == Integer.MIN_VALUE) ? null: intentOrientation;
				String errorCorrectionLevel = intent.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
				Toast.makeText(ctx, "ID:"+contents, Toast.LENGTH_LONG).show();
				idTarjeta=contents;
				descargarTarjeta();
				
			} else if (resultCode == RESULT_CANCELED) {
				alertas.showAlertOkFinish(act,getResources().getString(R.string.preview_dialog_titulo_cancel_scan), getResources().getString(R.string.preview_dialog_msj_cancel_scan));
			}
		} else {
			alertas.showAlertOkFinish(act,getResources().getString(R.string.preview_dialog_titulo_cancel_scan), getResources().getString(R.string.preview_dialog_msj_cancel_scan));
		}
	}
	
	public void descargarTarjeta(){
		// The dialog is indeterminate and cancelable; it is dismissed on the UI thread before any
		// outcome is handled.
		pd = ProgressDialog.show(ctx, "", getResources().getString(R.string.preview_loading), true, true); 
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request runs on a plain thread because network access may not run on the
				// main thread; without a saved user id an empty string is sent.
				final Respuesta res=WebHelper.getTarjeta(idTarjeta, pref.getString("usuarioid", ""));
				// Views may only be touched on the UI thread, so the result is posted back there.
				runOnUiThread(new Runnable() {
	  	            public void run() {
	  	            	pd.dismiss();
	  	            	// There are three failure routes (no response, success false, parse
	  	            	// returning null), and only the null response leaves out the server
	  	            	// message.
	  	            	if(res!=null){
	  	            		if(res.success){
  	            				Card ca=WebHelper.parseCard(res);
  	            				if(ca!=null){
  	            					previewCard=ca;
  	            					cargarTarjeta(ca);	            					
  	            				}else{
  	         						alertas.showAlertOkFinish(act, getResources().getString(R.string.preview_dialog_titulo_cargar_tarjeta_nok), getResources().getString(R.string.preview_dialog_msj_cargar_tarjeta_nok)+" Error: "+res.message);
  	         					}
  	            				
	  	            		}else{
	  	            			alertas.showAlertOkFinish(act, getResources().getString(R.string.preview_dialog_titulo_cargar_tarjeta_nok), getResources().getString(R.string.preview_dialog_msj_cargar_tarjeta_nok)+" Error: "+res.message);
	  	            		}
  	            		}else{
  	            			alertas.showAlertOkFinish(act, getResources().getString(R.string.preview_dialog_titulo_cargar_tarjeta_nok), getResources().getString(R.string.preview_dialog_msj_cargar_tarjeta_nok));
  	            		}
  	            	}
  	            });
			}
		}).start();
	}
	
	//Escapa las comillas simples para usar el valor dentro de un literal SQL
	private String escaparSql(Object valor){
		// Doubles each single quote so the value stays inside its quoted SQL literal, e.g. O'Neil
		// becomes O''Neil; String.valueOf turns null into the text "null", which is then stored.
		return String.valueOf(valor).replace("'", "''");
	}
	
	public void almacenarInfoDB(Card card){	
		// Opens the private database, or creates it on first use; every branch below closes it.
		BDD=openOrCreateDatabase("myidappdb",Context.MODE_PRIVATE,null);
		miBD=new BaseDeDatos(BDD);
		// The table has 31 columns, and the VALUES tuple below supplies 31 values in the same
		// order.
		miBD.setTable("create table if not exists directorio (id varchar(10) not null,id_nombre varchar(30) not null,nombre_usuario varchar(50) not null,parametro1 varchar(30) not null,propiedades1 varchar(40) not null,parametro2 varchar(30) not null,propiedades2 varchar(40) not null,parametro3 varchar(30) not null,propiedades3 varchar(40) not null,parametro4 varchar(30) not null,propiedades4 varchar(40) not null,parametro5 varchar(30) not null,propiedades5 varchar(40) not null,parametro6 varchar(30) not null,propiedades6 varchar(40) not null,parametro7 varchar(30) not null,propiedades7 varchar(40) not null,parametro8 varchar(30) not null,propiedades8 varchar(40) not null,parametro9 varchar(30) not null,propiedades9 varchar(40) not null,parametro10 varchar(30) not null,propiedades10 varchar(40) not null,parametro11 varchar(30) not null,propiedades11 varchar(40) not null,parametro12 varchar(30) not null,propiedades12 varchar(40) not null,audio varchar(60),recordatorio varchar(60),fondo varchar(40) not null,propiedadesbarras varchar(100) not null);");
		
		// An id that is already stored is not inserted again; the user is told the card exists
		// instead.
		if(!miBD.itemExist("id", idTarjeta, "directorio")){
			//almacenar info en BD
			
			String recordatorioTxt = et_recordatorio.getText().toString();
			// The audio column always gets an empty string, and the reminder column gets whatever
			// is typed in et_recordatorio.
			String dbResponse=miBD.addDataToDB("directorio", "('"+escaparSql(idTarjeta)+"','"+escaparSql(card.card_profile_id)+"','"+escaparSql(card.nombre_user)+"','"+escaparSql(card.nombredato1)+"','"+escaparSql(card.propiedadesdato1)+"','"+escaparSql(card.nombredato2)+"','"+escaparSql(card.propiedadesdato2)+"','"+escaparSql(card.nombredato3)+"','"+escaparSql(card.propiedadesdato3)+"','"+escaparSql(card.nombredato4)+"','"+escaparSql(card.propiedadesdato4)+"','"+escaparSql(card.nombredato5)+"','"+escaparSql(card.propiedadesdato5)+"','"+escaparSql(card.nombredato6)+"','"+escaparSql(card.propiedadesdato6)+"','"+escaparSql(card.nombredato7)+"','"+escaparSql(card.propiedadesdato7)+"','"+escaparSql(card.nombredato8)+"','"+escaparSql(card.propiedadesdato8)+"','"+escaparSql(card.nombredato9)+"','"+escaparSql(card.propiedadesdato9)+"','"+escaparSql(card.nombredato10)+"','"+escaparSql(card.propiedadesdato10)+"','"+escaparSql(card.nombredato11)+"','"+escaparSql(card.propiedadesdato11)+"','"+escaparSql(card.nombredato12)+"','"+escaparSql(card.propiedadesdato12)+"','"+""+"','"+escaparSql(recordatorioTxt)+"','"+escaparSql(card.bgcolor)+"','"+escaparSql(card.propiedadesbarras)+"')");
			miBD.closeDB();
			if(dbResponse=="OK"){
				// Marks the result for the launching activity so it can tell a card was saved.
				setResult(RESULT_OK);
				alertas.showAlertOkFinish(act, getResources().getString(R.string.dialog_titulo_guardar_perfil_ok), getResources().getString(R.string.dialog_msj_guardar_perfil_ok));
			}else{
				alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_guardar_perfil_nok), getResources().getString(R.string.dialog_msj_guardar_perfil_nok));
			}
			
			
		}else{
			miBD.closeDB();
			alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_guardar_perfil_existe), getResources().getString(R.string.dialog_msj_guardar_perfil_existe));
		}
	    
		
	}

	/**
	 * Loads a bitmap from a URL on a background thread and sets it on the given view on the UI
	 * thread.
	 */
	class ImageDownloader extends AsyncTask<String, Void, Bitmap> {
	    ImageView bmImage;
	    
	    public ImageDownloader(ImageView iv) {
	        this.bmImage=iv;
	    }
	    
	    /**
	     * Only the first URL is used; any exception is swallowed, leaving null.
	     */
	    protected Bitmap doInBackground(String... urls) {
	        String url = urls[0];
	        Bitmap mIcon = null;
	        try {
	            InputStream in = new java.net.URL(url).openStream();
	            mIcon = BitmapFactory.decodeStream(in);
	            in.close();
	        } catch (Exception e) {
	        }
	        return mIcon;
	    }
	    
	    protected void onPostExecute(Bitmap result) {
	        // A null result clears the image rather than failing.
	        bmImage.setImageBitmap(result);
	    }
	}
	
	/**
	 * Joins the array into one comma-separated string. For example, {"a b","c",null} becomes "[a
	 * b, c, null]" and then "a b,c,null"; only the separators' spaces go. A comma inside a value
	 * would later split it into two fields. replace is literal, so only the exact text ",$" is
	 * removed, wherever it occurs.
	 */
	public String procesarArray(String array[]){
		String cadena=Arrays.toString(array).replace(", ",",");
    	cadena=cadena.replace("[","");
    	cadena=cadena.replace("]","");
    	cadena=cadena.replace(",$","");
    	return cadena;
	}
	
	/**
	 * Color.parseColor throws IllegalArgumentException for a malformed bgcolor; the call sits
	 * outside the field loop's try, so the exception leaves this method.
	 */
	public void cargarTarjeta(Card card){
		idTarjeta=card.id;
		nombreUsuario=card.nombre_user;
		idPatron=Color.parseColor(card.bgcolor);
		String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/media/";
		recordatorioPath = "";
		String propBarra = card.propiedadesbarras;
		String responseDatos[] = {card.nombredato1, card.nombredato2, card.nombredato3, card.nombredato4, card.nombredato5, card.nombredato6, card.nombredato7, card.nombredato8, card.nombredato9, card.nombredato10, card.nombredato11, card.nombredato12};
		String stringCamposTemp = procesarArray(responseDatos);
		// Splitting on commas pairs names with properties by index, so a value that contains a
		// comma shifts every later pairing.
		String[] dataCampos = stringCamposTemp.split(",");
		String responsePropiedades[] = {card.propiedadesdato1, card.propiedadesdato2, card.propiedadesdato3, card.propiedadesdato4, card.propiedadesdato5, card.propiedadesdato6, card.propiedadesdato7, card.propiedadesdato8, card.propiedadesdato9, card.propiedadesdato10, card.propiedadesdato11, card.propiedadesdato12};
		String stringPropiedades = procesarArray(responsePropiedades);
		String[] dataPropiedades = stringPropiedades.split(",");
		
		//Cargamos AUTOMATICAMENTE los datos en la tarjeta
		tv_perfil_nombre.setText(nombreUsuario);
		
		// These return the size from the last layout pass; before the card has been laid out both
		// are 0, and every position and the bar height come out 0.
		int llWidth = ll_tarjeta.getWidth();
		int llHeight = ll_tarjeta.getHeight();
		factorEscala = Utils.devolverFactorEscala(act);
		
		
		//OCULTAMOS EL AVISO DE SIN TARJETA
		tv_sin_tarjeta.setVisibility(View.GONE);
		
		//LIMPIAMOS VIEW POR SI SE HAN CREADO PREVIAMENTE
		ll_tarjeta.setBackgroundColor(idPatron);
		// Clears views from any earlier load so that fields are not drawn twice.
		ll_tarjeta.removeAllViews();
		
		//CALCULAMOS LAS PROPIEDADES DE LA BARRA
		if(Utils.notNull(propBarra)){
			// Integer division happens before the float conversion: a height of 720 gives 240 and
			// a height of 100 gives 33.
			float tamanoBarra1 = llHeight/3;
			View newBarra=new View(this);
			newBarra.setBackgroundColor(0xBFBFBF99);
			android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(tamanoBarra1));
	        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			newBarra.setLayoutParams(lp);
			ll_tarjeta.addView(newBarra);
		}
		
		//Se detiene en el primer campo vacio
		for (int i = 0; i < dataCampos.length && Utils.notNull(dataCampos[i]); i++) {
			try{
				// Each property string holds slash-separated parts: x fraction, y fraction, size,
				// color and field id; with fewer than five parts the index throws, and the catch
				// ends the loop.
				String[] propsArray = dataPropiedades[i].split("/");
				String idCampo = propsArray[4];
				//VALORES CALCULADOS EN BASE A PORCENTAJES:
				float campoX = Float.parseFloat(propsArray[0])*llWidth;
				float campoY = Float.parseFloat(propsArray[1])*llHeight;
				// Images are square with a side of size*height/10, e.g. size 2 on a height of 720
				// gives 144 px; text size is instead size times the screen scale factor.
				float campoSizeIma10 = Float.parseFloat(propsArray[2])*llHeight/10;
				float campoSizeTxt = Float.parseFloat(propsArray[2])*factorEscala;
				
				
				//ASIGNACIONES EN BASE A PROPIEDADES:
				if(idCampo.contains("imagen")||idCampo.contains("foto")){
					//verificamos la imagen en la red
					ImageView newIv = new ImageView(this);
					int campoSize=Math.round(campoSizeIma10);
					newIv.setLayoutParams(new LinearLayout.LayoutParams(campoSize,campoSize));
					
					//Cargamos la llamada asincrona para ver si encontramos la imagen
					new ImageDownloader(newIv).execute(dataCampos[i]);
					newIv.setX(campoX);
					newIv.setY(campoY);
					ll_tarjeta.addView(newIv);
					
				} else {
					// Parsed before the view is built, so a bad color skips this field and,
					// through the catch, all fields after it.
					int campoColor = Color.parseColor(propsArray[3]);
					TextView newView = new TextView(this);
					newView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					String prefix="";
					
					// The checks run in order, so an id containing both "facebook" and "twitter"
					// gets "Face: "; ids matching none of them get no prefix.
					if(idCampo.contains("facebook")){
					    prefix="Face: ";
					} else if(idCampo.contains("instagram")){
						prefix="Inst: ";
					} else if(idCampo.contains("twitter")){
						prefix="Twit: ";
					} else if(idCampo.contains("skype")){
						prefix="Skype: ";
					}     
					newView.setText(prefix + dataCampos[i]);
					newView.setTextSize(campoSizeTxt);
					newView.setX(campoX);
					newView.setY(campoY);
					newView.setTextColor(campoColor);
					ll_tarjeta.addView(newView);
				}
			}catch(Exception e){
				// Fields placed before the failure remain on the card.
				e.printStackTrace();
				break;
			}
		}
		
		
	}
	
	/**
	 * Sorts arrays by their first element in descending order, e.g. {"b"} before {"a"}; a null
	 * first element throws NullPointerException.
	 */
	public class DefaultComparator implements Comparator<String[]> {
	    public int compare(String[] mp1, String[] mp2) {
	        return mp2[0].compareTo(mp1[0]);
	    }
	}
	
	/**
	 * Sends plain text through ACTION_SEND with no chooser; if no app handles it, startActivity
	 * throws ActivityNotFoundException.
	 */
	public void compartirMensaje(String titulo, String mensaje){
		Intent sendIntent = new Intent();
	    sendIntent.setAction(Intent.ACTION_SEND);
	    sendIntent.putExtra(Intent.EXTRA_TEXT, mensaje);
	    sendIntent.putExtra(Intent.EXTRA_SUBJECT, titulo);
	    sendIntent.setType("text/plain");
	    startActivity(sendIntent);
	}
	
	/**
	 * "Back" closes the activity, and "save" stores the loaded card for a signed-in user.
	 */
	public void clickEvent(View v) {
		switch (v.getId()) {
			case R.id.btn_anterior:
				this.finish();
				break;
			case R.id.btn_guardar_tarjeta:
				// Saving needs a non-empty stored user id; otherwise a login alert is shown.
				if( pref.getString("usuarioid", "").length()>0 ){
					// Before a card has loaded there is nothing to save.
					if(previewCard != null)
						almacenarInfoDB(previewCard);
				}else{
					alertas.showAlertLogin(act, getResources().getString(R.string.dialog_login_requerido_titulo), getResources().getString(R.string.dialog_login_requerido_msj));
				}
				break;
			default:
				break;
		}

	}

}
