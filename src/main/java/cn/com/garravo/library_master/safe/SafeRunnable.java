/*
 * run calls onBefore, then execute, passes any Exception to onError and finishes with onAfter in a
 * finally block. The three hooks do nothing unless overridden.
 */
package cn.com.garravo.library_master.safe;

public abstract class SafeRunnable implements Runnable {

    public abstract void execute();

    protected void onBefore() {
    }

    protected void onError(final Exception exception) {

    }

    protected void onAfter() {

    }

    @Override
    public void run() {
        // onBefore sits outside the try, so if it throws, neither execute nor onAfter runs.
        onBefore();
        try {
            execute();
        } catch (Exception e) {
            onError(e);
        } finally {
            onAfter();
        }
    }

}
