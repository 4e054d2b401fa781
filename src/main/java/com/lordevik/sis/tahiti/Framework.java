/*
 * Declares an empty public class with no fields or methods.
 */
package com.lordevik.sis.tahiti;

public class Framework {
}
