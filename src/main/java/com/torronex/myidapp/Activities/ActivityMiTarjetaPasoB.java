/*
 * Second step of the card flow, where the user picks the card's background color and passes it on
 * to the next step. Intent extras fill the fields. In edit mode the stored color is painted on the
 * card layout, then read back so the swatch, the picker and idPatron all hold the same value. The
 * color wheel, the color dialog and the reset button all write into idPatron. btn_siguiente
 * forwards idPatron as "patronseleccionado", along with every other received value unchanged.
 */
package com.torronex.myidapp.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.torronex.myidapp.Controllers.BaseDeDatos;
import com.torronex.myidapp.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ActivityMiTarjetaPasoB extends Activity implements ColorPicker.OnColorChangedListener{

	private ColorPicker picker;
	private View v_color_seleccionado;
	private LinearLayout ll_tarjeta;
	private BaseDeDatos miBD;
	private Context ctx;
	/**
	 * Card background color as an ARGB int. It stays 0 until it is set from extras or by a color
	 * change.
	 */
	private int idPatron=0;
	private String stringCampos, audioPath="";
	private boolean modoEdicion;
	private String TAG="myid-app";
	private String msg="myidapp.actpasoB ";
	private String idTarjeta="0";
	private int idPerfilNombre=0;
	private boolean predeterminado=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seleccionar_diseno);
		ctx=this;
		
		ll_tarjeta=(LinearLayout) findViewById(R.id.ll_tarjeta_fondo);
		
		v_color_seleccionado=findViewById(R.id.v_color_seleccionado);
		
		picker = (ColorPicker) findViewById(R.id.colorPicker);
		picker.getColor();
        picker.setOnColorChangedListener(this); 
        picker.setShowOldCenterColor(false);
        
        Bundle extras = getIntent().getExtras();
    	if (extras != null) {
    		modoEdicion=extras.getBoolean("modoedicionactivado", false);
    		audioPath=extras.getString("pathdelaudio","");
    		
    		if(modoEdicion){
    			idPerfilNombre=extras.getInt("iddelnombredelperfil", 0);
        		predeterminado=extras.getBoolean("eselperfilpredeterminado", false);
        		
    			stringCampos=extras.getString("camposseleccionados");
        		idPatron=extras.getInt("patronseleccionado", 0);//color de la tarjeta!
        		idTarjeta=extras.getString("iddelatarjeta","0");
        		
        		// In edit mode the received color is applied to the card first, so the read-back
        		// below returns it.
        		ll_tarjeta.setBackgroundColor(idPatron);
        	}else{
        		stringCampos=extras.getString("camposseleccionados");
        		idPatron=0;
        	}
    		
    		
    		// Reads the color back from the card layout. If the background is not a plain
    		// ColorDrawable, idPatron keeps its previous value (0 outside edit mode).
    		Drawable background = ll_tarjeta.getBackground();            
            if(background instanceof ColorDrawable)
        	    idPatron = ((ColorDrawable) background).getColor();
            v_color_seleccionado.setBackgroundColor(idPatron);
    		
            // Runs only when extras were present; without extras the picker keeps its own default.
            picker.setColor(idPatron);
    	}
        
	}

	/**
	 * Dispatches button clicks by view id.
	 */
	public void clickEvent(View v){
		Intent i;
		switch(v.getId()){
			case R.id.btn_siguiente:
				i = new Intent(ctx, ActivityMiTarjetaPasoC.class);
				
				// Re-sends every value received from the previous step, so step C keeps the same
				// mode, card id, profile name and audio path.
				i.putExtra("camposseleccionados", stringCampos);
				i.putExtra("patronseleccionado", idPatron);
				i.putExtra("modoedicionactivado", modoEdicion);
				i.putExtra("iddelnombredelperfil", idPerfilNombre);
				i.putExtra("iddelatarjeta", idTarjeta);
				i.putExtra("eselperfilpredeterminado", predeterminado);
				i.putExtra("pathdelaudio", audioPath);
				startActivity(i);
				break;
			case R.id.btn_anterior:
				finish();
				
				break;
			case R.id.btn_cambiar_color:
					// Seeds the dialog with the card's current background, falling back to 0 when
					// that background is not a plain color.
					idPatron=0;
		        	Drawable background = ll_tarjeta.getBackground();            
		            if(background instanceof ColorDrawable)
		        	    idPatron = ((ColorDrawable) background).getColor();
		            AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, idPatron, new AmbilWarnaDialog.OnAmbilWarnaListener() {
		    		@Override
		    		public void onOk(AmbilWarnaDialog dialog, int color) {
		    			// Only OK applies the chosen color to the card, the swatch and idPatron.
		    			// Cancel leaves all three as they were.
		    			ll_tarjeta.setBackgroundColor(color);
		    			v_color_seleccionado.setBackgroundColor(color);
		    			idPatron=color;
		    		}


		    		@Override
		    		public void onCancel(AmbilWarnaDialog dialog) {
		    		}
		    	});

		    	dialog.show();
				break;
			case R.id.btn_reset:
				// Reset sets white on the field, the swatch and the picker.
				idPatron=Color.WHITE;
				v_color_seleccionado.setBackgroundColor(idPatron);
				picker.setColor(idPatron);
				
				break;
		}
		
	}

	@Override
	public void onColorChanged(int color) {
		// Each wheel change updates the card preview, the swatch and the stored color together.
		ll_tarjeta.setBackgroundColor(color);
		v_color_seleccionado.setBackgroundColor(color);
		idPatron=color;
	}
	
	
}
