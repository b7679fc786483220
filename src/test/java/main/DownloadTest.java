/*
 * Drives the MIDlet through its keys against a local HTTP server serving data from a folder,
 * checking the screen each answer leads to: sections, detail, notice, error, missing sign, empty
 * answer and no server. Each test starts a new MIDlet, and a server started here is stopped
 * afterwards.
 */
package main;

import static main.Phone.*;
import static org.junit.Assert.*;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

import com.sun.net.httpserver.HttpServer;

import server.HoroscopeServer;
import unnamed.Command;
import unnamed.Display;
import unnamed.Resources;

// Downloading a sign's horoscope from the server stand-in on localhost
public class DownloadTest
{
    private HoroscopeMidlet midlet;
    private HttpServer server;

    @Before
    public void start()
    {
        this.midlet = Phone.start();
    }

    @After
    public void stop()
    {
        // Tests that never start a server leave this null.
        if(this.server != null) this.server.stop(0);
    }

    // Serves the shipped data on the port of the app's server address
    private void serve(String... options) throws Exception
    {
        String[] args = new String[options.length + 2];
        // The port is taken from the URL in strings[11], so the app's requests reach this server.
        args[0] = "" + new URL(Resources.strings[11]).getPort();
        args[1] = "stubs/data";
        // Extra options such as --notice follow the port and folder.
        System.arraycopy(options, 0, args, 2, options.length);
        this.server = HoroscopeServer.start(args);
    }

    @Test
    public void selectingASignShowsItsSections() throws Exception
    {
        serve();
        // The left soft key opens the selected sign, Aries at start; waitFor polls until the
        // sections screen is shown.
        press(LEFT_SOFT);
        Object sections = waitFor(midlet, "sectionList");
        assertSame(field(midlet, "sectionList"), sections);
        assertEquals("Aries", field(sections, "title"));
        Vector titles = (Vector) field(sections, "items");
        assertEquals(3, titles.size());
        assertEquals("Career", titles.elementAt(1));
        assertEquals(Resources.strings[0], ((Command) field(sections, "leftCommand")).getLabel());
        assertEquals(Resources.strings[1], ((Command) field(sections, "rightCommand")).getLabel());
    }

    @Test
    public void aSectionOpensItsDetailAndBackReturnsStepByStep() throws Exception
    {
        serve();
        press(LEFT_SOFT);
        Object sections = waitFor(midlet, "sectionList");
        // DOWN selects the second section, Career, before LEFT_SOFT opens it.
        press(key(Canvas.DOWN));
        press(LEFT_SOFT);
        Object detail = field(midlet, "detailScreen");
        assertSame(detail, screen());
        Vector lines = (Vector) field(detail, "lines");
        // The detail lines are the sign, the section title, a blank line, then the wrapped text.
        assertEquals("Aries", lines.elementAt(0));
        assertEquals("Career", lines.elementAt(1));
        assertEquals("", lines.elementAt(2));
        assertTrue(((String) lines.elementAt(3)).startsWith("Your plan is"));
        press(key(Canvas.DOWN));
        assertEquals(1, field(detail, "scrollOffset"));
        // Each RIGHT_SOFT goes back one screen: detail to sections, then sections to the sign
        // list.
        press(RIGHT_SOFT);
        assertSame(sections, screen());
        press(RIGHT_SOFT);
        assertSame(field(midlet, "mainList"), screen());
    }

    @Test
    public void aNoticeIsShownInsteadOfTheSections() throws Exception
    {
        serve("--notice", "Today the service closes early.");
        press(LEFT_SOFT);
        Object message = waitFor(midlet, "messageScreen");
        assertEquals(Resources.strings[13], field(message, "title"));
        // Joining with single spaces undoes the word wrap, since wrap breaks only at spaces.
        assertEquals("Today the service closes early.", String.join(" ", (Vector<String>) field(message, "lines")));
        press(RIGHT_SOFT);
        assertSame(field(midlet, "mainList"), screen());
    }

    @Test
    public void anErrorOffersToVisitTheSiteWhichHandsOnTheAddressAndCloses() throws Exception
    {
        serve("--error", "http://localhost/horoscope/new");
        StringBuffer requests = new StringBuffer();
        // Collects text the emulator reports, where the handed-on address is expected to appear.
        Message.addListener((level, title, text, thrown) -> requests.append(text));
        press(LEFT_SOFT);
        Object message = waitFor(midlet, "messageScreen");
        assertEquals(Resources.strings[14], String.join(" ", (Vector<String>) field(message, "lines")));
        assertSame(field(midlet, "exitCommand"), field(message, "rightCommand"));
        press(LEFT_SOFT);
        // The MIDlet is no longer the current one, so it has closed.
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        // Polls up to 100 times 50 ms, 5 s, for the report.
        for(int i = 0; i < 100 && requests.length() == 0; i++) Thread.sleep(50);
        assertTrue(requests.toString(), requests.toString().endsWith("http://localhost/horoscope/new"));
    }

    @Test
    public void aSignWithNoDataShowsTheStatusCode() throws Exception
    {
        serve();
        // Eleven DOWN presses select index 11, Pisces; the shipped data is expected to have none,
        // so the server answers 404.
        for(int i = 0; i < 11; i++) press(key(Canvas.DOWN));
        press(LEFT_SOFT);
        Object message = waitFor(midlet, "messageScreen");
        assertEquals(Resources.strings[15], field(message, "title"));
        assertEquals(Resources.strings[16] + 404, String.join(" ", (Vector<String>) field(message, "lines")));
        press(RIGHT_SOFT);
        assertSame(field(midlet, "mainList"), screen());
    }

    @Test
    public void anAnswerWithNoSectionsClearsTheBusyMark() throws Exception
    {
        File data = Files.createTempDirectory("horoscope").toFile();
        // A file with only the sign's name makes a horoscope with no items.
        Files.write(new File(data, "1.txt").toPath(), "Aries\n".getBytes("UTF-8"));
        this.server = HoroscopeServer.start(new String[]{"" + new URL(Resources.strings[11]).getPort(), data.getPath()});
        press(LEFT_SOFT);
        // Polls up to 200 times 50 ms, 10 s, for the busy mark to clear; the screen must stay on
        // the sign list.
        for(int i = 0; i < 200 && (Boolean) field(Display.getInstance(), "busy"); i++) Thread.sleep(50);
        assertEquals(false, field(Display.getInstance(), "busy"));
        assertSame(field(midlet, "mainList"), screen());
    }

    @Test
    public void noServerShowsTheConnectionError() throws Exception
    {
        // No server is started, so nothing listens on the port.
        press(LEFT_SOFT);
        Object message = waitFor(midlet, "messageScreen");
        assertEquals(Resources.strings[15], field(message, "title"));
        press(RIGHT_SOFT);
        assertSame(field(midlet, "mainList"), screen());
    }
}
