/*
 * Runs the MIDlet: it builds a game canvas and a pause canvas that both keep a reference back to
 * it, and shows the game canvas whenever the platform starts it. A static score and a static logic
 * object are shared with the rest of the program. saveProgress and loadProgress move score to and
 * from record 1 of one record store, as a single four-byte DataOutputStream int.
 */
package main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

import unnamed.GameCanvas;
import unnamed.PauseCanvas;

import xunyang.GameLogic;
import xunyang.LogicFactory;

public class MainMidlet extends MIDlet {

    public GameCanvas gameCanvas;    
    public PauseCanvas pauseCanvas;
    /**
     * Display.getDisplay(this) runs in a field initializer, before the constructor body, and
     * PauseCanvas uses this field to switch screens.
     */
    public Display display = Display.getDisplay(this);
    public static GameLogic logic = LogicFactory.create();
    public static int score = 0;
    
    public MainMidlet() {
        // Creating GameCanvas also starts its frame-loop thread, so the loop is already running
        // before startApp first shows the canvas.
        gameCanvas = new GameCanvas(this);
        pauseCanvas = new PauseCanvas(this);
    }
    
    protected void destroyApp(boolean b) throws MIDletStateChangeException {}

    protected void pauseApp() {}

    protected void startApp() {
        display.setCurrent(gameCanvas);
    }

    public final void exit() {
        notifyDestroyed();
        try {
            destroyApp(false);
        } catch (MIDletStateChangeException e) {
            e.printStackTrace();
        }
    }
    
    public static void saveProgress() {
        ByteArrayOutputStream byteArrayOutputStream = null;
        DataOutputStream dataOutputStream = null;
        RecordStore recordStore = null;
        byte[] datas = null;
        try {
            recordStore = RecordStore.openRecordStore("saveGame", true);
            byteArrayOutputStream = new ByteArrayOutputStream();
            dataOutputStream = new DataOutputStream(byteArrayOutputStream);

            dataOutputStream.writeInt(score);
            datas = byteArrayOutputStream.toByteArray();
            // The first record added to a new store gets ID 1, so the first save creates it and
            // every later save overwrites that same ID, which loadProgress reads.
            if (recordStore.getNumRecords() == 0) {
                recordStore.addRecord(datas, 0, datas.length);
            } else {
                recordStore.setRecord(1, datas, 0, datas.length);
            }

            dataOutputStream.close();

            recordStore.closeRecordStore();
            
        } catch (Exception e) {
            System.out.println("write save is Error:");
            e.printStackTrace();
        }
    }

    //加载游戏进度
    public static boolean loadProgress() {
        RecordStore recordStore = null;
        DataInputStream dataInputStream = null;
        
        try {
            // Passing true creates an empty store when none exists, so a first load ends in the
            // empty check below and returns false.
            recordStore = RecordStore.openRecordStore("saveGame", true);
            if (recordStore.getNumRecords() == 0) {
                recordStore.closeRecordStore();
                return false;
            }
            byte[] byts = recordStore.getRecord(1);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byts);
            dataInputStream = new DataInputStream(byteArrayInputStream);
            //读取存档过程中各属性值
            score = dataInputStream.readInt();
            
            //关闭流 
            dataInputStream.close();
            //关闭RecordStore
            recordStore.closeRecordStore();
            System.gc();
            return true;
        } catch (Exception e) {
            // On any exception score keeps its earlier value and false is returned.
            System.out.println("load save is Error:");
            e.printStackTrace();
            return false;
        }
    }
}
