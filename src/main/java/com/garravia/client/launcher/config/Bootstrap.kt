/*
 * Holds the bootstrap JSON read through Gson, each field bound to its SerializedName key; NewsFeed
 * reads its feed address from urls under rss_feed.
 */
package com.garravia.client.launcher.config

import com.google.gson.annotations.SerializedName

data class Bootstrap(
        @SerializedName("urls") val urls: Map<String,String>,
        @SerializedName("client") private val client: Map<String,String>,
        @SerializedName("launcher") private val launcher: Map<String,String>,
        @SerializedName("clientJvmArguments") val clientJvmArguments: List<String>,
        @SerializedName("clientJvm9Arguments") val clientJvm9Arguments: List<String>
)
