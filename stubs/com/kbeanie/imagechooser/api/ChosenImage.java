package com.kbeanie.imagechooser.api;

/**
 * Stand-in for the image chooser library's result: the local copy of the chosen picture.
 */
public class ChosenImage {

	/**
	 * The library's ChosenImage also holds thumbnail paths; this stub keeps only the original.
	 */
	private final String filePathOriginal;

	ChosenImage(String filePathOriginal) {
		this.filePathOriginal = filePathOriginal;
	}

	/** Path of the readable local copy of the chosen picture. */
	public String getFilePathOriginal() {
		return filePathOriginal;
	}
}
