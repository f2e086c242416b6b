/*
 * Draws the game and turns key events into flags, driving a SudokuGame whose setupLayout runs
 * three times to load images in stages. In the constructor, a first run with loadImageSlot
 * returning at once lets setListIndex raise imageListCount to the highest index used. A second run
 * counts the images of each list so each ImageList can size its array, and the first paint runs it
 * again to load them. A thread started by startThread repaints the full canvas each frame, and
 * each paint hands its Graphics to game.tick, so the drawing helpers work only during a paint.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SudokuCanvas extends FullCanvas implements Runnable
{


    /**
     * Holds the highest list index seen, and after the constructor adds one, the number of lists:
     * ids 0-2 give 2, then 3.
     */
    int imageListCount = 0;

    /**
     * Selects the list that drawListImage and loadImageSlot use; setListIndex changes it.
     */
    int listIndex = 0;

    private ImageList[] imageLists;

    private ImageList customImages;

    /**
     * Selects the load pass together with initializing: initializing makes loadImageSlot do
     * nothing, and counting makes it only count. With both false, it loads.
     */
    private boolean counting;

    private boolean initializing;

    private SudokuGame game;

    private final Sudoku midlet;

    /**
     * clearScreen paints only while this is negative, as it is at start.
     */
    private int state = -1;

    /**
     * Target milliseconds per frame in run; 0 means no waiting, only a yield.
     */
    private int frameDelay = 0;

    /**
     * The thread that run keeps looping on. It is volatile so a replacement set by startThread is
     * seen by the old thread, which then exits.
     */
    private volatile Thread thread = null;

    public int loadIndex;

    private Font font;

    /**
     * At 0, strings are drawn at x without measuring; applyFont sets 1, after which centering
     * measures with font.
     */
    private int alignment = 0;

    /**
     * Set at each paint, so the drawing helpers need a paint in progress; before the first paint
     * it is null.
     */
    private Graphics graphics;

    /**
     * Stays 0 until the first paint runs the one-time setup.
     */
    private int initialized = 0;
    

    /**
     * Each key flag is true from its press until its release.
     */
    public boolean firePressed = false;
    
    public boolean leftPressed = false;
    
    public boolean rightPressed = false;
    
    public boolean upPressed = false;
    
    public boolean downPressed = false;
    
    public boolean starPressed = false;
    
    public boolean digit1Pressed = false;
    
    public boolean digit2Pressed = false;
    
    public boolean digit3Pressed = false;
    
    public boolean digit4Pressed = false;
    
    public boolean digit5Pressed = false;

    public boolean digit6Pressed = false;
    
    public boolean digit7Pressed = false;
    
    public boolean digit8Pressed = false;
    
    public boolean digit9Pressed = false;
    
    public boolean zeroPressed = false;
    
    /**
     *
     * @param delay
     */
    public final void setFrameDelay(final int delay)
    {
        frameDelay = delay;
    }
    /**
     *
     * @param image
     * @param x
     * @param y
     */
    public final void drawImage(final Image image, final int x, final int y)
    {
    	// Anchor 0 counts as top-left in MIDP, so (x, y) is the image's top-left corner.
    	graphics.drawImage(image, x, y, 0);
    }
    /**
     *
     * @param str
     * @param x
     * @param y
     */
    public final void drawString(final String str, final int x, final int y)
    {
    	graphics.drawString(str, x, y, 0);
    }
    
    /**
     * x is the centre: a 40-pixel string at x 100 starts at 80 once applyFont has set alignment;
     * before that it starts at x.
     */
    public final void drawStringAtCenter(final String str, final int x,
            final int y)
    {
        int strWidth = 0;

        switch (alignment)
        {
        case 0:
            break;

        case 1:
            strWidth = font.stringWidth(str);
            break;

        case 2:
            strWidth = font.stringWidth(str);
            break;

        default:
        }

        drawString(str, (x - strWidth / 2), y);
    }
    /**
     *
     * @param str
     * @param y
     */
    public final void drawStringCentered(final String str, final int y)
    {
        // Centres on the whole canvas width: a 40-pixel string on a 240-pixel canvas starts at
        // 100.
        int strWidth = 0;

        switch (alignment)
        {
        case 0:
            break;

        case 1:
            strWidth = font.stringWidth(str);
            break;

        case 2:
            strWidth = font.stringWidth(str);
            break;

        default:
        }
        drawString(str, (getWidth() - strWidth) / 2, y);
    }
    /**
     *
     * @param red
     * @param green
     * @param blue
     */
    public final void setColor(final int red, final int green, final int blue)
    {
    	graphics.setColor(red, green, blue);
    }
    /**
     *
     * @param x
     * @param y
     * @param w
     * @param h
     */
    public final void fillRect(final int x, final int y, final int w,
    		final int h)
    {
    	graphics.fillRect(x, y, w, h);
    }
    /**
     *
     * @param imageId
     * @param x
     * @param y
     */
    public final void drawListImage(final int imageId, final int x, final int y)
    {
        // Needs the final load pass done; a slot whose file failed to load holds null.
        drawImage(imageLists[listIndex].images[imageId], x, y);
    }

    public final void applyFont()
    {
    	graphics.setFont(font);
        alignment = 1;
    }
    /**
     *
     * @param id
     */
    public final void setListIndex(final int id)
    {
        // Only ever raises imageListCount, so during the first pass it ends at the largest id
        // passed.
        listIndex = id;

        if (imageListCount < id)
        {
            imageListCount = id;
        }
    }

    public final void clearScreen()
    {
        if (state < 0)
        {
            fillRect(0, 0, getWidth(), getHeight());
        }

    }
    /**
     *
     * @param filePath
     */
    final void loadImageSlot(final String filePath)
    {
        // In the load pass each image fills the next slot, so calls must match the counting pass
        // in list order and number, or slot runs past the array.
        if (initializing)
        {
            return;
        }

        // counting pass: only reserve a slot
        if (counting)
        {
            imageLists[listIndex].imageCount++;
            return;
        }

        imageLists[listIndex].images[imageLists[listIndex].slot] =
            loadImageResource(filePath);
        imageLists[listIndex].slot++;

    }
    /**
     *
     * @param path
     * @return the image, or null if it could not be read
     */
    final static Image loadImageResource(final String path)
    {
        try
        {
            // An IOException yields null instead of an exception.
            return Image.createImage(path);
        }
        catch (final IOException ioException)
        {
            return null;
        }
    }
    /**
     *
     * @param mid
     */
    public SudokuCanvas(final Sudoku mid)
    {
        midlet = mid;
        customImages = new ImageList();
        game = new SudokuGame(this, getWidth(), getHeight());
        // first pass finds the highest list index in use
        initializing = true;
        game.setupLayout();
        // Turns the highest index into a count: a highest index of 2 means 3 lists.
        imageListCount++;
        imageLists = new ImageList[imageListCount];

        for (loadIndex = 0; loadIndex < imageListCount; loadIndex++)
        {
            imageLists[loadIndex] = new ImageList();
        }

        // second pass counts the images of each list
        initializing = false;
        counting = true;
        customImages.imageCount = 0;
        game.setupLayout();

        for (loadIndex = 0; loadIndex < imageListCount; loadIndex++)
        {
            // Allocates each list's array from its count and rewinds slot for the load pass; a
            // list with no images keeps images null.
            imageLists[loadIndex].reset();
        }

        // With both flags now false, the setupLayout call in the first paint loads images for
        // real.
        counting = false;

        customImages.reset();

        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }

    public final synchronized void startThread()
    {
        // Replacing thread makes any earlier loop see it is no longer current and stop.
        thread = new Thread(this);
        thread.start();
    }

    public final void run()
    {
        final Thread current = Thread.currentThread();

        try
        {
            while (true)
            {
                // Only the thread stored in thread keeps looping; any other caller, or a replaced
                // thread, leaves at once.
                if (current != thread)
                {
                    break;
                }

                final long startTime = System.currentTimeMillis();
                repaint(0, 0, getWidth(), getHeight());
                // serviceRepaints blocks until paint has run, so deltaTime covers the whole frame.
                serviceRepaints();

                final long deltaTime = System.currentTimeMillis() - startTime;

                // With frameDelay 50 and a 20 ms frame, it waits 30 ms. wait needs this object's
                // monitor, hence the synchronized block.
                if (deltaTime < frameDelay)
                {
                    synchronized (this)
                    {
                        wait(frameDelay - deltaTime);
                    }
                }
                else
                {
                    Thread.yield();
                }
            }

            return;
        }
        catch (final InterruptedException e)
        {
            return;
        }
    }

    public final void quit()
    {
        // Tells the platform the MIDlet is finished; destroyApp is not called for this.
        midlet.notifyDestroyed();
    }
    
    public final void keyPressed(final int keyCode)
    {


        // Raw key codes set the digit and star flags, and the game action of the same code sets a
        // direction or fire flag, so one key can set one of each, depending on the device's
        // mapping.
        switch (keyCode)
        {
        case Canvas.KEY_NUM0:
        	zeroPressed = true;

	    	break;
        
        case Canvas.KEY_NUM1:
        	digit1Pressed = true;

	    	break;
	    
        case Canvas.KEY_NUM2:
        	digit2Pressed = true;

	    	break;
	    	
        case Canvas.KEY_NUM3:
        	digit3Pressed = true;

	    	break;
	    	
        case Canvas.KEY_NUM4:
        	digit4Pressed = true;

	    	break;	    	
	    	
        case Canvas.KEY_NUM5:
        	digit5Pressed = true;

	    	break;

        case Canvas.KEY_NUM6:
        	digit6Pressed = true;

	    	break;
	    	
        case Canvas.KEY_NUM7:
        	digit7Pressed = true;

	    	break;	    	
	    	
        case Canvas.KEY_NUM8:
        	digit8Pressed = true;

	    	break;
	    	
        case Canvas.KEY_NUM9:
        	digit9Pressed = true;

	    	break;
	    	
        case Canvas.KEY_STAR:
        	starPressed = true;

	    	break;
	    	
	    	default:
        }
        switch (getGameAction(keyCode))
        {
                    case Canvas.UP:
	    	upPressed = true;
	    	break;
	    	
	    case Canvas.LEFT:
	    	leftPressed = true;
	    	break;
	    	
	    case Canvas.RIGHT:
	    	rightPressed = true;
	    	break;
	    	
	    case Canvas.DOWN:
	    	downPressed = true;
	    	break;
	    	
	    case Canvas.FIRE:
	    	firePressed = true;
	    	break;
				
			
        }
    }

    
    public final void keyReleased(final int keyCode)
    {


        
        // Mirrors keyPressed so each flag drops on release.
        switch (keyCode)
        {
        case Canvas.KEY_NUM0:
        	zeroPressed = false;

	    	break;
        
        case Canvas.KEY_NUM1:
        	digit1Pressed = false;

	    	break;
	    
        case Canvas.KEY_NUM2:
        	digit2Pressed = false;

	    	break;
	    	
        case Canvas.KEY_NUM3:
        	digit3Pressed = false;

	    	break;
	    	
        case Canvas.KEY_NUM4:
        	digit4Pressed = false;

	    	break;	    	
	    	
        case Canvas.KEY_NUM5:
        	digit5Pressed = false;
	    	break;

        case Canvas.KEY_NUM6:
        	digit6Pressed = false;

	    	break;
	    	
        case Canvas.KEY_NUM7:
        	digit7Pressed = false;

	    	break;	    	
	    	
        case Canvas.KEY_NUM8:
        	digit8Pressed = false;

	    	break;
	    	
        case Canvas.KEY_NUM9:
        	digit9Pressed = false;

	    	break;
	    	
        case Canvas.KEY_STAR:
        	starPressed = false;

	    	break;
	    	
	    	default:
        }
        switch (getGameAction(keyCode))
        {
                    case Canvas.UP:
	    	upPressed = false;
	    	break;
	    	
	    case Canvas.LEFT:
	    	leftPressed = false;
	    	break;
	    	
	    case Canvas.RIGHT:
	    	rightPressed = false;
	    	break;
	    	
	    case Canvas.DOWN:
	    	downPressed = false;
	    	break;
	    	
	    case Canvas.FIRE:
	    	firePressed = false;
	    	break;
				
			
        }
    }
    

    protected final void hideNotify()
    {
    }

    
    protected final void showNotify()
    {
    }
    
    /**
     *
     * @param g
     */
    public final void paint(final Graphics g)
    {
        graphics = g;

        // One-time setup on the first paint: the font, a dark fill over the screen, and the third
        // setupLayout run, which loads images now that both pass flags are false.
        if (initialized == 0)
        {
            initialized = 1;
            applyFont();
            setColor(0, 0, 40);
            clearScreen();
            // final pass loads the images
            game.setupLayout();

        }

        // Every frame's game logic and drawing run here, while graphics is valid.
        game.tick();
    }


}
