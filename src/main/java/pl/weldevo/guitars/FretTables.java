/*
 * Lists the raw sound resources of the acoustic guitar as static tables, indexed first by string
 * or chord. noteSounds has 22 entries per string, and the last entry of each row repeats the row's
 * first sound, which is the open string. chordFrets has 24 chords of six entries each, one per
 * string in the same order as noteSounds. Class initialization also stores two more raw resource
 * ids in fretDim and fretLongDim.
 */
package pl.weldevo.guitars;

import pl.weldevo.bestacousticguitarfree.R;

/**
 * Static sound tables for the acoustic guitar. Rows are strings, from high E (row 0) down to low E
 * (row 5), as in openStrings. Entries are raw resource ids; chordFrets also holds -1 and 0.
 * FretboardTouchHandler sizes everything from the first row, so rows of a table it receives must
 * be equally long.
 */
public class FretTables {

	// sound of each string for every chord: -1 plays the plain string, 0 is silent
	public static int[][] chordFrets = {
		{-1, -1, R.raw.ac_g_3, R.raw.ac_e3, R.raw.ac_b2, -1},
		{-1, -1, -1, R.raw.ac_e3, R.raw.ac_b2, -1},
		{-1, R.raw.ac_c_4, R.raw.ac_a3, R.raw.ac_e3, -1, -1},
		{-1, R.raw.ac_c4, R.raw.ac_a3, R.raw.ac_e3, -1, -1},
		{R.raw.ac_f_4, R.raw.ac_d4, R.raw.ac_a3, -1, -1,  0},
		{R.raw.ac_f4, R.raw.ac_d4, R.raw.ac_a3, -1, -1, 0},
		{R.raw.ac_g4, -1, -1, -1, R.raw.ac_b2, R.raw.ac_g2},
		{R.raw.ac_g4, R.raw.ac_d4, R.raw.ac_a_3, R.raw.ac_g3, R.raw.ac_d3, R.raw.ac_g2},
		{-1, R.raw.ac_c4, -1, R.raw.ac_e3, R.raw.ac_c3, R.raw.ac_g2},
		{R.raw.ac_g4, R.raw.ac_d_4, R.raw.ac_c4, R.raw.ac_g3, R.raw.ac_c3, R.raw.ac_g2},
		{R.raw.ac_f4, R.raw.ac_c4, R.raw.ac_a3, R.raw.ac_f3, R.raw.ac_c3, R.raw.ac_f2},
		{R.raw.ac_f4, R.raw.ac_c4, R.raw.ac_g_3, R.raw.ac_f3, R.raw.ac_c3, R.raw.ac_f2},
		{R.raw.ac_f4, R.raw.ac_d4, R.raw.ac_a_3, R.raw.ac_f3, R.raw.ac_a_2, R.raw.ac_f2},
		{R.raw.ac_f4, R.raw.ac_c_4, R.raw.ac_a_3, R.raw.ac_f3, R.raw.ac_a_2, R.raw.ac_f2},
		{R.raw.ac_a_4, R.raw.ac_g4, R.raw.ac_d_4, R.raw.ac_a_3, R.raw.ac_d_3, R.raw.ac_a_2},
		{R.raw.ac_a_4, R.raw.ac_f_4, R.raw.ac_d_4, R.raw.ac_a_3, R.raw.ac_d_3, R.raw.ac_a_2},
		{R.raw.ac_g_4, R.raw.ac_d_4, R.raw.ac_c4, R.raw.ac_g_3, R.raw.ac_d_3, R.raw.ac_g_2},
		{R.raw.ac_g_4, R.raw.ac_d_4, R.raw.ac_b3, R.raw.ac_g_3, R.raw.ac_d_3, R.raw.ac_g_2},
		{R.raw.ac_g_4, R.raw.ac_f4, R.raw.ac_c_4, R.raw.ac_g_3, R.raw.ac_c_3, R.raw.ac_g_2},
		{R.raw.ac_g_4, R.raw.ac_e4, R.raw.ac_c_4, R.raw.ac_g_3, R.raw.ac_c_3, R.raw.ac_g_2},
		{R.raw.ac_f_4, R.raw.ac_c_4, R.raw.ac_a_3, R.raw.ac_f_3, R.raw.ac_c_3, R.raw.ac_f_2},
		{R.raw.ac_f_4, R.raw.ac_c_4, R.raw.ac_a3, R.raw.ac_f_3, R.raw.ac_c_3, R.raw.ac_f_2},
		{R.raw.ac_f_4, R.raw.ac_d_4, R.raw.ac_b3, R.raw.ac_f_3, R.raw.ac_b2, R.raw.ac_f_2},
		{R.raw.ac_f_4, R.raw.ac_d4, R.raw.ac_b3, R.raw.ac_f_3, R.raw.ac_b2, R.raw.ac_f_2},
	};

	// note sounds of each string, one per fret
	public static int[][] noteSounds = {
		{R.raw.ac_e4, R.raw.ac_f4, R.raw.ac_f_4, R.raw.ac_g4, R.raw.ac_g_4, R.raw.ac_a4, R.raw.ac_a_4, R.raw.ac_b4, R.raw.ac_c5, R.raw.ac_c_5, R.raw.ac_d5, R.raw.ac_d_5, R.raw.ac_e5, R.raw.ac_f5, R.raw.ac_f_5, R.raw.ac_g5, R.raw.ac_g_5, R.raw.ac_a5, R.raw.ac_a_5, R.raw.ac_b5, R.raw.ac_c6, R.raw.ac_e4},
		{R.raw.ac_b3, R.raw.ac_c4, R.raw.ac_c_4, R.raw.ac_d4, R.raw.ac_d_4, R.raw.ac_e4, R.raw.ac_f4, R.raw.ac_f_4, R.raw.ac_g4, R.raw.ac_g_4, R.raw.ac_a4, R.raw.ac_a_4, R.raw.ac_b4, R.raw.ac_c5, R.raw.ac_c_5, R.raw.ac_d5, R.raw.ac_d_5, R.raw.ac_e5, R.raw.ac_f5, R.raw.ac_f_5, R.raw.ac_g5, R.raw.ac_b3},
		{R.raw.ac_g3, R.raw.ac_g_3, R.raw.ac_a3, R.raw.ac_a_3, R.raw.ac_b3, R.raw.ac_c4, R.raw.ac_c_4, R.raw.ac_d4, R.raw.ac_d_4, R.raw.ac_e4, R.raw.ac_f4, R.raw.ac_f_4, R.raw.ac_g4, R.raw.ac_g_4, R.raw.ac_a4, R.raw.ac_a_4, R.raw.ac_b4, R.raw.ac_c5, R.raw.ac_c_5, R.raw.ac_d5, R.raw.ac_d_5, R.raw.ac_g3},
		{R.raw.ac_d3, R.raw.ac_d_3, R.raw.ac_e3, R.raw.ac_f3, R.raw.ac_f_3, R.raw.ac_g3, R.raw.ac_g_3, R.raw.ac_a3, R.raw.ac_a_3, R.raw.ac_b3, R.raw.ac_c4, R.raw.ac_c_4, R.raw.ac_d4, R.raw.ac_d_4, R.raw.ac_e4, R.raw.ac_f4, R.raw.ac_f_4, R.raw.ac_g4, R.raw.ac_g_4, R.raw.ac_a4, R.raw.ac_a_4, R.raw.ac_d3},
		{R.raw.ac_a2, R.raw.ac_a_2, R.raw.ac_b2, R.raw.ac_c3, R.raw.ac_c_3, R.raw.ac_d3, R.raw.ac_d_3, R.raw.ac_e3, R.raw.ac_f3, R.raw.ac_f_3, R.raw.ac_g3, R.raw.ac_g_3, R.raw.ac_a3, R.raw.ac_a_3, R.raw.ac_b3, R.raw.ac_c4, R.raw.ac_c_4, R.raw.ac_d4, R.raw.ac_d_4, R.raw.ac_e4, R.raw.ac_f4, R.raw.ac_a2},
		{R.raw.ac_e2, R.raw.ac_f2, R.raw.ac_f_2, R.raw.ac_g2, R.raw.ac_g_2, R.raw.ac_a2, R.raw.ac_a_2, R.raw.ac_b2, R.raw.ac_c3, R.raw.ac_c_3, R.raw.ac_d3, R.raw.ac_d_3, R.raw.ac_e3, R.raw.ac_f3, R.raw.ac_f_3, R.raw.ac_g3, R.raw.ac_g_3, R.raw.ac_a3, R.raw.ac_a_3, R.raw.ac_b3, R.raw.ac_c4, R.raw.ac_e2},
		
	};

	/**
	 * Raw resource id, assigned when the class is first initialized.
	 */
	public static int fretDim;

	/**
	 * Raw resource id, assigned together with fretDim in the static block.
	 */
	public static int fretLongDim;

	// sound of each open string
	public static int[][] openStrings = {
		{R.raw.ac_e4},
		{R.raw.ac_b3},
		{R.raw.ac_g3},
		{R.raw.ac_d3},
		{R.raw.ac_a2},
		{R.raw.ac_e2},
	};

	/**
	 * Static flag that starts as false; nothing in these tables depends on it.
	 */
	public static boolean enabled;
	
	static {

		// Runs once, when the class is first loaded, so both ids are set before any other code can
		// read them.
		FretTables.fretDim = R.raw.acoustic_guitar_fret_dim;
		FretTables.fretLongDim = R.raw.acoustic_guitar_fret_long_dim;

	}

}
