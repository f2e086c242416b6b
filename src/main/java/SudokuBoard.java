/**
 * Keeps a 9x9 puzzle, the player's entries and a cursor, and flags digits repeated in a row,
 * column or block. puzzle holds 1-9 for cells the player fills and 11-19 for shown digits;
 * playerGrid holds the player's digit, plus 10 while flagged. Loaders fill puzzle through loadRow,
 * and transform can reshape it through the scratch buffer. enterValue writes at the cursor and
 * reruns markConflicts, whose flags isConflict and isSolved read.
 */
final class SudokuBoard {

    /**
     * 0 marks a cell no loader set, which is neither shown nor editable.
     */
    public byte[][] puzzle = new byte[9][9];

    /**
     * For shown cells this stays 0 unless markConflicts flags them, which makes it 10.
     */
    public byte[][] playerGrid = new byte[9][9];

    /**
     * Each transform builds the new grid here from the untouched puzzle, then copies it back;
     * writing into puzzle directly would read cells already overwritten.
     */
    public byte[][] scratch = new byte[9][9];

    public int cursorRow = 0;

    public int cursorCol = 0;

    /**
     * Loop counters shared by the transform methods; markConflicts uses its own i.
     */
    public int i, j;
    
    /**
     * While true, the move methods ignore input; enterValue and resetCursor clear it.
     */
    public boolean locked = false;
    
    /**
     * Index d-1 counts digit d in the unit being checked, and is zeroed before each unit.
     */
    private int[] unitCounts = new int[9];

    /**
     * Row i takes row 8-i: row 0 and row 8 swap, and row 4 stays.
     */
    public final void flipVertical()
    {
	    for (i = 0; i < 9; i++)
	    {
		    for (j = 0; j < 9; j++)
		    {
			    scratch[i][j] = puzzle[8 - i][j];
		    }	
	    }
	    
	    for (i = 0; i < 9; i++)
	    {
		    for (j = 0; j < 9; j++)
		    {
			    puzzle[i][j] = scratch[i][j];
		    }	
	    }
    }
    
    /**
     * Column j takes column 8-j, mirroring left to right.
     */
    public final void flipHorizontal()
    {
	    for (i = 0; i < 9; i++)
	    {
		    for (j = 0; j < 9; j++)
		    {
			    scratch[i][j] = puzzle[i][8 - j];
		    }	
	    }
	    
	    for (i = 0; i < 9; i++)
	    {
		    for (j = 0; j < 9; j++)
		    {
			    puzzle[i][j] = scratch[i][j];
		    }	
	    }
		    
    }
    
    /**
     * Cell (r,c) takes the value at (c,r).
     */
    public final void transpose()
    {

	    for (i = 0; i < 9; i++)
	    {
		    for (j = 0; j < 9; j++)
		    {
			    scratch[i][j] = puzzle[j][i];
		    }	
	    }
	    
	    for (i = 0; i < 9; i++)
	    {
		    for (j = 0; j < 9; j++)
		    {
			    puzzle[i][j] = scratch[i][j];
		    }	
	    }		    
    }
    
    /**
     * Transpose then left-right mirror turns the grid clockwise: (0,0) stays, then moves to (0,8),
     * so top-left goes to top-right.
     */
    public final void rotateClockwise()
    {
	    transpose();
	    flipHorizontal();
    }

    /**
     * Transpose then top-bottom mirror turns the grid counter-clockwise: (0,0) ends at (8,0), the
     * bottom-left.
     */
    public final void rotateCounterClockwise()
    {
	    transpose();
	    flipVertical();
    }

    /**
     * Exchanges two digits in both forms: with 3 and 7, cells holding 3, 7, 13 and 17 become 7, 3,
     * 17 and 13; other cells are copied unchanged.
     */
    public final void swapValues(final int first, final int second)
    {
        for (i = 0; i < 9; i++)
        {
            for (j = 0; j < 9; j++)
            {
                // Once set, later tests and the plain copy below skip this cell, so its new value
                // is kept.
                boolean mutated = false;

                if (puzzle[i][j] == first)
                {
                    mutated = true;
                    scratch[i][j] = (byte) second;
                }

                if (!mutated && puzzle[i][j] == second)
                {
                    mutated = true;
                    scratch[i][j] = (byte) first;
                }

                if (!mutated && puzzle[i][j] == first + 10)
                {
                    mutated = true;
                    scratch[i][j] = (byte) (second + 10);
                }

                if (!mutated && puzzle[i][j] == second + 10)
                {
                    mutated = true;
                    scratch[i][j] = (byte) (first + 10);
                }

                if (!mutated)
                {
                    scratch[i][j] = puzzle[i][j];
                }
            }
        }
        
        for (i = 0; i < 9; i++)
        {
            for (j = 0; j < 9; j++)
            {
        		puzzle[i][j] = scratch[i][j];
            }
        }
    	
    }

    /**
     * Picks one geometric change by kind % 5, so kind 7 gives 2, a left-right mirror; a negative
     * kind gives a negative remainder in Java and changes nothing. playerGrid is not moved with
     * the puzzle.
     */
    public final void transform(final int kind, final int first, final int second)
    {
        switch (kind % 5)
        {
        case 0:
        	transpose();
            break;

        case 1:
        	flipVertical();
            break;

        case 2:
        	flipHorizontal();
            break;

        case 3:
            rotateClockwise();
            break;

        case 4:
            rotateCounterClockwise();
            break;
        }

        // A digit outside 1-9, such as 0, skips the swap.
        if (first > 0 && first < 10 && second > 0 && second < 10)
        {
            swapValues(first, second);
        }
    }


    /*
     * Digits '1'-'9' are stored as 1-9, letters 'a'-'i' as 11-19
     * (shown cells); spaces separate the 3x3 blocks.
     */
    public final void loadRow(final String data, final int columnIndex)
    {

        // Each call fills one column: columnIndex picks the column and character positions pick
        // the rows. data needs at least 11 characters, or charAt throws.
        for (int charIndex = 0; charIndex < 11; charIndex++)
        {
            int rowIndex = -1;

            // Positions 0-2, 4-6 and 8-10 give rows 0-8; the separators at 3 and 7 keep -1 and are
            // skipped. Position 5, for example, gives row 4.
            if (charIndex < 3)
            {
                rowIndex = charIndex;
            }

            if (charIndex == 3)
            {
                rowIndex = -1;
            }

            if (charIndex > 3 && charIndex < 7)
            {
                rowIndex = charIndex - 1;
            }

            if (charIndex == 7)
            {
                rowIndex = -1;
            }

            if (charIndex > 7 && charIndex < 11)
            {
                rowIndex = charIndex - 2;
            }

            // Other characters leave the cell unchanged. In "512 3d6 gh9", 'd' at position 5
            // stores 11 + 3 = 14, a shown 4, in row 4.
            if (rowIndex >= 0 && data.charAt(charIndex) >= '1'
                && data.charAt(charIndex) <= '9')
            {
            	puzzle[rowIndex][columnIndex] = (byte) (1 + (data
                        .charAt(charIndex) - '1'));
            }

            if (rowIndex >= 0 && data.charAt(charIndex) >= 'a'
                && data.charAt(charIndex) <= 'i')
            {
            	puzzle[rowIndex][columnIndex] = (byte) (11 + (data
                        .charAt(charIndex) - 'a'));
            }

        }
    }
    
    final void moveRight()
    {
    	// Nothing moves while locked, and each axis stays within 0-8.
    	if (locked) return;
	    
	    if (cursorCol < 8)
	    	cursorCol++;
    }
    
    final void moveLeft()
    {
    	if (locked) return;
    	if (cursorCol > 0)
	    	cursorCol--;
    }
    
    final void moveDown()
    {
    	if (locked) return;
	    if (cursorRow < 8)
	    	cursorRow++;
    }
    
    final void moveUp()
    {
    	if (locked) return;
	    if (cursorRow > 0)
	    	cursorRow--;
    }
    
    /**
     * Shown cells give puzzle minus 10. Other cells give the player's digit without its flag, so a
     * flagged 5 stored as 15 returns 5, and 0 means empty.
     */
    final int cellValue (final int row, final int col)
    {
	    if (puzzle[row][col] > 9)
	    	return puzzle[row][col] - 10;
	    else if (playerGrid[row][col] > 10)
	    	return playerGrid[row][col] - 10;
	    else
	    	return playerGrid[row][col];
    }
    
    /**
     * Only puzzle values 1-9 accept input; shown cells (11-19) and unset cells (0) do not.
     */
    final boolean isEditableCell (final int row, final int col)
    {
	    if (puzzle[row][col] <= 9
	    	&& puzzle[row][col] >= 1)
	    	return true;
	    else
	    	return false;
    }

    /**
     * Zeroing also clears every conflict flag.
     */
    public final void clearPlayerGrid()
    {
    	
        for (int row = 0; row < 9; row++)
        {
            for (int col = 0; col < 9; col++)
            {
            	playerGrid[row][col] = 0;
            }
        }
    }


    /**
     * Rebuilds all flags: it strips the old ones, then for each row, column and block counts
     * digits and adds 10 to every cell whose digit occurs there more than once. The < 10 test
     * keeps a cell that clashes in two units at one flag, so a 4 becomes 14, not 24. Shown cells
     * are flagged too, their 0 becoming 10.
     */
    public final void markConflicts()
    {
    	for (int row = 0; row < 9; row++)
    	{
    		for (int col = 0; col < 9; col++)
    		{

    			// Stripping first lets a clash that has gone lose its flag.
    			if(playerGrid[row][col] >= 10)
    				playerGrid[row][col] -= 10;
    		}
    	}
    	/*
    	 * check rows and columns for conflicts
    	 */
    	for (int row = 0; row < 9; row++) 
    	{
    		// Each pass checks row number row, then, with the indices swapped, column number row.
    		for (int i = 0; i < 9; i++)
    			unitCounts[i] = 0;

    		for (int col = 0; col < 9; col++)
    		{
    			// Empty cells are not counted, so blanks never clash.
    			if (cellValue(row, col) != 0)
    				unitCounts[cellValue(row, col) - 1] ++;
    		}
            for (int col = 0; col < 9; col++)
            {
            	if (cellValue(row, col) > 0)
            	{
            		if (unitCounts[cellValue(row, col) - 1] > 1
            			&& playerGrid[row][col] < 10)
            		{
            			playerGrid[row][col] += 10;
            		}
            	}
            }
    		for (int i = 0; i < 9; i++)
    			unitCounts[i] = 0;

    	   	for (int col = 0; col < 9; col++)
    		{
    			if (cellValue(col, row) != 0)
    				unitCounts[cellValue(col, row) - 1] ++;
    		}
            for (int col = 0; col < 9; col++)
            {
            	if (cellValue(col, row) > 0)
            	{
            		if (unitCounts[cellValue(col, row) - 1] > 1
            			&& playerGrid[col][row] < 10)	
            		{
            			playerGrid[col][row] += 10;
            		}
            	}
            }
    	}
    	/*
    	 * check blocks for conflicts
    	 */
		for (int i = 0; i < 9; i++)
			unitCounts[i] = 0;

		// Blocks repeat the same count-then-flag steps. This one covers rows 0-2 and columns 0-2,
		// and the rest step by three down, then across.
		for (int row = 0; row < 3; row++)
    	{
    		for (int col = 0; col < 3; col++)
    		{
    			if (cellValue(row, col) != 0)
    				unitCounts[cellValue(row, col) - 1] ++;
    		}
    	}
        for (int row = 0; row < 3; row++)
        {
        	for  (int col = 0; col < 3; col++)
        	{
        		if (cellValue(row, col) > 0)
        		{
        			if (unitCounts[cellValue(row, col) - 1] > 1
        					&& playerGrid[row][col] < 10)
        			{
        				playerGrid[row][col] += 10;
        			}
        		}
        	}
        }
		for (int i = 0; i < 9; i++)
			unitCounts[i] = 0;

		for (int row = 3; row < 6; row++)
    	{
    		for (int col = 0; col < 3; col++)
    		{
    			if (cellValue(row, col) != 0)
    				unitCounts[cellValue(row, col) - 1] ++;
    		}
    	}
        for (int row = 3; row < 6; row++)
        {
        	for  (int col = 0; col < 3; col++)
        	{
        		if (cellValue(row, col) > 0)
        		{
        			if (unitCounts[cellValue(row, col) - 1] > 1
        					&& playerGrid[row][col] < 10)
        			{
        				playerGrid[row][col] += 10;
        			}
        		}
        	}
        }
		for (int i = 0; i < 9; i++)
			unitCounts[i] = 0;

		for (int row = 6; row < 9; row++)
    	{
    		for (int col = 0; col < 3; col++)
    		{
    			if (cellValue(row, col) != 0)
    				unitCounts[cellValue(row, col) - 1] ++;
    		}
    	}
        for (int row = 6; row < 9; row++)
        {
        	for  (int col = 0; col < 3; col++)
        	{
        		if (cellValue(row, col) > 0)
        		{
        			if (unitCounts[cellValue(row, col) - 1] > 1
        					&& playerGrid[row][col] < 10)
        			{
        				playerGrid[row][col] += 10;
        			}
        		}
        	}
        }
		for (int i = 0; i < 9; i++)
			unitCounts[i] = 0;

        for (int row = 0; row < 3; row++)
    	{
    		for (int col = 3; col < 6; col++)
    		{
    			if (cellValue(row, col) != 0)
    				unitCounts[cellValue(row, col) - 1] ++;
    		}
    	}
        for (int row = 0; row < 3; row++)
        {
        	for  (int col = 3; col < 6; col++)
        	{
        		if (cellValue(row, col) > 0)
        		{
        			if (unitCounts[cellValue(row, col) - 1] > 1
        					&& playerGrid[row][col] < 10)
        			{
        				playerGrid[row][col] += 10;
        			}
        		}
        	}
        }
        
   		for (int i = 0; i < 9; i++)
			unitCounts[i] = 0;

   		for (int row = 3; row < 6; row++)
    	{
    		for (int col = 3; col < 6; col++)
    		{
    			if (cellValue(row, col) != 0)
    				unitCounts[cellValue(row, col) - 1] ++;
    		}
    	}
        for (int row = 3; row < 6; row++)
        {
        	for  (int col = 3; col < 6; col++)
        	{
        		if (cellValue(row, col) > 0)
        		{
        			if (unitCounts[cellValue(row, col) - 1] > 1
        					&& playerGrid[row][col] < 10)
        			{
        				playerGrid[row][col] += 10;
        			}
        		}
        	}
        }

   		for (int i = 0; i < 9; i++)
			unitCounts[i] = 0;

   		for (int row = 6; row < 9; row++)
    	{
    		for (int col = 3; col < 6; col++)
    		{
    			if (cellValue(row, col) != 0)
    				unitCounts[cellValue(row, col) - 1] ++;
    		}
    	}
        for (int row = 6; row < 9; row++)
        {
        	for  (int col = 3; col < 6; col++)
        	{
        		if (cellValue(row, col) > 0)
        		{
        			if (unitCounts[cellValue(row, col) - 1] > 1
        					&& playerGrid[row][col] < 10)
        			{
        				playerGrid[row][col] += 10;
        			}
        		}
        	}
        }

   		for (int i = 0; i < 9; i++)
			unitCounts[i] = 0;

   		for (int row = 0; row < 3; row++)
    	{
    		for (int col = 6; col < 9; col++)
    		{
    			if (cellValue(row, col) != 0)
    				unitCounts[cellValue(row, col) - 1] ++;
    		}
    	}
        for (int row = 0; row < 3; row++)
        {
        	for  (int col = 6; col < 9; col++)
        	{
        		if (cellValue(row, col) > 0)
        		{
        			if (unitCounts[cellValue(row, col) - 1] > 1
        					&& playerGrid[row][col] < 10)
        			{
        				playerGrid[row][col] += 10;
        			}
        		}
        	}
        }

   		for (int i = 0; i < 9; i++)
			unitCounts[i] = 0;

   		for (int row = 3; row < 6; row++)
    	{
    		for (int col = 6; col < 9; col++)
    		{
    			if (cellValue(row, col) != 0)
    				unitCounts[cellValue(row, col) - 1] ++;
    		}
    	}
        for (int row = 3; row < 6; row++)
        {
        	for  (int col = 6; col < 9; col++)
        	{
        		if (cellValue(row, col) > 0)
        		{
        			if (unitCounts[cellValue(row, col) - 1] > 1
        					&& playerGrid[row][col] < 10)
        			{
        				playerGrid[row][col] += 10;
        			}
        		}
        	}
        }

   		for (int i = 0; i < 9; i++)
			unitCounts[i] = 0;

   		for (int row = 6; row < 9; row++)
    	{
    		for (int col = 6; col < 9; col++)
    		{
    			if (cellValue(row, col) != 0)
    				unitCounts[cellValue(row, col) - 1] ++;
    		}
    	}
        for (int row = 6; row < 9; row++)
        {
        	for  (int col = 6; col < 9; col++)
        	{
        		if (cellValue(row, col) > 0)
        		{
        			if (unitCounts[cellValue(row, col) - 1] > 1
        					&& playerGrid[row][col] < 10)
        			{
        				playerGrid[row][col] += 10;
        			}
        		}
        	}
        }
    	
    }

    /**
     * Writes only on an editable cell, but always unlocks and rebuilds every flag. Value 0 empties
     * the cell, since cellValue treats 0 as blank.
     */
    public final void enterValue (final int value)
    {
    	if (isEditableCell(cursorRow, cursorCol))
    		playerGrid[cursorRow][cursorCol] = (byte) value;
	    
	    locked = false;
	    markConflicts();
    	
    }
    
    /**
     * Testing >= 10 rather than > 10 also catches flagged shown cells, whose playerGrid is exactly
     * 10.
     */
    public final boolean isConflict (final int row, final int col)
    {
    	if (playerGrid[row][col] >= 10)
    		return true;
	    else
	    	return false;	    
    }
    
    /**
     * True when every cell has a digit and none is flagged. It compares against no stored answer
     * and relies on the flags from the last markConflicts call.
     */
    public final boolean isSolved()
    {
    	for (int row = 0; row < 9; row ++)
    		for (int col = 0; col < 9; col ++)
    		{
    			if (cellValue(row, col) == 0)
    				return false;
    			
    			if (isConflict(row, col))
    				return false;
    		}
	    
    	return true;
    	
    }
    
    /**
     * A new board starts with empty entries and the second puzzle.
     */
    SudokuBoard ()
    {
	    clearPlayerGrid();
	    locked = false;
	    loadSecondPuzzle();
    	
    }
    /**
     * Centres the cursor at (4,4) and unlocks movement.
     */
    public final void resetCursor()
	{
    	locked = false;
		cursorRow = 4;
		cursorCol = 4;
	}
    /**
     * Each loader empties the player's entries, then loadRow writes columns 0-8; cells a string
     * leaves unset keep their older puzzle values.
     */
    public final void loadFirstPuzzle ()
    {
	    clearPlayerGrid();    	
	    loadRow("512 3d6 gh9", 0);	    
	    loadRow("cdf g89 125", 1);
	    loadRow("7hi ae2 3d6", 2);
	    
	    loadRow("1bc df5 h9g", 3);
	    loadRow("458 92g fac", 4);
	    loadRow("fig 81c 2e4", 5);
	    
	    loadRow("231 e7d 9f8", 6);
	    loadRow("ifd bc8 571", 7);
	    loadRow("8ge f91 d3b", 8);

    }
    
    public final void loadSecondPuzzle ()
    {
	    clearPlayerGrid();    	
	    
	    loadRow("67a 4e3 b98", 0);
	    loadRow("8i5 f1b 4g3", 1);
	    loadRow("2d3 g9h 6e1", 2);
	    
	    loadRow("i37 a2d 58f", 3);
	    loadRow("42f 3h5 917", 4);
	    loadRow("e18 i6g 34b", 5);
	    
	    loadRow("7e4 b3a 8f9", 6);
	    loadRow("1f2 h4i 7c5", 7);
	    loadRow("38i 5g6 a24", 8);


    }
    
    public final void loadThirdPuzzle ()
    {
    	clearPlayerGrid();    	
    	
	    loadRow("21f c4e g89", 0);
	    loadRow("c45 789 126", 1);
	    loadRow("g89 a2f 35d", 2);
	    
	    loadRow("a2c 457 698", 3);
	    loadRow("497 618 2c5", 4);
	    loadRow("658 b9c 417", 5);
	    
	    loadRow("8f2 e34 9g1", 6);
	    loadRow("53d 971 862", 7);
	    loadRow("9g1 86b 5d3", 8);
    	
    }

}
