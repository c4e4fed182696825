/*
 * Pairs two strings, left and right, which can be reassigned after construction.
 */
package de.norvolor.zewismobile.models

data class DetailViewPair(var left: String, var right: String)
