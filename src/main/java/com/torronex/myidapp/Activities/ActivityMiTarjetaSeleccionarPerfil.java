/*
 * Lets the user pick a card profile, optionally mark it as the default, and save it both on the
 * server and in the local SQLite table "perfiles". After that it opens
 * ActivityMiTarjetaSeleccionarCampos. onCreate restores state from intent extras or the saved
 * bundle and starts a background download of the profile list, and cargarSpinnerProfile fills the
 * spinner from that list on the UI thread. onItemSelected sets idPerfilNombre, which the save
 * button needs. guardarPerfil opens the database, leaves miBD open across a background web call,
 * and almacenarInfoDB writes the local row and closes it. A card saved in create mode switches the
 * activity to edit mode, so a later save edits that card instead of posting another one.
 */
package com.torronex.myidapp.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.torronex.myidapp.Controllers.BaseDeDatos;
import com.torronex.myidapp.Models.Card;
import com.torronex.myidapp.Models.CardProfile;
import com.torronex.myidapp.Models.Respuesta;
import com.torronex.myidapp.R;
import com.torronex.myidapp.Utilities.DialogManager;
import com.torronex.myidapp.Utilities.WebHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The activity is its own spinner listener. cargarSpinnerProfile registers it only after the
 * adapter and the initial selection are in place.
 */
public class ActivityMiTarjetaSeleccionarPerfil extends Activity implements AdapterView.OnItemSelectedListener{

	private String TAG = "myid-app";
	private String msg = "myidapp.selectPerfil ";
	private SharedPreferences pref;
	private Context ctx;
	private Activity act;
	private BaseDeDatos miBD;
	private ProgressDialog pd;

	//Preferencias de la clase
	private String audioPath = "";
	/**
	 * Holds "S" or "N". Readers test it with contains("S"). It is set from extras, the saved
	 * bundle, the checkbox and guardarPerfil.
	 */
	private String predeterminado = "N";
	private String nombrePerfil = "";
	private String stringCampos;
	private String propiedadesBarras;
	/**
	 * Holds profile ids in spinner order without the hint row, so spinner position p maps to
	 * profilesArray[p - 1].
	 */
	private String[] profilesArray;
	private String[] arrayCamposId;
	private String[] arrayCamposPropiedades;
	/**
	 * Stays "0" in create mode until postTarjeta returns a card, whose id then replaces it.
	 */
	private String idTarjeta = "0";
	private int idPatron;
	/**
	 * A value of 0 means no profile is chosen, and the save button refuses anything that is not
	 * greater than 0.
	 */
	private int idPerfilNombre = 0;
	/**
	 * In edit mode the spinner is disabled, selections are ignored, and saving calls editTarjeta
	 * and updates the local row instead of inserting one.
	 */
	private boolean modoEdicion;
	/**
	 * Filled on the UI thread only after a successful download, so it is null until then.
	 */
	private ArrayList<CardProfile> cps;

	//Controles auxiliares de la clase
	private DialogManager alertas = new DialogManager();
	
	//Controles del entorno grafico	
	private Spinner sp_perfil_nombre;
	private CheckBox cb_perfil_default;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opciones_tarjeta);
		//Asigno los elementos a sus variables
		ctx = this;
		act = this;
		pref = getSharedPreferences("myidapp", MODE_PRIVATE);
		
		// Capturo los controles
		sp_perfil_nombre = (Spinner) findViewById(R.id.sp_perfil_nombre);
		cb_perfil_default = (CheckBox) findViewById(R.id.cb_perfil_default);
		Bundle extras = getIntent().getExtras();

		sp_perfil_nombre.setEnabled(true);

		// Recupero los datos de la actividad anterior
		if (extras != null) {
			stringCampos = extras.getString("camposseleccionados");
			propiedadesBarras = extras.getString("propiedadesdelasbarras", "");
			idPatron = extras.getInt("patronseleccionado");
			idPerfilNombre = extras.getInt("iddelnombredelperfil", 0);
			idTarjeta = extras.getString("iddelatarjeta", "0");
			predeterminado = extras.getString("eselperfilpredeterminado", "N");
			modoEdicion = extras.getBoolean("modoedicionactivado", false);

			// Any value containing "S" pre-checks the box. The box is never unchecked here, so it
			// keeps its layout default otherwise.
			if (predeterminado.contains("S"))
				cb_perfil_default.setChecked(true);

			if (modoEdicion)
				sp_perfil_nombre.setEnabled(false);
		}
		// This runs after the extras block, so on recreation the saved values override those from
		// the intent.
		if (savedInstanceState != null) {
			modoEdicion = savedInstanceState.getBoolean("modoedicionactivado");
			idPerfilNombre = savedInstanceState.getInt("iddelnombredelperfil",
					0);
			predeterminado = savedInstanceState.getString(
					"eselperfilpredeterminado", "N");
			stringCampos = savedInstanceState.getString("camposseleccionados");
			propiedadesBarras = savedInstanceState
					.getString("propiedadesdelasbarras");
			idPatron = savedInstanceState.getInt("patronseleccionado");
			idTarjeta = savedInstanceState.getString("iddelatarjeta", "0");
			if (predeterminado.contains("S"))
				cb_perfil_default.setChecked(true);

			if (modoEdicion)
				sp_perfil_nombre.setEnabled(false);
		}

		// Runs on every creation, including recreation, because profilesArray and the spinner
		// contents are not saved in the bundle.
		descargarCardProfile();
	}

	/*
	 * Funciones nativas de Android
	 */
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// The keys match the intent extra keys, so onCreate reads both sources with the same
		// names. nombrePerfil is not saved; cargarSpinnerProfile refills it when the restored id
		// matches a downloaded profile.
		savedInstanceState.putBoolean("modoedicionactivado", modoEdicion);
		savedInstanceState.putInt("iddelnombredelperfil", idPerfilNombre);
		savedInstanceState.putString("eselperfilpredeterminado",
				predeterminado);
		savedInstanceState.putString("camposseleccionados", stringCampos);
		savedInstanceState.putString("propiedadesdelasbarras",
				propiedadesBarras);
		savedInstanceState.putInt("patronseleccionado", idPatron);
		savedInstanceState.putString("iddelatarjeta", idTarjeta);
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Only delegates to the superclass, because the fields are already restored in onCreate.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

    public void descargarCardProfile (){

        // The dialog is indeterminate and cancelable. Cancelling it does not stop the thread,
        // whose callback still runs.
        pd = ProgressDialog.show(ctx, "",
                getResources().getString(R.string.loading_generico), true, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call runs off the main thread. It sends the device language code and
                // the stored user id, or "" when none is stored.
                final Respuesta res = WebHelper.getCardProfiles(Locale.getDefault().getLanguage(), pref.getString("usuarioid", ""));
                // Parsing and spinner work must return to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        // On a null or unsuccessful response the dialog closes and the spinner
                        // stays empty, with no message.
                        if (res != null && res.success){
                            cps = WebHelper.parseCardProfiles(res);
                            cargarSpinnerProfile();
                        }
                    }
                });
            }
        }).start();
    }

	public void cargarSpinnerProfile(){
		if(cps != null){
            // Creo un adaptador para el spinner
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(act,	android.R.layout.simple_spinner_item);

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Position 0 is the hint row, which stays selected unless a match below moves the
            // selection.
            int posselected=0;

            //La primer linea siempre es el promt para que el usuario sepa que tiene que seleccionar el perfil de la tarjeta
            adapter.add(getResources().getString(R.string.select_profile_hint_spinner));

            profilesArray = new String[cps.size()];

            //Recorro el arreglo de perfiles
            for (int i = 0; i < cps.size(); i++) {
                String id = cps.get(i).id;
                String nombre = cps.get(i).nombre;
                adapter.add(nombre);
                profilesArray[i] = id;
                // Ids are compared as strings. For example, idPerfilNombre 3 matches id "3" at
                // index 1, giving position 2 because of the hint row.
                if (id.equals("" + idPerfilNombre)) {
                    nombrePerfil = nombre;
                    posselected = i+1;
                }
                // With nothing preselected, profile id "2" is preselected when no local row has
                // id_nombre 2. For example, ids ["1","2","3"] give position 2.
                if (idPerfilNombre == 0 && id.equals("2")) {
                    // abro la base de datos y la preparo
                    SQLiteDatabase bdd = openOrCreateDatabase("myidappdb", Context.MODE_PRIVATE, null);
                    miBD = new BaseDeDatos(bdd);
                    boolean perfil_empresa_existente = miBD.itemExist("id_nombre", "2", "perfiles");
                    // The database is closed inside the loop, so each matching profile opens and
                    // closes it once.
                    miBD.closeDB();
                    if (perfil_empresa_existente == false) {
                        posselected = i+1; //Recorro el valor porque ahora tengo el mensaje de input en la posicion 0
                    }
                }
            }

            // Asigno el adaptador al spinner
            sp_perfil_nombre.setAdapter(adapter);
            sp_perfil_nombre.setSelection(posselected);

            sp_perfil_nombre
                    .setOnItemSelectedListener(ActivityMiTarjetaSeleccionarPerfil.this);
        }
	}

	/*
	 * Listeners para los spinners y checkbox
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// Only the profile spinner is handled; any other view falls through.
		switch (parent.getId()) {
		case R.id.sp_perfil_nombre: {
			// Position 0 is the hint, so choosing it changes nothing.
			if (pos > 0) {
				if (!modoEdicion) {
					SQLiteDatabase bdd = openOrCreateDatabase("myidappdb", Context.MODE_PRIVATE, null);
					miBD = new BaseDeDatos(bdd);
					boolean perfil_existente = false;
					// The offset of one skips the hint row.
					perfil_existente = miBD.itemExist("id_nombre",
							profilesArray[pos - 1], "perfiles");
					miBD.closeDB();
					// When the chosen profile is already stored locally and is not this card's own
					// profile, the spinner is reset to the hint and the user is warned.
					if (perfil_existente && !profilesArray[pos - 1].equals("" + idPerfilNombre)) {
						sp_perfil_nombre.setSelection(0);
						alertas
								.showAlertOk(
										act,
										getResources()
												.getString(
														R.string.dialog_titulo_perfil_existente),
										getResources().getString(
												R.string.dialog_msj_perfil_existente));
						// Clearing the id makes the save button show the "select a profile" alert
						// until a valid profile is chosen.
						idPerfilNombre = 0;
						break;
					}
					// Profile ids must be numeric strings, since parseInt throws on anything else.
					idPerfilNombre = Integer.parseInt(profilesArray[pos - 1]);
					// Obtengo el nombre del perfil seleccioando
					nombrePerfil = sp_perfil_nombre.getSelectedItem()
							.toString();
				}
			}
			break;
		}
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
		// Do nothing.
	}



	/*
	 * Listeners para los botones
	 */
	public void clickEvent(View v) {
		switch (v.getId()) {
		// Cancel starts ActivityTabs and finishes this screen. The "anterior" button only finishes
		// it, returning to whatever started it.
		case R.id.btn_cancelar: {
			Intent intent = new Intent(ctx, ActivityTabs.class);
			startActivity(intent);
			finish();
			break;
		}
		case R.id.btn_anterior: {
			finish();
			break;
		}
		case R.id.btn_guardar_perfil: {
			// idPerfilNombre stays 0 until a valid spinner choice is made.
			if (idPerfilNombre > 0)
                guardarPerfil();
            else
                alertas.showAlertOk(act, "", getResources().getString(R.string.dialog_msj_perfil_seleccionar));
			break;
		}
		}
	}

	/**
	 * The flag follows the box as soon as it changes. guardarPerfil reads the box again before
	 * saving.
	 */
	public void onCheckboxClicked(View view) {
		// Is the view now checked?
		boolean checked = ((CheckBox) view).isChecked();

		// Check which checkbox was clicked
		switch (view.getId()) {
		case R.id.cb_perfil_default:
			if (checked)
				predeterminado = "S";
			else
				predeterminado = "N";
			break;
		}
	}

	/*
	 * Funciones de uso interno
	 */
    public void guardarPerfil() {
        // miBD opened here stays open until a network callback closes it, either directly on
        // failure or through almacenarInfoDB.
        SQLiteDatabase bdd = openOrCreateDatabase("myidappdb", Context.MODE_PRIVATE, null);
        // abro la base de datos y la preparo
        miBD = new BaseDeDatos(bdd);
        // Creates the table if needed, so that getDefaultCardID below can query it. Its columns
        // are id, id_nombre, predeterminado, twelve parametro/propiedades pairs, audio, fondo and
        // propiedadesbarras.
        miBD.setTable("create table if not exists perfiles ("
                + "id varchar(10) not null,"
                + "id_nombre varchar(30) not null," + "predeterminado varchar(5) not null,"
                + "parametro1 varchar(30) not null,"
                + "propiedades1 varchar(40) not null,"
                + "parametro2 varchar(30) not null,"
                + "propiedades2 varchar(40) not null,"
                + "parametro3 varchar(30) not null,"
                + "propiedades3 varchar(40) not null,"
                + "parametro4 varchar(30) not null,"
                + "propiedades4 varchar(40) not null,"
                + "parametro5 varchar(30) not null,"
                + "propiedades5 varchar(40) not null,"
                + "parametro6 varchar(30) not null,"
                + "propiedades6 varchar(40) not null,"
                + "parametro7 varchar(30) not null,"
                + "propiedades7 varchar(40) not null,"
                + "parametro8 varchar(30) not null,"
                + "propiedades8 varchar(40) not null,"
                + "parametro9 varchar(30) not null,"
                + "propiedades9 varchar(40) not null,"
                + "parametro10 varchar(30) not null,"
                + "propiedades10 varchar(40) not null,"
                + "parametro11 varchar(30) not null,"
                + "propiedades11 varchar(40) not null,"
                + "parametro12 varchar(30) not null,"
                + "propiedades12 varchar(40) not null,"
                + "audio varchar(60) not null," + "fondo varchar(40) not null,"
                + "propiedadesbarras varchar(100) not null" + ");");

        // miBD stays open from here on. almacenarInfoDB later writes through it and closes it; a
        // failed save closes it before its alert.
        final String defaultCardID = miBD.getDefaultCardID();
        // The profile becomes the default when the box is checked or when getDefaultCardID returns
        // an empty string. For example, the first saved profile becomes the default even with the
        // box unchecked. Otherwise predeterminado keeps its current value.
        if(cb_perfil_default.isChecked()){
            predeterminado = "S";
        } else if(defaultCardID.length() < 1){
            predeterminado = "S";
        }

        // A final copy is needed so the anonymous Runnables below can read the value.
        final String pred = predeterminado;

        pd = ProgressDialog.show(ctx, "", getResources().getString(R.string.loading_editar_campos), true, true);

        if(modoEdicion){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The pattern colour is sent as six hex digits with alpha masked off. For
                    // example, idPatron 0xFF336699 becomes "#336699".
                    final Respuesta res = WebHelper.editTarjeta(pref.getString("usuarioid", ""), "" + idTarjeta
                            , pref.getString("usuarioiddedatos", "")
                            , "" + idPerfilNombre
                            , pref.getString("usuarioid", ""), "", String.format("#%06X", (0xFFFFFF & idPatron)), pred);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            // A null response and an unsuccessful one both close miBD before
                            // alerting; only the unsuccessful case appends the server message.
                            if (res != null) {
                                if (res.success) {
                                    almacenarInfoDB(defaultCardID, pred);
                                } else {
                                    miBD.closeDB();
                                    alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_guardar_perfil_nok), getResources().getString(R.string.dialog_msj_guardar_perfil_nok) + " Error: " + res.message);
                                }
                            } else {
                                miBD.closeDB();
                                alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_guardar_perfil_nok), getResources().getString(R.string.dialog_msj_guardar_perfil_nok));
                            }
                        }
                    });
                }
            }).start();

        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Creates the card on the server with only the profile id, the user ids and
                    // the default flag; every other field is sent as an empty string.
                    final Respuesta res = WebHelper.postTarjeta(pref.getString("usuarioiddedatos", ""), "" + idPerfilNombre
                            , pref.getString("usuarioid", ""), "", "", "", "", "",
                            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", pred);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            if (res != null) {
                                if (res.success) {
                                    // idTarjeta is replaced with the server's card id before the
                                    // local insert, so both the row and the next screen use that
                                    // id.
                                    Card ca = WebHelper.parseCard(res);
                                    if (ca != null) {
                                        idTarjeta = ca.id;
                                        almacenarInfoDB(defaultCardID, pred);
                                    }
                                    else {
                                        miBD.closeDB();
                                        alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_guardar_perfil_nok), getResources().getString(R.string.dialog_msj_guardar_perfil_nok) + " Error: " + res.message);
                                    }
                                } else {
                                    miBD.closeDB();
                                    alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_guardar_perfil_nok), getResources().getString(R.string.dialog_msj_guardar_perfil_nok) + " Error: " + res.message);
                                }
                            } else {
                                miBD.closeDB();
                                alertas.showAlertOk(act, getResources().getString(R.string.dialog_titulo_guardar_perfil_nok), getResources().getString(R.string.dialog_msj_guardar_perfil_nok));
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Runs on the UI thread with miBD still open from guardarPerfil, and closes it in both
     * branches.
     */
    public void almacenarInfoDB(String defaultCardID, String pred){
        //Si el que se selecciono como nuevo predeterminado no es el que coincide con el actual, y este queda como predeterminada, lo saco.
        if((defaultCardID != null) && !defaultCardID.equals("" + idPerfilNombre) && (pred.equals("S"))){
            miBD.updateDataFromDB("perfiles", "predeterminado='N'", "id_nombre=" + DatabaseUtils.sqlEscapeString(defaultCardID));
        }

        String dbResponse = "";

        // In edit mode the existing row is found by id_nombre, and its colour and default flag are
        // rewritten.
        if (modoEdicion) {
            dbResponse = miBD.updateDataFromDB("perfiles", "fondo='"
                            + String.format("#%06X", (0xFFFFFF & idPatron))
                            + "'," + "id_nombre='" + idPerfilNombre + "',"
                            + "predeterminado='" + pred + "'",
                    "id_nombre='" + idPerfilNombre + "'");

            miBD.closeDB();

            // The result is compared with == against the literal "OK". Only that outcome moves on
            // to field selection; anything else shows the failure alert and stays here.
            if (dbResponse == "OK") {
                Intent intent = new Intent(ctx,
                        ActivityMiTarjetaSeleccionarCampos.class);
                intent.putExtra("modoedicionactivado", modoEdicion);
                intent.putExtra("patronseleccionado", idPatron);
                intent.putExtra("eselperfilpredeterminado", predeterminado);
                intent.putExtra("iddelnombredelperfil", idPerfilNombre);
                intent.putExtra("iddelatarjeta", idTarjeta);
                intent.putExtra("nombredelperfil", nombrePerfil);
                intent.putExtra("propiedadesdelasbarras",
                        propiedadesBarras);
                startActivity(intent);
            } else {
                alertas
                        .showAlertOk(
                                act,
                                getResources()
                                        .getString(
                                                R.string.dialog_titulo_guardar_perfil_nok),
                                getResources()
                                        .getString(
                                                R.string.dialog_msj_guardar_perfil_nok));
            }
        } else {
            // Values are positional, in the column order of the create statement: escaped card id,
            // profile id, flag, empty strings, then the colour in fondo and an empty final column.
            dbResponse = miBD
                    .addDataToDB(
                            "perfiles",
                            "("
                                    + DatabaseUtils.sqlEscapeString("" + idTarjeta)
                                    + ",'"
                                    + idPerfilNombre
                                    + "','"
                                    + pred
                                    + "','','','','','','','','','','','','','','','','','','','','','','','','','','"
                                    + String.format("#%06X",
                                    (0xFFFFFF & idPatron))
                                    + "','')");

            miBD.closeDB();

            if (dbResponse == "OK") {

                // Counts locally created cards in the preferences. commit writes synchronously
                // before the next activity starts.
                int cantidadTarjetas = pref.getInt("usuariocantidaddetarjetas", 0);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("usuariocantidaddetarjetas", cantidadTarjetas + 1);
                editor.commit();

                Intent intent = new Intent(ctx,
                        ActivityMiTarjetaSeleccionarCampos.class);
                intent.putExtra("modoedicionactivado", modoEdicion);
                intent.putExtra("patronseleccionado", idPatron);
                intent.putExtra("eselperfilpredeterminado", predeterminado);
                intent.putExtra("iddelnombredelperfil", idPerfilNombre);
                intent.putExtra("iddelatarjeta", idTarjeta);
                intent.putExtra("nombredelperfil", nombrePerfil);
                intent.putExtra("propiedadesdelasbarras",
                        propiedadesBarras);
                // After a successful create the activity switches to edit mode. Coming back to it
                // and saving again then edits the card just stored, using the new idTarjeta.
                modoEdicion = true;
                startActivity(intent);
            } else {
                alertas
                        .showAlertOk(
                                act,
                                getResources()
                                        .getString(
                                                R.string.dialog_titulo_guardar_perfil_nok),
                                getResources()
                                        .getString(
                                                R.string.dialog_msj_guardar_perfil_nok));
            }
        }
    }
}
