/*
 * Declares an empty singleton object with no members or state.
 */
package com.garravia.client.launcher.download

object DownloadWorkerCompanion {

}
