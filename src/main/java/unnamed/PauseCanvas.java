/*
 * Shows a black full-screen pause screen with two centered white text lines, 10 pixels above and
 * below the middle, and gives control back to the game on any key.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.MainMidlet;

public final class PauseCanvas extends Canvas {
    
    private MainMidlet app;

    public PauseCanvas(MainMidlet midlet) {
        app = midlet;
        this.setFullScreenMode(true);
    }
    
    protected final void paint(Graphics graphics) {
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        graphics.setColor(0xFFFFFF);
        graphics.drawString("游戏暂停", this.getWidth() >> 1, (this.getHeight() >> 1) - 10, Graphics.HCENTER | Graphics.TOP);
        graphics.drawString("按任意键恢复", this.getWidth() >> 1, (this.getHeight() >> 1) + 10, Graphics.HCENTER | Graphics.TOP);
    }
    
    public final void keyPressed(int keyCode) {
        // Switches the display back to the game canvas before resuming the GameState.
        app.display.setCurrent(app.gameCanvas);
        app.gameCanvas.game.resume();
    }
}
