/*
 * Marker interface with no methods, passed to a presenter's attachView.
 */
package com.app.pinealgland.ui.base.core;

public interface BaseView {
}
