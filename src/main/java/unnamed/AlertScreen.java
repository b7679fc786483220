/*
 * Shows a titled block of text, wrapped to the display width once at construction, that scrolls
 * one line at a time, with up to two soft-key commands in a bottom bar. paint recomputes how many
 * rows fit and stores it in visibleRows, and keyPressed reads that stored value to limit
 * scrolling, so the two depend on paint having run. A type 1 command is reported straight to the
 * listener, while a type 2 command carries an OptionMenu that its soft key opens and closes. While
 * a menu is open, up and down move the menu cursor, and fire reports the chosen command and closes
 * the menu. Each soft key is ignored while the other side's menu is open, so only one menu can be
 * open at a time.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class AlertScreen implements Displayable
{
    private String title;
    /**
     * Wrapped lines of the text; paint draws a window of them starting at scrollOffset.
     */
    private Vector lines;
    private Font font;
    private Display display;
    /**
     * Rows that fit between the title bar and the command bar. paint writes it and keyPressed
     * reads it, and it stays zero until the first paint.
     */
    private int visibleRows;
    /**
     * Index of the first line drawn. keyPressed keeps it between 0 and lines.size() - visibleRows.
     */
    private int scrollOffset;
    private Command leftCommand, rightCommand;
    /**
     * Open state of each side's menu. Only the type 2 branch in keyPressed toggles it.
     */
    private boolean leftMenuOpen, rightMenuOpen;
    private CommandListener listener;

    /**
     * The text is wrapped here with the Resources font and the Display.getInstance width minus
     * four. That leaves a two-pixel margin on each side, matching the x of 2 used when paint draws
     * lines.
     */
    public AlertScreen(String title, String text)
    {
        // Screen data
        this.title = title;
        // Command menus closed
        this.leftMenuOpen = false;
        this.rightMenuOpen = false;
        // Visible rows on screen
        this.visibleRows = 0;
        // Scroll offset
        this.scrollOffset = 0;
        // Get system font
        this.font = Resources.font;
        // Get the display wrapper
        this.display = Display.getInstance();
        // Screen text lines
        this.lines = this.font.wrap(text, this.display.width() - 4);
    }
    
    // Painting the alert screen
    public final void paint(Graphics g)
    {
        // Draw the title
        g.setColor(0xBABA00);
        // The title bar is exactly one font height tall. The title is centred by subtracting half
        // its width from the screen's midpoint.
        g.fillRect(0, 0, this.display.width(), this.font.getHeight());
        this.font.drawString(g, this.title, this.display.width()/2 - this.font.stringWidth(title)/2, 0);
        // Draw text lines
        int y = this.font.getHeight() + 1;
        
        // Calculating the number of rows visible on the screen
        this.visibleRows = (this.display.height()  - (this.font.getHeight() << 1) - 2)/this.font.getHeight();
        
        // Display the lines
        for(int i = this.scrollOffset; i < this.lines.size() && i != this.visibleRows + this.scrollOffset; i++)
        {
            // Lines start one pixel below the title bar. The loop stops at the end of the text or
            // after visibleRows lines; for example, a 320-pixel display with a 16-pixel font gives
            // (320 - 32 - 2) / 16 = 17 rows.
            this.font.drawString(g, (String)this.lines.elementAt(i), 2, y);
            y += this.font.getHeight();
        }
        // Draw a vertical scrollbar for big texts
        if(this.lines.size() > this.visibleRows)
        {
            // The track is one row shorter than the text area: 17 rows of 16 pixels give 256. The
            // position scales the last visible line index against the last line index, so 40 lines
            // at offset 0 give 256 * 16 / 39 = 105.
            int scrollHeight = this.visibleRows * this.font.getHeight() - this.font.getHeight();
            // Scrollbar position
            int yPos = scrollHeight * (this.visibleRows + this.scrollOffset - 1) /
                    (this.lines.size() - 1);
            // Scroll bar length
            int length = (scrollHeight * (this.visibleRows - 1) / (this.lines.size() - 1));
            // The thumb extends upward from yPos. Here its length loses a row plus a pixel, and
            // the fill adds two rows back; with the numbers above, 105 - 17 = 88, so the thumb
            // spans y 17 to 137.
            length -= (this.font.getHeight() + 1);
            g.fillRect(this.display.width() - 5, yPos - length, 3, length + (this.font.getHeight() << 1));
        }
        // Drawing the commands
        g.fillRect(0, this.display.height() - this.font.getHeight(), this.display.width(), this.font.getHeight());
        // Type 1 draws the command's label, and type 2 draws its menu title plus the open menu
        // resting on the command bar. This side stays blank while the opposite menu is open,
        // matching keyPressed ignoring this soft key then.
        switch(this.leftCommand != null && !this.rightMenuOpen ? this.leftCommand.getType() : 0)
        {
            case 1:
                this.font.drawString(g, this.leftCommand.getLabel(), 2, this.display.height() - this.font.getHeight());
                break;
            case 2:
                this.font.drawString(g, this.leftCommand.getMenu().getTitle(), 2, this.display.height() - this.font.getHeight());
                // Display the command menu if "open"
                if(this.leftMenuOpen) this.leftCommand.getMenu().paint(g, 0, this.display.height() - this.leftCommand.getMenu().getHeight() - this.font.getHeight());
                break;
        }
        switch(this.rightCommand != null && !this.leftMenuOpen ? this.rightCommand.getType() : 0)
        {
            case 1:
                this.font.drawString(g, this.rightCommand.getLabel(),
                        this.display.width() - this.font.stringWidth(this.rightCommand.getLabel()) - 2, this.display.height() - this.font.getHeight());
                return;
            case 2:
                this.font.drawString(g, this.rightCommand.getMenu().getTitle(),
                        this.display.width() - this.font.stringWidth(this.rightCommand.getMenu().getTitle()) - 2, this.display.height() - this.font.getHeight()
                    );
                // The right menu sits flush with the right edge, using its widest label plus four
                // pixels, and is bottom-aligned on top of the command bar.
                if(this.rightMenuOpen) this.rightCommand.getMenu().paint(g, this.display.width() - this.rightCommand.getMenu().getWidth(), this.display.height() - this.rightCommand.getMenu().getHeight() - this.font.getHeight());
                break;
        }
    }
    
    // Key hit event processor
    public final void keyPressed(int keyCode)
    {
        // Map key codes to logical actions
        int gameAction = this.display.getGameAction(keyCode);
        // Move screen scroll down
        if(gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8)
        {
            // With no menu open, up and down scroll the text; otherwise they move the open menu's
            // cursor.
            if(!this.leftMenuOpen && !this.rightMenuOpen)
            {
                // Stops when the last line reaches the last visible row, so 40 lines with 17 rows
                // end at offset 23. If the text fits, the bound is zero or negative and nothing
                // scrolls.
                if(this.scrollOffset < this.lines.size() - this.visibleRows) this.scrollOffset++;
            }
            else
            {
                if(this.leftCommand != null && this.leftMenuOpen) this.leftCommand.getMenu().moveDown();
                if(this.rightCommand != null && this.rightMenuOpen) this.rightCommand.getMenu().moveDown();
            }
        }
        // Move screen scroll up
        if(gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2)
        {
            if(!this.leftMenuOpen && !this.rightMenuOpen)
            {
                if(this.scrollOffset > 0) this.scrollOffset--;
            }
            else
            {
                if(this.leftCommand != null && this.leftMenuOpen) this.leftCommand.getMenu().moveUp();
                if(this.rightCommand != null && this.rightMenuOpen) this.rightCommand.getMenu().moveUp();
            }
        }
        // Left command pressed (left soft key)
        if(keyCode == -6 && this.leftCommand != null && !this.rightMenuOpen)
        {
            // Type 1 reports the command with this screen as the source; type 2 only flips the
            // menu's open state for paint to show.
            switch(this.leftCommand.getType())
            {
                case 1:
                    // Call command handler
                    this.listener.commandAction(this.leftCommand, this);
                    break;
                case 2:
                    // Show/hide command menu
                    this.leftMenuOpen = !this.leftMenuOpen;
                    break;
            }
        }
        // Right command pressed (right soft key)
        if(keyCode == -7 && this.rightCommand != null && !this.leftMenuOpen)
        {
            // Same handling as the left key, for the right-hand command.
            switch(this.rightCommand.getType())
            {
                case 1:
                    // Call command handler
                    this.listener.commandAction(this.rightCommand, this);
                    break;
                case 2:
                    // Show/hide command menu
                    this.rightMenuOpen = !this.rightMenuOpen;
                    break;
            }
        }

        // Fire the selected menu item
        if(gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5)
        {
            // Reports the highlighted menu command first, then moves the cursor back to the first
            // entry and closes the menu, so the next opening starts at the top.
            if(this.leftCommand != null && this.leftMenuOpen)
            {
                OptionMenu menu = this.leftCommand.getMenu();
                this.listener.commandAction(menu.getCommands()[menu.getSelected()], this);
                menu.reset();
                this.leftMenuOpen = false;
            }
            if(this.rightCommand != null && this.rightMenuOpen)
            {
                OptionMenu menu = this.rightCommand.getMenu();
                this.listener.commandAction(menu.getCommands()[menu.getSelected()], this);
                menu.reset();
                this.rightMenuOpen = false;
            }
        }
    }
    
    public final void setLeftCommand(Command cmd) { this.leftCommand = cmd; }
    public final void setRightCommand(Command cmd) { this.rightCommand = cmd; }
    public final void setListener(CommandListener listener) { this.listener = listener; }
    /**
     * Returns to the first line. HoroscopeMidlet calls this before showing its reused About screen
     * again.
     */
    public final void reset() { this.scrollOffset = 0; }
}
