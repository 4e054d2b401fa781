/*
 * Declares an empty public class with no fields or methods.
 */
package com.lordevik.sis.velberia.controller.binding;

public class Summary {
}
