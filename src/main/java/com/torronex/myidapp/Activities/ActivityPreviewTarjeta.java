/*
 * Shows a downloaded card as a preview and lets the user save it to a local SQLite table. The card
 * id comes from the second path segment of the launching intent's data URI or, when there is no
 * URI, from a QR scan handled in onActivityResult. descargarTarjeta fetches the card on a worker
 * thread, then on the UI thread stores the parsed Card in previewCard and draws it with
 * cargarTarjeta. A null response, an unsuccessful response or an unparsable card instead shows an
 * alert that finishes the activity. The save button calls almacenarInfoDB only when a user id is
 * stored and previewCard is set, and that method inserts one directorio row unless the id already
 * exists.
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

import com.torronex.myidapp.Controllers.BaseDeDatos;
import com.torronex.myidapp.Models.Card;
import com.torronex.myidapp.Models.Respuesta;
import com.torronex.myidapp.R;
import com.torronex.myidapp.Utilities.CaptureActivity;
import com.torronex.myidapp.Utilities.DialogManager;
import com.torronex.myidapp.Utilities.StaticData;
import com.torronex.myidapp.Utilities.Utils;
import com.torronex.myidapp.Utilities.WebHelper;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Activity de Previsualizacion de Perfil
 * 
 */
public class ActivityPreviewTarjeta extends Activity {

	/**
	 * BDD and miBD are assigned again on every save in almacenarInfoDB.
	 */
	SQLiteDatabase BDD;
	private Context ctx;
	private Activity act;
	private TextView tv_sin_tarjeta,tv_perfil_nombre,tv_perfil_conteo,tv_qrcode_id;
	private RelativeLayout ll_tarjeta,ll_navegacion;
	private FrameLayout ll_topbar;
	private LinearLayout btn_play_recordatorio;
	private DialogManager alertas = new DialogManager();
	private EditText et_recordatorio;
	private SharedPreferences pref;
	private ProgressDialog pd;
	private BaseDeDatos miBD;  
	private String tag = "myid-app",msg = ".myid.activitypreview ",recordatorioPath = "",selectedAudioPath = "";
	private String nombreUsuario = "Test User";
	private String stringCampos;
	private int idPatron;
	private int numerodePerfiles = 0,indexPerfil = 0,MAX_PERFILES = 4,durationAudio = 0;
	private float factorEscala = 1;
	private boolean predeterminado = false;
	/**
	 * Set from the URI or the scan, then overwritten with card.id in cargarTarjeta, so a later
	 * save uses the server's id as the row key and duplicate check.
	 */
	private String idTarjeta;
	/**
	 * Stays null until a download parses into a Card, which lets the save button skip saving
	 * before then.
	 */
	private Card previewCard;
	private List<String[]> responseIDs;
	/**
	 * Matched against requestCode in onActivityResult, so both must keep the same value.
	 */
	public int SCANNER_REQUEST_CODE = 123;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_tarjeta);

		/**Shared Preferences**/
		pref = getSharedPreferences("myidapp", Context.MODE_PRIVATE);
		
		/**GET VISTAS InterFaz**/
		tv_sin_tarjeta = (TextView) findViewById(R.id.tv_mitarjeta_no_tarjeta);
		tv_perfil_nombre = (TextView) findViewById(R.id.tv_perfil_nombre);
		tv_perfil_conteo = (TextView) findViewById(R.id.tv_perfil_conteo);
		tv_qrcode_id = (TextView) findViewById(R.id.tv_qrcode_id);
		ll_tarjeta = (RelativeLayout) findViewById(R.id.ll_mi_tarjeta);
		ll_topbar = (FrameLayout) findViewById(R.id.ll_topbar);
		ll_navegacion = (RelativeLayout) findViewById(R.id.ll_navegacion);
		btn_play_recordatorio = (LinearLayout) findViewById(R.id.btn_play_recordatorio);
		et_recordatorio = (EditText) findViewById(R.id.et_recordatorio);
		
		
		//Ocultar boton para Play Audio
		btn_play_recordatorio.setVisibility(View.GONE);
		
		/**DIMENSIONES DE TAMANO DE TARJETA SEGUN TAMANO DE PANTALLA**/
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int screen_width = size.x; // Recibe el valor del ancho total de pantalla
		// Integer math multiplies before dividing, so the card is two thirds as tall as it is
		// wide: 1080 gives 2160 / 3 = 720, and 1000 gives 666.
		int height = screen_width * 2/3;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screen_width, height);
		// cargarTarjeta later reads this view's laid-out width and height to position fields, so
		// card coordinates scale with this size.
		ll_tarjeta.setLayoutParams(params);			
		
		ctx = this; act = this;
		// Initialises the shared static data only once per process, guarded by the null check.
		if(StaticData.appContext == null) StaticData.init(ctx);
		
		/******************** GET PARAMETERS *******************/
		Intent intent = getIntent();
		Uri data   = intent.getData();

		if(data != null)
		{
		  String scheme = data.getScheme();
		  String host   = data.getHost();
		  List<String> params2 = data.getPathSegments();
		  // The card id is the second path segment, so a data path with fewer than two segments
		  // cannot supply one.
		  String first  = params2.get(0);
		  idTarjeta  = params2.get(1);		  
		  
		  descargarTarjeta();
		  
		} else {
			
			// Without a URI the id must come from a scan, and the result arrives in
			// onActivityResult.
			escanearQR();
			
			
		}		
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}	
	

	public void escanearQR()
	{
		/** MANDAR A ESCANEAR EL CODIGO QR**/
		Intent intent = new Intent(ctx, CaptureActivity.class);
	    intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
	    startActivityForResult(intent, SCANNER_REQUEST_CODE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    if (requestCode == SCANNER_REQUEST_CODE) {
	        if (resultCode == RESULT_OK) {
	         // Handle successful scan
	        	String contents = intent.getStringExtra("result");
		        String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
		        byte[] rawBytes = intent.getByteArrayExtra("SCAN_RESULT_BYTES");
		        int intentOrientation = intent.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
		        Integer orientation = (intentOrientation == Integer.MIN_VALUE) ? null : intentOrientation;
		        String errorCorrectionLevel = intent.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
	            
		        idTarjeta = contents;
		        descargarTarjeta();
	            
	        } else if (resultCode == RESULT_CANCELED) {
	        	alertas.showAlertOkFinish(act, getResources().getString(R.string.preview_dialog_titulo_cancel_scan), getResources().getString(R.string.preview_dialog_msj_cancel_scan));
	        }
	    } else {
	    	// Any other request code is handled like a canceled scan.
	    	alertas.showAlertOkFinish(act, getResources().getString(R.string.preview_dialog_titulo_cancel_scan), getResources().getString(R.string.preview_dialog_msj_cancel_scan));
	    }
	}
	
	
	public void descargarTarjeta()
	{
		// The dialog is indeterminate and cancelable, and it is dismissed on the UI thread once
		// the request returns.
		pd = ProgressDialog.show(ctx, "", getResources().getString(R.string.preview_loading), true, true);
		new Thread(new Runnable() {
			public void run() {
				
				// The network call runs off the main thread and sends the stored usuarioid, or an
				// empty string when none is stored.
				final Respuesta res = WebHelper.getTarjeta(idTarjeta, pref.getString("usuarioid", ""));
						
				// Views and dialogs may only be touched on the main thread, so the result is
				// handed back here.
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						
						if(res != null)
						{
							if(res.success)
							{
								Card ca = WebHelper.parseCard(res);
								if(ca != null)
								{
									previewCard = ca;
									cargarTarjeta(ca);
								}else{
									// The response succeeded but could not be parsed into a Card,
									// so the server message is appended to the error text.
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
	
	/**Escapa comillas simples para usar el valor dentro de un literal SQL**/
	private String textoSql(Object valor)
	{
		// String.valueOf turns null into the text "null", and each single quote is doubled, so
		// O'Neil becomes O''Neil inside a quoted SQL literal.
		return String.valueOf(valor).replace("'", "''");
	}
	    
	public void almacenarInfoDB( Card card )
	{
		/**ABRIR DB**/
		BDD = openOrCreateDatabase("myidappdb", MODE_PRIVATE,null);
		miBD = new BaseDeDatos(BDD);
		
		// The 31 columns in order are id, id_nombre, nombre_usuario, twelve parametro/propiedades
		// pairs, audio, recordatorio, fondo and propiedadesbarras, and the insert below must
		// supply values in the same order.
		String createDirectorioTable = "create table if not exists directorio (" +
		"id varchar(10) not null," +
		"id_nombre varchar(30) not null," +
		"nombre_usuario varchar(50) not null," +
		"parametro1 varchar(30) not null," +
		"propiedades1 varchar(40) not null," +
		"parametro2 varchar(30) not null," +
		"propiedades2 varchar(40) not null," +
		"parametro3 varchar(30) not null," +
		"propiedades3 varchar(40) not null," +
		"parametro4 varchar(30) not null," +
		"propiedades4 varchar(40) not null," +
		"parametro5 varchar(30) not null," +
		"propiedades5 varchar(40) not null," +
		"parametro6 varchar(30) not null," +
		"propiedades6 varchar(40) not null," +
		"parametro7 varchar(30) not null," +
		"propiedades7 varchar(40) not null," +
		"parametro8 varchar(30) not null," +
		"propiedades8 varchar(40) not null," +
		"parametro9 varchar(30) not null," +
		"propiedades9 varchar(40) not null," +
		"parametro10 varchar(30) not null," +
		"propiedades10 varchar(40) not null," +
		"parametro11 varchar(30) not null," +
		"propiedades11 varchar(40) not null," +
		"parametro12 varchar(30) not null," +
		"propiedades12 varchar(40) not null," +
		"audio varchar(60)," +
		"recordatorio varchar(60)," + 
		"fondo varchar(40) not null," + 
		"propiedadesbarras varchar(100) not null" +
		");";
		
		// Because of "if not exists", running this on every save leaves an existing table and its
		// rows untouched.
		miBD.setTable(createDirectorioTable);
		
		// A card whose id is already stored is not inserted again, and the user is told it exists.
		if(!miBD.itemExist("id",idTarjeta,"directorio"))
		{
			// The reminder text typed in the preview is saved with the card.
			String recordatorio = et_recordatorio.getText().toString();
	
			/**AGREGAR TARJETA A TABLA**/
			String dbResponse = miBD.addDataToDB("directorio", "('"+
			textoSql(idTarjeta)+"','"+
			textoSql(card.card_profile_id)+"','"+
			textoSql(card.nombre_user)+"','"+
			
			textoSql(card.nombredato1)+"','"+
			textoSql(card.propiedadesdato1)+"','"+
			textoSql(card.nombredato2)+"','"+
			textoSql(card.propiedadesdato2)+"','"+
			textoSql(card.nombredato3)+"','"+
			textoSql(card.propiedadesdato3)+"','"+
			textoSql(card.nombredato4)+"','"+
			textoSql(card.propiedadesdato4)+"','"+
			textoSql(card.nombredato5)+"','"+
			textoSql(card.propiedadesdato5)+"','"+
			textoSql(card.nombredato6)+"','"+
			textoSql(card.propiedadesdato6)+"','"+
			textoSql(card.nombredato7)+"','"+
			textoSql(card.propiedadesdato7)+"','"+
			textoSql(card.nombredato8)+"','"+
			textoSql(card.propiedadesdato8)+"','"+
			textoSql(card.nombredato9)+"','"+
			textoSql(card.propiedadesdato9)+"','"+
			textoSql(card.nombredato10)+"','"+
			textoSql(card.propiedadesdato10)+"','"+
			textoSql(card.nombredato11)+"','"+
			textoSql(card.propiedadesdato11)+"','"+
			textoSql(card.nombredato12)+"','"+
			textoSql(card.propiedadesdato12)+"'"+
			",'','"+
			textoSql(recordatorio)+"','"+
			textoSql(card.bgcolor)+"','"+
			textoSql(card.propiedadesbarras)+"'" +
			")");
			
			// The database is closed before any alert, whatever the insert returned.
			miBD.closeDB();
			
			// Only the exact string "OK" from addDataToDB counts as success.
			if("OK".equals(dbResponse))
			{
				// The result is set before the finishing alert, so the calling activity receives
				// RESULT_OK.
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
	 * Because every ", " is collapsed, a value such as "Doe, Jo" becomes "Doe,Jo" and is later
	 * split into two entries.
	 */
	public String procesarArray(String arreglo[])
	{
		// Arrays.toString gives "[a, b, null]", so removing the separators' spaces and brackets
		// leaves "a,b,null". Null entries become the text "null", and ",$" is matched as literal
		// text, not as a regex.
		return Arrays.toString(arreglo).replace(", ", ",").replace("[", "").replace("]", "").replace(",$", "");
	}
	    
	public void cargarTarjeta(Card card)
	{
		idTarjeta = card.id;
		
		nombreUsuario = card.nombre_user;
		// Color.parseColor throws IllegalArgumentException when bgcolor is not a valid color
		// string.
		idPatron = Color.parseColor(card.bgcolor);
		String audioPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/media/";
		recordatorioPath = "";
		
		String propiedadesBarras = card.propiedadesbarras;

		
		String campos[] = {card.nombredato1,card.nombredato2,card.nombredato3,card.nombredato4,card.nombredato5,card.nombredato6,card.nombredato7,card.nombredato8,card.nombredato9,card.nombredato10,card.nombredato11,card.nombredato12};
		String stringCamposTemp = procesarArray(campos);
		// split drops trailing empty strings and splits on every comma, so any comma inside a
		// value shifts all later indexes relative to dataPropiedades.
		String[] dataCampos = stringCamposTemp.split(",");
		
		String propiedades[] = {card.propiedadesdato1,card.propiedadesdato2,card.propiedadesdato3,card.propiedadesdato4,card.propiedadesdato5,card.propiedadesdato6,card.propiedadesdato7,card.propiedadesdato8,card.propiedadesdato9,card.propiedadesdato10,card.propiedadesdato11,card.propiedadesdato12};
		String stringPropiedades = procesarArray(propiedades);
		// Field values and their properties are paired by index, so both arrays must stay in the
		// same order.
		String[] dataPropiedades = stringPropiedades.split(",");
		
		/*** 
		 * dataCampos[] = Array con resultados de los campos consultados
		 * dataPropiedades[] = Array con propiedades de los campos consultados 
		 ***/
		
		String[] responseDatos = dataCampos;
		
		tv_perfil_nombre.setText(nombreUsuario);
		
		// These are the laid-out pixel sizes set in onCreate, for example 1080 by 720.
		int width = ll_tarjeta.getWidth();
		int height = ll_tarjeta.getHeight();
				        
        factorEscala = Utils.devolverFactorEscala(act);
        
        
        tv_sin_tarjeta.setVisibility(View.GONE);
		// Clearing the old views lets a card be drawn again without stacking on earlier fields.
		ll_tarjeta.setBackgroundColor(idPatron);
		
		/**ELIMINAR VISTAS EXISTENTES**/
		ll_tarjeta.removeAllViews();		
		
		if(Utils.notNull(propiedadesBarras))
		{
			// getHeight returns an int, so the division truncates before the float conversion: 720
			// gives 240 and 721 also gives 240.
			float tamanoBarra1 = ll_tarjeta.getHeight()/3;
			
			View barra1 = new View(this);
			// An ARGB constant whose alpha is below full, so the bar is semi-transparent over the
			// background color.
			barra1.setBackgroundColor(0xBFBFBF99);
			
			RelativeLayout.LayoutParams relParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(tamanoBarra1));
			
			// The bar covers the bottom third of the card.
			relParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					
			barra1.setLayoutParams(relParams1);
			
			ll_tarjeta.addView(barra1);
		}
		
		/**AGREGAR PARAMETROS A LA TARJETA DESDE EL ARRAY DE RESPONSECARD**/
		// Se detiene en el primer campo vacio
		for(int i = 0; i < dataCampos.length && Utils.notNull(dataCampos[i]); i++ )
		{
			try{
				
				// Properties are split on "/", and fewer than five parts throws at p[4] and ends
				// the loop.
				String p[] = dataPropiedades[i].split("/");
				
				String parametroId = p[4];
				
				// p = x / y / tamano / color / id del campo
				float campoX = Float.parseFloat(p[0])*width;
				float campoY = Float.parseFloat(p[1])*height;
				float tamano = Float.parseFloat(p[2])*height/10;
				float tamanoTexto = Float.parseFloat(p[2]) * factorEscala;
				
				// A field id containing either word is drawn as an image, and its value is used as
				// the image URL.
				if(parametroId.contains("imagen") || parametroId.contains("foto") ) 
				{
					ImageView iv = new ImageView(this);
					
					// Images are square, with a side of tamano pixels.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Math.round(tamano), Math.round(tamano));

					// Each image gets its own AsyncTask, so it appears after the card's text has
					// already been drawn.
					ImageDownloader taskLoadPicture = new ImageDownloader(iv);
					taskLoadPicture.execute(responseDatos[i]);
		
					iv.setLayoutParams(lp);
					iv.setX(campoX);
					iv.setY(campoY);
					ll_tarjeta.addView(iv);
					
				}else{
			        
			        // Color is parsed only for text fields, and a bad color string throws and
			        // stops the loop.
			        int color = Color.parseColor(p[3]);		
					TextView tv = new TextView(this);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			        
			        String prefijo = "";
			        
			        // The field id chooses a short label prefix, and only the first matching check
			        // applies.
			        if(parametroId.contains("facebook"))
			        {
			        	prefijo = "Face: ";
			        }else if(parametroId.contains("instagram"))
			        {
			        	prefijo = "Inst: ";
			        }else if(parametroId.contains("twitter"))
			        {
			        	prefijo = "Twit: ";
			        }else if(parametroId.contains("skype"))
			        {
			        	prefijo = "Skype: ";
			        }			        
			        
					tv.setLayoutParams(lp);
					tv.setText(prefijo+responseDatos[i]);
					// setTextSize with a single argument is in scaled pixels, so the size is the
					// raw property times the device factor.
					tv.setTextSize(tamanoTexto);
					tv.setX(campoX);
					tv.setY(campoY);
					tv.setTextColor(color);
					ll_tarjeta.addView(tv);
				}
			}catch(Exception e){
				// The remaining fields are not drawn, but the ones already added stay on the card.
				e.printStackTrace();
				break;
			}
		} 		
	}

    /**
     * Opens the system share chooser with plain text, using the title as the subject.
     */
    public void compartirMensaje(String titulo,String contenido)
    {
    	Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, contenido);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, titulo);
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
    }
    
    /**
     * Downloads one bitmap off the main thread and sets it on the ImageView it was created with.
     */
    class ImageDownloader extends AsyncTask<String, Void, Bitmap> {
        
        ImageView bmImage;
        
        public ImageDownloader(ImageView bmImage) {
            this.bmImage = bmImage;
        }
        
        protected Bitmap doInBackground(String... urls) {
            String url = urls[0];
            Bitmap mIcon = null;
            try {
                // Any failure to open or decode is swallowed, leaving the bitmap null.
                InputStream in = new URL(url).openStream();
                mIcon = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
            }
			return mIcon;
        }

        protected void onPostExecute(Bitmap result) {
        	// Runs on the UI thread, and a null bitmap leaves the view empty.
        	bmImage.setImageBitmap(result);
        }
    }

    /**
     * Orders String arrays by their first element in descending order, because o2 is compared to
     * o1.
     */
    public class DefaultComparator implements Comparator<String[]> {

		public int compare(String[] o1, String[] o2) {
			// A null array or a null first element throws NullPointerException.
			return o2[0].compareTo(o1[0]);
		}

	}
    
	/**
	 * Builds a dialog with one text input, and the OK button only closes it.
	 */
	public void showAlertEscribirRecordatorio() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		final EditText input = new EditText(this);
		input.setHint(getResources().getString(R.string.login_txt_email));
		
		
		builder.setView(input);
		builder.setTitle(getResources().getString(R.string.login_txt_mensaje_olvido_password));
		builder.setMessage(getResources().getString(R.string.login_txt_mensaje_recordar_password));
		builder.setPositiveButton(act.getResources().getString(R.string.dialog_ok), 
	    new DialogInterface.OnClickListener()  {
	        public void onClick(DialogInterface dialog, int id) {
	        dialog.cancel();
	        }
	      });
	    AlertDialog alertDialog = builder.create();
	    alertDialog.show();
	}
	

	/**
	 * Dispatches clicks by view id, and ids not listed are ignored.
	 */
	public void clickEvent(View v)
	{
		switch(v.getId())
		{
		
			case R.id.btn_anterior:
				
				// Back simply closes the preview without setting a result.
				finish();
				
				break;
			case R.id.btn_guardar_tarjeta:
	
				// Saving requires a non-empty stored user id. Otherwise the login prompt is shown.
				// Before a card has loaded there is nothing to save.
				if(pref.getString("usuarioid", "").length()>0)
				{				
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
