package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Frames cut from one image. A .sprite file is read with DataInputStream: an unsigned byte frame
 * count, then six bytes a frame, the source rectangle in the image (x, y, width, height, unsigned)
 * and the offset of the frame's top-left corner from the position (x, y, signed). Transform 2, a
 * left-right mirror, also mirrors the frame about the position.
 */
public final class Animation {
    private Image image;
    
    private int[][] frames;
    
    private int frame;
    
    private int x;
    
    private int y;
    
    private int transform;
    
    public Animation(String spritePath, String imagePath) {
        try {
            DataInputStream dataInputStream = new DataInputStream(
                getClass().getResourceAsStream(spritePath));
            frames = new int[dataInputStream.readUnsignedByte()][];
            for (int i = 0; i < frames.length; i++) {
                frames[i] = new int[] { dataInputStream.readUnsignedByte(),
                    dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte(),
                    dataInputStream.readUnsignedByte(), dataInputStream.readByte(),
                    dataInputStream.readByte() };
            }
            dataInputStream.close();
            image = Image.createImage(imagePath);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }
    
    public final void setTransform(int transform) {
        this.transform = transform;
    }
    
    public final void setFrame(byte frame) {
        this.frame = frame;
    }
    
    /**
     * After the last frame it goes back to frame 0.
     */
    public final void nextFrame() {
        frame = (frame + 1) % frames.length;
    }
    
    public final int getFrame() {
        return frame;
    }
    
    public final int getFrameCount() {
        return frames.length;
    }
    
    public final void draw(Graphics graphics) {
        final int[] box = frames[frame];
        final int left = (transform == Sprite.TRANS_MIRROR) ? x - box[4] - box[2] : x + box[4];
        graphics.drawRegion(image, box[0], box[1], box[2], box[3], transform, left, y + box[5],
            Graphics.TOP | Graphics.LEFT);
    }
}
