/*
 * Platform entry point: on start it shows the game canvas and launches the canvas's frame thread;
 * pause, destroy and command events are ignored.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Sudoku extends MIDlet implements CommandListener 
{

    private Display display = Display.getDisplay(this);

    private SudokuCanvas canvas = new SudokuCanvas(this);
    
    public Sudoku() 
    {
        
        
    }

    public final void pauseApp() 
    {
    }

    public final void startApp() 
    {
      display.setCurrent(canvas);
      canvas.startThread();
      // Run here on the caller's thread, which differs from the started one, so it returns after
      // its first check.
      canvas.run();
    }

    public final void destroyApp(final boolean unconditional) 
    {
    }

    public final void commandAction(final Command command, final Displayable displayable) 
    {
    }



}
