package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the parts of the screen that paint themselves.
 */
public abstract class Panel {
    protected abstract void paint(Graphics graphics);
}
