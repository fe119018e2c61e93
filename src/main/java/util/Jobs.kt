package util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * How Java starts the app's suspend jobs: `JobsKt.launchJob(scope, c -> new SomeJob(owner).invoke(c))`
 * or `JobsKt.launchJob(scope, c -> SomeJobKt.someJob(owner, c))`.
 */
fun launchJob(scope: CoroutineScope, job: suspend () -> Unit): Job = scope.launch { job() }
