/*
 * Holds one list entry: a drawable resource id and its label.
 */
package pl.weldevo.guitars;

class IconTextItem {

    public int icon;
    public String text;

    public IconTextItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }
}
