package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Displayable
{
    // Painting the screen
    public void paint(Graphics g);
    // Key hit event processor
    public void keyPressed(int keyCode);
}
