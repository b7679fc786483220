/*
 * Draws a titled, scrollable list of text items, each optionally preceded by the image at the same
 * index, with a highlight bar on the selected row and the same two soft-key command slots and
 * option menus as the text screen. The selection is stored as topIndex, the first visible item,
 * plus selectedOffset, the highlighted row within the page. getSelectedIndex returns their sum,
 * which HoroscopeMidlet uses to choose which entry to download or which section to show. paint
 * sets pageSize from the display height, and keyPressed uses it to decide whether to move the
 * highlight or scroll the page.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListScreen implements Displayable
{
    private String title;
    /**
     * Item strings; the list's length bounds both the selection and the drawing loop.
     */
    private Vector items;
    /**
     * Images parallel to items. When the vector is null, only text is drawn; otherwise it needs an
     * element for every drawn item, and a null element leaves no gap.
     */
    private Vector images;
    private Font font;
    private Display display;
    /**
     * Rows that fit between the bars, recomputed by each paint and zero before the first one.
     */
    private int pageSize;
    /**
     * Highlighted row within the visible page, from 0 to pageSize - 1.
     */
    private int selectedOffset;
    /**
     * Index of the item drawn in the first row.
     */
    private int topIndex;
    private Command leftCommand, rightCommand;
    private boolean leftMenuOpen, rightMenuOpen;
    private CommandListener listener;
    
    /**
     * Starts with the first item selected and both menus closed. The vectors are kept by
     * reference, so the caller's later changes show up in the list.
     */
    public ListScreen(String title, Vector images, Vector items)
    {
        // List screen data
        this.selectedOffset = 0;
        this.topIndex = 0;
        this.pageSize = 0;
        this.leftMenuOpen = false;
        this.rightMenuOpen = false;
        this.title = title;
        this.images = images;
        this.items = items;
        // Get system font
        this.font = Resources.font;
        // Getting the display object
        this.display = Display.getInstance();
    }
    
    // Painting the screen
    public final void paint(Graphics g)
    {
        // Draw the title
        g.setColor(0xBABA00);
        g.fillRect(0, 0, this.display.width(), this.font.getHeight());
        this.font.drawString(g, this.title, this.display.width()/2 - this.font.stringWidth(title)/2, 0);
        
        // Draw the highlighted item (cursor)
        if(this.items.size() > 0)
        {
            // The highlight is painted before the items so the text sits on top of it. Its y
            // matches the selected row: one title row plus one pixel, plus one font height per
            // row.
            g.setColor(0xF0F000);
            g.fillRect(1, this.font.getHeight() + 1 + this.selectedOffset * this.font.getHeight(), 
                    this.display.width() - 2, this.font.getHeight());
        }
        
        // Calculating the number of rows visible on the screen
        this.pageSize = (this.display.height()  - (this.font.getHeight() << 1) - 2)/this.font.getHeight();
        
        // Draw items
        int y = this.font.getHeight() + 1;
        Image img;
        int imgWidth = 0;
        for(int i = this.topIndex; i < this.items.size() && i != this.pageSize+this.topIndex; i++)
        {
            // Text is indented past the image plus two pixels; without an image it starts at x 4.
            imgWidth = 0;
            if(this.images != null && (img = (Image)this.images.elementAt(i)) != null)
            {
                // The image is centred vertically in its row, so a 12-pixel image in a 16-pixel
                // row is drawn at y + 2.
                g.drawImage(img, 2, y + ((this.font.getHeight() - img.getHeight()) / 2), Graphics.LEFT|Graphics.TOP);
                imgWidth = img.getWidth();
            }
            this.font.drawString(g, (String)this.items.elementAt(i), 2 + imgWidth + 2, y);
            y += this.font.getHeight();
        }
        
        // Draw a vertical scrollbar if the list is bigger than the screen
        g.setColor(0xBABA00);
        // The thumb is one row tall and placed by the selected index over the last index. With 17
        // rows of 16 pixels the track is 256 pixels, and item 20 of 40 puts the thumb 256 * 20 /
        // 39 = 131 pixels below the title bar.
        if(this.items.size() > this.pageSize)
        {
            int scrollHeight = this.pageSize * this.font.getHeight() - this.font.getHeight();
            // Scrollbar position
            int yPos = scrollHeight * (this.selectedOffset + this.topIndex) / 
                    (this.items.size() - 1);
            g.fillRect(this.display.width() - 5, this.font.getHeight() + 1 + yPos, 3, this.font.getHeight());
        }
        
        // Drawing the commands
        g.fillRect(0, this.display.height() - this.font.getHeight(), this.display.width(), this.font.getHeight());
        // Draw left command if exists
        switch(this.leftCommand != null && !this.rightMenuOpen ? this.leftCommand.getType() : 0)
        {
            // Type 1 shows the label; type 2 shows the menu title and, when open, the menu. This
            // side stays blank while the right menu is open.
            case 1:
                this.font.drawString(g, this.leftCommand.getLabel(), 2, this.display.height() - this.font.getHeight());
                break;
            case 2:
                // Display the name of the command menu
                this.font.drawString(g, this.leftCommand.getMenu().getTitle(), 2, this.display.height() - this.font.getHeight());
                // Display the command menu if "open"
                if(this.leftMenuOpen) this.leftCommand.getMenu().paint(g, 0, this.display.height() - this.leftCommand.getMenu().getHeight() - this.font.getHeight());
                break;
        }
        // Draw right command if exists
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
                // The right menu is aligned to the right edge and rests on the command bar.
                if(this.rightMenuOpen) this.rightCommand.getMenu().paint(g, this.display.width() - this.rightCommand.getMenu().getWidth(), this.display.height() - this.rightCommand.getMenu().getHeight() - this.font.getHeight());
                break;
        }
    }
    
    // Key hit event processor
    public final void keyPressed(int keyCode)
    {
        // Map key codes to logical actions
        int gameAction = this.display.getGameAction(keyCode);
        // Move cursor down
        if(gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8)
        {
            // Moves the selection only when no menu is open; otherwise up and down move the open
            // menu's cursor.
            if(!this.leftMenuOpen && !this.rightMenuOpen)
            {
                // Stops at the last item. The highlight moves down until the page's bottom row and
                // then the page scrolls instead; with 17 rows, pressing down at offset 16 raises
                // topIndex to 1 and selects item 17.
                if(this.selectedOffset + this.topIndex < this.items.size() - 1)
                {
                    if(this.selectedOffset < this.pageSize - 1) this.selectedOffset++;
                    else this.topIndex++;
                }
            }
            else
            {
                if(this.leftCommand != null && this.leftMenuOpen) this.leftCommand.getMenu().moveDown();
                if(this.rightCommand != null && this.rightMenuOpen) this.rightCommand.getMenu().moveDown();
            }
        }
        // Move cursor up
        if(gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2)
        {
            if(!this.leftMenuOpen && !this.rightMenuOpen)
            {
                // Mirrors moving down: the highlight rises to the top row, then the page scrolls
                // back until topIndex reaches 0.
                if(this.selectedOffset + this.topIndex > 0)
                {
                    if(this.selectedOffset > 0) this.selectedOffset--;
                    else this.topIndex--;
                }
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
            // Type 1 commands go straight to the listener with this list as the source, which is
            // how Select reaches HoroscopeMidlet. Type 2 toggles the menu.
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
            // Reports the highlighted menu command, then resets the menu cursor to the first entry
            // and closes the menu.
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
    
    // Getters and setters
    public final void setLeftCommand(Command cmd) { this.leftCommand = cmd; }
    public final void setRightCommand(Command cmd) { this.rightCommand = cmd; }
    public final void setListener(CommandListener listener) { this.listener = listener; }
    /**
     * Absolute item index: topIndex 1 with selectedOffset 16 gives 17.
     */
    public final int getSelectedIndex() { return this.selectedOffset + this.topIndex; }
}
