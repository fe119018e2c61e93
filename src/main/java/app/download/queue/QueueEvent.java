package app.download.queue;

/**
 * An event the download manager reports to the screen.
 */
public abstract class QueueEvent {
}
