/*
 * Holds screen constants set once at class load: the height of the small system font and a fixed
 * 208-by-208 screen size.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class ScreenMetrics {
    public static final int fontHeight;

    static {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 
            Font.SIZE_SMALL);
        fontHeight = font.getHeight();
        
        font.charWidth('好');
        
        // The fields declared below have no initializers, so these values stay.
        screenWidth = 208;
        screenHeight = 208;
    }
    
    public static int screenWidth;
    public static int screenHeight;
}
