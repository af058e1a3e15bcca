/*
 * Drives the sign-in screen and, after a successful login, the first copy of the account into
 * local storage. Login and password-reminder requests run on a worker thread, then return to the
 * UI thread to close the progress dialog and show the outcome. After a successful login the user
 * is saved to the "myidapp" preferences, and the Handler chains the next steps by message code.
 * Code 0 downloads the contact data into the datos table and queues its images. Code 1 starts one
 * image download per message until the queue is empty, and code 2 downloads the cards into the
 * perfiles table and closes the screen with RESULT_OK. These steps share the ProgressDialog field,
 * the image queue and the database helper, so each step reads or replaces what the previous one
 * left.
 */
package com.torronex.myidapp.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.torronex.myidapp.Controllers.BaseDeDatos;
import com.torronex.myidapp.Models.Card;
import com.torronex.myidapp.Models.Data;
import com.torronex.myidapp.Models.Mobileuser;
import com.torronex.myidapp.Models.Respuesta;
import com.torronex.myidapp.R;
import com.torronex.myidapp.Utilities.DialogManager;
import com.torronex.myidapp.Utilities.Utils;
import com.torronex.myidapp.Utilities.WebHelper;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * The buttons enter through clickEvent, which takes a View and dispatches on its id. The screen
 * reports RESULT_OK to its caller after a completed login chain or a successful registration.
 */
public class ActivityLogin extends Activity {

	private String TAG = "myid-app";
	private String msg = "myidapp.login ";
	/**
	 * ctx and act both hold this activity. act goes to the dialogs and the alert builder, and ctx
	 * goes to ProgressDialog, Toast and Intent.
	 */
	private Context ctx;
	private Activity act;
	private DialogManager alertas = new DialogManager();
	/**
	 * guardarUsuario writes this preferences file, and the later download steps read the saved
	 * usuarioid from it, so the user must be stored before message 0 is sent.
	 */
	private SharedPreferences pref;
	/**
	 * One progress-dialog slot is reused by every background step. Each step stores a new dialog
	 * here, and its UI callback dismisses whatever is stored at that moment.
	 */
	private ProgressDialog pd;
	private BaseDeDatos miBD;
	/**
	 * Counts the queued image downloads. descargarDatos fills the queue upward from 0, and
	 * descargarImagen counts back down, using the count as the index of the next slot to start.
	 */
	private int conteoImagenes = 0;
	/**
	 * Eight slots, one for each possible imagen1-4 and foto1-4 entry, so the queue never outgrows
	 * them. imgsNombre holds the local file name and imgsUrl the source address at the same index.
	 */
	private String[] imgsNombre = {"","","","","","","",""};
	private String[] imgsUrl = {"","","","","","","",""};
	 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ctx = this;
		act = this;
		pref = getSharedPreferences("myidapp", Context.MODE_PRIVATE);
		
		final EditText etemail = (EditText)findViewById(R.id.et_login_email);
		// With TYPE_NULL the field brings up no soft keyboard when the screen opens. The touch
		// listener below switches it to an email keyboard on the first press.
		etemail.setInputType(InputType.TYPE_NULL);
		etemail.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getActionMasked();
				if(action==MotionEvent.ACTION_DOWN){
					etemail.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				}
				// Returning false leaves the event unconsumed, so the EditText still handles the
				// touch itself and takes focus with the new input type.
				return false;
			}
		});
	}
		

	public void clickEvent(View v) {
		switch(v.getId()) {
		
		case R.id.btn_anterior: //cerrar la página
			finish();
		    break;
		
		case R.id.btn_login: //iniciar sesión
			// Validar campos antes de Conectar y dar Login
			String email = ((EditText) findViewById(R.id.et_login_email)).getText().toString();
			final String pwd = ((EditText) findViewById(R.id.et_login_password)).getText().toString();
			// Both fields must pass Utils.notNull before the email format is checked. Each failure
			// shows its own alert and sends nothing.
			if(Utils.notNull(email) && Utils.notNull(pwd)){
				if(Utils.isValidEmail(email)){
					//mostrar pantalla de carga que se cierra solo cuando doLogin retorna
					pd = ProgressDialog.show(ctx, "", getResources().getString(R.string.loading_login), true, true);
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The network call runs on this worker thread, and everything that
							// touches views or dialogs is posted back with runOnUiThread.
							final Mobileuser mu = WebHelper.doLogin(email, pwd);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									pd.dismiss();//cerrar la pantalla de carga
									// A null Mobileuser means no usable response and gets the
									// generic message. A response with success false gets the same
									// message with the server's message appended.
									if(mu!=null){//la funcion de web service devolvio una respuesta de mu
										if(mu.success){//datos correctos
											// The user must be stored before message 0, because
											// descargarDatos reads usuarioid from the preferences.
											guardarUsuario(pref, mu, pwd);
											handlerSendFiles.sendEmptyMessage(0);
										}else{//error
											alertas.showAlertOk(act, getResources().getString(R.string.login_dialog_error_titulo), 
												getResources().getString(R.string.login_dialog_error_msj) + " Error: " + mu.message);	
										}
									}else{
										alertas.showAlertOk(act, getResources().getString(R.string.login_dialog_error_titulo), 
												getResources().getString(R.string.login_dialog_error_msj));
									}
									
								}
							});
						}
					}).start();
				}else{
					alertas.showAlertOk(act, getResources().getString(R.string.login_dialog_email_error_titulo),
						getResources().getString(R.string.login_dialog_email_error_msj));
				}
			}else{
				alertas.showAlertOk(act, getResources().getString(R.string.login_dialog_campos_vacio_titulo),
					getResources().getString(R.string.login_dialog_campos_vacio_msj));
			}
		    break;
		case R.id.btn_registrar:
			Intent intent = new Intent(ctx, ActivityRegistro.class);
            // onActivityResult checks for request code 1 to close this screen after a successful
            // registration.
            startActivityForResult(intent, 1);
		    break;
		case R.id.btn_recordar_pass:
			showAlertRecordarPassword();
			break;
		default:
		      break;
		}
	}
	
	
	/**
	 * Descripción: guarda en las preferencias el usuario que inició sesión y la fecha en que vence su prueba
	 * @param pref preferencias "myidapp"
	 * @param mu usuario devuelto por el WS
	 * @param pwd contraseña con la que entró (se guarda su huella, no el texto)
	 * */
	public static void guardarUsuario(SharedPreferences pref, Mobileuser mu, String pwd) {
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("usuarioid", mu.id);
		editor.putString("usuarioidcuenta", mu.account_version_id);
		editor.putString("usuarioemail", mu.email);
		editor.putString("usuariopassword", Utils.huellaPassword(pwd));
		editor.putString("usuarionombre", mu.nombre);
		editor.putString("usuarioiddedatos", mu.card_data_id);
		editor.putString("usuariofechacreacion", mu.fecha_creacion);
		editor.putString("usuarioidioma", mu.locale);
		// Any id containing the character 2 anywhere takes this branch. For example, "2" or "12"
		// store an empty expiry, while "1" stores the date Utils.calcularFechaVence returns for
		// fecha_creacion.
		if(mu.account_version_id.contains("2")){//sin fecha de vencimiento
			editor.putString("fechaenlaquevenceelapp", "");
		}else{//fecha de vencimiento calculada desde la creacion
			editor.putString("fechaenlaquevenceelapp", Utils.calcularFechaVence(mu.fecha_creacion));
		}
		// commit writes synchronously on the calling thread, so the values are stored before the
		// caller sends the next message.
		editor.commit();
	}

	/**
	 * Builds an OK-only dialog with a bare EditText for the email. No format check happens here;
	 * the typed text goes straight to enviarRecordatorioPassword.
	 */
	public void showAlertRecordarPassword(){
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
        final EditText input = new EditText(this);
        input.setHint(getResources().getString(R.string.login_txt_email));
        builder.setView(input);
        builder.setTitle(getResources().getString(R.string.login_txt_mensaje_olvido_password));
        builder.setMessage(getResources().getString(R.string.login_txt_mensaje_recordar_password));
        
        builder.setPositiveButton(act.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            	dialog.cancel();
            	enviarRecordatorioPassword(input.getText().toString());
            }
        });
        AlertDialog alert = builder.create();
        alert.show(); 
	}
	/**
	 * Uses the same worker-thread-then-UI pattern as login. Success shows the fixed confirmation,
	 * a failed response shows the server's message unchanged, and a null response shows the
	 * generic operation error.
	 */
	public void enviarRecordatorioPassword(final String email){
		pd = ProgressDialog.show(ctx, "", getResources().getString(R.string.loading_generico), true, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Respuesta res = WebHelper.doRecordarPassword(email);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();//cerrar la pantalla de carga
						if(res!=null){//la funcion de web service devolvio una respuesta
							if(res.success){//datos correctos
								alertas.showAlertOk(act, getResources().getString(R.string.login_dialog_recordar_pass_titulo),
									getResources().getString(R.string.login_dialog_recordar_pass_exito));
							}else{
								alertas.showAlertOk(act, getResources().getString(R.string.login_dialog_recordar_pass_titulo),
										res.message);
							}
						}else{
							alertas.showAlertOk(act, getResources().getString(R.string.login_dialog_error_titulo),
								getResources().getString(R.string.login_dialog_error_operacion));
						}
					}
				});
			}
		}).start();
	}

	
	/**
	 * Step 0 of the post-login chain, fetching the data for the saved usuarioid, which is empty if
	 * none was stored. If the request returns null or reports no success, the chain stops here:
	 * the screen closes with RESULT_OK and the success toast, and the image and card steps never
	 * run.
	 */
	public void descargarDatos(){
		pd = ProgressDialog.show(ctx, "", getResources().getString(R.string.loading_editar_campos), true, true);//Mensaje de cargando
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Data da = WebHelper.descargarDatos(pref.getString("usuarioid",""));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();//cerrar la pantalla de carga
						if(da!=null){//la funcion de web service devolvio una respuesta
							if(da.success){//datos correctos
								// The database is opened on the UI thread inside this callback.
								// The create statement does nothing when the table already exists.
								SQLiteDatabase bdd = openOrCreateDatabase("myidappdb", Context.MODE_PRIVATE, null);
					    		miBD = new BaseDeDatos(bdd);
					    		miBD.setTable("create table if not exists datos (id varchar(10) not null,nombre1 varchar(50),nombre2 varchar(50),nombre3 varchar(50),nombre4 varchar(50),"
				    				 +"email1 varchar(40),email2 varchar(40),email3 varchar(40),email4 varchar(40),celular1 varchar(20),celular2 varchar(20),celular3 varchar(20),"
				    				 +"celular4 varchar(20),telefono1 varchar(20),telefono2 varchar(20),telefono3 varchar(20),telefono4 varchar(20),direccion1 varchar(40),direccion2 varchar(40),"
				    				 +"direccion3 varchar(40),direccion4 varchar(40),ciudad1 varchar(20),ciudad2 varchar(20),ciudad3 varchar(20),ciudad4 varchar(20),pais1 varchar(20),"
				    				 +"pais2 varchar(20),pais3 varchar(20),pais4 varchar(20),cargo1 varchar(30),cargo2 varchar(30),cargo3 varchar(30),cargo4 varchar(30),"
				    				 +"empresa1 varchar(50),empresa2 varchar(50),empresa3 varchar(50),empresa4 varchar(50),sitioweb1 varchar(50),sitioweb2 varchar(50),sitioweb3 varchar(50),sitioweb4 varchar(50),"
				    				 +"facebook1 varchar(50),facebook2 varchar(50),facebook3 varchar(50),facebook4 varchar(50),instagram1 varchar(30),instagram2 varchar(30),instagram3 varchar(30),"
				    				 +"instagram4 varchar(30),skype1 varchar(50),skype2 varchar(50),skype3 varchar(50),skype4 varchar(50),"
				    				 +"imagen1 varchar(50),imagen2 varchar(50),imagen3 varchar(50),imagen4 varchar(50),foto1 varchar(50),foto2 varchar(50),foto3 varchar(50),foto4 varchar(50),audio1 varchar(60),audio2 varchar(60));");
								//llenar los datos en la tabla
								{
									//Registrar las imagenes que hay que descargar:
									String img1 = "";
									String img2 = "";
									String img3 = "";
									String img4 = "";
									// Resets the queue before registering. Each non-empty imagen
									// or foto takes the next free slot, so entries are packed.
									// With only imagen2 and foto1 present, slot 0 holds the imagen
									// 2 file, slot 1 the foto 1 file, and conteoImagenes ends at
									// 2.
									conteoImagenes = 0;
									if(Utils.notNull(da.imagen1)){
										imgsNombre[conteoImagenes] = getResources().getString(R.string.txt_imagen).toString() + "1.jpg";
										imgsUrl[conteoImagenes] = da.imagen1;
										conteoImagenes++;
										// The row stores the local path that Utils.getImagePath
										// builds from the file name, not the remote address. The
										// address only goes into imgsUrl for the download.
										img1 = Utils.getImagePath(getResources().getString(R.string.txt_imagen).toString() + "1.jpg", "imgs");
									}
									if(Utils.notNull(da.imagen2)){
										imgsNombre[conteoImagenes] = getResources().getString(R.string.txt_imagen).toString() + "2.jpg";
										imgsUrl[conteoImagenes] = da.imagen2;
										conteoImagenes++;
										img2 = Utils.getImagePath(getResources().getString(R.string.txt_imagen).toString() + "2.jpg", "imgs");
									}
									if(Utils.notNull(da.imagen3)){
										imgsNombre[conteoImagenes] = getResources().getString(R.string.txt_imagen).toString() + "3.jpg";
										imgsUrl[conteoImagenes] = da.imagen3;
										conteoImagenes++;
										img3 = Utils.getImagePath(getResources().getString(R.string.txt_imagen).toString() + "3.jpg", "imgs");
									}
									if(Utils.notNull(da.imagen4)){
										imgsNombre[conteoImagenes] = getResources().getString(R.string.txt_imagen).toString() + "4.jpg";
										imgsUrl[conteoImagenes] = da.imagen4;
										conteoImagenes++;
										img4 = Utils.getImagePath(getResources().getString(R.string.txt_imagen).toString() + "4.jpg", "imgs");
									}
									String fot1 = "";
									String fot2 = "";
									String fot3 = "";
									String fot4 = "";
									if(Utils.notNull(da.foto1)){
										imgsNombre[conteoImagenes] = getResources().getString(R.string.txt_foto).toString() + "1.jpg";
										imgsUrl[conteoImagenes] = da.foto1;
										conteoImagenes++;
										fot1 = Utils.getImagePath(getResources().getString(R.string.txt_foto).toString() + "1.jpg", "imgs");
									}
									if(Utils.notNull(da.foto2)){
										imgsNombre[conteoImagenes] = getResources().getString(R.string.txt_foto).toString() + "2.jpg";
										imgsUrl[conteoImagenes] = da.foto2;
										conteoImagenes++;
										fot2 = Utils.getImagePath(getResources().getString(R.string.txt_foto).toString() + "2.jpg", "imgs");
									}
									if(Utils.notNull(da.foto3)){
										imgsNombre[conteoImagenes] = getResources().getString(R.string.txt_foto).toString() + "3.jpg";
										imgsUrl[conteoImagenes] = da.foto3;
										conteoImagenes++;
										fot3 = Utils.getImagePath(getResources().getString(R.string.txt_foto).toString() + "3.jpg", "imgs");
									}
									if(Utils.notNull(da.foto4)){
										imgsNombre[conteoImagenes] = getResources().getString(R.string.txt_foto).toString() + "4.jpg";
										imgsUrl[conteoImagenes] = da.foto4;
										conteoImagenes++;
										fot4 = Utils.getImagePath(getResources().getString(R.string.txt_foto).toString() + "4.jpg", "imgs");
									}
						    		// The column list names 61 columns and leaves out audio1 and
						    		// audio2. valores must stay in exactly this order.
						    		String campos ="id,nombre1,nombre2,nombre3,nombre4,email1,email2,email3,email4"
						    				+",celular1,celular2,celular3,celular4,telefono1,telefono2,telefono3,telefono4"
						    				+",direccion1,direccion2,direccion3,direccion4,ciudad1,ciudad2,ciudad3,ciudad4"
						    				+",pais1,pais2,pais3,pais4,cargo1,cargo2,cargo3,cargo4"
						    				+",empresa1,empresa2,empresa3,empresa4"
						    				+",sitioweb1,sitioweb2,sitioweb3,sitioweb4"
						    				+",facebook1,facebook2,facebook3,facebook4"
						    				+",instagram1,instagram2,instagram3,instagram4"
						    				+",skype1,skype2,skype3,skype4"
						    				+",imagen1,imagen2,imagen3,imagen4"
						    				+",foto1,foto2,foto3,foto4";
						    		// Every value passes through sqlTexto, so each column gets a
						    		// quoted, escaped literal, and a missing value becomes an
						    		// empty string rather than NULL.
						    		String valores = "("+sqlTexto(da.id)+","+sqlTexto(da.nombre1)+","+sqlTexto(da.nombre2)+","+sqlTexto(da.nombre3)+","+sqlTexto(da.nombre4)
				    						+","+sqlTexto(da.email1)+","+sqlTexto(da.email2)+","+sqlTexto(da.email3)+","+sqlTexto(da.email4)
					    					+","+sqlTexto(da.celular1)+","+sqlTexto(da.celular2)+","+sqlTexto(da.celular3)+","+sqlTexto(da.celular4)
					    					+","+sqlTexto(da.telefono1)+","+sqlTexto(da.telefono2)+","+sqlTexto(da.telefono3)+","+sqlTexto(da.telefono4)
					    					+","+sqlTexto(da.direccion1)+","+sqlTexto(da.direccion2)+","+sqlTexto(da.direccion3)+","+sqlTexto(da.direccion4)
					    					+","+sqlTexto(da.ciudad1)+","+sqlTexto(da.ciudad2)+","+sqlTexto(da.ciudad3)+","+sqlTexto(da.ciudad4)
					    					+","+sqlTexto(da.pais1)+","+sqlTexto(da.pais2)+","+sqlTexto(da.pais3)+","+sqlTexto(da.pais4)
				    						+","+sqlTexto(da.cargo1)+","+sqlTexto(da.cargo2)+","+sqlTexto(da.cargo3)+","+sqlTexto(da.cargo4)
					    					+","+sqlTexto(da.empresa1)+","+sqlTexto(da.empresa2)+","+sqlTexto(da.empresa3)+","+sqlTexto(da.empresa4)
					    					+","+sqlTexto(da.sitioweb1)+","+sqlTexto(da.sitioweb2)+","+sqlTexto(da.sitioweb3)+","+sqlTexto(da.sitioweb4)
					    					+","+sqlTexto(da.facebook1)+","+sqlTexto(da.facebook2)+","+sqlTexto(da.facebook3)+","+sqlTexto(da.facebook4)
					    					+","+sqlTexto(da.instagram1)+","+sqlTexto(da.instagram2)+","+sqlTexto(da.instagram3)+","+sqlTexto(da.instagram4)
					    					+","+sqlTexto(da.skype1)+","+sqlTexto(da.skype2)+","+sqlTexto(da.skype3)+","+sqlTexto(da.skype4)
					    					+","+sqlTexto(img1)+","+sqlTexto(img2)+","+sqlTexto(img3)+","+sqlTexto(img4)
					    					+","+sqlTexto(fot1)+","+sqlTexto(fot2)+","+sqlTexto(fot3)+","+sqlTexto(fot4)+")";
						    		miBD.addDataToDB("datos", campos, valores);
					    		}
					    		// The database is closed before the image downloads start. The
					    		// next dialog is stored in pd so descargarImagen can dismiss it
					    		// when the queue empties.
					    		miBD.closeDB();
								pd = ProgressDialog.show(ctx, "", getResources().getString(R.string.downloading_files), true, true);//Mensaje de cargando
								handlerSendFiles.sendEmptyMessage(1);
							}else{
								setResult(RESULT_OK);
								Toast.makeText(ctx, getResources().getString(R.string.login_toast_exito), Toast.LENGTH_LONG).show();
								finish();
							}
						}else{
							setResult(RESULT_OK);
							Toast.makeText(ctx, getResources().getString(R.string.login_toast_exito), Toast.LENGTH_LONG).show();
							finish();
						}
						
					}
				});
			}
		}).start();
	}
	/**
	 * Step 1. Each call takes the highest filled slot, so downloads start in reverse order of
	 * registration: with two queued, slot 1 starts, then slot 0. The AsyncTask is only started,
	 * not awaited, and message 1 is sent again right away, so the count can reach zero and move on
	 * to the cards while downloads are still running.
	 */
	public void descargarImagen(){
		if(conteoImagenes>0){
			conteoImagenes--;
			new ImageDownloader(imgsNombre[conteoImagenes]).execute(imgsUrl[conteoImagenes]);
			handlerSendFiles.sendEmptyMessage(1);
		}else{
			// Dismisses the dialog shown at the end of descargarDatos before step 2 shows its own.
			pd.dismiss();
			handlerSendFiles.sendEmptyMessage(2);
		}
	}
	// 0: descargar datos, 1: descargar siguiente imagen, 2: descargar tarjetas
	Handler handlerSendFiles = new Handler(){
    	public void handleMessage(Message msg) {
    		int mensaje = msg.what;
    		if(mensaje==0){
    			descargarDatos();
    		}else if(mensaje==2){
    			descargarTarjetas();
    		}else if(mensaje==1){
    			descargarImagen();
    		}
    	};
    };	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the registration request (code 1) returning RESULT_OK closes the login. Any other
		// result leaves this screen open.
		if (requestCode == 1 && resultCode == RESULT_OK) {
            // Registro exitoso: cerrar el login con resultado OK
            Toast.makeText(ctx, getResources().getString(R.string.login_toast_exito), Toast.LENGTH_LONG).show();
            setResult(RESULT_OK);
            finish();
        }
	}
	/**
	 * Fetches one remote image off the UI thread, then hands it to Utils.savePhoto under imageName
	 * in the imgs folder.
	 */
	class ImageDownloader extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;
		String imageName;

		public ImageDownloader(String imageName) {
			this.imageName = imageName;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			String url = urls[0];
			Bitmap mIcon = null;
			// Any exception, from a bad address to a failed read, is caught and printed. The task
			// then returns whatever mIcon holds, which is null if the failure came before decoding
			// finished.
			try {
				InputStream in = new URL(url).openStream();
	            mIcon = BitmapFactory.decodeStream(in);
	            in.close();
	         } catch (Exception e) {
	            e.printStackTrace();
	        }
			return mIcon;
		}

		/**
		 * Runs on the UI thread after the download. The bitmap handed to Utils.savePhoto is null
		 * when the download or decoding failed.
		 */
		protected void onPostExecute(Bitmap result) {
			Utils.savePhoto(result, imageName, "imgs");
		}
	}
    /**
     * Step 2 and the end of the chain. On success it stores the cards and closes with RESULT_OK; a
     * failed or missing response shows an error and leaves the screen open.
     */
    public void descargarTarjetas(){
		pd = ProgressDialog.show(ctx, "", getResources().getString(R.string.downloading_cards), true, true);//Mensaje de cargando
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Respuesta res = WebHelper.descargarTarjetas(pref.getString("usuarioid",""));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();//cerrar la pantalla de carga
						if(res!=null){//la funcion de web service devolvió una respuesta
							if(res.success){//datos correctos
								// When parseCards returns null the table is not touched, but the
								// screen still closes with RESULT_OK.
								final ArrayList<Card> cards = WebHelper.parseCards(res);
								if(cards!=null){
									SQLiteDatabase bdd = openOrCreateDatabase("myidappdb", Context.MODE_PRIVATE, null);
						    		miBD = new BaseDeDatos(bdd);
						    		miBD.setTable("create table if not exists perfiles (id varchar(10) not null,id_nombre varchar(30) not null,predeterminado varchar(5) not null,"
						    				+"parametro1 varchar(30) not null,propiedades1 varchar(40) not null,parametro2 varchar(30) not null,propiedades2 varchar(40) not null,"
						    				+"parametro3 varchar(30) not null,propiedades3 varchar(40) not null,parametro4 varchar(30) not null,propiedades4 varchar(40) not null,"
						    				+"parametro5 varchar(30) not null,propiedades5 varchar(40) not null,parametro6 varchar(30) not null,propiedades6 varchar(40) not null,"
						    				+"parametro7 varchar(30) not null,propiedades7 varchar(40) not null,parametro8 varchar(30) not null,propiedades8 varchar(40) not null,"
						    				+"parametro9 varchar(30) not null,propiedades9 varchar(40) not null,parametro10 varchar(30) not null,propiedades10 varchar(40) not null,"
						    				+"parametro11 varchar(30) not null,propiedades11 varchar(40) not null,parametro12 varchar(30) not null,propiedades12 varchar(40) not null,"
						    				+"audio varchar(60) not null,fondo varchar(40) not null,propiedadesbarras varchar(100) not null);");
						    		// Adds one row per card. An empty list creates the table and
						    		// adds no rows.
						    		for(int i=0; i<cards.size(); i++){
						    			Card card = cards.get(i);
						    			// valores carries no column list, so its order must match
						    			// the create statement: id, card_profile_id, isdefault,
						    			// twelve name/properties pairs, an empty audio, bgcolor
						    			// and propiedadesbarras, 30 values in all.
						    			String valores = "("+sqlTexto(card.id)+","+sqlTexto(card.card_profile_id)+","+sqlTexto(card.isdefault)
					    						+","+sqlTexto(card.nombredato1)+","+sqlTexto(card.propiedadesdato1)+","+sqlTexto(card.nombredato2)+","+sqlTexto(card.propiedadesdato2)
						    					+","+sqlTexto(card.nombredato3)+","+sqlTexto(card.propiedadesdato3)+","+sqlTexto(card.nombredato4)+","+sqlTexto(card.propiedadesdato4)
						    					+","+sqlTexto(card.nombredato5)+","+sqlTexto(card.propiedadesdato5)+","+sqlTexto(card.nombredato6)+","+sqlTexto(card.propiedadesdato6)
						    					+","+sqlTexto(card.nombredato7)+","+sqlTexto(card.propiedadesdato7)+","+sqlTexto(card.nombredato8)+","+sqlTexto(card.propiedadesdato8)
						    					+","+sqlTexto(card.nombredato9)+","+sqlTexto(card.propiedadesdato9)+","+sqlTexto(card.nombredato10)+","+sqlTexto(card.propiedadesdato10)
						    					+","+sqlTexto(card.nombredato11)+","+sqlTexto(card.propiedadesdato11)+","+sqlTexto(card.nombredato12)+","+sqlTexto(card.propiedadesdato12)
						    					+",'',"+sqlTexto(card.bgcolor)+","+sqlTexto(card.propiedadesbarras)+")";
							    		miBD.addDataToDB("perfiles", valores);
						    		}
						    		miBD.closeDB();
								}
								setResult(RESULT_OK);
								Toast.makeText(ctx, getResources().getString(R.string.login_toast_exito), Toast.LENGTH_LONG).show();
								finish();
							}else{
								alertas.showAlertOk(act, getResources().getString(R.string.login_dialog_error_titulo),
										getResources().getString(R.string.login_dialog_error_msj) + " Error: " + res.message);
							}
						}else{
							alertas.showAlertOk(act, getResources().getString(R.string.login_dialog_error_titulo),
									getResources().getString(R.string.login_dialog_error_msj));
						}
						
					}
				});
			}
		}).start();
	}

	/**
	 * Turns a value into a single-quoted SQL literal with embedded quotes doubled. For example,
	 * null or the text "null" gives '' and O'Neil gives 'O''Neil'.
	 */
	private static String sqlTexto(Object valor) {
		return DatabaseUtils.sqlEscapeString(valor == null || "null".equals(valor) ? "" : String.valueOf(valor));
	}

    
}
