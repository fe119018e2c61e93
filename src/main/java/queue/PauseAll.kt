package queue

import app.download.queue.QueueAction

/** Pauses every queued or running download. */
object PauseAll : QueueAction()
