/*
 * Feeds HoroscopeParser small documents and checks the sign name, the items' titles and texts in
 * order, and the notice and error blocks, including what absent or empty blocks give.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class HoroscopeParserTest
{
    @BeforeClass
    public static void loadStrings()
    {
        // Loads the strings table first; type 7 ignores the name and never uses the midlet.
        new Resources(null).load("", 7);
    }

    private static HoroscopeParser parse(String source)
    {
        HoroscopeParser parser = new HoroscopeParser(source);
        parser.parse();
        return parser;
    }

    @Test
    public void readsTheSignAndEveryItemInOrder()
    {
        HoroscopeParser parser = parse("<notice></notice><error></error><horoscope><sign>Leo</sign>"
                + "<item><title>Love</title><text>Yes.</text></item>"
                + "<item><title>Work</title><text>No.</text></item>"
                + "<item><title>Health</title><text>Maybe.</text></item></horoscope>");
        assertEquals("Leo", parser.signName);
        assertEquals(3, parser.titles.size());
        assertEquals("Work", parser.titles.elementAt(1));
        assertEquals("Maybe.", parser.texts.elementAt(2));
        // Empty blocks give empty strings, unlike missing ones, which give null.
        assertEquals("", parser.notice);
        assertEquals("", parser.error);
    }

    @Test
    public void readsNoticeAndError()
    {
        HoroscopeParser parser = parse("<notice>Closed today</notice><error>http://localhost/new</error>");
        assertEquals("Closed today", parser.notice);
        assertEquals("http://localhost/new", parser.error);
    }

    @Test
    public void missingBlocksGiveNullAndNoItems()
    {
        HoroscopeParser parser = parse("<horoscope><sign>Leo</sign><item><title>Love</title></item></horoscope>");
        assertNull(parser.notice);
        assertNull(parser.error);
        assertEquals(1, parser.titles.size());
        // An item without text still gets a null entry, keeping texts aligned with titles by
        // index.
        assertNull(parser.texts.elementAt(0));
        HoroscopeParser empty = parse("<notice></notice><error></error>");
        // With no horoscope block the name stays null, yet titles exists and is empty.
        assertNull(empty.signName);
        assertEquals(0, empty.titles.size());
    }
}
