/*
 * Marker interface adding no methods, so every implementing item must be Serializable.
 */
package de.norvolor.zewismobile.models;

import java.io.Serializable;

public interface RequestListItem extends Serializable {
}
