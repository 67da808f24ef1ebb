/*
 * Keeps a chord's label only when frets and stringSounds have equal length.
 */
package pl.weldevo.guitars;

class ChordInfo {
	
	public String label = null;

	public ChordInfo(int[] frets, int[][] stringSounds, String label) {
		if ((frets.length != stringSounds.length) || (label == null)) {
			return;
			
		}
		
		this.label = label;
		
	}

}
