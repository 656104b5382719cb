/*
 * Holds an immutable pair of integer x and y values with data-class equality.
 */
package com.garravia.client.launcher.util

data class Coordinates(val x: Int, val y: Int)
