package pl.weldevo.guitars;

/**
 * Receives the loading progress text, and onLoaded when loading has ended.
 */
interface ChordListener {

	void onProgress(String text);

	void onLoaded();

}
