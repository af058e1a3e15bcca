package com.kbeanie.imagechooser.api;

/**
 * Stand-in for the image chooser library's listener (not served by any registry): the two
 * callbacks the app implements. They arrive on a worker thread.
 */
public interface ImageChooserListener {

	void onImageChosen(ChosenImage image);

	void onError(String reason);
}
