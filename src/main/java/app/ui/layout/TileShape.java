/*
 * Four tile shapes: isRectangle matches only Rectangle, and isWide matches everything except
 * FreeForm.
 */
package app.ui.layout;

public enum TileShape {
    Square, Rectangle, SeventhWidth, FreeForm;

    public final boolean isRectangle() {
        return this == Rectangle;
    }

    public final boolean isWide() {
        return this == Square || this == SeventhWidth || this == Rectangle;
    }
}
