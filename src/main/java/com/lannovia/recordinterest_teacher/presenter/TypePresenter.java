/*
 * Loads the list of TypeInfo under a parent id and passes it to a TypeView, reporting failure
 * through showTypesError.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BaseObserver;
import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.TypeView;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.TypeInfo;

import java.util.List;

public class TypePresenter extends BasePresenter<TypeView> {
    public TypePresenter(TypeView view) {
        attachView(view);
    }

    /**
     * parentId is passed through unchanged. The list goes to showTypes as received, even when it
     * is empty.
     */
    public void loadTypes(String parentId) {
        // Unlike the paged presenters, this has no page or size check; one request returns the
        // whole list for parentId.
        execute(ApiClient.getTeacherApi().getTypeList(parentId), new BaseObserver<List<TypeInfo>>() {
            @Override
            protected void onSuccess(List<TypeInfo> bean) {
                view.showTypes(bean);
            }

            @Override
            protected void handleFailure(int code, String msg) {
                // The base handler gets the code and message; showTypesError takes neither.
                super.handleFailure(code, msg);
                view.showTypesError();
            }
        });
    }
}
