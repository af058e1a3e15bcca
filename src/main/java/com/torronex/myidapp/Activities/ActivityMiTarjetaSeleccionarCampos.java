/*
 * Lets the user fill in thirteen text fields and two pictures for one of four profiles, pick which
 * of them go on a card, save the values in a local SQLite row, upload them, and then open the
 * design screen. onCreate maps the profile number to fifteen column names in array_campos. Each
 * index i there pairs with flag arrayCampos[i], with text box i+1 (or a picture) and with one
 * checkbox, and conteo_de_campos holds the number of set flags. cargarInfoCampos fills the form
 * from the datos row and ticks the boxes that obtenerCamposSeleccionados reads from the perfiles
 * row. The next buttons run guardarCambios, which writes the row, posts the texts on a worker
 * thread and then, through handlerSendFiles, lets enviarArchivo upload each picture in turn before
 * it starts the next activity. Pictures pass through the image chooser, a rotate step and a crop
 * step, and onActivityResult chains these steps.
 */
package com.torronex.myidapp.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.CropImage;
import com.android.camera.CropImageIntentBuilder;
import com.android.camera.RotaImage;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.torronex.myidapp.Controllers.BaseDeDatos;
import com.torronex.myidapp.Models.Respuesta;
import com.torronex.myidapp.R;
import com.torronex.myidapp.Utilities.DialogManager;
import com.torronex.myidapp.Utilities.StaticData;
import com.torronex.myidapp.Utilities.Utils;
import com.torronex.myidapp.Utilities.WebHelper;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

/**
 * Implements ImageChooserListener so that the chooser started in chooseImage reports back through
 * onImageChosen or onError on this activity.
 */
public class ActivityMiTarjetaSeleccionarCampos extends Activity implements
		ImageChooserListener {
	private Activity act;
	private Context ctx;
	/**
	 * Replaced by each database method (cargarInfoCampos, obtenerCamposSeleccionados,
	 * guardarCambios), and each of them opens its own connection and closes it before returning.
	 */
	private BaseDeDatos miBD;
	/**
	 * The "myidapp" preferences supply the user id and the data-row id, and carry the picture
	 * paths from guardarCambios to enviarArchivo.
	 */
	private SharedPreferences pref;

	private Button btn_siguiente_down;
	private EditText et_campo1, et_campo2, et_campo3, et_campo4, et_campo5,
			et_campo6, et_campo7, et_campo8, et_campo9, et_campo10, et_campo11,
			et_campo12, et_campo13;
	private CheckBox cb_campo1, cb_campo2, cb_campo3, cb_campo4, cb_campo5,
			cb_campo6, cb_campo7, cb_campo8, cb_campo9, cb_campo10, cb_campo11,
			cb_campo12, cb_campo13, cb_imagen1, cb_imagen2;
	private Button btn_cargar_imagen_1, btn_cargar_imagen_2, btn_cargar_imagen_3, btn_grabar_audio1, btn_play_audio1, btn_grabar_audio2, btn_play_audio2;
	private LinearLayout btn_siguiente, btn_guardar;
	private ImageView iv_imagen1, iv_imagen2, iv_imagen3;
	private TextView tv_barra_superior_titulo;

	/**
	 * Number of 1s in arrayCampos. It must be above zero before the next buttons save anything,
	 * and taps and typing may raise it only while it is below MAX_CAMPOS.
	 */
	private int conteo_de_campos = 0;
	/**
	 * Countdown over the array_files slots during upload: slot conteoFiles-1 is handled, so slot 1
	 * goes first and slot 0 second. It is reset to 2 only when the chain reaches its end.
	 */
	private int conteoFiles = 2;
	/**
	 * Fifteen selection flags (0 or 1), in the same order as array_campos: indices 0–12 are the
	 * text boxes, 13 the first picture and 14 the second.
	 */
	private int[] arrayCampos;
	private int conteo_de_audio = 0;
	/**
	 * Cap used by the text watchers and onCheckboxClicked. With twelve fields selected, neither
	 * typing nor tapping can add a thirteenth.
	 */
	private int MAX_CAMPOS = 12;
	private int durationAudio1 = 0;
	private int durationAudio2 = 0;
	private int AUDIO_DURATION = 0;
	private int audioSelected = 1;
	/**
	 * 0 means the first picture (column index 13) and 1 the second (index 14). The chooser, rotate
	 * and crop results use it to decide which slot they fill, so it is saved across recreation.
	 */
	private int imagenSelected = 0;
	/**
	 * Profile number from the extras; the values 1 to 4 pick the column suffix in onCreate.
	 */
	private int idPerfilNombre = 0;
	/**
	 * The pattern from the extras in edit mode, or -1 otherwise. It is only passed on to the
	 * design screen.
	 */
	private int idPatron;
	private String nombrePerfil = "";
	/**
	 * Comma list of this profile's fifteen column names. guardarCambios also uses it as the insert
	 * column list, so its order must match the order of the values there.
	 */
	private String listaDeCampos = "";
	private String predeterminado = "no";
	private String idTarjeta = "0";
	private String propiedadesBarras;
	private String stringCampos;

	private static String selectedAudioPath1 = "";
	private static String selectedAudioPath2 = "";
	private static String audioPath = "";
	/**
	 * Static, so the value is shared by every instance of this activity in the process.
	 * setupActivity clears both paths on each creation. Path 1 belongs to the imagen column and
	 * path 2 to the foto column.
	 */
	private static String selectedImagePath1 = "";
	private static String selectedImagePath2 = "";
	private static String audio1Path = null;
	private static String audio2Path = null;
	private static String idUser = "";

	private String TAG = "myid-app";
	private String msg = "myidapp.selectCampos ";
	private final static int SELECT_PICTURE = 1;
	private static int REQUEST_PICTURE = 1;
	/**
	 * Request code for the crop stage; the crop result returns under it.
	 */
	private static int REQUEST_CROP_PICTURE = 2;
	/**
	 * Request code for the rotate stage, which leads into the crop stage.
	 */
	private static int REQUEST_ROTA_PICTURE = 3;
	/**
	 * Non-empty only while a picture path exists. onCheckboxClicked lets an image box change only
	 * when its text here is set.
	 */
	private String texto_imagen1 = "", texto_imagen2 = "", texto_imagen3 = "";
	private boolean modoEdicion;

	private Timer timerRecording, timerPlaying;

	private DialogManager alertas = new DialogManager();

	/**
	 * Reused twice: first while the texts are posted, then while the files upload. Every end of
	 * the chain dismisses it.
	 */
	private ProgressDialog pd;
	/**
	 * Fifteen column names such as "nombre2" or "foto2", built in onCreate from listaDeCampos.
	 */
	private String[] array_campos;
	/**
	 * Slot 0 receives the imagen column name and slot 1 the foto column name once a picture exists
	 * for them. enviarArchivo only visits slots 1 and 0.
	 */
	private String[] array_files;

	private boolean mStartRecording = true;
	private boolean mStartPlaying = true;

	private MediaRecorder mRecorder = null;
	private MediaPlayer mPlayer = null;

	private long TIME_DELAY_RECORDING = 15000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seleccionar_campos);

		ctx = this;
		act = this;
		// StaticData is set up once per process, on the first screen that finds its context
		// missing.
		if (StaticData.appContext == null) StaticData.init(ctx);

		pref = getSharedPreferences("myidapp",
				Context.MODE_PRIVATE);
		// Fifteen entries: thirteen text fields plus two pictures.
		arrayCampos = new int[15];
		array_files = new String[5];

		idUser = pref.getString("usuarioid", "");
		btn_siguiente_down = (Button) findViewById(R.id.btn_siguiente_down);
		tv_barra_superior_titulo = (TextView) findViewById(R.id.tv_barra_superior_titulo);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			modoEdicion = extras.getBoolean("modoedicionactivado", false);
			propiedadesBarras = extras.getString("propiedadesdelasbarras");
			nombrePerfil = extras.getString("nombredelperfil", "");
			idPerfilNombre = extras.getInt("iddelnombredelperfil", 0);
			predeterminado = extras.getString("eselperfilpredeterminado", "no");
			idTarjeta = extras.getString("iddelatarjeta", "0");

			// The profile name is placed in front of the title string.
			tv_barra_superior_titulo.setText(nombrePerfil + ""
					+ getResources().getString(R.string.titulo_seleccionar_campos));

			// Example: idPerfilNombre 3 gives "nombre3,email3,…,imagen3,foto3". Positions 0–12
			// must stay in the same order as et_campo1..13, and 13/14 as the two pictures.
			switch (idPerfilNombre) {
				case 1:
					listaDeCampos = "nombre1,email1,celular1,telefono1,direccion1,ciudad1,pais1,cargo1,empresa1,sitioweb1,facebook1,instagram1,skype1,imagen1,foto1";
					break;
				case 2:
					listaDeCampos = "nombre2,email2,celular2,telefono2,direccion2,ciudad2,pais2,cargo2,empresa2,sitioweb2,facebook2,instagram2,skype2,imagen2,foto2";
					break;
				case 3:
					listaDeCampos = "nombre3,email3,celular3,telefono3,direccion3,ciudad3,pais3,cargo3,empresa3,sitioweb3,facebook3,instagram3,skype3,imagen3,foto3";
					break;
				case 4:
					listaDeCampos = "nombre4,email4,celular4,telefono4,direccion4,ciudad4,pais4,cargo4,empresa4,sitioweb4,facebook4,instagram4,skype4,imagen4,foto4";
					break;
			}

			// Splitting one of the four lists gives exactly fifteen names, and the later code
			// indexes them up to 14.
			array_campos = listaDeCampos.split(",");

			if (modoEdicion) {
				idPatron = extras.getInt("patronseleccionado", 0);
			} else {
				idPatron = -1;
			}
		}

		// setupActivity must run first, because cargarInfoCampos writes into the views it binds.
		// obtenerCamposSeleccionados runs, and closes its connection, before cargarInfoCampos
		// opens its own.
		setupActivity();
		cargarInfoCampos(obtenerCamposSeleccionados());
	}

	/**
	 * To keep values after rotation
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Only the picture column names and the chooser state are kept. A crop result that arrives
		// after recreation still needs the names for its file, and reinitializeImageChooser needs
		// chooser_type and media_path.
		savedInstanceState.putString("array_campos13", array_campos[13]);
		savedInstanceState.putString("array_campos14", array_campos[14]);
		savedInstanceState.putInt("imagenSelected", imagenSelected);
		savedInstanceState.putInt("chooser_type", chooserType);
		savedInstanceState.putString("media_path", filePath);
		savedInstanceState.putString("propiedadesdelasbarras", propiedadesBarras);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Overwrites the two picture names that onCreate has just rebuilt from the extras, and
		// imagenSelected tells the next result which slot to fill.
		array_campos[13] = savedInstanceState.getString("array_campos13", "");
		array_campos[14] = savedInstanceState.getString("array_campos14", "");
		imagenSelected = savedInstanceState.getInt("imagenSelected", 0);
		propiedadesBarras = savedInstanceState.getString("propiedadesdelasbarras");

		// The keys are checked first, so a bundle without chooser state leaves the fields at their
		// defaults.
		if (savedInstanceState.containsKey("chooser_type")) {
			chooserType = savedInstanceState.getInt("chooser_type");
		}

		if (savedInstanceState.containsKey("media_path")) {
			filePath = savedInstanceState.getString("media_path");
		}
	}

	/*
	 * FUNCTION OF SETUP
	 */

	/**
	 * Function to setup the content of the activity (fields, buttons, etc)
	 */
	public void setupActivity() {
		// Clears paths that another instance may have left in these static fields.
		// cargarInfoCampos sets them again from the stored row.
		selectedImagePath1 = "";
		selectedImagePath2 = "";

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

		btn_cargar_imagen_1 = (Button) findViewById(R.id.btn_cargar_imagen_1);
		btn_cargar_imagen_2 = (Button) findViewById(R.id.btn_cargar_imagen_2);
		iv_imagen1 = (ImageView) findViewById(R.id.iv_imagen_1);
		iv_imagen2 = (ImageView) findViewById(R.id.iv_imagen_2);
		btn_siguiente = (LinearLayout) findViewById(R.id.btn_siguiente);
		btn_guardar = (LinearLayout) findViewById(R.id.btn_guardar);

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

		// This screen always moves forward: both next buttons are shown and the save bar is
		// hidden.
		btn_siguiente.setVisibility(View.VISIBLE);
		btn_siguiente_down.setVisibility(View.VISIBLE);
		btn_guardar.setVisibility(View.GONE);
	}

	/**
	 * Function to <br>
	 * LOAD THE INFORMATION FROM THE DATABASE
	 *
	 * @param camposSeleccionados: String with fields preselected.
	 */
	public void cargarInfoCampos(String camposSeleccionados) {
		// Database
		SQLiteDatabase bdd = openOrCreateDatabase("myidappdb",
				Context.MODE_PRIVATE, null);
		// Wraps the connection; it is closed again after the load, before the listeners are
		// attached.
		miBD = new BaseDeDatos(bdd);
		// Creates the table on first run. It holds four copies of each field, one per profile
		// suffix, plus two audio columns, in a single row keyed by id.
		miBD.setTable("create table if not exists datos (id varchar(10) not null,nombre1 varchar(50),nombre2 varchar(50),nombre3 varchar(50),nombre4 varchar(50),email1 varchar(40),email2 varchar(40),email3 varchar(40),email4 varchar(40),celular1 varchar(20),celular2 varchar(20),celular3 varchar(20),celular4 varchar(20),telefono1 varchar(20),telefono2 varchar(20),telefono3 varchar(20),telefono4 varchar(20),direccion1 varchar(40),direccion2 varchar(40),direccion3 varchar(40),direccion4 varchar(40),ciudad1 varchar(20),ciudad2 varchar(20),ciudad3 varchar(20),ciudad4 varchar(20),pais1 varchar(20),pais2 varchar(20),pais3 varchar(20),pais4 varchar(20),cargo1 varchar(30),cargo2 varchar(30),cargo3 varchar(30),cargo4 varchar(30),empresa1 varchar(50),empresa2 varchar(50),empresa3 varchar(50),empresa4 varchar(50),sitioweb1 varchar(50),sitioweb2 varchar(50),sitioweb3 varchar(50),sitioweb4 varchar(50),facebook1 varchar(50),facebook2 varchar(50),facebook3 varchar(50),facebook4 varchar(50),instagram1 varchar(30),instagram2 varchar(30),instagram3 varchar(30),instagram4 varchar(30),skype1 varchar(50),skype2 varchar(50),skype3 varchar(50),skype4 varchar(50),imagen1 varchar(50),imagen2 varchar(50),imagen3 varchar(50),imagen4 varchar(50),foto1 varchar(50),foto2 varchar(50),foto3 varchar(50),foto4 varchar(50),audio1 varchar(60),audio2 varchar(60));");

		// With no rows at all, nothing is filled and the user only sees an alert.
		if (miBD.getNumOfRecords("datos") > 0) {
			// Reads only this profile's fifteen columns from the row whose id is the stored data
			// id (default "1"). Only the first returned row is used.
			List<String[]> responseCampos = miBD.getAllDataByValue("datos",
					listaDeCampos, "id",
					pref.getString("usuarioiddedatos", "1"));
			if (responseCampos != null) {
				// Text boxes 1–13 take values 0–12 when Utils.notNull accepts them. The watchers
				// are added only after this fill, so loading does not tick boxes or change the
				// count.
				if (Utils.notNull(responseCampos.get(0)[0])) {
					et_campo1.setText(responseCampos.get(0)[0]);
				}

				if (Utils.notNull(responseCampos.get(0)[1])) {
					et_campo2.setText(responseCampos.get(0)[1]);
				}

				if (Utils.notNull(responseCampos.get(0)[2])) {
					et_campo3.setText(responseCampos.get(0)[2]);
				}

				if (Utils.notNull(responseCampos.get(0)[3])) {
					et_campo4.setText(responseCampos.get(0)[3]);
				}

				if (Utils.notNull(responseCampos.get(0)[4])) {
					et_campo5.setText(responseCampos.get(0)[4]);
				}

				if (Utils.notNull(responseCampos.get(0)[5])) {
					et_campo6.setText(responseCampos.get(0)[5]);
				}

				if (Utils.notNull(responseCampos.get(0)[6])) {
					et_campo7.setText(responseCampos.get(0)[6]);
				}

				if (Utils.notNull(responseCampos.get(0)[7])) {
					et_campo8.setText(responseCampos.get(0)[7]);
				}

				if (Utils.notNull(responseCampos.get(0)[8])) {
					et_campo9.setText(responseCampos.get(0)[8]);
				}

				if (Utils.notNull(responseCampos.get(0)[9])) {
					et_campo10.setText(responseCampos.get(0)[9]);
				}

				if (Utils.notNull(responseCampos.get(0)[10])) {
					et_campo11.setText(responseCampos.get(0)[10]);
				}

				if (Utils.notNull(responseCampos.get(0)[11])) {
					et_campo12.setText(responseCampos.get(0)[11]);
				}

				if (Utils.notNull(responseCampos.get(0)[12])) {
					et_campo13.setText(responseCampos.get(0)[12]);
				}

				// IMAGE 1
				String picPath1 = responseCampos.get(0)[13];
				// IMAGE 2
				String picPath2 = responseCampos.get(0)[14];
				// Reset so that an image box stays locked unless this row has a stored path for
				// it.
				texto_imagen1 = "";
				texto_imagen2 = "";

				// COMPROBAR ESTADO DE IMAGENES
				if (Utils.notNull(picPath1)) {
					// A stored picture is recorded in four places: the gate text, the static path
					// saved later, the preview, and array_files slot 0 so that enviarArchivo
					// uploads it.
					texto_imagen1 = picPath1;
					selectedImagePath1 = picPath1;
					Bitmap myBitmap = BitmapFactory.decodeFile(picPath1);
					iv_imagen1.setImageBitmap(myBitmap);
					array_files[0] = array_campos[13];
				}
				// The same for the second picture, which goes into array_files slot 1 with the
				// foto column name.
				if (Utils.notNull(picPath2)) {
					texto_imagen2 = picPath2;
					selectedImagePath2 = picPath2;
					Bitmap myBitmap = BitmapFactory.decodeFile(picPath2);
					iv_imagen2.setImageBitmap(myBitmap);
					array_files[1] = array_campos[14];
				}

				// Plain substring test on the stored list. Example: "nombre1,email1,imagen1" ticks
				// box 1, box 2 and the first image box, and the count becomes 3. A null list ticks
				// nothing. MAX_CAMPOS is not checked here.
				if (camposSeleccionados != null
						&& camposSeleccionados.contains(array_campos[0])) {
					cb_campo1.setChecked(true);
					arrayCampos[0] = 1;
					conteo_de_campos++;
				}

				if (camposSeleccionados != null
						&& camposSeleccionados.contains(array_campos[1])) {
					cb_campo2.setChecked(true);
					arrayCampos[1] = 1;
					conteo_de_campos++;
				}

				if (camposSeleccionados != null
						&& camposSeleccionados.contains(array_campos[2])) {
					cb_campo3.setChecked(true);
					arrayCampos[2] = 1;
					conteo_de_campos++;
				}

				if (camposSeleccionados != null
						&& camposSeleccionados.contains(array_campos[3])) {
					cb_campo4.setChecked(true);
					arrayCampos[3] = 1;
					conteo_de_campos++;
				}

				if (camposSeleccionados != null
						&& camposSeleccionados.contains(array_campos[4])) {
					cb_campo5.setChecked(true);
					arrayCampos[4] = 1;
					conteo_de_campos++;
				}

				if (camposSeleccionados != null
						&& camposSeleccionados.contains(array_campos[5])) {
					cb_campo6.setChecked(true);
					arrayCampos[5] = 1;
					conteo_de_campos++;
				}

				if (camposSeleccionados != null
						&& camposSeleccionados.contains(array_campos[6])) {
					cb_campo7.setChecked(true);
					arrayCampos[6] = 1;
					conteo_de_campos++;
				}

				if (camposSeleccionados != null
						&& camposSeleccionados.contains(array_campos[7])) {
					cb_campo8.setChecked(true);
					arrayCampos[7] = 1;
					conteo_de_campos++;
				}

				if (camposSeleccionados != null
						&& camposSeleccionados.contains(array_campos[8])) {
					cb_campo9.setChecked(true);
					arrayCampos[8] = 1;
					conteo_de_campos++;
				}

				if (camposSeleccionados != null
						&& camposSeleccionados.contains(array_campos[9])) {
					cb_campo10.setChecked(true);
					arrayCampos[9] = 1;
					conteo_de_campos++;
				}

				if (camposSeleccionados != null
						&& camposSeleccionados.contains(array_campos[10])) {
					cb_campo11.setChecked(true);
					arrayCampos[10] = 1;
					conteo_de_campos++;
				}

				if (camposSeleccionados != null
						&& camposSeleccionados.contains(array_campos[11])) {
					cb_campo12.setChecked(true);
					arrayCampos[11] = 1;
					conteo_de_campos++;
				}

				if (camposSeleccionados != null
						&& camposSeleccionados.contains(array_campos[12])) {
					cb_campo13.setChecked(true);
					arrayCampos[12] = 1;
					conteo_de_campos++;
				}

				// The two image boxes use indices 13 and 14 and raise the same count as the text
				// boxes.
				if (camposSeleccionados != null
						&& camposSeleccionados.contains(array_campos[13])) {
					cb_imagen1.setChecked(true);
					arrayCampos[13] = 1;
					conteo_de_campos++;
				}

				if (camposSeleccionados != null
						&& camposSeleccionados.contains(array_campos[14])) {
					cb_imagen2.setChecked(true);
					arrayCampos[14] = 1;
					conteo_de_campos++;
				}
			}
		} else {
			// Shown when the datos table is still empty.
			alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_seleccion_campos_sin_info),
					getResources().getString(R.string.dialog_msj_seleccion_campos_sin_info));
		}
		// Closed before the listeners are set up; none of them touch the database.
		miBD.closeDB();

		/*
		 * EVENTOS --> ONTEXTCHANGED
		 */
		et_campo1.addTextChangedListener(new TextWatcher() {
			// Auto-selects a field when text appears in it, but only while its box is unticked and
			// the count is below the cap. Example: count 11, typing in box 1 gives flag 1, count
			// 12 and the box ticked. Calling setChecked from code is not a click, so the count is
			// raised here. Clearing the text never unticks the box.
			@Override
			public void afterTextChanged(Editable s) {
				boolean checked = cb_campo1.isChecked();
				if (conteo_de_campos < MAX_CAMPOS && !checked) {
					if (et_campo1.getText().toString().length() > 0) {
						arrayCampos[0] = 1;
						conteo_de_campos++;
						cb_campo1.setChecked(true);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});

		// Same rule as the first watcher, for text box 2 and flag index 1.
		et_campo2.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				boolean checked = cb_campo2.isChecked();
				if (conteo_de_campos < MAX_CAMPOS && !checked) {
					if (et_campo2.getText().toString().length() > 0) {
						arrayCampos[1] = 1;
						conteo_de_campos++;
						cb_campo2.setChecked(true);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});

		// Same rule for text box 3 and flag index 2.
		et_campo3.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				boolean checked = cb_campo3.isChecked();
				if (conteo_de_campos < MAX_CAMPOS && !checked) {
					if (et_campo3.getText().toString().length() > 0) {
						arrayCampos[2] = 1;
						conteo_de_campos++;
						cb_campo3.setChecked(true);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});

		// Same rule for text box 4 and flag index 3.
		et_campo4.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				boolean checked = cb_campo4.isChecked();
				if (conteo_de_campos < MAX_CAMPOS && !checked) {
					if (et_campo4.getText().toString().length() > 0) {
						arrayCampos[3] = 1;
						conteo_de_campos++;
						cb_campo4.setChecked(true);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});

		// Same rule for text box 5 and flag index 4.
		et_campo5.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				boolean checked = cb_campo5.isChecked();
				if (conteo_de_campos < MAX_CAMPOS && !checked) {
					if (et_campo5.getText().toString().length() > 0) {
						arrayCampos[4] = 1;
						conteo_de_campos++;
						cb_campo5.setChecked(true);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});

		// Same rule for text box 6 and flag index 5.
		et_campo6.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				boolean checked = cb_campo6.isChecked();
				if (conteo_de_campos < MAX_CAMPOS && !checked) {
					if (et_campo6.getText().toString().length() > 0) {
						arrayCampos[5] = 1;
						conteo_de_campos++;
						cb_campo6.setChecked(true);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});

		// Same rule for text box 7 and flag index 6.
		et_campo7.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				boolean checked = cb_campo7.isChecked();
				if (conteo_de_campos < MAX_CAMPOS && !checked) {
					if (et_campo7.getText().toString().length() > 0) {
						arrayCampos[6] = 1;
						conteo_de_campos++;
						cb_campo7.setChecked(true);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// Same rule for text box 8 and flag index 7.
		et_campo8.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				boolean checked = cb_campo8.isChecked();
				if (conteo_de_campos < MAX_CAMPOS && !checked) {
					if (et_campo8.getText().toString().length() > 0) {
						arrayCampos[7] = 1;
						conteo_de_campos++;
						cb_campo8.setChecked(true);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// Same rule for text box 9 and flag index 8.
		et_campo9.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				boolean checked = cb_campo9.isChecked();
				if (conteo_de_campos < MAX_CAMPOS && !checked) {
					if (et_campo9.getText().toString().length() > 0) {
						arrayCampos[8] = 1;
						conteo_de_campos++;
						cb_campo9.setChecked(true);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// Same rule for text box 10 and flag index 9.
		et_campo10.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				boolean checked = cb_campo10.isChecked();
				if (conteo_de_campos < MAX_CAMPOS && !checked) {
					if (et_campo10.getText().toString().length() > 0) {
						arrayCampos[9] = 1;
						conteo_de_campos++;
						cb_campo10.setChecked(true);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// Same rule for text box 11 and flag index 10.
		et_campo11.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				boolean checked = cb_campo11.isChecked();
				if (conteo_de_campos < MAX_CAMPOS && !checked) {
					if (et_campo11.getText().toString().length() > 0) {
						arrayCampos[10] = 1;
						conteo_de_campos++;
						cb_campo11.setChecked(true);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// Same rule for text box 12 and flag index 11.
		et_campo12.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				boolean checked = cb_campo12.isChecked();
				if (conteo_de_campos < MAX_CAMPOS && !checked) {
					if (et_campo12.getText().toString().length() > 0) {
						arrayCampos[11] = 1;
						conteo_de_campos++;
						cb_campo12.setChecked(true);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// Same rule for text box 13 and flag index 12, the last text field.
		et_campo13.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				boolean checked = cb_campo13.isChecked();
				if (conteo_de_campos < MAX_CAMPOS && !checked) {
					if (et_campo13.getText().toString().length() > 0) {
						arrayCampos[12] = 1;
						conteo_de_campos++;
						cb_campo13.setChecked(true);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}

	/**
	 * Returns the column names already chosen for this profile, read from parametro1..12 of the
	 * perfiles row whose id_nombre is the profile number as text and joined by procesarArray (for
	 * example "nombre2,email2"). It returns null when the query gives null, and then no box is
	 * pre-ticked.
	 */
	public String obtenerCamposSeleccionados() {
		String strCamposSeleccionados = null;

		// Base de datos
		SQLiteDatabase bdd = openOrCreateDatabase("myidappdb",
				Context.MODE_PRIVATE, null);
		miBD = new BaseDeDatos(bdd);
		// Created if missing so that the query also works on a fresh database. The table holds
		// twelve parameter/property pairs plus audio, background and bar properties.
		miBD.setTable("create table if not exists perfiles (id varchar(10) not null,id_nombre varchar(30) not null,predeterminado varchar(5) not null,parametro1 varchar(30) not null,propiedades1 varchar(40) not null,parametro2 varchar(30) not null,propiedades2 varchar(40) not null,parametro3 varchar(30) not null,propiedades3 varchar(40) not null,parametro4 varchar(30) not null,propiedades4 varchar(40) not null,parametro5 varchar(30) not null,propiedades5 varchar(40) not null,parametro6 varchar(30) not null,propiedades6 varchar(40) not null,parametro7 varchar(30) not null,propiedades7 varchar(40) not null,parametro8 varchar(30) not null,propiedades8 varchar(40) not null,parametro9 varchar(30) not null,propiedades9 varchar(40) not null,parametro10 varchar(30) not null,propiedades10 varchar(40) not null,parametro11 varchar(30) not null,propiedades11 varchar(40) not null,parametro12 varchar(30) not null,propiedades12 varchar(40) not null,audio varchar(60) not null,fondo varchar(40) not null,propiedadesbarras varchar(100) not null);");

		List<String[]> responseCampos = miBD.getAllDataByValueNotBlank(
				"perfiles", "parametro1,parametro2,parametro3,parametro4,parametro5,parametro6,parametro7,parametro8,parametro9,parametro10,parametro11,parametro12",
				"id_nombre", "" + idPerfilNombre);

		if (responseCampos != null) {
			// Only the first matching row is used.
			strCamposSeleccionados = procesarArray(responseCampos.get(0));
		}
		return strCamposSeleccionados;
	}

	// Escapes single quotes for values placed inside SQL string literals
	private static String sqlEscape(String value) {
		// Doubles every single quote so that the value stays inside the '…' literals that
		// guardarCambios builds. Example: O'Neil becomes O''Neil. Null is passed through
		// unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Writes the form into this profile's columns of the datos row, stores the picture paths for
	 * the upload, and on success starts the network part: first the texts, then the files through
	 * handlerSendFiles.
	 */
	public void guardarCambios() {
		// Base de datos
		SQLiteDatabase bdd = openOrCreateDatabase("myidappdb",
				Context.MODE_PRIVATE, null);
		miBD = new BaseDeDatos(bdd);
		miBD.setTable("create table if not exists datos (id varchar(10) not null,nombre1 varchar(50),nombre2 varchar(50),nombre3 varchar(50),nombre4 varchar(50),email1 varchar(40),email2 varchar(40),email3 varchar(40),email4 varchar(40),celular1 varchar(20),celular2 varchar(20),celular3 varchar(20),celular4 varchar(20),telefono1 varchar(20),telefono2 varchar(20),telefono3 varchar(20),telefono4 varchar(20),direccion1 varchar(40),direccion2 varchar(40),direccion3 varchar(40),direccion4 varchar(40),ciudad1 varchar(20),ciudad2 varchar(20),ciudad3 varchar(20),ciudad4 varchar(20),pais1 varchar(20),pais2 varchar(20),pais3 varchar(20),pais4 varchar(20),cargo1 varchar(30),cargo2 varchar(30),cargo3 varchar(30),cargo4 varchar(30),empresa1 varchar(50),empresa2 varchar(50),empresa3 varchar(50),empresa4 varchar(50),sitioweb1 varchar(50),sitioweb2 varchar(50),sitioweb3 varchar(50),sitioweb4 varchar(50),facebook1 varchar(50),facebook2 varchar(50),facebook3 varchar(50),facebook4 varchar(50),instagram1 varchar(30),instagram2 varchar(30),instagram3 varchar(30),instagram4 varchar(30),skype1 varchar(50),skype2 varchar(50),skype3 varchar(50),skype4 varchar(50),imagen1 varchar(50),imagen2 varchar(50),imagen3 varchar(50),imagen4 varchar(50),foto1 varchar(50),foto2 varchar(50),foto3 varchar(50),foto4 varchar(50),audio1 varchar(60),audio2 varchar(60));");

		// Guardar paths de información
		SharedPreferences.Editor editor = pref.edit();
		// The keys are crossed: usuarioimagentemp holds path 2 (foto) and usuariofototemp holds
		// path 1 (imagen). enviarArchivo reads them crossed back, so "imagenN" uploads path 1.
		// commit writes them before the upload reads them.
		editor.putString("usuarioimagentemp", selectedImagePath2);
		editor.putString("usuariofototemp", selectedImagePath1);
		editor.commit();

		// Guardar información de la tabla datos
		String dbResponse;
		// An existing row is updated in place. Otherwise a new row is inserted under the stored
		// data id.
		if (miBD.getNumOfRecords("datos") > 0) {
			// Example for profile 2: "imagen2='…',foto2='…',nombre2='…',…". Only this profile's
			// columns are set, so the other three profiles keep their values.
			String values = "imagen" + idPerfilNombre + "='"
					+ sqlEscape(selectedImagePath1) + "'," + "foto" + idPerfilNombre
					+ "='" + sqlEscape(selectedImagePath2)
					+ "'," + "nombre" + idPerfilNombre 	+ "='" + sqlEscape(et_campo1.getText().toString())
					+ "'," + "email" + idPerfilNombre 	+ "='" + sqlEscape(et_campo2.getText().toString())
					+ "'," + "celular" + idPerfilNombre + "='" + sqlEscape(et_campo3.getText().toString())
					+ "'," + "telefono" + idPerfilNombre 	+ "='" + sqlEscape(et_campo4.getText().toString())
					+ "'," + "direccion" + idPerfilNombre 	+ "='" + sqlEscape(et_campo5.getText().toString())
					+ "'," + "ciudad" + idPerfilNombre + "='" + sqlEscape(et_campo6.getText().toString())
					+ "'," + "pais" + idPerfilNombre + "='" + sqlEscape(et_campo7.getText().toString())
					+ "'," + "cargo" + idPerfilNombre + "='" + sqlEscape(et_campo8.getText().toString())
					+ "'," + "empresa" + idPerfilNombre + "='" + sqlEscape(et_campo9.getText().toString())
					+ "'," + "facebook" + idPerfilNombre + "='" + sqlEscape(et_campo11.getText().toString())
					+ "'," + "instagram" + idPerfilNombre + "='"	+ sqlEscape(et_campo12.getText().toString())
					+ "'," + "skype" + idPerfilNombre + "='" + sqlEscape(et_campo13.getText().toString())
					+ "'," + "sitioweb" + idPerfilNombre + "='" + sqlEscape(et_campo10.getText().toString()) + "'";
			dbResponse = miBD.updateDataFromDB("datos", values, "id='" + sqlEscape(pref.getString("usuarioiddedatos", "1")) + "'");
		} else {
			// The value order must match "id," + listaDeCampos: the id, the thirteen boxes in
			// order, then path 1 (imagenN) and path 2 (fotoN). The other profiles' columns stay
			// empty in the new row.
			String values = "('" + sqlEscape(pref.getString("usuarioiddedatos", "1")) + "','" + sqlEscape(et_campo1.getText().toString()) + "','"
							+ sqlEscape(et_campo2.getText().toString()) + "','" + sqlEscape(et_campo3.getText().toString())
							+ "','" + sqlEscape(et_campo4.getText().toString()) + "','"
							+ sqlEscape(et_campo5.getText().toString()) + "','" + sqlEscape(et_campo6.getText().toString())
							+ "','" + sqlEscape(et_campo7.getText().toString()) + "','"
							+ sqlEscape(et_campo8.getText().toString()) + "','" + sqlEscape(et_campo9.getText().toString())
							+ "','" + sqlEscape(et_campo10.getText().toString()) + "','"
							+ sqlEscape(et_campo11.getText().toString()) + "','" + sqlEscape(et_campo12.getText().toString())
							+ "','" + sqlEscape(et_campo13.getText().toString()) + "','" + sqlEscape(selectedImagePath1)
							+ "','" + sqlEscape(selectedImagePath2) + "')";
			dbResponse = miBD.addDataToDB("datos", "id," + listaDeCampos, values);
		}
		miBD.closeDB();

		// Success is taken from the helper's reply text containing "OK". Any other reply shows an
		// alert and sends nothing.
		if (dbResponse.contains("OK")) {
			pd = ProgressDialog.show(ctx, "", getResources().getString(R.string.loading_editar_campos), true, true);
			// The network call runs off the main thread, and the dialogs are handled only inside
			// runOnUiThread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Sends the thirteen column-name/value pairs for this user and data row. The
					// pictures follow later, one request each.
					final Respuesta res = WebHelper.postDatos(pref.getString("usuarioid", ""), pref.getString("usuarioiddedatos", ""),
							array_campos[0], et_campo1.getText().toString(),
							array_campos[1], et_campo2.getText().toString(),
							array_campos[2], et_campo3.getText().toString(),
							array_campos[3], et_campo4.getText().toString(),
							array_campos[4], et_campo5.getText().toString(),
							array_campos[5], et_campo6.getText().toString(),
							array_campos[6], et_campo7.getText().toString(),
							array_campos[7], et_campo8.getText().toString(),
							array_campos[8], et_campo9.getText().toString(),
							array_campos[9], et_campo10.getText().toString(),
							array_campos[10], et_campo11.getText().toString(),
							array_campos[11], et_campo12.getText().toString(),
							array_campos[12], et_campo13.getText().toString());

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The first dialog closes in every case; only on success does a second
							// one open for the file stage.
							pd.dismiss();
							if (res != null) {
								if (res.success) {
									pd = ProgressDialog.show(ctx, "", getResources().getString(R.string.loading_files), true, true);
									// Starts the upload loop on the main thread.
									handlerSendFiles.sendEmptyMessage(0);
								} else {
									alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_editar_campos_nok),
											getResources().getString(R.string.dialog_msj_editar_campos_nok) + " Error: " + res.message);
								}
							} else {
								alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_editar_campos_nok),
										getResources().getString(R.string.dialog_msj_editar_campos_nok));
							}
						}
					});
				}
			}).start();
		} else {
			alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_editar_campos_nok),
					getResources().getString(R.string.dialog_msj_editar_campos_nok));
		}
	}

	/**
	 * Created while the activity is built, so each empty message runs one enviarArchivo step on
	 * the main thread. The loop moves from one file to the next only through these messages.
	 */
	Handler handlerSendFiles = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			enviarArchivo();
		}
	};

	/**
	 * One step of the upload loop. Example with both pictures for profile 2: slot 1 "foto2"
	 * uploads and the count drops to 1, slot 0 "imagen2" uploads and it drops to 0, and the next
	 * step finishes. With no picture names in array_files it finishes at once.
	 */
	public void enviarArchivo() {
		if (conteoFiles > 0
				&& (Utils.procesarArray(array_files).contains("imagen") || Utils
				.procesarArray(array_files).contains("foto"))) {
			String path = "", tipoFile = "";
			// An empty slot is skipped: the counter drops and the next step is queued.
			if (Utils.notNull(array_files[conteoFiles - 1])) {
				// Column names with "imagen" take path 1 and those with "foto" take path 2,
				// through the crossed preference keys. Both kinds are sent with type "imagen".
				if (array_files[conteoFiles - 1].contains("imagen")) {
					tipoFile = "imagen";
					path = pref.getString("usuariofototemp", "");
				}
				if (array_files[conteoFiles - 1].contains("foto")) {
					tipoFile = "imagen";
					path = pref.getString("usuarioimagentemp", "");
				}

				// If Utils.encodeFileToSend returns null, the loop stops with an alert and
				// conteoFiles keeps its current value.
				final String file = Utils.encodeFileToSend(path);
				final String tipo = tipoFile;

				if (file != null) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The slot index is read here, before the counter changes on the main
							// thread, so the column name sent matches the file that was encoded.
							final Respuesta res = WebHelper.postFile(pref.getString("usuarioid", ""), pref.getString("usuarioiddedatos", ""), tipo, array_files[conteoFiles - 1], file);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (res != null) {
										if (res.success) {
											// The counter drops before the next message, so the
											// following step handles the lower slot.
											conteoFiles--;
											handlerSendFiles.sendEmptyMessage(0);
										} else {
											// A rejected upload ends the loop here with an alert,
											// and the remaining slots are not tried.
											pd.dismiss();
											alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_load_files_nok),
													getResources().getString(R.string.dialog_msj_load_files_nok) + " Error: " + res.message);
										}
									} else {
										pd.dismiss();
										alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_load_files_nok),
												getResources().getString(R.string.dialog_msj_load_files_nok));
									}
								}
							});
						}
					}).start();
				} else {
					pd.dismiss();
					alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_load_files_nok),
							getResources().getString(R.string.dialog_msj_load_files_nok));
				}
			} else {
				conteoFiles--;
				handlerSendFiles.sendEmptyMessage(0);
			}
		} else {
			// End of the loop: the counter is reset so that a later save starts again from slot 1.
			pd.dismiss();
			conteoFiles = 2;
			stringCampos = "";
			// Joins the selected column names in index order. Example: flags at 0, 1 and 14 for
			// profile 1 give "nombre1,email1,foto1".
			for (int i = 0; i < arrayCampos.length; i++) {
				if (arrayCampos[i] == 1) {
					if (stringCampos.length() > 0) {
						stringCampos = stringCampos + "," + array_campos[i];
					} else {
						stringCampos = array_campos[i];
					}
				}
			}

			Toast.makeText(ctx, getResources().getString(R.string.dialog_msj_editar_campos_ok), Toast.LENGTH_LONG).show();
			// Hands the selection and the incoming profile and edit state on to the design screen.
			// This activity is not finished, so going back returns here.
			Intent intent = new Intent(ctx, ActivityMiTarjetaSeleccionarDiseno.class);
			intent.putExtra("camposseleccionados", stringCampos);
			intent.putExtra("modoedicionactivado", modoEdicion);
			intent.putExtra("patronseleccionado", idPatron);
			intent.putExtra("eselperfilpredeterminado", predeterminado);
			intent.putExtra("iddelnombredelperfil", idPerfilNombre);
			intent.putExtra("iddelatarjeta", idTarjeta);
			intent.putExtra("propiedadesdelasbarras", propiedadesBarras);
			startActivity(intent);
		}
	}

	/*
	 * EVENTO DE BOTONES (CLICKEVENTOS)
	 */

	/**
	 * Events of the elements of the XML <br>
	 * (Buttons, Images, checkboxes)
	 *
	 * @param v: Calling element (button, image, checkbox, etc).
	 */
	public void clickEvent(View v) {
		// Dispatches by the id of the pressed view. Ids not listed here are ignored.
		switch (v.getId()) {
			case R.id.btn_anterior:
				finish();
				break;
			case R.id.btn_siguiente:
				// At least one field must be selected before anything is saved. The lower next
				// button follows the same rule.
				if (conteo_de_campos > 0) {
					guardarCambios();
				} else {
					alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_seleccion_campos_no_campos),
							getResources().getString(R.string.dialog_msj_seleccion_campos_no_campos));
				}
				break;
			case R.id.btn_cargar_imagen_1:
				// Records which picture the coming chooser result is for; 0 maps to column index
				// 13.
				imagenSelected = 0;
				// The chooser works in the MY-ID/temp folder.
				chooseImage(File.separator + "MY-ID" + File.separator + "temp");
				break;
			case R.id.btn_cargar_imagen_2:
				imagenSelected = 1;
				chooseImage(File.separator + "MY-ID" + File.separator + "temp");
				break;
			case R.id.btn_siguiente_down:
				if (conteo_de_campos > 0) {
					guardarCambios();
				} else {
					alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_seleccion_campos_no_campos),
							getResources().getString(R.string.dialog_msj_seleccion_campos_no_campos));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Saved and restored with the instance state so that reinitializeImageChooser can rebuild the
	 * same kind of chooser.
	 */
	private int chooserType;

	private ImageChooserManager imageChooserManager;

	/**
	 * Value returned by choose(). reinitialize needs it when the activity was recreated while the
	 * picker was open.
	 */
	private String filePath;

	// 291: pick picture request of the image chooser
	private void chooseImage(String path) {
		chooserType = 291;
		imageChooserManager = new ImageChooserManager(this,
				291, path, true);
		imageChooserManager.setImageChooserListener(this);
		try {
			// Starts the picker, whose result comes back through onActivityResult. Exceptions are
			// only logged, and then no result follows.
			filePath = imageChooserManager.choose();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 291 / 294: pick / capture picture requests of the image chooser
		if (resultCode == Activity.RESULT_OK
				&& (requestCode == 291 || requestCode == 294)) {
			// After recreation the manager field is null, so it is rebuilt from the saved
			// chooserType and filePath before the result is passed on.
			if (imageChooserManager == null) {
				reinitializeImageChooser();
			}
			// The library turns the result into an onImageChosen or onError call.
			imageChooserManager.submit(requestCode, data);
		} else if (requestCode == REQUEST_CROP_PICTURE
				&& resultCode == Activity.RESULT_OK) {
			// Last stage, after cropping. The file name is rebuilt from imagenSelected to point at
			// the file the crop has written.
			String nombreImagen = "";
			if (imagenSelected == 0) {
				array_files[0] = array_campos[13];
				nombreImagen = array_files[0] + ".jpg";
			} else if (imagenSelected == 1) {
				array_files[1] = array_campos[14];
				nombreImagen = array_files[1] + ".jpg";
			}
			// Pictures are kept under <external storage>/MY-ID/imgs, and the folder is created
			// when missing.
			File resultDir = new File(Environment
					.getExternalStorageDirectory()
					+ File.separator
					+ "MY-ID" + File.separator + "imgs");
			if (!resultDir.exists()) {
				resultDir.mkdirs();
			}
			// Example: profile 1, first picture gives …/MY-ID/imgs/imagen1.jpg.
			File resultFile = new File(resultDir, nombreImagen.trim());
			String picturePath = resultFile.getAbsolutePath();

			if (Utils.notNull(picturePath)) {
				// Sets the gate text, the static path, the preview and the upload slot. The image
				// box is not ticked here; the user still has to tick it.
				if (imagenSelected == 0) {
					selectedImagePath1 = picturePath;
					texto_imagen1 = picturePath;
					Bitmap myBitmap = BitmapFactory.decodeFile(picturePath);
					iv_imagen1.setImageBitmap(myBitmap);
					array_files[0] = array_campos[13];
				} else if (imagenSelected == 1) {
					selectedImagePath2 = picturePath;
					texto_imagen2 = picturePath;
					Bitmap myBitmap = BitmapFactory.decodeFile(picturePath);
					iv_imagen2.setImageBitmap(myBitmap);
					array_files[1] = array_campos[14];
				}
			}
		} else if (requestCode == REQUEST_ROTA_PICTURE
				&& resultCode == Activity.RESULT_OK) {
			// The rotate stage returned. The same target file is now cropped at 300×300.
			String nombreImagen = "";
			if (imagenSelected == 0) {
				array_files[0] = array_campos[13];
				nombreImagen = array_files[0] + ".jpg";
			} else if (imagenSelected == 1) {
				array_files[1] = array_campos[14];
				nombreImagen = array_files[1] + ".jpg";
			}

			File resultDir = new File(Environment
					.getExternalStorageDirectory()
					+ File.separator
					+ "MY-ID" + File.separator + "imgs");
			if (!resultDir.exists()) {
				resultDir.mkdirs();
			}
			File resultFile = new File(resultDir, nombreImagen.trim());
			android.net.Uri croppedImage = Uri.fromFile(resultFile);

			// Source and output are the same Uri, so the crop overwrites the rotated file in
			// place.
			CropImageIntentBuilder cropImage = new CropImageIntentBuilder(300, 300, croppedImage);
			cropImage.setOutlineColor(0xFF03A9F4);
			cropImage.setSourceImage(croppedImage);

			// The crop result returns as REQUEST_CROP_PICTURE and reaches the branch above.
			startActivityForResult(cropImage.getIntent(act, CropImage.class), REQUEST_CROP_PICTURE);
		}
	}

	@Override
	public void onImageChosen(final ChosenImage image) {
		// Moved to the main thread so that views are touched and the next activity starts there,
		// whatever thread the listener is called on.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A null image is ignored, and no stage follows.
				if (image != null) {
					String nombreImagen = "";
					if (imagenSelected == 0) {
						array_files[0] = array_campos[13];
						nombreImagen = array_files[0] + ".jpg";
					} else if (imagenSelected == 1) {
						array_files[1] = array_campos[14];
						nombreImagen = array_files[1] + ".jpg";
					}

					File resultDir = new File(Environment.getExternalStorageDirectory() + File.separator + "MY-ID" + File.separator + "imgs");
					if (!resultDir.exists()) {
						resultDir.mkdirs();
					}
					File resultFile = new File(resultDir, nombreImagen.trim());
					android.net.Uri croppedImage = Uri.fromFile(resultFile);

					// The rotate step reads the original file and writes to imgs/<column>.jpg, the
					// same file that the crop stage later reads and overwrites.
					CropImageIntentBuilder cropImage = new CropImageIntentBuilder(1500, 1500, croppedImage);
					cropImage.setOutlineColor(0xFF03A9F4);
					cropImage.setSourceImage(Uri.fromFile(new File(image.getFilePathOriginal())));

					// Its result arrives as REQUEST_ROTA_PICTURE, which starts the crop.
					startActivityForResult(cropImage.getIntent(act, RotaImage.class), REQUEST_ROTA_PICTURE);
				}
			}
		});
	}

	@Override
	public void onError(final String reason) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Shows the chooser's error text. No slot or path is changed.
				Toast.makeText(act, reason, Toast.LENGTH_LONG).show();
			}
		});
	}

	private void reinitializeImageChooser() {
		imageChooserManager = new ImageChooserManager(this, chooserType, File.separator + "MY-ID" + File.separator + "temp", true);
		imageChooserManager.setImageChooserListener(this);
		// Must run before submit, so that the result can be matched to the picker call that
		// filePath identifies.
		imageChooserManager.reinitialize(filePath);
	}

	/**
	 * OBTENER EL PATH(RUTA DE UN RECURSO DESDE UN URI)
	 */
	public String getPath(Uri uri) {
		// Reads the file path of a media Uri from the DATA column of the first row. The cursor is
		// managed by the activity.
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	public void onCheckboxClicked(View view) {
		// By the time this runs, isChecked already shows the state after the tap.
		boolean checked = ((CheckBox) view).isChecked();
		// Example: with twelve selected, ticking another box is reverted and a toast with 12
		// appears. Unticking at the cap is still allowed, because checked is false.
		if (conteo_de_campos >= MAX_CAMPOS && checked == true) {
			((CheckBox) view).setChecked(false);
			Toast.makeText(ctx, getResources().getString(R.string.toast_msj_seleccion_campos_a) + " " + MAX_CAMPOS + " " +
					getResources().getString(R.string.toast_msj_seleccion_campos_b), Toast.LENGTH_LONG).show();
		} else {
			switch (view.getId()) {
				case R.id.cb_campo_1:
					// A field can be selected only while it has text; otherwise ticking it is
					// undone, while unticking always clears it. The image boxes use
					// texto_imagen1/2, which are set once an image path exists.
					if (et_campo1.getText().toString().length() > 0 || !checked) {
						if (checked == true) {
							arrayCampos[0] = 1;
							conteo_de_campos++;
						} else {
							arrayCampos[0] = 0;
							conteo_de_campos--;
						}
					} else {
						((CheckBox) view).setChecked(false);
					}
					break;
				// Same rule as box 1, for text box 2 and flag index 1.
				case R.id.cb_campo_2:
					if (et_campo2.getText().toString().length() > 0 || !checked) {
						if (checked == true) {
							arrayCampos[1] = 1;
							conteo_de_campos++;
						} else {
							arrayCampos[1] = 0;
							conteo_de_campos--;
						}
					} else {
						((CheckBox) view).setChecked(false);
					}
					break;
				// Same rule for text box 3 and flag index 2.
				case R.id.cb_campo_3:
					if (et_campo3.getText().toString().length() > 0 || !checked) {
						if (checked == true) {
							arrayCampos[2] = 1;
							conteo_de_campos++;
						} else {
							arrayCampos[2] = 0;
							conteo_de_campos--;
						}
					} else {
						((CheckBox) view).setChecked(false);
					}
					break;
				// Same rule for text box 4 and flag index 3.
				case R.id.cb_campo_4:
					if (et_campo4.getText().toString().length() > 0 || !checked) {
						if (checked == true) {
							arrayCampos[3] = 1;
							conteo_de_campos++;
						} else {
							arrayCampos[3] = 0;
							conteo_de_campos--;
						}
					} else {
						((CheckBox) view).setChecked(false);
					}
					break;
				// Same rule for text box 5 and flag index 4.
				case R.id.cb_campo_5:
					if (et_campo5.getText().toString().length() > 0 || !checked) {
						if (checked == true) {
							arrayCampos[4] = 1;
							conteo_de_campos++;
						} else {
							arrayCampos[4] = 0;
							conteo_de_campos--;
						}
					} else {
						((CheckBox) view).setChecked(false);
					}
					break;
				// Same rule for text box 6 and flag index 5.
				case R.id.cb_campo_6:
					if (et_campo6.getText().toString().length() > 0 || !checked) {
						if (checked == true) {
							arrayCampos[5] = 1;
							conteo_de_campos++;
						} else {
							arrayCampos[5] = 0;
							conteo_de_campos--;
						}
					} else {
						((CheckBox) view).setChecked(false);
					}
					break;
				// Same rule for text box 7 and flag index 6.
				case R.id.cb_campo_7:
					if (et_campo7.getText().toString().length() > 0 || !checked) {
						if (checked == true) {
							arrayCampos[6] = 1;
							conteo_de_campos++;
						} else {
							arrayCampos[6] = 0;
							conteo_de_campos--;
						}
					} else {
						((CheckBox) view).setChecked(false);
					}
					break;
				// Same rule for text box 8 and flag index 7.
				case R.id.cb_campo_8:
					if (et_campo8.getText().toString().length() > 0 || !checked) {
						if (checked == true) {
							arrayCampos[7] = 1;
							conteo_de_campos++;
						} else {
							arrayCampos[7] = 0;
							conteo_de_campos--;
						}
					} else {
						((CheckBox) view).setChecked(false);
					}
					break;
				// Same rule for text box 9 and flag index 8.
				case R.id.cb_campo_9:
					if (et_campo9.getText().toString().length() > 0 || !checked) {
						if (checked == true) {
							arrayCampos[8] = 1;
							conteo_de_campos++;
						} else {
							arrayCampos[8] = 0;
							conteo_de_campos--;
						}
					} else {
						((CheckBox) view).setChecked(false);
					}
					break;
				// Same rule for text box 10 and flag index 9.
				case R.id.cb_campo_10:
					if (et_campo10.getText().toString().length() > 0 || !checked) {
						if (checked == true) {
							arrayCampos[9] = 1;
							conteo_de_campos++;
						} else {
							arrayCampos[9] = 0;
							conteo_de_campos--;
						}
					} else {
						((CheckBox) view).setChecked(false);
					}
					break;
				// Same rule for text box 11 and flag index 10.
				case R.id.cb_campo_11:
					if (et_campo11.getText().toString().length() > 0 || !checked) {
						if (checked == true) {
							arrayCampos[10] = 1;
							conteo_de_campos++;
						} else {
							arrayCampos[10] = 0;
							conteo_de_campos--;
						}
					} else {
						((CheckBox) view).setChecked(false);
					}
					break;
				// Same rule for text box 12 and flag index 11.
				case R.id.cb_campo_12:
					if (et_campo12.getText().toString().length() > 0 || !checked) {
						if (checked == true) {
							arrayCampos[11] = 1;
							conteo_de_campos++;
						} else {
							arrayCampos[11] = 0;
							conteo_de_campos--;
						}
					} else {
						((CheckBox) view).setChecked(false);
					}
					break;
				// Same rule for text box 13 and flag index 12.
				case R.id.cb_campo_13:
					if (et_campo13.getText().toString().length() > 0 || !checked) {
						if (checked == true) {
							arrayCampos[12] = 1;
							conteo_de_campos++;
						} else {
							arrayCampos[12] = 0;
							conteo_de_campos--;
						}
					} else {
						((CheckBox) view).setChecked(false);
					}
					break;
				case R.id.cb_imagen_1:
					// The picture gate applies to ticking and unticking alike. While texto_imagen1
					// is empty, the box is forced off and the count is left unchanged.
					if (texto_imagen1.length() > 0) {
						if (checked) {
							arrayCampos[13] = 1;
							conteo_de_campos++;
						} else {
							arrayCampos[13] = 0;
							conteo_de_campos--;
						}
					} else {
						((CheckBox) view).setChecked(false);
					}
					break;
				case R.id.cb_imagen_2:
					// Same gate for the second picture, using texto_imagen2 and flag index 14.
					if (texto_imagen2.length() > 0) {
						if (checked) {
							arrayCampos[14] = 1;
							conteo_de_campos++;
						} else {
							arrayCampos[14] = 0;
							conteo_de_campos--;
						}
					} else {
						((CheckBox) view).setChecked(false);
					}
					break;
			}
		}
	}

	public String procesarArray(String[] array) {
		// Example: ["nombre1","email1"] gives "[nombre1, email1]" and then "nombre1,email1".
		// Spaces inside the values are removed too, and String.replace matches ",$" only as those
		// two literal characters.
		return Arrays.toString(array).replace(" ", "").replace("[", "") .replace("]", "").replace(",$", "");
	}
}
