/*
 * Draws a heads-up panel from regions of one image: a center piece at x 104, left and right
 * frames, a colored bar on each side, two counter animations and, once started, two gas animations
 * and up to three icons per side. Each region is drawn through drawBox and drawRegion, which copy
 * Sprite transforms by redrawing the image through narrow clips. The value and state setters
 * choose each bar's length and color layers for the next paint. updateLeftGas and updateRightGas
 * raise each side's count from 0 to 3 by playing the gas animation, and tryDecLeft and tryDecRight
 * spend one unit.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameHud extends Panel {
    private Image face;
    private int[] barBox;
    private int[] barBgBox;

    private int[] leftBox;
    
    private int[] rightBox;
    
    private int[] leftIcon;
    
    private int[] rightIcon;
    
    private int[] iconBox;
    
    private int[] iconBoxAlt;
    
    private int leftValue;
    
    private int rightValue;
    
    private int spareL;
    
    private int spareM;
    
    private int leftCount;
    
    private int rightCount;
    
    private Animation leftGas;
    
    private Animation rightGas;
    
    private Animation leftCounter;
    
    private Animation rightCounter;
    
    private boolean started;
    
    private int leftState;
    
    private int rightState;
    
    /**
     * Multiplies v by q/p in fixed point with 10 fractional bits, so the division keeps precision
     * until the final shift: scale(48, 95, 60) is 49152 * 60 / 95 = 31043, and 31043 >> 10 gives
     * 30. (v << 10) * q must fit in an int, which for q of 95 holds up to v of 22075.
     */
    private static int scale(int v, int p, int q) {
        return ((v << 10) * q / p) >> 10;
    }

    final void setLeftValue(int v) {
        // With p equal to q the result is v itself for any v that does not overflow, because v *
        // 1024 * 95 divides evenly by 95.
        leftValue = scale(v, 95, 95);
    }
    
    final void setRightValue(int v) {
        rightValue = scale(v, 95, 95);
    }
    
    private static int scaleToBar(int v) {
        // Maps a value on a 0 to 95 scale to a bar width of 0 to 60 pixels, the width in barBgBox:
        // 95 gives 60.
        return scale(v, 95, 60);
    }
    
    public GameHud() {
        // Each region array holds source x, source y, width, height and a mirror flag, the layout
        // that drawBox reads.
        barBox = new int[] { 68, 0, 17, 21, 0 };
        
        barBgBox = new int[] { 3, 6, 60, 9, 0 };
        
        leftBox = new int[] { 2, 0, 66, 21, 0 };
        
        // Same source region as leftBox with the mirror flag set, so the right frame is the left
        // one flipped.
        rightBox = new int[] { 2, 0, 66, 21, 1 };
        
        leftIcon = new int[] { 85, 2, 8, 4, 0 };
        
        rightIcon = new int[] { 85, 2, 8, 4, 1 };
        
        iconBox = new int[] { 85, 8, 4, 3, 0 };
        
        iconBoxAlt = new int[] { 85, 8, 4, 3, 1 };
        
        // Both bars start full: 95 scales to the full 60-pixel width.
        leftValue = 95;
        rightValue = 95;
        
        spareL = 0;
        spareM = 0;
        
        leftCount = 0;
        rightCount = 0;
        
        leftState = 0;
        rightState = 0;
        
        leftGas = new Animation("/gas.sprite", "/gas.png");
        rightGas = new Animation("/gas.sprite", "/gas.png");
        
        // The gas animations sit at the bottom-left and bottom-right corners of the 208-by-208
        // screen, and the right one is mirrored.
        leftGas.setPosition(0, ScreenMetrics.screenHeight);
        rightGas.setPosition(ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
        
        rightGas.setTransform(Sprite.TRANS_MIRROR);
        
        leftCounter = new Animation("/count.sprite", "/count.png");
        rightCounter = new Animation("/count.sprite", "/count.png");
        
        started = false;
        
        leftCounter.setFrame((byte)1);
        rightCounter.setFrame((byte)1);
        
        leftCounter.setPosition(98, 14);
        rightCounter.setPosition(98 + 12, 14);
        face = loadImage("/face.png");
        
        leftState = 0;
        rightState = 0;
    }
    
    /**
     * Returns null when the image cannot be loaded, and drawRegion then draws nothing.
     */
    private static Image loadImage(String path) {
        Image image = null;
        try {
            image = Image.createImage(path);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return image;
        
    }
    
    /**
     * A mirror flag of 0 draws the region as it is; any other value uses TRANS_MIRROR, a
     * left-right flip.
     */
    private void drawBox(Graphics graphics, int[] box, int x, int y) {
        if (box[4] == 0) {
            drawRegion(graphics, x, y, face, box[0], box[1], box[2], box[3],
                      Sprite.TRANS_NONE);
        } else {
            drawRegion(graphics, x, y, face, box[0], box[1], box[2], box[3],
                      Sprite.TRANS_MIRROR);
        }
    }
    
    /**
     * 以 (x, y) 为起点画一个矩形的 face.
     * 
     * @param graphics
     * 要显示内容到的图片上下文
     * @param x
     * 矩形的坐标 x
     * @param y
     * 矩形的坐标 y
     * @param image
     * 矩形的内容绘制自此图片
     * @param srcX
     * face 的坐标起点 x
     * @param srcY 
     * face 的坐标起点 y
     * @param w
     * face 的宽度
     * @param h
     * face 的高度
     * @param type
     * 用于标记 face 绘制的镜像或其他变换
     */
    private static void drawRegion(Graphics graphics, int x, int y, Image image, 
        int srcX, int srcY, int w, int h, int type) {
        if (image == null) {
            return;
        }
        
        // Only the clip size is kept, and the restore at the end puts it back at origin 0, 0.
        final int clipWidth = graphics.getClipWidth();
        final int clipHeight = graphics.getClipHeight();
        // Offsetting the whole image by the source origin puts pixel (srcX, srcY) at (x, y):
        // barBox drawn at x 96 with srcX 68 gives transX 28.
        final int transX = x - srcX;
        final int transY = y - srcY;
        
        switch (type) {
            case Sprite.TRANS_NONE:
                // The clip to the destination rectangle hides the rest of the image, which is
                // drawn whole with anchor 0, the same as TOP | LEFT.
                graphics.setClip(x, y, w, h);
                graphics.drawImage(image, transX, transY, 0);
                break;
                
            case Sprite.TRANS_MIRROR_ROT180:
                // Flips rows: each pass clips one destination row y + i and shifts the image so
                // that row shows source row srcY + h - 1 - i; with h 4, row 0 shows srcY + 3.
                for (int i = 0; i < h; i++) {
                    graphics.setClip(x, y + i, w, 1);
                    graphics.drawImage(image, transX, y + (i << 1) 
                        - srcY - h + 1, 0);
                }
                break;
                
            case Sprite.TRANS_MIRROR:
                // Flips columns the same way, one clip one pixel wide per column: destination x +
                // i shows source column srcX + w - 1 - i, so with w 17 column 0 shows srcX + 16.
                for (int i = 0; i < w; i++) {
                    graphics.setClip(x + i, y, 1, h);
                    graphics.drawImage(image, x + (i << 1) 
                        - srcX - w + 1, transY, 0);
                }
                break;
                
            case Sprite.TRANS_ROT180:
                // Combines both flips with a 1-by-1 clip per pixel, so destination (x + i, y + j)
                // shows source (srcX + w - 1 - i, srcY + h - 1 - j), at a cost of w * h drawImage
                // calls.
                for (int i = 0; i < w; i++) {
                    for (int j = 0; j < h; j++) {
                        graphics.setClip(x + i, y + j, 1, 1);
                        graphics.drawImage(image, x + ((i << 1) 
                            - srcX - w + 1), y + ((j << 1) 
                            - srcY - h + 1), 0);
                    }
                }
                break;
                
            // The last four cases swap axes, with i running over h and j over w. TRANS_MIRROR_ROT270
            // shows source (srcX + j, srcY + i) at (x + i, y + j).
            case Sprite.TRANS_MIRROR_ROT270:
                for (int i = 0; i < h; i++) {
                    for (int j = 0; j < w; j++) {
                        graphics.setClip(x + i, y + j, 1, 1);
                        graphics.drawImage(image, x + i - j - srcX, 
                            y + j - i - srcY, 0);
                    }
                }
                break;
                
            case Sprite.TRANS_ROT90:
                for (int i = 0; i < h; i++) {
                    for (int j = 0; j < w; j++) {
                        graphics.setClip(x + i, y + j, 1, 1);
                        graphics.drawImage(image, x + i - j - srcX, 
                            y + i + j - h - srcY, 0);
                    }
                }
                break;
                
            case Sprite.TRANS_ROT270:
                for (int i = 0; i < h; i++) {
                    for (int j = 0; j < w; j++) {
                        graphics.setClip(x + i, y + j, 1, 1);
                        graphics.drawImage(image, x + i - srcX - w + j 
                            + 1, y + j - i - srcY, 0);
                    }
                }
                break;
                
            // TRANS_MIRROR_ROT90 runs on into the empty default, which does nothing.
            case Sprite.TRANS_MIRROR_ROT90:
                for (int i = 0; i < h; i++) {
                    for (int j = 0; j < w; j++) {
                        graphics.setClip(x + i, y + j, 1, 1);
                        graphics.drawImage(image, x + i - srcX - w + j 
                            + 1, y + i + j - h - srcY, 0);
                    }
                }
            default:
        }
        // Without this restore, drawing after this call would stay limited to the last clip set
        // above, which for the per-pixel cases is a single pixel.
        graphics.setClip(0, 0, clipWidth, clipHeight);
    }
    
    protected final void paint(Graphics graphics) {
        // Centers barBox on x 104: half its width is 17 >> 1 = 8, so it is drawn at x 96, y 1.
        drawBox(graphics, barBox, 104 - (barBox[2] >> 1), 1);
        
        leftCounter.draw(graphics);
        rightCounter.draw(graphics);

        // The left frame ends where barBox begins: 96 - 66 = 30.
        drawBox(graphics, leftBox,
            104 - (barBox[2] >> 1)
            - leftBox[2], 1);
        graphics.setClip(0, 0, ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);

        // The right frame starts at barBox's right edge, 104 + 8 = 112.
        drawBox(graphics, rightBox,
            104 + (barBox[2] >> 1), 1);
        graphics.setClip(0, 0, ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
        
        // The left bar is up to three fills stacked in one spot, red, then yellow, then green,
        // drawn only while leftState is below 3, 2 and 1. The layer whose index equals leftState
        // is cut to the scaled value, and the layers under it fill all 60 pixels. With state 1 and
        // value 48, red fills 60 pixels and yellow covers the right 30; a state of 3 or more draws
        // no bar.
        if (leftState < 3) {
            if (graphics.getColor() != 0xFF0000)
                graphics.setColor(0xFF0000);
            // The scaled fill ends at x 91 (104 - 8 - 5), so it shrinks toward the center piece; a
            // width of 60 starts at x 31.
            if (leftState == 2)
                graphics.fillRect((104
                    - (barBox[2] >> 1)
                    - scaleToBar(leftValue) - 5), 7,
                        scaleToBar(leftValue), barBgBox[3]);
            else graphics.fillRect((104
                - (barBox[2] >> 1) - barBgBox[2] - 5), 7, 
                barBgBox[2], barBgBox[3]);
        }
        if (leftState < 2) {
            if (graphics.getColor() != 0xFFF000)
                graphics.setColor(0xFFF000);
            if (leftState == 1)
                graphics.fillRect((104
                    - (barBox[2] >> 1)
                    - scaleToBar(leftValue) - 5), 7,
                        scaleToBar(leftValue), barBgBox[3]);
            else graphics.fillRect((104
                - (barBox[2] >> 1) - barBgBox[2] - 5), 7, 
                barBgBox[2], barBgBox[3]);
        }
        if (leftState < 1) {
            if (graphics.getColor() != 0x00FF00)
                graphics.setColor(0x00FF00);
            if (leftState == 0)
                graphics.fillRect((104
                    - (barBox[2] >> 1)
                    - scaleToBar(leftValue) - 5), 7,
                        scaleToBar(leftValue), barBgBox[3]);
            else graphics.fillRect((104
                - (barBox[2] >> 1) - barBgBox[2] - 5), 7,
                barBgBox[2], barBgBox[3]);
        }
        
        // The right bar layers its colors the same way but starts at x 117 (104 + 8 + 5), so its
        // right end moves toward the center piece as the value drops.
        if (rightState < 3) {
            if (graphics.getColor() != 0xFF0000)
                graphics.setColor(0xFF0000);
            if (rightState == 2)
                graphics.fillRect((104
                    + (barBox[2] >> 1) + 5), 7,
                        scaleToBar(rightValue), barBgBox[3]);
            else graphics.fillRect(104
                + (barBox[2] >> 1) + 5, 7, 
                barBgBox[2], barBgBox[3]);
        }
        if (rightState < 2) {
            if (graphics.getColor() != 0xFFF000)
                graphics.setColor(0xFFF000);
            if (rightState == 1)
                graphics.fillRect((104
                    + (barBox[2] >> 1) + 5), 7,
                        scaleToBar(rightValue), barBgBox[3]);
            else graphics.fillRect(104
                + (barBox[2] >> 1) + 5, 7, 
                barBgBox[2], barBgBox[3]);
        }
        if (rightState < 1) {
            if (graphics.getColor() != 0x00FF00)
                graphics.setColor(0x00FF00);
            if (rightState == 0)
                graphics.fillRect((104
                    + (barBox[2] >> 1) + 5), 7,
                        scaleToBar(rightValue), barBgBox[3]);
            else graphics.fillRect(104
                + (barBox[2] >> 1) + 5, 7,
                barBgBox[2], barBgBox[3]);
        }
        
        // The gas animations and the icons below appear only after start has been called; nothing
        // in this class sets started back to false.
        if (started) {
            leftGas.draw(graphics);
            rightGas.draw(graphics);
        }
        
        if (started) {
        // One icon per unit of leftCount, 8 pixels apart at x 3, 11 and 19 on row 194; a count
        // above 3 still shows three.
        if (leftCount > 0)
            drawBox(graphics, leftIcon,3, 194);
        if (leftCount > 1)
            drawBox(graphics, leftIcon, 11, 194);
        if (leftCount > 2)
            drawBox(graphics, leftIcon, 19, 194);
        }
        if (started) {
        // Right icons run inward from the right edge: with an icon width of 8 they sit at x 197,
        // 189 and 181.
        if (rightCount > 0)
            drawBox(graphics, rightIcon,
                205 - rightIcon[2], 194);
        if (rightCount > 1)
            drawBox(graphics, rightIcon,
                197 - rightIcon[2], 194);
        if (rightCount > 2)
            drawBox(graphics, rightIcon,
                189 - rightIcon[2], 194);
        }
    }
    
    final void setLeftState(int state) {
        leftState = state;
    }
    
    final void setRightState(int state) {
        rightState = state;
    }
    
    final void start(boolean begin) {
        started = true;
    }
    
    final void updateLeftGas() {
        // Each stage plays the gas animation until it reaches its last frame, then raises
        // leftCount by one. Stages 0 and 1 rewind to frame 0 for the next fill, while stage 2 sets
        // 3 and leaves the animation on its last frame. Once leftCount is 3, calls change nothing.
        if (leftCount == 0) {
            leftGas.nextFrame();
            if (leftGas.getFrame() == leftGas.getFrameCount() - 1) {
                leftCount = 1;
                leftGas.setFrame((byte)0);
            }
        } else if (leftCount == 1) {
            leftGas.nextFrame();
            if (leftGas.getFrame() == leftGas.getFrameCount() - 1) {
                leftCount = 2;
                leftGas.setFrame((byte)0);
            }
        } else if (leftCount == 2) {
            leftGas.nextFrame();
            if (leftGas.getFrame() == leftGas.getFrameCount() - 1) {
                leftCount = 3;
            }
        }
    }
    
    final boolean tryDecLeft() {
        // Spends one unit and returns true, or returns false and leaves the count at 0;
        // updateLeftGas then works from whatever count remains.
        if (leftCount > 0) {
            leftCount--;
            return true;
        } else {
            return false;
        }
    }
    
    final void updateRightGas() {
        // Same staged fill as updateLeftGas, on the right-hand animation and count.
        if (rightCount == 0) {
            rightGas.nextFrame();
            if (rightGas.getFrame() == rightGas.getFrameCount() - 1) {
                rightCount = 1;
                rightGas.setFrame((byte)0);
            }
        } else if (rightCount == 1) {
            rightGas.nextFrame();
            if (rightGas.getFrame() == rightGas.getFrameCount() - 1) {
                rightCount = 2;
                rightGas.setFrame((byte)0);
            }
        } else if (rightCount == 2) {
            rightGas.nextFrame();
            if (rightGas.getFrame() == rightGas.getFrameCount() - 1) {
                rightCount = 3;
            }
        }
    }
    
    final boolean tryDecRight() {
        // Same rule as tryDecLeft, for the right count.
        if (rightCount > 0) {
            rightCount--;
            return true;
        } else {
            return false;
        }
    }
}
