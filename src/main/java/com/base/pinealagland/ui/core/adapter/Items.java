/*
 * A plain list of arbitrary objects, the shape of item list ItemTypeAdapter takes.
 */
package com.base.pinealagland.ui.core.adapter;

import java.util.ArrayList;

public class Items extends ArrayList<Object> {
}
