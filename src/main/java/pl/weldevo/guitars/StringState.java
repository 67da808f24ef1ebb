/*
 * Tracks which pointers hold which frets on one guitar string, and forwards play and pause calls
 * for that string's index to SoundManager. press, clearFret, isPressed and hasPressed share a
 * fret-by-pointer flag grid, and all of them ignore pointer ids of 5 or more.
 */
package pl.weldevo.guitars;

import android.content.Context;

class StringState {
	
	/**
	 * pressed[fret][pointerId] is true while that pointer holds that fret.
	 */
	private boolean[][] pressed = null;
	private final static int pointerLimit = 5;
	private int fretCount;
	private int index;
	
	public StringState(Context context, final int[] frets, int index) {
		
		if (frets == null) {
			throw new NullPointerException();
			
		}
		
		this.fretCount = frets.length;
		this.pressed = new boolean[this.fretCount][StringState.pointerLimit];
		this.index = index;
		
	}
	
	public boolean hasPressed() {
		for (int i = 0; i < StringState.pointerLimit; i++) {
			if (this.isPressed(i)) {
				return true;
			
			}
			
		}
		
		return false;
		
	}
	
	public boolean isPressed(int pointerId) {
		for (int i = 0; i < this.fretCount; i++) {
			if ((pointerId < StringState.pointerLimit) && (this.pressed[i][pointerId])) {
				return true;
			
			}
		
		}
		
		return false;
		
	}

	/**
	 * After this, every method but play and pause fails on the null array.
	 */
	public void releaseAll() {
		this.pressed = null;
		
	}

	/**
	 * Fret -1 means no fret was found under the touch, so nothing plays.
	 */
	public void play(int fret) {
		if (fret != -1) {
			SoundManager.playSound(fret, this.index);
		}
	}

	public void press(int fret, int pointerId) {
		if (pointerId < StringState.pointerLimit) {
			this.pressed[fret][pointerId] = true;
		}
	}

	public void clearFret(int pointerId) {
		for (int i = 0; i < this.fretCount; i++) {
			if (pointerId < StringState.pointerLimit) {
				this.pressed[i][pointerId] = false;
			}
			
		}
		
	}

	public void pause() {
		SoundManager.pauseSound(index);
	}

}
