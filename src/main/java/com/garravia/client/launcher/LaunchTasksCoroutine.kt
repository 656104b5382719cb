package com.garravia.client.launcher

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.garravia.client.launcher.news.NewsFeed

// Starts one job per feed item, then waits until all of them have finished.
internal suspend fun launchTasks() {
    val jobs = ArrayList<Job>(NewsFeed.getItems().size)
    for(task in NewsFeed.getItems())
        // GlobalScope jobs have no parent, so a failure in one does not cancel the rest.
        jobs += GlobalScope.launch { launchTask(task) }
    for(job in jobs)
        // join does not rethrow a job's failure. With no items, the function returns at once.
        job.join()
}
