/*
 * Empty final class in this package that declares no members.
 */
package com.welbebex.brezze.ui.home.impl;

public final class UiConstants {
}
