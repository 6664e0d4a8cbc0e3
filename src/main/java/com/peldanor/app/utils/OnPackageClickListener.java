package com.peldanor.app.utils;

/**
 * Implementations receive the Package for the entry that was clicked.
 */
public interface OnPackageClickListener {
    void onClick(Package pkg);
}
