/*
 * Drives the game end to end through the shared midlet's game canvas. Keys go in through
 * keyPressed and keyReleased. Results are checked by painting the canvas offscreen and reading
 * back pixels, by the static score, and by which Displayable is current. The midlet starts once
 * for the whole class and its static score carries over between tests, so score checks compare
 * against a value read at the start of the test.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import main.MainMidlet;

/**
 * Runs MainMidlet in MicroEmulator with no display and plays it through its game canvas. Each
 * test starts from a fight that no key has started yet.
 */
public class GameTest {
    private static MainMidlet midlet;

    private GameCanvas canvas;

    @BeforeClass
    public static void startMidlet() {
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
            "main.MainMidlet" });
        midlet = (MainMidlet) MIDletBridge.getCurrentMIDlet();
    }

    @Before
    public void newFight() {
        canvas = midlet.gameCanvas;
        // A fresh GameState has started set to false, so the first key press in each test only
        // starts the fight.
        canvas.game = new GameState(midlet);
    }

    private int[] screen() {
        Image image = Image.createImage(208, 208);
        canvas.paint(image.getGraphics());
        int[] rgb = new int[208 * 208];
        image.getRGB(rgb, 0, 208, 0, 0, 208, 208);
        for (int i = 0; i < rgb.length; i++) {
            // Drops the alpha byte so that expected colours are plain 0xRRGGBB values.
            rgb[i] &= 0xFFFFFF;
        }
        return rgb;
    }

    private static int pixel(int[] rgb, int x, int y) {
        // Row-major lookup: (176, 10) reads index 10 * 208 + 176 = 2256.
        return rgb[y * 208 + x];
    }

    private void press(int keyCode, int times) {
        for (int i = 0; i < times; i++) {
            canvas.keyPressed(keyCode);
            // Each press is released at once, so a charge key sent through here never stays held.
            canvas.keyReleased(keyCode);
        }
    }

    /**
     * Display.setCurrent takes effect on the emulator's event thread, so this waits for it.
     */
    private static void assertShown(Displayable displayable) throws InterruptedException {
        for (int i = 0; i < 100 && midlet.display.getCurrent() != displayable; i++) {
            Thread.sleep(20);
        }
        assertSame(displayable, midlet.display.getCurrent());
    }

    @Test
    public void savedScoreComesBack() throws Exception {
        MainMidlet.score = 7;
        canvas.saveGame();
        MainMidlet.score = 0;
        canvas.loadGame();
        assertEquals(7, MainMidlet.score);

        RecordStore.deleteRecordStore("saveGame");
        MainMidlet.score = 5;
        // With the store deleted, loading returns false and leaves the score at 5.
        assertFalse(MainMidlet.loadProgress());
        assertEquals(5, MainMidlet.score);
    }

    @Test
    public void hudShowsGaugesThenGasAndStocks() throws Exception {
        int[] rgb = screen();
        assertEquals(0x00FF00, pixel(rgb, 60, 10));
        assertEquals(0x00FF00, pixel(rgb, 150, 10));
        assertEquals(0x000000, pixel(rgb, 1, 205));

        press(Canvas.KEY_NUM5, 1);
        rgb = screen();
        assertEquals(0x0080FF, pixel(rgb, 1, 205));
        assertEquals(0x0080FF, pixel(rgb, 206, 205));
        assertEquals(0x000000, pixel(rgb, 4, 195));

        canvas.keyPressed(Canvas.KEY_NUM7);
        long end = System.currentTimeMillis() + 5000;
        // KEY_NUM7 stays held here, and the loop polls every 50 ms, for at most five seconds,
        // until the pixel at (4, 195) is no longer black.
        while (pixel(screen(), 4, 195) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        canvas.keyReleased(Canvas.KEY_NUM7);
        assertEquals(0x808080, pixel(screen(), 4, 195));
    }

    @Test
    public void hitsLowerGaugesLayerByLayerUntilKnockOut() {
        press(Canvas.KEY_NUM5, 1);
        int score = MainMidlet.score;

        // Each KEY_NUM4 takes 19 from the right gauge, so five presses take 95 down to 0, which
        // costs one layer and refills the gauge to 95.
        press(Canvas.KEY_NUM4, 5);
        assertEquals(0xFFF000, pixel(screen(), 176, 10));
        // Ten more presses cost two more layers and reach state 3: the score rises and is saved,
        // and the new round shows full gauges again.
        press(Canvas.KEY_NUM4, 10);
        assertEquals(score + 1, MainMidlet.score);
        assertEquals(0x00FF00, pixel(screen(), 176, 10));

        // A knock-out of the left fighter leaves the score as it is.
        press(Canvas.KEY_NUM6, 15);
        assertEquals(score + 1, MainMidlet.score);

        MainMidlet.score = -1;
        // Reloading after setting the score to -1 shows that the stored score is the one saved at
        // the right fighter's knock-out.
        MainMidlet.loadProgress();
        assertEquals(score + 1, MainMidlet.score);
    }

    @Test
    public void specialWithNoStockChangesNothing() {
        press(Canvas.KEY_NUM5, 1);
        int[] before = screen();
        press(Canvas.KEY_NUM1, 1);
        press(Canvas.KEY_NUM3, 1);
        // Both specials must leave the painted screen identical, pixel for pixel.
        assertArrayEquals(before, screen());
    }

    @Test
    public void starPausesAndAnyKeyResumes() throws Exception {
        press(Canvas.KEY_NUM5, 1);
        press(Canvas.KEY_STAR, 1);
        assertFalse(canvas.game.running);
        assertShown(midlet.pauseCanvas);

        midlet.pauseCanvas.keyPressed(Canvas.KEY_NUM5);
        assertTrue(canvas.game.running);
        assertShown(canvas);
    }
}
