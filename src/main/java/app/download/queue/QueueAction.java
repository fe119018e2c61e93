package app.download.queue;

/**
 * A command for the download manager, sent through its commands channel.
 */
public abstract class QueueAction {
}
