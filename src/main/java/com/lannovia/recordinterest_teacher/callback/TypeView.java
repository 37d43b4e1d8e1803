/*
 * View contract that receives the loaded TypeInfo list, or an error signal.
 */
package com.lannovia.recordinterest_teacher.callback;

import com.lannovia.recordinterest_teacher.model.bean.TypeInfo;

import java.util.List;

public interface TypeView {

    void showTypes(List<TypeInfo> typeInfos);

    void showTypesError();

}
