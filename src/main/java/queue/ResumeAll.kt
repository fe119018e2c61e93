package queue

import app.download.queue.QueueAction

/** Resumes every paused download and retries every failed one. */
object ResumeAll : QueueAction()
