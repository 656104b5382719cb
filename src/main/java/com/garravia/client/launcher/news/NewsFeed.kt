/*
 * Downloads the RSS feed and turns each item element into a NewsItem with a plain-text preview,
 * full HTML body, first image and relative date, returned newest first. getItems starts the fetch
 * on first use and later calls reuse that list.
 */
package com.garravia.client.launcher.news

import com.garravia.client.launcher.Launcher
import com.garravia.client.launcher.util.LauncherPaths
import mu.KotlinLogging
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

object NewsFeed {
    private val log = KotlinLogging.logger {}

    /**
     * The fetch runs at most once on success; if it throws, the caller gets the exception and the
     * next access tries again.
     */
    private val feedItems: List<NewsItem> by lazy {
        fetchItems(Launcher.bootstrap.urls.getValue("rss_feed"))
    }

    fun getItems() : List<NewsItem> {
        return feedItems
    }

    private fun fetchItems(url: String) : List<NewsItem> {
        try {
            val newsItems : MutableList<NewsItem> = mutableListOf<NewsItem>()

            val connection = Jsoup.connect(url)
            val xmlDocument = connection.userAgent(Launcher.userAgent).get()

            val itemElements = xmlDocument.select("item")

            for (element in itemElements) {
                // The description's text is parsed as HTML and reduced to plain text for the
                // preview.
                val description: String = Jsoup.parse(element.select("description").text()).text()

                // Locale.US lets English day and month names parse whatever the default locale is.
                val instant = DateTimeFormatter
                    .RFC_1123_DATE_TIME
                    .withLocale(Locale.US)
                    .withZone(ZoneOffset.UTC)
                    .parse(element.select("pubDate").text()) { Instant.from(it) }

                val contents = if (description.isEmpty()) "Click to see more..." else description.truncate(260)
                val document = Jsoup.parse(element.select("description").text())
                val clonedDocument = document.clone()
                // Images in the full contents are replaced by links to them
                clonedDocument.select("img").forEach {
                    it.replaceWith(Element("a").attr("href", it.attr("src")).text("Click to view image"))
                }
                val contentsFull = clonedDocument.toString()
                val item = NewsItem(
                    title = element.select("title").text(),
                    contents = contents,
                    date = LauncherPaths.timeAgo(instant),
                    instant =  instant,
                    newsUrl = element.select("link").text(),
                    imageUrl = firstImageUrl(Jsoup.parse(element.select("description").text())),
                    author = "",
                    contentsFull = contentsFull
                )

                newsItems.add(item)
            }

            return newsItems.sortedWith(NewsDateComparator())
        } catch (e: Exception) {
            // Any failure, including one unparsable pubDate, is logged and rethrown, so no partial
            // list is returned.
            log.error { "Failed to load the news feed" }
            log.error { e }
            throw e
        }
    }

    /**
     * Keeps at most max characters including the ellipsis: a 300-character string becomes its
     * first 257 characters, trimmed, plus "...".
     */
    fun String.truncate(max: Int) : String {
        return when(this.length >= max) {
            true -> "${this.substring(0, max-3).trim()}..."
            false -> this.trim()
        }
    }

    /**
     * Takes the src of the first img with class ipsImage whose address lacks .gif, else an empty
     * string, which NewsItem treats as no image.
     */
    private fun firstImageUrl(document: Document) : String {
        return document.select("img.ipsImage").map { it.attr("src") }.firstOrNull { !it.contains(".gif") } ?: ""
    }
}
