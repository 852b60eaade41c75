/*
 * Result object for an auth_incorrect message; the document is not read.
 */
package ru.dz.map_tracker.radar;

public class AuthFailDomParser extends AbstractDomParser {}

// Example:
//<auth_incorrect></auth_incorrect>
