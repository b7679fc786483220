/*
 * Runs the MIDlet on a fresh emulator for each test and checks the sign list, its cursor and
 * scrolling, the options menu's about and exit entries, and Font.wrap on the loaded font.
 */
package main;

import static main.Phone.*;
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Command;
import unnamed.Font;
import unnamed.ListScreen;
import unnamed.Resources;

public class HoroscopeMidletTest
{
    private HoroscopeMidlet midlet;

    @Before
    public void start()
    {
        this.midlet = Phone.start();
    }

    @Test
    public void startsOnTheSignListWithTwelveSignsAndTheirIcons()
    {
        Object list = field(midlet, "mainList");
        assertSame(list, screen());
        assertEquals(Resources.strings[17], field(list, "title"));
        Vector signs = (Vector) field(list, "items");
        assertEquals(12, signs.size());
        assertEquals("Aries", signs.firstElement());
        assertEquals("Pisces", signs.lastElement());
        assertEquals(12, ((Vector) field(list, "images")).size());
        // Every sign needs a loaded icon, not only a name.
        assertFalse(((Vector) field(list, "images")).contains(null));
        assertEquals(Resources.strings[0], ((Command) field(list, "leftCommand")).getLabel());
        // The right soft key holds a menu, not a label, so its title is checked.
        assertEquals(Resources.strings[18], ((Command) field(list, "rightCommand")).getMenu().getTitle());
    }

    @Test
    public void cursorMovesThroughTheListAndScrollsPastTheBottomAndBack() throws Exception
    {
        ListScreen list = (ListScreen) field(midlet, "mainList");
        // DOWN and KEY_NUM8 alternate, both moving down; 15 presses exceed the 11 steps to the
        // end, so the cursor stops at 11 rather than wrapping.
        for(int i = 0; i < 15; i++) press(i % 2 == 0 ? key(Canvas.DOWN) : Canvas.KEY_NUM8);
        assertEquals(11, list.getSelectedIndex());
        // The 128-pixel screen can't show all twelve signs, so the list must have scrolled.
        assertTrue((Integer) field(list, "topIndex") > 0);
        for(int i = 0; i < 15; i++) press(i % 2 == 0 ? key(Canvas.UP) : Canvas.KEY_NUM2);
        assertEquals(0, list.getSelectedIndex());
        assertEquals(0, field(list, "topIndex"));
    }

    @Test
    public void optionsMenuOpensAboutWhichScrollsAndGoesBack() throws Exception
    {
        press(RIGHT_SOFT);
        // FIRE picks the menu's first entry, about; the exit test moves DOWN to the second.
        press(key(Canvas.FIRE));
        Object about = field(midlet, "aboutScreen");
        assertSame(about, screen());
        assertEquals(Resources.strings[9], field(about, "title"));
        press(key(Canvas.DOWN));
        assertEquals(1, field(about, "scrollOffset"));
        press(RIGHT_SOFT);
        assertSame(field(midlet, "mainList"), screen());
    }

    @Test
    public void exitInTheOptionsMenuClosesTheMidlet() throws Exception
    {
        press(RIGHT_SOFT);
        press(key(Canvas.DOWN));
        press(key(Canvas.FIRE));
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void wrapBreaksAtNewlinesAndBetweenWordsToFitTheWidth()
    {
        Font font = Resources.font;
        // The width fits "one two" exactly, so adding "three" overflows and breaks the line;
        // "\n\n" gives the empty third line.
        int width = font.stringWidth("one two");
        Vector lines = font.wrap("one two three\n\nfour", width);
        assertEquals("one two", lines.elementAt(0));
        assertEquals("three", lines.elementAt(1));
        assertEquals("", lines.elementAt(2));
        assertEquals("four", lines.elementAt(3));
        assertEquals(4, lines.size());
    }
}
