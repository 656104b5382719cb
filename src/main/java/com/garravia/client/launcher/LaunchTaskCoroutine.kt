/*
 * Suspending body run for one news item; it reads the item's imageLabel.
 */
package com.garravia.client.launcher

import com.garravia.client.launcher.news.NewsItem

internal suspend fun launchTask(task: NewsItem) {
    task.imageLabel
}
