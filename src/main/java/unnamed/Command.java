/*
 * Holds either a plain label (type 1) or an option menu (type 2); each constructor sets only its
 * own field, so the other getter returns null.
 */
package unnamed;

public final class Command
{
    private int type;
    private String label;
    private OptionMenu menu;

    // Plain command
    public Command(String label)
    {
        this.type = 1;
        this.label = label;
    }

    // Command that opens a menu
    public Command(OptionMenu menu)
    {
        this.type = 2;
        this.menu = menu;
    }

    public final int getType() { return this.type; }
    public final String getLabel() { return this.label; }
    public final OptionMenu getMenu() { return this.menu; }
}
