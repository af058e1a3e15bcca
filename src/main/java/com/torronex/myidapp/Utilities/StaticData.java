/*
 * Holds the application context statically for helpers like Utils.isOnline; init must run before
 * them, as ActivityTabs does.
 */
package com.torronex.myidapp.Utilities;

import android.content.Context;

/**
 * Datos globales de la aplicación: el contexto de la aplicación para los helpers estáticos.
 */
public class StaticData {

	public static Context appContext;

	/**
	 * Descripción: guarda el contexto de la aplicación
	 * @param ctx cualquier contexto de la aplicación
	 * */
	public static void init(Context ctx) {
		appContext = ctx.getApplicationContext();
	}
}
