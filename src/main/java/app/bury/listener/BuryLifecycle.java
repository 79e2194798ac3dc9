package app.bury.listener;

/**
 * Something that holds queued tracking work and can hand it off at once.
 */
public interface BuryLifecycle {
    void flush();
}
