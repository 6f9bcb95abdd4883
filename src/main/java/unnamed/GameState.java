package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.MainMidlet;

/**
 * The fight: two fighters, left and right, share the keypad. Each has a gauge value from 0 to 95
 * and a layer state from 0 to 3; the HUD shows both. The first key press starts the fight.
 */
public final class GameState {
    public boolean running;
    
    private MainMidlet midlet;
    
    private GameHud hud;
    
    private boolean started;
    
    private int leftValue;
    
    private int rightValue;
    
    private int leftState;
    
    private int rightState;
    
    private boolean leftCharging;
    
    private boolean rightCharging;
    
    public GameState(MainMidlet midlet) {
        this.midlet = midlet;
        hud = new GameHud();
        newRound();
    }
    
    /**
     * Both fighters back to a full gauge in state 0.
     */
    private void newRound() {
        leftValue = 95;
        rightValue = 95;
        leftState = 0;
        rightState = 0;
    }
    
    /**
     * A fighter whose value reaches 0 or below loses a layer and refills to 95. State 3 is a
     * knock-out: a round won by the left fighter raises and saves the score, then a new round
     * starts.
     */
    private void hit(boolean right, int damage) {
        if (right) {
            rightValue -= damage;
            if (rightValue <= 0) {
                rightState++;
                rightValue = 95;
            }
        } else {
            leftValue -= damage;
            if (leftValue <= 0) {
                leftState++;
                leftValue = 95;
            }
        }
        if (rightState == 3) {
            MainMidlet.score++;
            midlet.gameCanvas.saveGame();
        }
        if (leftState == 3 || rightState == 3) {
            newRound();
        }
        hud.setLeftValue(leftValue);
        hud.setLeftState(leftState);
        hud.setRightValue(rightValue);
        hud.setRightState(rightState);
    }
    
    public final void update() {
        if (leftCharging) {
            hud.updateLeftGas();
        }
        if (rightCharging) {
            hud.updateRightGas();
        }
    }
    
    public final void resume() {
        running = true;
    }
    
    public final void keyPressed(int keyCode) {
        if (!started) {
            started = true;
            hud.start(true);
            midlet.gameCanvas.loadGame();
            running = true;
            return;
        }
        switch (keyCode) {
            case Canvas.KEY_NUM4:
                hit(true, 19);
                break;
            case Canvas.KEY_NUM6:
                hit(false, 19);
                break;
            case Canvas.KEY_NUM7:
                leftCharging = true;
                break;
            case Canvas.KEY_NUM9:
                rightCharging = true;
                break;
            case Canvas.KEY_NUM1:
                if (hud.tryDecLeft()) {
                    hit(true, 95);
                }
                break;
            case Canvas.KEY_NUM3:
                if (hud.tryDecRight()) {
                    hit(false, 95);
                }
                break;
            // A key released while the pause screen shows never reaches here, so charging stops.
            case Canvas.KEY_STAR:
                running = false;
                leftCharging = false;
                rightCharging = false;
                midlet.display.setCurrent(midlet.pauseCanvas);
                break;
            case Canvas.KEY_POUND:
                midlet.exit();
                break;
            default:
        }
    }
    
    public final void keyReleased(int keyCode) {
        if (keyCode == Canvas.KEY_NUM7) {
            leftCharging = false;
        } else if (keyCode == Canvas.KEY_NUM9) {
            rightCharging = false;
        }
    }
    
    /**
     * Clears the screen to black, paints the HUD and shows the score in white in the middle.
     */
    public final void paint(Graphics graphics) {
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
        hud.paint(graphics);
        graphics.setColor(0xFFFFFF);
        graphics.drawString(String.valueOf(MainMidlet.score), ScreenMetrics.screenWidth >> 1,
            (ScreenMetrics.screenHeight - ScreenMetrics.fontHeight) >> 1,
            Graphics.HCENTER | Graphics.TOP);
    }
}
