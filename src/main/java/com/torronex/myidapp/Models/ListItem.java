/*
 * Holds the text and image id shown for one list row. label and sublabel start as empty strings
 * and imageId starts at 0, so the getters return those values until a setter runs. Passing null to
 * a setter stores null.
 */
package com.torronex.myidapp.Models;

/**
 * Entidad que se utiliza para representar cada registro en el listado
*/
public class ListItem {
	private String label = "";
	private String sublabel = "";
	private int imageId = 0;
	

	/**
	 * Inicializa el titulo de la opción
	 * @param item Titulo de la opción
	 */
	public void setLabel( String item ) {
		label = item;
	}

	
	/**
	 * Devuelve el titulo de la opción
	 * @return Titulo de la opción
	 */
	public String getLabel() {
		return label;
	}

	
	/**
	 * Inicializa el subtitulo de la opcion
	 * @param item Valor del subtitulo
	 */
	public void setSublabel( String item ) {
		sublabel = item;
	}

	
	/**
	 * Devuelve el subtitulo de la opcion
	 * @return Valor del subtitulo de la opcion
	 */
	public String getSublabel() {
		return sublabel;
	}

	
	/**
	 * Asigna el identificador de la imagen asignada
	 * @param item Identificador de la imagen
	 */
	public void setImage( int item ) {
		imageId = item;
	}

	
	/**
	 * Devuelve el identificador de la imagen asignada
	 * @return Identificador de la imagen
	 */
	public int getImage() {
		return imageId;
	}

}
