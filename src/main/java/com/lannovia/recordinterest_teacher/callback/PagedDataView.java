/*
 * Paged list view: refresh and further-load deliveries, plus no-more, empty and error states.
 */
package com.lannovia.recordinterest_teacher.callback;

import java.util.List;

public interface PagedDataView<T> {

    void refreshData(List<T> ts);

    void noMoreData();

    void emptyData();

    void loadingError();

    void upLoadData(List<T> ts);
}
