/*
 * The final run calls execute and discards any Exception, so the thread ends quietly on failure.
 */
package cn.com.garravo.library_master.safe;

public abstract class SafeThread extends Thread {


    public abstract void execute();

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public final void run() {
        try {
            execute();
        } catch (Exception e) {

        }
    }

}
