package main;

import unnamed.AlertScreen;
import unnamed.Resources;

// Reports a failure when the download thread ends without a connection
final class LoadTimeoutTask implements Runnable
{
    private final Thread thread;
    private final HoroscopeMidlet midlet;
    
    LoadTimeoutTask(HoroscopeMidlet midlet, Thread thread) {
        this.midlet = midlet;
        this.thread = thread;
    }
    
    @Override
    public void run() {
        try {
            // Wait for the downloading thread to complete
            this.thread.join();
        }
        catch(InterruptedException e) {
            e.printStackTrace();
        }
        // No connection was opened
        if(!HoroscopeMidlet.isLoaded(midlet))
        {
            HoroscopeMidlet.setMessageScreen(midlet, new AlertScreen(Resources.strings[15], Resources.strings[19]));
            HoroscopeMidlet.getMessageScreen(midlet).setRightCommand(HoroscopeMidlet.getBackCommand(midlet));
            HoroscopeMidlet.getMessageScreen(midlet).setListener(midlet);
            HoroscopeMidlet.getDisplay(midlet).setCurrent(HoroscopeMidlet.getMessageScreen(midlet));
        }
    }
}
