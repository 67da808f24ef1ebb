/*
 * Ties a row of toggle buttons to chord labels and publishes the selection through
 * AppGlobals.chordSelected and AppGlobals.selectedChord. The constructor builds one ChordInfo per
 * row of frets and binds button i to chord i. assignChord later rebinds a button, found by view
 * id, to another chord. onButtonToggled unchecks every other button when one is checked.
 */
package pl.weldevo.guitars;

import android.widget.ToggleButton;

import java.util.HashMap;
import java.util.Map;

class ChordButtons {
	
	private ToggleButton[] buttons = null;
	private ChordInfo[] chords = null;
	
	/**
	 * Maps each button to the chord it currently shows; bind fills it with the button's own
	 * position and assignChord overwrites it.
	 */
	private Map<ToggleButton, Integer> buttonIndex;
	
	public ChordButtons(ToggleButton[] buttons, int[][] frets, String[] names, int[][] stringSounds) {
		ChordInfo[] chords = new ChordInfo[frets.length];
		
		for (int i = 0; i < frets.length; i++) {
			chords[i] = new ChordInfo(frets[i], stringSounds, names[i]);
			
		}
		
		this.bind(buttons, chords);
		
	}
	
	/**
	 * There must be at least as many chords as buttons, since button i takes the label of
	 * chords[i].
	 */
	private void bind(ToggleButton[] buttons, ChordInfo[] chords) {
		this.buttons = buttons;
		this.chords = chords;
		
		this.buttonIndex = new HashMap<ToggleButton, Integer>();
		
		for (int i = 0; i < this.buttons.length; i++) {
			this.buttonIndex.put(this.buttons[i], i);
			this.buttons[i].setText(this.chords[i].label);
			this.buttons[i].setTextOn(this.chords[i].label);
			this.buttons[i].setTextOff(this.chords[i].label);
			
		}
		
	}
	
	public void assignChord(int buttonId, int chordIndex) {

		for (int i = 0; i < this.buttons.length; i++) {
			if (this.buttons[i].getId() == buttonId) {
				this.buttonIndex.put(this.buttons[i], chordIndex);
				this.buttons[i].setText(this.chords[chordIndex].label);
				this.buttons[i].setTextOn(this.chords[chordIndex].label);
				this.buttons[i].setTextOff(this.chords[chordIndex].label);
				// The selection follows the rebound button's checked state, so a checked button
				// now selects the new chord.
				AppGlobals.chordSelected = this.buttons[i].isChecked();
				AppGlobals.selectedChord = chordIndex;
				                    			
				break;
				                    			
			}

		}
		
	}
	
	/**
	 * Takes a position in the buttons array, not a view id, and returns the chord that button
	 * shows.
	 */
	public int chordIndexOf(int button) {
		return this.buttonIndex.get(this.buttons[button]);
		
	}
	
	public void onButtonToggled(int buttonId) {
		for (int i = 0; i < this.buttons.length; i++) {
			if (this.buttons[i].getId() == buttonId) {
				if (this.buttons[i].isChecked()) {
					for (int j = 0; j < this.buttons.length; j++) {
						if (j != i) {
							this.buttons[j].setChecked(false);
		        			
						}
						
					}
					
					AppGlobals.chordSelected = true;
					AppGlobals.selectedChord = this.buttonIndex.get(this.buttons[i]);
					
				} else {
					AppGlobals.chordSelected = false;
					
				}
				
				break;
				
			}
			
		}
		
	}

}
