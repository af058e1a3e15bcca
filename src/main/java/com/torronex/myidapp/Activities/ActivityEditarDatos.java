/*
 * Screen for editing the single locally stored personal-data record: it loads text fields, up to
 * three images and two audio clips from the datos table, lets the user pick gallery images and
 * record or play two clips, and writes everything back to the row with id 1. onCreate builds the
 * column-name list and the default audio paths, then setupActivity binds the views and
 * cargarInfoCampos fills them. After a successful save, the markers in array_files drive
 * enviarArchivo, which walks the slots from the last one down, one handler message per step, and
 * finishes the activity when no marked slot remains. Recording and playback share audioSelected
 * and two toggle flags, and a Timer posts to a main-thread Handler to stop each one automatically.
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
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityEditarDatos extends Activity {
	/**
	 * Both ctx and act hold this activity; ctx is passed to ProgressDialog and Toast, act to
	 * MediaPlayer.create and the DialogManager alerts.
	 */
	private Context ctx;
	private Activity act;
	/**
	 * TAG is the log tag and msg the prefix on every Log.i entry written by this screen.
	 */
	private String TAG = "myid-app";
	private String msg = "myidapp.acteditardatos ";

	/**
	 * Read once in onCreate to get the usuarioid that names the default audio files.
	 */
	private SharedPreferences pref;
	/**
	 * Progress dialog opened in guardarCambios and dismissed by enviarArchivo on each of its exit
	 * paths, so it must already be showing when the upload chain starts.
	 */
	private ProgressDialog pd;
	/**
	 * Rebuilt from a freshly opened SQLiteDatabase in each load or save, and closed at the end of
	 * that same method.
	 */
	private BaseDeDatos miBD;
	private DialogManager alertas = new DialogManager();

	private Button btn_cargar_imagen_1, btn_cargar_imagen_2,
			btn_cargar_imagen_3, btn_grabar_audio1, btn_grabar_audio2,
			btn_siguiente_down;
	private Button btn_play_audio1, btn_play_audio2;
	private EditText et_campo1, et_campo2, et_campo3, et_campo4, et_campo5,
			et_campo6, et_campo7, et_campo8, et_campo9, et_campo10, et_campo11,
			et_campo12, et_campo13, et_audio1, et_audio2;
	private EditText et_campo14, et_campo15, et_campo16, et_campo17,
			et_campo18, et_campo19, et_campo20, et_campo21, et_campo22,
			et_campo23, et_campo24, et_campo25;
	private EditText et_campo26, et_campo27, et_campo28, et_campo29, et_campo30,
			et_campo31, et_campo32, et_campo33, et_campo34, et_campo35;
	private CheckBox cb_campo1, cb_campo2, cb_campo3, cb_campo4, cb_campo5;
	private CheckBox cb_campo6, cb_campo7, cb_campo8, cb_campo9, cb_campo10,
			cb_campo11, cb_campo12, cb_campo13, cb_audio1, cb_audio2;
	private CheckBox cb_campo14, cb_campo15, cb_campo16, cb_campo17,
			cb_campo18, cb_campo19, cb_campo20, cb_campo21, cb_campo22,
			cb_campo23, cb_campo24, cb_campo25;
	private CheckBox cb_campo26, cb_campo27, cb_campo28, cb_campo29,
			cb_campo30, cb_campo31, cb_campo32, cb_campo33, cb_campo34,
			cb_campo35, cb_imagen1, cb_imagen2, cb_imagen3;
	private LinearLayout btn_siguiente, btn_guardar;
	private TextView activityTitle;
	private ImageView iv_imagen1, iv_imagen2, iv_imagen3;
	/**
	 * File-system paths of the chosen images, taken from MediaStore or from the stored row; they
	 * are saved to imagen1..imagen3 and read back by enviarArchivo.
	 */
	private String selectedImagePath1, selectedImagePath2, selectedImagePath3;
	/**
	 * Set only once a clip is loaded or recorded, so null means there is no clip for that slot;
	 * these values, not audio1Path or audio2Path, are the ones saved to the audio columns.
	 */
	private String selectedAudioPath1, selectedAudioPath2;
	/**
	 * Request code that onActivityResult checks to recognise the gallery picker's reply.
	 */
	private static final int SELECT_PICTURE = 1;
	/**
	 * Zero-based image slot chosen before the picker starts, because the result only arrives later
	 * in onActivityResult: 0 maps to imagen1, 1 to imagen2, 2 to imagen3.
	 */
	private int imagenSelected = 0;
	/**
	 * durationAudio1 and durationAudio2 are in milliseconds; audioSelected (1 or 2) routes the
	 * shared record and play code; AUDIO_DURATION is copied from the matching duration just before
	 * playback and used as the auto-stop delay; conteoFiles counts down from 5, the size of
	 * array_files.
	 */
	private int durationAudio1 = 0, durationAudio2 = 0, audioSelected = 1,
			AUDIO_DURATION = 0, conteoFiles = 5;
	/**
	 * array_campos holds 60 column names whose order matches the form fields used for hints.
	 * array_files has five slots, 0–2 for images and 3–4 for audio, each holding a marker such as
	 * "imagen1" or "audio2" once that file exists, and null otherwise.
	 */
	private String[] array_campos, array_files;
	/**
	 * Static, so it is shared by every instance; it is reset from preferences in each onCreate.
	 */
	private static String idUser = "";

	// VARIABLES AUDIOS
	private boolean mStartRecording = true, mStartPlaying = true;
	/**
	 * Non-null only between a start and its stop; both stop paths and the lifecycle methods
	 * release it and set it back to null.
	 */
	private MediaRecorder mRecorder = null;
	private MediaPlayer mPlayer = null;
	/**
	 * Default recording targets built in onCreate; cargarInfoCampos replaces them with stored
	 * paths when the row already has audio.
	 */
	private static String audio1Path = null, audio2Path = null;
	/**
	 * Recording auto-stop delay in milliseconds, that is 15 seconds.
	 */
	private long TIME_DELAY_RECORDING = 15000;
	/**
	 * A new Timer is created for each start; it is cancelled on a manual stop and in onDestroy.
	 */
	private Timer timerPlaying, timerRecording;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_seleccionar_campos);
		ctx = this;
		act = this;

		pref = getSharedPreferences("myidapp", Context.MODE_PRIVATE);

		// Splitting gives 60 names in groups of four per kind; index i supplies the hint key for
		// field i+1, so index 4, email1, gives the hint of et_campo5.
		array_campos = "nombre1,nombre2,nombre3,nombre4,email1,email2,email3,email4,celular1,celular2,celular3,celular4,telefono1,telefono2,telefono3,telefono4,direccion1,direccion2,direccion3,direccion4,ciudad1,ciudad2,ciudad3,ciudad4,pais1,pais2,pais3,pais4,cargo1,cargo2,cargo3,cargo4,empresa1,empresa2,empresa3,empresa4,sitioweb1,sitioweb2,sitioweb3,sitioweb4,facebook1,facebook2,facebook3,facebook4,instagram1,instagram2,instagram3,instagram4,skype1,skype2,skype3,skype4,imagen1,imagen2,imagen3,imagen4,foto1,foto2,foto3,foto4"
				.split(",");

		// All five slots stay null until a file is loaded from the row or picked or recorded on
		// this screen.
		array_files = new String[5];

		// Falls back to an empty string when no user id has been saved.
		idUser = pref.getString("usuarioid", "");
		// With idUser "42" the first clip becomes <external storage>/media/42_audio1.3gp.
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/media/";
		audio1Path = path + idUser + "_audio1.3gp";
		audio2Path = path + idUser + "_audio2.3gp";
		Log.i(TAG, msg + "oncreate audio 1 " + audio1Path);

		// Bound here because setupActivity hides it along with the other next button.
		btn_siguiente_down = (Button) findViewById(R.id.btn_siguiente_down);

		// setupActivity must run first, since cargarInfoCampos writes into the views it binds.
		setupActivity();
		cargarInfoCampos();

	}

	/**
	 * SETUP ACTIVITY PARA INICIALIZAR LOS BOTONES
	 */
	public void setupActivity() {
		activityTitle = (TextView) findViewById(R.id.tv_barra_superior_titulo);

		et_campo1 = (EditText) findViewById(R.id.et_campo_1);
		et_campo2 = (EditText) findViewById(R.id.et_campo_2);
		et_campo3 = (EditText) findViewById(R.id.et_campo_3);
		et_campo4 = (EditText) findViewById(R.id.et_campo_4);
		et_campo5 = (EditText) findViewById(R.id.et_campo_5);
		et_campo6 = (EditText) findViewById(R.id.et_campo_6);
		et_campo7 = (EditText) findViewById(R.id.et_campo_7);
		et_campo8 = (EditText) findViewById(R.id.et_campo_8);
		et_campo9 = (EditText) findViewById(R.id.et_campo_9);
		et_campo10 = (EditText) findViewById(R.id.et_campo_10);
		et_campo11 = (EditText) findViewById(R.id.et_campo_11);
		et_campo12 = (EditText) findViewById(R.id.et_campo_12);
		et_campo13 = (EditText) findViewById(R.id.et_campo_13);
		et_audio1 = (EditText) findViewById(R.id.et_audio1);
		et_audio2 = (EditText) findViewById(R.id.et_audio2);
		btn_grabar_audio1 = (Button) findViewById(R.id.btn_grabar_audio1);
		btn_play_audio1 = (Button) findViewById(R.id.btn_play_audio1);
		btn_grabar_audio2 = (Button) findViewById(R.id.btn_grabar_audio2);
		btn_play_audio2 = (Button) findViewById(R.id.btn_play_audio2);
		btn_cargar_imagen_1 = (Button) findViewById(R.id.btn_cargar_imagen_1);
		btn_cargar_imagen_2 = (Button) findViewById(R.id.btn_cargar_imagen_2);

		iv_imagen1 = (ImageView) findViewById(R.id.iv_imagen_1);
		iv_imagen2 = (ImageView) findViewById(R.id.iv_imagen_2);
		btn_siguiente = (LinearLayout) findViewById(R.id.btn_siguiente);
		btn_guardar = (LinearLayout) findViewById(R.id.btn_guardar);

		// Default "no audio" labels with the clip number; cargarInfoCampos or stopRecording later
		// replaces them with a duration label.
		et_audio1.setText(getResources().getString(R.string.txt_no_audio) + " 1");
		et_audio2.setText(getResources().getString(R.string.txt_no_audio) + " 2");

		cb_campo1 = (CheckBox) findViewById(R.id.cb_campo_1);
		cb_campo2 = (CheckBox) findViewById(R.id.cb_campo_2);
		cb_campo3 = (CheckBox) findViewById(R.id.cb_campo_3);
		cb_campo4 = (CheckBox) findViewById(R.id.cb_campo_4);
		cb_campo5 = (CheckBox) findViewById(R.id.cb_campo_5);
		cb_campo6 = (CheckBox) findViewById(R.id.cb_campo_6);
		cb_campo7 = (CheckBox) findViewById(R.id.cb_campo_7);
		cb_campo8 = (CheckBox) findViewById(R.id.cb_campo_8);
		cb_campo9 = (CheckBox) findViewById(R.id.cb_campo_9);
		cb_campo10 = (CheckBox) findViewById(R.id.cb_campo_10);
		cb_campo11 = (CheckBox) findViewById(R.id.cb_campo_11);
		cb_campo12 = (CheckBox) findViewById(R.id.cb_campo_12);
		cb_campo13 = (CheckBox) findViewById(R.id.cb_campo_13);
		cb_imagen1 = (CheckBox) findViewById(R.id.cb_imagen_1);
		cb_imagen2 = (CheckBox) findViewById(R.id.cb_imagen_2);
		cb_audio1 = (CheckBox) findViewById(R.id.cb_audio_1);
		cb_audio2 = (CheckBox) findViewById(R.id.cb_audio_2);

		// Edit mode: both next buttons are hidden and only the save button is shown.
		btn_siguiente.setVisibility(View.GONE);
		btn_siguiente_down.setVisibility(View.GONE);
		btn_guardar.setVisibility(View.VISIBLE);

		// getIdentifier looks up a string resource named txt_ plus the column, for example
		// txt_nombre1 for the first field, and the id it returns is passed to setHint(int).
		activityTitle.setText(getResources().getString(R.string.titulo_editar_datos));
		et_campo1.setHint(getResources().getIdentifier("txt_" + array_campos[0],
				"string", getPackageName()));
		et_campo2.setHint(getResources().getIdentifier("txt_" + array_campos[1],
				"string", getPackageName()));
		et_campo3.setHint(getResources().getIdentifier("txt_" + array_campos[2],
				"string", getPackageName()));
		et_campo13.setHint(getResources().getIdentifier("txt_"
				+ array_campos[12], "string", getPackageName()));
		et_campo14.setHint(getResources().getIdentifier("txt_"
				+ array_campos[13], "string", getPackageName()));
		et_campo15.setHint(getResources().getIdentifier("txt_"
				+ array_campos[14], "string", getPackageName()));
		et_campo16.setHint(getResources().getIdentifier("txt_"
				+ array_campos[15], "string", getPackageName()));
		et_campo17.setHint(getResources().getIdentifier("txt_"
				+ array_campos[16], "string", getPackageName()));
		et_campo18.setHint(getResources().getIdentifier("txt_"
				+ array_campos[17], "string", getPackageName()));
		et_campo19.setHint(getResources().getIdentifier("txt_"
				+ array_campos[18], "string", getPackageName()));
		et_campo20.setHint(getResources().getIdentifier("txt_"
				+ array_campos[19], "string", getPackageName()));
		et_campo21.setHint(getResources().getIdentifier("txt_"
				+ array_campos[20], "string", getPackageName()));
		et_campo22.setHint(getResources().getIdentifier("txt_"
				+ array_campos[21], "string", getPackageName()));
		et_campo23.setHint(getResources().getIdentifier("txt_"
				+ array_campos[22], "string", getPackageName()));
		et_campo24.setHint(getResources().getIdentifier("txt_"
				+ array_campos[23], "string", getPackageName()));
		et_campo25.setHint(getResources().getIdentifier("txt_"
				+ array_campos[24], "string", getPackageName()));
		et_campo26.setHint(getResources().getIdentifier("txt_"
				+ array_campos[25], "string", getPackageName()));
		et_campo27.setHint(getResources().getIdentifier("txt_"
				+ array_campos[26], "string", getPackageName()));
		et_campo28.setHint(getResources().getIdentifier("txt_"
				+ array_campos[27], "string", getPackageName()));
		et_campo29.setHint(getResources().getIdentifier("txt_"
				+ array_campos[28], "string", getPackageName()));
		et_campo30.setHint(getResources().getIdentifier("txt_"
				+ array_campos[29], "string", getPackageName()));
		et_campo31.setHint(getResources().getIdentifier("txt_"
				+ array_campos[30], "string", getPackageName()));
		et_campo32.setHint(getResources().getIdentifier("txt_"
				+ array_campos[31], "string", getPackageName()));
		et_campo33.setHint(getResources().getIdentifier("txt_"
				+ array_campos[32], "string", getPackageName()));
		et_campo34.setHint(getResources().getIdentifier("txt_"
				+ array_campos[33], "string", getPackageName()));
		et_campo35.setHint(getResources().getIdentifier("txt_"
				+ array_campos[34], "string", getPackageName()));

		et_campo4.setHint(getResources().getIdentifier("txt_" + array_campos[3],
				"string", getPackageName()));
		// Fields 4 to 6 get the email-address keyboard; fields 7 to 12 below get the phone
		// keyboard.
		et_campo4.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		et_campo5.setHint(getResources().getIdentifier("txt_" + array_campos[4],
				"string", getPackageName()));
		et_campo5.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		et_campo6.setHint(getResources().getIdentifier("txt_" + array_campos[5],
				"string", getPackageName()));
		et_campo6.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		et_campo7.setHint(getResources().getIdentifier("txt_" + array_campos[6],
				"string", getPackageName()));
		et_campo7.setInputType(InputType.TYPE_CLASS_PHONE);
		et_campo8.setHint(getResources().getIdentifier("txt_" + array_campos[7],
				"string", getPackageName()));
		et_campo8.setInputType(InputType.TYPE_CLASS_PHONE);
		et_campo9.setHint(getResources().getIdentifier("txt_" + array_campos[8],
				"string", getPackageName()));
		et_campo9.setInputType(InputType.TYPE_CLASS_PHONE);
		et_campo10.setHint(getResources().getIdentifier("txt_"
				+ array_campos[9], "string", getPackageName()));
		et_campo10.setInputType(InputType.TYPE_CLASS_PHONE);
		et_campo11.setHint(getResources().getIdentifier("txt_"
				+ array_campos[10], "string", getPackageName()));
		et_campo11.setInputType(InputType.TYPE_CLASS_PHONE);
		et_campo12.setHint(getResources().getIdentifier("txt_"
				+ array_campos[11], "string", getPackageName()));
		et_campo12.setInputType(InputType.TYPE_CLASS_PHONE);

		// The checkboxes are turned off, so on this screen they only display and cannot be
		// toggled.
		cb_campo1.setEnabled(false);
		cb_campo2.setEnabled(false);
		cb_campo3.setEnabled(false);
		cb_campo4.setEnabled(false);
		cb_campo5.setEnabled(false);
		cb_campo6.setEnabled(false);
		cb_campo7.setEnabled(false);
		cb_campo8.setEnabled(false);
		cb_campo9.setEnabled(false);
		cb_campo10.setEnabled(false);
		cb_campo11.setEnabled(false);
		cb_campo12.setEnabled(false);
		cb_campo13.setEnabled(false);
		cb_campo14.setEnabled(false);
		cb_campo15.setEnabled(false);
		cb_campo16.setEnabled(false);
		cb_campo17.setEnabled(false);
		cb_campo18.setEnabled(false);
		cb_campo19.setEnabled(false);
		cb_campo20.setEnabled(false);
		cb_campo21.setEnabled(false);
		cb_campo22.setEnabled(false);
		cb_campo23.setEnabled(false);
		cb_campo24.setEnabled(false);
		cb_campo25.setEnabled(false);
		cb_campo26.setEnabled(false);
		cb_campo27.setEnabled(false);
		cb_campo28.setEnabled(false);
		cb_campo29.setEnabled(false);
		cb_campo30.setEnabled(false);
		cb_campo31.setEnabled(false);
		cb_campo32.setEnabled(false);
		cb_campo33.setEnabled(false);
		cb_campo34.setEnabled(false);
		cb_campo35.setEnabled(false);
		cb_imagen1.setEnabled(false);
		cb_imagen2.setEnabled(false);
		cb_imagen3.setEnabled(false);
		cb_audio1.setEnabled(false);
		cb_audio2.setEnabled(false);

		// Play stays disabled until a clip is known; loading a stored clip or finishing a
		// recording turns it on.
		btn_play_audio1.setEnabled(false);
		btn_play_audio2.setEnabled(false);

	}

	/**
	 * CARGAR INFO BASE DE DATOS
	 */
	public void cargarInfoCampos() {
		// The same database is opened on each load, and CREATE TABLE IF NOT EXISTS makes sure the
		// 63-column table (id, the 60 form columns, audio1 and audio2) exists before it is read.
		SQLiteDatabase bdd = openOrCreateDatabase("myidappdb",
				Context.MODE_PRIVATE, null);
		miBD = new BaseDeDatos(bdd);
		miBD.setTable("create table if not exists datos (id varchar(10) not null,nombre1 varchar(50),nombre2 varchar(50),nombre3 varchar(50),nombre4 varchar(50),email1 varchar(40),email2 varchar(40),email3 varchar(40),email4 varchar(40),celular1 varchar(20),celular2 varchar(20),celular3 varchar(20),celular4 varchar(20),telefono1 varchar(20),telefono2 varchar(20),telefono3 varchar(20),telefono4 varchar(20),direccion1 varchar(40),direccion2 varchar(40),direccion3 varchar(40),direccion4 varchar(40),ciudad1 varchar(20),ciudad2 varchar(20),ciudad3 varchar(20),ciudad4 varchar(20),pais1 varchar(20),pais2 varchar(20),pais3 varchar(20),pais4 varchar(20),cargo1 varchar(30),cargo2 varchar(30),cargo3 varchar(30),cargo4 varchar(30),empresa1 varchar(50),empresa2 varchar(50),empresa3 varchar(50),empresa4 varchar(50),sitioweb1 varchar(50),sitioweb2 varchar(50),sitioweb3 varchar(50),sitioweb4 varchar(50),facebook1 varchar(50),facebook2 varchar(50),facebook3 varchar(50),facebook4 varchar(50),instagram1 varchar(30),instagram2 varchar(30),instagram3 varchar(30),instagram4 varchar(30),skype1 varchar(50),skype2 varchar(50),skype3 varchar(50),skype4 varchar(50),imagen1 varchar(50),imagen2 varchar(50),imagen3 varchar(50),imagen4 varchar(50),foto1 varchar(50),foto2 varchar(50),foto3 varchar(50),foto4 varchar(50),audio1 varchar(60),audio2 varchar(60));");

		// Reads only when the table holds at least one row; otherwise the form keeps its empty
		// fields and default labels.
		if (miBD.getNumOfRecords("datos") > 0) {
			// Asks for 40 columns with id and 1 as the filter: 35 text columns from nombre1
			// through empresa3, then imagen1 to imagen3, then audio1 and audio2. That places
			// indices 0–34 in et_campo1 to et_campo35, 35–37 in the image paths and 38–39 in the
			// audio paths.
			List<String[]> responseCampos = miBD.getAllDataByValue(
					"datos",
					"nombre1,nombre2,nombre3,nombre4,email1,email2,email3,email4,celular1,celular2,celular3,celular4,telefono1,telefono2,telefono3,telefono4,direccion1,direccion2,direccion3,direccion4,ciudad1,ciudad2,ciudad3,ciudad4,pais1,pais2,pais3,pais4,cargo1,cargo2,cargo3,cargo4,empresa1,empresa2,empresa3,imagen1,imagen2,imagen3,audio1,audio2",
					"id", "1");
			// A null result is only logged, so the form stays empty.
			if (responseCampos != null) {
				et_campo1.setText(responseCampos.get(0)[0]);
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

				// For example, if the first row holds "/sdcard/a.jpg" at index 35, that path is
				// shown in iv_imagen1 and later uploaded as imagen1.
				String picPath1 = responseCampos.get(0)[35];
				String picPath2 = responseCampos.get(0)[36];
				String picPath3 = responseCampos.get(0)[37];
				String audio1PathTemp = responseCampos.get(0)[38];
				String audio2PathTemp = responseCampos.get(0)[39];

				Log.i(TAG, msg + "audio 1 " + audio1PathTemp);

				// The stored path replaces the default audio1Path, so later playback and
				// re-recording both use the file kept in the row.
				if (Utils.notNull(audio1PathTemp)) {
					audio1Path = audio1PathTemp;
					selectedAudioPath1 = audio1PathTemp;
					btn_play_audio1.setEnabled(true);
					// Probes the clip's length: MediaPlayer.create returns null when it cannot
					// open the file, and then the duration stays 0 and the label reads 0s. The
					// probe player is released at once.
					MediaPlayer mp = MediaPlayer.create(act,
							Uri.parse(audio1Path));
					int duration = 0;
					if (mp != null) {
						duration = mp.getDuration();
						mp.release();
					}
					// Milliseconds are kept for the playback timer, while the label uses whole
					// seconds from integer division; 9800 ms is shown as 9s.
					durationAudio1 = duration;
					duration = duration / 1000;
					et_audio1.setText(getResources().getString(
							R.string.txt_si_audio)
							+ duration + "s");
					// Marks slot 3 so that the upload chain includes this clip.
					array_files[3] = "audio1";

				} else {
					btn_play_audio1.setEnabled(false);
				}
				Log.i(TAG, msg + "audio 2 " + audio2PathTemp);
				if (Utils.notNull(audio2PathTemp)) {
					audio2Path = audio2PathTemp;
					selectedAudioPath2 = audio2PathTemp;
					btn_play_audio2.setEnabled(true);
					MediaPlayer mp = MediaPlayer.create(act,
							Uri.parse(audio2Path));
					int duration = 0;
					if (mp != null) {
						duration = mp.getDuration();
						mp.release();
					}
					durationAudio2 = duration;
					duration = duration / 1000;
					et_audio2.setText(getResources().getString(
							R.string.txt_si_audio)
							+ duration + "s");
					array_files[4] = "audio2";
				} else {
					btn_play_audio2.setEnabled(false);
				}

				// Each image is decoded from its path and shown, and its slot in array_files is
				// marked for upload.
				if (Utils.notNull(picPath1)) {
					selectedImagePath1 = picPath1;
					iv_imagen1.setImageBitmap(BitmapFactory
							.decodeFile(picPath1));
					Log.i(TAG, msg + "image 1 " + picPath1);
					array_files[0] = "imagen1";
				}
				if (Utils.notNull(picPath2)) {
					selectedImagePath2 = picPath2;
					iv_imagen2.setImageBitmap(BitmapFactory
							.decodeFile(picPath2));
					Log.i(TAG, msg + "image 2 " + picPath2);
					array_files[1] = "imagen2";
				}
				if (Utils.notNull(picPath3)) {
					selectedImagePath3 = picPath3;
					iv_imagen3.setImageBitmap(BitmapFactory
							.decodeFile(picPath3));
					Log.i(TAG, msg + "image 3 " + picPath3);
					array_files[2] = "imagen3";
				}

			} else {
				Log.i(TAG, msg + "cargarInfoCampos error gettingcampos from DB ");
			}

		} else {
			Log.i(TAG, msg + "cargarInfoCampos sin Datos grabados ");
		}
		// The connection is closed on every branch, including when the table is empty.
		miBD.closeDB();
	}

	/**
	 * Guardar cambios en la base de datos local
	 */
	public void guardarCambios() {

		// Save reopens the database and makes sure the table exists, exactly as loading does, so
		// it works on a first run too.
		SQLiteDatabase bdd = openOrCreateDatabase("myidappdb",
				Context.MODE_PRIVATE, null);
		miBD = new BaseDeDatos(bdd);
		miBD.setTable("create table if not exists datos (id varchar(10) not null,nombre1 varchar(50),nombre2 varchar(50),nombre3 varchar(50),nombre4 varchar(50),email1 varchar(40),email2 varchar(40),email3 varchar(40),email4 varchar(40),celular1 varchar(20),celular2 varchar(20),celular3 varchar(20),celular4 varchar(20),telefono1 varchar(20),telefono2 varchar(20),telefono3 varchar(20),telefono4 varchar(20),direccion1 varchar(40),direccion2 varchar(40),direccion3 varchar(40),direccion4 varchar(40),ciudad1 varchar(20),ciudad2 varchar(20),ciudad3 varchar(20),ciudad4 varchar(20),pais1 varchar(20),pais2 varchar(20),pais3 varchar(20),pais4 varchar(20),cargo1 varchar(30),cargo2 varchar(30),cargo3 varchar(30),cargo4 varchar(30),empresa1 varchar(50),empresa2 varchar(50),empresa3 varchar(50),empresa4 varchar(50),sitioweb1 varchar(50),sitioweb2 varchar(50),sitioweb3 varchar(50),sitioweb4 varchar(50),facebook1 varchar(50),facebook2 varchar(50),facebook3 varchar(50),facebook4 varchar(50),instagram1 varchar(30),instagram2 varchar(30),instagram3 varchar(30),instagram4 varchar(30),skype1 varchar(50),skype2 varchar(50),skype3 varchar(50),skype4 varchar(50),imagen1 varchar(50),imagen2 varchar(50),imagen3 varchar(50),imagen4 varchar(50),foto1 varchar(50),foto2 varchar(50),foto3 varchar(50),foto4 varchar(50),audio1 varchar(60),audio2 varchar(60));");

		String dbResponse = "";

		// This screen only ever writes the row with id '1'. If any row exists it updates id='1';
		// otherwise it inserts that row. The values follow the column order below, the id last.
		Object[] valores = new Object[] {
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
				selectedAudioPath2, "1" };
		// Both statements bind the same valores. UPDATE fills its 40 SET placeholders and then
		// binds the final "1" to id=?, while INSERT lists id last among 41 columns with 41
		// placeholders, so the order of valores must match both column lists.
		if (miBD.getNumOfRecords("datos") > 0) {
			dbResponse = miBD.updateDataFromDB(
					"datos",
					"nombre1=?,nombre2=?,nombre3=?,nombre4=?,email1=?,email2=?,email3=?,email4=?,celular1=?,celular2=?,celular3=?,celular4=?,telefono1=?,telefono2=?,telefono3=?,telefono4=?,direccion1=?,direccion2=?,direccion3=?,direccion4=?,ciudad1=?,ciudad2=?,ciudad3=?,ciudad4=?,pais1=?,pais2=?,pais3=?,pais4=?,cargo1=?,cargo2=?,cargo3=?,cargo4=?,empresa1=?,empresa2=?,empresa3=?,imagen1=?,imagen2=?,imagen3=?,audio1=?,audio2=?",
					"id=?", valores);
		} else {
			dbResponse = miBD.addDataToDB(
					"datos",
					"nombre1,nombre2,nombre3,nombre4,email1,email2,email3,email4,celular1,celular2,celular3,celular4,telefono1,telefono2,telefono3,telefono4,direccion1,direccion2,direccion3,direccion4,ciudad1,ciudad2,ciudad3,ciudad4,pais1,pais2,pais3,pais4,cargo1,cargo2,cargo3,cargo4,empresa1,empresa2,empresa3,imagen1,imagen2,imagen3,audio1,audio2,id",
					"(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					valores);
		}
		Log.i(TAG, msg + "Guardarcambios dbresponse: " + dbResponse);
		// The database is closed before any dialog is shown or any work is started.
		miBD.closeDB();
		// The save counts as done only when the text returned by BaseDeDatos contains OK; any
		// other reply shows the failure alert and starts no upload.
		if (dbResponse.contains("OK")) {
			// Indeterminate and cancelable dialog; it is kept in pd so that the upload chain can
			// dismiss it later.
			pd = ProgressDialog
					.show(ctx,
							"",
							getResources().getString(
									R.string.loading_editar_campos), true, true);
			new Thread(new Runnable() {
				public void run() {
					final Respuesta res = null;
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							if (res != null) {
								Log.i(TAG, msg
										+ "Guardarcambios postDatos success: "
										+ res.success + " message: "
										+ res.message);
								if (res.success) {
									pd = ProgressDialog
											.show(ctx,
													"",
													getResources()
															.getString(
																	R.string.loading_files),
													true, true);
									// Starts the upload chain through the handler, so
									// enviarArchivo runs on the main thread.
									handlerSendFiles.sendEmptyMessage(0);
								} else {
									alertas.showAlertOk(
											act,
											getResources()
													.getString(
															R.string.dialog_titulo_editar_campos_nok),
											getResources()
													.getString(
															R.string.dialog_msj_editar_campos_nok)
													+ " Error: " + res.message);
								}
							} else {
								alertas.showAlertOk(
										act,
										getResources()
												.getString(
														R.string.dialog_titulo_editar_campos_nok),
										getResources().getString(
												R.string.dialog_msj_editar_campos_nok));
							}
						}
					});
				}
			}).start();
		} else {
			alertas.showAlertOk(
					act,
					getResources().getString(
							R.string.dialog_titulo_editar_campos_nok),
					getResources().getString(
							R.string.dialog_msj_editar_campos_nok));
		}

	}

	/**
	 * ENVIAR ARCHIVOS - imagenes y audios
	 * */
	public void enviarArchivo() {
		// The chain goes on while conteoFiles is above zero and the text that Utils.procesarArray
		// builds from array_files still mentions an image or audio marker. Otherwise it ends
		// through the finishing branch.
		if (conteoFiles > 0
				&& (Utils.procesarArray(array_files).contains("imagen") || Utils
						.procesarArray(array_files).contains("audio"))) {
			// Slots are visited from index conteoFiles-1 down, so audio2, audio1, imagen3,
			// imagen2, imagen1. An empty slot is skipped by decrementing the count and posting the
			// next step.
			if (Utils.notNull(array_files[conteoFiles - 1])) {
				String path = "";
				// The marker picks the path: an image marker with 1 or 2 maps to that image path
				// and any other image marker to the third; an audio marker with 1 maps to the
				// first clip, anything else to the second.
				if (array_files[conteoFiles - 1].contains("imagen")) {
					if (array_files[conteoFiles - 1].contains("1")) {
						path = selectedImagePath1;
					} else if (array_files[conteoFiles - 1].contains("2")) {
						path = selectedImagePath2;
					} else {
						path = selectedImagePath3;
					}
				} else {
					if (array_files[conteoFiles - 1].contains("1")) {
						path = selectedAudioPath1;
					} else {
						path = selectedAudioPath2;
					}
				}
				// A null encoding stops the chain: the dialog is closed, an alert is shown and the
				// counter is not moved.
				String file = Utils.encodeFileToSend(path);

				if (file != null) {
					new Thread(new Runnable() {
						public void run() {
							final Respuesta res = null;
							runOnUiThread(new Runnable() {
								public void run() {
									if (res != null) {
										Log.i(TAG,
												msg
														+ "Guardarfile postFile success: "
														+ res.success
														+ " message: "
														+ res.message);
										if (res.success) {
											// After a successful upload the counter moves down one
											// slot and the next step is posted. With only audio1
											// and imagen1 marked, the steps run 5→4 (empty), 4→3
											// (audio1), 3→2, 2→1 (empty), 1→0 (imagen1), then the
											// finishing branch.
											conteoFiles--;
											handlerSendFiles.sendEmptyMessage(0);
										} else {
											pd.dismiss();
											alertas.showAlertOk(
													act,
													getResources()
															.getString(
																	R.string.dialog_titulo_load_files_nok),
													getResources()
															.getString(
																	R.string.dialog_msj_load_files_nok)
															+ " Error: "
															+ res.message);
										}
									} else {
										pd.dismiss();
										alertas.showAlertOk(
												act,
												getResources()
														.getString(
																R.string.dialog_titulo_load_files_nok),
												getResources()
														.getString(
																R.string.dialog_msj_load_files_nok));
									}
								}
							});
						}
					}).start();
				} else {
					pd.dismiss();
					alertas.showAlertOk(
							act,
							getResources().getString(R.string.dialog_titulo_load_files_nok),
						getResources().getString(R.string.dialog_msj_load_files_nok));
				}
			} else {
				conteoFiles--;
				handlerSendFiles.sendEmptyMessage(0);
			}
		} else {
			// Nothing left to send: the dialog is closed, a success toast is shown and the screen
			// finishes.
			pd.dismiss();

			Toast.makeText(ctx,
					getResources().getString(R.string.dialog_msj_editar_campos_ok),
					Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	/**
	 * Created during construction on the main thread, so handleMessage runs enviarArchivo there.
	 * Posting a message for each step lets the previous call return before the next one starts.
	 */
	Handler handlerSendFiles = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			enviarArchivo();
		}
	};

	/*************************** AUDIOS WORK *****************************/

	@Override
	public void onPause() {
		super.onPause();
		// Releasing here frees the microphone and the player when the screen goes to the
		// background. Because mRecorder is then null, a later stopRecording returns early.
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}

		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}

		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		// Cancela la detención automática pendiente de la grabación y de la reproducción.
		if (timerRecording != null) {
			timerRecording.cancel();
		}
		if (timerPlaying != null) {
			timerPlaying.cancel();
		}
	}

	/**
	 * Posts the update to the UI thread; the catch blocks below use it when setting the text
	 * directly throws.
	 */
	private void setText(final TextView text, final String value) {
		runOnUiThread(new Runnable() {
			public void run() {
				text.setText(value);
			}
		});
	}

	/**
	 * Like the single-view overload, and it also enables toEnable in the same UI-thread step.
	 */
	private void setText(final Button text, final Button toEnable,
			final String value) {
		runOnUiThread(new Runnable() {
			public void run() {
				text.setText(value);
				toEnable.setEnabled(true);
			}
		});
	}

	/**
	 * Dispatches on the toggle flag that grabarAudio passes in.
	 */
	private void onRecord(boolean start, String mFileName) {
		if (start) {
			startRecording(mFileName);
		} else {
			stopRecording(mFileName);
		}
	}

	/**
	 * Source and format are set before the encoder, and the output file before prepare, the order
	 * MediaRecorder requires. If prepare fails, the recorder is released and nulled and no
	 * auto-stop timer is started.
	 */
	private void startRecording(String mFileName) {
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mRecorder.setOutputFile(mFileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		try {
			mRecorder.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			mRecorder.release();
			mRecorder = null;
			return;
		}

		mRecorder.start();
		// Schedules the automatic stop TIME_DELAY_RECORDING milliseconds after the start.
		iniciarTimer(TIME_DELAY_RECORDING);
	}

	private void stopRecording(String mFileName) {
		// Sin grabadora (liberada en onPause o sin preparar) no hay nada que detener.
		if (mRecorder == null) {
			return;
		}
		// Stops and releases the recorder, then opens the new file with a throwaway MediaPlayer
		// only to read its length.
		mRecorder.stop();
		mRecorder.release();
		mRecorder = null;
		MediaPlayer mp = MediaPlayer.create(act, Uri.parse(mFileName));
		int duration = 0;
		if (mp != null) {
			duration = mp.getDuration();
			mp.release();
		}
		// audioSelected routes the result into slot 1 or 2: the path, the duration in
		// milliseconds, the array_files marker and the label in whole seconds.
		if (audioSelected == 1) {
			selectedAudioPath1 = mFileName;
			durationAudio1 = duration;
			duration = duration / 1000;
			array_files[3] = "audio1";
			try {

				// The direct update is tried first; if it throws, the same text is posted to the
				// UI thread instead.
				et_audio1.setText(getResources()
						.getString(R.string.txt_si_audio) + duration + "s");
			} catch (Exception e) {
				setText(
						et_audio1,
						getResources().getString(R.string.txt_si_audio)
								+ duration + "s");
			}

		} else if (audioSelected == 2) {
			selectedAudioPath2 = mFileName;
			durationAudio2 = duration;
			duration = duration / 1000;
			array_files[4] = "audio2";
			try {

				et_audio2.setText(getResources()
						.getString(R.string.txt_si_audio) + duration + "s");
			} catch (Exception e) {
				setText(
						et_audio2,
						getResources().getString(R.string.txt_si_audio)
								+ duration + "s");
			}
		}
	}

	/**
	 * Runs on the Timer's own thread, so it only sends a message and leaves the views to
	 * handlerStop on the main thread.
	 */
	class stopRecordingAuto extends TimerTask {
		public void run() {

			handlerStop.sendEmptyMessage(0);

		};
	}

	/**
	 * A fresh Timer per recording; the reference is kept so that a manual stop or onDestroy can
	 * cancel it.
	 */
	public void iniciarTimer(long delay) {
		timerRecording = new Timer();
		timerRecording.schedule(new stopRecordingAuto(), delay);

	}

	/**
	 * Runs grabarAudio on the main thread. While recording, mStartRecording is false, so this call
	 * stops it: pressed at t=0, the clip is stopped at 15 s and the flag flips back to true.
	 */
	Handler handlerStop = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			grabarAudio();
		}
	};

	/**
	 * Each call either starts or stops, depending on mStartRecording, and swaps the button text
	 * between its stop and record labels.
	 */
	public void grabarAudio() {
		if (audioSelected == 1) {
			onRecord(mStartRecording, audio1Path);
			if (mStartRecording) {
				btn_grabar_audio1.setText(getResources().getString(
						R.string.btn_stop_audio));

			} else {
				try {
					btn_grabar_audio1.setText(getResources().getString(
							R.string.btn_grabar_audio));
					btn_play_audio1.setEnabled(true);
					// Cancelling matters after a manual stop: otherwise the pending task would
					// call grabarAudio with the flag already true and start a new recording.
					timerRecording.cancel();
				} catch (Exception e) {
					setText(
							btn_grabar_audio1,
							btn_play_audio1,
							getResources()
									.getString(R.string.btn_grabar_audio));
				}
			}
		} else if (audioSelected == 2) {
			onRecord(mStartRecording, audio2Path);
			if (mStartRecording) {
				btn_grabar_audio2.setText(getResources().getString(
						R.string.btn_stop_audio));
			} else {
				try {
					btn_grabar_audio2.setText(getResources().getString(
							R.string.btn_grabar_audio));
					btn_play_audio2.setEnabled(true);
					timerRecording.cancel();
				} catch (Exception e) {
					setText(
							btn_grabar_audio2,
							btn_play_audio2,
							getResources()
									.getString(R.string.btn_grabar_audio));
				}
			}
		}
		// Flipped after every call, so each button press or timer message alternates between start
		// and stop.
		mStartRecording = !mStartRecording;
	}

	/**
	 * Dispatches on the toggle flag that reproducirAudio passes in.
	 */
	private void onPlay(boolean start, String mFileName) {
		if (start) {
			startPlaying(mFileName);
		} else {
			stopPlaying();
		}
	}

	/**
	 * prepare is synchronous here, and the auto-stop timer is scheduled only after start succeeds,
	 * with AUDIO_DURATION milliseconds as its delay.
	 */
	private void startPlaying(String mFileName) {
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(mFileName);
			mPlayer.prepare();
			mPlayer.start();

			iniciarTimerPlay(AUDIO_DURATION);

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs on the Timer's thread and hands the stop over to the main-thread handler through a
	 * message.
	 */
	class stopPlayAuto extends TimerTask {
		public void run() {

			handler.sendEmptyMessage(0);

		};
	}

	/**
	 * A fresh Timer per playback, kept so that a manual stop can cancel it.
	 */
	public void iniciarTimerPlay(long delay) {
		timerPlaying = new Timer();
		timerPlaying.schedule(new stopPlayAuto(), delay);

	}

	/**
	 * Calls reproducirAudio on the main thread; with mStartPlaying false during playback, this
	 * stops it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			reproducirAudio();
		}
	};

	/**
	 * Each call starts or stops playback of the selected clip, depending on mStartPlaying, and
	 * swaps the play button's label.
	 */
	public void reproducirAudio() {
		if (audioSelected == 1) {
			onPlay(mStartPlaying, audio1Path);
			if (mStartPlaying) {
				btn_play_audio1.setText(getResources().getString(
						R.string.btn_stop_audio));

			} else {
				try {
					btn_play_audio1.setText(getResources().getString(
							R.string.btn_play_audio));
					// Cancelling after a manual stop keeps the pending task from calling
					// reproducirAudio again and restarting the clip.
					timerPlaying.cancel();
				} catch (Exception e) {
					e.printStackTrace();
					setText(
							btn_play_audio1,
							btn_play_audio1,
							getResources().getString(R.string.btn_play_audio));
				}
			}
		} else if (audioSelected == 2) {
			onPlay(mStartPlaying, audio2Path);
			if (mStartPlaying) {
				btn_play_audio2.setText(getResources().getString(
						R.string.btn_stop_audio));
			} else {
				try {
					btn_play_audio2.setText(getResources().getString(
							R.string.btn_play_audio));
					timerPlaying.cancel();
				} catch (Exception e) {
					e.printStackTrace();
					setText(
							btn_play_audio2,
							btn_play_audio2,
							getResources().getString(R.string.btn_play_audio));
				}
			}
		}
		// Flipped after every call, so presses and timer messages alternate between start and
		// stop.
		mStartPlaying = !mStartPlaying;
	}

	/**
	 * Releasing the player ends playback; the null check covers a player already released in
	 * onPause.
	 */
	private void stopPlaying() {
		if (mPlayer == null) {
			return;
		}
		mPlayer.release();
		mPlayer = null;

	}

	/**
	 * FUNCION ONCLICK PARA LOS BOTONES DE LA ACTIVIDAD
	 * 
	 * @param v
	 */
	public void clickEvent(View v) {
		// Dispatches on the clicked view's id; both navigation buttons simply finish the screen.
		Intent i;
		switch (v.getId()) {
		case R.id.btn_anterior:
			finish();
			break;
		case R.id.btn_siguiente:
			finish();
			break;
		case R.id.btn_guardar:
			guardarCambios();
			break;
		case R.id.btn_cargar_imagen_1:
			// The slot index is set before the picker launches, because the result only arrives
			// later in onActivityResult.
			i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			imagenSelected = 0;
			startActivityForResult(i, SELECT_PICTURE);
			break;
		case R.id.btn_cargar_imagen_2:
			i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			imagenSelected = 1;
			startActivityForResult(i, SELECT_PICTURE);
			break;
		case R.id.btn_grabar_audio1:
			audioSelected = 1;
			grabarAudio();

			break;
		// The slot's duration is copied in so that the auto-stop delay matches this clip.
		case R.id.btn_play_audio1:
			audioSelected = 1;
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
		default:
			break;

		}
	}

	/**
	 * MANEJO ARCHIVOS, SELECCION DE IMAGENES
	 * 
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only successful picker replies that carry data are handled; cancelled picks change
		// nothing.
		if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK
				&& null != data) {

			Uri selectedImage = data.getData();

			// The content URI is turned into a file path by querying its MediaStore DATA column
			// through the content resolver.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();

			// The slot chosen in clickEvent decides which image path, preview and array_files
			// marker receive the pick.
			int index = imagenSelected;

			Log.i(TAG, msg + "image index:" + index + " path: " + picturePath);
			Log.i(TAG, msg + "Image host : " + selectedImage.getHost());

			if (index == 0) {
				selectedImagePath1 = picturePath;
				iv_imagen1.setImageBitmap(BitmapFactory
						.decodeFile(picturePath));
				array_files[0] = "imagen1";
			} else if (index == 1) {
				selectedImagePath2 = picturePath;
				iv_imagen2.setImageBitmap(BitmapFactory
						.decodeFile(picturePath));
				array_files[1] = "imagen2";
			} else if (index == 2) {
				selectedImagePath3 = picturePath;
				iv_imagen3.setImageBitmap(BitmapFactory
						.decodeFile(picturePath));
				array_files[2] = "imagen3";
			}
		}
	}

	/**
	 * GET PATH DE LA IMAGEN SELECCIONADA
	 * 
	 * @param uri
	 * @return String path
	 */
	public String getPath(Uri uri) {
		// Does the same DATA lookup through managedQuery; getColumnIndexOrThrow throws
		// IllegalArgumentException when the column is absent.
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();

		return cursor.getString(column_index);
	}

}
