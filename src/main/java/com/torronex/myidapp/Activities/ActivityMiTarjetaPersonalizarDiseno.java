/*
 * Lets the user arrange a card's selected contact fields on a canvas three units wide by two high,
 * then stores where each field sits. onCreate reads the profile from the intent extras. It then
 * either rebuilds a saved layout from the local perfiles table (cargarTarjeta) or stacks every
 * field at a default position (cargarInfoCampos); both take the field values from the datos table.
 * Each field becomes a TextView or ImageView tagged with its slot index, which the touch,
 * seek-bar, color and delete handlers use to find it. procesarCambios turns the views back into
 * twelve id/property strings, which go to the server and then local storage, or local storage only
 * on onStop.
 */
package com.torronex.myidapp.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torronex.myidapp.Controllers.BaseDeDatos;
import com.torronex.myidapp.Models.Campo;
import com.torronex.myidapp.Models.Respuesta;
import com.torronex.myidapp.R;
import com.torronex.myidapp.Utilities.DialogManager;
import com.torronex.myidapp.Utilities.StaticData;
import com.torronex.myidapp.Utilities.Utils;
import com.torronex.myidapp.Utilities.WebHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ActivityMiTarjetaPersonalizarDiseno extends Activity{
	private int screenWidth;
	/**
	 * Two thirds of screenWidth, set in onCreate, so the card keeps a 3:2 shape. cargarInfoCampos
	 * uses it as the card height because the card may not have been measured yet.
	 */
	private int screenHeight;
	private RelativeLayout ll_tarjeta;
	private LinearLayout ll_tools_size;
	private LinearLayout ll_tools_size_image;
	private LinearLayout ll_tools_color;
	private SeekBar sbSize;
	private SeekBar sbSize_image;
	private TextView tv_sb_text_size;
	private TextView tv_sb_text_size_image;
	private View v_color_seleccionado;
	private TextView tv_campos_nombre;
	/**
	 * The field view touched last. The seek bars, color button and delete button act on it. It is
	 * null before the first touch and after a delete.
	 */
	private View vSelected;
	/**
	 * Both counters end up holding the number of tag slots filled by the last load.
	 * procesarCambios walks tagId from 0 up to cantidadCampos - 1.
	 */
	private int conteoCampos;
	private int cantidadCampos;
	/**
	 * Distance between the raw touch point and the view's margins, recorded on ACTION_DOWN. Every
	 * drag listener shares it, which works because only one view is dragged at a time.
	 */
	private int _xDelta;
	private int _yDelta;
	/**
	 * Field id for each tag slot: arrayIdCampos[tag] names the datos column shown by the view with
	 * that tag. There are twelve slots, one per parametro column.
	 */
	private String [] arrayIdCampos;
	/**
	 * procesarCambios fills this and arrayCamposPropiedades with exactly twelve entries each,
	 * padding with blanks. guardarPerfil and almacenarInfoDB read them by position.
	 */
	private String [] arrayCamposId;
	private String [] idCampos;
	private String [] arrayCamposPropiedades;
	/**
	 * Card size in pixels, used to turn stored fractions into positions and seek-bar units into
	 * image pixels. procesarCambios reads its own local copies instead.
	 */
	private int llWidth;
	private int llHeight;
	private Context ctx;
	private Activity act;
	/**
	 * Holds, for each slot, the same Integer value passed to setTag. findViewWithTag compares tags
	 * with equals, so a lookup by tagId[i] finds the view of slot i, or null once that view is
	 * removed.
	 */
	private Object[] tagId;
	private BaseDeDatos miBD;
	private ArrayList<Campo> listCampos;
	private int idPatron;
	private ProgressDialog pd;
	private ViewGroup mRootLayout;
	private String TAG = "myid-app";
	private String msg = "myidapp.personalizarDiseno ";
	private String audioPath = "";
	private String idTarjeta = "0";
	private String stringCampos;
	private String nombrePerfil = "";
	private String predeterminado = "no";
	/**
	 * Size per tag slot in seek-bar units, not pixels. Text sizes are multiplied by factorEscala
	 * when applied, and image sizes by llHeight/10.
	 */
	private int [] arrayTextSize;
	private int [] arrayImageSize;
	/**
	 * Multiplier from the stored text size to the size given to setTextSize, taken from Utils when
	 * a layout loads.
	 */
	private float factorEscala = 1f;
	/**
	 * Stays true until a load runs with a measured, non-zero card. onWindowFocusChanged uses it to
	 * retry cargarTarjeta.
	 */
	private boolean tarjetaNoCargada = true;
	private boolean modoEdicion;
	/**
	 * Set after a successful server save or delete-all so that onStop does not write the layout
	 * locally again.
	 */
	private boolean tarjetaGuardada = false;
	private int idPerfilNombre = 0;
	private int imageSizeInitial = 3;
	private int textSizeInitial = 15;
	private int xImagen;
	private int xTexto;
	private int yImagen;
	private int yTexto;
	/**
	 * These initial values are placeholders. onCreate replaces all of them except X_ADDS_TXT and
	 * Y_INITIAL_IMG_NEW with values scaled to the screen.
	 */
	private int X_INITIAL_IMG = 40;
	private int Y_INITIAL_IMG = 60;
	private int X_INITIAL_TXT = 340;
	private int X_ADDS_TXT = 20;
	private int Y_INITIAL_TXT = 35;
	private int Y_SPACE_IMG = 250;
	private int Y_SPACE_TXT = 50;
	/**
	 * Never rescaled. Images added to a saved layout therefore start at this fixed pixel offset
	 * whatever the screen size.
	 */
	private int Y_INITIAL_IMG_NEW = 310;
	/**
	 * Any non-blank value makes the loaders draw the bottom bar. The string itself is only carried
	 * through to storage and the server.
	 */
	private String propiedadesBarras;
	private SharedPreferences pref;
	final float[] arrayX = new float[10];
	final float[] arrayY = new float[10];
	private DialogManager alertas = new DialogManager();
	
	
	@Override
	@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalizar_diseno);
		
		ctx = this; act = this;
		if(StaticData.appContext == null) StaticData.init(ctx);
		pref = getSharedPreferences("myidapp", Context.MODE_PRIVATE);
		mRootLayout = ((ViewGroup) findViewById(R.id.ll_mi_tarjeta));
		ll_tarjeta = (RelativeLayout)findViewById(R.id.ll_mi_tarjeta);
		ll_tools_size_image = (LinearLayout) findViewById(R.id.ll_tools_size_image);
		ll_tools_size = (LinearLayout) findViewById(R.id.ll_tools_size);
		ll_tools_color = (LinearLayout) findViewById(R.id.ll_tools_color);
		sbSize = (SeekBar) findViewById(R.id.sb_size);
		sbSize_image = (SeekBar) findViewById(R.id.sb_size_image);
		tv_sb_text_size = (TextView) findViewById(R.id.tv_sb_text_size);
		tv_sb_text_size_image = (TextView) findViewById(R.id.tv_sb_text_size_image);
		tv_campos_nombre = (TextView) findViewById(R.id.tv_campos_nombre);
		v_color_seleccionado = (View) findViewById(R.id.v_color_seleccionado);
		
		// The card size derives from the display width alone, so its height is always two thirds
		// of its width.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = screenWidth*2/3;
		
		imageSizeInitial = 3;
		textSizeInitial = 15;
		// For a 1080 px wide screen: images start at (54, 54) and stack 270 apart. Text starts at
		// x 324, y 27 and stacks 72 apart, since screenHeight is 720 and 720*5/50 = 72.
		X_INITIAL_IMG = screenWidth/20;
		Y_INITIAL_IMG = screenWidth/20;
		X_INITIAL_TXT = screenWidth*3/10;
		Y_INITIAL_TXT = screenWidth*1/40;
		Y_SPACE_IMG = screenWidth*1/4;
		Y_SPACE_TXT = screenHeight*5/50;
		
		// Twelve entries each, one per tag slot, all starting at the default size until a saved
		// layout overwrites them.
		arrayTextSize = new int [] {textSizeInitial,textSizeInitial,textSizeInitial,textSizeInitial,textSizeInitial,textSizeInitial,textSizeInitial,textSizeInitial,textSizeInitial,textSizeInitial,textSizeInitial,textSizeInitial};
		arrayImageSize = new int [] {imageSizeInitial,imageSizeInitial,imageSizeInitial,imageSizeInitial,imageSizeInitial,imageSizeInitial,imageSizeInitial,imageSizeInitial,imageSizeInitial,imageSizeInitial,imageSizeInitial,imageSizeInitial};
		
		// Fixes the card at the computed 3:2 pixel size before any field is placed on it.
		ll_tarjeta.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight));
		
		Bundle extras = getIntent().getExtras();
		arrayIdCampos = new String[12];
		tarjetaGuardada = false;
		
		// Without extras nothing is loaded, and the seek-bar listeners below are never attached.
		if (extras != null) {
			//Si es la primera vez que abre la pantalla se presenta un mensaje de ayuda
			if(pref.getBoolean("usuarioabreporprimeravez", true)){
				alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_mistarjetas_personalizacion), getResources().getString(R.string.dialog_msj_mistarjetas_personalizacion));
			}
			
			//Si es modo edicion se cargan los parametros
			modoEdicion = extras.getBoolean("modoedicionactivado");
			idPerfilNombre = extras.getInt("iddelnombredelperfil", 0);
			predeterminado = extras.getString("eselperfilpredeterminado", "no");
			stringCampos = extras.getString("camposseleccionados");
			propiedadesBarras = extras.getString("propiedadesdelasbarras");
			idPatron = extras.getInt("patronseleccionado");
			// The pattern value is used directly as an ARGB color and is later written out as a
			// six-digit hex string.
			ll_tarjeta.setBackgroundColor(idPatron);
			idTarjeta = extras.getString("iddelatarjeta", "0");
			
			// A layout saved locally by onStop forces edit mode, so the stored layout is reloaded
			// instead of the defaults.
			if(modoEdicion || pref.getBoolean("tarjetaguardadaoffline", false)){
				modoEdicion = true;
				cargarTarjeta();
			}else{
				cargarInfoCampos();
			}
			
			// Records every progress change but applies it only when the finger lifts. The size
			// therefore changes once per gesture, not on every step.
			sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	            int progressChanged = 0;

	            @Override
	            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
	                progressChanged = progress;
	            }

	            @Override
	            public void onStartTrackingTouch(SeekBar seekBar) {/*Se ejecuta siempre que se inicia el touch del SeekBar*/}

	            @Override
	            public void onStopTrackingTouch(SeekBar seekBar) {/*Se ejecuta siempre que se finaliza el touch del SeekBar*/
	            	
					if(vSelected != null){
						TextView tvModificada = ((TextView) ll_tarjeta.findViewWithTag(vSelected.getTag()));
						// The tag doubles as the index into arrayTextSize, so the new size is
						// remembered for procesarCambios and for the next selection.
						arrayTextSize[Integer.parseInt(vSelected.getTag().toString())] = progressChanged;
						tv_sb_text_size.setText(progressChanged+"");
						// Example: progress 20 with factorEscala 1.5 gives 30.0, which rounds to a
						// text size of 30.
						float campoSizeTxt = progressChanged*factorEscala;
						int campoSize = Math.round(campoSizeTxt);
						tvModificada.setTextSize(campoSize);
					}
	            }
	        });
			
			sbSize_image.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	            int progressChanged = 0;

	            @Override
	            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
	                progressChanged = progress;
	            }

	            @Override
	            public void onStartTrackingTouch(SeekBar seekBar) {/*Se ejecuta siempre que se inicia el touch del SeekBar*/}

	            @Override
	            public void onStopTrackingTouch(SeekBar seekBar) {/*Se ejecuta siempre que se finaliza el touch del SeekBar*/
	            	
					if(vSelected != null){
						ImageView ivModificada = ((ImageView) ll_tarjeta.findViewWithTag(vSelected.getTag()));
						// Saving into arrayImageSize under the view's tag is what procesarCambios
						// later writes out as this image's size.
						arrayImageSize[Integer.parseInt(vSelected.getTag().toString())] = progressChanged;
						ivModificada.requestLayout();
						// The product is divided as integers before the float conversion. With
						// progress 3 and llHeight 720, 3*720/10 = 216, so the image becomes 216 x
						// 216 px.
						float campoSizeIma = progressChanged*llHeight/10;
						int campoSize = Math.round(campoSizeIma);
						ivModificada.getLayoutParams().height = campoSize;
						ivModificada.getLayoutParams().width = campoSize;
						tv_sb_text_size_image.setText(progressChanged+"");
					}
	            }
	        });
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        if(pref.getBoolean("tarjetaguardadaoffline", false)) modoEdicion = true;
		if(modoEdicion && tarjetaNoCargada)
			cargarTarjeta();
    }
	
	@Override
    public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(!tarjetaGuardada) procesarCambios(true);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@SuppressWarnings("static-access")
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState){
		savedInstanceState.putBoolean("modoedicionactivado", modoEdicion);
		savedInstanceState.putInt("iddelnombredelperfil", idPerfilNombre);
		savedInstanceState.putString("eselperfilpredeterminado", predeterminado);
		savedInstanceState.putString("camposseleccionados", stringCampos);
		savedInstanceState.putInt("patronseleccionado", idPatron);
		savedInstanceState.putString("iddelatarjeta", idTarjeta);
		savedInstanceState.putString("propiedadesdelasbarras", propiedadesBarras);
	    super.onSaveInstanceState(savedInstanceState);
	}
	
	@SuppressWarnings("static-access")
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState){
	    super.onRestoreInstanceState(savedInstanceState);
	    modoEdicion = savedInstanceState.getBoolean("modoedicionactivado");
	    idPerfilNombre = savedInstanceState.getInt("iddelnombredelperfil",0);
	    predeterminado = savedInstanceState.getString("eselperfilpredeterminado", "no");
	    stringCampos = savedInstanceState.getString("camposseleccionados");
	    idPatron = savedInstanceState.getInt("patronseleccionado");
	    ll_tarjeta.setBackgroundColor(idPatron);
	    idTarjeta = savedInstanceState.getString("iddelatarjeta", "0");
	    propiedadesBarras = savedInstanceState.getString("propiedadesdelasbarras");
	    
	    tarjetaGuardada = false;
		if(modoEdicion) cargarTarjeta();
    }
	
	/**
	 * sqlEscapeString wraps the value in single quotes and doubles any quote inside it.
	 * String.valueOf turns null into the text "null".
	 */
	private static String sqlTexto(String valor){
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}
	
	/**
	 * Joins stored values into one comma list. For {"nombre1","email1",""}, Arrays.toString gives
	 * "[nombre1, email1, ]" and the replacements leave "nombre1,email1,". The replace calls match
	 * literally, not as patterns, and also strip every space inside the values.
	 */
	public String procesarArray(String [] array){
		return Arrays.toString(array).replace(" ", "").replace("[", "").replace("]", "").replace(",$", "").replace("$", "");
	}
	
	@SuppressWarnings({ "rawtypes" })
	public void cargarTarjeta(){
		int contadorCampos = 0;
		SQLiteDatabase bdd = ctx.openOrCreateDatabase("myidappdb", Context.MODE_PRIVATE, null);
		miBD = new BaseDeDatos(bdd);
		miBD.setTable("create table if not exists perfiles (id varchar(10) not null,id_nombre varchar(30) not null,predeterminado varchar(5) not null,parametro1 varchar(30) not null,propiedades1 varchar(40) not null,parametro2 varchar(30) not null,propiedades2 varchar(40) not null,parametro3 varchar(30) not null,propiedades3 varchar(40) not null,parametro4 varchar(30) not null,propiedades4 varchar(40) not null,parametro5 varchar(30) not null,propiedades5 varchar(40) not null,parametro6 varchar(30) not null,propiedades6 varchar(40) not null,parametro7 varchar(30) not null,propiedades7 varchar(40) not null,parametro8 varchar(30) not null,propiedades8 varchar(40) not null,parametro9 varchar(30) not null,propiedades9 varchar(40) not null,parametro10 varchar(30) not null,propiedades10 varchar(40) not null,parametro11 varchar(30) not null,propiedades11 varchar(40) not null,parametro12 varchar(30) not null,propiedades12 varchar(40) not null,audio varchar(60) not null,fondo varchar(40) not null,propiedadesbarras varchar(100) not null);");
		
		// With no perfiles rows at all, the database is closed and nothing is drawn.
		if(miBD.getNumOfRecords("perfiles") > 0){
			// Ids and properties are read as separate queries. Only the first row returned is used
			// for each.
			List<String []> responseCampos = miBD.getAllDataByValueNotBlank("perfiles", "parametro1,parametro2,parametro3,parametro4,parametro5,parametro6,parametro7,parametro8,parametro9,parametro10,parametro11,parametro12", "id_nombre", ""+idPerfilNombre);
			List<String []> responsePropiedades = miBD.getAllDataByValueNotBlank("perfiles", "propiedades1,propiedades2,propiedades3,propiedades4,propiedades5,propiedades6,propiedades7,propiedades8,propiedades9,propiedades10,propiedades11,propiedades12", "id_nombre", ""+idPerfilNombre);
			String [] arrayCampos = responseCampos.get(0); 
			String stringCamposTemp = procesarArray(arrayCampos);
			// split drops trailing empty strings, so the trailing commas left by empty columns
			// yield no entries.
			if(Utils.notNull(stringCamposTemp)){
				arrayCampos = stringCamposTemp.split(",");
				String [] arrayPropiedades = responsePropiedades.get(0); String stringPropiedadesTemp = procesarArray(arrayPropiedades); arrayPropiedades = stringPropiedadesTemp.split(",");
				String [] camposEdicion = stringCampos.split(","); String stringCamposAborrar = null; String stringCamposNuevos = null; boolean campoAborrar = false;
				//Se buscan los campos anteriores que ya no estan seleccionados
				for (int j = 0; j < arrayCampos.length; j++) {
					if(Utils.notNull(arrayCampos[j])){
						if(stringCampos.contains(arrayCampos[j])) campoAborrar = false;
						else campoAborrar = true;
					}
					if(campoAborrar){
						if(Utils.notNull(stringCamposAborrar)) stringCamposAborrar += ","+arrayCampos[j];
						else stringCamposAborrar = arrayCampos[j];
					}
				}
				// A selected id not found inside the stored id list, or a blank one, is collected
				// into stringCamposNuevos. Both checks match substrings of the joined string.
				for (int j = 0; j < camposEdicion.length; j++) {
					boolean campoNuevo = false;
					if(Utils.notNull(camposEdicion[j]) && stringCamposTemp.contains(camposEdicion[j])) campoNuevo = false;
					else campoNuevo = true;
					if(campoNuevo){
						if(Utils.notNull(stringCamposNuevos)) stringCamposNuevos += ","+camposEdicion[j];
						else stringCamposNuevos = camposEdicion[j];
					}
				}
				// Gives the later contains checks a non-null string when no field was dropped.
				if(!Utils.notNull(stringCamposAborrar)) stringCamposAborrar = "";
				
				// The datos columns come back in the order of stringCamposTemp, so
				// responseDatos.get(0)[i] holds the value for arrayCampos[i], dropped fields
				// included.
				List<String []> responseDatos = miBD.getAllDataByValue("datos", stringCamposTemp, "id", pref.getString("usuarioiddedatos", "1"));
				
				// These are 0 when this runs before layout. Stored fractions then map to 0, and
				// onWindowFocusChanged reloads later.
				llWidth = ll_tarjeta.getWidth();
				llHeight = ll_tarjeta.getHeight();
				factorEscala = Utils.devolverFactorEscala(act);
				
				// Clears earlier views so that a reload from onWindowFocusChanged or
				// onRestoreInstanceState does not duplicate fields.
				ll_tarjeta.removeAllViews();
				
				// The bar is added before the fields so they are drawn over it. It has no tag, so
				// procesarCambios never picks it up.
				if(Utils.notNull(propiedadesBarras)){
					float tamanoBarra1 = llHeight/3;
					
					View newBarra = new View(this); newBarra.setBackgroundColor(0xBFBFBF99);
			        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(tamanoBarra1));
			        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			        newBarra.setLayoutParams(lp);
			        ll_tarjeta.addView(newBarra);
				}
				
				// Only a load with a measured card counts as done. Otherwise the focus callback
				// tries again.
				if(llWidth > 0 && llHeight > 0) tarjetaNoCargada = false;
				
				tagId = new Object[20];
				for (int i = 0; i < arrayCampos.length; i++) {
					boolean campoEliminado = false;
					String idCampo = "";
					// A blank id ends the loop, so any entries after it are not drawn.
					if(Utils.notNull(arrayCampos[i])){ campoEliminado = stringCamposAborrar.contains(arrayCampos[i]);}else break;
					
					try{
						if(campoEliminado==false){
							// contadorCampos advances only for kept fields, so tags stay
							// consecutive. If the stored fields are A, B, C and B was dropped, A
							// gets tag 0 and C gets tag 1.
							arrayIdCampos[contadorCampos] = arrayCampos[i]; idCampo = arrayCampos[i];
							
							// Properties are "x/y/size/color/id" with x and y as fractions of the
							// card. "0.25/0.5/18/#FF0000/nombre1" on a 1000 x 666 card places the
							// view at (250, 333).
							String[] propiedades = arrayPropiedades[i].split("/");
	
							float campoX = Float.parseFloat(propiedades[0])*llWidth;
							float campoY = Float.parseFloat(propiedades[1])*llHeight;
							
							tagId[contadorCampos] = contadorCampos;
							
							if(idCampo.contains("imagen") || idCampo.contains("foto")){
	
								// A stored image size of 3 on a 666 px card gives round(3*666/10)
								// = 200 px square.
								int campoSize = Math.round(((Float.parseFloat(propiedades[2]))*llHeight/10));
								arrayImageSize[contadorCampos] = Math.round(Float.parseFloat(propiedades[2]));
								
								ImageView newIv = new ImageView(this);
								newIv.setLayoutParams(new LinearLayout.LayoutParams(campoSize, campoSize));

								// The datos value for an image field is a file path. It is decoded
								// into a bitmap here.
								Bitmap myBitmap = BitmapFactory.decodeFile(responseDatos.get(0)[i]);
								newIv.setImageBitmap(myBitmap);
								newIv.setX(campoX);
								newIv.setY(campoY);
								newIv.setTag(contadorCampos);
								ll_tarjeta.addView(newIv);
								
								// On ACTION_DOWN the listener selects the image and shows the
								// image size tools set to its stored size. On ACTION_MOVE it drags
								// the image. The four copies of this listener below follow the
								// same steps.
								newIv.setOnTouchListener(new View.OnTouchListener() {
									@Override
									public boolean onTouch(View view, MotionEvent event) {
										final int X = (int) event.getRawX();
										final int Y = (int) event.getRawY();
										switch (event.getAction() & MotionEvent.ACTION_MASK) {
										case MotionEvent.ACTION_DOWN:
											try{
												// Only text fields carry a highlight. When the
												// previous selection is an image the cast throws,
												// and the catch lets the new selection go ahead.
												if(vSelected != null) ((TextView)vSelected).setBackgroundResource(0);
											}catch(Exception e){ e.printStackTrace();}
											
											ll_tools_size.setVisibility(View.GONE);
											ll_tools_color.setVisibility(View.INVISIBLE);								
											ll_tools_size_image.setVisibility(View.VISIBLE);
											
											
											vSelected = view;
											ImageView iv_temp = (ImageView)view;
											
											tv_campos_nombre.setText(getResources().getString(R.string.personalizar_editando)+" "+ getResources().getString(R.string.personalizar_editando_imagen));
											
											int progressTemp = arrayImageSize[Integer.parseInt(iv_temp.getTag().toString())];
										
											tv_sb_text_size_image.setText(progressTemp+"");
											sbSize_image.setProgress(progressTemp);
											
											// addView on a RelativeLayout swaps the LinearLayout
											// params for RelativeLayout ones, which is why this
											// cast holds.
											RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
											_xDelta = X - lParams.leftMargin;
											_yDelta = Y - lParams.topMargin;
											break;
										case MotionEvent.ACTION_MOVE:
											RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
											// The margins follow the finger by the offset taken on
											// ACTION_DOWN. The negative right and bottom margins
											// give the view room past the card edges so it is not
											// squeezed as it nears them.
											layoutParams.leftMargin = X - _xDelta;
											layoutParams.topMargin = Y - _yDelta;
											layoutParams.rightMargin = -250;
											layoutParams.bottomMargin = -250;
											view.setLayoutParams(layoutParams);
											break;
										}
										// Returning true keeps the rest of the gesture coming to
										// this view, so ACTION_MOVE events arrive.
										mRootLayout.invalidate();
										return true;
									}
								});
							}else{
								
								// Text colors are stored as "#RRGGBB". Images store "w" in this
								// slot, which this branch never parses.
								int campoColor = Color.parseColor(propiedades[3]);
								// The unscaled size goes into arrayTextSize so the seek bar shows
								// it. Only the view receives the size multiplied by factorEscala.
								arrayTextSize[contadorCampos] = Math.round(Float.parseFloat(propiedades[2]));
								int campoSize = Math.round(Float.parseFloat(propiedades[2])*factorEscala);
								
								TextView newView = new TextView(this);
								newView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
								String prefix = "";
								// Social-network fields get a short label before the value. Other
								// ids show the bare value.
								if(idCampo.contains("facebook")) prefix = "Face: ";
								else if(idCampo.contains("instagram")) prefix = "Inst: ";
								else if(idCampo.contains("twitter")) prefix = "Twit: ";
								else if(idCampo.contains("skype")) prefix = "Skype: ";
								
								newView.setText(prefix+responseDatos.get(0)[i]); newView.setTextSize(campoSize);
								// The hint holds the string resource named "txt_" plus the field
								// id. The touch handler shows it as the field's name in
								// tv_campos_nombre.
								newView.setHint(getResources().getIdentifier("txt_"+idCampo, "string", getPackageName()));
								newView.setX(campoX);
								newView.setY(campoY);
								newView.setTextColor(campoColor);
								newView.setTag(contadorCampos);
								ll_tarjeta.addView(newView);
								
								newView.setOnTouchListener(new View.OnTouchListener() {
									@Override
									public boolean onTouch(View view, MotionEvent event) {
										final int X = (int) event.getRawX();
										final int Y = (int) event.getRawY();
										switch (event.getAction() & MotionEvent.ACTION_MASK) {
										case MotionEvent.ACTION_DOWN:
											try{
												if(vSelected != null) ((TextView)vSelected).setBackgroundResource(0);
											}catch(Exception e){ e.printStackTrace();}
											
											ll_tools_size.setVisibility(View.VISIBLE);
											ll_tools_color.setVisibility(View.VISIBLE);
											ll_tools_size_image.setVisibility(View.GONE);											
											
											vSelected = view;
											TextView tv_temp = (TextView)view;
											
											tv_campos_nombre.setText(getResources().getString(R.string.personalizar_editando)+" "+ tv_temp.getHint());
											
											v_color_seleccionado.setBackgroundColor(tv_temp.getCurrentTextColor());
											
											// Sets the size seek bar to this field's stored size,
											// keyed by its tag, so the next drag of the bar starts
											// from it.
											int progressTemp = arrayTextSize[Integer.parseInt(tv_temp.getTag().toString())];
											
											tv_sb_text_size.setText(progressTemp+"");
											sbSize.setProgress(progressTemp);
											
											//Marca seleccionado el campo
											view.setBackgroundResource(R.drawable.campo_selected);
											
											RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
											_xDelta = X - lParams.leftMargin;
											_yDelta = Y - lParams.topMargin;
											break;
										case MotionEvent.ACTION_MOVE:
											RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
											layoutParams.leftMargin = X - _xDelta;
											layoutParams.topMargin = Y - _yDelta;
											layoutParams.rightMargin = -250;
											layoutParams.bottomMargin = -250;
											view.setLayoutParams(layoutParams);
											break;
										}
										mRootLayout.invalidate();
										return true;
									}
								});
							}
							// Both counters track the next free tag, so procesarCambios covers the
							// kept fields and the new ones appended below.
							contadorCampos++;
							conteoCampos = contadorCampos; cantidadCampos = conteoCampos;
						}
						
					}catch(Exception ex){ ex.printStackTrace();break; }
				}
				
				// New fields do not start from the default positions: images start at a fixed y of
				// Y_INITIAL_IMG_NEW and text at a fixed x of X_ADDS_TXT.
				if(stringCamposNuevos != null){
					xImagen = X_INITIAL_IMG; yImagen = Y_INITIAL_IMG_NEW;
					xTexto = X_ADDS_TXT; yTexto = Y_INITIAL_TXT;
					//Se cargan los campos nuevos
					responseDatos = miBD.getAllDataByValue("datos", stringCamposNuevos, "id", pref.getString("usuarioiddedatos", "1"));
					
					if(responseDatos != null){
						idCampos = stringCamposNuevos.split(",");
						
						// New tags continue after the kept ones. With 3 kept fields and 2 new
						// ones, i runs 3 and 4, and idCampos and the datos row are read at i - 3.
						for (int i = contadorCampos; i < idCampos.length + contadorCampos; i++) {
							String idCampo = idCampos[i-contadorCampos];
							arrayIdCampos[i] = idCampo; tagId[i] = i; conteoCampos = i+1; cantidadCampos = conteoCampos;
							
							// These visibility calls run on load, so the toolbar left showing is
							// the one matching the last field placed.
							if(idCampo.contains("imagen") || idCampo.contains("foto")){
								ll_tools_size.setVisibility(View.GONE);
								ll_tools_color.setVisibility(View.INVISIBLE);								
								ll_tools_size_image.setVisibility(View.VISIBLE);
								
								ImageView newIv = new ImageView(this);
								// imageSizeInitial*llHeight is divided as integers. With llHeight
								// 720 this gives 3*720/10 = 216 px.
								int campoSize = Math.round(imageSizeInitial*llHeight/10);
								newIv.setLayoutParams(new LinearLayout.LayoutParams(campoSize, campoSize));
								newIv.setX(xImagen);
								newIv.setY(yImagen);
								Bitmap myBitmap = BitmapFactory.decodeFile(responseDatos.get(0)[i-contadorCampos]);
								newIv.setImageBitmap(myBitmap);
								newIv.setTag(i);
								ll_tarjeta.addView(newIv);
								
								newIv.setOnTouchListener(new View.OnTouchListener() {
									@Override
									public boolean onTouch(View view, MotionEvent event) {
										final int X = (int) event.getRawX();
										final int Y = (int) event.getRawY();
										switch (event.getAction() & MotionEvent.ACTION_MASK) {
										case MotionEvent.ACTION_DOWN:
											try{
												if(vSelected != null) ((TextView)vSelected).setBackgroundResource(0);
											}catch(Exception e){ e.printStackTrace();}
											
											ll_tools_size.setVisibility(View.GONE);
											ll_tools_color.setVisibility(View.INVISIBLE);								
											ll_tools_size_image.setVisibility(View.VISIBLE);
											
											
											vSelected = view;
											ImageView iv_temp = (ImageView)view;
											
											tv_campos_nombre.setText(getResources().getString(R.string.personalizar_editando)+" "+ getResources().getString(R.string.personalizar_editando_imagen));
											
											int progressTemp = arrayImageSize[Integer.parseInt(iv_temp.getTag().toString())];
										
											tv_sb_text_size_image.setText(progressTemp+"");
											sbSize_image.setProgress(progressTemp);
											
											RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
											_xDelta = X - lParams.leftMargin;
											_yDelta = Y - lParams.topMargin;
											break;
										case MotionEvent.ACTION_MOVE:
											RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
											layoutParams.leftMargin = X - _xDelta;
											layoutParams.topMargin = Y - _yDelta;
											layoutParams.rightMargin = -250;
											layoutParams.bottomMargin = -250;
											view.setLayoutParams(layoutParams);
											break;
										}
										mRootLayout.invalidate();
										return true;
									}
								});
								
								// Each new image goes below the previous one by Y_SPACE_IMG. Text
								// fields stack by Y_SPACE_TXT instead.
								yImagen = yImagen + Y_SPACE_IMG;
								
							}else{
								ll_tools_size.setVisibility(View.VISIBLE);
								ll_tools_color.setVisibility(View.VISIBLE);
								ll_tools_size_image.setVisibility(View.GONE);
								
								TextView newView = new TextView(this);
								newView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
								String prefix = "";
								if(idCampo.contains("facebook")) prefix = "Face: ";
								else if(idCampo.contains("instagram")) prefix = "Inst: ";
								else if(idCampo.contains("twitter")) prefix = "Twit: ";
								else if(idCampo.contains("skype")) prefix = "Skype: ";
								
								newView.setText(prefix+responseDatos.get(0)[i-contadorCampos]);
								newView.setTextSize(Math.round(textSizeInitial*factorEscala));
								newView.setHint(getResources().getIdentifier("txt_"+idCampo, "string", getPackageName()));
								newView.setTag(i);
								newView.setX(xTexto);
								newView.setY(yTexto);
								newView.setTextColor(getResources().getColor(R.color.txt_color_default_personalizar));
								ll_tarjeta.addView(newView);
								
								newView.setOnTouchListener(new View.OnTouchListener() {
									@Override
									public boolean onTouch(View view, MotionEvent event) {
										final int X = (int) event.getRawX();
										final int Y = (int) event.getRawY();
										switch (event.getAction() & MotionEvent.ACTION_MASK) {
										case MotionEvent.ACTION_DOWN:
											try{
												if(vSelected != null) ((TextView)vSelected).setBackgroundResource(0);
											}catch(Exception e){ e.printStackTrace();}
											
											ll_tools_size.setVisibility(View.VISIBLE);
											ll_tools_color.setVisibility(View.VISIBLE);
											ll_tools_size_image.setVisibility(View.GONE);											
											
											vSelected = view;
											TextView tv_temp = (TextView)view;
											
											tv_campos_nombre.setText(getResources().getString(R.string.personalizar_editando)+" "+ tv_temp.getHint());
											
											v_color_seleccionado.setBackgroundColor(tv_temp.getCurrentTextColor());
											
											int progressTemp = arrayTextSize[Integer.parseInt(tv_temp.getTag().toString())];
											
											tv_sb_text_size.setText(progressTemp+"");
											sbSize.setProgress(progressTemp);
											
											//Marca seleccionado el campo
											view.setBackgroundResource(R.drawable.campo_selected);
											
											RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
											_xDelta = X - lParams.leftMargin;
											_yDelta = Y - lParams.topMargin;
											break;
										case MotionEvent.ACTION_MOVE:
											RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
											layoutParams.leftMargin = X - _xDelta;
											layoutParams.topMargin = Y - _yDelta;
											layoutParams.rightMargin = -250;
											layoutParams.bottomMargin = -250;
											view.setLayoutParams(layoutParams);
											break;
										}
										mRootLayout.invalidate();
										return true;
									}
								});
								
								// Text fields stack in a single column at xTexto, each Y_SPACE_TXT
								// below the one before.
								yTexto = yTexto + Y_SPACE_TXT;
							}
						}
					}
				}
				miBD.closeDB();
			}else{
				miBD.closeDB();
				modoEdicion = false;
				cargarInfoCampos();
			}
		}else{
			miBD.closeDB();
		}
	}
	
	/**
	 * Lays out every id in stringCampos at default positions: images in a column at the left, text
	 * in a column further right. Tags match the id's index in stringCampos. It reads only the
	 * first datos row for the user id from preferences.
	 */
	public void cargarInfoCampos(){
		String idCampo = "";
		
		// Each call starts both columns from the top again.
		xImagen = X_INITIAL_IMG; yImagen = Y_INITIAL_IMG;
		xTexto = X_INITIAL_TXT; yTexto = Y_INITIAL_TXT;
		
		SQLiteDatabase bdd = ctx.openOrCreateDatabase("myidappdb", Context.MODE_PRIVATE, null);
		miBD = new BaseDeDatos(bdd);
		miBD.setTable("create table if not exists datos (id varchar(10) not null,nombre1 varchar(50),nombre2 varchar(50),nombre3 varchar(50),nombre4 varchar(50),email1 varchar(40),email2 varchar(40),email3 varchar(40),email4 varchar(40),celular1 varchar(20),celular2 varchar(20),celular3 varchar(20),celular4 varchar(20),telefono1 varchar(20),telefono2 varchar(20),telefono3 varchar(20),telefono4 varchar(20),direccion1 varchar(40),direccion2 varchar(40),direccion3 varchar(40),direccion4 varchar(40),ciudad1 varchar(20),ciudad2 varchar(20),ciudad3 varchar(20),ciudad4 varchar(20),pais1 varchar(20),pais2 varchar(20),pais3 varchar(20),pais4 varchar(20),cargo1 varchar(30),cargo2 varchar(30),cargo3 varchar(30),cargo4 varchar(30),empresa1 varchar(50),empresa2 varchar(50),empresa3 varchar(50),empresa4 varchar(50),sitioweb1 varchar(50),sitioweb2 varchar(50),sitioweb3 varchar(50),sitioweb4 varchar(50),facebook1 varchar(50),facebook2 varchar(50),facebook3 varchar(50),facebook4 varchar(50),instagram1 varchar(30),instagram2 varchar(30),instagram3 varchar(30),instagram4 varchar(30),skype1 varchar(50),skype2 varchar(50),skype3 varchar(50),skype4 varchar(50),imagen1 varchar(50),imagen2 varchar(50),imagen3 varchar(50),imagen4 varchar(50),foto1 varchar(50),foto2 varchar(50),foto3 varchar(50),foto4 varchar(50),audio1 varchar(60),audio2 varchar(60));");
		
		if(miBD.getNumOfRecords("datos") > 0){
			List<String []> responseDatos = miBD.getAllDataByValue("datos", stringCampos, "id",pref.getString("usuarioiddedatos", "1"));
			
			if(responseDatos != null){
				// tagId is sized 24, but the twelve-entry arrays indexed by tag limit how many
				// fields can be placed.
				idCampos = stringCampos.split(",");
				tagId = new Object[24];
				
				// The height comes from screenHeight rather than the view, so image sizes are
				// right even before layout. The width may still be 0 at this point.
				llWidth = ll_tarjeta.getWidth();
				llHeight = screenHeight;
				
				if(llWidth > 0 && llHeight > 0) tarjetaNoCargada = false;
				
				factorEscala = Utils.devolverFactorEscala(act);
				
				if(Utils.notNull(propiedadesBarras)){
					float tamanoBarra1 = llHeight/3;
					
					View newBarra = new View(this); newBarra.setBackgroundColor(0xBFBFBF99);
			        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(tamanoBarra1));
			        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			        newBarra.setLayoutParams(lp);
			        ll_tarjeta.addView(newBarra);
				}
				
				// Tag, slot and column index are all i here, so responseDatos.get(0)[i] is the
				// value of idCampos[i].
				for (int i = 0; i < idCampos.length; i++) {
					idCampo = idCampos[i];
					arrayIdCampos[i] = idCampos[i]; tagId[i] = i; conteoCampos = i+1; cantidadCampos = conteoCampos;
					
					if(idCampo.contains("imagen") || idCampo.contains("foto")){
						
						ll_tools_size.setVisibility(View.GONE);
						ll_tools_color.setVisibility(View.INVISIBLE);								
						ll_tools_size_image.setVisibility(View.VISIBLE);
						
						ImageView newIv = new ImageView(this);
						// Images start at size 3. On a 720 px high card that gives 3*720/10 = 216
						// px.
						int campoSize = Math.round(imageSizeInitial*llHeight/10);
						newIv.setLayoutParams(new LinearLayout.LayoutParams(campoSize, campoSize));
						newIv.setX(xImagen);
						newIv.setY(yImagen);
						Bitmap myBitmap = BitmapFactory.decodeFile(responseDatos.get(0)[i]);
						newIv.setImageBitmap(myBitmap);
						newIv.setTag(i);
						ll_tarjeta.addView(newIv);
						
						newIv.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View view, MotionEvent event) {
								final int X = (int) event.getRawX();
								final int Y = (int) event.getRawY();
								switch (event.getAction() & MotionEvent.ACTION_MASK) {
								case MotionEvent.ACTION_DOWN:
									try{
										if(vSelected != null) ((TextView)vSelected).setBackgroundResource(0);
									}catch(Exception e){ e.printStackTrace();}
									
									ll_tools_size.setVisibility(View.GONE);
									ll_tools_color.setVisibility(View.INVISIBLE);								
									ll_tools_size_image.setVisibility(View.VISIBLE);
									
									
									vSelected = view;
									ImageView iv_temp = (ImageView)view;
									
									tv_campos_nombre.setText(getResources().getString(R.string.personalizar_editando)+" "+ getResources().getString(R.string.personalizar_editando_imagen));
									
									int progressTemp = arrayImageSize[Integer.parseInt(iv_temp.getTag().toString())];
								
									tv_sb_text_size_image.setText(progressTemp+"");
									sbSize_image.setProgress(progressTemp);
									
									RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
									_xDelta = X - lParams.leftMargin;
									_yDelta = Y - lParams.topMargin;
									break;
								case MotionEvent.ACTION_MOVE:
									RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
									layoutParams.leftMargin = X - _xDelta;
									layoutParams.topMargin = Y - _yDelta;
									layoutParams.rightMargin = -250;
									layoutParams.bottomMargin = -250;
									view.setLayoutParams(layoutParams);
									break;
								}
								mRootLayout.invalidate();
								return true;
							}
						});
						
						// Each image goes Y_SPACE_IMG below the one before it.
						yImagen = yImagen + Y_SPACE_IMG;
						
					}else{
						ll_tools_size.setVisibility(View.VISIBLE);
						ll_tools_color.setVisibility(View.VISIBLE);
						ll_tools_size_image.setVisibility(View.GONE);
						
						TextView newView = new TextView(this);
						newView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
						String prefix = "";
						if(idCampo.contains("facebook")) prefix = "Face: ";
						else if(idCampo.contains("instagram")) prefix = "Inst: ";
						else if(idCampo.contains("twitter")) prefix = "Twit: ";
						else if(idCampo.contains("skype")) prefix = "Skype: ";
						
						newView.setText(prefix+responseDatos.get(0)[i]);
						// New text fields start at textSizeInitial in seek-bar units, scaled by
						// factorEscala for display.
						newView.setTextSize(Math.round(textSizeInitial*factorEscala));
						newView.setHint(getResources().getIdentifier("txt_"+idCampo, "string", getPackageName()));
						newView.setTag(i);
						newView.setTextColor(getResources().getColor(R.color.txt_color_default_personalizar));
						newView.setX(xTexto);
						newView.setY(yTexto);
						ll_tarjeta.addView(newView);
						
						newView.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View view, MotionEvent event) {
								final int X = (int) event.getRawX();
								final int Y = (int) event.getRawY();
								switch (event.getAction() & MotionEvent.ACTION_MASK) {
								case MotionEvent.ACTION_DOWN:
									try{
										if(vSelected != null) ((TextView)vSelected).setBackgroundResource(0);
									}catch(Exception e){ e.printStackTrace();}
									
									ll_tools_size.setVisibility(View.VISIBLE);
									ll_tools_color.setVisibility(View.VISIBLE);
									ll_tools_size_image.setVisibility(View.GONE);											
									
									vSelected = view;
									TextView tv_temp = (TextView)view;
									
									tv_campos_nombre.setText(getResources().getString(R.string.personalizar_editando)+" "+ tv_temp.getHint());
									
									v_color_seleccionado.setBackgroundColor(tv_temp.getCurrentTextColor());
									
									int progressTemp = arrayTextSize[Integer.parseInt(tv_temp.getTag().toString())];
									
									tv_sb_text_size.setText(progressTemp+"");
									sbSize.setProgress(progressTemp);
									
									//Marca seleccionado el campo
									view.setBackgroundResource(R.drawable.campo_selected);
									
									RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
									_xDelta = X - lParams.leftMargin;
									_yDelta = Y - lParams.topMargin;
									break;
								case MotionEvent.ACTION_MOVE:
									RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
									layoutParams.leftMargin = X - _xDelta;
									layoutParams.topMargin = Y - _yDelta;
									layoutParams.rightMargin = -250;
									layoutParams.bottomMargin = -250;
									view.setLayoutParams(layoutParams);
									break;
								}
								mRootLayout.invalidate();
								return true;
							}
						});
						
						// Text fields stack Y_SPACE_TXT apart. Nothing keeps them inside the card
						// when there are many.
						yTexto = yTexto + Y_SPACE_TXT;
					}
				}
			}
		}
		miBD.closeDB();
	}
	
	/**
	 * Dispatches the screen's buttons by view id. Color and single delete act only when a field is
	 * selected.
	 */
	public void clickEvent(View v){
		switch(v.getId()){
			case R.id.btn_anterior:
				// finish leads to onStop, which saves the layout locally unless a save already
				// succeeded.
				finish();
			break;
			case R.id.btn_siguiente:
				// The Next button runs the full save, which goes to the server first and to the
				// local database only on success.
				procesarCambios(false);
			break;
			case R.id.btn_cambiar_color:
				// The new color is applied only to the view. procesarCambios reads it back with
				// getCurrentTextColor, so no array needs updating.
				if(vSelected != null){
					final TextView tvModificada = ((TextView) ll_tarjeta.findViewWithTag(vSelected.getTag()));	
					
					AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, tvModificada.getCurrentTextColor(), new AmbilWarnaDialog.OnAmbilWarnaListener() {
						@Override
						public void onOk(AmbilWarnaDialog dialog, int color) {
							tvModificada.setTextColor(color);
							v_color_seleccionado.setBackgroundColor(color);
						}
		
						@Override
						public void onCancel(AmbilWarnaDialog dialog) {/* Cancel was selected by the user */}
					});
					
					dialog.show();
				}
			break;
			case R.id.btn_delete:
				// The deleted view leaves the card, so findViewWithTag returns null for its tag
				// and procesarCambios skips that slot.
				if(vSelected != null){
					final View vModificada = ll_tarjeta.findViewWithTag(vSelected.getTag());	
					
					AlertDialog.Builder builder = new AlertDialog.Builder(act);
					builder.setTitle(act.getResources().getString(R.string.dialog_titulo_editar_diseno_eliminar_campo));
					builder.setMessage(act.getResources().getString(R.string.dialog_msj_editar_diseno_eliminar_campo));
					builder.setPositiveButton(act.getResources().getString(R.string.dialog_si), new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int id) {
					    	dialog.cancel();
					    	ll_tarjeta.removeView(vModificada);
					    	// Clearing the selection stops the seek-bar handlers from resizing a
					    	// view that is gone.
					    	vSelected = null;
					    }
					});
					builder.setNegativeButton(act.getResources().getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int id) {
					        dialog.cancel();
					    }
					});
					AlertDialog alert11 = builder.create();
					alert11.show();
				}
			break;
			// Blanks all twelve field and property columns of this profile's local row.
			// Background, bar and default flag are left as they are.
			case R.id.btn_delete_all:
				AlertDialog.Builder builder = new AlertDialog.Builder(act);
				builder.setTitle(act.getResources().getString(R.string.dialog_titulo_editar_diseno_eliminar_campo_all));
				builder.setMessage(act.getResources().getString(R.string.dialog_msj_editar_diseno_eliminar_campo_all));
				builder.setPositiveButton(act.getResources().getString(R.string.dialog_si), new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int id) {
				    	dialog.cancel();
				    	
				    	SQLiteDatabase bdd = ctx.openOrCreateDatabase("myidappdb", Context.MODE_PRIVATE, null);
						miBD = new BaseDeDatos(bdd);
						miBD.setTable("create table if not exists perfiles (id varchar(10) not null,id_nombre varchar(30) not null,predeterminado varchar(5) not null,parametro1 varchar(30) not null,propiedades1 varchar(40) not null,parametro2 varchar(30) not null,propiedades2 varchar(40) not null,parametro3 varchar(30) not null,propiedades3 varchar(40) not null,parametro4 varchar(30) not null,propiedades4 varchar(40) not null,parametro5 varchar(30) not null,propiedades5 varchar(40) not null,parametro6 varchar(30) not null,propiedades6 varchar(40) not null,parametro7 varchar(30) not null,propiedades7 varchar(40) not null,parametro8 varchar(30) not null,propiedades8 varchar(40) not null,parametro9 varchar(30) not null,propiedades9 varchar(40) not null,parametro10 varchar(30) not null,propiedades10 varchar(40) not null,parametro11 varchar(30) not null,propiedades11 varchar(40) not null,parametro12 varchar(30) not null,propiedades12 varchar(40) not null,audio varchar(60) not null,fondo varchar(40) not null,propiedadesbarras varchar(100) not null);");
						String dbResponse = miBD.updateDataFromDB("perfiles", "parametro1='',propiedades1='',parametro2='',propiedades2='',parametro3='',propiedades3='',parametro4='',propiedades4='',parametro5='',propiedades5='',parametro6='',propiedades6='',parametro7='',propiedades7='',parametro8='',propiedades8='',parametro9='',propiedades9='',parametro10='',propiedades10='',parametro11='',propiedades11='',parametro12='',propiedades12=''", "id_nombre='"+idPerfilNombre+"'");
						miBD.closeDB();
						// On success, tarjetaGuardada stops onStop from writing the current views
						// back, and the offline flag is cleared so the next open is not forced
						// into edit mode.
						if(dbResponse == "OK"){
							tarjetaGuardada = true;
							SharedPreferences.Editor editor = pref.edit();
							editor.putBoolean("tarjetaguardadaoffline", false);
							editor.commit();
							
							alertas.showAlertOkGoHome(act, ctx, getResources().getString(R.string.dialog_titulo_editar_diseno_tarjeta_borrada), getResources().getString(R.string.dialog_msj_editar_diseno_tarjeta_borrada));
						}else{
							alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_guardar_perfil_nok), getResources().getString(R.string.dialog_msj_guardar_perfil_nok));
						}
				    }
				});
				builder.setNegativeButton(act.getResources().getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int id) {
				        dialog.cancel();
				    }
				});
				AlertDialog alert11 = builder.create();
				alert11.show();
			break;
		}
	}
	
	/**
	 * Collects every remaining field view into Campo records, then builds the twelve id and
	 * property strings. It then stores them locally (onStop true) or sends them through
	 * guardarPerfil. Removed fields leave no gap: later fields move up to fill the twelve
	 * positions.
	 */
	public void procesarCambios(boolean onStop){
		// Local copies shadow the fields, so the fractions use the card's current measured size.
		int llWidth = ll_tarjeta.getWidth();
		int llHeight = ll_tarjeta.getHeight();
		listCampos = new ArrayList<Campo>();
		
		//tomar informacion
		for (int i = 0; i < cantidadCampos; i++) {
			// A deleted view yields null, which fails both instanceof checks, so its slot is
			// skipped.
			View view = ll_tarjeta.findViewWithTag(tagId[i]);
			
			if(view instanceof ImageView){
				ImageView viewTemp = (ImageView) view;
				if(viewTemp != null){
					Campo campoTemp = new Campo();
					
					// Images store their seek-bar size and the placeholder "w" in place of a
					// color.
					campoTemp.campoTextSize = ""+arrayImageSize[Integer.parseInt(tagId[i].toString())];
					campoTemp.campoColor = "w";
					// getX includes both the setX translation and any drag margin. A view at x 250
					// on a 1000 px card is stored as 0.25.
					float xTemp = viewTemp.getX()/llWidth; float yTemp = viewTemp.getY()/llHeight;
					campoTemp.campoX = ""+xTemp; campoTemp.campoY = ""+yTemp;
					campoTemp.campoId = arrayIdCampos[i];
					listCampos.add(campoTemp);
				}
				
			}else if(view instanceof TextView){
				TextView viewTemp = (TextView) view;
				if(viewTemp != null){
					Campo campoTemp = new Campo();
					
					campoTemp.campoTextSize = ""+arrayTextSize[Integer.parseInt(tagId[i].toString())];
					// Only the low 24 bits are kept, so 0xFF336699 is written as "#336699" and the
					// alpha is dropped.
					String hexColor = String.format("#%06X", (0xFFFFFF & viewTemp.getCurrentTextColor()));
					campoTemp.campoColor = ""+hexColor;
					float xTemp = viewTemp.getX()/llWidth; float yTemp = viewTemp.getY()/llHeight;
					campoTemp.campoX = ""+xTemp; campoTemp.campoY = ""+yTemp;
					campoTemp.campoId = arrayIdCampos[i];
					listCampos.add(campoTemp);
				}
			}
        }
		SharedPreferences.Editor editor = pref.edit();
		// Any save attempt, even the one from onStop, stops the first-visit help from showing
		// again.
		editor.putBoolean("usuarioabreporprimeravez", false); editor.commit();
		
		//validar arrays
		arrayCamposId = new String[12];
		arrayCamposPropiedades = new String[12];
		
		// Always produces twelve entries. Positions past the collected fields are blank, which is
		// how unused columns are stored.
		for (int i = 0; i < 12; i++) {
			if(i < listCampos.size()){
				Campo campoTemp = listCampos.get(i);
				arrayCamposId[i] = ""+campoTemp.campoId;
				// Same "x/y/size/color/id" layout that cargarTarjeta splits on "/".
				arrayCamposPropiedades[i] = campoTemp.campoX+"/"+campoTemp.campoY+"/"+campoTemp.campoTextSize+"/"+campoTemp.campoColor+"/"+campoTemp.campoId;
			}else{
				arrayCamposId[i] = "";
				arrayCamposPropiedades[i] = "";
			}
		}
		
		if(onStop){
			almacenarInfoDB(predeterminado, true);
		}else{
			guardarPerfil();
		}
	}
	
	/**
	 * Runs the server request on a new thread behind a cancelable progress dialog, then returns to
	 * the UI thread. A successful reply writes the same arrays locally and shows the success
	 * dialog. A failed reply, or no reply, shows an error and stores nothing locally.
	 */
	public void guardarPerfil(){
		// The anonymous Runnable can only use a final local, so the flag is copied here.
		final String pred = predeterminado;
		
		pd = ProgressDialog.show(ctx, "", getResources().getString(R.string.loading_editar_campos), true, true);
		new Thread(new Runnable() {
			public void run() {		
				// Sends the user ids from preferences, the twelve slots, the audio path, the
				// background color as "#RRGGBB" and the bar properties.
				final Respuesta res = WebHelper.editTarjeta(pref.getString("usuarioid", ""), ""+idTarjeta, pref.getString("usuarioiddedatos", ""), ""+idPerfilNombre, pref.getString("usuarioid", ""), arrayCamposId[0], arrayCamposPropiedades[0], arrayCamposId[1], arrayCamposPropiedades[1], arrayCamposId[2], arrayCamposPropiedades[2], arrayCamposId[3], arrayCamposPropiedades[3], arrayCamposId[4], arrayCamposPropiedades[4], arrayCamposId[5], arrayCamposPropiedades[5], arrayCamposId[6], arrayCamposPropiedades[6], arrayCamposId[7], arrayCamposPropiedades[7], arrayCamposId[8], arrayCamposPropiedades[8], arrayCamposId[9], arrayCamposPropiedades[9], arrayCamposId[10], arrayCamposPropiedades[10], arrayCamposId[11], arrayCamposPropiedades[11], audioPath, String.format("#%06X", (0xFFFFFF & idPatron)), pred, propiedadesBarras);
				// Dialogs and views may only be touched on the UI thread, hence the hop back
				// before dismissing and reporting.
				runOnUiThread(new Runnable() {
					public void run() {
						 pd.dismiss();
						 if(res != null){
							if(res.success){
								almacenarInfoDB(pred, false);
							}else{
								alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_guardar_perfil_nok), getResources().getString(R.string.dialog_msj_guardar_perfil_nok)+" Error: "+res.message);
							}
						}else{
							alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_guardar_perfil_nok), getResources().getString(R.string.dialog_msj_guardar_perfil_nok));
						}
					}
				});
			}
		}).start();
	}
	
	@SuppressWarnings("unused")
	public void almacenarInfoDB(String pred, boolean onStop){
		SQLiteDatabase bdd = ctx.openOrCreateDatabase("myidappdb", Context.MODE_PRIVATE, null);
		miBD = new BaseDeDatos(bdd);
		miBD.setTable("create table if not exists perfiles (id varchar(10) not null,id_nombre varchar(30) not null,predeterminado varchar(5) not null,parametro1 varchar(30) not null,propiedades1 varchar(40) not null,parametro2 varchar(30) not null,propiedades2 varchar(40) not null,parametro3 varchar(30) not null,propiedades3 varchar(40) not null,parametro4 varchar(30) not null,propiedades4 varchar(40) not null,parametro5 varchar(30) not null,propiedades5 varchar(40) not null,parametro6 varchar(30) not null,propiedades6 varchar(40) not null,parametro7 varchar(30) not null,propiedades7 varchar(40) not null,parametro8 varchar(30) not null,propiedades8 varchar(40) not null,parametro9 varchar(30) not null,propiedades9 varchar(40) not null,parametro10 varchar(30) not null,propiedades10 varchar(40) not null,parametro11 varchar(30) not null,propiedades11 varchar(40) not null,parametro12 varchar(30) not null,propiedades12 varchar(40) not null,audio varchar(60) not null,fondo varchar(40) not null,propiedadesbarras varchar(100) not null);");
		String dbResponse = miBD.updateDataFromDB("perfiles", "fondo="+sqlTexto(String.format("#%06X", (0xFFFFFF & idPatron)))+",propiedadesbarras="+sqlTexto(propiedadesBarras)+",predeterminado="+sqlTexto(pred)+",parametro1="+sqlTexto(arrayCamposId[0])+",propiedades1="+sqlTexto(arrayCamposPropiedades[0])+",parametro2="+sqlTexto(arrayCamposId[1])+",propiedades2="+sqlTexto(arrayCamposPropiedades[1])+",parametro3="+sqlTexto(arrayCamposId[2])+",propiedades3="+sqlTexto(arrayCamposPropiedades[2])+",parametro4="+sqlTexto(arrayCamposId[3])+",propiedades4="+sqlTexto(arrayCamposPropiedades[3])+",parametro5="+sqlTexto(arrayCamposId[4])+",propiedades5="+sqlTexto(arrayCamposPropiedades[4])+",parametro6="+sqlTexto(arrayCamposId[5])+",propiedades6="+sqlTexto(arrayCamposPropiedades[5])+",parametro7="+sqlTexto(arrayCamposId[6])+",propiedades7="+sqlTexto(arrayCamposPropiedades[6])+",parametro8="+sqlTexto(arrayCamposId[7])+",propiedades8="+sqlTexto(arrayCamposPropiedades[7])+",parametro9="+sqlTexto(arrayCamposId[8])+",propiedades9="+sqlTexto(arrayCamposPropiedades[8])+",parametro10="+sqlTexto(arrayCamposId[9])+",propiedades10="+sqlTexto(arrayCamposPropiedades[9])+",parametro11="+sqlTexto(arrayCamposId[10])+",propiedades11="+sqlTexto(arrayCamposPropiedades[10])+",parametro12="+sqlTexto(arrayCamposId[11])+",propiedades12="+sqlTexto(arrayCamposPropiedades[11]), "id_nombre="+sqlTexto(""+idPerfilNombre));
		miBD.closeDB();
		// A manual save clears the offline flag and shows the go-home dialog when the update
		// answers "OK".
		if(!onStop){
			if(dbResponse == "OK"){
				tarjetaGuardada = true;
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("tarjetaguardadaoffline", false);
				editor.putBoolean("usuarioabreporprimeravez", false);
				editor.commit();
				
				alertas.showAlertOkGoHome(act, ctx, getResources().getString(R.string.dialog_titulo_guardar_perfil_ok), getResources().getString(R.string.dialog_msj_guardar_perfil_ok));
			}else{
				alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_guardar_perfil_nok), getResources().getString(R.string.dialog_msj_guardar_perfil_nok));
			}
		}else{
			// Setting tarjetaguardadaoffline makes onCreate and onWindowFocusChanged reopen this
			// screen in edit mode, so the locally saved layout is reloaded.
			modoEdicion = true;
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("tarjetaguardadaoffline", true);
			editor.commit();
		}
	}
}
