/*
 * Builds the screen where the user chooses which stored contact fields, images and one audio clip
 * go on a card profile, and records or plays two audio clips. onCreate reads edit-mode extras and
 * looks up the widgets. It then reads the field names already chosen for the profile from
 * "perfiles", and cargarInfoCampos fills the inputs from row "1" of "datos" and ticks the matching
 * checkboxes. Checkbox clicks keep arrayCampos and conteo_de_campos in step, capped at MAX_CAMPOS.
 * Next saves the inputs to "datos", walks array_files through handlerSendFiles and opens
 * ActivityMiTarjetaPasoB with the comma-joined choices. Recording and playback toggle on each
 * press and stop themselves through a Timer that posts to a main-thread Handler.
 */
package com.torronex.myidapp.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torronex.myidapp.Controllers.BaseDeDatos;
import com.torronex.myidapp.Models.Respuesta;
import com.torronex.myidapp.R;
import com.torronex.myidapp.Utilities.DialogManager;
import com.torronex.myidapp.Utilities.Utils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityMiTarjetaPasoA extends Activity {
	// Sources to save files //
	private static String selectedImagePath1, selectedImagePath2, selectedImagePath3;
	/**
	 * These static paths, together with the three selectedImagePath fields, outlive a single
	 * instance while the process lives. They become the imagen1..3 and audio1..2 column values in
	 * guardarCambios. The audio paths start as "" rather than null because onCheckboxClicked calls
	 * length() on them, and "" means no clip has been recorded or loaded for that slot.
	 */
	private static String selectedAudioPath1="", selectedAudioPath2="";
	/**
	 * Path of the one audio clip chosen for the card. It comes from the "pathdelaudio" extra in
	 * edit mode or from ticking an audio checkbox, and is passed on under the same key.
	 * cargarInfoCampos ticks cb_audio1 or cb_audio2 when it contains "audio1" or "audio2", which
	 * the default file names end with.
	 */
	private static String audioPath ="";
	/**
	 * Record targets, built in onCreate from the external storage root plus "/media/" and the user
	 * id. cargarInfoCampos replaces each one with the stored path when "datos" holds a usable
	 * clip, so a new recording overwrites that stored file.
	 */
	private static String audio1Path = null, audio2Path = null;
	/**
	 * Read from the "usuarioid" preference and defaults to "", in which case the default clip
	 * names become "_audio1.3gp" and "_audio2.3gp".
	 */
	private static String idUser="";
	
	// Layout Elements //
	private Button btn_cargar_imagen_1, btn_cargar_imagen_2, btn_cargar_imagen_3, 
			 btn_grabar_audio1, btn_grabar_audio2, 
			 btn_play_audio1, btn_play_audio2;
	/**
	 * Second next control, a plain Button unlike the LinearLayout btn_siguiente; clickEvent sends
	 * both to the same save path.
	 */
	private Button btn_siguiente_down;
	private LinearLayout btn_siguiente, btn_guardar;
	// Edit Texts
	private EditText et_audio1, et_audio2;
	/**
	 * et_campoN shows column N-1 of the row read in cargarInfoCampos and is written back to the
	 * same column in guardarCambios, so index N-1 in array_campos names its value.
	 */
	private EditText et_campo1, et_campo2, et_campo3, et_campo4, et_campo5, et_campo6, et_campo7, et_campo8, et_campo9,
					 et_campo10, et_campo11, et_campo12, et_campo13, et_campo14, et_campo15, et_campo16, et_campo17, et_campo18, et_campo19, 
					 et_campo20, et_campo21, et_campo22, et_campo23, et_campo24, et_campo25, et_campo26, et_campo27,
					 et_campo28, et_campo29, et_campo30, et_campo31, et_campo32, et_campo33, et_campo34, et_campo35;
	private ImageView iv_imagen1, iv_imagen2, iv_imagen3;
	// CheckBoxes
	private CheckBox cb_audio1, cb_audio2;
	/**
	 * cb_imagen1..3 stand for indices 35..37 of arrayCampos and array_campos, right after the 35
	 * text fields.
	 */
	private CheckBox cb_imagen1, cb_imagen2, cb_imagen3;
	/**
	 * cb_campoN shares index N-1 with et_campoN; a tick sets arrayCampos[N-1] to 1 only while the
	 * matching input has text.
	 */
	private CheckBox cb_campo1, cb_campo2, cb_campo3, cb_campo4, cb_campo5, cb_campo6, cb_campo7, cb_campo8, cb_campo9,
		 cb_campo10, cb_campo11, cb_campo12, cb_campo13, cb_campo14, cb_campo15, 
		 cb_campo16, cb_campo17, cb_campo18, cb_campo19, cb_campo20,
		 cb_campo21, cb_campo22, cb_campo23, cb_campo24, cb_campo25, cb_campo26, cb_campo27, cb_campo28, cb_campo29, cb_campo30,
		 cb_campo31, cb_campo32, cb_campo33, cb_campo34, cb_campo35;
	
	/**
	 * One 0/1 flag per name in array_campos, same index; enviarArchivo joins the names whose flag
	 * is 1. Audio is tracked through audioPath and conteo_de_audio instead, so indices 38 and 39
	 * are never set in this class.
	 */
	private int[] arrayCampos;
	/**
	 * The 40 names, in the same order as the SELECT list in cargarInfoCampos, so a result column,
	 * a checkbox flag and a name all share one index.
	 */
	private String[] array_campos;
	/**
	 * Five upload slots: 0..2 hold "imagen1".."imagen3" and 3..4 hold "audio1"/"audio2", filled
	 * only when cargarInfoCampos finds a stored path. Empty slots stay null and enviarArchivo
	 * skips them.
	 */
	private String[] array_files;
	/**
	 * conteo_de_campos counts ticked fields and images and is compared with MAX_CAMPOS.
	 * conteoFiles is one past the next array_files slot to handle, counting down from 5.
	 * conteo_de_audio counts ticked audio boxes and is held at 0 or 1 by onCheckboxClicked.
	 */
	private int conteo_de_campos=0, conteoFiles = 5, conteo_de_audio=0;
	/**
	 * Largest number of fields and images that can be ticked together; onCheckboxClicked refuses
	 * new ticks at this count.
	 */
	private int MAX_CAMPOS = 10;
	/**
	 * Clip lengths in milliseconds as reported by MediaPlayer. clickEvent copies the chosen one
	 * into AUDIO_DURATION, and that value becomes the auto-stop delay for playback. For example,
	 * 7300 ms stops playback after 7.3 s and is shown as "7s".
	 */
	private int durationAudio1=0, durationAudio2=0, AUDIO_DURATION=0;
	/**
	 * audioSelected (1 or 2) chooses which record/play buttons, path and duration the audio
	 * methods use. imagenSelected (0..2) tells onActivityResult which image slot the picked file
	 * fills.
	 */
	private  int audioSelected=1, imagenSelected=0;
	/**
	 * Set only in edit mode and otherwise 0; obtenerCamposSeleccionados matches it against
	 * perfiles.id_nombre.
	 */
	private int idPerfilNombre=0;
	/**
	 * Card id carried through from the intent in edit mode and passed on unchanged to the next
	 * step.
	 */
	private String idTarjeta="0";
	
	
	/**
	 * Replaced by each database method with a fresh wrapper over the opened database and closed
	 * before that method returns.
	 */
	private BaseDeDatos miBD;
	private Activity act;
	private ProgressDialog pd;
	private Context ctx;
	/**
	 * Each start creates a new Timer whose single task ends the recording or playback; a manual
	 * stop and onDestroy cancel it.
	 */
	private Timer timerPlaying, timerRecording;
	/**
	 * Rebuilt from scratch each time enviarArchivo finishes, as the comma list of selected field
	 * names.
	 */
	private String stringCampos;
	private int idPatron;
	/**
	 * Stays false when the intent has no extras or lacks the "modoedicionactivado" key.
	 */
	private boolean modoEdicion;
	private String TAG = "myid-app", msg="myidapp.actpasoA ";
	private String texto_imagen1="", texto_imagen2="", texto_imagen3="";
	private SharedPreferences pref;
	/**
	 * Request code that onActivityResult checks so that only gallery picks started by clickEvent
	 * are handled.
	 */
	private static final int SELECT_PICTURE = 1;
	private DialogManager alertas = new DialogManager();
	// AUDIO
	private boolean mStartRecording = true;
    /**
     * Same toggle as mStartRecording, used by reproducirAudio for playback.
     */
    private boolean mStartPlaying = true;
    private MediaRecorder mRecorder = null;
    private MediaPlayer   mPlayer = null;
    /**
     * Recordings stop by themselves after 15000 ms, so a clip lasts at most about 15 s.
     */
    private long TIME_DELAY_RECORDING = 15000;
	/**
	 * Taken from the intent in edit mode and only passed on to the next step.
	 */
	private boolean predeterminado = false;

    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before setupActivity, because every findViewById call reads from
		// it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seleccionar_campos);
		ctx = this;
		act = this;
		//Obtener preferencias
		pref = getSharedPreferences("myidapp", Context.MODE_PRIVATE);
		
		// Forty flags, one per name in array_campos, all starting at 0 (not selected).
		arrayCampos = new int[40];
		array_files = new String[5];
		// array_campos has to be filled before setupActivity runs, because the hints there are
		// looked up from these names. The split gives 40 entries, indices 0..39.
		array_campos = "nombre1,nombre2,nombre3,nombre4,email1,email2,email3,email4,celular1,celular2,celular3,celular4,telefono1,telefono2,telefono3,telefono4,direccion1,direccion2,direccion3,direccion4,ciudad1,ciudad2,ciudad3,ciudad4,pais1,pais2,pais3,pais4,cargo1,cargo2,cargo3,cargo4,empresa1,empresa2,empresa3,imagen1,imagen2,imagen3,audio1,audio2".split(",");
		//Rutas de los audios
		idUser = pref.getString("usuarioid", "");
		// The default clip files live under external storage in "media/", named by user id and
		// slot, for example "<root>/media/<id>_audio1.3gp".
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/media/";
		audio1Path = path+idUser+"_audio1.3gp";
		audio2Path = path+idUser+"_audio2.3gp";
		
		// This button is looked up here rather than in setupActivity, which also uses it, so it
		// has to be set first.
		btn_siguiente_down = (Button)findViewById(R.id.btn_siguiente_down);
		
		//INICIALIZAR VARIABLES
		Bundle datosEntrantes = getIntent().getExtras();
		// Without extras every edit-mode field keeps its default, and idPerfilNombre stays 0 for
		// the profile query.
		if(datosEntrantes!=null){
			modoEdicion = datosEntrantes.getBoolean("modoedicionactivado", false);
			// All profile, pattern, card and audio values are read only in edit mode, under the
			// same keys enviarArchivo uses to pass them on.
			if(modoEdicion){
				idPerfilNombre= datosEntrantes.getInt("iddelnombredelperfil", 0);
				predeterminado = datosEntrantes.getBoolean("eselperfilpredeterminado", false);
				idPatron = datosEntrantes.getInt("patronseleccionado", 0);
				idTarjeta = datosEntrantes.getString("iddelatarjeta", "0");	
				audioPath = datosEntrantes.getString("pathdelaudio", "");
			}else{
				idPatron = 0;
			}
		}		
		

		// CALL METHODS //
		setupActivity();
		// The selected names must be known before cargarInfoCampos runs, because it ticks the
		// boxes by testing this string; it may be null when the profile has no row.
		String camposSeleccionados = obtenerCamposSeleccionados();
		cargarInfoCampos(camposSeleccionados);
	}	
	
	/**
	 * Looks up the widgets, puts the "no audio" labels on both clip fields and shows the next
	 * buttons while hiding save. It sets the input hints and keyboard types, and disables both
	 * play buttons until a clip exists.
	 */
	public void setupActivity(){
		et_campo1 = (EditText)findViewById(R.id.et_campo_1);
		et_campo2 = (EditText)findViewById(R.id.et_campo_2);
		et_campo3 = (EditText)findViewById(R.id.et_campo_3);
		et_campo4 = (EditText)findViewById(R.id.et_campo_4);
		et_campo5 = (EditText)findViewById(R.id.et_campo_5);
		et_campo6 = (EditText)findViewById(R.id.et_campo_6);
		et_campo7 = (EditText)findViewById(R.id.et_campo_7);
		et_campo8 = (EditText)findViewById(R.id.et_campo_8);
		et_campo9 = (EditText)findViewById(R.id.et_campo_9);
		et_campo10 = (EditText)findViewById(R.id.et_campo_10);
		et_campo11 = (EditText)findViewById(R.id.et_campo_11);
		et_campo12 = (EditText)findViewById(R.id.et_campo_12);
		et_campo13 = (EditText)findViewById(R.id.et_campo_13);
		
		et_audio1 = (EditText)findViewById(R.id.et_audio1);
		et_audio2 = (EditText)findViewById(R.id.et_audio2);
		
		
		btn_grabar_audio1 = (Button)findViewById(R.id.btn_grabar_audio1);
		btn_play_audio1 = (Button)findViewById(R.id.btn_play_audio1);
		btn_grabar_audio2 = (Button)findViewById(R.id.btn_grabar_audio2);
		btn_play_audio2 = (Button)findViewById(R.id.btn_play_audio2);

		btn_cargar_imagen_1 = (Button)findViewById(R.id.btn_cargar_imagen_1);
		btn_cargar_imagen_2 = (Button)findViewById(R.id.btn_cargar_imagen_2);
		
		iv_imagen1 = (ImageView)findViewById(R.id.iv_imagen_1);
		iv_imagen2 = (ImageView)findViewById(R.id.iv_imagen_2);
		
		
		btn_siguiente = (LinearLayout)findViewById(R.id.btn_siguiente);
		btn_guardar = (LinearLayout)findViewById(R.id.btn_guardar);
		
		// The label is the no-audio resource string followed by the slot number, for example
		// "<text> 1".
		et_audio1.setText((getResources().getString(R.string.txt_no_audio) + " 1"));
		et_audio2.setText((getResources().getString(R.string.txt_no_audio) + " 2"));
		
		
		//CHECK BOXES
		cb_campo1 = (CheckBox)findViewById(R.id.cb_campo_1);
		cb_campo2 = (CheckBox)findViewById(R.id.cb_campo_2);
		cb_campo3 = (CheckBox)findViewById(R.id.cb_campo_3);
		cb_campo4 = (CheckBox)findViewById(R.id.cb_campo_4);
		cb_campo5 = (CheckBox)findViewById(R.id.cb_campo_5);
		cb_campo6 = (CheckBox)findViewById(R.id.cb_campo_6);
		cb_campo7 = (CheckBox)findViewById(R.id.cb_campo_7);
		cb_campo8 = (CheckBox)findViewById(R.id.cb_campo_8);
		cb_campo9 = (CheckBox)findViewById(R.id.cb_campo_9);
		cb_campo10 = (CheckBox)findViewById(R.id.cb_campo_10);
		cb_campo11 = (CheckBox)findViewById(R.id.cb_campo_11);
		cb_campo12 = (CheckBox)findViewById(R.id.cb_campo_12);
		cb_campo13 = (CheckBox)findViewById(R.id.cb_campo_13);
		
		cb_imagen1 = (CheckBox)findViewById(R.id.cb_imagen_1);
		cb_imagen2 = (CheckBox)findViewById(R.id.cb_imagen_2);
		
		cb_audio1 = (CheckBox)findViewById(R.id.cb_audio_1);
		cb_audio2 = (CheckBox)findViewById(R.id.cb_audio_2);
		
		// This screen always starts in next mode: both next controls are shown and the save
		// control is hidden.
		btn_siguiente.setVisibility(LinearLayout.VISIBLE);
		btn_siguiente_down.setVisibility(Button.VISIBLE);
		btn_guardar.setVisibility(LinearLayout.GONE);

		//Hints
		
	
		et_campo1.setHint(getResources().getIdentifier("txt_"+ array_campos[0], "string", getPackageName()));
		// getIdentifier turns "txt_" plus the field name into a string resource id at run time,
		// for example "txt_nombre2". It returns 0 when no resource has that name.
		et_campo2.setHint(getResources().getIdentifier("txt_"+ array_campos[1], "string", getPackageName()));
		et_campo3.setHint(getResources().getIdentifier("txt_"+ array_campos[2], "string", getPackageName()));
	
		
		et_campo13.setHint(getResources().getIdentifier("txt_"+ array_campos[12], "string", getPackageName()));
		et_campo14.setHint(getResources().getIdentifier("txt_"+ array_campos[13], "string", getPackageName()));
		et_campo15.setHint(getResources().getIdentifier("txt_"+ array_campos[14], "string", getPackageName()));
		
		et_campo16.setHint(getResources().getIdentifier("txt_"+ array_campos[15], "string", getPackageName()));
		et_campo17.setHint(getResources().getIdentifier("txt_"+ array_campos[16], "string", getPackageName()));
		et_campo18.setHint(getResources().getIdentifier("txt_"+ array_campos[17], "string", getPackageName()));
		
		et_campo19.setHint(getResources().getIdentifier("txt_"+ array_campos[18], "string", getPackageName()));
		et_campo20.setHint(getResources().getIdentifier("txt_"+ array_campos[19], "string", getPackageName()));
		et_campo21.setHint(getResources().getIdentifier("txt_"+ array_campos[20], "string", getPackageName()));
		
		et_campo22.setHint(getResources().getIdentifier("txt_"+ array_campos[21], "string", getPackageName()));
		et_campo23.setHint(getResources().getIdentifier("txt_"+ array_campos[22], "string", getPackageName()));
		et_campo24.setHint(getResources().getIdentifier("txt_"+ array_campos[23], "string", getPackageName()));
		
		et_campo25.setHint(getResources().getIdentifier("txt_"+ array_campos[24], "string", getPackageName()));
		et_campo26.setHint(getResources().getIdentifier("txt_"+ array_campos[25], "string", getPackageName()));
		et_campo27.setHint(getResources().getIdentifier("txt_"+ array_campos[26], "string", getPackageName()));
		
		et_campo28.setHint(getResources().getIdentifier("txt_"+ array_campos[27], "string", getPackageName()));
		et_campo29.setHint(getResources().getIdentifier("txt_"+ array_campos[28], "string", getPackageName()));
		et_campo30.setHint(getResources().getIdentifier("txt_"+ array_campos[29], "string", getPackageName()));
		
		et_campo31.setHint(getResources().getIdentifier("txt_"+ array_campos[30], "string", getPackageName()));
		et_campo32.setHint(getResources().getIdentifier("txt_"+ array_campos[31], "string", getPackageName()));
		et_campo33.setHint(getResources().getIdentifier("txt_"+ array_campos[32], "string", getPackageName()));
		
		et_campo34.setHint(getResources().getIdentifier("txt_"+ array_campos[33], "string", getPackageName()));
		et_campo35.setHint(getResources().getIdentifier("txt_"+ array_campos[34], "string", getPackageName()));
		
		
		et_campo4.setHint(getResources().getIdentifier("txt_"+ array_campos[3], "string", getPackageName()));
		// Inputs 4..6 get an email-address keyboard and inputs 7..12 get a phone keypad.
		et_campo4.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

		et_campo5.setHint(getResources().getIdentifier("txt_"+ array_campos[4], "string", getPackageName()));
		et_campo5.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

		et_campo6.setHint(getResources().getIdentifier("txt_"+ array_campos[5], "string", getPackageName()));
		et_campo6.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

		et_campo7.setHint(getResources().getIdentifier("txt_"+ array_campos[6], "string", getPackageName()));
		et_campo7.setInputType(InputType.TYPE_CLASS_PHONE);

		et_campo8.setHint(getResources().getIdentifier("txt_"+ array_campos[7], "string", getPackageName()));
		et_campo8.setInputType(InputType.TYPE_CLASS_PHONE);

		et_campo9.setHint(getResources().getIdentifier("txt_"+ array_campos[8], "string", getPackageName()));
		et_campo9.setInputType(InputType.TYPE_CLASS_PHONE);

		et_campo10.setHint(getResources().getIdentifier("txt_"+ array_campos[9], "string", getPackageName()));
		et_campo10.setInputType(InputType.TYPE_CLASS_PHONE);

		et_campo11.setHint(getResources().getIdentifier("txt_"+ array_campos[10], "string", getPackageName()));
		et_campo11.setInputType(InputType.TYPE_CLASS_PHONE);

		et_campo12.setHint(getResources().getIdentifier("txt_"+ array_campos[11], "string", getPackageName()));
		et_campo12.setInputType(InputType.TYPE_CLASS_PHONE);
		

		
		// Play stays disabled until cargarInfoCampos finds a stored clip or a recording finishes
		// and grabarAudio enables the button.
		btn_play_audio1.setEnabled(false);
		btn_play_audio2.setEnabled(false);
	}
	
	/**
	 * Cargar Información de los campos
	 * @param camposSeleccionados, String con el nombre de los campos de información traido de la db para mostrar
	 */
	public void cargarInfoCampos(String camposSeleccionados){
		// Fills the inputs, image previews and clip labels from the stored "datos" row. It records
		// which files exist in array_files and ticks the boxes whose names appear in
		// camposSeleccionados, counting each tick. When the table is empty it shows a no-data
		// alert instead.
		String msg_cargarInfoCampos = "cargarInfoCampos ";
		// Obtener datos de la db
		SQLiteDatabase bdd = openOrCreateDatabase("myidappdb", MODE_PRIVATE, null);
		// The create-if-not-exists statement below lets the count and read succeed on first run.
		// The table has more columns than this screen reads or writes.
		miBD = new BaseDeDatos(bdd);
		miBD.setTable("create table if not exists datos (" +
												"id varchar(10) not null," +
												"nombre1 varchar(50)," +
												"nombre2 varchar(50)," +
												"nombre3 varchar(50)," +
												"nombre4 varchar(50)," +
												"email1 varchar(40)," +
												"email2 varchar(40)," +
												"email3 varchar(40)," +
												"email4 varchar(40)," +
												"celular1 varchar(20)," +
												"celular2 varchar(20)," +
												"celular3 varchar(20)," +
												"celular4 varchar(20)," +
												"telefono1 varchar(20)," +
												"telefono2 varchar(20)," +
												"telefono3 varchar(20)," +
												"telefono4 varchar(20)," +
												"direccion1 varchar(40)," +
												"direccion2 varchar(40)," +
												"direccion3 varchar(40)," +
												"direccion4 varchar(40)," +
												"ciudad1 varchar(20)," +
												"ciudad2 varchar(20)," +
												"ciudad3 varchar(20)," +
												"ciudad4 varchar(20)," +
												"pais1 varchar(20)," +
												"pais2 varchar(20)," +
												"pais3 varchar(20)," +
												"pais4 varchar(20)," +
												"cargo1 varchar(30)," +
												"cargo2 varchar(30)," +
												"cargo3 varchar(30)," +
												"cargo4 varchar(30)," +
												"empresa1 varchar(50)," +
												"empresa2 varchar(50)," +
												"empresa3 varchar(50)," +
												"empresa4 varchar(50)," +
												"sitioweb1 varchar(50)," +
												"sitioweb2 varchar(50)," +
												"sitioweb3 varchar(50)," +
												"sitioweb4 varchar(50)," +
												"facebook1 varchar(50)," +
												"facebook2 varchar(50)," +
												"facebook3 varchar(50)," +
												"facebook4 varchar(50)," +
												"instagram1 varchar(30)," +
												"instagram2 varchar(30)," +
												"instagram3 varchar(30)," +
												"instagram4 varchar(30)," +
												"skype1 varchar(50)," +
												"skype2 varchar(50)," +
												"skype3 varchar(50)," +
												"skype4 varchar(50)," +
												"imagen1 varchar(50)," +
												"imagen2 varchar(50)," +
												"imagen3 varchar(50)," +
												"imagen4 varchar(50)," +
												"foto1 varchar(50)," +
												"foto2 varchar(50)," +
												"foto3 varchar(50)," +
												"foto4 varchar(50)," +
												"audio1 varchar(60)," +
												"audio2 varchar(60)" +
												");");
		// With no rows, none of the inputs or boxes are filled and conteo_de_campos stays 0, so
		// clickEvent will not save until the user ticks something.
		if(miBD.getNumOfRecords("datos")>0){
			String fields =	"nombre1,nombre2,nombre3,nombre4,email1,email2,email3,email4,celular1,celular2,celular3,celular4,telefono1,telefono2,telefono3,telefono4,direccion1,direccion2,direccion3,direccion4,ciudad1,ciudad2,ciudad3,ciudad4,pais1,pais2,pais3,pais4,cargo1,cargo2,cargo3,cargo4,empresa1,empresa2,empresa3,imagen1,imagen2,imagen3,audio1,audio2";
			// Only the row whose id is "1" is read, and that is the single id guardarCambios ever
			// writes. The 40 columns come back in the order of fields, which matches array_campos.
			List<String[]> responseCampos = miBD.getAllDataByValue("datos", fields, "id", "1");
			if(responseCampos!=null){				
				// Get Info of fields
				et_campo1.setText(responseCampos.get(0)[0]);
				// Column i goes to et_campo(i+1), for indices 0..34.
				et_campo2.setText(responseCampos.get(0)[1]);
				et_campo3.setText(responseCampos.get(0)[2]);
				et_campo4.setText(responseCampos.get(0)[3]);
				et_campo5.setText(responseCampos.get(0)[4]);
				et_campo6.setText(responseCampos.get(0)[5]);
				et_campo7.setText(responseCampos.get(0)[6]);
				et_campo8.setText(responseCampos.get(0)[7]);
				et_campo9.setText(responseCampos.get(0)[8]);
				et_campo10.setText(responseCampos.get(0)[9]);
				et_campo11.setText(responseCampos.get(0)[10]);
				et_campo12.setText(responseCampos.get(0)[11]);
				et_campo13.setText(responseCampos.get(0)[12]);
				et_campo14.setText(responseCampos.get(0)[13]);
				et_campo15.setText(responseCampos.get(0)[14]);
				et_campo16.setText(responseCampos.get(0)[15]);
				et_campo17.setText(responseCampos.get(0)[16]);
				et_campo18.setText(responseCampos.get(0)[17]);
				et_campo19.setText(responseCampos.get(0)[18]);
				et_campo20.setText(responseCampos.get(0)[19]);
				et_campo21.setText(responseCampos.get(0)[20]);
				et_campo22.setText(responseCampos.get(0)[21]);
				et_campo23.setText(responseCampos.get(0)[22]);
				et_campo24.setText(responseCampos.get(0)[23]);
				et_campo25.setText(responseCampos.get(0)[24]);
				et_campo26.setText(responseCampos.get(0)[25]);
				et_campo27.setText(responseCampos.get(0)[26]);
				et_campo28.setText(responseCampos.get(0)[27]);
				et_campo29.setText(responseCampos.get(0)[28]);
				et_campo30.setText(responseCampos.get(0)[29]);
				et_campo31.setText(responseCampos.get(0)[30]);
				et_campo32.setText(responseCampos.get(0)[31]);
				et_campo33.setText(responseCampos.get(0)[32]);
				et_campo34.setText(responseCampos.get(0)[33]);
				et_campo35.setText(responseCampos.get(0)[34]);
				
				// Columns 35..39 are file paths rather than text: three images followed by two
				// audio clips.
				String imagen1ss = responseCampos.get(0)[35];
				String imagen2ss = responseCampos.get(0)[36];
				String imagen3ss = responseCampos.get(0)[37];
				String audio1ss = responseCampos.get(0)[38];
				String audio2ss = responseCampos.get(0)[39];
				// The previous image text is cleared first, so a slot that has no stored path is
				// treated as empty by onCheckboxClicked.
				texto_imagen1 = "";
				texto_imagen2 = "";
				texto_imagen3 = "";
				// A stored image path sets the text that enables its checkbox and the path that
				// guardarCambios writes. It also shows the decoded bitmap and marks upload slot 0.
				if(Utils.notNull(imagen1ss)){
					texto_imagen1 = imagen1ss;
					selectedImagePath1 = imagen1ss;
					iv_imagen1.setImageBitmap(BitmapFactory.decodeFile(imagen1ss));
					array_files[0] = "imagen1";
				}			
				if(Utils.notNull(imagen2ss)){
					texto_imagen2 = imagen2ss;
					selectedImagePath2 = imagen2ss;
					iv_imagen2.setImageBitmap(BitmapFactory.decodeFile(imagen2ss));
					array_files[1] = "imagen2";
				}
				if(Utils.notNull(imagen3ss)){
					texto_imagen3 = imagen3ss;
					selectedImagePath3 = imagen3ss;
					iv_imagen3.setImageBitmap(BitmapFactory.decodeFile(imagen3ss));
					array_files[2] = "imagen3";
				}
				
				Log.i(TAG, msg + "audio 1 " + audio1ss);
				// Audio 1 is checked inline: it must be non-null, must not contain "null" in any
				// case and must be longer than one character. So "", "x" and "NULL" all count as
				// no clip.
				if(audio1ss!= null && !audio1ss.toLowerCase().contains("null") && audio1ss.length()>1){
					audio1Path = audio1ss;
					selectedAudioPath1 = audio1ss;
					btn_play_audio1.setEnabled(true);

					// The clip length is found by briefly opening a MediaPlayer. When create fails
					// it returns null, the duration stays 0 and the label reads "0s". A 12500 ms
					// clip shows "12s" because of the integer division by 1000.
					MediaPlayer mp = MediaPlayer.create(act, Uri.parse(audio1ss));
					int duration = 0;
					if(mp!=null){
						duration = mp.getDuration();
						mp.release();
					}
					durationAudio1 = duration;
					duration = duration/1000;
					et_audio1.setText((getResources().getString(R.string.txt_si_audio) + duration + "s"));
					// Slot 3 queues audio 1 for enviarArchivo.
					array_files[3] = "audio1";
				}else{
					btn_play_audio1.setEnabled(false);
				}
				Log.i(TAG, msg + "audio 2 " + audio2ss);
				// Audio 2 goes through Utils.notNull rather than the inline test used for audio 1,
				// then follows the same duration and label steps.
				if(Utils.notNull(audio2ss)){
					audio2Path = audio2ss;
					selectedAudioPath2 = audio2ss;
					btn_play_audio2.setEnabled(true);
					
					MediaPlayer mp = MediaPlayer.create(act, Uri.parse(audio2Path));
					int duration = 0;
					if(mp!=null){
						duration = mp.getDuration();
						mp.release();
					}
					durationAudio2 = duration;
					duration = duration/1000;
					et_audio2.setText((getResources().getString(R.string.txt_si_audio) + duration + "s"));
					array_files[4] = "audio2";
				}else{
					btn_play_audio2.setEnabled(false);
				}
				
				//Check boxes
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[0])){
					// Each match ticks the box, sets the flag and raises the count, so
					// conteo_de_campos starts out equal to the number of boxes restored. The test
					// is a substring search, so "nombre1,email2" ticks the boxes for nombre1 and
					// email2.
					cb_campo1.setChecked(true);
					arrayCampos[0] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[1])){
					cb_campo2.setChecked(true);
					arrayCampos[1] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[2])){
					cb_campo3.setChecked(true);
					arrayCampos[2] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[3])){
					cb_campo4.setChecked(true);
					arrayCampos[3] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[4])){
					cb_campo5.setChecked(true);
					arrayCampos[4] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[5])){
					cb_campo6.setChecked(true);
					arrayCampos[5] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[6])){
					cb_campo7.setChecked(true);
					arrayCampos[6]  = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[7])){
					cb_campo8.setChecked(true);
					arrayCampos[7]  = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[8])){
					cb_campo9.setChecked(true);
					arrayCampos[8]  = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[9])){
					cb_campo10.setChecked(true);
					arrayCampos[9] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[10])){
					cb_campo11.setChecked(true);
					arrayCampos[10] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[11])){
					cb_campo12.setChecked(true);
					arrayCampos[11] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[12])){
					cb_campo13.setChecked(true);
					arrayCampos[12] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[13])){
					cb_campo14.setChecked(true);
					arrayCampos[13] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[14])){
					cb_campo15.setChecked(true);
					arrayCampos[14] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[15])){
					cb_campo16.setChecked(true);
					arrayCampos[15] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[16])){
					cb_campo17.setChecked(true);
					arrayCampos[16] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[17])){
					cb_campo18.setChecked(true);
					arrayCampos[17] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[18])){
					cb_campo19.setChecked(true);
					arrayCampos[18] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[19])){
					cb_campo20.setChecked(true);
					arrayCampos[19] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[20])){
					cb_campo21.setChecked(true);
					arrayCampos[20] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[21])){
					cb_campo22.setChecked(true);
					arrayCampos[21] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[22])){
					cb_campo23.setChecked(true);
					arrayCampos[22] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[23])){
					cb_campo24.setChecked(true);
					arrayCampos[23] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[24])){
					cb_campo25.setChecked(true);
					arrayCampos[24] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[25])){
					cb_campo26.setChecked(true);
					arrayCampos[25] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[26])){
					cb_campo27.setChecked(true);
					arrayCampos[26] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[27])){
					cb_campo28.setChecked(true);
					arrayCampos[27] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[28])){
					cb_campo29.setChecked(true);
					arrayCampos[28] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[29])){
					cb_campo30.setChecked(true);
					arrayCampos[29] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[30])){
					cb_campo31.setChecked(true);
					arrayCampos[30] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[31])){
					cb_campo32.setChecked(true);
					arrayCampos[31] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[32])){
					cb_campo33.setChecked(true);
					arrayCampos[32] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[33])){
					cb_campo34.setChecked(true);
					arrayCampos[33] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[34])){
					cb_campo35.setChecked(true);
					arrayCampos[34] = 1;
					conteo_de_campos++;
				}
				////////////////////// IMAGENES ////////////////////////////////////////////
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[35])){
					// Image boxes use indices 35..37 and count toward the same MAX_CAMPOS total as
					// the text fields.
					cb_imagen1.setChecked(true);
					arrayCampos[35] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[36])){
					cb_imagen2.setChecked(true);
					arrayCampos[36] = 1;
					conteo_de_campos++;
				}
				if(camposSeleccionados!=null && camposSeleccionados.contains(array_campos[37])){
					cb_imagen3.setChecked(true);
					arrayCampos[37] = 1;
					conteo_de_campos++;
				}
				// The audio boxes are ticked from audioPath instead of the selected list, and they
				// raise only conteo_de_audio.
				if(audioPath!=null && audioPath.contains(array_campos[38])){
					cb_audio1.setChecked(true);
					conteo_de_audio++;
				}
				if(audioPath!=null && audioPath.contains(array_campos[39])){
					cb_audio2.setChecked(true);
					conteo_de_audio++;
				}
				
			}else{
				Log.i(TAG, msg + msg_cargarInfoCampos + "error gettingcampos from DB ");
			}
		}else{
			Log.i(TAG, msg + msg_cargarInfoCampos + "sin Datos grabados ");
			alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_seleccion_campos_sin_info), getResources().getString(R.string.dialog_msj_seleccion_campos_sin_info));
		}
		// Closed on every path, including the empty-table branch.
		miBD.closeDB();
	}
	
	
	/**
	 * Traer los campos previamente seleccionado y guardados En La base de Datos
	 */
	public String obtenerCamposSeleccionados(){
		// Stays null when the profile has no matching row, and cargarInfoCampos then ticks
		// nothing.
		String response = null;
		// Creates "perfiles" if it is missing, so that the lookup below runs even before any
		// profile has been saved.
		SQLiteDatabase bdd = openOrCreateDatabase("myidappdb", MODE_PRIVATE, null);
		miBD = new BaseDeDatos(bdd);
		miBD.setTable("create table if not exists perfiles (" +
				"id varchar(10) not null," +
				"id_nombre varchar(30) not null," +
				"predeterminado varchar(5) not null," +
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
				"audio varchar(60) not null," +
				"fondo varchar(40) not null," +
				"propiedadesbarras varchar(100) not null" +
				");");
		
		// Reads parametro1..12 of the rows whose id_nombre equals idPerfilNombre as text, for
		// example "0" outside edit mode.
		List<String[]> responseCampos = miBD.getAllDataByValueNotBlank("perfiles", "parametro1,parametro2,parametro3,parametro4,parametro5,parametro6,parametro7,parametro8,parametro9,parametro10,parametro11,parametro12", "id_nombre", idPerfilNombre+"");
		if(responseCampos!=null){
			// Only the first row is used, flattened by procesarArray. For example, ["nombre1",
			// "email1"] becomes "nombre1,email1".
			response = procesarArray(responseCampos.get(0));
		}
		miBD.closeDB();
		return response;
	}
	
	
	/**
	 * Guardar los cambios hechos a los datos
	 */
	public void guardarCambios(){
		// Writes every input and file path into row "1" of "datos", updating it when any row
		// exists and inserting it otherwise. When the write reports OK it starts the background
		// step and then the file chain; any other result shows the failure alert.
		String msg_guardarCampos = "Guardarcambios ";
		// The create-if-not-exists statement means the save also works when cargarInfoCampos found
		// no table.
		SQLiteDatabase bdd = openOrCreateDatabase("myidappdb", MODE_PRIVATE, null);
		miBD = new BaseDeDatos(bdd);
		miBD.setTable("create table if not exists datos (" +
												"id varchar(10) not null," +
												"nombre1 varchar(50)," +
												"nombre2 varchar(50)," +
												"nombre3 varchar(50)," +
												"nombre4 varchar(50)," +
												"email1 varchar(40)," +
												"email2 varchar(40)," +
												"email3 varchar(40)," +
												"email4 varchar(40)," +
												"celular1 varchar(20)," +
												"celular2 varchar(20)," +
												"celular3 varchar(20)," +
												"celular4 varchar(20)," +
												"telefono1 varchar(20)," +
												"telefono2 varchar(20)," +
												"telefono3 varchar(20)," +
												"telefono4 varchar(20)," +
												"direccion1 varchar(40)," +
												"direccion2 varchar(40)," +
												"direccion3 varchar(40)," +
												"direccion4 varchar(40)," +
												"ciudad1 varchar(20)," +
												"ciudad2 varchar(20)," +
												"ciudad3 varchar(20)," +
												"ciudad4 varchar(20)," +
												"pais1 varchar(20)," +
												"pais2 varchar(20)," +
												"pais3 varchar(20)," +
												"pais4 varchar(20)," +
												"cargo1 varchar(30)," +
												"cargo2 varchar(30)," +
												"cargo3 varchar(30)," +
												"cargo4 varchar(30)," +
												"empresa1 varchar(50)," +
												"empresa2 varchar(50)," +
												"empresa3 varchar(50)," +
												"empresa4 varchar(50)," +
												"sitioweb1 varchar(50)," +
												"sitioweb2 varchar(50)," +
												"sitioweb3 varchar(50)," +
												"sitioweb4 varchar(50)," +
												"facebook1 varchar(50)," +
												"facebook2 varchar(50)," +
												"facebook3 varchar(50)," +
												"facebook4 varchar(50)," +
												"instagram1 varchar(30)," +
												"instagram2 varchar(30)," +
												"instagram3 varchar(30)," +
												"instagram4 varchar(30)," +
												"skype1 varchar(50)," +
												"skype2 varchar(50)," +
												"skype3 varchar(50)," +
												"skype4 varchar(50)," +
												"imagen1 varchar(50)," +
												"imagen2 varchar(50)," +
												"imagen3 varchar(50)," +
												"imagen4 varchar(50)," +
												"foto1 varchar(50)," +
												"foto2 varchar(50)," +
												"foto3 varchar(50)," +
												"foto4 varchar(50)," +
												"audio1 varchar(60)," +
												"audio2 varchar(60)" +
												");");
		// The values below follow column order: 35 inputs, 3 image paths and 2 audio paths, with
		// "1" last. That final value fills "id=?" in the update and the trailing id column in the
		// insert, so both statements can share one array of 41 values.
		String dbResponse;
		// Los valores siguen el orden de las columnas de abajo, con el id al final
		Object[] valores = new Object[]{
				et_campo1.getText().toString(), et_campo2.getText().toString(), et_campo3.getText().toString(),
				et_campo4.getText().toString(), et_campo5.getText().toString(), et_campo6.getText().toString(),
				et_campo7.getText().toString(), et_campo8.getText().toString(), et_campo9.getText().toString(),
				et_campo10.getText().toString(), et_campo11.getText().toString(), et_campo12.getText().toString(),
				et_campo13.getText().toString(), et_campo14.getText().toString(), et_campo15.getText().toString(),
				et_campo16.getText().toString(), et_campo17.getText().toString(), et_campo18.getText().toString(),
				et_campo19.getText().toString(), et_campo20.getText().toString(), et_campo21.getText().toString(),
				et_campo22.getText().toString(), et_campo23.getText().toString(), et_campo24.getText().toString(),
				et_campo25.getText().toString(), et_campo26.getText().toString(), et_campo27.getText().toString(),
				et_campo28.getText().toString(), et_campo29.getText().toString(), et_campo30.getText().toString(),
				et_campo31.getText().toString(), et_campo32.getText().toString(), et_campo33.getText().toString(),
				et_campo34.getText().toString(), et_campo35.getText().toString(), selectedImagePath1,
				selectedImagePath2, selectedImagePath3, selectedAudioPath1,
				selectedAudioPath2, "1"};
		// The update targets id "1", which is the only row this class writes.
		if(miBD.getNumOfRecords("datos")>0){
			dbResponse = miBD.updateDataFromDB("datos", "nombre1=?,nombre2=?,nombre3=?,nombre4=?,email1=?,email2=?,email3=?,email4=?,celular1=?,celular2=?,celular3=?,celular4=?,telefono1=?,telefono2=?,telefono3=?,telefono4=?,direccion1=?,direccion2=?,direccion3=?,direccion4=?,ciudad1=?,ciudad2=?,ciudad3=?,ciudad4=?,pais1=?,pais2=?,pais3=?,pais4=?,cargo1=?,cargo2=?,cargo3=?,cargo4=?,empresa1=?,empresa2=?,empresa3=?,imagen1=?,imagen2=?,imagen3=?,audio1=?,audio2=?", "id=?", valores);
		}else{
			// The insert lists 41 columns with id last and 41 placeholders, matching valores one
			// to one.
			dbResponse = miBD.addDataToDB("datos", "nombre1,nombre2,nombre3,nombre4,email1,email2,email3,email4,celular1,celular2,celular3,celular4,telefono1,telefono2,telefono3,telefono4,direccion1,direccion2,direccion3,direccion4,ciudad1,ciudad2,ciudad3,ciudad4,pais1,pais2,pais3,pais4,cargo1,cargo2,cargo3,cargo4,empresa1,empresa2,empresa3,imagen1,imagen2,imagen3,audio1,audio2,id", "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", valores);
		}
		Log.i(TAG, msg + msg_guardarCampos+ "dbresponse: " + dbResponse);
		miBD.closeDB();
		
		// The result string from BaseDeDatos is tested for "OK"; anything else shows the failure
		// alert and nothing more happens.
		if(dbResponse.contains("OK")){
			// A cancelable, indeterminate progress dialog, dismissed first thing when the
			// UI-thread callback runs.
			pd = ProgressDialog.show(ctx, "", getResources().getString(R.string.loading_editar_campos), true, true);
			 // The work runs on a plain thread and hands its result back with runOnUiThread,
			 // because dialogs and views may only be touched on the main thread.
			 new Thread(new Runnable() {
    		        public void run() {
    		            final Respuesta res = null;
    		            act.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pd.dismiss();
								if(res!=null){
									Log.i(TAG,msg + msg_guardarCampos+ "postDatos success: " + res.success + " message: " + res.message);
									
									// Only a non-null, successful Respuesta starts the upload
									// chain, with a new progress dialog that enviarArchivo
									// dismisses when the chain ends.
									if(res.success){
										pd = ProgressDialog.show(ctx, "", getResources().getString(R.string.loading_files), true, true);
										handlerSendFiles.sendEmptyMessage(0);
									}else{
										alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_editar_campos_nok), getResources().getString(R.string.dialog_msj_editar_campos_nok) + " Error: "+ res.message);
									}
								}else{
									alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_editar_campos_nok), getResources().getString(R.string.dialog_msj_editar_campos_nok));
								}
								
							}
    		            });
    		        }
    		    }).start();
		}else{
			 alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_editar_campos_nok), getResources().getString(R.string.dialog_msj_editar_campos_nok));
		}
	}

	
	
	/**
	 * Procesar los archivos pendientes uno a uno y, al terminar, pasar al siguiente paso
	 */
	 Handler handlerSendFiles = new Handler(){
			// The handler is built on the main thread with the activity, so each message runs
			// enviarArchivo there and handles one array_files slot.
			public void handleMessage(Message msg) {
				enviarArchivo();
	   	   	 };
	};
	/**
	 * Handles slot conteoFiles-1. An empty slot is skipped by decrementing and posting again. A
	 * filled slot is encoded and sent on a thread, and the counter is decremented only on success.
	 * When the counter reaches 0, or no slot holds an image or audio name, the chosen names are
	 * joined and ActivityMiTarjetaPasoB is opened.
	 */
	public void enviarArchivo(){
		// For example, with only array_files[0] = "imagen1", the calls with conteoFiles 5..2 skip
		// empty slots, the call with 1 handles imagen1, and after a success the call with 0 ends
		// here.
		if(conteoFiles<=0 || (!Utils.procesarArray(array_files).contains("imagen") && !Utils.procesarArray(array_files).contains("audio"))){
			pd.dismiss();
			// Resetting to 5 means the next save starts again from the last slot.
			conteoFiles = 5;		
			stringCampos="";
			
			// The names are joined in index order. For example, flags at 0 and 4 give
			// "nombre1,email1".
			for (int e=0; e < arrayCampos.length; e ++){
				if(arrayCampos[e]==1){
					if (stringCampos.length() > 0) {
						stringCampos = stringCampos+","+array_campos[e];
					} else {
						stringCampos =  array_campos[e];
					}					
				}
			}
			Toast.makeText(ctx,getResources().getString(R.string.dialog_msj_editar_campos_ok), Toast.LENGTH_LONG).show();
			
			// The extras use the same keys that onCreate reads, so the edit-mode state and the
			// audio choice go forward to the next step.
			Intent intent = new Intent(ctx, ActivityMiTarjetaPasoB.class);		
			intent.putExtra("camposseleccionados", stringCampos);
			intent.putExtra("pathdelaudio", audioPath);					
			intent.putExtra("modoedicionactivado", modoEdicion);
			intent.putExtra("patronseleccionado", idPatron);
			intent.putExtra("eselperfilpredeterminado", predeterminado);
			intent.putExtra("iddelnombredelperfil", idPerfilNombre);
			intent.putExtra("iddelatarjeta", idTarjeta);
			startActivity(intent);
		}else{
			// A null slot, or one that Utils.notNull rejects, goes to the skip branch at the end.
			if(Utils.notNull(array_files[conteoFiles-1])){
				String path;
				// Determinar cuál es el archivo a procesar
				if(array_files[conteoFiles-1].contains("imagen")){
					// The digit in the slot name picks the path. An image name without 1 or 2
					// falls through to image 3, and an audio name without 1 is treated as audio 2.
					if(array_files[conteoFiles-1].contains("1")){
						path = selectedImagePath1;
					}else if(array_files[conteoFiles-1].contains("2")){
						path = selectedImagePath2;
					}else{
						path = selectedImagePath3;
					}
				}else{
					if(array_files[conteoFiles-1].contains("1")){
						path = selectedAudioPath1;
					}else{
						path = selectedAudioPath2;
					}
				}
				// A null encoding shows the load alert and posts no further message, so the chain
				// stops with the progress dialog still showing.
				String pictureString = Utils.encodeFileToSend(path);
				if(pictureString!=null){
					 new Thread(new Runnable() {
			    		        public void run() {
			    		            final Respuesta res = null;
			    		            act.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if(res!=null){
												Log.i(TAG,msg + "Guardarfile postFile success: " + res.success + " message: " + res.message);
												
												if(res.success){
													// Decrementing only on success leaves conteoFiles on
													// the failed slot. A later save then starts its
													// chain from that slot and not from 5.
													conteoFiles--;
													handlerSendFiles.sendEmptyMessage(0); //Procesar el siguiente si existe
												}else{
													alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_load_files_nok), getResources().getString(R.string.dialog_msj_load_files_nok) + " Error: "+ res.message);
												}
											}else{
												alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_load_files_nok), getResources().getString(R.string.dialog_msj_load_files_nok));
											}
										}
			    		            });
			    		        }
			    		    }).start();
				}else{
					alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_load_files_nok), getResources().getString(R.string.dialog_msj_load_files_nok));
				}
			}else{
				// An empty slot only moves the counter down and posts the next step.
				conteoFiles--;
				handlerSendFiles.sendEmptyMessage(0); //Procesar el siguiente si existe
			}
			
			
		}
	}

	// /////////////////////////////////////////////////////////////////////
	// ///////////////////////////// AUDIO ///////////////////////////////
	// /////////////////////////////////////////////////////////////////////
	@Override
	public void onPause() {
		// Releasing here frees the microphone and the player while the screen is hidden. Because
		// the fields are nulled, a later stop call finds null and returns early.
		super.onPause();
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}

		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	/**
	 * Frees any recorder or player still held, then cancels the timers so that no auto-stop task
	 * fires against a destroyed activity.
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}

		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		// Cancelar la detención automática pendiente de la grabación y de la reproducción
		if (timerRecording != null) timerRecording.cancel();
		// Each timer is null until its first start, hence the guards.
		if (timerPlaying != null) timerPlaying.cancel();
	}
	
	/**
	 * Posts the text change to the main thread. The audio methods fall back to this when setting
	 * the text directly throws.
	 */
	private void setText(final TextView text,final String value) {
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            text.setText(value);
	        }
	    });
	}
	/**
	 * Posts a label change for one button and enables another. The play callers pass the same
	 * button twice, which sets its label and re-enables it.
	 */
	private void setText(final Button text, final Button toEnable ,final String value) {
	    runOnUiThread(new Runnable() {
			@Override
	        public void run() {
	            text.setText(value);
	            toEnable.setEnabled(true);
	        }
	    });
	}
	
	
	/**
	 * Grabar el audio
	 */
	public void grabarAudio(){
		// Starts or stops recording for the chosen slot, driven by mStartRecording. It is reached
		// from the record buttons and from handlerStop when the 15 s timer fires.
		if(audioSelected==1){
			onRecord(mStartRecording, audio1Path);
			// mStartRecording still holds its old value here, so true means onRecord has just
			// started recording and the button now offers stop.
			if(mStartRecording){
				btn_grabar_audio1.setText(getResources().getString(R.string.btn_stop_audio));
			}else{
				try{
					btn_grabar_audio1.setText(getResources().getString(R.string.btn_grabar_audio));
					btn_play_audio1.setEnabled(true);
					// Cancelling stops the auto-stop task after a manual stop; when handlerStop is
					// the caller, the timer has already fired. The catch posts the button reset
					// through setText instead.
					timerRecording.cancel();
				}catch(Exception e){
					setText(btn_grabar_audio1, btn_play_audio1, getResources().getString(R.string.btn_grabar_audio));
				}
				
			}
		}else if(audioSelected==2){
			onRecord(mStartRecording, audio2Path);
			if(mStartRecording){
				btn_grabar_audio2.setText(getResources().getString(R.string.btn_stop_audio));
			}else{
				try{
					btn_grabar_audio2.setText(getResources().getString(R.string.btn_grabar_audio));
					btn_play_audio2.setEnabled(true);
					timerRecording.cancel();
				}catch(Exception e){
					setText(btn_grabar_audio2, btn_play_audio2, getResources().getString(R.string.btn_grabar_audio));
				}
			}
		}
		// The flag is flipped after either branch, whether or not startRecording managed to start
		// the recorder.
		mStartRecording = !mStartRecording;
	}	

	/**
	 * Sends true to startRecording and false to stopRecording, with the slot's file path.
	 */
	private void onRecord(boolean start, String mFileName) {
		if (start) {
			startRecording(mFileName);
		} else {
			stopRecording(mFileName);
		}
	}

	/**
	 * Empezar la grabación
	 */
	private void startRecording(String mFileName) {
		// MediaRecorder requires this order: source, then output format, then file, then encoder,
		// and all of them before prepare.
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mRecorder.setOutputFile(mFileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		
		try {
			mRecorder.prepare();
		} catch (IOException e) {
			// When prepare fails, the recorder is released and no timer is started, so nothing is
			// recording and no auto-stop is pending.
			e.printStackTrace();
			mRecorder.release();
			mRecorder = null;
			return;
		}	
		mRecorder.start();
		
		// Schedules the automatic stop after TIME_DELAY_RECORDING, which is 15000 ms.
		iniciarTimer(TIME_DELAY_RECORDING);
	}

	
	/**
	 * Detener la grabacion
	 */
	private void stopRecording(String mFileName) {
		// Returns early when no recorder is active, for example after onPause released it or
		// prepare failed.
		if (mRecorder == null) return;
		mRecorder.stop();
		mRecorder.release();
		mRecorder = null;
		//Obtener duración del audio
		MediaPlayer mp = MediaPlayer.create(act, Uri.parse(mFileName));
		// The new file's length is read back through a throwaway MediaPlayer and stays 0 if create
		// returns null. A full 15000 ms take shows as "15s".
		int duration = 0;
		if(mp!=null){
			duration = mp.getDuration();
			mp.release();
		}
		// The chosen slot takes the file as its upload path and stores its length in ms for
		// playback's auto-stop. The label shows whole seconds.
		if(audioSelected==1){
			selectedAudioPath1 = mFileName;
			durationAudio1 = duration;
			duration = duration/1000;
			try{
				et_audio1.setText(getResources().getString(R.string.txt_si_audio) + duration + "s");
			}catch(Exception e){
				setText(et_audio1, getResources().getString(R.string.txt_si_audio) + duration + "s");
			}
			
		}else if(audioSelected==2){
			selectedAudioPath2 = mFileName;
			durationAudio2 = duration;
			duration = duration/1000;
			try{
				et_audio2.setText(getResources().getString(R.string.txt_si_audio) + duration + "s");
			}catch(Exception e){
				setText(et_audio2, getResources().getString(R.string.txt_si_audio) + duration + "s");
			}
		}
	}

	/**
	 * Iniciar el Timer de grabación
	 * Para que se apague automáticamente
	 * @param delay, tiempo que demora en ejecutarse la acción que se quiere realizar
	 */
	public void iniciarTimer(long delay){
		// A new Timer, with its own background thread, is created for every recording.
		timerRecording = new Timer();
		timerRecording.schedule(new stopRecordingAuto(), delay);
	}
	
	/**
	 * Detener la grabación de forma automática
	 */
	class stopRecordingAuto extends TimerTask {
        /**
         * Runs on the Timer's thread, so it only sends a message and leaves the UI work to the
         * main-thread handler.
         */
        public void run() {
        	handlerStop.sendEmptyMessage(0);
        }
    }
	
	// Handler, para actualizar la interfaz desde el hilo del Timer
	Handler handlerStop = new Handler(){
		   	 // Calls grabarAudio with mStartRecording now false, so the current slot's recording
		   	 // is stopped exactly as a button press would stop it.
		   	 public void handleMessage(Message msg) {
		   		 grabarAudio();
		   	 };
		};
	
	// Reproducir un archivo
    public void reproducirAudio(){
    	// Toggles playback of the chosen slot's selected path through mStartPlaying, in the same
    	// way grabarAudio toggles recording. The handler below calls it when the duration timer
    	// fires.
    	if(audioSelected==1){
			onPlay(mStartPlaying, selectedAudioPath1);
			if(mStartPlaying){
				btn_play_audio1.setText(getResources().getString(R.string.btn_stop_audio));
			}else{
				try{
					btn_play_audio1.setText(getResources().getString(R.string.btn_play_audio));
					// Cancels the pending auto-stop after a manual stop; the catch posts the label
					// reset and re-enables the button instead.
					timerPlaying.cancel();
				}catch(Exception e){
					setText(btn_play_audio1, btn_play_audio1, getResources().getString(R.string.btn_play_audio));
				}
				
			}
		}else if(audioSelected==2){
			onPlay(mStartPlaying, selectedAudioPath2);
			if(mStartPlaying){
				btn_play_audio2.setText(getResources().getString(R.string.btn_stop_audio));
			}else{
				try{
					btn_play_audio2.setText(getResources().getString(R.string.btn_play_audio));
					timerPlaying.cancel();
				}catch(Exception e){
					setText(btn_play_audio2, btn_play_audio2, getResources().getString(R.string.btn_play_audio));
				}
			}
		}
		// The flag is flipped after every call, including when startPlaying hit an IOException.
		mStartPlaying = !mStartPlaying;
    }
	
	/**
	 * Sends true to startPlaying with the slot's path, and false to stopPlaying.
	 */
	private void onPlay(boolean start, String mFileName) {
        if (start) {
            startPlaying(mFileName);
        } else {
            stopPlaying();
        }
    }
	
	/**
	 * setDataSource reads the file path and prepare works synchronously, so start can follow at
	 * once. The auto-stop timer runs for AUDIO_DURATION ms, for example 7300 ms for a 7.3 s clip.
	 */
	private void startPlaying(String mFileName) {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mFileName);
            mPlayer.prepare();
            mPlayer.start();
            iniciarTimerPlay(AUDIO_DURATION);
        } catch (IOException e) {
        	// After an IOException no timer is set, and mPlayer is kept until the next stop or
        	// onPause releases it.
        	e.printStackTrace();
        }
    }

    /**
     * Release alone ends playback and frees the player; the early return covers a player already
     * released in onPause.
     */
    private void stopPlaying() {
        if (mPlayer == null) return;
        mPlayer.release();
        mPlayer = null;
    }
    
    /**
	 * Iniciar el Timer de una reproducción
	 * Para que se detenga automáticamente
	 * @param delay, tiempo que demora en ejecutarse la acción que se quiere realizar
	 */
	public void iniciarTimerPlay(long delay){
		// A new Timer is created for each playback, scheduled once for the clip's measured length.
		timerPlaying = new Timer();
		timerPlaying.schedule(new stopPlayAuto(), delay);
	}
	
	/**
	 * Detener la reproducción de forma automática
	 */
	class stopPlayAuto extends TimerTask {
        /**
         * Runs on the Timer thread and only posts to handler, which runs reproducirAudio on the
         * main thread.
         */
        public void run() {
        	handler.sendEmptyMessage(0);
        }
    }
	
	// Handler, para actualizar la interfaz desde el hilo del Timer
	Handler handler = new Handler(){
		   	 // Reached once the clip's length has passed, with mStartPlaying now false, so
		   	 // reproducirAudio stops playback and resets the button.
		   	 public void handleMessage(Message msg) {
		   		reproducirAudio();
		   	 };
		};
		
	
	/**
	 * Clicks
	 * @param v
	 */
	 public void clickEvent(View v){    
	    	// Sends each click to its action by view id. Both next controls need at least one
	    	// ticked field, image or audio box count above 0 before guardarCambios runs.
	    	switch (v.getId()){
	    	case R.id.btn_anterior:
	    		finish();
	    		break;
	    	case R.id.btn_siguiente:
	    		// conteo_de_campos counts field and image ticks only, so a card with just an audio
	    		// tick cannot be saved.
	    		if(conteo_de_campos>0){
	    			guardarCambios();
	    		}else{
	    			alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_seleccion_campos_no_campos), getResources().getString(R.string.dialog_msj_seleccion_campos_no_campos));
	    		}
	    		
	    		break;
	    	case R.id.btn_cargar_imagen_1:
	    		Intent photoPickerIntent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    		// The slot is recorded before the picker opens, because onActivityResult has only
	    		// this field to know which image to fill.
	    		imagenSelected = 0;
		        startActivityForResult(photoPickerIntent1, SELECT_PICTURE);
	    		break;
	    	case R.id.btn_cargar_imagen_2:
	    		Intent photoPickerIntent2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    		imagenSelected = 1;
		        startActivityForResult(photoPickerIntent2, SELECT_PICTURE);
	    		break;
	    	case R.id.btn_grabar_audio1:
	    		// The slot is set before the toggle, so grabarAudio uses this button's path and
	    		// labels.
	    		audioSelected = 1;
	    		grabarAudio();
	    		break;
	    	case R.id.btn_play_audio1:
	    		audioSelected = 1;
	    		// The clip's stored length becomes the auto-stop delay for this playback.
	    		AUDIO_DURATION = durationAudio1;
	    		reproducirAudio();
	    		break;
	    	case R.id.btn_grabar_audio2:
	    		audioSelected = 2;
	    		grabarAudio();
	    		break;
	    	case R.id.btn_play_audio2:
	    		audioSelected = 2;
	    		AUDIO_DURATION = durationAudio2;
	    		reproducirAudio();
	    		break;
	    		
	    	case R.id.btn_siguiente_down:
	    		if(conteo_de_campos>0){
	    			guardarCambios();
	    		}else{
	    			alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_seleccion_campos_no_campos), getResources().getString(R.string.dialog_msj_seleccion_campos_no_campos));
	    		}
	    		
	    		break;
	    	}
	    }
	 
	/**
	 * Resultado al seleccionar imagen
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Handles only the gallery request and only when it succeeded; cancelled picks change
	    // nothing.
	    if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK) {
	        if (data != null) {
	            Uri selectedImage = data.getData();
	            // The file path is read from the DATA column of the picked content URI and then
	            // used directly as a file path.
	            String[] filePathColumn = { MediaStore.Images.Media.DATA };
	            Cursor cursor = getContentResolver().query(selectedImage,
	                    filePathColumn, null, null, null);
	            cursor.moveToFirst();
	            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	            String picturePath = cursor.getString(columnIndex);
	            cursor.close();
	            // imagenSelected from clickEvent picks the slot: 0 and 1 come from the two image
	            // buttons.
	            int index = imagenSelected;
	            Log.i(TAG, msg+ "image index:"+index+" path: "+picturePath);
	            Log.i(TAG, msg+ "Image host : "+selectedImage.getHost());
	            // Each branch sets the upload path and the checkbox text for its slot, then shows
	            // the decoded bitmap.
	            if(index==0){
	            	selectedImagePath1 = picturePath;
	            	texto_imagen1 = picturePath;
	            	iv_imagen1.setImageBitmap(BitmapFactory.decodeFile(picturePath));
	            }else if(index==1){
	            	selectedImagePath2 = picturePath;
	            	texto_imagen2 = picturePath;
	            	iv_imagen2.setImageBitmap(BitmapFactory.decodeFile(picturePath));
	            }else if(index==2){
	            	selectedImagePath3 = picturePath;
	            	texto_imagen3 = picturePath;
	            	iv_imagen3.setImageBitmap(BitmapFactory.decodeFile(picturePath));
	            }
	        }
	    }
	}

	
	/**
	 * Traer el path de la imagen
	 * @param uri
	 * @return
	 */
	public String getPath(Uri uri) {
        // Returns the DATA column value of the first row for the URI; getColumnIndexOrThrow throws
        // when that column is absent.
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
	

	/**
	 * Seleccionar CheckBox
	 * @param view
	 */
	public void onCheckboxClicked(View view) {
	    // Is the view now checked?
	    boolean checked = ((CheckBox) view).isChecked();
	    // By the time this runs, isChecked already reports the new state. At the cap a new tick is
	    // reverted with a toast, while unticks still pass. For example, with 10 selected, ticking
	    // an eleventh box unticks it; unticking one brings the count to 9.
	    if(conteo_de_campos>=MAX_CAMPOS && checked){//La primera condición no es para saber si se excedió el límite de campos, sino si se excedió el limite de cuadros seleccionados
	    	((CheckBox) view).setChecked(false);
	    	Toast.makeText(ctx,getResources().getString(R.string.toast_msj_seleccion_campos_a) + MAX_CAMPOS + getResources().getString(R.string.toast_msj_seleccion_campos_b), Toast.LENGTH_LONG).show();
	    }else{
	    	switch(view.getId()) {
		        case R.id.cb_campo_1:
		        	// A field box can be ticked only while its input has text; otherwise it is
		        	// forced back to unticked and the flag and count stay as they were.
		        	if(et_campo1.getText().toString().length()>0){
		        		if (checked){
		        			arrayCampos[0] = 1;
		        			conteo_de_campos++;
		        	    }else{
		        	    	arrayCampos[0] = 0;
		        	    	conteo_de_campos--;
		        	    }
		        	}else{
		        		((CheckBox) view).setChecked(false);
		        	}
		            break;
		            
		        case R.id.cb_campo_2:
		        	if(et_campo2.getText().toString().length()>0){
		        		if (checked) {
			                arrayCampos[1] = 1;
			                conteo_de_campos++;
			            } else {
			            	arrayCampos[1] = 0;
			            	conteo_de_campos--;
			            }
		        	}else{
		        		((CheckBox) view).setChecked(false);
		        	}
		        	
		            break;
		            
		        case R.id.cb_campo_3:
		        	if(et_campo3.getText().toString().length()>0){
		        		if (checked) {
			                arrayCampos[2] = 1;
			                conteo_de_campos++;
			            } else {
			                 arrayCampos[2] = 0;
			                 conteo_de_campos--;
			            } 
		        	}else{
		        		((CheckBox) view).setChecked(false);
		        	}
		        	break;
		        
		        case R.id.cb_campo_4:
		        	if(et_campo4.getText().toString().length()>0){
		        		if (checked) {
			                arrayCampos[3] = 1;
			                conteo_de_campos++;
			            } else {
			                 arrayCampos[3] = 0;
			                 conteo_de_campos--;
			            } 
		        	}else{
		        		((CheckBox) view).setChecked(false);
		        	}
		        	break;
		        	
		        case R.id.cb_campo_5:
		        	if(et_campo5.getText().toString().length()>0){
		        		if (checked) {
			                arrayCampos[4] = 1;
			                conteo_de_campos++;
			            } else {
			                 arrayCampos[4] = 0;
			                 conteo_de_campos--;
			            } 
		        	}else{
		        		((CheckBox) view).setChecked(false);
		        	}
		        	break;
		            
		        case R.id.cb_campo_6:
		        	if(et_campo6.getText().toString().length()>0){
		        		if (checked) {
			                arrayCampos[5] = 1;
			                conteo_de_campos++;
			            } else {
			                 arrayCampos[5] = 0;
			                 conteo_de_campos--;
			            } 
		        	}else{
		        		((CheckBox) view).setChecked(false);
		        	}
		        	break;
		            
		        case R.id.cb_campo_7:
		        	if(et_campo7.getText().toString().length()>0){
		        		if (checked){
			                arrayCampos[6] = 1;
			                conteo_de_campos++;
			            } else {
			                 arrayCampos[6] = 0;
			                 conteo_de_campos--;
			            }
		        	}else{
		        		((CheckBox) view).setChecked(false);
		        	}
			    	break;
			    	
				case R.id.cb_campo_8:
					if(et_campo8.getText().toString().length()>0){
						if (checked) {
			                arrayCampos[7] = 1;
			                conteo_de_campos++;
			            } else {
			                 arrayCampos[7] = 0;
			                 conteo_de_campos--;
			            }	
					}else{
		        		((CheckBox) view).setChecked(false);
		        	}
			    	break;
				case R.id.cb_campo_9:
					if(et_campo9.getText().toString().length()>0){
						if (checked) {
			                arrayCampos[8] = 1;
			                conteo_de_campos++;
			            } else {
			                 arrayCampos[8] = 0;
			                 conteo_de_campos--;
			            }	
					}else{
		        		((CheckBox) view).setChecked(false);
		        	}
			    	break;
				case R.id.cb_campo_10:
					if(et_campo10.getText().toString().length()>0){
						if (checked) {
			                arrayCampos[9] = 1;
			                conteo_de_campos++;
			            } else {
			                 arrayCampos[9] = 0;
			                 conteo_de_campos--;
			            }
					}else{
		        		((CheckBox) view).setChecked(false);
		        	}
			    	break;
				case R.id.cb_campo_11:
					if(et_campo11.getText().toString().length()>0){
						if (checked) {
			                arrayCampos[10] = 1;
			                conteo_de_campos++;
			            } else {
			                 arrayCampos[10] = 0;
			                 conteo_de_campos--;
			            }
					}else{
		        		((CheckBox) view).setChecked(false);
		        	}
			    	break;
				case R.id.cb_campo_12:
					if(et_campo12.getText().toString().length()>0){
						if (checked) {
			                arrayCampos[11] = 1;
			                conteo_de_campos++;
			            } else {
			                 arrayCampos[11] = 0;
			                 conteo_de_campos--;
			            } 
					}else{
		        		((CheckBox) view).setChecked(false);
		        	}
			    	break;
				case R.id.cb_campo_13:
					if(et_campo13.getText().toString().length()>0){
						if (checked) {
			                arrayCampos[12] = 1;
			                conteo_de_campos++;
			            } else {
			                 arrayCampos[12] = 0;
			                 conteo_de_campos--;
			            }
					}else{
		        		((CheckBox) view).setChecked(false);
		        	}
			    	break;
				
				///IMAGENES
				case R.id.cb_imagen_1:
		        	// An image box needs a path for its slot, loaded from the database or picked
		        	// in the gallery.
		        	if(texto_imagen1.length()>0){
		        		if (checked) {
			                arrayCampos[35] = 1;
			                conteo_de_campos++;
			            } else {
			                 arrayCampos[35] = 0;
			                 conteo_de_campos--;
			            } 
		        	}else{
		        		((CheckBox) view).setChecked(false);
		        	}
		        	break;
		        case R.id.cb_imagen_2:
		        	if(texto_imagen2.length()>0){
		        		if (checked) {
			                arrayCampos[36] = 1;
			                conteo_de_campos++;
			            } else {
			                 arrayCampos[36] = 0;
			                 conteo_de_campos--;
			            }
		        	}else{
		        		((CheckBox) view).setChecked(false);
		        	}
		        	break;
		        	
			   //AUDIO
		       case R.id.cb_audio_1:
		        	// Only one audio box may be ticked at a time. The tick passes only when a clip
		        	// exists for this slot and none is ticked yet, and unticking always passes if
		        	// a clip exists. Ticking audio 2 while audio 1 is ticked unticks it again and
		        	// shows the max-audio toast.
		        	if(selectedAudioPath1.length()>0 && (conteo_de_audio<1 || !checked)){
		        		if (checked) {
			                // Ticking makes this slot's path the single card audio handed to the
			                // next step.
			                audioPath = selectedAudioPath1;
			                conteo_de_audio++;
			            } else {
			            	conteo_de_audio--;
			            }
		        	}else{
		        		((CheckBox) view).setChecked(false);
		        		Toast.makeText(ctx, getResources().getString(R.string.toast_msj_seleccion_max_audio),Toast.LENGTH_LONG).show();
		        	}
		        	break;
		        case R.id.cb_audio_2:
		        	if(selectedAudioPath2.length()>0 && (conteo_de_audio<1 || !checked)){
		        		if (checked) {
			                audioPath = selectedAudioPath2;
			                conteo_de_audio++;
			            } else {
			            	conteo_de_audio--;
			            }
		        	}else{
		        		((CheckBox) view).setChecked(false);
		        		Toast.makeText(ctx, getResources().getString(R.string.toast_msj_seleccion_max_audio),Toast.LENGTH_LONG).show();
		        	}
		        	break;
		        
	    	}
	    	// Logs the running tick count after every click that got past the cap check.
	    	Log.e(TAG, msg+ "conteo de checks:" +conteo_de_campos);
	    }
	}
	
	/**
	 * Joins an array into a comma list by text replacement. Arrays.toString gives "[nombre1,
	 * email1]", and removing spaces and brackets leaves "nombre1,email1". Null entries become
	 * "null", and spaces inside values are removed too.
	 */
	public String procesarArray(String[] array){
		return Arrays.toString(array).replace(" ", "").replace("[", "").replace("]", "").replace(",$", "");
	}	
	
	
}
