/*
 * Declares an empty package-private class with no members.
 */
package com.brivanix.bbtv.view;

class Placeholder {
}
