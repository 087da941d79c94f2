/*
 * Stand-in for the options picker library's item type (not served by any registry): an item the
 * picker can show, by the text that a() returns.
 */
package h.c.b

interface a {
    fun a(): String
}
