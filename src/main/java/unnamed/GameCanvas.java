/*
 * Hosts the game on a full-screen canvas and drives it with its own thread, which loops forever at
 * about 20 frames per second. Each pass updates the GameState while its running flag is set, then
 * repaints and waits. Key events and painting go to the same GameState, and saving and loading are
 * handed to the shared logic object in MainMidlet.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import main.MainMidlet;

public final class GameCanvas extends Canvas implements Runnable {
    private long lastFrameStart;
    
    private long frameTime;
    
    private Thread loopThread;
    
    public GameState game;
    
    private MainMidlet midlet;
    
    /**
     * Opens its own record store, creating it if absent. It returns false when the store holds no
     * records or reading throws; otherwise it reads the first int of record 1 and returns true.
     */
    private boolean loadSave() {
        RecordStore recordStore = null;
        DataInputStream dataInputStream = null;

        try {
            recordStore = RecordStore.openRecordStore("wokao", true);
            if (recordStore.getNumRecords() == 0) {
                recordStore.closeRecordStore();
                return false;
            }
            byte[] byts = recordStore.getRecord(1);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byts);
            dataInputStream = new DataInputStream(byteArrayInputStream);
            //读取存档过程中各属性值
            dataInputStream.readInt();

            //关闭流 
            dataInputStream.close();
            //关闭RecordStore
            recordStore.closeRecordStore();
            System.gc();
            return true;
        } catch (Exception e) {
            System.out.println("load save is Error:");
            e.printStackTrace();
            return false;
        }
    }
    
    public GameCanvas(MainMidlet midlet) {
        this.midlet = midlet;
        
        loopThread = new Thread(this);
        this.setFullScreenMode(true);
        game = new GameState(midlet);
        loadSave();
        // The thread starts last, after game is assigned, so the first pass of run already sees
        // the GameState.
        loopThread.start();
    }
    
    public final void run() {
        while (true) {
            lastFrameStart = System.currentTimeMillis();
            
            if ((game != null) && (game.running)) {
                game.update();
            }
            
            // The measured time covers game.update only; the repaint below adds to the frame's
            // length.
            frameTime = System.currentTimeMillis() - lastFrameStart;
            
            this.repaint();
            // serviceRepaints blocks until paint has run, so the next update never overlaps the
            // paint of this frame.
            this.serviceRepaints();
            
            // Pads each frame toward 50 ms: an update taking 12 ms is followed by a 38 ms sleep,
            // and one taking 50 ms or more gets no sleep.
            if (frameTime < 50) {
                try {
                    Thread.sleep(50 - frameTime);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public final void keyPressed(int keyCode) {
        if (game != null) {
            game.keyPressed(keyCode);
        }
    }
    
    public final void keyReleased(int keyCode) {
        if (game != null) {
            game.keyReleased(keyCode);
        }
    }
    
    public final void paint(Graphics graphics) {
        if (game != null) {
            game.paint(graphics);
        }
    }
    
    public final void hideNotify() {}
    
    public final void showNotify() {}
    
    public final void saveGame() {
        MainMidlet.logic.save(midlet);
    }
    public final void loadGame() {
        MainMidlet.logic.load(midlet);
    }
    
}
