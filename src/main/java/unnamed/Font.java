/*
 * Wraps a system font of a named size to measure text, draw it in black and break text into lines
 * whose width, measured with stringWidth, fits a pixel limit.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Font
{
    private javax.microedition.lcdui.Font font;

    public Font(String variant)
    {
        // Get system font in the size the variant names
        int size = javax.microedition.lcdui.Font.SIZE_MEDIUM;
        // Any other variant keeps the medium size.
        if(variant.equals("small")) size = javax.microedition.lcdui.Font.SIZE_SMALL;
        if(variant.equals("large")) size = javax.microedition.lcdui.Font.SIZE_LARGE;
        this.font = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM,
                javax.microedition.lcdui.Font.STYLE_PLAIN, size);
    }

    public final int getHeight() { return this.font.getHeight(); }
    public final int stringWidth(String text) { return this.font.stringWidth(text); }

    // Draw text at its top left corner, keeping the color of the graphics
    public final void drawString(Graphics g, String text, int x, int y)
    {
        // The color is restored afterwards, but the graphics keeps this font set.
        int oldColor = g.getColor();
        g.setFont(this.font);
        g.setColor(0x000000);
        g.drawString(text, x, y, Graphics.LEFT|Graphics.TOP);
        g.setColor(oldColor);
    }

    // Break text into lines at each '\n' and between words, each line fitting the width
    public final Vector wrap(String text, int width)
    {
        Vector lines = new Vector();
        int start = 0;
        // With <=, a trailing '\n' adds a final empty line, and empty text gives one empty line.
        while(start <= text.length())
        {
            int end = text.indexOf('\n', start);
            if(end < 0) end = text.length();
            String line = "";
            for(int pos = start; pos < end; )
            {
                int space = text.indexOf(' ', pos);
                // A space past the current newline belongs to a later line, so the word is cut at
                // the newline.
                if(space < 0 || space > end) space = end;
                String word = text.substring(pos, space);
                // A word moves down only when the line already has text, so a word wider than the
                // limit stands alone on its line.
                if(line.length() > 0 && this.stringWidth(line + " " + word) > width)
                {
                    lines.addElement(line);
                    line = word;
                }
                else line = line.length() > 0 ? line + " " + word : word;
                pos = space + 1;
            }
            lines.addElement(line);
            // Example: "one two three\n\nfour" at the width of "one two" gives "one two", "three",
            // "", "four".
            start = end + 1;
        }
        return lines;
    }
}
