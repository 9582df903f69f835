/*
 * Declares an empty class with no fields or methods.
 */
package com.brivanix.bbtv.update;

public class UpdatePlaceholder {
}
