/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.brivanix.bbtv.biz;

class Placeholder {
}
