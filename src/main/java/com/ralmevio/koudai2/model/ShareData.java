/*
 * Declares an empty Serializable type with no fields or methods of its own.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class ShareData implements Serializable {
}
