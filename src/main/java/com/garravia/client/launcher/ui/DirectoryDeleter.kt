/*
 * Recursively deletes a directory tree when handed to Files.walkFileTree: files are removed as
 * they are visited and directories after their contents, so each directory is empty when deleted,
 * while a failed visit prints the error and stops the walk.
 */
package com.garravia.client.launcher.ui

import java.io.IOException
import java.nio.file.FileVisitResult
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.SimpleFileVisitor
import java.nio.file.attribute.BasicFileAttributes

/**
 * Simple tool to recursively delete files in a directory.
 */
class DirectoryDeleter : SimpleFileVisitor<Path>() {

    override fun visitFile(file: Path, attrs: BasicFileAttributes): FileVisitResult {
        Files.delete(file)
        return FileVisitResult.CONTINUE
    }

    override fun visitFileFailed(file: Path, exc: IOException?): FileVisitResult {
        exc!!.printStackTrace()
        return FileVisitResult.TERMINATE
    }

    /**
     * exc is non-null when listing this directory's entries failed, so it may still hold files and
     * is left in place.
     */
    override fun postVisitDirectory(dir: Path, exc: IOException?): FileVisitResult {
        if (exc != null) {
            exc.printStackTrace()
            return FileVisitResult.TERMINATE
        }
        Files.delete(dir)
        return FileVisitResult.CONTINUE
    }
}
