/*
 * Empty type that createSubComponent returns; it declares no members.
 */
package com.solmedex.dy.common_lib.di;

public interface SubComponent {

}
