/*
 * Watchdog thread: run wakes every mRate milliseconds (100), adds that to the elapsed count under
 * the object's lock, and calls timeout once the count exceeds mLength. By default timeout prints a
 * message and exits with status 1. reset zeroes the count under the same lock, and exitTimer stops
 * the loop after the current sleep.
 */
package oracle.apps.fnd.applcore.common.util;

public class Timer extends Thread
{

    public Timer(int length)
    {
        mRate = 100;
        mLength = length;
        mElapsed = 0;
        bRunTimer = true;
    }

    public synchronized void reset()
    {
        mElapsed = 0;
    }

    public void run()
    {
        while(bRunTimer) 
        {
            try
            {
                Thread.sleep(mRate);
            }
            catch(InterruptedException ioe)
            {
                // an interrupted sleep does not count towards elapsed time
                continue;
            }
            synchronized(this)
            {
                mElapsed += mRate;
                // The comparison is strict: length 250 fires on the third tick (300), but length
                // 300 needs a fourth (400).
                if(mElapsed > mLength)
                    timeout();
            }
        }
    }

   public void timeout()
    {
       System.err.println("Timeout occurred");
       System.exit(1);
    }
    

    public void exitTimer()
    {
        bRunTimer = false;
    }

    protected int mRate;
    private int mLength;
    private int mElapsed;
    private volatile boolean bRunTimer;
}
