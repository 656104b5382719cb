/*
 * Orders news items newest first by comparing b's instant before a's.
 */
package com.garravia.client.launcher.news

class NewsDateComparator : Comparator<NewsItem> {
    override fun compare(a: NewsItem, b: NewsItem): Int = compareValues(b.instant, a.instant)
}
