/*
 * Runs a Sudoku game's screens on a canvas, one step per call to tick: the start menu, a scrolling
 * credits or help page, the board itself, and an exit prompt over the board. tick picks the screen
 * from the flags inMenu, showingCredits, showingHelp and showingExit. Each screen reads the canvas
 * key flags, clears the ones it consumes and changes those flags to move between screens. Painting
 * is rationed by counters: boardRedrawCount and redrawCount say how many more frames the board or
 * menu must be repainted, and input handlers raise them. setupLayout has to run first, since it
 * sets smallScreen and loads the images that every drawing call picks by number.
 */
import java.util.Random;

final class SudokuGame {
    private SudokuCanvas canvas;
    private int width = 128;
    private int height = 128;
    /**
     * 1 when the screen is under 170 px in either dimension, else 0; it selects the 10 px cell
     * layout and images instead of the 15 px ones.
     */
    private int smallScreen;
    public SudokuBoard board = new SudokuBoard();
    /**
     * Number of further ticks in which updateGame clears the screen and repaints the board. Input
     * sets it to 1 or 2 and each tick takes one off, so idle frames draw nothing.
     */
    private int boardRedrawCount = 20;
    private Random random = new Random();
    private int frame = 0;
    private int cellWidth = 9;
    private int cellHeight = 9;
    private int scroll = 0;
    /**
     * Exit prompt choice: false means yes is highlighted, true means no.
     */
    private boolean noSelected = false;
    private boolean showingExit = false;
    private boolean showingCredits = false;
    private boolean showingHelp = false;
    private int started = 0;
    private int menuIndex = 0;
    private int columns = 0;
    private int rows = 0;
    private int gridWidth = 0;
    private int gridMargin = 0;
    /**
     * True while the menu, credits or help screen is active; false while a puzzle is being played.
     */
    private boolean inMenu = true;
    /**
     * Menu frames still to repaint. tick lowers it after each updateMenu, and drawBoard,
     * drawCredits and drawHelp set it back to 4, so the menu is painted again whenever it is
     * re-entered.
     */
    private int redrawCount = 4;
    /**
     * Ticks that must pass after the puzzle is solved before fire returns to the menu; it is held
     * at 20 while a repainted board is unsolved.
     */
    private int countdown = 10;

    SudokuGame(SudokuCanvas canvas, int width, int height) {
        this.canvas = canvas;
        this.width = width;
        this.height = height;
    }

    public final int abs(int value) {
        return value > 0 ? value : -value;
    }

    /**
     * Used with % to pick transform arguments in setupLayout and updateMenu.
     */
    public final int nextAbsRandom() {
        return this.abs(this.random.nextInt());
    }

    /**
     * Derives the layout from the screen size, shuffles the board with random transforms and loads
     * the image list for the chosen screen size. Example for 128x128: small screen, columns = 14 -
     * 4 = 10, rows = 14 after the small-screen override, 10 < 12 so columns stays 10, gridWidth =
     * 94, gridMargin = 34.
     */
    public final void setupLayout() {
        this.smallScreen = 0;
        if (this.width < 170 || this.height < 170) {
            this.smallScreen = 1;
        }

        this.columns = this.width / this.cellWidth - 4;
        this.rows = this.height / this.cellHeight - 2;
        if (this.rows > 22) {
            this.rows = 22;
        }

        if (this.smallScreen == 1) {
            this.rows = this.height / this.cellHeight;
        }

        // Keeps columns at least three below rows. For example, 176x208 gives columns 15 and rows
        // 21, which passes unchanged, giving gridWidth 139 and gridMargin 37.
        if (this.columns >= this.rows - 2) {
            this.columns = this.rows - 3;
        }

        this.gridWidth = this.columns * this.cellWidth + 4;
        this.gridMargin = this.width - this.gridWidth;
        if (this.gridMargin > 40) {
            this.gridMargin = 40;
        }

        this.boardRedrawCount = 20;
        this.redrawCount = 4;

        int i;
        // Twenty board transforms, each given nextAbsRandom() % 5 and two values of the form 1 +
        // nextAbsRandom() % 9.
        for (i = 0; i < 20; ++i) {
            this.board.transform(this.nextAbsRandom() % 5,
                    1 + this.nextAbsRandom() % 9, 1 + this.nextAbsRandom() % 9);
        }

        // Drawing code picks images by the numbers 0 to 16 after setListIndex(0), and passes cell
        // values 1 to 9 straight in as numbers, so the count and order of these loads must match
        // those uses in both branches.
        if (this.smallScreen == 0) {
            this.canvas.setListIndex(0);
            this.canvas.loadImageSlot("/sad0.png");
            this.canvas.loadImageSlot("/1.png");
            this.canvas.loadImageSlot("/2.png");
            this.canvas.loadImageSlot("/3.png");
            this.canvas.loadImageSlot("/4.png");
            this.canvas.loadImageSlot("/5.png");
            this.canvas.loadImageSlot("/6.png");
            this.canvas.loadImageSlot("/7.png");
            this.canvas.loadImageSlot("/8.png");
            this.canvas.loadImageSlot("/9.png");
            this.canvas.loadImageSlot("/sadok.png");
            this.canvas.loadImageSlot("/pen.png");
            this.canvas.loadImageSlot("/sad00.png");
            this.canvas.loadImageSlot("/sad.png");
            this.canvas.loadImageSlot("/sad000.png");
            this.canvas.loadImageSlot("/sudo2.png");
            this.canvas.loadImageSlot("/jap.png");
        }

        // Same 17 slots in the same order, using the small variants where they exist.
        if (this.smallScreen == 1) {
            this.canvas.setListIndex(0);
            this.canvas.loadImageSlot("/sad0s.png");
            this.canvas.loadImageSlot("/s1.png");
            this.canvas.loadImageSlot("/s2.png");
            this.canvas.loadImageSlot("/s3.png");
            this.canvas.loadImageSlot("/s4.png");
            this.canvas.loadImageSlot("/s5.png");
            this.canvas.loadImageSlot("/s6.png");
            this.canvas.loadImageSlot("/s7.png");
            this.canvas.loadImageSlot("/s8.png");
            this.canvas.loadImageSlot("/s9.png");
            this.canvas.loadImageSlot("/sadok.png");
            this.canvas.loadImageSlot("/pen.png");
            this.canvas.loadImageSlot("/sad00s.png");
            this.canvas.loadImageSlot("/sads.png");
            this.canvas.loadImageSlot("/sad000s.png");
            this.canvas.loadImageSlot("/sudo2.png");
            this.canvas.loadImageSlot("/jap.png");
        }
    }

    /**
     * Paints the 9x9 grid with its top-left cell at (x, y). Big-screen cells step 15 px and small
     * ones 10 px, with 4 px more after the third and sixth cell, so the grid spans 9*15+8 = 143 px
     * or 9*10+8 = 98 px, the sizes updateGame centres. Each cell is built in layers: a background
     * chosen by editability, a conflict overlay, the digit image, then a cursor marker whose image
     * depends on board.locked.
     */
    public final void drawBoard(int x, int y) {
        int gapX = 0;
        // Resetting the menu counter here means that when play returns to the menu, the menu
        // repaints for four frames.
        this.redrawCount = 4;
        if (this.smallScreen == 0) {
            this.canvas.setColor(140, 124, 224);
            // Backing rectangle reaching 4 px past the 143 px grid on every side: 143 + 8 = 151.
            this.canvas.fillRect(x - 4, y - 4, 151, 151);
        }

        if (this.smallScreen == 0) {
            for (int cellX = 0; cellX < 9; ++cellX) {
                for (int cellY = 0; cellY < 9; ++cellY) {
                    // Extra spacing between the 3x3 blocks
                    gapX = 0;
                    // Example: cellX 4 gets gapX 4, so it sits at x + 60 + 4 = x + 64; cellX 7
                    // gets 8, so it sits at x + 105 + 8 = x + 113.
                    if (cellX > 2) {
                        gapX += 4;
                    }

                    if (cellX > 5) {
                        gapX += 4;
                    }

                    int gapY = 0;
                    if (cellY > 2) {
                        gapY += 4;
                    }

                    if (cellY > 5) {
                        gapY += 4;
                    }

                    // Non-empty editable cells get image 0 as background and non-empty fixed ones
                    // image 13; empty cells get neither.
                    if (this.board.cellValue(cellX, cellY) != 0
                            && this.board.isEditableCell(cellX, cellY)) {
                        this.canvas.drawListImage(0,
                                x + cellX * 15 + gapX, y + cellY * 15 + gapY);
                    }

                    if (this.board.cellValue(cellX, cellY) != 0
                            && !this.board.isEditableCell(cellX, cellY)) {
                        this.canvas.drawListImage(13,
                                x + cellX * 15 + gapX, y + cellY * 15 + gapY);
                    }

                    // The conflict marker is drawn over the background and before the digit.
                    if (this.board.isConflict(cellX, cellY)) {
                        this.canvas.drawListImage(14,
                                x + cellX * 15 + gapX, y + cellY * 15 + gapY);
                    }

                    // The cell value is used directly as the image number, so an empty cell draws
                    // image 0.
                    this.canvas.drawListImage(this.board.cellValue(cellX, cellY),
                            x + cellX * 15 + gapX, y + cellY * 15 + gapY);
                    // cursorRow is matched against cellX and cursorCol against cellY. When not
                    // locked, marker 11 is shifted 5 px right and 2 px up; when locked, image 12
                    // is drawn at the cell's own corner.
                    if (!this.board.locked && this.board.cursorRow == cellX && this.board.cursorCol == cellY) {
                        this.canvas.drawListImage(
                                11, x + cellX * 15 + gapX + 5,
                                -2 + y + cellY * 15 + gapY);
                    }

                    if (this.board.locked && this.board.cursorRow == cellX && this.board.cursorCol == cellY) {
                        this.canvas.drawListImage(12, x + cellX * 15 + gapX,
                                y + cellY * 15 + gapY);
                    }
                }
            }
        }

        if (this.smallScreen == 1) {
            // Columns run from 8 down to 0, so each column is painted after the one to its right,
            // and the shifted cursor marker stays above any neighbour it overlaps.
            for (int cellX = 8; cellX >= 0; --cellX) {
                for (int cellY = 0; cellY < 9; ++cellY) {
                    gapX = 0;
                    if (cellX > 2) {
                        gapX += 4;
                    }

                    if (cellX > 5) {
                        gapX += 4;
                    }

                    int gapY = 0;
                    if (cellY > 2) {
                        gapY += 4;
                    }

                    if (cellY > 5) {
                        gapY += 4;
                    }

                    if (this.board.cellValue(cellX, cellY) != 0
                            && this.board.isEditableCell(cellX, cellY)) {
                        this.canvas.drawListImage(0,
                                x + cellX * 10 + gapX, y + cellY * 10 + gapY);
                    }

                    if (this.board.cellValue(cellX, cellY) != 0
                            && !this.board.isEditableCell(cellX, cellY)) {
                        this.canvas.drawListImage(13,
                                x + cellX * 10 + gapX, y + cellY * 10 + gapY);
                    }

                    if (this.board.isConflict(cellX, cellY)) {
                        this.canvas.drawListImage(14,
                                x + cellX * 10 + gapX, y + cellY * 10 + gapY);
                    }

                    this.canvas.drawListImage(this.board.cellValue(cellX, cellY),
                            x + cellX * 10 + gapX, y + cellY * 10 + gapY);
                    if (!this.board.locked && this.board.cursorRow == cellX
                            && this.board.cursorCol == cellY) {
                        this.canvas.drawListImage(11, x + cellX * 10
                                + gapX + 5, -2 + y + cellY * 10 + gapY);
                    }

                    if (this.board.locked && this.board.cursorRow == cellX
                            && this.board.cursorCol == cellY) {
                        this.canvas.drawListImage(12, x + cellX * 10 + gapX,
                                y + cellY * 10 + gapY);
                    }
                }
            }
        }

    }

    /**
     * One game step: repaints while boardRedrawCount is positive, then handles input either for
     * the exit prompt or for the board. Drawing comes before input, so a change made here shows on
     * the next tick.
     */
    public final void updateGame() {
        // Delay 20 for play, half the 40 set by the credits and help pages.
        this.canvas.setFrameDelay(20);
        this.canvas.setListIndex(0);
        if (this.boardRedrawCount > 0) {
            this.canvas.setColor(180, 200, 240);
            this.canvas.fillRect(0, 0, this.width,
                    this.height);
        }

        if (this.smallScreen == 0 && this.boardRedrawCount > 0) {
            this.drawBoard((this.width - 143) / 2, (this.height - 143) / 2);
            // When solved, the image's vertical offset is 2 * abs(4 - frame / 4 % 8): frame / 4 %
            // 8 steps through 0..7, changing every 4 frames, giving offsets 8, 6, 4, 2, 0, 2, 4,
            // 6.
            if (this.board.isSolved()) {
                // Bobbing image shown once the puzzle is solved
                this.canvas.drawListImage(
                        10, (this.width - 57) / 2 + 4,
                        (this.height - 21) / 2 + 2 * this.abs(4 - this.frame / 4 % 8));
            } else {
                // Every repaint of an unsolved board refills countdown, so the wait starts from 20
                // on the first tick that shows the board solved.
                this.countdown = 20;
            }
        }

        if (this.smallScreen == 1 && this.boardRedrawCount > 0) {
            this.drawBoard((this.width - 98) / 2, (this.height - 98) / 2);
            if (this.board.isSolved()) {
                // Same movement without the factor 2, so the offset stays within 0 to 4 px.
                this.canvas.drawListImage(
                        10, (this.width - 57) / 2 + 4,
                        (this.height - 21) / 2 + this.abs(4 - this.frame / 4 % 8));
            } else {
                this.countdown = 20;
            }
        }

        if (this.boardRedrawCount > 0) {
            --this.boardRedrawCount;
        }

        // Exit prompt drawn over the board: left selects yes and right selects no, and neither
        // flag is cleared here.
        if (this.showingExit) {
            if (this.canvas.leftPressed) {
                this.noSelected = false;
            }
            if (this.canvas.rightPressed) {
                this.noSelected = true;
            }
            this.canvas.setColor(180, 200, 240);
            this.canvas.fillRect(width / 2 - 40, height / 2 - 14, 80, 40);
            this.canvas.setColor(0, 0, 0);
            this.canvas.drawStringCentered(
                    "    EXIT   ", height / 2 - 10);
            if (this.noSelected) {
                this.canvas.drawStringCentered(
                        "yes   -> no", height / 2);
            } else {
                this.canvas.drawStringCentered("yes <-   no", height / 2);
            }

            // Yes returns to the menu. showingExit stays true until the menu's fire handling
            // clears it, which does not matter meanwhile, because updateGame is not called from
            // the menu.
            if (this.canvas.firePressed && !this.noSelected) {
                this.canvas.firePressed = false;
                inMenu = true;
                this.boardRedrawCount = 1;
            }

            // No closes the prompt and repaints the board once to cover it.
            if (this.canvas.firePressed && this.noSelected) {
                this.canvas.firePressed = false;
                this.showingExit = false;
                this.boardRedrawCount = 1;
            }

        } else {
            if (this.board.isSolved()) {
                // Fire is only taken once countdown has reached 0, i.e. 20 ticks after the solved
                // board first shows; until then the fire flag is left set.
                if (this.canvas.firePressed && this.countdown < 1) {
                    this.canvas.firePressed = false;
                    inMenu = true;
                    this.boardRedrawCount = 1;
                }

                if (this.countdown > 0) {
                    --this.countdown;
                }

            } else {
                // Keys map to board moves as right to moveDown, left to moveUp, down to moveRight
                // and up to moveLeft. This matches drawBoard, which lays cursorRow along x and
                // cursorCol along y.
                if (this.canvas.rightPressed) {
                    this.canvas.rightPressed = false;
                    this.board.moveDown();
                    this.boardRedrawCount = 1;
                }

                if (this.canvas.leftPressed) {
                    this.canvas.leftPressed = false;
                    this.board.moveUp();
                    this.boardRedrawCount = 1;
                }

                if (this.canvas.downPressed) {
                    this.canvas.downPressed = false;
                    this.board.moveRight();
                    this.boardRedrawCount = 1;
                }

                if (this.canvas.upPressed) {
                    this.canvas.upPressed = false;
                    this.board.moveLeft();
                    this.boardRedrawCount = 1;
                }

                // Digits only act while a cell is locked for entry, and 0 is passed on as 0. The
                // digit flags are not cleared here, and a redraw count of 2 repaints the board on
                // two ticks.
                if (this.canvas.digit1Pressed && this.board.locked) {
                    this.board.enterValue(1);
                    this.boardRedrawCount = 2;
                }

                if (this.canvas.digit2Pressed && this.board.locked) {
                    this.board.enterValue(2);
                    this.boardRedrawCount = 2;
                }

                if (this.canvas.digit3Pressed && this.board.locked) {
                    this.board.enterValue(3);
                    this.boardRedrawCount = 2;
                }

                if (this.canvas.digit4Pressed && this.board.locked) {
                    this.board.enterValue(4);
                    this.boardRedrawCount = 2;
                }

                if (this.canvas.digit5Pressed && this.board.locked) {
                    this.board.enterValue(5);
                    this.boardRedrawCount = 2;
                }

                if (this.canvas.digit6Pressed && this.board.locked) {
                    this.board.enterValue(6);
                    this.boardRedrawCount = 2;
                }

                if (this.canvas.digit7Pressed && this.board.locked) {
                    this.board.enterValue(7);
                    this.boardRedrawCount = 2;
                }

                if (this.canvas.digit8Pressed && this.board.locked) {
                    this.board.enterValue(8);
                    this.boardRedrawCount = 2;
                }

                if (this.canvas.digit9Pressed && this.board.locked) {
                    this.board.enterValue(9);
                    this.boardRedrawCount = 2;
                }

                if (this.canvas.zeroPressed && this.board.locked) {
                    this.board.enterValue(0);
                    this.boardRedrawCount = 2;
                }

                // Fire locks the cursor cell for entry only if that cell is editable and digit 5
                // is not held; on a fixed cell the fire flag stays set.
                if (!this.canvas.digit5Pressed && this.canvas.firePressed && this.board.isEditableCell(this.board.cursorRow,
                        this.board.cursorCol)) {
                    this.canvas.firePressed = false;
                    this.board.locked = true;
                    this.boardRedrawCount = 2;
                }

            }
        }
    }

    /**
     * Menu step: while redrawCount is positive, repaints a tiled background, the logo and six
     * entries, then handles up, down and fire regardless of the counter. Example for a 128x128
     * small screen: top = (128 - 120) / 2 = 4 and menuY 30, then top becomes 6 and lineHeight 11,
     * so Easy is at 30 + 20 - 11 + 6 = 45 and Exit at 30 + 20 + 44 + 6 = 100.
     */
    public final void updateMenu() {
        int logoOffsetY = -2;
        String title = "Sudoku ";
        int top = (this.height - 120) / 2;
        if (this.smallScreen == 0) {
            top = (this.height - 140) / 2;
        }


        int menuY = 45;

        // Because started is zeroed on every call, the puzzle branch below depends only on
        // menuIndex.
        this.started = 0;
        this.noSelected = false;
        if (this.smallScreen == 1) {
            menuY = 30;
        }

        if (top < 0) {
            top = (this.height - 120) / 2;
        }

        if (this.redrawCount > 0) {
            this.canvas.setColor(180, 200, 240);
            this.canvas.clearScreen();
            this.canvas.setListIndex(0);

            int logoX = (this.width - 45) / 2;

            // Tile the background image over the whole screen
            for (int tileX = 0; tileX < this.width; tileX += 83) {
                for (int tileY = 0; tileY < this.height; tileY += 76) {
                    this.canvas.drawListImage(16, tileX, tileY);
                }
            }

            if (this.smallScreen == 0) {
                logoOffsetY -= 12;
            }

            // The logo is drawn at menuY + top - 16 + logoOffsetY, which is 12 px higher on a big
            // screen.
            this.canvas.drawListImage(15, logoX + 5 - 24,
                    menuY + top - 36 + logoOffsetY + 20);
            int lineHeight = 11;
            this.canvas.applyFont();
            this.canvas.setColor(120, 120, 120);
            if (this.smallScreen == 0) {
                top -= 2;
                lineHeight = 12;
            }

            if (this.smallScreen == 1) {
                top += 2;
            }

            // Every entry is drawn in grey first; the block below redraws only the selected one in
            // a dark colour on top, which produces the highlight.
            this.canvas.drawStringAtCenter(title + " Easy", this.width / 2,
                    menuY + 20 + lineHeight * -1 + top);
            this.canvas.drawStringAtCenter(title + " Normal", this.width / 2,
                    menuY + 20 + lineHeight * 0 + top);
            this.canvas.drawStringAtCenter(title + " Hard", this.width / 2,
                    menuY + 20 + lineHeight * 1 + top);
            this.canvas.drawStringAtCenter(title + "Help", this.width / 2,
                    menuY + 20 + lineHeight * 2 + top);
            this.canvas.drawStringAtCenter("About", this.width / 2,
                    menuY + 20 + lineHeight * 3 + top);
            this.canvas.drawStringAtCenter("Exit", this.width / 2,
                    menuY + 20 + lineHeight * 4 + top);
            this.canvas.setColor(0, 0, 40);
            if (this.menuIndex == 0) {
                this.canvas.drawStringAtCenter(title + " Easy",
                        this.width / 2,
                        menuY + 20 + lineHeight * -1 + top);
            }

            if (this.menuIndex == 1) {
                this.canvas.drawStringAtCenter(title + " Normal",
                        this.width / 2,
                        menuY + 20 + lineHeight * 0 + top);
            }

            if (this.menuIndex == 2) {
                this.canvas.drawStringAtCenter(title + " Hard",
                        this.width / 2,
                        menuY + 20 + lineHeight * 1 + top);
            }

            if (this.menuIndex == 3) {
                this.canvas.drawStringAtCenter(title + "Help",
                        this.width / 2,
                        menuY + 20 + lineHeight * 2 + top);
            }

            if (this.menuIndex == 4) {
                this.canvas.drawStringAtCenter("About",
                        this.width / 2,
                        menuY + 20 + lineHeight * 3 + top);
            }

            if (this.menuIndex == 5) {
                this.canvas.drawStringAtCenter("Exit",
                        this.width / 2,
                        menuY + 20 + lineHeight * 4 + top);
            }
        }

        // Moving the selection keeps menuIndex within 0..5 and sets redrawCount to 4, so the next
        // frames show the new highlight.
        if (this.canvas.downPressed) {
            this.canvas.downPressed = false;
            this.redrawCount = 4;
            if (this.menuIndex < 5) {
                ++this.menuIndex;
            }
        }

        if (this.canvas.upPressed) {
            this.canvas.upPressed = false;
            this.redrawCount = 4;
            if (this.menuIndex > 0) {
                --this.menuIndex;
            }
        }

        // Fire also clears showingExit, closing an exit prompt that was still flagged when play
        // ended.
        if (this.canvas.firePressed) {
            this.showingExit = false;
            this.canvas.firePressed = false;
            if (this.menuIndex == 5) {
                this.canvas.quit();
            }

            // Credits and help keep inMenu set; tick sees their flags and runs drawCredits or
            // drawHelp instead of updateMenu, starting from scroll 0.
            if (this.menuIndex == 4) {
                this.showingCredits = true;
                this.scroll = 0;
            }

            if (this.menuIndex == 3) {
                this.showingHelp = true;
                this.scroll = 0;
            }

            // Entries 0 to 2 each load one of three puzzles, scramble it with 200 random
            // transforms and start play by clearing inMenu.
            if (this.started == 0 && this.menuIndex <= 2) {
                this.board.resetCursor();
                if (this.menuIndex == 0) {
                    this.board.loadFirstPuzzle();
                }

                if (this.menuIndex == 1) {
                    this.board.loadSecondPuzzle();
                }

                if (this.menuIndex == 2) {
                    this.board.loadThirdPuzzle();
                }

                for (int i = 0; i < 200; ++i) {
                    this.board.transform(this.nextAbsRandom() % 5,
                            1 + this.nextAbsRandom() % 9, 1 + this.nextAbsRandom() % 9);
                }

                this.inMenu = false;
            }
        }

    }

    /**
     * Draws one line of a scrolling page and returns its y, whether drawn or not. With y = height
     * + 10 + offset - scroll / 20, a line starts below the screen and rises 1 px per 20 units of
     * scroll, and it is drawn only for -10 < y <= height + 20. Example at height 128, offset 240:
     * y = 378 - scroll / 20, which drops below 0 once scroll reaches 7580.
     */
    public final int drawText(String text, int offset) {
        int y;
        if ((y = this.height + 10 + offset - this.scroll / 20) > -10
                && (y <= this.height + 20)) {
            this.canvas.drawStringCentered(text, y);
        }

        return y;
    }

    /**
     * Credits page: scroll grows by 2 per tick, so lines rise 1 px every 10 ticks. The page closes
     * on fire or when its last line's y drops below 0.
     */
    public final void drawCredits() {
        this.canvas.setFrameDelay(40);
        this.redrawCount = 4;
        this.scroll += 2;
        this.canvas.setColor(180, 200, 240);
        this.canvas.clearScreen();
        this.canvas.setColor(20, 30, 80);
        this.drawText("SUDOKU", -20);
        this.drawText("Nokia series 40 / 60", 20);
        this.drawText("Developed by", 60);
        this.drawText("Jamie", 80);
        this.drawText("Doe", 95);
        this.drawText("Game Artists", 140);
        this.drawText("Sam Porter", 160);
        this.drawText("Lee Morgan Kay", 180);
        this.drawText("www.examplegames.example", 220);
        if (this.drawText("Example Games 2005", 240) < 0) {
            this.showingCredits = false;
        }

        if (this.canvas.firePressed) {
            this.canvas.firePressed = false;
            this.showingCredits = false;
        }

        // Down jumps 120 units (6 px) ahead, and up moves back only while scroll is above -120.
        // Neither flag is cleared here, so the jump repeats on every tick the canvas keeps it set.
        if (this.canvas.downPressed) {
            this.scroll += 120;
        }

        if (this.canvas.upPressed && this.scroll > -120) {
            this.scroll -= 120;
        }

    }

    /**
     * Help page, run the same way as drawCredits: same scroll speed and key handling, ending on
     * fire or when the last line's y drops below 0.
     */
    public final void drawHelp() {
        this.canvas.setFrameDelay(40);
        this.redrawCount = 4;
        this.scroll += 2;
        this.canvas.setColor(180, 200, 240);
        this.canvas.clearScreen();
        this.canvas.setColor(20, 30, 80);
        this.drawText("SUDOKU", -20);
        this.drawText("Sudoku, is a ", 20);
        this.drawText("Japanese,number ", 40);
        this.drawText("placing game.", 60);
        this.drawText("You must fill", 90);
        this.drawText("numbers in empty", 110);
        this.drawText("cells so ", 130);
        this.drawText("each column,", 150);
        this.drawText("row, and 3x3 block", 170);
        this.drawText("contains the ", 190);
        this.drawText("numbers 1 - 9", 210);
        this.drawText("only once.", 230);
        this.drawText("Controls:", 260);

        this.drawText("Press fire", 280);
        this.drawText("you will see ", 300);
        this.drawText("a green block.", 320);
        this.drawText("Now press 1-9", 340);
        this.drawText("press 0 for delete.", 360);
        this.drawText("press * to", 400);
        this.drawText("leave the game.", 420);
        // The last line sits at offset 460, so at height 128 its y is 598 - scroll / 20, which
        // drops below 0 once scroll reaches 11980.
        if (this.drawText("GOOD LUCK!!!", 460) < 0) {
            this.showingHelp = false;
        }

        if (this.canvas.firePressed) {
            this.canvas.firePressed = false;
            this.showingHelp = false;
        }

        // Same 120-unit jumps as on the credits page, with the same -120 bound for moving back.
        if (this.canvas.downPressed) {
            this.scroll += 120;
        }

        if (this.canvas.upPressed && this.scroll > -120) {
            this.scroll -= 120;
        }

    }

    /**
     * Advances the frame counter used by the solved-board animation, then runs one screen. While
     * inMenu is set, credits and help take the place of the menu. The star key is checked last, so
     * the exit prompt first shows on the following tick.
     */
    public final void tick() {
        ++this.frame;
        if (this.inMenu && !this.showingCredits && !this.showingHelp) {
            this.updateMenu();
            // Counted down after every menu step; values at or below zero mean no repaint.
            --this.redrawCount;
        }

        if (this.inMenu && this.showingCredits) {
            this.drawCredits();
        }

        if (this.inMenu && this.showingHelp) {
            this.drawHelp();
        }

        if (!this.inMenu) {
            this.updateGame();
        }

        if (this.canvas.starPressed) {
            this.showingExit = true;
            this.canvas.starPressed = false;
        }

    }
}
