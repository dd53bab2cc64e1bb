/*
 * Declares an empty public class with no fields or methods.
 */
package cn.com.garravo.library_master.ui;

public class UiMarker {
}
