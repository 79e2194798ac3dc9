/*
 * Holds the callback that receives a typed result, plus two thread choices: one for making the
 * request and one for delivering the response. ResultHandler reads these choices to pick dispatch
 * modes. Subclasses must implement accept; the start, progress and failure hooks do nothing unless
 * overridden.
 */
package app.net.http.request;

public abstract class Consumer<T> {
    public static final int THREAD_MAIN = 0;
    public static final int THREAD_IO = 1;
    public static final int THREAD_COMPUTE = 2;
    /**
     * Defaults are request on THREAD_MAIN and response on THREAD_IO; the no-argument constructor
     * keeps both.
     */
    protected int requestThread = THREAD_MAIN;
    protected int responseThread = THREAD_IO;

    public int getRequestThread() {
        return requestThread;
    }

    public int getResponseThread() {
        return responseThread;
    }

    public void setRequestThread(int requestThread) {
        this.requestThread = requestThread;
    }

    public void setResponseThread(int responseThread) {
        this.responseThread = responseThread;
    }

    @Override
    public String toString() {
        return "Consumer{" +
                "req=" + requestThread +
                ", resp=" + responseThread +
                '}';
    }

    public Consumer(int requestThread, int responseThread) {
        this.requestThread = requestThread;
        this.responseThread = responseThread;
    }

    public Consumer() {
    }

    public abstract void accept(T t);

    public void onStart() {
    }

    public void onProgress(double progress) {

    }

    public void onFailure() {

    }

}
