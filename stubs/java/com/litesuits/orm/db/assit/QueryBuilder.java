// Stand-in for LiteOrm's QueryBuilder (LiteOrm is not served): a class, a where clause with its values and an order.
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> extends WhereBuilder {
    public String orderBy;

    public QueryBuilder(Class<T> table) {
        super(table);
    }

    @Override
    public QueryBuilder<T> where(String where, Object... args) {
        super.where(where, args);
        return this;
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        orderBy = column + " ASC";
        return this;
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        orderBy = column + " DESC";
        return this;
    }
}
