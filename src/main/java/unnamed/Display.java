package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class Display extends Canvas
{
    private static Display instance;
    private Displayable current;
    private boolean busy;

    public Display(MIDlet midlet)
    {
        // One full-screen canvas for all screens
        this.setFullScreenMode(true);
        javax.microedition.lcdui.Display.getDisplay(midlet).setCurrent(this);
        Display.instance = this;
    }

    public static Display getInstance() { return Display.instance; }
    public final int width() { return this.getWidth(); }
    public final int height() { return this.getHeight(); }

    // Show a screen
    public final void setCurrent(Displayable screen)
    {
        this.current = screen;
        this.busy = false;
        this.repaint();
    }

    // Show the busy mark until the next screen
    public final void setBusy(boolean busy)
    {
        this.busy = busy;
        this.repaint();
    }

    // Painting the current screen
    protected final void paint(Graphics g)
    {
        // Clear the background
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, this.width(), this.height());
        if(this.current != null) this.current.paint(g);
        // Draw the busy mark
        if(this.busy)
        {
            g.setColor(0x000000);
            g.fillRect(this.width()/2 - 12, this.height()/2 - 12, 24, 24);
            g.setColor(0xF0F000);
            g.fillRect(this.width()/2 - 8, this.height()/2 - 8, 16, 16);
        }
    }

    // Hand key presses to the current screen
    protected final void keyPressed(int keyCode)
    {
        if(this.current != null) this.current.keyPressed(keyCode);
        this.repaint();
    }
}
