/*
 * Options step for the card, where the user picks which profile name it belongs to and whether it
 * is the default. The received field list is flattened into two fixed ten-slot arrays. Values
 * arrive as Intent extras. The spinner is filled from a string-array resource and placed on the
 * received profile-name index. When a new name is chosen, the local SQLite database "myidappdb" is
 * checked, and a name already held by another profile is rejected: the spinner is reset to 0 and
 * an alert is shown. Cancel opens ActivityTabs and closes this screen; previous only closes it.
 */
package com.torronex.myidapp.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.torronex.myidapp.Controllers.BaseDeDatos;
import com.torronex.myidapp.Models.Campo;
import com.torronex.myidapp.R;
import com.torronex.myidapp.Utilities.DialogManager;

import java.util.ArrayList;

public class ActivityMiTarjetaPasoD extends Activity implements AdapterView.OnItemSelectedListener{
	private String TAG="myid-app";
	private String msg="myidapp.actpasoD ";
	
	private Context ctx;
	private Activity act;
	private BaseDeDatos miBD;
	private ProgressDialog pd;
	private String[] arrayCamposId;
	private String[] arrayCamposPropiedades;
	private String stringCampos,audioPath="";
	private boolean modoEdicion,predeterminado;
	private int idPatron;
	private Spinner sp_perfil_nombre;
	private ArrayList<Campo> listCampos;
	private CheckBox cb_perfil_default;
	private DialogManager alertas=new DialogManager();
	private String idTarjeta="0";
	private int idPerfilNombre=0;
	
	private SharedPreferences pref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opciones_tarjeta);
		
		ctx = this;
		this.act=this;
		pref  = getSharedPreferences("myidapp", Context.MODE_PRIVATE);
		sp_perfil_nombre=(Spinner) findViewById(R.id.sp_perfil_nombre);
		cb_perfil_default=(CheckBox) findViewById(R.id.cb_perfil_default);
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			stringCampos=extras.getString("camposseleccionados");
			idPatron=extras.getInt("patronseleccionado");
			idPerfilNombre=extras.getInt("iddelnombredelperfil", 0);
			idTarjeta=extras.getString("iddelatarjeta","0");//indica el id de tarjeta en base de datos.
			// Unchecked cast of the serialized extra to a list of Campo.
			listCampos=(ArrayList<Campo>) extras.getSerializable("propiedadesdecampos");
			predeterminado=extras.getBoolean("eselperfilpredeterminado", false);
			modoEdicion=extras.getBoolean("modoedicionactivado", false);
			audioPath=extras.getString("pathdelaudio", "");
			
			if(predeterminado){
				cb_perfil_default.setChecked(true);
			}
			
			if(modoEdicion){
				// In edit mode the profile name is locked, so only a new card can pick one.
				sp_perfil_nombre.setEnabled(false);
			}
			
			// Fixed capacity of ten: fields past index 9 are dropped, and unused slots hold empty
			// strings.
			arrayCamposId=new String[10]; 
			arrayCamposPropiedades=new String[10];
			
			//Carga el spinner con las opciones del recurso de strings
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this.act, R.array.array_perfil_nombres, android.R.layout.simple_spinner_item);
	        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        sp_perfil_nombre.setAdapter(adapter);
	        
	        // The spinner position doubles as the profile-name id that is stored and checked in
	        // the database.
	        sp_perfil_nombre.setSelection(idPerfilNombre);
	        
	        sp_perfil_nombre.setOnItemSelectedListener(this);
			
			//Hasta 10 campos: id y propiedades x/y/tamaño/color/id de cada uno
			for(int i=0;i<10;i++){
				if(i<listCampos.size()){
					Campo campoTemp=listCampos.get(i);
					arrayCamposId[i]=campoTemp.campoId+"";
					// Slash-joined x/y/size/color/id. For example, x=10, y=20, size=14,
					// color=-16777216, id=3 gives "10/20/14/-16777216/3".
					arrayCamposPropiedades[i]=campoTemp.campoX+"/"+campoTemp.campoY+"/"+campoTemp.campoTextSize+"/"+campoTemp.campoColor+"/"+campoTemp.campoId;
					Log.i(TAG, msg+"arrayCamposId:"+arrayCamposId[i]+" arrayCamposPropiedades:"+arrayCamposPropiedades[i]);
				}else{
					arrayCamposId[i]="";
					arrayCamposPropiedades[i]="";
				}
			}

		}


	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		switch(parent.getId()){
		case(R.id.sp_perfil_nombre):
			// Position 0 is never checked or stored, so idPerfilNombre keeps its last value when
			// it is selected.
			if(pos>0){
				SQLiteDatabase bdd = openOrCreateDatabase("myidappdb", Context.MODE_PRIVATE, null);
				miBD =new BaseDeDatos(bdd);
				// Asks whether any row in "perfiles" already has id_nombre equal to this position.
				// The database is opened and closed around this single query.
				boolean perfil_existente=miBD.itemExist("id_nombre", pos+"", "perfiles");
				miBD.closeDB();
				
				// A name already in use is accepted only when it is this card's own current name
				// (idPerfilNombre equals pos).
				if(perfil_existente && idPerfilNombre!=pos){//El nombre de perfil ya existe
					sp_perfil_nombre.setSelection(0);
					alertas.showAlertOk(act,getResources().getString(R.string.dialog_titulo_perfil_existente), getResources().getString(R.string.dialog_msj_perfil_existente));
				}else{
					idPerfilNombre=pos;
				}
			}
			
			
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

	public void clickEvent(View v){
		Intent i;
		switch(v.getId()){
			case R.id.btn_cancelar:
				// Cancel leaves the flow entirely: it opens ActivityTabs and finishes this step.
				i = new Intent(ctx, ActivityTabs.class);
				startActivity(i);
				this.finish();
				break;
			case R.id.btn_anterior:
				finish();
				break;
		}
		
	}

}
