/*
 * Turns touch events on a fretboard image into string presses and sound calls. The constructor
 * sizes the per-string and per-fret arrays from the frets table and creates one StringState per
 * string. It then reads the string and fret coordinates, plus the source image size, from a raw
 * text resource. setSize must be called with the view size before onTouchEvent, so the coordinates
 * are scaled to view pixels. Each touch is matched to a string by its y against a sloped line per
 * string, and to a fret by its x against fret boundaries. The static sound mode, shared by all
 * instances, decides whether a sound starts on press or on lift.
 */
package pl.weldevo.guitars;

import android.content.Context;
import android.view.MotionEvent;

import java.util.Scanner;

public class FretboardTouchHandler {
		
	/**
	 * SOUND_ON_DOWN plays a string as it is touched; SOUND_ON_UP keeps it silent while touched and
	 * plays it when it is released or left.
	 */
	public enum SoundMode {
		
		SOUND_ON_DOWN,
		SOUND_ON_UP
		
	}
	
	/**
	 * Per string, [0] is its coordinate at position 0 and [1] at position scale; stringY
	 * interpolates between them.
	 */
	private int[][] positions = null;
	private int[] fretPositions = null;
	
	private int fretCount;
	/**
	 * Half-width in view pixels of the band around each string that counts as a hit. It starts at
	 * 30 until rescale sets it to a third of the gap between strings 0 and 1 at x=0; strings at
	 * 100 and 160 give 20.
	 */
	private int hitRadius = 30;
	
	private int resId;
	/**
	 * View width given to setSize, used as the x range over which each string's y is interpolated.
	 */
	private int scale;
	
	private StringState[] strings = null;
	
	/**
	 * Size of the image the layout coordinates were measured on, read from the dim section.
	 */
	private int sourceWidth, sourceHeight;
	private int stringCount;
	
	/**
	 * Static, so every handler reads the same mode.
	 */
	private static SoundMode soundMode = SoundMode.SOUND_ON_DOWN;
	
	private Context context;

	/**
	 * frets needs at least one row, and each row must be as long as the first, because fretCount
	 * comes from row 0. The layout resource must list exactly frets.length strings and
	 * frets[0].length frets, or construction throws.
	 */
	public FretboardTouchHandler(Context context, int resId, int[][] frets) throws Exception {
		this.context = context;
		this.resId = resId;
		
		this.stringCount = frets.length;
		this.fretCount = frets[0].length;
		
		this.positions = new int[stringCount][2];
		this.fretPositions = new int[fretCount];
		this.strings = new StringState[stringCount];
		
		for (int i = 0; i < this.stringCount; i++) {
			this.strings[i] = new StringState(this.context, frets[i], i);
		}
		
		this.loadLayout();
		
	}
	
	/**
	 * Divides the source coordinates in place, so calling it twice shrinks them twice. A fret
	 * boundary at 800 with scaleX 2 becomes 400.
	 */
	private void rescale(float scaleY, float scaleX, int scale) {
		this.scale = scale;
		
		for (int i = 0; i < this.stringCount; i++) {
			for (int j = 0; j < 2; j++) {
				// With sourceHeight 1000 and view height 500, scaleY is 2 and 300 becomes 150.
				this.positions[i][j] = Math.round(this.positions[i][j] / scaleY);
			}
			
		}
		
		// Needs at least two strings.
		this.hitRadius = Math.abs(this.positions[1][0] - this.positions[0][0]) / 3;
		
		for (int i = 0; i < this.fretCount; i++) {
			this.fretPositions[i] = Math.round(this.fretPositions[i] / scaleX);
		}
		
	}
	
	/**
	 * Under SOUND_ON_DOWN the first pointer on a string plays it, and a further pointer on that
	 * string pauses it.
	 */
	private void onPointerDown(int x, int y, int pointerId) {
		int string = findString(x, y);
		int fret = findFret(x);

		// A touch on a string past the last fret boundary changes nothing, while a touch between
		// strings clears this pointer from every string.
		if ((string != -1) && (fret != -1)) {
			// The press is recorded and the string is silenced, so the sound comes on lift.
			if (soundMode == SoundMode.SOUND_ON_UP) {
				this.strings [string].press(fret, pointerId);
				this.strings [string].pause();
			} else if (soundMode == SoundMode.SOUND_ON_DOWN) {
				if (this.strings[string].hasPressed()) {
					this.strings [string].press(fret, pointerId);
					this.strings [string].pause();
				} else {
					this.strings [string].press(fret, pointerId);
					this.strings[string].play(fret);
				}
			}
			
		} else if (string == -1) {
			releasePointer(pointerId);
		}
		
	}
	
	/**
	 * Runs for every pointer on each move sample, so repeats must be harmless. Under
	 * SOUND_ON_DOWN, a pointer that already holds the string does nothing more, even when it
	 * slides to another fret.
	 */
	private void onPointerMove(int x, int y, int pointerId) throws ArrayIndexOutOfBoundsException {
		int string = findString(x, y);
		int fret = findFret(x);

		if ((string != -1) && (fret != -1)) {
			if (soundMode == SoundMode.SOUND_ON_UP) {
				this.strings [string].press(fret, pointerId);
				this.strings [string].pause();
				
				// A pointer sliding from another string onto this one is cleared from the old
				// string. The old string then plays at the fret under the new position, but only
				// if no other pointer holds it. On this string, the pointer's old fret is replaced
				// by the new one.
				for (int i = 0; i < this.stringCount; i++){
					if (i != string) {
						if (this.strings[i].isPressed(pointerId)) {
							this.strings[i].clearFret(pointerId);
							
							if (!this.strings[i].hasPressed()) {
								this.strings[i].play(fret);
							}
							
						}
						
					} else {
						this.strings [string].clearFret(pointerId);
						this.strings [string].press(fret, pointerId);
					}
					
				}
				
			} else if (soundMode == SoundMode.SOUND_ON_DOWN) {
				if (this.strings[string].hasPressed()) {
					if (!this.strings[string].isPressed(pointerId)) {
						this.strings[string].press(fret, pointerId);
						this.strings[string].pause();
					}
				} else {
					if (!this.strings[string].hasPressed()) {
						this.strings [string].press(fret, pointerId);
						this.strings[string].play(fret);
					}					
				}
				
			}
			
		} else if (string == -1) {
			// Under SOUND_ON_UP, each string the pointer held is released and played at the fret
			// under the pointer if no other pointer holds it. play skips fret -1.
			if (soundMode == SoundMode.SOUND_ON_UP) {
				for (int i = 0; i < this.stringCount; i++){
					if (this.strings[i].isPressed(pointerId)) {
						this.strings[i].clearFret(pointerId);
						
						if (!this.strings[i].hasPressed()) {
							this.strings[i].play(fret);
						}
					}
					
				}
			} else if (soundMode == SoundMode.SOUND_ON_DOWN) {
				releasePointer(pointerId);
			}
				
		}
		
	}
	
	private void onPointerUp(int x, int y, int pointerId) {
		int string = findString(x, y);
		int fret = findFret(x);
		
		// Releasing first means a string still held by another pointer stays silent under
		// SOUND_ON_UP. A string held by no pointer plays at the lift position.
		releasePointer(pointerId);
		
		if ((string != -1) &&(fret != -1)) {
			if (soundMode == SoundMode.SOUND_ON_UP) {
				if (!this.strings[string].hasPressed()) {
					this.strings[string].play(fret);
				}
			}
		}
		
	}
	
	/**
	 * A line containing "strings", "frets" or "dim" opens that section, so data lines must not
	 * contain those words. Strings lines hold two ints split by one space, frets lines hold one
	 * int, and the dim line is "width height"; the last dim line wins. Lines before any header, or
	 * more lines than the arrays hold, throw.
	 */
	private void loadLayout() throws Exception {
	    Scanner sc = new Scanner(context.getResources().openRawResource(this.resId));
	    int current = 0;
	    int f = 0;
	    // 0 is before any header, 1 is the strings section, 2 is frets and 3 is dim.
	    int state = 0;
	        
	    while (sc.hasNext()) {
	        String line = sc.nextLine();
	                
	        if (line.contains("strings")) {
	            state = 1;
	            continue;
	            
	        }
	                
	        if (line.contains("frets")) {
	            state = 2;
	            continue;
	            
	        }

	        if (line.contains("dim")) {
	            state = 3;
	            continue;
	        }

	        if (state == 3){
	            // A dim line without a space makes indexOf return -1, and substring then throws.
	            this.sourceWidth = Integer.parseInt(line.substring(0, line.indexOf(' ')));
	            this.sourceHeight = Integer.parseInt(line.substring(line.indexOf(' ') + 1));
	            continue;
	            
	        }

	        // Extra fret lines fall through to the strings check below and throw there.
	        if ((state == 2) && (f < this.fretPositions.length)) {
	            this.fretPositions[f] = Integer.parseInt(line);
	            f++;
	            continue;
	            
	        }

	        if ((state == 1) && (current < this.positions.length)) {
	            String first = line.substring(0, line.indexOf(' '));
	            this.positions[current][0] = Integer.parseInt(first);
	            String second = line.substring(line.indexOf(' ') + 1);
	            this.positions[current][1] = Integer.parseInt(second);
	            current++;

	        } else {
	            throw new Exception("Blad podczas odczytu plikow wspolrzednych");    
	        }
	                
	    }
	            
	    sc.close();
	    
	    // Too few lines are caught here; with 6 strings and only 5 string lines, this throws.
	    if ((current != this.stringCount) || (f != this.fretCount)) {
	        throw new Exception("Tablica dzwiekow i plik pomocniczy sie nie zgadzaja");    
	        
	    }

	}
	
	/**
	 * Fret boundaries must ascend, because the first boundary greater than x wins. With boundaries
	 * 50, 120 and 180, x=100 is fret 1 and x=200 is -1.
	 */
	private int findFret(int x) {
		for (int i = 0; i < this.fretCount; i++) {
			if (x < this.fretPositions[i]) {
				return i;
			
			}
			
		}
	
		return -1;
		
	}
	
	/**
	 * Strings are tested in order and the first band containing y wins, so overlapping bands
	 * favour the lower index. A y exactly on a band edge misses.
	 */
	private int findString(int x, int y) {
		for (int i = 0; i < this.stringCount; i++) {
			int pos = this.stringY(i, x);
			
			if ((y > (pos - this.hitRadius)) && (y < (pos + this.hitRadius))) {
				return i;
			
			}
			
		}
		
		return -1;
		
	}
	
	/**
	 * Interpolates linearly from positions[i][0] at x=0 to positions[i][1] at x=scale. With 100
	 * and 140 and a scale of 1000, x=250 gives 100 - (-40 * 0.25) = 110.
	 */
	private int stringY(int i, int x) {
		float part = (float) x / this.scale;
		return Math.round(this.positions[i][0] - ((this.positions[i][0] - this.positions[i][1]) * part));
	
	}
	
	/**
	 * Changes the mode for every handler at once, taking effect on the next touch.
	 */
	public static void setSoundMode(SoundMode mode) {
		soundMode = mode;
		
	}

	/**
	 * Clears the pointer from every fret of every string, without playing or pausing anything.
	 */
	private void releasePointer(int pointerId) {
		for (int s = 0; s < this.stringCount; s++) {
			this.strings[s].clearFret(pointerId);
			
		}
		
	}
	
	/**
	 * Down and up events carry the one changing pointer at getActionIndex. Move events can carry
	 * all pointers, so every pointer is replayed.
	 */
	public void onTouchEvent(MotionEvent ev) {
		int activePointerIndex = ev.getActionIndex();
	    final int action = ev.getActionMasked();

	    switch (action) {
	        case MotionEvent.ACTION_DOWN:
	        case MotionEvent.ACTION_POINTER_DOWN: {
	        	this.onPointerDown((int) ev.getX(activePointerIndex), (int) ev.getY(activePointerIndex), ev.getPointerId(activePointerIndex));
	        	break;
	        }
	    
	        case MotionEvent.ACTION_MOVE: {
	            // replay at most 10 historical samples of every pointer
	            final int historySize = ev.getHistorySize();
	            final int pointerCount = ev.getPointerCount();
	            
	            
	            // Historical samples run oldest first, so beyond ten the newest ones are skipped
	            // before the current position is handled.
	            for (int i = 0; i < (historySize < 10 ? historySize : 10); i++) {
	            	for (int j = 0; j < pointerCount; j++) {
	            		this.onPointerMove((int) ev.getHistoricalX(j, i), (int) ev.getHistoricalY(j, i), ev.getPointerId(j));
	            		
	            	}
	            }
	            
	            // keep up with last event
	            
	            for (int i = 0; i < ev.getPointerCount(); i++) {
	            	this.onPointerMove((int) ev.getX(i), (int) ev.getY(i), ev.getPointerId(i));
	            	
	            }
	            
	            break;
	        }
	        	            
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_POINTER_UP: {
	        	this.onPointerUp((int) ev.getX(activePointerIndex), (int) ev.getY(activePointerIndex), ev.getPointerId(activePointerIndex));
	        	break;
	        }
	            
	    }

	}
	
	/**
	 * Each StringState drops its press grid and is removed from the array, so touch handling
	 * cannot run afterwards.
	 */
	public void release() {
	
		if (this.strings != null) {
			for (int i = 0; i < this.stringCount; i++) {
				this.strings[i].releaseAll();
				this.strings[i] = null;
				
			}
			
		}
		
		this.positions = null;
		this.fretPositions = null;
		
		this.context = null;
				
	}

	/**
	 * The view width becomes the scale used by stringY.
	 */
	public void setSize(int height, int width) {
		// Height maps through sourceHeight to the string coordinates and width through sourceWidth
		// to the fret boundaries. A source 2000 wide in a 1000-wide view halves every fret
		// boundary.
		this.rescale((float)this.sourceHeight / height, (float)this.sourceWidth / width, width);
		
	}

}
