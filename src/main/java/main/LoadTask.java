/*
 * Runs the horoscope download on this task's thread by handing the midlet to
 * HoroscopeMidlet.fetchHoroscope.
 */
package main;

// Downloading the horoscope
final class LoadTask implements Runnable
{
    private final HoroscopeMidlet midlet;
    
    LoadTask(HoroscopeMidlet midlet) {
        this.midlet = midlet;
    }
    
    @Override
    public void run() {
        HoroscopeMidlet.fetchHoroscope(this.midlet);
    }
}
