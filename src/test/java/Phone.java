/*
 * Boots MicroEmulator headless with the given device arguments and waits until the Sudoku MIDlet
 * has set a screen. It then reaches the running canvas, game and board through reflection, so
 * tests can read and change live state. Keys go in through the emulator's DisplayAccess and are
 * paced by the game's private frame counter. waitFor is the polling step under every wait, and it
 * fails a test after 30 s.
 */
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the Sudoku MIDlet in headless MicroEmulator, presses its keys and reads its state. */
final class Phone
{
    final Sudoku midlet;
    final SudokuCanvas canvas;
    final SudokuGame game;
    final SudokuBoard board;
    private final DisplayAccess display;

    Phone(final String... deviceArgs)
    {
        // The array is two longer for the leading flag and the trailing MIDlet class; for example
        // ("--resizableDevice", "128", "160") becomes ["--usesystemclassloader",
        // "--resizableDevice", "128", "160", "Sudoku"].
        final String[] args = new String[deviceArgs.length + 2];
        args[0] = "--usesystemclassloader";
        System.arraycopy(deviceArgs, 0, args, 1, deviceArgs.length);
        args[args.length - 1] = "Sudoku";
        Headless.main(args);
        // Both parts must hold before the casts below: the current MIDlet must be a Sudoku, and
        // its display must already hold a screen.
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Sudoku
                && MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() != null);
        midlet = (Sudoku) MIDletBridge.getCurrentMIDlet();
        display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        canvas = (SudokuCanvas) display.getCurrent();
        // The canvas keeps its game in a private field, so it is read by reflection.
        game = (SudokuGame) field(canvas, "game");
        board = game.board;
    }

    /** A private field of the game's own classes, as the running game holds it. */
    static Object field(final Object owner, final String name)
    {
        try
        {
            // getDeclaredField searches only the runtime class itself, so the field must be
            // declared there and not in a superclass; a missing name fails the test as an
            // AssertionError.
            final Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        }
        catch (final ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    Object game(final String name)
    {
        return field(game, name);
    }

    /** Presses and releases a key, each held for two frames of the game loop. */
    void key(final int keyCode)
    {
        // Waiting two frames after the press lets the game loop see the key held before it is
        // released, and waiting after the release lets it act before the next call.
        display.keyPressed(keyCode);
        frames(2);
        display.keyReleased(keyCode);
        frames(2);
    }

    void action(final int gameAction)
    {
        key(canvas.getKeyCode(gameAction));
    }

    /** Paints a frame, as the platform may, through a fresh Graphics; the colour of its top-left pixel. */
    int paintedPixel()
    {
        final Image frame = Image.createImage(canvas.getWidth(), canvas.getHeight());
        final AtomicBoolean painted = new AtomicBoolean();
        // Painting is queued on the display's serial thread rather than run on the test thread;
        // the flag lets the test wait until it has run.
        Display.getDisplay(midlet).callSerially(() ->
        {
            canvas.paint(frame.getGraphics());
            painted.set(true);
        });
        waitFor(painted::get);
        final int[] pixel = new int[1];
        frame.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        // The mask drops the alpha byte of the ARGB pixel, so the result compares with a 0xRRGGBB
        // colour.
        return pixel[0] & 0xFFFFFF;
    }

    void frames(final int count)
    {
        // The target counts from the current frame: at frame 40 with count 2, it waits until the
        // counter reaches at least 42; using >= keeps a skipped frame from hanging the wait.
        final int end = (Integer) game("frame") + count;
        waitFor(() -> (Integer) game("frame") >= end);
    }

    static void waitFor(final BooleanSupplier condition)
    {
        final long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("the game did not get there in 30 s");
            }
            try
            {
                // The condition is polled every 5 ms until the deadline.
                Thread.sleep(5);
            }
            catch (final InterruptedException e)
            {
                throw new AssertionError(e);
            }
        }
    }
}
