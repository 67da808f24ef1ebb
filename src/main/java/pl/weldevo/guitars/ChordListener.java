package pl.weldevo.guitars;

/**
 * Receives the chosen chord's label, and onReset with no data.
 */
interface ChordListener {

	void onChordSelected(String label);

	void onReset();

}
