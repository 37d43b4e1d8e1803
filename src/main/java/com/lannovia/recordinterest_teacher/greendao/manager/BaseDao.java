/*
 * Declares the load, query, insert, update and delete operations a DAO offers for one entity type.
 */
package com.lannovia.recordinterest_teacher.greendao.manager;

import java.util.List;

public interface BaseDao<T> {
    boolean delete(T obj);

    List<T> query(String sql, String... selectionArg);

    T load(long key);

    List<T> loadAll();

    boolean update(T obj);

    boolean insert(T obj);
}
