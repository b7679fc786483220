package main;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AlertScreen;
import unnamed.Command;
import unnamed.CommandListener;
import unnamed.Display;
import unnamed.Displayable;
import unnamed.HoroscopeParser;
import unnamed.ListScreen;
import unnamed.OptionMenu;
import unnamed.Resources;

public class HoroscopeMidlet extends MIDlet implements CommandListener {

    // Display wrapper
    private Display display;
    // Application resources
    private Resources resources;
    // About screen
    private AlertScreen aboutScreen;
    // Section list and detail screen
    private ListScreen sectionList;
    private AlertScreen detailScreen;
    // Main list screen
    private ListScreen mainList;
    // Commands
    private Command selectCommand;
    private Command backCommand;
    private Command aboutCommand;
    private Command exitCommand;
    private Command visitCommand;
    // Set once the connection has been opened
    private boolean loaded;
    // XOR table
    public static int xorTable[][];
    // Message screen
    private AlertScreen messageScreen;
    // Parsed horoscope
    private HoroscopeParser horoscopeData;
    // Midlet entry point
    public HoroscopeMidlet() {
        // Init resources
        this.loaded = false;
        this.resources = new Resources(this);
        this.resources.load("", 7);
        this.resources.load("", 6);
        
        // Command init
        this.selectCommand = new Command(Resources.strings[0]);
        this.backCommand = new Command(Resources.strings[1]);
        this.aboutCommand = new Command(Resources.strings[2]);
        this.exitCommand = new Command(Resources.strings[3]);
        this.visitCommand = new Command(Resources.strings[4]);
        
        // Initializing the display
        this.display = new Display(this);
        
        // Choose by screen width
        String variant = Resources.strings[5];
        if(this.display.width() < 160) variant = Resources.strings[6];
        if(this.display.width() >= 160 && this.display.width() <= 200) variant = Resources.strings[7];
        this.resources.load(variant, 1);
        this.resources.load(Resources.strings[8], 5);
        
        // Creating the About screen
        this.aboutScreen = new AlertScreen(Resources.strings[9], Resources.strings[10]);
        this.aboutScreen.setRightCommand(this.backCommand);
        this.aboutScreen.setListener(this);
    }

    // Start MIDlet
    protected void startApp() {
        this.display.setCurrent(this.mainList);
    }
    
    // Pause MIDlet
    protected void pauseApp() {
    }
    
    // Destroy MIDlet
    protected void destroyApp(boolean unconditional) {
    }
    
    // Create main list screen
    public final void loadMenu(DataInputStream in)
    {
        Vector images = new Vector();
        Vector items = new Vector();
        byte [] img;
        int len = 0;
        try
        {
            // Get list length
            int size = in.readShort();
            // For each item
            for(int i = 0; i < size; i++)
            {
                // Get text of current item
                len = in.readShort();
                StringBuffer text = new StringBuffer();
                for(int j = 0; j < len; j++) text.append(
                        (char)(in.readShort() ^ xorTable[1][j % xorTable[1].length])
                );
                items.addElement(text.toString());
                // Get image of current item
                len = in.readShort();
                img = new byte[len];
                for(int j = 0; j < len; j++) img[j] = (byte)(-in.readByte() ^ xorTable[1][j % xorTable[1].length]);
                // Add image to list
                images.addElement(Image.createImage(img, 0, len));
            }
        }
        catch(IOException e) { System.out.println(e.getMessage()); }
        // Creating the main list screen
        this.mainList = new ListScreen(Resources.strings[17], images, items);
        this.mainList.setLeftCommand(this.selectCommand);
        this.mainList.setRightCommand(new Command(new OptionMenu(Resources.strings[18], new Command[]{this.aboutCommand, this.exitCommand})));
        this.mainList.setListener(this);
    }
    
    // Decrypt XOR table
    public static void loadXorTable(DataInputStream in) throws IOException
    {
        // Read first item
        int size = in.readShort();
        HoroscopeMidlet.xorTable = new int[size][];
        // Init table
        for(int i = 0; i < size; i++) HoroscopeMidlet.xorTable[i] = new int[size];
        // Read the rest table
        for(int i = 0; i < size; i++)
        {
            for(int j = 0; j < size; j++)
            {
                if(i == 0)
                {
                    HoroscopeMidlet.xorTable[j][i] = in.readShort();
                }
                else
                {
                    // decode XOR table
                    HoroscopeMidlet.xorTable[j][i] = 
                            (in.readShort() ^ HoroscopeMidlet.xorTable[j % size][0]);
                }
            }
        }
    }

    // Command callback
    public final void commandAction(Command c, Displayable d) {
        // "Exit" command
        if(c == this.exitCommand) {
            this.notifyDestroyed();
            return;
        }
        // "About..." command
        if(c == this.aboutCommand) {
            this.aboutScreen.reset();
            this.display.setCurrent(this.aboutScreen);
            return;
        }
        // "Back" command
        if(c == this.backCommand) {
            // About, section list or message screen -> display main list
            if(d == this.aboutScreen || d == this.sectionList || d == this.messageScreen) {
                this.display.setCurrent(this.mainList);
                return;
            }
            // Detail screen -> display section list
            if(d == this.detailScreen) {
                this.display.setCurrent(this.sectionList);
                return;
            }
        }
        else
        {
            // "Select" command
            if(c == this.selectCommand) {
                // In main list -> download the selected item
                if(d == this.mainList)
                {
                    // Mark the display busy
                    this.display.setBusy(true);
                    // Reset the connection flag
                    this.loaded = false;
                    // Start a background thread for downloading the horoscope
                    Thread netThread = new Thread(new LoadTask(this));
                    netThread.start();
                    // Start a thread that reports a failed connection
                    Thread timeoutThread = new Thread(new LoadTimeoutTask(this, netThread));
                    timeoutThread.start();
                    return;
                }
                // In section list -> show details of the selected item
                if(d == this.sectionList) {
                    // Load detail screen
                    int i = this.sectionList.getSelectedIndex();
                    this.detailScreen = new AlertScreen(Resources.strings[20], this.horoscopeData.signName + "\n" + this.horoscopeData.titles.elementAt(i) + 
                            "\n\n" + this.horoscopeData.texts.elementAt(i));
                    this.detailScreen.setRightCommand(this.backCommand);
                    this.detailScreen.setListener(this);
                    this.display.setCurrent(this.detailScreen);
                    return;
                }
            }
            else
            {
                // "Visit site" command
                if(c == this.visitCommand && isWebUrl(this.horoscopeData.error))
                {
                    try
                    {
                        this.platformRequest(this.horoscopeData.error);
                        this.notifyDestroyed();
                        return;
                    }
                    catch(ConnectionNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    // Load data from web
    static void fetchHoroscope(HoroscopeMidlet app)
    {
        // Downloading the horoscope
        HttpConnection httpConn = null;
        InputStream is = null;
        try
        {
            // Create a connection
            int i = app.mainList.getSelectedIndex();
            httpConn = (HttpConnection)Connector.open(
                    Resources.strings[11] + (i+1)
            );
            app.loaded = true;
            // If the connection is successful
            if (httpConn.getResponseCode() == HttpConnection.HTTP_OK)
            {
                int xor[] = HoroscopeMidlet.xorTable[3];
                // Input stream
                is = httpConn.openInputStream();
                // Reading from the input stream
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int pos = 0;
                int b;
                while((b = is.read()) != -1)
                {
                    // Decode input stream
                    baos.write(b ^ xor[pos % xor.length]);
                    pos++;
                }
                // Flush response stream
                try{baos.flush();}
                catch(IOException ioe){ioe.printStackTrace();}
                // Parsing the data
                byte [] resp = baos.toByteArray();
                baos.close();
                // Parse horoscope data
                app.horoscopeData = new HoroscopeParser(new String(resp, Resources.strings[12]));
                app.horoscopeData.parse();
                // Creating the section list
                app.sectionList = new ListScreen(app.horoscopeData.signName, null, app.horoscopeData.titles);
                app.sectionList.setLeftCommand(app.selectCommand);
                app.sectionList.setRightCommand(app.backCommand);
                app.sectionList.setListener(app);
                // No errors
                if(app.horoscopeData.error.equals(""))
                {
                    // Any warning message? Display it and don't open the list
                    if(!app.horoscopeData.notice.equals(""))
                    {
                        app.messageScreen = new AlertScreen(Resources.strings[13], app.horoscopeData.notice);
                        app.messageScreen.setRightCommand(app.backCommand);
                        app.messageScreen.setListener(app);
                        app.display.setCurrent(app.messageScreen);
                    }
                    // Everything OK? Open the list
                    else
                    {
                        if(app.horoscopeData.titles.size() > 0 && app.horoscopeData.texts.size() > 0)
                        {
                            // Display the section list
                            app.display.setCurrent(app.sectionList);
                        }
                        // No sections: back to the main list
                        else
                        {
                            app.display.setCurrent(app.mainList);
                        }
                    }
                }
                else
                {
                    // Display an error message
                    app.messageScreen = new AlertScreen(Resources.strings[13], Resources.strings[14]);
                    app.messageScreen.setLeftCommand(app.visitCommand);
                    app.messageScreen.setRightCommand(app.exitCommand);
                    app.messageScreen.setListener(app);
                    app.display.setCurrent(app.messageScreen);
                }
            }
            else
            {
                // Display connection error
                app.messageScreen = new AlertScreen(Resources.strings[15], Resources.strings[16] + httpConn.getResponseCode());
                app.messageScreen.setRightCommand(app.backCommand);
                app.messageScreen.setListener(app);
                app.display.setCurrent(app.messageScreen);
            }
        }
        catch(Exception e)
        {
            // Display connection error
            app.messageScreen = new AlertScreen(Resources.strings[15], e.getMessage());
            app.messageScreen.setRightCommand(app.backCommand);
            app.messageScreen.setListener(app);
            app.display.setCurrent(app.messageScreen);
        }
        // Clean up streams
        if (is != null) Resources.close(is);
        if(httpConn != null)
        {
            try
            {
                httpConn.close();
            }
            catch(IOException e){ e.printStackTrace(); }
        }
    }

    // Access for the download tasks
    static boolean isLoaded(HoroscopeMidlet midlet)
    {
        return midlet.loaded;
    }
    
    static AlertScreen setMessageScreen(HoroscopeMidlet midlet, AlertScreen screen)
    {
        midlet.messageScreen = screen;
        return screen;
    }
    
    static Command getBackCommand(HoroscopeMidlet midlet)
    {
        return midlet.backCommand;
    }
    
    static AlertScreen getMessageScreen(HoroscopeMidlet midlet)
    {
        return midlet.messageScreen;
    }
    
    static Display getDisplay(HoroscopeMidlet midlet)
    {
        return midlet.display;
    }

    // Checks that the address is a web address
    private static boolean isWebUrl(String url)
    {
        if(url == null) return false;
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
