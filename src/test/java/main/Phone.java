package main;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.Display;

// Runs the MIDlet headless in MicroEmulator and presses its keys, as a user would
final class Phone
{
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

    // Starts the MIDlet on a screen too short for the sign list to fit
    static HoroscopeMidlet start()
    {
        Headless.main(new String[]{"--resizableDevice", "128", "128", "--appclassloader", "system", "main.HoroscopeMidlet"});
        return (HoroscopeMidlet) MIDletBridge.getCurrentMIDlet();
    }

    // Presses a key and waits until the phone's event thread has handled it
    static void press(int keyCode) throws InterruptedException
    {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        CountDownLatch handled = new CountDownLatch(1);
        display.getDisplay().callSerially(handled::countDown);
        handled.await(5, TimeUnit.SECONDS);
    }

    static int key(int gameAction)
    {
        return Display.getInstance().getKeyCode(gameAction);
    }

    static Object screen()
    {
        return field(Display.getInstance(), "current");
    }

    // Waits up to ten seconds for the screen that the MIDlet holds in the named field to be shown
    static Object waitFor(Object owner, String name) throws InterruptedException
    {
        for(int i = 0; i < 200 && (field(owner, name) == null || screen() != field(owner, name)); i++) Thread.sleep(50);
        return screen();
    }

    static Object field(Object owner, String name)
    {
        try
        {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        }
        catch(ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }
}
