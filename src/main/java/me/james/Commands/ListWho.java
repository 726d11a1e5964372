/*
 * Declares an empty class with no fields or methods.
 */
package me.james.Commands;

public class ListWho {
}
