/*
 * Stand-in for the Nokia UI API class com.nokia.mid.ui.FullCanvas, which is
 * not served by any package registry. On a Nokia phone FullCanvas gives the
 * whole screen to the application; here a plain MIDP 2.0 Canvas in
 * full-screen mode does the same on MicroEmulator.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
    protected FullCanvas()
    {
        setFullScreenMode(true);
    }
}
