/*
 * Holds a titled array of commands shown as a pop-up box, along with a cursor index into that
 * array. The owning screen moves the cursor, reads getSelected to pick the command to report, and
 * calls reset to return to the first entry.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class OptionMenu
{
    private String title;
    private Command[] commands;
    private Font font;
    private int selected;
    
    public OptionMenu(String title, Command[] commands)
    {
        this.font = Resources.font;
        this.selected = 0;
        this.title = title;
        this.commands = commands;
    }
    
    public final String getTitle() { return this.title; }
    public final Command[] getCommands() { return this.commands; }
    /**
     * Width is the widest label plus four pixels, two on each side, since labels are drawn at x +
     * 2.
     */
    public final int getWidth() { 
        int width = 0;
        for(int i = 0; i < this.commands.length; i++) 
        {
            width = Math.max(width, this.font.stringWidth(this.commands[i].getLabel()));
        }
        return width + 4; 
    }
    public final int getHeight() { return this.commands.length * this.font.getHeight(); }
    
    // Paint menu
    public final void paint(Graphics g, int x, int y)
    {
        // Saving old color
        int oldColor = g.getColor();
        // Drawing menu background
        g.setColor(0xFF4848);
        g.fillRect(x, y, this.getWidth(), this.getHeight());
        // Drawing cursor
        g.setColor(0xFF9090);
        // The cursor row is filled over the background before the labels are drawn; with a
        // 16-pixel font, selected 2 lands at y + 32.
        g.fillRect(x, y + (this.selected * this.font.getHeight()), 
                this.getWidth(), this.font.getHeight());
        // Drawing commands
        for(int i = 0; i < this.commands.length; i++)
        {
            this.font.drawString(g, this.commands[i].getLabel(), x + 2, y);
            y += this.font.getHeight();
        }
        // Restoring old color
        g.setColor(oldColor);
    }
    
    public final int getSelected() { return this.selected; }
    public final void reset() { this.selected = 0; }
    public final void moveUp() { if(this.selected > 0) this.selected--; }
    /**
     * Keeps the cursor within 0 to commands.length - 1, so the index the screens pass to
     * getCommands() stays in range.
     */
    public final void moveDown() { if(this.selected < this.commands.length - 1) this.selected++; }
}
