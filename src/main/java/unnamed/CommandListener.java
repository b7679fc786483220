package unnamed;

public interface CommandListener
{
    // Command handler of the screens
    public void commandAction(Command c, Displayable d);
}
