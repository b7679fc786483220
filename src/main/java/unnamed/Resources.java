/*
 * Loads app data by type code: the font and strings table into static fields that other classes
 * read, and the sign menu and XOR table passed to the midlet's loaders; each must be loaded before
 * it is read.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import main.HoroscopeMidlet;

public final class Resources
{
    // Strings table
    public static String[] strings;
    // System font
    public static Font font;
    /**
     * Only type 5 uses it, so types 1, 6 and 7 work with a null midlet.
     */
    private HoroscopeMidlet midlet;

    public Resources(HoroscopeMidlet midlet)
    {
        this.midlet = midlet;
    }

    // Load a resource: 1 font, 5 sign menu, 6 XOR table, 7 strings table
    public final void load(String name, int type)
    {
        DataInputStream in = null;
        try
        {
            // Only types 1 and 5 use name; types 6 and 7 read fixed resource paths, and other
            // codes do nothing.
            switch(type)
            {
                case 1:
                    Resources.font = new Font(name);
                    break;
                case 5:
                    in = new DataInputStream(Resources.class.getResourceAsStream(name));
                    this.midlet.loadMenu(in);
                    break;
                case 6:
                    in = new DataInputStream(Resources.class.getResourceAsStream("/xor.bin"));
                    HoroscopeMidlet.loadXorTable(in);
                    break;
                case 7:
                    in = new DataInputStream(Resources.class.getResourceAsStream("/strings.txt"));
                    Resources.strings = Resources.readLines(in);
                    break;
            }
        }
        catch(IOException e) { System.out.println(e.getMessage()); }
        finally
        {
            // Runs after a failure too, so the stream is closed; a read error is only printed, and
            // a failed strings read leaves strings as it was.
            if(in != null) Resources.close(in);
        }
    }

    // Read UTF-8 text, one string a line
    private static String[] readLines(InputStream in) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b;
        while((b = in.read()) != -1) bytes.write(b);
        String text = new String(bytes.toByteArray(), "UTF-8");
        Vector lines = new Vector();
        int start = 0, end;
        // Splits at '\n' only, so a '\r' stays in the string; a trailing '\n' adds no empty
        // string: "a\n\nb\n" gives "a", "", "b".
        while((end = text.indexOf('\n', start)) >= 0)
        {
            lines.addElement(text.substring(start, end));
            start = end + 1;
        }
        if(start < text.length()) lines.addElement(text.substring(start));
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    // Close a stream, ignoring errors
    public static void close(InputStream in)
    {
        try { in.close(); }
        catch(IOException e) { e.printStackTrace(); }
    }
}
