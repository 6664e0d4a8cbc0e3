/*
 * Callback contract for reacting when a Package entry is tapped.
 */
package com.peldanor.app.utils;

import com.peldanor.app.model.Package;

public interface OnPackageClickListener {
    void onClick(Package pkg);
}
