/*
 * Paged loader offering both a blocking form and a callback form of loadPage.
 */
package com.app.pinealgland.data.other;

import java.util.List;

public interface DataSource<T> {

    List<T> loadPage(int p, int pageSize);

    void loadPage(int p, int pageSize, DataCallback<List<T>> callback);
}
