package queue

import app.download.queue.QueueAction

/** Clears the download list. */
object ClearAll : QueueAction()
