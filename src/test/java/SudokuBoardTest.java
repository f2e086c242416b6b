/*
 * Tests SudokuBoard directly, without the emulator. They cover conflict marking on rows, columns
 * and blocks, grid transforms and digit swaps, and cursor bounds and locking. In the grids these
 * tests read, a given cell holds 11-19 and a digit is recovered with % 10. isCompleteGrid is
 * shared with the job tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SudokuBoardTest
{
    /** Every row, column and block holds 1-9 once, given cells (11-19) read as their digit. */
    static boolean isCompleteGrid(final byte[][] grid)
    {
        // One index serves at once as a row number, a column number and a block number.
        for (int unit = 0; unit < 9; unit++)
        {
            int row = 0;
            int col = 0;
            int block = 0;
            for (int k = 0; k < 9; k++)
            {
                // % 10 turns a given 17 into 7, and bit 7 is set; an empty 0 sets bit 0, which the
                // check below rejects.
                row |= 1 << grid[unit][k] % 10;
                col |= 1 << grid[k][unit] % 10;
                // Block 5 starts at row 5 / 3 * 3 = 3 and column 5 % 3 * 3 = 6, and k walks its
                // 3x3 cells row by row, so k = 4 reads [4][7].
                block |= 1 << grid[unit / 3 * 3 + k / 3][unit % 3 * 3 + k % 3] % 10;
            }
            // 0x3FE is bits 1 through 9 (2 + 4 + ... + 512 = 1022). A repeated digit leaves some
            // digit's bit unset, and a zero adds bit 0, so either case fails.
            if (row != 0x3FE || col != 0x3FE || block != 0x3FE)
            {
                return false;
            }
        }
        return true;
    }

    /** A board whose cells are all empty and open to the player. */
    private static SudokuBoard emptyBoard()
    {
        final SudokuBoard board = new SudokuBoard();
        for (int row = 0; row < 9; row++)
        {
            for (int col = 0; col < 9; col++)
            {
                board.puzzle[row][col] = 1;
            }
        }
        return board;
    }

    private static void enter(final SudokuBoard board, final int row, final int col, final int value)
    {
        // enterValue acts on the cursor cell, so the cursor is placed first.
        board.cursorRow = row;
        board.cursorCol = col;
        board.enterValue(value);
    }

    /** Two equal values are both marked; clearing one removes the marks. */
    private static void assertConflict(final int row1, final int col1, final int row2, final int col2)
    {
        final SudokuBoard board = emptyBoard();
        enter(board, row1, col1, 7);
        enter(board, row2, col2, 7);
        final String where = row1 + "," + col1 + " and " + row2 + "," + col2;
        assertTrue(where, board.isConflict(row1, col1));
        assertTrue(where, board.isConflict(row2, col2));
        // Entering 0 clears the second cell. The first must then lose its mark while keeping its
        // 7.
        enter(board, row2, col2, 0);
        assertFalse(where, board.isConflict(row1, col1));
        assertEquals(7, board.cellValue(row1, col1));
    }

    @Test
    public void repeatedValueIsAConflictInARowAColumnAndEveryBlock()
    {
        // (2,1) and (2,7) lie in blocks 0 and 2, so they share only the row; (5,4) and (8,4) share
        // only the column.
        assertConflict(2, 1, 2, 7);
        assertConflict(5, 4, 8, 4);
        for (int block = 0; block < 9; block++)
        {
            final int row = block / 3 * 3;
            final int col = block % 3 * 3;
            // The two cells share a block but no row or column; for block 7 they are (6,3) and
            // (8,4).
            assertConflict(row, col, row + 2, col + 1);
        }
    }

    @Test
    public void transformsKeepAValidGridAndItsGivenCells()
    {
        final SudokuBoard board = new SudokuBoard();
        board.loadFirstPuzzle();
        for (int t = 0; t < 5; t++)
        {
            // Transforms build on one another, so each is checked against a copy taken just before
            // it.
            final byte[][] old = copy(board.puzzle);
            board.transform(t, 0, 0);
            assertTrue(isCompleteGrid(board.puzzle));
            for (int i = 0; i < 9; i++)
            {
                for (int j = 0; j < 9; j++)
                {
                    // source gives the position in the old grid that should now sit at [i][j].
                    final int[] o = source(t, i, j);
                    assertEquals("transform " + t, old[o[0]][o[1]], board.puzzle[i][j]);
                }
            }
        }
        final byte[][] old = copy(board.puzzle);
        board.swapValues(3, 8);
        assertTrue(isCompleteGrid(board.puzzle));
        for (int i = 0; i < 9; i++)
        {
            for (int j = 0; j < 9; j++)
            {
                final int digit = old[i][j] % 10;
                final int swapped = digit == 3 ? 8 : digit == 8 ? 3 : digit;
                // Subtracting the digit and adding its swap keeps the given offset: 13 becomes 13
                // - 3 + 8 = 18, and a plain 8 becomes 3.
                assertEquals(old[i][j] - digit + swapped, board.puzzle[i][j]);
            }
        }
    }

    /** The cell of the old grid that transform t moves to [i][j]. */
    private static int[] source(final int t, final int i, final int j)
    {
        // Case 0 transposes, 1 flips top to bottom, 2 mirrors left to right, 3 turns a quarter
        // clockwise (new[i][j] = old[8-j][i]), and the default turns a quarter counter-clockwise.
        switch (t)
        {
        case 0:
            return new int[] {j, i};
        case 1:
            return new int[] {8 - i, j};
        case 2:
            return new int[] {i, 8 - j};
        case 3:
            return new int[] {8 - j, i};
        default:
            return new int[] {j, 8 - i};
        }
    }

    private static byte[][] copy(final byte[][] grid)
    {
        // Each row is cloned, because a clone of the outer array alone would share its rows with
        // the board.
        final byte[][] copy = new byte[9][];
        for (int i = 0; i < 9; i++)
        {
            copy[i] = grid[i].clone();
        }
        return copy;
    }

    @Test
    public void cursorStaysOnTheBoardAndHoldsWhileACellIsSelected()
    {
        final SudokuBoard board = new SudokuBoard();
        board.resetCursor();
        // The surplus moves check that the cursor clamps at each edge and does not wrap.
        for (int i = 0; i < 6; i++)
        {
            board.moveUp();
            board.moveLeft();
        }
        assertEquals(0, board.cursorRow);
        assertEquals(0, board.cursorCol);
        for (int i = 0; i < 10; i++)
        {
            board.moveDown();
            board.moveRight();
        }
        assertEquals(8, board.cursorRow);
        assertEquals(8, board.cursorCol);
        // Setting locked directly stands for a selected cell; movement must then leave the cursor
        // where it is.
        board.locked = true;
        board.moveUp();
        board.moveLeft();
        assertEquals(8, board.cursorRow);
        assertEquals(8, board.cursorCol);
    }
}
