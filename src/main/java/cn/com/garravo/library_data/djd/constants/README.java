/*
 * Empty placeholder class with no members, fields or behaviour.
 */
package cn.com.garravo.library_data.djd.constants;

public class README {
}
