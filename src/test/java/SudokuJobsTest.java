/*
 * Drives the real MIDlet through one Phone that all tests share, because the emulator runs a
 * single MIDlet. Method names sort as job1 to job9, so the tests run in order; a job10 would sort
 * between job1 and job2. Each job ends back in the menu for the next one, and job9 ends the
 * MIDlet. Helpers read the game's private fields to decide which key to press. newGame and
 * leaveGame bracket each game, and a few setups write the board directly instead of pressing keys.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The jobs of shared/JOBS.md, in order, on the one MIDlet MicroEmulator runs; exit comes last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SudokuJobsTest
{
    private static Phone phone;

    private static SudokuBoard board;

    @BeforeClass
    public static void start()
    {
        phone = new Phone();
        board = phone.board;
    }

    /** Images of the first paint: each slot filled, and the given cell width. */
    static void assertImagesLoaded(final Phone phone, final int cellSize)
    {
        // slot reaching 17 is taken to mean loading is done, and indices 0-16 must then be filled.
        final ImageList list = ((ImageList[]) Phone.field(phone.canvas, "imageLists"))[0];
        Phone.waitFor(() -> list.slot == 17);
        for (int i = 0; i < 17; i++)
        {
            assertNotNull("slot " + i, list.images[i]);
        }
        final Image cell = list.images[1];
        // Image 1's width serves as the cell size: 15 on the default device and 10 on the 128x160
        // one.
        assertEquals(cellSize, cell.getWidth());
        assertEquals(Boolean.TRUE, phone.game("inMenu"));
        assertEquals(0, phone.game("menuIndex"));
    }

    private static void menu(final int item)
    {
        assertEquals(Boolean.TRUE, phone.game("inMenu"));
        // Six tries cover the farthest distance across items 0-5; once the cursor is on the item,
        // the remaining rounds press nothing.
        for (int i = 0; i < 6; i++)
        {
            final int at = (Integer) phone.game("menuIndex");
            if (at != item)
            {
                phone.action(at > item ? Canvas.UP : Canvas.DOWN);
            }
        }
        assertEquals(item, phone.game("menuIndex"));
    }

    private static void newGame(final int level)
    {
        menu(level);
        phone.action(Canvas.FIRE);
        Phone.waitFor(() -> phone.game("inMenu") == Boolean.FALSE);
    }

    private static void moveTo(final int row, final int col)
    {
        // In this game Right and Left change cursorRow, while Down and Up change cursorCol. Eight
        // rounds cover the greatest distance, 8, on each axis.
        for (int i = 0; i < 8; i++)
        {
            if (board.cursorRow != row)
            {
                phone.action(board.cursorRow < row ? Canvas.RIGHT : Canvas.LEFT);
            }
            if (board.cursorCol != col)
            {
                phone.action(board.cursorCol < col ? Canvas.DOWN : Canvas.UP);
            }
        }
        assertEquals(row, board.cursorRow);
        assertEquals(col, board.cursorCol);
    }

    private static void enter(final int row, final int col, final int value)
    {
        moveTo(row, col);
        phone.action(Canvas.FIRE);
        // FIRE on an open cell locks it for input, and the digit key then fills it.
        assertTrue(board.locked);
        // KEY_NUM0 through KEY_NUM9 are consecutive in MIDP, so adding the value yields that
        // digit's key.
        phone.key(Canvas.KEY_NUM0 + value);
        assertEquals(value, board.cellValue(row, col));
    }

    private static void leaveGame()
    {
        // Star opens the yes-or-no prompt; Left then FIRE picks the answer that returns to the
        // menu, while job6 shows that Right then FIRE stays in the game.
        phone.key(Canvas.KEY_STAR);
        phone.action(Canvas.LEFT);
        phone.action(Canvas.FIRE);
        assertEquals(Boolean.TRUE, phone.game("inMenu"));
    }

    @Test
    public void job1StartShowsTheMenuOnTheFullScreen()
    {
        assertTrue(phone.canvas.isShown());
        assertEquals(220, phone.canvas.getHeight());
        assertImagesLoaded(phone, 15);
    }

    @Test
    public void job2MenuMovesFromEasyToExitAndNoFurther()
    {
        // Up at item 0 stays put, and the sixth Down stays at 5, the last item.
        phone.action(Canvas.UP);
        assertEquals(0, phone.game("menuIndex"));
        for (int i = 1; i <= 6; i++)
        {
            phone.action(Canvas.DOWN);
            assertEquals(Math.min(i, 5), phone.game("menuIndex"));
        }
        phone.action(Canvas.UP);
        assertEquals(4, phone.game("menuIndex"));
    }

    @Test
    public void job3NewPuzzleLoadsEachLevelShuffledWithTheCursorAtTheCentre()
    {
        final int[] givens = {40, 32, 21};
        for (int level = 0; level < 3; level++)
        {
            newGame(level);
            int count = 0;
            for (int row = 0; row < 9; row++)
            {
                for (int col = 0; col < 9; col++)
                {
                    // Only given cells hold values above 9, so this counts the givens for the
                    // level.
                    count += board.puzzle[row][col] > 9 ? 1 : 0;
                }
            }
            assertEquals(givens[level], count);
            assertTrue(SudokuBoardTest.isCompleteGrid(board.puzzle));
            assertEquals(4, board.cursorRow);
            assertEquals(4, board.cursorCol);
            leaveGame();
        }
    }

    @Test
    public void job4PlaySelectsEntersMarksConflictsAndClears()
    {
        newGame(0);
        int[] given = null;
        int[] empty = null;
        // The scan keeps the last given cell and the last open cell in row-major order.
        for (int row = 0; row < 9; row++)
        {
            for (int col = 0; col < 9; col++)
            {
                if (board.isEditableCell(row, col))
                {
                    empty = new int[] {row, col};
                }
                else
                {
                    given = new int[] {row, col};
                }
            }
        }
        moveTo(given[0], given[1]);
        phone.action(Canvas.FIRE);
        assertFalse(board.locked);

        // a digit that a given cell of the same row already holds
        int other = 0;
        // This finds a column, other than the open cell's own, that holds a given in the same row;
        // copying that given's digit makes a row conflict.
        while (other == empty[1] || board.isEditableCell(empty[0], other))
        {
            other++;
        }
        enter(empty[0], empty[1], board.cellValue(empty[0], other));
        assertTrue(board.isConflict(empty[0], empty[1]));
        assertTrue(board.isConflict(empty[0], other));

        // FIRE selects the cell again, and 0 clears it.
        phone.action(Canvas.FIRE);
        phone.key(Canvas.KEY_NUM0);
        assertEquals(0, board.cellValue(empty[0], empty[1]));
        assertFalse(board.isConflict(empty[0], other));
        leaveGame();
    }

    @Test
    public void job5SolvedBoardGoesBackToTheMenuOnFire()
    {
        newGame(0);
        int[] last = null;
        for (int row = 0; row < 9; row++)
        {
            for (int col = 0; col < 9; col++)
            {
                if (board.isEditableCell(row, col))
                {
                    if (last != null)
                    {
                        // Every open cell but the last is filled straight from puzzle, which these
                        // tests use as the answer for open cells. The last one is then entered by
                        // keys.
                        board.playerGrid[last[0]][last[1]] = board.puzzle[last[0]][last[1]];
                    }
                    last = new int[] {row, col};
                }
            }
        }
        assertFalse(board.isSolved());
        enter(last[0], last[1], board.puzzle[last[0]][last[1]]);
        assertTrue(board.isSolved());
        // FIRE is pressed only once the game's countdown has reached 0.
        Phone.waitFor(() -> (Integer) phone.game("countdown") == 0);
        phone.action(Canvas.FIRE);
        assertEquals(Boolean.TRUE, phone.game("inMenu"));
    }

    @Test
    public void job6LeaveAGameAsksYesOrNo()
    {
        newGame(0);
        phone.key(Canvas.KEY_STAR);
        assertEquals(Boolean.TRUE, phone.game("showingExit"));
        phone.action(Canvas.RIGHT);
        phone.action(Canvas.FIRE);
        assertEquals(Boolean.FALSE, phone.game("showingExit"));
        assertEquals(Boolean.FALSE, phone.game("inMenu"));
        leaveGame();
    }

    /** Opens a scrolling text; Down and Up scroll it; fire or, with Down held, its end closes it. */
    private static void scrollingText(final int item, final String shown, final boolean toTheEnd)
    {
        menu(item);
        phone.action(Canvas.FIRE);
        assertEquals(Boolean.TRUE, phone.game(shown));
        // A fresh paint must show the given background colour at the top-left pixel.
        assertEquals("background painted on a later frame", 0xB4C8F0, phone.paintedPixel());
        int scroll = (Integer) phone.game("scroll");
        phone.action(Canvas.DOWN);
        // One Down press, held for two frames, must scroll by at least 120.
        assertTrue((Integer) phone.game("scroll") >= scroll + 120);
        scroll = (Integer) phone.game("scroll");
        phone.action(Canvas.UP);
        assertTrue((Integer) phone.game("scroll") < scroll);
        if (toTheEnd)
        {
            final int down = phone.canvas.getKeyCode(Canvas.DOWN);
            // The key is pressed straight on the canvas and not through key(), so Down stays held
            // until the text closes at its end; it is released afterwards.
            phone.canvas.keyPressed(down);
            Phone.waitFor(() -> phone.game(shown) == Boolean.FALSE);
            phone.canvas.keyReleased(down);
        }
        else
        {
            phone.action(Canvas.FIRE);
        }
        assertEquals(Boolean.FALSE, phone.game(shown));
        assertEquals(Boolean.TRUE, phone.game("inMenu"));
    }

    @Test
    public void job7HelpScrollsAndFireClosesIt()
    {
        scrollingText(3, "showingHelp", false);
    }

    @Test
    public void job8AboutScrollsAndItsEndClosesIt()
    {
        scrollingText(4, "showingCredits", true);
    }

    @Test
    public void job9ExitEndsTheMidlet()
    {
        menu(5);
        // the loop no longer ticks once the MIDlet is gone: no frames to wait for
        phone.canvas.keyPressed(phone.canvas.getKeyCode(Canvas.FIRE));
        // Success is judged only by the emulator's current MIDlet no longer being this one.
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != phone.midlet);
        assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
