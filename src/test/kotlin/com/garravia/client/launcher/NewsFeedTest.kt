/*
 * Serves a bootstrap and an RSS feed from a LocalServer, loads them through
 * Launcher.fetchBootstrap, and checks the items NewsFeed builds: their order, cut summaries, image
 * links, and image labels fetched once and then read from the cache.
 */
package com.garravia.client.launcher

import com.garravia.client.launcher.news.NewsFeed
import com.garravia.client.launcher.util.LauncherPaths
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import javax.swing.ImageIcon

class NewsFeedTest {
    /**
     * The description is escaped so its HTML travels as text inside the XML element.
     */
    private fun item(title: String, date: String, description: String) =
        "<item><title>$title</title><link>https://game-site.example/$title</link><pubDate>$date</pubDate>" +
            "<description>${description.replace("<", "&lt;").replace(">", "&gt;")}</description></item>"

    @Test
    fun `feed items come newest first with cut summaries, image links and a cached image`() {
        // Emptying the newsfeed cache first makes the image request count start from a real
        // download.
        LauncherPaths.cacheDir.resolve("newsfeed").toFile().deleteRecursively()
        LocalServer().use { server ->
            val image = server.url("/news.png")
            server.files["/news.png"] = ByteArrayOutputStream().also {
                ImageIO.write(BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", it)
            }.toByteArray()
            server.files["/bootstrap.json"] = bootstrapJson(server.url("/news.xml"))
            // Items are listed out of date order, so only the sort by date can put the newest
            // first.
            server.files["/news.xml"] = ("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel>" +
                item("older", "Tue, 10 Nov 2026 09:30:00 GMT", "<p>short</p>") +
                item("newest", "Mon, 14 Dec 2026 18:00:00 GMT", "<p>${"word ".repeat(80)}</p>" +
                    "<img class=\"ipsImage\" src=\"${server.url("/anim.gif")}\"><img class=\"ipsImage\" src=\"$image\">") +
                item("oldest", "Thu, 01 Oct 2026 12:00:00 GMT", "<p>first</p>") +
                "</channel></rss>").toByteArray()
            Launcher.fetchBootstrap(server.url("/bootstrap.json"))

            val items = NewsFeed.getItems()
            assertEquals(listOf("newest", "older", "oldest"), items.map { it.title })
            assertEquals("https://game-site.example/newest", items[0].newsUrl)
            // Eighty five-character words give 400 characters, cut to 260 including the trailing
            // "...".
            assertEquals(260, items[0].contents.length)
            assertTrue(items[0].contents.endsWith("..."))
            assertEquals("short", items[1].contents)
            assertFalse("<img" in items[0].contentsFull)
            assertTrue("<a href=\"$image\">Click to view image</a>" in items[0].contentsFull, items[0].contentsFull)
            assertEquals(image, items[0].imageUrl)
            assertNull(items[1].imageLabel)

            // Reading the label loads the image; a single request shows it came from the server
            // once.
            assertEquals(3, (items[0].imageLabel!!.icon as ImageIcon).iconWidth)
            assertEquals(1, server.hits["/news.png"])
            // A fresh item for the same URL reads the image back from the cache.
            assertEquals(3, (items[0].copy().imageLabel!!.icon as ImageIcon).iconWidth)
            assertEquals(1, server.hits["/news.png"])
        }
    }
}
