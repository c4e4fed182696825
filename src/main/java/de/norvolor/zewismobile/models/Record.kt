/*
 * Immutable value of seven strings: timeType, date and status are required, and the other four are
 * optional.
 */
package de.norvolor.zewismobile.models

data class Record(val timeType: String,
                  val date: String,
                  val status: String,
                  val from: String = "",
                  val to: String = "",
                  val rawData: String = "",
                  val id: String = "")
