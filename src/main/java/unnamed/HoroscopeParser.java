package unnamed;

import java.util.Vector;

public final class HoroscopeParser
{
    private String source;
    // Parsing results
    public Vector titles;
    public Vector texts;
    public String error;
    public String notice;
    // Zodiac sign name
    public String signName;
    
    public HoroscopeParser(String source)
    {
        // Horoscope data source
        this.source = source;
    }
    
    public final void parse()
    {
        // Containers init
        this.titles = new Vector();
        this.texts = new Vector();
        // Parsing error flag and notice flag
        this.notice = this.extractBetween(Resources.strings[21], this.source);
        this.error = this.extractBetween(Resources.strings[22], this.source);
        // Trying to parse the horoscope data
        String data;
        // Trying to extract the horoscope block
        if((data = this.extractBetween(Resources.strings[23], this.source)) != null)
        {
            // Get sign name from the horoscope block
            this.signName = this.extractBetween(Resources.strings[24], data);
            // Extract each item
            String item = null;
            while((item = this.extractBetween(Resources.strings[25], data)) != null)
            {
                // Extract the title and text
                this.titles.addElement(this.extractBetween(Resources.strings[26], item));
                this.texts.addElement(this.extractBetween(Resources.strings[27], item));
                // Shrink data string for parsing the next item
                int i = -1;
                if((i = data.indexOf(HoroscopeParser.closeMarker(Resources.strings[25]))) >= 0)
                {
                    data = data.substring(i + HoroscopeParser.closeMarker(Resources.strings[25]).length(), data.length());
                }
            }
        }
    }
    
    // Extract chunk of text between begin and end tags
    private String extractBetween(String marker, String source)
    {
        // Initializing result
        String res = null;
        // Prepare markers
        String openMarker = Resources.strings[28] + marker + Resources.strings[29];
        String closeMarker = HoroscopeParser.closeMarker(marker);
        // Prepare position holders
        int start = source.indexOf(openMarker);
        int end = source.indexOf(closeMarker);
        // Extracting the sub-string
        if(start >= 0 && end > start)
        {
            res = source.substring(start + openMarker.length(), end);
        }
        return res;
    }
    
    // Get prepared closing marker
    private static String closeMarker(String marker)
    {
        return Resources.strings[30] + marker + Resources.strings[29];
    }
}
