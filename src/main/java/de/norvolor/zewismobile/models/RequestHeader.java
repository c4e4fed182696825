/*
 * An implementation of RequestListItem with no state or behaviour of its own.
 */
package de.norvolor.zewismobile.models;

public class RequestHeader implements RequestListItem {
}
