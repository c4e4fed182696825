/*
 * Immutable request value that implements RequestListItem, so it can be used wherever that type is
 * expected.
 */
package de.norvolor.zewismobile.models

data class Request(val timeType: String,
                   val date: String,
                   val state: String,
                   val id: Int,
                   val color: Int,
                   val proposeButton: Boolean,
                   val deleteButton: Boolean,
                   val withdrawButton: Boolean,
                   val additionalInfo: String): RequestListItem
